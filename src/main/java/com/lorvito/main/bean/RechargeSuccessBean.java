package com.lorvito.main.bean;

/**
 * An order made for a recharge or a VIP plan, with what the pay SDK needs.
 */
public class RechargeSuccessBean {
    /**
     * The id of the created order, kept apart from orderInfo, which the pay SDK takes.
     */
    private String id;
    private String orderInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
