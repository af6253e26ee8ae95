package com.lorreno.demo;

import com.mnclighting.smart.R;

/**
 * Styleable arrays of the camera module, backed by R.
 */
public class StyleableIds {
    public static final int[] StepView = R.styleable.StepView;
    public static final int StepView_stepNum = R.styleable.StepView_stepNum;
    public static final int StepView_stepCheck = R.styleable.StepView_stepCheck;
    public static final int StepView_stepContent = R.styleable.StepView_stepContent;
}
