/*
 * Holds one page of a gift wall. Each entry pairs a gift with how many of it there are, and the
 * gift carries its icon, title and an int price. A total value is not stored and must be computed
 * by the caller.
 */
package com.lorvito.main.bean;

import java.util.List;

/** One page of the gifts a user sent or received. */
public class GiftWallBean {
    private int current_page;
    private int last_page;
    private List<GiftWallEntity> data;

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

    public List<GiftWallEntity> getData() {
        return data;
    }

    public void setData(List<GiftWallEntity> data) {
        this.data = data;
    }

    public static class GiftWallEntity {
        /**
         * Multiply by gift.price for an entry's worth; for example, 3 gifts at 20 give 60. Both
         * are ints, so very large products overflow.
         */
        private int count;
        private Gift gift;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public Gift getGift() {
            return gift;
        }

        public void setGift(Gift gift) {
            this.gift = gift;
        }

        public static class Gift {
            /**
             * An image address or path kept as a string; no loading happens here.
             */
            private String ico_avatar;
            private String title;
            private int price;

            public String getIco_avatar() {
                return ico_avatar;
            }

            public void setIco_avatar(String ico_avatar) {
                this.ico_avatar = ico_avatar;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }
        }
    }
}
