/*
 * Asks for a new name and hands it to a callback without touching any store. show() reuses the
 * rename layout, hides its tip line and fills the field with the old name; there is no live
 * validation while typing. Save trims and symbol-strips the text, closes silently when the result
 * equals the old name, and otherwise calls SimpleRenameListener.onNameChanged with the name and
 * false.
 */
package com.zalsatec.sdk.lskj.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.res2.LayoutRes2;
import app.res2.StringIds;
import app.res2.ViewIds;

import com.zalsatec.sdk.lskj.service.RemoteHelper;

public class SimpleRenameDialog {


    private String oldName;
    private Context context;
    private SimpleRenameListener callback;

    public SimpleRenameDialog(Context context, String oldName,SimpleRenameListener callback) {
        this.oldName = oldName;
        this.context = context;
        this.callback = callback;
    }

    public void show() {


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(StringIds.yk_rename));

        View midView = LayoutInflater.from(context).inflate(LayoutRes2.yk_dialog_study_rename, null, false);

        final EditText nameET = (EditText) midView.findViewById(ViewIds.et_key_name);

        final TextView showTV = (TextView) midView.findViewById(ViewIds.tv_show_error);
        TextView tipTV = (TextView) midView.findViewById(ViewIds.tv_show_tip);
        // The tip is hidden and no text watcher is attached, so the error line is never filled in
        // this dialog.
        tipTV.setVisibility(View.GONE);
        if (oldName != null) {
            nameET.setText(oldName);
            nameET.setSelection(oldName.length());
        }

        builder.setView(midView);
        builder.setNegativeButton(context.getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(context.getString(StringIds.yk_dialog_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = RemoteHelper.stripSymbols(nameET.getText().toString().trim());

                // With a null oldName this test never matches, so every save reaches the callback,
                // even with an empty name.
                if (newName.equals(oldName)) {
                    dialog.dismiss();
                    return;
                }

                // Whatever the stripping leaves, including an empty string, is passed on; checking
                // it is up to the callback.
                callback.onNameChanged(newName, false);
                dialog.dismiss();
            }
        });
        builder.show();


    }

    public interface  SimpleRenameListener{
        void onNameChanged(String name, boolean isRead);

    }

}
