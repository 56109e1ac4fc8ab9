/*
 * Holds the withdrawal history: a total as text and a page of rows, each with a withdraw_per
 * value, a status code, a time and an amount as text. Page takes its paging from PageBean, typed
 * to its nested Data row.
 */
package com.lorvito.main.bean;

public class WithdrawalRecordBean {
    private String total;
    private Page page;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public static class Page extends PageBean<Page.Data> {
        public static class Data {
            /**
             * A primitive double, so it reads as 0.0 when unset.
             */
            private double withdraw_per;
            /**
             * An int code; this class gives its values no meaning.
             */
            private int status;
            /**
             * Boxed Long, so a row without a time gives null here.
             */
            private Long createtime;
            private String money;

            public double getWithdraw_per() {
                return withdraw_per;
            }

            public void setWithdraw_per(double withdraw_per) {
                this.withdraw_per = withdraw_per;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public Long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(Long createtime) {
                this.createtime = createtime;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
