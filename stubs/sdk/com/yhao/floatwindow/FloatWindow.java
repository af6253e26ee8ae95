// Stand-in for com.yhao.floatwindow (FloatWindow library): tagged views added to the window
// manager as overlays.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final Map<String, Window> windows = new HashMap<>();

    public static B with(Context context) {
        return new B(context);
    }

    public static IFloatWindow get(String tag) {
        return windows.get(tag);
    }

    public static void destroy(String tag) {
        Window w = windows.remove(tag);
        if (w != null) w.hide();
    }

    public static class B {
        private final Context context;
        private View view;
        private int width, height, x, y, moveType;
        private String tag = "default_float_window_tag";
        private boolean desktopShow;
        private PermissionListener listener;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public B setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This stub stores the move type and desktop-show flag but never reads them, unlike the
         * FloatWindow library, which uses them for dragging and for showing outside the app.
         */
        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public void build() {
            Window w = new Window(this);
            // Here a duplicate tag replaces the earlier window and a missing view goes unchecked,
            // unlike the FloatWindow library, which throws IllegalArgumentException for both.
            windows.put(tag, w);
            if (listener != null) {
                if (PermissionUtil.hasPermission(context)) listener.onSuccess();
                else listener.onFail();
            }
        }
    }

    static class Window implements IFloatWindow {
        private final B b;
        private boolean showing;

        Window(B b) {
            this.b = b;
        }

        @Override
        public void show() {
            if (showing || !PermissionUtil.hasPermission(b.context)) return;
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(b.width, b.height,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = b.x;
            lp.y = b.y;
            ((WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE)).addView(b.view, lp);
            showing = true;
        }

        @Override
        public void hide() {
            if (!showing) return;
            ((WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE)).removeView(b.view);
            showing = false;
        }

        @Override
        public boolean isShowing() {
            return showing;
        }
    }
}
