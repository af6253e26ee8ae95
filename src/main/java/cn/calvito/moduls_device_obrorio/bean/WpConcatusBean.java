/*
 * Gson-filled reply with a status code and the provider's contact fields. Callers check code
 * first, then read the four strings of data; each string stays null when the reply leaves that
 * field out.
 */
package cn.calvito.moduls_device_obrorio.bean;

/**
 * Contact details of the site's service provider.
 */
public class WpConcatusBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Maps the reply's data object; getters return the parsed strings as they are, with no
     * defaults.
     */
    public static class DataBean {
        private String username;
        private String server_no;
        private String companytel;
        private String companyaddress;

        public String getUsername() {
            return username;
        }

        public String getServer_no() {
            return server_no;
        }

        public String getCompanytel() {
            return companytel;
        }

        public String getCompanyaddress() {
            return companyaddress;
        }
    }
}
