/*
 * Shows the customer-service screen: the base activity inflates the returned layout, then initView
 * sets up the shared toolbar with its title.
 */
package cn.calvito.moduls_device_obrorio.activity.feekback;

import app.ui.ids.LayoutRes2;

import com.calvito.lskj_base.base.BaseAppCompatActivity;

public class WpFeekBackActivity extends BaseAppCompatActivity {

  @Override
  protected int getLayoutResId() {
    return LayoutRes2.wp_activity_feekback;
  }

  @Override
  protected void initView() {
    initByBaseToolbar("客服服务");

  }
}
