/*
 * Hosts the three sub-pages of the first step in a pager: input fields, power hints and a
 * countdown. setupPages builds the pages, installs the adapter and wires two next buttons. The
 * input button validates the serial and Wi-Fi password, then asks the activity to check bind
 * status. The hint button starts Wi-Fi configuration, jumps to the countdown page and starts its
 * timer. The activity drives the rest through setPage and the page getters.
 */
package com.lorreno.demo.manager.a.c;

import android.app.Activity;
import android.view.View;

import cn.calvito.lskj.view.MyViewPager;

import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.StringRes2;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.manager.LC_DeviceAddActivity;
import com.calvito.lskj_base.helper.ToastUtils;
import com.lorreno.demo.pager.BasePage;
import com.lorreno.demo.pager.PageAdapter;

import java.util.ArrayList;

public class StepOnePage extends BasePage {

    /**
     * Assigned only in createView, so setPage and setupPages need createView to have run first.
     */
    private MyViewPager pager;
    private StepOneOnePage inputPage;
    private PowerHintPage hintPage;
    private CountdownPage countdownPage;

    public StepOnePage(Activity activity) {
        super(activity);
    }

    public void setPage(int index) {
        this.pager.setCurrentItem(index);
    }

    @Override
    public View createView() {
        view = View.inflate(activity, LayoutIds.page_step_one, null);

        pager = (MyViewPager) view.findViewById(ViewIds.vp_step_one);

        setupPages();

        return view;
    }

    public StepOneOnePage getInputPage() {
        return inputPage;
    }

    public CountdownPage getCountdownPage() {
        return countdownPage;
    }

    public void submitConfig() {
        ((LC_DeviceAddActivity) activity).checkBindStatus();
    }

    public void setupPages() {
        ArrayList<BasePage> pages = new ArrayList<>();

        // The input page is kept across calls, while the hint and countdown pages are replaced
        // each time, so a CountdownPage fetched earlier is no longer the one in the pager.
        if (inputPage == null) {
            inputPage = new StepOneOnePage(activity);
        }

        pages.add(inputPage);

        hintPage = new PowerHintPage(activity);
        pages.add(hintPage);

        countdownPage = new CountdownPage(activity);
        pages.add(countdownPage);

        pager.setAdapter(new PageAdapter(pages));

        // nextButton is only assigned in createView, so the input page's view must already exist
        // here.
        inputPage.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. An empty serial shows a
                // toast, an empty password shows hint 1, and a trimmed password shorter than 8
                // shows hint 2; for example, "abc1234" (7 characters) gets hint 2.
                if (inputPage.snField.getText().toString().trim().length() == 0) {
                    ToastUtils.showToast(activity.getString(StringRes2.hint_number_empty));
                    return;
                }

                LC_DeviceAddActivity addActivity = ((LC_DeviceAddActivity) activity);

                if (inputPage.wifiPwdField.getText().toString().trim().length() == 0) {
                    addActivity.showInputHint(1);
                    return;
                }

                if (inputPage.wifiPwdField.getText().toString().trim().length() < 8) {
                    addActivity.showInputHint(2);
                    return;
                }

                StepOnePage.this.submitConfig();
            }
        });

        hintPage.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LC_DeviceAddActivity) activity).startWifiConfig();
                // Index 2 is the countdown page, the third page added above.
                pager.setCurrentItem(2);
                countdownPage.startCountdown();
            }
        });

    }

}
