/*
 * Shows the plugin screen with the shared base toolbar and an options menu whose help item opens
 * HelpActivity on a help page chosen by the device's country code.
 */
package cn.calvito.lskj.activity.leftmenu.plugin;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.device.Logger2;

import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.utils.AppHelper;

import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.mnclighting.smart.R;

public class PluginActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_plugin;
    }

    @Override
    protected void initView() {
        initByBaseToolbar(getString(R.string.app_plugin_title_txt));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the safe-center menu resource; its menu_safe_help item is the one the handler
        // below reacts to.
        getMenuInflater().inflate(R.menu.menu_safe_center, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Builds the plugin help page address with AppHelper's country code as the language
        // parameter and passes it under the "URL" extra. Every item, help or not, still goes on to
        // the superclass.
        if (itemId == R.id.menu_safe_help) {
            String language = AppHelper.getCountryCode();
            String url = "http://help.example/native/app/help/PluginHelp.php?language=" + language;
            Logger2.logDebug("url:" + url);
            Intent helpIntent = new Intent(this, HelpActivity.class);
            helpIntent.putExtra("URL", url);
            startActivity(helpIntent);
        }
        return super.onOptionsItemSelected(item);
    }
}
