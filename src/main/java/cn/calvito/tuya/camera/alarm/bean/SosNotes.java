/*
 * Carries one page of device log records. hasNext and total describe the page and dps holds the
 * entries. SosNotesFragment turns a request result into JSON and lets fastjson fill these fields
 * through the setters, so renaming a setter changes which JSON key it binds to.
 */
package cn.calvito.tuya.camera.alarm.bean;

import java.util.List;

public class SosNotes {

    private boolean hasNext;
    private int total;
    private List<DpsBean> dps;

    public List<DpsBean> getDps() {
        return dps;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setDps(List<DpsBean> dps) {
        this.dps = dps;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One log entry: a data-point id, an int timestamp, a display time string and the value as a
     * string. It is static so the parser can create it without a SosNotes instance.
     */
    public static class DpsBean {

        private int dpId;
        private int timeStamp;
        private String timeStr;
        private String value;

        public int getDpId() {
            return dpId;
        }

        public int getTimeStamp() {
            return timeStamp;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getValue() {
            return value;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public void setTimeStamp(int timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
