/*
 * Chains newbie-guide Controller steps into one sequence for an Activity: addGuide builds a step
 * from a layout, the mask colour and highlights, and start wires each step so that removing it
 * shows the next. The listener's onStart fires when the first step is shown and onFinish when the
 * last is removed. The Activity is held through a WeakReference, and each step's label is the tag
 * plus its position.
 */
package com.calvito.lskj_base.helper;

import android.app.Activity;
import android.graphics.Color;

import com.app.hubert.library.Builder;
import com.app.hubert.library.Controller;
import com.app.hubert.library.HighLight;
import com.app.hubert.library.NewbieGuide;
import com.app.hubert.library.OnGuideChangedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新手指导遮罩层
 */
public class GuideOverlay {

    /**
     * Default mask is black at alpha 200 out of 255.
     */
    private int maskColor = Color.argb(200, 0, 0, 0);
    private GuideListener listener;
    private WeakReference<Activity> activityRef;
    private List<Controller> steps;
    private final String guideTag;


    public GuideOverlay(Activity activity, String tag) {
        activityRef = new WeakReference<>(activity);
        guideTag = tag;
        steps = new ArrayList<>();
    }

    public void start() {
        // With no steps, start does nothing and neither listener callback fires.
        if (steps.size() <= 0)
            return;

        for (int i = 0; i < steps.size(); i++) {
            // Final copy of the loop index so each listener knows its own position in steps.
            final int index = i;
            steps.get(i).setOnGuideChangedListener(new OnGuideChangedListener() {
                @Override
                public void onShowed(Controller controller) {
                    if (index == 0) {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                }

                @Override
                public void onRemoved(Controller controller) {
                    // Steps must be added before start, because only the steps present then
                    // receive a listener.
                    if (index + 1 != steps.size()) {
                        steps.get(index + 1).show();
                    } else {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                }
            });
        }

        steps.get(0).show();
    }

    public void addGuide(int targetViewId, List<HighLight> highBlocks) {
        Builder builder = NewbieGuide.with(activityRef.get());
        // The label is the tag followed by the step's index, so tag "home" gives "home0", then
        // "home1".
        builder.setLabel(guideTag + steps.size());
        builder.setLayoutRes(targetViewId, new int[0]);
        builder.setBackgroundColor(maskColor);

        Controller step = builder.build();
        // 增加高亮按钮
        for (HighLight block : highBlocks) {
            step.getHighLights().add(block);
        }
        addStep(step);
    }

    /**
     * Hubert.HighLight 封装接口
     */
    public void addGuides(int targetViewId, HighLight... highBlocks) {
        // An empty vararg adds no step at all, whereas addGuide with an empty list still adds one.
        if (highBlocks.length > 0) {
            List<HighLight> blockList = new ArrayList<>();
            blockList.addAll(Arrays.asList(highBlocks));
            addGuide(targetViewId, blockList);
        }
    }

    public void addStep(Controller controller) {
        steps.add(controller);
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    public interface GuideListener {
        void onStart();

        void onFinish();
    }

}
