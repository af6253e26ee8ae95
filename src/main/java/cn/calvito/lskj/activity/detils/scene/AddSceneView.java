/*
 * Binds the widgets of the scene-adding layout to public fields so that a controlling screen can
 * read and wire them directly. The only method, onContentInflated, does all of the lookups from
 * the given content view. Every field stays null until that method has run. Each lookup searches
 * only inside contentView, so a layout without one of these ids leaves that field null.
 */
package cn.calvito.lskj.activity.detils.scene;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;
import cn.calvito.lskj.view.SetTimeItem;

import com.mnclighting.smart.R;

/**
 * The ids used here (add_scene_*, btn_*) differ from those of RecomSceneView, so the two views
 * cannot be bound to the same layout.
 */
public class AddSceneView extends BaseDetailActivity {

    public EditText sceneNameEdit;
    public TextView areaText, lightsText, finishText;
    public SetTimeItem openTimeItem, closeTimeItem;
    public LinearLayout moreFunLayout;
    public Button loadSceneButton,closeSceneButton,pairButton,saveButton,unSaveButton,unPairButton;

    @Override
    protected void onContentInflated(View contentView) {
        sceneNameEdit = contentView
                .findViewById(R.id.add_scene_name_edit);
        areaText = contentView
                .findViewById(R.id.add_scene_area_txt);
        lightsText = contentView
                .findViewById(R.id.add_scene_lights_txt);
        openTimeItem = contentView
                .findViewById(R.id.add_scene_time_open_sti);
        closeTimeItem = contentView
                .findViewById(R.id.add_scene_time_cloes_sti);
        finishText = contentView
                .findViewById(R.id.add_scene_time_finish_txt);
        moreFunLayout = contentView
                .findViewById(R.id.ll_more_fun);
        loadSceneButton = contentView.findViewById(R.id.btn_load_scene);
        closeSceneButton = contentView.findViewById(R.id.btn_cloes_scene);
        pairButton = contentView.findViewById(R.id.btn_allow_pair);
        unPairButton = contentView.findViewById(R.id.btn_allow_un_pair);
        saveButton = contentView.findViewById(R.id.btn_allow_save);
        unSaveButton = contentView.findViewById(R.id.btn_allow_un_save);
    }

}
