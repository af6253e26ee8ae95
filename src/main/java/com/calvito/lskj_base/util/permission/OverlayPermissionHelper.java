/*
 * Checks and requests the permission to draw over other apps, choosing a RomChecker-selected
 * permission class or the system overlay settings. Below API 23, the first RomChecker flag that
 * holds picks both the check and the request, in the order notification, draw-overlay,
 * background-pop, auto-start. Each request first shows a confirm dialog. Confirming launches the
 * request and posts a "float_permission_ok" TitleEvent, while a request that throws calls the
 * ResultListener instead. Declining only stores floatball_state 1.
 */
package com.calvito.lskj_base.util.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.calvito.tools.PrefsHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.ColorRes2;
import com.calvito.lskj_base.StringRes2;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.TitleEvent;
import com.calvito.lskj_base.helper.permission.check.AutoStartPermission;
import com.calvito.lskj_base.helper.permission.check.BackgroundPopPermission;
import com.calvito.lskj_base.helper.permission.check.DrawOverlayPermission;
import com.calvito.lskj_base.helper.permission.check.NotificationPermission;
import com.calvito.lskj_base.helper.permission.check.RomChecker;

import java.lang.reflect.Method;

public class OverlayPermissionHelper {
    /**
     * Last dialog shown; a new request dismisses it if it is still showing, so only one of these
     * dialogs is tracked at a time.
     */
    private Dialog dialog;
    /**
     * Called only when a confirmed request throws; may be null.
     */
    private ResultListener listener;

    public interface ResultListener {
        void onResult();
    }

    /**
     * Receives true from the positive button and false from the negative; every request callback
     * acts only on true.
     */
    private interface PermissionCallback {
        void onResult(boolean confirmed);
    }

    private void notifyResult() {
        if (this.listener != null) {
            this.listener.onResult();
        }
    }

    private void showPermissionDialog(Context context, PermissionCallback permissionCallback) {
        showPermissionDialogWithMessage(context, context.getString(StringRes2.base_no_right_to_open_float), permissionCallback);
    }

    /**
     * Posted right after a request call returns without throwing; the permission is not re-checked
     * first.
     */
    private void notifyPermissionGranted() {
        EventBus.getInstance().notifyChange(new TitleEvent("float_permission_ok", null));
    }

