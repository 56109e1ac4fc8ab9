/*
 * Holds the spending history: a total kept as text and a page whose rows each carry a type code, a
 * remark, a creation time and an amount, also as text. Page takes its paging from PageBean, typed
 * to its nested Data row.
 */
package com.lorvito.main.bean;

public class PaylogRecordBean {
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
             * A primitive int, so an unset type reads as 0.
             */
            private int type;
            private String remark;
            /**
             * Boxed Long, so a row without a time gives null here; check before unboxing.
             */
            private Long createtime;
            private String total;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public Long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(Long createtime) {
                this.createtime = createtime;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }
        }
    }
}
