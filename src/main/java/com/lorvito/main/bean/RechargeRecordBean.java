package com.lorvito.main.bean;

import java.util.List;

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

    public static class ListData {
        private int current_page;
        private int last_page;
        private List<Data> data;

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public static class Data {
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
