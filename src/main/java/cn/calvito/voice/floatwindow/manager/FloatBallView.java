/*
 * Places a ball view and an optional menu strip as overlay windows through the WindowManager. The
 * ball's layout params are shared by the drag handler, which moves the window, and by toggleMenu,
 * which opens the strip to the right of the ball's current spot. Items are only collected by
 * addMenuItem; rebuild must run before a long press can open the strip, since toggleMenu does
 * nothing while menuView is null. show adds the ball once, and destroy removes the strip first and
 * then the ball, each guarded by its own flag.
 */
package cn.calvito.voice.floatwindow.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.calvito.voice.new_version.floatball.floatball.FloatBallIcon;
import cn.calvito.voice.new_version.floatball.menu.FloatBallMenu;
import cn.calvito.voice.new_version.floatball.menu.FloatBallMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice ball floating over other apps: a tap calls the click listener, a long press opens or
 * closes the menu bar beside it, dragging moves it.
 */
public class FloatBallView {
    private Context context;
    private WindowManager windowManager;
    private FloatBallIcon icon;
    private FloatBallMenu menu;
    private List<FloatBallMenuItem> menuItems = new ArrayList<>();
    private ImageView ballView;
    private LinearLayout menuView;
    private WindowManager.LayoutParams ballParams;
    /**
     * These flags guard every addView and removeView, because WindowManager throws when a view is
     * added twice or removed while not attached.
     */
    private boolean showing;
    private boolean menuShowing;
    private OnFloatClickListener listener;

    public FloatBallView(Context context, FloatBallIcon icon, FloatBallMenu menu) {
        this.context = context;
        this.icon = icon;
        this.menu = menu;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ballView = new ImageView(context);
        ballView.setImageDrawable(icon.icon);
        ballView.setContentDescription(context.getString(com.mnclighting.smart.R.string.voice_float_ball));
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        ballView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleMenu();
                return true;
            }
        });
        // Returns dragging, so a touch is consumed only once it has moved beyond the slop; until
        // then the click and long-click listeners still see it.
        ballView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;
            private boolean dragging;
            private final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // The window position at the press is kept, and each move sets the position
                    // from it plus the total finger offset rather than adding up small steps.
                    startX = ballParams.x;
                    startY = ballParams.y;
                    dragging = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && showing) {
                    // Example: with a slop of 8 px, a 5 px wobble stays a tap; past 8 px dragging
                    // starts, the pending long press is cancelled and the pressed look cleared,
                    // and later events are consumed so the view's own click handling never sees
                    // them.
                    if (!dragging && (Math.abs(event.getRawX() - downX) > touchSlop
                            || Math.abs(event.getRawY() - downY) > touchSlop)) {
                        dragging = true;
                        v.cancelLongPress();
                        v.setPressed(false);
                    }
                    // Example: pressed at raw x 100 with the ball at x 40, a move to raw x 160
                    // puts the ball at 40 + 60 = 100.
                    ballParams.x = startX + (int) (event.getRawX() - downX);
                    ballParams.y = startY + (int) (event.getRawY() - downY);
                    windowManager.updateViewLayout(ballView, ballParams);
                }
                return dragging;
            }
        });
        ballParams = windowParams(icon.size, icon.size);
    }

    public FloatBallView(Context context, FloatBallIcon icon) {
        this(context, icon, null);
    }

    private static WindowManager.LayoutParams windowParams(int width, int height) {
        // TYPE_APPLICATION_OVERLAY needs API level 26 or later and the draw-over-other-apps
        // permission; FLAG_NOT_FOCUSABLE lets key input reach the app beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // START and TOP make x and y offsets from the top-left corner, which the drag arithmetic
        // and the strip placement rely on.
        params.gravity = Gravity.START | Gravity.TOP;
        return params;
    }

    private void toggleMenu() {
        if (menuView == null) {
            return;
        }
        if (menuShowing) {
            windowManager.removeView(menuView);
        } else {
            WindowManager.LayoutParams params = windowParams(menu.width, menu.height);
            // Example: a ball at (100, 300) with size 48 puts the strip at (148, 300); the strip
            // keeps that spot through later drags until it is reopened.
            params.x = ballParams.x + icon.size;
            params.y = ballParams.y;
            windowManager.addView(menuView, params);
        }
        menuShowing = !menuShowing;
    }

    public void show() {
        if (!showing) {
            windowManager.addView(ballView, ballParams);
            showing = true;
        }
    }

    public void destroy() {
        // The strip is removed before the ball, each only when its flag says it is attached.
        if (menuShowing) {
            windowManager.removeView(menuView);
            menuShowing = false;
        }
        if (showing) {
            windowManager.removeView(ballView);
            showing = false;
        }
    }

    public void addMenuItem(FloatBallMenuItem item) {
        menuItems.add(item);
    }

    /**
     * Returns the live list, so items added through it count the same as addMenuItem and also need
     * rebuild to appear.
     */
    public List<FloatBallMenuItem> getMenuItems() {
        return menuItems;
    }

    /** Builds the menu bar again from the items and their icons. */
    public void rebuild() {
        // A ball built without a menu never gets a strip, so its long presses do nothing.
        if (menu == null) {
            return;
        }
        if (menuView == null) {
            menuView = new LinearLayout(context);
        }
        // Clearing first makes rebuild repeatable: two calls still give one icon per item.
        menuView.removeAllViews();
        for (final FloatBallMenuItem item : menuItems) {
            ImageView itemView = new ImageView(context);
            itemView.setImageDrawable(item.icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onClick();
                }
            });
            // Each icon is a square whose side is the strip's height.
            menuView.addView(itemView, new LinearLayout.LayoutParams(menu.height, menu.height));
        }
    }

    /**
     * Only redraws the existing views; newly added items still need rebuild.
     */
    public void refresh() {
        ballView.invalidate();
        if (menuView != null) {
            menuView.invalidate();
        }
    }

    public void setOnFloatClickListener(OnFloatClickListener listener) {
        this.listener = listener;
    }

    public interface OnFloatClickListener {
        void onClick();
    }
}
