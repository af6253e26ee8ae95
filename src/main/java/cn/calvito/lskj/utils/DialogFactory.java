/*
 * Builds the app's pop-up dialogs. Each static method inflates a layout into a Dialog themed with
 * R.style.CustomDialog, sizes its window in dp, sets its gravity, and fills in texts, adapters or
 * click handlers before returning it unshown, so calling show() is left to the caller. Most
 * methods get the inflate-and-size step from createSizedDialog or createSizedDialogWithHeight,
 * while a few repeat that step inline with fixed widths. The device-pairing hints share one layout
 * whose title, two step lines and OK label change per device. Its help link opens HelpActivity on
 * a pairing page chosen by the current country code.
 */
package cn.calvito.lskj.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.device.Logger2;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.lskj.adapter.GoodsAdapter;
import cn.calvito.lskj.adapter.PhoneWarnAdapter;
import cn.calvito.lskj.base.Goods;
import cn.calvito.lskj.base.MyBaseDialog;

import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.QrCodeGenerator;
import com.mnclighting.smart.R;

import java.util.List;

/**
 * Stateless holder of static factory methods. Nothing is cached, so every call inflates and
 * returns a new dialog with its own views and listeners.
 */
public class DialogFactory {
    
    /**
     * Pairing hint for a curtain device on the shared hint layout. It is 320 dp wide and, because
     * MATCH_PARENT is passed, as high as its content. OK only dismisses. The help link starts
     * HelpActivity on the pairing page and then dismisses, so the hint is closed by the time the
     * user comes back from the help screen.
     */
    public static Dialog createCurtainAddDialog(final Context context) {
        final Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_hint_add_security, 320, ViewGroup.LayoutParams.MATCH_PARENT);
        // The sizing helper sets only width and height, so each caller picks its own placement;
        // here the window is centered.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.findViewById(R.id.dialog_security_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_txt)).setText(R.string.add_curtain_txt);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_one_txt)).setText(R.string.add_curtain_step_one);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_two_txt)).setText(R.string.add_curtain_step_two);
        ((Button) dialog.findViewById(R.id.dialog_security_ok_btn)).setText(R.string.add_intelligent_switch_ok);
        dialog.findViewById(R.id.dialog_add_security_help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpActivity.class);
                // The language query value is read from AppHelper.getCountryCode() when the link
                // is clicked, not when the dialog is built.
                intent.putExtra("URL", "http://app.smarthome.example/native/public/PairDesc.html?language=" + AppHelper.getCountryCode());
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Inflates the layout, wraps it in a CustomDialog-themed Dialog, and sets the window width to
     * width dp through DisplayUtil.dpToPx, with height following the content. The window
     * attributes are read after setContentView and written back with setAttributes, because
     * changing the returned LayoutParams alone does not resize the window.
     */
    public static Dialog createSizedDialog(Context context, int layout, int width) {
        View view = View.inflate(context, layout, null);
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtil.dpToPx(context, width);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
    
    /**
     * Same as createSizedDialog, but with an explicit height in dp. Only MATCH_PARENT is
     * special-cased. Any other value, WRAP_CONTENT included, goes through dpToPx as a dp count, so
     * callers that want a content-sized height pass MATCH_PARENT. For example, createHintDialog
     * passes 220 and 80 and gets a 220 by 80 dp window.
     */
    public static Dialog createSizedDialogWithHeight(Context context, int layout, int width, int height) {
        View view = View.inflate(context, layout, null);
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtil.dpToPx(context, width);
        // a height of MATCH_PARENT is taken to mean wrap content
        lp.height = height == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.WRAP_CONTENT : DisplayUtil.dpToPx(context, height);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
    
    /**
     * Resolves the four string resource ids with context.getString and delegates to
     * createTwoButtonDialog. Each id must name a string resource, or getString throws
     * Resources.NotFoundException.
     */
    public static Dialog createTwoButtonDialogByResIds(Context context, int tilte, int hint, int cancelTxt, int okTxt) {
        return createTwoButtonDialog(context, context.getString(tilte), context.getString(hint), context.getString(cancelTxt), context.getString(okTxt));
    }
    
    /**
     * A fixed, centered 220 by 80 dp box holding one text line, with no buttons or listeners. A
     * hint taller than 80 dp does not enlarge the window.
     */
    public static Dialog createHintDialog(Context context, String hint) {
        Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_hint, 220, 80);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ((TextView) dialog.findViewById(R.id.dialog_hint_txt)).setText(hint);
        return dialog;
    }
    
    /**
     * Name-entry dialog whose width is seven eighths of the screen width in dp: on a 360 dp wide
     * screen, (int)(360 * 7 / 8) gives 315 dp. The title and the edit field's hint come from the
     * arguments. Only the cancel view gets a listener here, and it dismisses.
     */
    public static Dialog createEditNameDialog(Context context, String title, String hint) {
        Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_with_edit_name, (int) (DisplayUtil.getScreenWidthDp(context) * 7 / 8), ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ((TextView) dialog.findViewById(R.id.dialog_edit_title_txt)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_edit_name_edit)).setHint(hint);
        dialog.findViewById(R.id.dialog_edit_btn_canlce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Builds a centered dialog inline, 300 dp wide and as high as its content, then fills in
     * title, message and both button labels. Cancel dismisses. The OK view gets no listener here,
     * so any action for R.id.dialog_two_btn_ok must be attached by the caller, as
     * createLoginPromptDialog does.
     */
    public static Dialog createTwoButtonDialog(Context context, String title, String hint, String cancelTxt, String okTxt) {
        View view = View.inflate(context, R.layout.dialog_two_btn, null);
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtil.dpToPx(context, 300);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ((TextView) dialog.findViewById(R.id.dialog_two_btn_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_two_btn_content)).setText(hint);
        ((TextView) dialog.findViewById(R.id.dialog_two_btn_canlce)).setText(cancelTxt);
        ((TextView) dialog.findViewById(R.id.dialog_two_btn_ok)).setText(okTxt);
        dialog.findViewById(R.id.dialog_two_btn_canlce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Lists warning entries through PhoneWarnAdapter and shows the remaining count in a label
     * below them. The window wraps its content in width. In height it wraps too for up to seven
     * entries and is fixed at 430 dp from eight entries on, so a long list scrolls inside the
     * ListView instead of stretching the window.
     */
    public static MyBaseDialog createWarnListDialog(Context context, List<String> list, String count) {
        MyBaseDialog dialog = new MyBaseDialog(context, R.style.CustomDialog);
        View mView = View.inflate(context, R.layout.dialog_phone_warn_list, null);
        dialog.setContentView(mView);
        ListView listView = (ListView) dialog.findViewById(R.id.dialog_phone_warn_lv);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // For example, 7 entries leave the height at WRAP_CONTENT, while 8 entries give 430 dp.
        lp.height = list.size() > 7 ? DisplayUtil.dpToPx(context, 430) : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        PhoneWarnAdapter warnAdapter = new PhoneWarnAdapter(context, list);
        listView.setAdapter(warnAdapter);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_dialog_voicnotifycount);
        textView.setText("剩余次数: " + count + " 次");
        // count must be a decimal integer string, since Integer.valueOf throws
        // NumberFormatException otherwise. A value below 5, such as "4", turns the label red; "5"
        // or higher keeps the layout's color.
        if (Integer.valueOf(count) < 5) {
            textView.setTextColor(context.getResources().getColor(R.color.red));
        }
        return dialog;
    }
    
    /**
     * Package picker for a phone number. It is a fixed 320 by 260 dp window with a GridView of
     * goods fed by GoodsAdapter, whose clicks go to the given listener. No gravity is set here, so
     * the window keeps the placement that the theme and window defaults give it.
     */
    public static MyBaseDialog createPhonePackageDialog(Context context, List<Goods> list, String phone, GoodsAdapter.GoodsClickListener goodsClickListener) {
        MyBaseDialog dialog = new MyBaseDialog(context, R.style.CustomDialog);
        View mView = View.inflate(context, R.layout.dialog_select_phone_package, null);
        dialog.setContentView(mView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtil.dpToPx(context, 320);
        lp.height = DisplayUtil.dpToPx(context, 260);
        dialog.getWindow().setAttributes(lp);
        // Splits the number as three digits, four digits, then the rest: "12345678901" becomes
        // "123-4567-8901". phone must be at least 7 characters long, or substring throws
        // StringIndexOutOfBoundsException.
        String phone_show = phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7, phone.length());
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_txt)).setText(phone_show);
        GridView list_goods = (GridView) dialog.findViewById(R.id.gv_dialog_phone_goods);
        GoodsAdapter goodsAdapter = new GoodsAdapter(context, list);
        list_goods.setAdapter(goodsAdapter);
        goodsAdapter.setClickListener(goodsClickListener);
        return dialog;
    }
    
    /**
     * Door-contact pairing hint with its own title and first step, the app_add_door_step_2 text as
     * second step, and the common OK label. OK and help behave as in createCurtainAddDialog.
     */
    public static Dialog createDoorContactAddDialog(final Context context) {
        final Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_hint_add_security, 320, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_txt)).setText(R.string.add_door_contact_txt);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_one_txt)).setText(R.string.add_door_contact_step_one);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_two_txt)).setText(R.string.app_add_door_step_2);
        ((Button) dialog.findViewById(R.id.dialog_security_ok_btn)).setText(R.string.add_intelligent_switch_ok);
        // The labels are set before the listeners here, unlike the curtain hint; the order makes
        // no difference, since neither step depends on the other.
        dialog.findViewById(R.id.dialog_security_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_add_security_help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("URL", "http://app.smarthome.example/native/public/PairDesc.html?language=" + AppHelper.getCountryCode());
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Centered progress box, 260 dp wide and as high as its content, showing the hint text. It
     * attaches no listeners, so closing it is up to the caller.
     */
    public static Dialog createLoadingDialog(Context context, String hint) {
        Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_loading, 260, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ((TextView) dialog.findViewById(R.id.dialog_loading_hint_txt)).setText(hint);
        return dialog;
    }
    
    /**
     * Gas-sensor hint built inline from its own layout, 320 dp wide and as high as its content.
     * The layout's texts are left unchanged, and OK only dismisses.
     */
    public static Dialog createGasAddDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_hint_add_gas, null);
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtil.dpToPx(context, 320);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.findViewById(R.id.dialog_security_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Shows content as a QR code image in a centered, 320 dp wide dialog.
     */
    public static Dialog createQrCodeDialog(Context context, String content) {
        View view = View.inflate(context, R.layout.dialog_feedback, null);
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtil.dpToPx(context, 320);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_feedback);
        try {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // The bitmap side is 80% of the screen width in pixels, not of the dialog width. For
            // example, a 1080 px wide screen asks QrCodeGenerator for an 864 by 864 bitmap.
            int qrSize = (int) (width * 0.8d);
            Bitmap bitmap = QrCodeGenerator.encodeQrCode(content, qrSize, qrSize, null);
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
    
    /**
     * Infrared pairing hint, wired like the curtain hint but with the infrared title and two
     * steps.
     */
    public static Dialog createInfraredAddDialog(final Context context) {
        final Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_hint_add_security, 320, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.findViewById(R.id.dialog_security_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_txt)).setText(R.string.add_infrared_txt);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_one_txt)).setText(R.string.add_infrared_step_one);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_two_txt)).setText(R.string.add_infrared_step_two);
        ((Button) dialog.findViewById(R.id.dialog_security_ok_btn)).setText(R.string.add_intelligent_switch_ok);
        dialog.findViewById(R.id.dialog_add_security_help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("URL", "http://app.smarthome.example/native/public/PairDesc.html?language=" + AppHelper.getCountryCode());
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Smart-switch pairing hint with a single step. The second step line is set to GONE, so it
     * takes no space in the layout. The help link gets its own label before its click handler is
     * attached.
     */
    public static Dialog createSmartSwitchAddDialog(final Context context) {
        final Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_hint_add_security, 320, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_txt)).setText(R.string.add_intelligent_switch_txt);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_one_txt)).setText(R.string.add_intelligent_switch_new_step_1);
        dialog.findViewById(R.id.dialog_add_device_name_two_txt).setVisibility(View.GONE);
        TextView tvHelp = (TextView) dialog.findViewById(R.id.dialog_add_security_help_tv);
        tvHelp.setText(R.string.add_intelligent_switch_help);
        ((Button) dialog.findViewById(R.id.dialog_security_ok_btn)).setText(R.string.add_intelligent_switch_ok);
        dialog.findViewById(R.id.dialog_security_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("URL", "http://app.smarthome.example/native/public/PairDesc.html?language=" + AppHelper.getCountryCode());
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Hint for devices with no dedicated dialog. Its OK label comes from the gas-config strings
     * instead of the common pairing OK text.
     */
    public static Dialog createOtherDeviceAddDialog(final Context context) {
        final Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_hint_add_security, 320, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_txt)).setText(R.string.app_add_other_device);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_one_txt)).setText(R.string.app_add_other_device_1);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_two_txt)).setText(R.string.app_add_other_device_2);
        ((Button) dialog.findViewById(R.id.dialog_security_ok_btn)).setText(R.string.app_hint_gas_config_ok);
        dialog.findViewById(R.id.dialog_security_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The help link is hidden here, so this hint offers no pairing-help page.
        dialog.findViewById(R.id.dialog_add_security_help_tv).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_add_security_help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("URL", "http://app.smarthome.example/native/public/PairDesc.html?language=" + AppHelper.getCountryCode());
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Generic security-device pairing hint. No texts are replaced, so the shared layout's own
     * title, steps and button label are shown, with the usual OK and help handlers.
     */
    public static Dialog createSecurityAddDialog(final Context context) {
        final Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_hint_add_security, 320, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.findViewById(R.id.dialog_security_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_add_security_help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("URL", "http://app.smarthome.example/native/public/PairDesc.html?language=" + AppHelper.getCountryCode());
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Water/smoke pairing hint, wired like the curtain hint with its own title and two steps.
     */
    public static Dialog createWaterSmokeAddDialog(final Context context) {
        final Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_hint_add_security, 320, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.findViewById(R.id.dialog_security_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_txt)).setText(R.string.app_add_water_smoke_title);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_one_txt)).setText(R.string.app_add_water_smoke_step1);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_two_txt)).setText(R.string.app_add_water_smoke_step2);
        ((Button) dialog.findViewById(R.id.dialog_security_ok_btn)).setText(R.string.add_intelligent_switch_ok);
        dialog.findViewById(R.id.dialog_add_security_help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("URL", "http://app.smarthome.example/native/public/PairDesc.html?language=" + AppHelper.getCountryCode());
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Water-sensor pairing hint, wired like the curtain hint with its own title and two steps.
     */
    public static Dialog createWaterSensorAddDialog(final Context context) {
        final Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_hint_add_security, 320, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.findViewById(R.id.dialog_security_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_txt)).setText(R.string.app_add_water_senor_title);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_one_txt)).setText(R.string.app_add_water_senor_step1);
        ((TextView) dialog.findViewById(R.id.dialog_add_device_name_two_txt)).setText(R.string.app_add_water_senor_step2);
        ((Button) dialog.findViewById(R.id.dialog_security_ok_btn)).setText(R.string.add_intelligent_switch_ok);
        dialog.findViewById(R.id.dialog_add_security_help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("URL", "http://app.smarthome.example/native/public/PairDesc.html?language=" + AppHelper.getCountryCode());
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Sheet anchored to the bottom, as wide as the screen in dp and as high as its content. Its
     * views get no listeners here, so the edit and delete actions are wired by the caller.
     */
    public static Dialog createEditDeleteDialog(Context context) {
        Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_edit_delete, (int) DisplayUtil.getScreenWidthDp(context), ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
    
    /**
     * Login prompt built on createTwoButtonDialog. Cancel is bound again to the same dismiss. OK
     * starts LoginActivity with the HasHome extra set to true and then dismisses. Gravity is set
     * again after the delegate already centered the window, which leaves it centered.
     */
    public static Dialog createLoginPromptDialog(Context context) {
        Dialog dialog = createTwoButtonDialog(context, context.getString(R.string.dialog_hint_login_tilte), context.getString(R.string.dialog_hint_login_hint), context.getString(R.string.dialog_canlce_txt), context.getString(R.string.login_txt));
        dialog.findViewById(R.id.dialog_two_btn_canlce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("HasHome", true);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }
    
    /**
     * Centered, as wide as the screen in dp and 140 dp high. The photo options get no listeners
     * here.
     */
    public static Dialog createSelectPhotoDialog(Context context) {
        Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_select_photo, (int) DisplayUtil.getScreenWidthDp(context), 140);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }
    
    /**
     * Bottom sheet, 248 dp high across the full screen width in dp. Only its cancel view is wired,
     * and it dismisses.
     */
    public static Dialog createAddSecurityDialog(Context context) {
        Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_add_security, (int) DisplayUtil.getScreenWidthDp(context), 248);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.findViewById(R.id.dialog_add_security_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Centered 240 by 175 dp box. Handling the selection is left to the caller.
     */
    public static Dialog createSexSelectDialog(Context context) {
        Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_sex_select, 240, 175);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }
    
    /**
     * Centered 240 by 335 dp box. Handling the day choices is left to the caller.
     */
    public static Dialog createWeekSelectDialog(Context context) {
        Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_week_select, 240, 335);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }
    
    /**
     * Uses createSizedDialog, so height follows the content and width is seven eighths of the
     * screen width in dp, as in createEditNameDialog. Its cancel view reuses the edit dialog's id
     * and dismisses.
     */
    public static Dialog createNotifyWidgetDialog(Context context) {
        Dialog dialog = createSizedDialog(context, R.layout.dialog_notify_widget_button, (int) (DisplayUtil.getScreenWidthDp(context) * 7 / 8));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.findViewById(R.id.dialog_edit_btn_canlce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Remote-access hint built inline, centered and 320 dp wide. The "no" link logs the URL, opens
     * the OpenRemote help page for the current country code in HelpActivity, and dismisses. OK
     * only dismisses.
     */
    public static Dialog createOpenRemoteDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_hint_open_remote, null);
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtil.dpToPx(context, 320);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.findViewById(R.id.tv_dialog_opern_remote_no_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://app.smarthome.example/native/app/help/OpenRemote.php?language=" + AppHelper.getCountryCode();
                Logger2.logDebug("url:" + url);
                // The intent and startActivity use the clicked view's context, not the method's
                // context argument.
                Intent intent = new Intent(v.getContext(), HelpActivity.class);
                intent.putExtra("URL", url);
                v.getContext().startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * Same bottom-sheet shape as createAddSecurityDialog, but with the appliance layout. Its
     * cancel view shares the dialog_add_security_cancel_tv id and dismisses.
     */
    public static Dialog createAddApplianceDialog(Context context) {
        Dialog dialog = createSizedDialogWithHeight(context, R.layout.dialog_add_applicance, (int) DisplayUtil.getScreenWidthDp(context), 248);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.findViewById(R.id.dialog_add_security_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
}
