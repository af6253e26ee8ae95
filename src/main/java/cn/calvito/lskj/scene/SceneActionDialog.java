/*
 * Shows the actions of a YKinfo scene as a grid in an AlertDialog so the user can pick the action
 * to save. Tapping a cell stores that action on the scene and dismisses the dialog. Every
 * dismissal, by tap or by cancelling, reports back through SceneDismissListener with true. The
 * adapter highlights the cell whose text equals the scene's saved action, so reopening the dialog
 * shows the current choice.
 */
package cn.calvito.lskj.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calvito.lskj_base.yk.scene.YKinfo;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class SceneActionDialog {

    private Context context;
    private int selectedIndex;
    /**
     * Item clicks mutate this scene in place, so the caller sees the new saved action through its
     * own reference after dismissal.
     */
    private YKinfo sceneInfo;
    private AlertDialog dialog;
    private SceneDismissListener listener;

    /**
     * Nothing is built here. Each showDialog call creates a new dialog, view and adapter.
     */
    public SceneActionDialog(Context context, YKinfo sceneInfo,
                             SceneDismissListener listener) {
        this.context = context;
        this.sceneInfo = sceneInfo;
        this.listener = listener;
    }

    public void showDialog() {
        AlertDialog.Builder
                builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_yk_select_fun_btn);
        LayoutInflater inflater = LayoutInflater
                .from(context);
        View view = inflater.inflate(R.layout.yk_dialog_scene_select, null, false);
        GridView gridView = (GridView) view
                .findViewById(R.id.gv_select);
        SceneActionAdapter adapter = new SceneActionAdapter();
        // The adapter keeps the list it is given rather than a copy, so cells render whatever that
        // list holds at draw time.
        adapter.setActions(sceneInfo.getActionList());
        gridView.setAdapter(adapter);
        builder.setView(view);

        dialog = builder.create();
        // Fires for item clicks and for back or outside cancellation alike, and passes true in
        // both cases. Callers can compare the scene's saved action to tell what happened.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed(true);
            }
        });
        dialog.show();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows. For actions On and Off,
                // tapping the second cell saves Off.
                selectedIndex = position;
                sceneInfo.setSaveAction(sceneInfo.getActionList()
                        .get(position));
                // Dismissing triggers the dismiss listener above, after the saved action has
                // already been updated.
                dialog.dismiss();
            }
        });
    }

    /**
     * Grid adapter over action names. getItemId returns the position because the names carry no
     * ids of their own.
     */
    private class SceneActionAdapter extends BaseAdapter {
        List<String> actions = new ArrayList<>();

        /**
         * Replaces the whole list. A null argument would make getCount throw.
         */
        public void setActions(List<String> actions) {
            this.actions = actions;
        }

        @Override
        public int getCount() {
            return actions.size();
        }

        @Override
        public String getItem(int position) {
            return actions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell is inflated only when the grid offers no recycled view. The holder caches the
            // TextView so recycled cells skip findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.yk_item_select_hot_key, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_yk_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(actions.get(position));
            // highlight the currently saved action
            if (actions.get(position) != null  && actions.get(position).equals(
                            sceneInfo.getSaveAction())) {
                // Both branches set a color because recycled cells keep their previous color.
                // Without the else branch, a reused cell could stay highlighted.
                holder.nameText.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.nameText.setTextColor(Color.parseColor("#000000"));
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView nameText = null;
        }
    }

    /**
     * Dismissal callback for the dialog. showDialog always passes true.
     */
    public interface SceneDismissListener {
        void onDismissed(boolean isDismiss);
    }
}
