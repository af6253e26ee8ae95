package app.res2.callback;

/** Result of the IR SDK start-up (YkanSdkInitializer). */
public interface NetworkStateCallback {
    void onInitResult(boolean success);
}
