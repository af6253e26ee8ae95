/*
 * A header fragment with one image button that is shown only while the SDK has a non-empty current
 * key. onCreateView picks the click receiver, preferring a parent fragment that implements
 * HeadClickListener over the activity, and then sets the button's visibility. updateChargeButton
 * can be called again later to re-check the key. When it shows the button, it attaches a handler
 * that forwards clicks to the receiver, if one was found.
 */
package cn.calvito.lskj.fragment.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.mnclighting.smart.R;

public class HeadFragment extends Fragment {

    private ImageView chargeButton;
    private HeadClickListener headClickListener;

    public interface HeadClickListener {
        void onHeadClick();
    }

    /**
     * Must be called after onCreateView, because chargeButton is null before then.
     */
    public void updateChargeButton(){
        if(SdkApplication.getInstance().getCurrentKey() == null || SdkApplication.getInstance().getCurrentKey().equals("")){
            chargeButton.setVisibility(View.GONE);
        }else {
            chargeButton.setVisibility(View.VISIBLE);
            chargeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(headClickListener != null){
                        headClickListener.onHeadClick();
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_head_normal, null);
        chargeButton = (ImageView) view.findViewById(R.id.btn_charge_to_camera);
        if (getParentFragment() instanceof HeadClickListener) {
            headClickListener = (HeadClickListener) getParentFragment();
        } else if (getActivity() instanceof HeadClickListener) {
            headClickListener = (HeadClickListener) getActivity();
        }
        updateChargeButton();
        return view;
    }
}
