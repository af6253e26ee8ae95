package cn.calvito.moduls_device_obrorio.bean;

import java.util.List;

/**
 * The sites a user can log in to: a title to show and the site code sent with each request.
 */
public class WpWebSiteBean {

    private int code;
    private String msg;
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

    public static class DataBean {
        private String title;
        private String website;

        public String getTitle() {
            return title;
        }

        public String getWebsite() {
            return website;
        }
    }
}
