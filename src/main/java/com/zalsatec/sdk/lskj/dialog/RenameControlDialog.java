/*
 * Renames a stored remote control and reports the new name. show() fills the field with the old
 * name and, on each edit, strips symbols, checks the name against every stored
 * MyRemoteControlEntry, and shows a symbol warning, a duplicate notice, or both. Save passes an
 * unchanged name straight to dismissal; otherwise it calls SceneManager.rename with the remote id,
 * old and new names, then RenameListener.onNameChanged with false. A duplicate name only warns and
 * does not block saving.
 */
package com.zalsatec.sdk.lskj.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvito.lskj_base.StyleRes2;
import app.res2.LayoutRes2;
import app.res2.StringIds;
import app.res2.ViewIds;
import com.calvito.lskj_base.ColorRes2;

import com.zalsatec.sdk.lskj.db.DaoHelper;

import cn.calvito.tools.StatusBarUtils;

import com.zalsatec.sdk.lskj.service.RemoteHelper;
import com.calvito.lskj_base.yk.scene.SceneManager;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;

import java.util.List;

public class RenameControlDialog {


    private RenameListener renameListener;
    /**
     * Id passed to SceneManager.rename together with both names; it is not used for the duplicate
     * check.
     */
    private String remoteId;
    /**
     * May be null, in which case the field starts empty and any saved name counts as changed.
     */
    private String oldName;
    private Context context;

    public RenameControlDialog(Context context, String remoteId, String oldName, RenameListener renameListener) {
        this.remoteId = remoteId;
        this.oldName = oldName;
        this.context = context;
        this.renameListener = renameListener;
    }

    public void show() {


        AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleRes2.AlertDialog);
        builder.setTitle(context.getString(StringIds.yk_rename));
        View midView = LayoutInflater.from(context).inflate(LayoutRes2.yk_dialog_study_rename, null, false);

        EditText nameET = (EditText) midView.findViewById(ViewIds.et_key_name);
        TextView showTV = (TextView) midView.findViewById(ViewIds.tv_show_error);
        TextView tipTV = (TextView) midView.findViewById(ViewIds.tv_show_tip);
        tipTV.setVisibility(View.VISIBLE);
        tipTV.setText(StringIds.yk_tip_only_hanzi_za_num);
        if (oldName != null) {
            nameET.setText(oldName);
            nameET.setSelection(oldName.length());
        }
        nameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed, symbol-stripped name is what both the duplicate check and Save use.
                String newName = RemoteHelper.stripSymbols(nameET.getText().toString().trim());

               // Runs on every keystroke. It loads every stored remote entry and compares names.
               List<MyRemoteControlEntry> entries = DaoHelper.getInstance(context).getDaoSession().getMyRemoteControlEntryDao().loadAll();

               boolean exist = false;
               for (MyRemoteControlEntry entry : entries) {
                   if (newName.equals(entry.getName())) {
                       exist = true;
                       break;

                   }
               }

                // The error line is rebuilt on each edit: first the symbol warning or an empty
                // hidden line, then the duplicate notice is appended, so both can show at once.
                if (RemoteHelper.hasSymbols) {
                    showTV.setVisibility(View.VISIBLE);
                    showTV.setText(context.getString(StringIds.yk_name_onle_hanzi_num_az));
                } else {
                    showTV.setVisibility(View.GONE);
                    showTV.setText("");
                }

                if (exist) {
                    // A match on the old name is the entry being renamed, not a clash; its notice
                    // is suppressed and the line cleared unless a symbol warning is showing.
                    if (!newName.equals(oldName)) {
                        showTV.setVisibility(View.VISIBLE);
                        showTV.append(context.getString(StringIds.yk_name_exist_rename_else_save_cover));
                    } else {
                        if (!RemoteHelper.hasSymbols) {
                            showTV.setVisibility(View.GONE);
                            showTV.setText("");
                        }
                    }
                }
            }
        });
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

                // Saving an unchanged name closes the dialog without calling SceneManager or the
                // listener.
                if (newName.equals(oldName)) {
                    dialog.dismiss();
                    return;
                }

                // No length limit or duplicate block applies here, so a clashing name is still
                // passed to rename.
                SceneManager.getInstance().rename(remoteId,oldName,newName);
                renameListener.onNameChanged(newName, false);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.show();

        StatusBarUtils.setDialogColor(dialog, context.getResources().getColor(ColorRes2.theme_pager_item_text));
    }

    /**
     * Receives the new stripped name; this dialog always passes false as the second argument.
     */
    public interface RenameListener {
        void onNameChanged(String name, boolean isRead);

    }
}
