package cn.calvito.lskj.activity.add.gateway.smartlink;

import java.net.InetAddress;

/**
 * Outcome of one Wi-Fi configuration run: whether a gateway answered, whether the run was
 * cancelled, and the address the gateway reported.
 */
public class ConfigResult {
    private final boolean suc;
    private final boolean cancelled;
    private final InetAddress inetAddress;

    public ConfigResult(boolean suc, boolean cancelled, InetAddress inetAddress) {
        this.suc = suc;
        this.cancelled = cancelled;
        this.inetAddress = inetAddress;
    }

    public boolean isSuc() {
        return suc;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
