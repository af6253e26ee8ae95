/*
 * Holds the selected site and the session's cached data. The site code and title are static fields
 * backed by preferences: saveSite writes both places, and loadSite copies stored values back into
 * the fields. One lazily created instance keeps the token and the latest filter and home data.
 * Setting either data item posts a tagged event so that listeners can re-read it through the
 * getters.
 */
package app.ui.ids;

import android.content.Context;
import android.text.TextUtils;

import app.device.Logger2;
import com.calvito.lskj_base.event.TaggedEvent;
import com.calvito.lskj_base.event.EventBus;

import cn.calvito.moduls_device_obrorio.bean.WpFilterInfoBean;
import cn.calvito.moduls_device_obrorio.bean.WpHomeInfoBean;
import cn.calvito.tools.PrefsHelper;

public class SiteManager {
    private static SiteManager instance;
    /**
     * Default code, kept until saveSite or loadSite replaces it.
     */
    public static String siteCode = "site008";
    public static String siteTitle = "\u9009\u62e9\u7ad9\u70b9";
    private WpFilterInfoBean.DataBeanX filter;
    private WpHomeInfoBean.DataBean home;
    private String token;


    /**
     * Writes the preferences and then the fields, so a later loadSite restores this same pair.
     */
    public static void saveSite(String title, String code) {
        PrefsHelper.getInstance().put("WEBSITE", code);
        PrefsHelper.getInstance().put("WEBSITE_TITLE", title);
        siteTitle = title;
        siteCode = code;
    }

    private SiteManager() {
    }

    public static SiteManager getInstance() {
        if (instance == null) {
            instance = new SiteManager();
        }
        return instance;
    }

    public WpFilterInfoBean.DataBeanX getFilter() {
        return this.filter;
    }

    /**
     * Once a code is found, the title is taken from preferences without a check of its own.
     */
    public void loadSite(Context context) {
        String website = PrefsHelper.getInstance().getString("WEBSITE");
        // "unKown" marks that no site has been stored yet
        if (!website.equals("unKown")) {
            siteTitle = PrefsHelper.getInstance().getString("WEBSITE_TITLE");
            siteCode = website;
            Logger2.logDebug("[加载website]" + website);
        }
    }


    public void setFilter(WpFilterInfoBean.DataBeanX filterInfo) {
        // The field is assigned before the event is posted, so a listener that calls getFilter on
        // FILTER_REFRESH sees the new value.
        this.filter = filterInfo;
        EventBus.getInstance().notifyChange(new TaggedEvent("FILTER_REFRESH", null));
    }

    public void setHome(WpHomeInfoBean.DataBean homeInfo) {
        this.home = homeInfo;
        EventBus.getInstance().notifyChange(new TaggedEvent("HOME_REFRESH", null));
    }

    public void setToken(String token) {
        this.token = token;
    }

    public WpHomeInfoBean.DataBean getHome() {
        return this.home;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * False for both a null and an empty token.
     */
    public boolean hasToken() {
        return !TextUtils.isEmpty(this.token);
    }
}
