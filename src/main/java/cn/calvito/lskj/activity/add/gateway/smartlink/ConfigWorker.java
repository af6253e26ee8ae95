package cn.calvito.lskj.activity.add.gateway.smartlink;

/**
 * A Wi-Fi configuration run: blocks until a gateway answers, the time is up or it is interrupted.
 */
public interface ConfigWorker {
    ConfigResult executeForResult();

    void interrupt();
}
