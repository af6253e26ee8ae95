/*
 * Wraps a home-screen reply as a code, a message and one DataBean that describes a single device.
 * The device fields are ints, including those named as is_ flags, plus a few strings such as
 * level, macno and title. Both levels override toString, so logging the outer bean prints the
 * nested record in full.
 */
package cn.calvito.moduls_device_obrorio.bean;

public class WpHomeInfoBean {

    private int code;
    private String msg;
    /**
     * Left null when the reply has no data; toString still works in that case and prints
     * "data=null".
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

    @Override
    public String toString() {
        // String concatenation calls DataBean.toString for data, so the output nests the inner
        // record between the outer braces.
        return "WpHomeInfoBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private int id;
        /**
         * pure and raw are plain ints with no unit or range enforced here; an unset value reads as
         * 0.
         */
        private int pure;
        private int raw;
        private String level;
        private String macno;
        /**
         * The is_ fields are ints rather than booleans, so any integer can be stored and callers
         * must decide which values count as on.
         */
        private int is_wash;
        private int is_open;
        private int is_host;
        private String title;
        private int is_lock;

        public int getId() {
            return id;
        }

        public int getPure() {
            return pure;
        }

        public int getRaw() {
            return raw;
        }

        public String getLevel() {
            return level;
        }

        public String getMacno() {
            return macno;
        }

        public int getIs_wash() {
            return is_wash;
        }

        public int getIs_open() {
            return is_open;
        }

        public int getIs_host() {
            return is_host;
        }

        public String getTitle() {
            return title;
        }

        public int getIs_lock() {
            return is_lock;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPure(int pure) {
            this.pure = pure;
        }

        public void setRaw(int raw) {
            this.raw = raw;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMacno(String macno) {
            this.macno = macno;
        }

        public void setIs_wash(int is_wash) {
            this.is_wash = is_wash;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public void setIs_host(int is_host) {
            this.is_host = is_host;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIs_lock(int is_lock) {
            this.is_lock = is_lock;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes while ints are not; with id 3, level "A"
            // and the rest unset, the output begins DataBean{id=3, pure=0, raw=0, level='A',
            // macno='null', and continues in the same way.
            return "DataBean{" +
                    "id=" + id +
                    ", pure=" + pure +
                    ", raw=" + raw +
                    ", level='" + level + '\'' +
                    ", macno='" + macno + '\'' +
                    ", is_wash=" + is_wash +
                    ", is_open=" + is_open +
                    ", is_host=" + is_host +
                    ", title='" + title + '\'' +
                    ", is_lock=" + is_lock +
                    '}';
        }
    }
}
