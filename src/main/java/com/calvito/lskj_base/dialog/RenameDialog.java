/*
 * Modal prompt for entering a new name. show builds a fresh AlertDialog around an inflated layout
 * and prefills the current name. On OK it passes the trimmed text to RenameCallback, then closes.
 * Cancel closes without calling back.
 */
package com.calvito.lskj_base.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvito.lskj_base.LayoutIds;
import com.calvito.lskj_base.ViewIds;

public class RenameDialog {

    AlertDialog mDialog;
    private Context mContext = null;
    private RenameCallback mCallback;
    private String mName;

    public RenameDialog(Context context, String name,
                        RenameCallback callback) {
        this.mName = name;
        mContext = context;
        mCallback = callback;
    }

    /**
     * False before the first show and once the dialog from the last show has closed.
     */
    public boolean isShowing() {
        if (this.mDialog != null) {
            return this.mDialog.isShowing();
        }
        return false;
    }

    /**
     * Each call creates and shows a new dialog, replacing mDialog.
     */
    public void show() {
        mDialog = new AlertDialog.Builder(mContext)
                .create();
        View root = LayoutInflater.from(mContext).inflate(
                LayoutIds.base_dialog_rename, null, false);
        TextView titleView = (TextView) root.findViewById(ViewIds.tv_show_tip);
        final EditText nameEdit = (EditText) root.findViewById(ViewIds.et_name);
        TextView errorTipView = (TextView) root.findViewById(ViewIds.tv_error_tip);
        // A null name leaves the field empty. Otherwise the cursor goes to the end; for example,
        // "Lamp" puts it at 4.
        if (mName != null) {
            nameEdit.setText(mName);
            nameEdit.setSelection(mName.length());
        }
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                String full = nameEdit.getText().toString().trim();

            }
        });
        root.findViewById(ViewIds.cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
        root.findViewById(ViewIds.ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The text is trimmed, so "  Hall " becomes "Hall", and an empty or
                        // all-space entry reaches the callback as "". The callback runs before
                        // dismiss.
                        String newName = nameEdit.getText().toString().trim();
                        mCallback.onRename(newName);
                        mDialog.dismiss();
                    }
                });
        mDialog.setView(root);
        // Not cancelable, so back press and outside touches do nothing and only the cancel and OK
        // buttons close it.
        mDialog.setCancelable(false);
        mDialog.show();;
    }

    /**
     * Receives the trimmed text from OK; it is never called on cancel.
     */
    public interface RenameCallback {
        void onRename(String input);
    }

}
