package cloud.sdk.config;

/**
 * Settings of the cloud SDK: the app's language and credentials, and the phone numbers the
 * camera module uses.
 */
public class AppConfig {
    // "cn" or "en"
    public static String language = "cn";
    public static String clientId = "";
    public static String clientSecret = "";
    public static String productKey = "";
    public static String deviceSecret = "";
    public static String lechenPhone = "";
    public static String cloudPhone = "";
    public static String phoneNumber = "";
}
