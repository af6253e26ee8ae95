/*
 * Wraps a cost reply as a code, a message and one nested DataBean. The nested record holds the
 * amounts and counts as separate fields. Both levels are plain holders: the setters store values
 * unchanged and the getters return them.
 */
package cn.calvito.moduls_device_obrorio.bean;

public class WpCostBean {

    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so callers reading getData().getBalance() must allow for
     * a reply without data.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Mixes text and number fields; nothing here converts between them or checks that the paired
     * text and number fields agree.
     */
    public static class DataBean {

        /**
         * Amounts such as balance and topupprice are kept as text, so a caller that needs
         * arithmetic must parse them itself and handle text that is not a number.
         */
        private String balance;
        private String topupprice;
        /**
         * The int fields read as 0 when never set, which cannot be told apart from a real value of
         * 0.
         */
        private int daysnum;
        private int days;
        private int flownum;
        private String viewflownum;
        private String viewdays;
        private String viewprice;
        private String bucket;
        /**
         * viewflow is an int while viewflownum, viewdays and viewprice are Strings, so the two
         * groups must be read with different accessors and types.
         */
        private int viewflow;
        private int flowend;
        private int terminal_id;

        public String getBalance() {
            return balance;
        }

        public String getTopupprice() {
            return topupprice;
        }

        public int getDaysnum() {
            return daysnum;
        }

        public int getDays() {
            return days;
        }

        public int getFlownum() {
            return flownum;
        }

        public String getViewflownum() {
            return viewflownum;
        }

        public String getViewdays() {
            return viewdays;
        }

        public String getViewprice() {
            return viewprice;
        }

        public String getBucket() {
            return bucket;
        }

        public int getViewflow() {
            return viewflow;
        }

        public int getFlowend() {
            return flowend;
        }

        public int getTerminal_id() {
            return terminal_id;
        }

        /**
         * The setters store the given value unchanged, so null or empty strings pass straight
         * through to the getters.
         */
        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setTopupprice(String topupprice) {
            this.topupprice = topupprice;
        }

        public void setDaysnum(int daysnum) {
            this.daysnum = daysnum;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setFlownum(int flownum) {
            this.flownum = flownum;
        }

        public void setViewflownum(String viewflownum) {
            this.viewflownum = viewflownum;
        }

        public void setViewdays(String viewdays) {
            this.viewdays = viewdays;
        }

        public void setViewprice(String viewprice) {
            this.viewprice = viewprice;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public void setViewflow(int viewflow) {
            this.viewflow = viewflow;
        }

        public void setFlowend(int flowend) {
            this.flowend = flowend;
        }

        public void setTerminal_id(int terminal_id) {
            this.terminal_id = terminal_id;
        }
    }
}
