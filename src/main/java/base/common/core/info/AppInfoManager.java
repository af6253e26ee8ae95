package base.common.core.info;

/**
 * Holds the app's name as the application sets it at start.
 */
public class AppInfoManager {
    private static final AppInfoManager instance = new AppInfoManager();
    private String appName;

    public static AppInfoManager getInstance() {
        return instance;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
