/*
 * Minimal activity that shows the B9 infrared layout and sets up no views or listeners of its own.
 */
package cn.calvito.lskj.activity.security.infrared;

import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.mnclighting.smart.R;

public class InfraredB9Activity extends BaseAppCompatActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_infrared_b9;
    }

    @Override
    protected void initView() {

    }
}