    private void requestAutoStartPermission(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    try {
                        AutoStartPermission.requestPermission(context);
                        OverlayPermissionHelper.this.notifyPermissionGranted();
                    } catch (Exception e) {
                        OverlayPermissionHelper.this.notifyResult();
                    }
                }
            }
        });
    }

    private void requestDrawOverlayPermission(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    try {
                        DrawOverlayPermission.requestPermission(context);
                        OverlayPermissionHelper.this.notifyPermissionGranted();
                    } catch (Exception e) {
                        OverlayPermissionHelper.this.notifyResult();
                    }
                }
            }
        });
    }

    private void requestNotificationPermission(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    try {
                        NotificationPermission.requestPermission(context);
                        OverlayPermissionHelper.this.notifyPermissionGranted();
                    } catch (Exception e) {
                        OverlayPermissionHelper.this.notifyResult();
                    }
                }
            }
        });
    }

    /**
     * requestOverlayPermission calls this only from API 23. It uses the draw-overlay class when
     * RomChecker selects it; otherwise it opens the system overlay settings for this package.
     */
    private void requestOverlayPermissionLegacy(final Context context) {
        if (RomChecker.useDrawOverlayPermission()) {
            requestDrawOverlayPermission(context);
        } else if (Build.VERSION.SDK_INT >= 23) {
            showPermissionDialog(context, new PermissionCallback() {
                @Override
                public void onResult(boolean confirmed) {
                    if (confirmed) {
                        try {
                            // Reads Settings.ACTION_MANAGE_OVERLAY_PERMISSION by reflection. Any
                            // failure, including startActivity finding no matching screen, lands
                            // in the catch and notifies the listener.
                            Intent intent = new Intent(Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION").get(null).toString());
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity
                            // context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The package: URI opens the settings page for this app instead of the
                            // list of all apps.
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                            OverlayPermissionHelper.this.notifyPermissionGranted();
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                            OverlayPermissionHelper.this.notifyResult();
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the other requests, this one has no try, so an exception from requestPermission
     * leaves the click handler and never reaches the listener.
     */
    private void requestBackgroundPopPermission(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    BackgroundPopPermission.requestPermission(context);
                    OverlayPermissionHelper.this.notifyPermissionGranted();
                }
            }
        });
    }

    /**
     * Below API 23, the first RomChecker flag that holds decides which class is checked. From 23
     * on, or when no flag holds, the legacy check runs.
     */
    public boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            if (RomChecker.useNotificationPermission()) {
                return checkNotificationPermission(context);
            }
            if (RomChecker.useDrawOverlayPermission()) {
                return checkDrawOverlayPermission(context);
            }
            if (RomChecker.useBackgroundPopPermission()) {
                return checkBackgroundPopPermission(context);
            }
            if (RomChecker.useAutoStartPermission()) {
                return checkAutoStartPermission(context);
            }
        }
        return checkOverlayPermissionLegacy(context);
    }

    private boolean checkOverlayPermissionLegacy(Context context) {
        if (RomChecker.useDrawOverlayPermission()) {
            return checkDrawOverlayPermission(context);
        }
        // Defaults to true, so below API 23, or when the reflective canDrawOverlays call fails,
        // the permission counts as held.
        Boolean canDraw = true;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Method declaredMethod = Settings.class.getDeclaredMethod("canDrawOverlays", new Class[]{Context.class});
                canDraw = (Boolean) declaredMethod.invoke(null, new Object[]{context});
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
        return canDraw;
    }

    private boolean checkBackgroundPopPermission(Context context) {
        return BackgroundPopPermission.hasPermission(context);
    }

    private boolean checkDrawOverlayPermission(Context context) {
        return DrawOverlayPermission.hasPermission(context);
    }

    private boolean checkNotificationPermission(Context context) {
        return NotificationPermission.hasPermission(context);
    }

    private boolean checkAutoStartPermission(Context context) {
        return AutoStartPermission.hasPermission(context);
    }

    /**
     * Shows nothing when context is not an Activity, so the callback never runs and no event or
     * listener call follows.
     */
    private void showPermissionDialogWithMessage(Context context, String message, final PermissionCallback permissionCallback) {
        if (context instanceof Activity) {
            Dialog previousDialog = this.dialog;
            if (previousDialog != null && previousDialog.isShowing()) {
                this.dialog.dismiss();
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.content(message);
            builder.positiveText(StringRes2.base_go_to_open);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    // The callback runs before dismiss, so the request starts while the dialog is
                    // still up.
                    permissionCallback.onResult(true);
                    materialDialog.dismiss();
                }
            });
            builder.negativeText(StringRes2.voice_not_open);
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    materialDialog.dismiss();
                    permissionCallback.onResult(false);
                    // Declining also stores 1 under the floatball_state preference.
                    PrefsHelper.getInstance().put("floatball_state", Integer.valueOf(1));
                    materialDialog.dismiss();
                }
            });
            builder.positiveColor(context.getResources().getColor(ColorRes2.theme_item_disselect_color));
            builder.negativeColor(context.getResources().getColor(ColorRes2.theme_item_disselect_color));
            // Neither back nor an outside tap closes the dialog, so only its two buttons or a
            // later request end it.
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            this.dialog = builder.show();
        }
    }

    /**
     * Below API 23, the RomChecker flags are tried in the same order as in hasOverlayPermission,
     * and nothing is shown when none holds. From 23 on, the legacy path runs.
     */
    public void requestOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            if (RomChecker.useNotificationPermission()) {
                requestNotificationPermission(context);
            } else if (RomChecker.useDrawOverlayPermission()) {
                requestDrawOverlayPermission(context);
            } else if (RomChecker.useBackgroundPopPermission()) {
                requestBackgroundPopPermission(context);
            } else if (RomChecker.useAutoStartPermission()) {
                requestAutoStartPermission(context);
            }
        } else {
            requestOverlayPermissionLegacy(context);
        }
    }

    public void setResultListener(ResultListener resultListener) {
        this.listener = resultListener;
    }
}
