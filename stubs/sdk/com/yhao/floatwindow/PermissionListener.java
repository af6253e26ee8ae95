// Stand-in for com.yhao.floatwindow (FloatWindow library): overlay permission result.
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
