/*
 * Holds the SDK's server addresses as static fields that any code may reassign.
 */
package cn.calvito.le_android_sdk.common;

public class ServerConfig {

    // Base IoT server
    public static String serverUrl = "http://203.0.113.10:8080/IOTServer";
    public static String baseUrl = "http://203.0.113.10:8080/";

}
