/*
 * Builds request URLs by appending fixed endpoint paths to baseUrl. Each getter concatenates when
 * it is called, so reassigning baseUrl affects later calls. baseUrl itself is built from host only
 * once, when the class initializes.
 */
package cn.calvito.lskj.config;

public class ServerUrls {

    public static String appName = "mnzn";

    public static String host = "api.cloud-service.example";

    public static String baseUrl = "http://" + host + ":8080/";

    public static String getFindGoodsInfoUrl() {
        return baseUrl + "IOTServer/user/findgoodsinfo?";
    }

    public static String getWechatOrderUrl() {
        return baseUrl + "IOTServer/user/wechatoder?";
    }

    public static String getServiceUrl() {
        return baseUrl + "IOTServer/user/service?";
    }

}
