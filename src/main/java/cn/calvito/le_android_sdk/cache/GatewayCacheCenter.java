/*
 * Keeps an in-memory map from a key to a list of gateway cache beans and mirrors each list as JSON
 * in preferences under "GwCache:" plus the key. addToCache converts the mode-1 gateways into
 * beans, merges them through updateCache and saves only when something changed. loadCache reads
 * the saved JSON back into the map, and getCachedGateways turns the mode-1 beans back into
 * GatewayInfo objects flagged as cache and TCP. syncCache merges the live LAN and cloud gateways,
 * then hands back to the application any cached powered gateway that is missing from both live
 * lists. currentKey, set by addToCache, is the key that removeCache and clearCache act on.
 */
package cn.calvito.le_android_sdk.cache;

import android.text.TextUtils;

import app.device.Logger2;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfoCacheBean;
import cn.calvito.tools.PrefsHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GatewayCacheCenter {

    private static GatewayCacheCenter instance;
    /**
     * Null until the first addToCache; while null, clearCache and removeCache do nothing.
     */
    private String currentKey;

    private HashMap<String, List<GatewayInfoCacheBean>> cacheMap = new HashMap<>();

    private GatewayCacheCenter() {

    }

    /**
     * Stamps the key into the bean through setUpdWifiSsdi so loadCache can put each saved bean
     * back under its own key.
     */
    private GatewayInfoCacheBean toCacheBean(String currentKey, GatewayInfo info) {
        GatewayInfoCacheBean bean = new GatewayInfoCacheBean();
        bean.setUpdWifiSsdi(currentKey);

        bean.setId(info.getId());
        bean.setIp(info.getIp());
        bean.setHasPower(info.isHasPower());
        bean.setTitle(info.getTitle());
        bean.setMac(info.getMac());
        bean.setStatus(info.getStatus());
        bean.setMode(info.getMode());
        bean.setRight_flag(info.getRight_flag());
        bean.setRefreshTime(info.getRefreshTime());
        bean.setVer(info.getVer());
        bean.setCurrenCloudState(info.getCurrenCloudState());
        return bean;
    }

    /**
     * Flags each rebuilt gateway as cached and TCP, and calls setV2Key only after all its fields
     * are set.
     */
    private List<GatewayInfo> toGatewayInfos(List<GatewayInfoCacheBean> cacheGwList) {
        List<GatewayInfo> gatewayInfos = new ArrayList<>();
        for (GatewayInfoCacheBean bean : cacheGwList) {
            GatewayInfo info = new GatewayInfo();

            info.setId(bean.getId());
            info.setIp(bean.getIp());
            info.setCache(true);
            info.setHasPower(bean.isHasPower());
            info.setTitle(bean.getTitle());
            info.setMac(bean.getMac());
            info.setStatus(bean.getStatus());
            info.setMode(bean.getMode());
            info.setRight_flag(bean.getRight_flag());
            info.setRefreshTime(bean.getRefreshTime());
            info.setVer(bean.getVer());
            info.setCurrenCloudState(bean.getCurrenCloudState());
            info.setTCP(true);
            info.setV2Key();
            gatewayInfos.add(info);
        }
        return gatewayInfos;
    }

    /**
     * Returns whether stored data changed. An unpowered bean is removed if present; a powered one
     * is appended if absent, or else replaced and reported changed only when its title or IP
     * differs. A new status with the same title and IP is therefore replaced but returns false.
     */
    private boolean updateCache(String key, GatewayInfoCacheBean bean) {
        List<GatewayInfoCacheBean> cachedBeans = cacheMap.get(key);
        if (cachedBeans == null) {
            cachedBeans = new ArrayList<>();
        }
        // 更新到缓存中
        int index = cachedBeans.indexOf(bean);

        boolean changed = false;
        if (!bean.isHasPower()) {
            if (index != -1) {
                Logger2.logDebug("jdoe 从缓存中删除：" + bean.getTitle());
                changed = true;
                cachedBeans.remove(bean);
            }
        } else {
            if (index == -1) {
                changed = true;
                cachedBeans.add(bean);
            } else {
                // 检测名称和IP有无变动
                if (!cachedBeans.get(index).getTitle().equals(bean.getTitle())) {
                    changed = true;
                }
                if (!cachedBeans.get(index).getIp().equals(bean.getIp())) {
                    changed = true;
                }
                cachedBeans.set(index, bean);
            }
        }
        // Put back every time, so a list newly made for an unseen key is registered even when
        // empty.
        cacheMap.put(key, cachedBeans);
        return changed;
    }

    public static GatewayCacheCenter getInstance() {
        if (instance == null) {
            instance = new GatewayCacheCenter();
        }
        return instance;
    }

    /**
     * Serializes the whole list for the key; does nothing if the key has no list.
     */
    private void saveCache(String key) {
        List<GatewayInfoCacheBean> cachedBeans = cacheMap.get(key);
        if (cachedBeans != null) {
            Gson gson = new Gson();
            String json = gson.toJson(cachedBeans);
            PrefsHelper.getInstance().put("GwCache:" + key, json);
            Logger2.logDebug("jdoe 保存缓存：" + key + "\n" + json);
        }
    }

    /**
     * Only mode-1 beans are returned; an unknown key gives an empty list.
     */
    public List<GatewayInfo> getCachedGateways(String key) {
        List<GatewayInfoCacheBean> gatewayInfos = cacheMap.get(key);
        List<GatewayInfoCacheBean> gatewayInfoCacheBeanList = new ArrayList<>();

        if (gatewayInfos != null) {
            for (GatewayInfoCacheBean bean : gatewayInfos) {
                if (bean.getMode() == 1) {
                    gatewayInfoCacheBeanList.add(bean);
                }
            }
        }
        return new ArrayList<>(toGatewayInfos(gatewayInfoCacheBeanList));
    }

    /**
     * Removes only the saved preferences entry; cacheMap keeps its entries, so getCachedGateways
     * still returns them.
     */
    public void clearCache() {
        if (currentKey != null)
            PrefsHelper.getInstance().remove("GwCache:" + currentKey);
    }

    /**
     * Matches by id rather than by bean equality, removes the first match under currentKey and
     * saves at once.
     */
    public void removeCache(GatewayInfo gatewayInfo) {
        Logger2.logDebug("jdoe removeCache");
        List<GatewayInfoCacheBean> gatewayInfos;
        if (currentKey != null) {
            gatewayInfos = cacheMap.get(currentKey);
            if (gatewayInfos != null) {
                // 更新到缓存中
                GatewayInfoCacheBean deleteBean = null;
                for (GatewayInfoCacheBean gatewayInfoCacheBean : gatewayInfos) {
                    if (gatewayInfoCacheBean.getId().equals(gatewayInfo.getId())) {
                        deleteBean = gatewayInfoCacheBean;
                        break;
                    }
                }
                if (deleteBean != null) {
                    gatewayInfos.remove(deleteBean);
                    cacheMap.put(currentKey, gatewayInfos);
                    saveCache(currentKey);
                }
            }
        }
    }

    /**
     * currentKey is set even for an empty list; gateways whose mode is not 1 are skipped, and at
     * most one save happens, after the loop.
     */
    public void addToCache(String key, List<GatewayInfo> gatewayInfos) {
        boolean needSave = false;
        Logger2.logDebug("jdoe 添加到缓存中：addToCacheByGwList");
        currentKey = key;
        for (GatewayInfo gwInfo : gatewayInfos) {
            if (gwInfo.getMode() == 1) {
                boolean changed = updateCache(key, toCacheBean(key, gwInfo));
                if (!needSave) {
                    if (changed) {
                        needSave = true;
                    }
                }
            }
        }
        if (needSave) {
            saveCache(key);
        }
    }

    /**
     * Skips when the stored string equals "unKown". Each bean goes under the key stored inside it,
     * not the argument; unpowered beans are dropped by updateCache, and nothing is saved back.
     */
    public void loadCache(String key) {
        String cache = PrefsHelper.getInstance().getString("GwCache:" + key);
        if (!"unKown".equals(cache)) {
            Type type = new TypeToken<ArrayList<GatewayInfoCacheBean>>() {
            }.getType();
            Gson gson = new Gson();
            List<GatewayInfoCacheBean> gatewayInfos = gson.fromJson(cache, type);
            for (GatewayInfoCacheBean bean : gatewayInfos) {
                updateCache(bean.getUpdWifiSsdi(), bean);
            }
            Logger2.logDebug("jdoe 加载缓存：" + key + "\n" + cache);
        }
    }

    /**
     * A null or empty tag does nothing. Cached gateways missing from both live lists, checked with
     * GatewayInfo equality, are saved back into the application only if they have power.
     */
    public void syncCache(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            List<GatewayInfo> allGateways = new ArrayList<>();
            allGateways.addAll(SdkApplication.instance.getLanGateways());
            allGateways.addAll(SdkApplication.instance.getCloudGateways());
            addToCache(tag, allGateways);
            List<GatewayInfo> cachedGateways = getCachedGateways(tag);
            for (GatewayInfo bean : cachedGateways) {
                if (!SdkApplication.instance.getLanGateways().contains(bean)
                        && !SdkApplication.instance.getCloudGateways().contains(bean)) {
                    Logger2.logDebug("jdoe 从缓存中添加：" + bean.getTitle());
                    if (bean.isHasPower()) {
                        bean.setCache(true);
                        SdkApplication.getInstance().saveGateway(bean);
                    }
                }
            }
        }
    }
}
