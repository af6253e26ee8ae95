/*
 * Once the base detail activity hands over the inflated root view, looks up the QR image and hint
 * text views and keeps them in public fields so that other code can fill them.
 */
package cn.calvito.lskj.activity.detils.share;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.mnclighting.smart.R;

public class QrShareView extends BaseDetailActivity {
    public ImageView qrImage;
    public TextView hintView;

    @Override
    protected void onContentInflated(View rootView) {
        qrImage = rootView.findViewById(R.id.sharePre_activity_img);
        hintView = rootView.findViewById(R.id.sharePre_activity_hint);
        TextView tvTime = rootView.findViewById(R.id.tv_left_time);
        Button btnReGet = rootView.findViewById(R.id.btn_re_get);
    }
}
