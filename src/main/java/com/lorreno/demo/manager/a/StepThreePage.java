/*
 * Builds a page whose one action is a finish button that calls exitActivity on the hosting
 * activity.
 */
package com.lorreno.demo.manager.a;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.manager.LC_DeviceAddActivity;
import com.lorreno.demo.pager.BasePage;

public class StepThreePage extends BasePage {
    public StepThreePage(Activity activity) {
        super(activity);
    }

    @Override
    public View createView() {
        view = View.inflate(activity, LayoutIds.page_step_three, null);
        Button btn = (Button) view.findViewById(ViewIds.btn_finish);
        // The click handler casts activity to LC_DeviceAddActivity, so this page only works inside
        // that activity; any other host fails on the first click.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LC_DeviceAddActivity) activity).exitActivity();
            }
        });
        return view;
    }
}
