/*
 * Base for the play fragments. It holds the play window, a main-looper handler and the loading and
 * replay-tip views, and offers helpers that switch between those views. showLoading hides the tip
 * and starts the spinner, while showErrorTip stops the spinner and shows the message; the int
 * overloads resolve a string resource first. mProgressDialog and mReplayTip are never assigned
 * here, so a subclass has to set them before these helpers run.
 */
package com.lorreno.demo.mediaplay.fragment;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreno.demo.common.ProgressDialog;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;

/**
 * Base of the play fragments: the play window, its loading view and the replay tip shown after
 * a stop or an error.
 */
public class MediaPlayFragment extends Fragment {
    protected LCOpenSDK_PlayWindow mPlayWin = new LCOpenSDK_PlayWindow();
    /**
     * Bound to the main looper, so work posted from any thread runs where views may be touched.
     */
    protected Handler mHander = new Handler(Looper.getMainLooper());
    protected ProgressDialog mProgressDialog;
    protected TextView mReplayTip;
    protected ViewGroup mSurfaceParentView;
    protected LCOpenSDK_EventListener listener;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards every configuration change, such as a rotation, to resetViews.
        resetViews(newConfig);
    }

    /**
     * Does nothing here; subclasses override it to lay out their views for the new configuration.
     */
    protected void resetViews(Configuration newConfig) {
    }

    public void showErrorTip(int resId) {
        showErrorTip(getString(resId));
    }

    public void showErrorTip(String msg) {
        mProgressDialog.stopLoading();
        mReplayTip.setText(msg);
        mReplayTip.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the tip first keeps a previous error from showing under the spinner.
     */
    public void showLoading(int resId) {
        mReplayTip.setVisibility(View.GONE);
        mProgressDialog.start(getString(resId));
    }

    public void toast(int resId) {
        // Needs the fragment to be attached, because getString and getActivity both depend on it.
        toast(getString(resId));
    }

    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
