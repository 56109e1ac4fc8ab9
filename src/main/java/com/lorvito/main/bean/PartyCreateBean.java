package com.lorvito.main.bean;

import java.util.List;

/**
 * A page of the parties the user published; a row is a list party with its start time.
 */
public class PartyCreateBean {
    /**
     * No paging fields are held here, only the rows.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends OfflinePartBean {
        /**
         * This long sits beside the inherited start_time_text, so both forms of the time are at
         * hand.
         */
        private long start_time;

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }
    }
}
