// Stand-in for com.yhao.floatwindow (FloatWindow library): one floating window.
package com.yhao.floatwindow;

public interface IFloatWindow {
    void show();

    void hide();

    boolean isShowing();
}
