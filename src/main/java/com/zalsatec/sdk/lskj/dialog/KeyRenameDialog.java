/*
 * The dialog opens with the current name and the cursor at its end. On save, the entered text is
 * trimmed and passed through RemoteHelper.stripSymbols. An empty result or an unchanged name just
 * closes the dialog with no callback. Otherwise scenes are renamed first. The callback then gets
 * the old key's value from the map, and the caller is left to update the map.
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

import com.calvito.lskj_base.yk.scene.SceneManager;
import com.zalsatec.sdk.lskj.service.RemoteHelper;

import java.util.LinkedHashMap;

/**
 * Renames one learned key of a remote. Scenes that use the key follow the new name; the caller
 * gets the key's data, the new name and whether that name was already taken.
 */
public class KeyRenameDialog {
    private Context context;
    private String remoteName;
    private String keyName;
    /**
     * Only read here: the dialog looks up the old key and tests the new name, but never edits the
     * map.
     */
    private LinkedHashMap<String, Object> keys;
    private RenameCallback callback;

    public KeyRenameDialog(Context context, String remoteName, String keyName, LinkedHashMap<String, Object> keys, RenameCallback callback) {
        this.context = context;
        this.remoteName = remoteName;
        this.keyName = keyName;
        this.keys = keys;
        this.callback = callback;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(StringIds.yk_rename));
        View midView = LayoutInflater.from(context).inflate(LayoutRes2.yk_dialog_study_rename, null, false);
        final EditText nameET = (EditText) midView.findViewById(ViewIds.et_key_name);
        TextView tipTV = (TextView) midView.findViewById(ViewIds.tv_show_tip);
        tipTV.setVisibility(View.GONE);
        nameET.setText(keyName);
        // Puts the cursor after the existing name; keyName must not be null.
        nameET.setSelection(keyName.length());
        builder.setView(midView);
        builder.setNegativeButton(context.getString(StringIds.yk_dialog_cancel), null);
        builder.setPositiveButton(context.getString(StringIds.yk_dialog_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = RemoteHelper.stripSymbols(nameET.getText().toString().trim());
                // Checked after cleaning, so a name that differs only by outer spaces, or by what
                // stripSymbols removes, counts as unchanged.
                if (newName.length() == 0 || newName.equals(keyName)) {
                    dialog.dismiss();
                    return;
                }
                // Scenes are renamed even when the new name is already taken; nameTaken lets the
                // caller decide what to do.
                SceneManager.getInstance().renameKey(remoteName, keyName, newName);
                callback.onRenamed(keys.get(keyName), newName, keys.containsKey(newName));
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public interface RenameCallback {
        void onRenamed(Object data, String newName, boolean nameTaken);
    }
}
