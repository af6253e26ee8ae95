/*
 * Shows a dialog that lists eight fixed text-to-speech voices, lets the user pick one, and passes
 * the choice to a registered listener when OK is pressed. The constructor builds the view first
 * and the voice list second. Creating the adapter marks the voice whose pattern matches the saved
 * preference. Tapping a row moves the selection inside the adapter only, and this class writes no
 * preference. The OK handler reads the adapter's current choice, hands it to the listener if both
 * exist, then dismisses.
 */
package cn.calvito.voice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.voice.DrawableResources;
import cn.calvito.voice.LayoutIds;
import cn.calvito.voice.StringResources;
import com.calvito.lskj_base.StyleRes2;
import cn.calvito.voice.ViewIds;
import cn.calvito.voice.command.SpeechEntry;
import cn.calvito.voice.utils.SpeakUtils;
import com.calvito.lskj_base.helper.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ReporterSelectDialog extends Dialog {
    private ListView reporterList;
    private View contentView;
    private Button okButton;
    private List<SpeechEntry> reporters;

    private ReporterAdapter adapter;

    private OnReporterSelectListener listener;


    public ReporterSelectDialog(Context context) {
        super(context, StyleRes2.VoicCustomDialog);
        // initView must run first, because initReporters sets the adapter on reporterList, which
        // exists only after the layout has been inflated and searched.
        initView();
        initReporters();
    }

    private void initReporters() {
        // The list is rebuilt for every dialog instance, so handled flags set on these entries
        // never carry over to another dialog.
        reporters = new ArrayList<SpeechEntry>();
        reporters.add(new SpeechEntry(getContext().getString(StringResources.report_name_xiaoyan), "xiaoyan", getContext().getString(StringResources.young_women)));
        reporters.add(new SpeechEntry(getContext().getString(StringResources.report_name_xiaoyu), "xiaoyu", getContext().getString(StringResources.young_man)));
        reporters.add(new SpeechEntry(getContext().getString(StringResources.report_name_vixy), "vixy", getContext().getString(StringResources.young_women)));
        reporters.add(new SpeechEntry(getContext().getString(StringResources.report_name_xiaoqi), "xiaoqi", getContext().getString(StringResources.young_women)));
        reporters.add(new SpeechEntry(getContext().getString(StringResources.report_name_vixf), "vixf", getContext().getString(StringResources.young_man)));
        reporters.add(new SpeechEntry(getContext().getString(StringResources.report_name_xiaoxin), "xiaoxin", getContext().getString(StringResources.young_boy)));
        reporters.add(new SpeechEntry(getContext().getString(StringResources.report_name_nannan), "nannan", getContext().getString(StringResources.young_gril)));
        reporters.add(new SpeechEntry(getContext().getString(StringResources.report_name_vils), "vils", getContext().getString(StringResources.old_man)));
        // Building the adapter reads the saved voice and flags the matching entry, so the list
        // opens with that row checked.
        adapter = new ReporterAdapter(reporters);
        reporterList.setAdapter(adapter);
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).
                inflate(LayoutIds.dialog_select_reporter, null);
        setContentView(contentView);
        reporterList = (ListView) contentView.findViewById(ViewIds.lv_select_reporter);
        okButton = (Button) contentView.findViewById(ViewIds.btn_selelct_report_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // This is null if the stored name matched no pattern and no row was picked;
                    // the listener is then not called.
                    SpeechEntry speechEntry = adapter.getSelectedReporter();
                    if (listener != null && speechEntry != null) {
                        listener.onReporterSelected(speechEntry);
                    }
                    // The dialog closes whether or not a voice was delivered to the listener.
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }
        });
        // Width wraps the content while height is fixed at 400 dp converted to pixels, so a long
        // list scrolls inside the dialog rather than making it taller.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = DisplayUtil.dpToPx(getContext().getApplicationContext(),400);
        getWindow().setAttributes(params);

    }

    public void setOnReporterSelectListener(OnReporterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 选择播报人回调
     */
    public interface OnReporterSelectListener {
        void onReporterSelected(SpeechEntry speechEntry);
    }

    /**
     * Selection lives in two places: each entry's handled flag drives its row icon, and
     * selectedReporter is what the OK button returns. The row click handler updates both together.
     */
    class ReporterAdapter extends BaseAdapter {
        private List<SpeechEntry> reporters;
        private SpeechEntry selectedReporter;


        public ReporterAdapter(List<SpeechEntry> reporters) {
            this.reporters = reporters;
            // The saved value "unKown" falls back to "xiaoqi". If no entry's pattern matches, no
            // row is checked and selectedReporter stays null.
            String playerName = PrefsHelper.getInstance().getString("VOICE_PLAYER_NAME");
            if (playerName.equals("unKown"))
                playerName = "xiaoqi";
            for (SpeechEntry entry : reporters) {
                if (entry.getPattern().equals(playerName)) {
                    entry.setHandled(true);
                    selectedReporter = entry;
                    // Stopping at the first match means at most one entry starts out flagged.
                    break;
                }
            }
        }

        /**
         * This resets only the handled flags. The caller must set selectedReporter itself, as the
         * row click does.
         */
        public void clearSelection() {
            for (SpeechEntry entry : reporters) {
                entry.setHandled(false);
            }
        }

        public SpeechEntry getSelectedReporter() {
            return selectedReporter;
        }

        @Override
        public int getCount() {
            return reporters.size();
        }

        @Override
        public SpeechEntry getItem(int position) {
            return reporters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), LayoutIds.item_reporter, null);
                holder.itemLayout = (LinearLayout) convertView.findViewById(ViewIds.llayout_reporter);
                holder.selectIcon = (ImageView) convertView.findViewById(ViewIds.iv_voice_select);
                holder.nameText = (TextView) convertView.findViewById(ViewIds.tv_reporter_name);
                holder.listenerText = (TextView) convertView.findViewById(ViewIds.tv_listener);
                holder.introText = (TextView) convertView.findViewById(ViewIds.tv_reporter_introduce);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are attached again on every bind because a recycled row may now show a
            // different position. Each closure captures the final position for this binding.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are compared by title, so tapping the row that is already selected
                    // returns early without redrawing.
                    boolean isnotSelectNew = selectedReporter != null && selectedReporter.getTitle().equals(getItem(position).getTitle());
                    if (isnotSelectNew) {
                        return;
                    }
                    clearSelection();
                    selectedReporter = getItem(position);
                    getItem(position).setHandled(true);
                    // Redraws the visible rows so the previously selected row switches to the
                    // unselected icon.
                    notifyDataSetChanged();
                }
            });
            holder.selectIcon.setImageResource(getItem(position).isHandled() ? DrawableResources.ic_voice_select : DrawableResources.ic_voice_dis_select);
            holder.nameText.setText(getItem(position).getTitle());
            holder.introText.setText(getItem(position).getReply());
            holder.listenerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plays a sample of this row's voice without changing the selection.
                    SpeakUtils.getInstance().speakTestWithReporterName(getItem(position));
                }
            });
            return convertView;
        }

        /**
         * Stored in the row view's tag, so findViewById runs once per inflated row instead of on
         * every bind.
         */
        class ViewHolder {
            LinearLayout itemLayout;
            ImageView selectIcon;
            TextView nameText;
            TextView listenerText;
            TextView introText;
        }
    }
}
