package deng.bean;

/**
 * Reply of the SMS service to a captcha request: the picture as Base64 text.
 */
public class DwCapBean extends DwResponBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String piccode;

        public String getPiccode() {
            return piccode;
        }
    }
}
