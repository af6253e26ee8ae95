/*
 * Binds the bedroom music lamp screen's widgets into public fields so other code can read and wire
 * them: the wake-up music and time rows, the sleep music and validity rows, the brightness and
 * color seek bars, and two validity check boxes. BaseView supplies the layout through getLayoutId
 * and the lookups through findView. attachContext must run before the view fields are used, and
 * areaDialog is set only by showAreaDialog.
 */
package cn.calvito.lskj.activity.device_control.other.BedroomLamp;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mnclighting.smart.R;

public class MusicLampActivity2 extends BaseView {
    public LinearLayout getUpMusicLayout;
    public RelativeLayout getUpTimeLayout;
    public TextView getUpTimeText;
    public TextView getUpMusicText;
    public LinearLayout sleepMusicLayout;
    public LinearLayout sleepValidLayout;
    public TextView sleepMusicText;
    public Dialog areaDialog;
    public CheckBox openTimeValidCheckBox;
    public CheckBox sleepValidCheckBox;

    public SeekBar brightSeekBar;
    public SeekBar colorSeekBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_lamp;
    }

    @Override
    public void attachContext(Context context) {
        // super.attachContext runs before any findView lookup. Each cast assumes the id names a
        // widget of that type in the layout; otherwise a ClassCastException is thrown.
        super.attachContext(context);
        initHeader("卧室音乐灯");
        getUpMusicLayout = (LinearLayout) findView(R.id.get_up_music_slect_ll);
        getUpTimeLayout = (RelativeLayout) findView(R.id.get_up_time_select_rl);
        sleepMusicLayout = (LinearLayout) findView(R.id.sleep_music_slect_ll);
        sleepValidLayout = (LinearLayout) findView(R.id.sleep_valid_ll);
        brightSeekBar = (SeekBar) findView(R.id.devcie_brigh_sb);
        colorSeekBar = (SeekBar) findView(R.id.devcie_color_sb);
        getUpTimeText = (TextView) findView(R.id.get_up_time_txt);
        getUpMusicText = (TextView) findView(R.id.get_up_music_txt);
        sleepMusicText = (TextView) findView(R.id.sleep_music_txt);
        openTimeValidCheckBox = (CheckBox) findView(R.id.open_time_valid_ck);
        sleepValidCheckBox = (CheckBox) findView(R.id.sleep_valid_ck);
    }

    public void showAreaDialog(Context mContext, MusicListAdapter musicListAdapter) {
        // Each call builds a new dialog and overwrites areaDialog. The same adapter goes to the
        // dialog factory and is registered as the click handler of the list inside the dialog, so
        // it must implement AdapterView.OnItemClickListener.
        areaDialog = DialogFactory.createListDialog(mContext, musicListAdapter);
        ListView areaListView = (ListView) areaDialog.findViewById(R.id.dialog_area_listView);
        areaListView.setOnItemClickListener(musicListAdapter);
    }
}
