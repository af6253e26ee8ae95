/*
 * Wraps a device-list reply as a code, a message and a list of DataBean entries. Each entry
 * describes one device. Entries compare equal and hash by their numeric id alone, so sets, maps
 * and list lookups treat two entries with the same id as one device, whatever their other fields
 * hold.
 */
package cn.calvito.moduls_device_obrorio.bean;

import java.util.List;

public class WpDeviceListBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called; an empty list and a missing list are different cases for
     * callers that iterate it.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String terminal_code;
        private String title;
        private String server_no;
        private int network_status;
        private int is_show;
        private int lastbate;
        private String ctime;

        /**
         * Two entries with the same id are equal even when title, status or ctime differ; a null
         * argument fails the instanceof test and gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof DataBean)) {
                return false;
            }
            return id == ((DataBean) obj).id;
        }

        @Override
        public int hashCode() {
            // The boxed Integer hash is the int value itself, so an entry with id 42 hashes to 42,
            // which keeps hashCode consistent with equals.
            return Integer.valueOf(id).hashCode();
        }

        public int getId() {
            return id;
        }

        public String getTerminal_code() {
            return terminal_code;
        }

        public String getTitle() {
            return title;
        }

        public String getServer_no() {
            return server_no;
        }

        public int getNetwork_status() {
            return network_status;
        }

        public int getIs_show() {
            return is_show;
        }

        public int getLastbate() {
            return lastbate;
        }

        public String getCtime() {
            return ctime;
        }

        /**
         * Changing id changes equality and hash, so an entry already placed in a HashSet or used
         * as a HashMap key would no longer be found after setId.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setTerminal_code(String terminal_code) {
            this.terminal_code = terminal_code;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setServer_no(String server_no) {
            this.server_no = server_no;
        }

        public void setNetwork_status(int network_status) {
            this.network_status = network_status;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public void setLastbate(int lastbate) {
            this.lastbate = lastbate;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }
}
