/*
 * Holds the recharge history: a total as text and a list page whose rows give each recharge's time
 * and price. ListData takes its paging from PageBean, typed to its nested Data row.
 */
package com.lorvito.main.bean;

public class RechargeRecordBean {
    private String total;
    private ListData list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ListData getList() {
        return list;
    }

    public void setList(ListData list) {
        this.list = list;
    }

    public static class ListData extends PageBean<ListData.Data> {
        public static class Data {
            /**
             * Boxed Long, so a row without a time gives null here.
             */
            private Long createtime;
            private String price;

            public Long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(Long createtime) {
                this.createtime = createtime;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
