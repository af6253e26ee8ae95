/*
 * Builds recommended-scene cards from four parallel resources matched by index: the recom_title
 * and recom_content string arrays, an icon array and a banner array. configureRecom gives each
 * card a fresh DeviceInfo and scene flags chosen by a type number. Both public methods pass the
 * card's array index as that type, so a card's lighting preset is fixed by its position in the
 * arrays. getRecomScenes returns two fixed entries taken from indices 1 and 11, while
 * getAllRecomScenes returns one card per title.
 */
package cn.calvito.lskj.utils;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.base.SceneRecomBean;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class SceneRecomProvider {
    /**
     * Fills the given bean in place and returns the same instance. Every DeviceInfo starts with
     * status "02" and only the fields its case sets; type 4 replaces the status with "01" and sets
     * no brightness. A type outside 0 to 12 matches no case, so the bean gets status "02" alone
     * and keeps its existing time type and music flag. Example: type 1 gives brightness 700, CCT
     * 4700, time type 1 and no music.
     */
    private static SceneRecomBean configureRecom(SceneRecomBean sceneRecomBean, int type) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setStatus("02");
        switch (type) {
            case 0:
                deviceInfo.setBrightness(50);
                sceneRecomBean.setTimeType(0);
                sceneRecomBean.setHasMusic(false);

                break;
            case 1:
                deviceInfo.setBrightness(700);
                deviceInfo.setCCT(4700);
                sceneRecomBean.setHasMusic(false);
                sceneRecomBean.setTimeType(1);
                break;
            case 2:
                deviceInfo.setBrightness(200);
                sceneRecomBean.setHasMusic(false);
                sceneRecomBean.setTimeType(0);
                break;
            case 3:
                deviceInfo.setBrightness(700);
                deviceInfo.setCCT(4700);
                sceneRecomBean.setHasMusic(false);
                sceneRecomBean.setTimeType(0);
                break;
            case 4:
                deviceInfo.setStatus("01");
                sceneRecomBean.setHasMusic(false);
                sceneRecomBean.setTimeType(1);
                break;
            case 5:
                deviceInfo.setBrightness(700);
                sceneRecomBean.setHasMusic(true);
                sceneRecomBean.setTimeType(0);
                break;
            case 6:
                deviceInfo.setBrightness(5);
                deviceInfo.setCCT(3400);
                sceneRecomBean.setHasMusic(false);
                sceneRecomBean.setTimeType(3);
                break;
            case 7:
                deviceInfo.setBrightness(300);
                deviceInfo.setCCT(3400);
                sceneRecomBean.setHasMusic(false);
                sceneRecomBean.setTimeType(3);
                break;
            case 8:
                deviceInfo.setBrightness(300);
                sceneRecomBean.setHasMusic(false);
                sceneRecomBean.setTimeType(0);
                break;
            case 9:
                deviceInfo.setBrightness(700);
                deviceInfo.setCCT(4700);
                sceneRecomBean.setHasMusic(false);
                sceneRecomBean.setTimeType(3);
                break;
            case 10:
                deviceInfo.setBrightness(1000);
                deviceInfo.setCCT(5000);
                // Only type 10 sets the light flag; every other case leaves it at the
                // SceneRecomBean default.
                sceneRecomBean.setHasLight(true);
                sceneRecomBean.setHasMusic(false);
                sceneRecomBean.setTimeType(3);
                break;
            case 11:
                deviceInfo.setBrightness(500);
                deviceInfo.setCCT(4700);
                sceneRecomBean.setHasMusic(true);
                sceneRecomBean.setTimeType(3);
                break;
            case 12:
                deviceInfo.setBrightness(100);
                deviceInfo.setCCT(3400);
                sceneRecomBean.setHasMusic(true);
                sceneRecomBean.setTimeType(3);
                break;
        }
        sceneRecomBean.setDeviceInfo(deviceInfo);
        return sceneRecomBean;
    }

    public static List<SceneRecomBean> getRecomScenes() {
        // The two-entry icon and banner arrays are read at 0 and 1 here, while titles and contents
        // are read at 1 and 11, so both string arrays need at least 12 entries.
        int[] iconRes = new int[]{R.drawable.btn_home_a, R.drawable.btn_gm_a};
        int[] recomRes = new int[]{R.drawable.banner_home, R.drawable.banner_gm};
        String[] title = SdkApplication.getInstance().getResources().getStringArray(R.array.recom_title);
        String[] content = SdkApplication.getInstance().getResources().getStringArray(R.array.recom_content);
        List<SceneRecomBean> list = new ArrayList<>();
        SceneRecomBean sceneRecomBean = new SceneRecomBean();
        sceneRecomBean.setTitle(title[1]);
        sceneRecomBean.setContent(content[1]);
        sceneRecomBean.setIconResId(iconRes[0]);
        sceneRecomBean.setRecomImgResId(recomRes[0]);
        // The type passed equals the string index, matching how getAllRecomScenes pairs them.
        sceneRecomBean = configureRecom(sceneRecomBean, 1);
        list.add(sceneRecomBean);

        sceneRecomBean = new SceneRecomBean();
        sceneRecomBean.setTitle(title[11]);
        sceneRecomBean.setContent(content[11]);
        sceneRecomBean.setIconResId(iconRes[1]);
        sceneRecomBean.setRecomImgResId(recomRes[1]);
        sceneRecomBean = configureRecom(sceneRecomBean, 11);
        list.add(sceneRecomBean);
        return list;
    }

    public static List<SceneRecomBean> getAllRecomScenes() {
        int[] iconRes = new int[]{R.drawable.btn_movie_a, R.drawable.btn_home_a, R.drawable.btn_romantic_a,
                R.drawable.btn_receive_a, R.drawable.btn_leave_a, R.drawable.btn_birthday_a,
                R.drawable.btn_small_a, R.drawable.btn_suckle_a, R.drawable.btn_party_a, R.drawable.btn_journey_a,
                R.drawable.btn_read_a, R.drawable.btn_gm_a, R.drawable.btn_sleep_a};
        int[] recomRes = new int[]{R.drawable.banner_movie, R.drawable.banner_home, R.drawable.banner_romantic,
                R.drawable.banner_receive, R.drawable.banner_leave, R.drawable.banner_birthday,
                R.drawable.banner_small, R.drawable.banner_suckle, R.drawable.banner_party,
                R.drawable.banner_safe, R.drawable.banner_read,
                R.drawable.banner_gm, R.drawable.banner_sleep};
        String[] title = SdkApplication.getInstance().getResources().getStringArray(R.array.recom_title);
        String[] content = SdkApplication.getInstance().getResources().getStringArray(R.array.recom_content);
        List<SceneRecomBean> list = new ArrayList<>();
        // The loop runs over the title count, so recom_content needs at least as many entries, and
        // the 13-entry icon and banner arrays bound it at 13. A longer title array makes
        // iconRes[i] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < title.length; i++) {
            SceneRecomBean sceneRecomBean = new SceneRecomBean();
            sceneRecomBean.setTitle(title[i]);
            sceneRecomBean.setContent(content[i]);
            sceneRecomBean.setIconResId(iconRes[i]);
            sceneRecomBean.setRecomImgResId(recomRes[i]);
            // Index i doubles as the preset type, so 13 titles use each case from 0 to 12 once.
            sceneRecomBean = configureRecom(sceneRecomBean, i);
            list.add(sceneRecomBean);
        }
        return list;
    }
}
