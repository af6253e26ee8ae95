/*
 * Turns one keyboard password row into multi-line share text. buildShareText feeds the row's type,
 * password and times into a ShareTextBuilder, whose setters each store a labelled line from the
 * app string resources. toString joins those lines in a fixed order and skips any that were never
 * set. The lock name comes from the current key held by TTLockSDKManger.
 */
package cn.calvito.ttlock.time;

import android.text.TextUtils;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.ttlock.ArrayIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.model.PwdAllBean;

import java.util.Date;

public class PwdShareText {
    static class ShareTextBuilder {
        public void setEndTime(long time, int kind) {
            // Types 5 and up print only the hour from Date.getHours in the device time zone, so a
            // time of 14:35 shows as "14:00".
            if (kind >= 5) {
                Date date = new Date(time);
                endTime = SdkApplication.getInstance().getString(StringResources.tt_share_pwd_endtime) + date.getHours() + ":00" + "\n";
            } else {
                endTime = SdkApplication.getInstance().getString(StringResources.tt_share_pwd_endtime) + TimeFormatter.formatDateTimeShort(time) + "\n";
            }
        }

        public ShareTextBuilder() {

        }

        private String password;
        private String startTime;
        private String endTime;
        private String kind;
        private String name;


        public void setKind(int type) {
            // the type is a 1-based index into the tt_pwd_kind array
            String[] typeArray = SdkApplication.getInstance().getResources().getStringArray(ArrayIds.tt_pwd_kind);
            // A type past the array end leaves kind null, so toString drops the kind line. The
            // type must still be at least 1 to keep the index from going negative.
            if ((type - 1) < typeArray.length) {
                kind = SdkApplication.getInstance().getString(StringResources.tt_share_pwd_kind) + typeArray[type - 1] + "\n";
            }
        }


        private String orEmpty(String text) {
            return TextUtils.isEmpty(text) ? "" : text;
        }

        public void setName(String name) {
            // The description string follows the name with no trailing newline, so it ends the
            // share text.
            this.name = SdkApplication.getInstance().getString(StringResources.tt_share_pwd_name) + name + "\n" + SdkApplication.getInstance().getString(StringResources.tt_share_pwd_desc);
        }

        public void setStartTime(long time, int kind) {
            if (kind >= 5) {
                Date date = new Date(time);
                startTime = SdkApplication.getInstance().getString(StringResources.tt_share_pwd_starttime) + date.getHours() + ":00" + "\n";
            } else {
                startTime = SdkApplication.getInstance().getString(StringResources.tt_share_pwd_starttime) + TimeFormatter.formatDateTimeShort(time) + "\n";
            }
        }


        public void setPassword(String password) {
            this.password = SdkApplication.getInstance().getString(StringResources.tt_share_pwd_pwd) + password + "\n";
        }


        @Override
        public String toString() {
            // orEmpty turns unset (null) parts into "", so the output order is always password,
            // start, end, kind, name, whatever order the setters were called in.
            String all = orEmpty(password) + orEmpty(startTime);

            all = all + orEmpty(endTime);
            all = all + orEmpty(kind);
            all = all + orEmpty(name);
            return all;

        }
    }

    public static String buildShareText(PwdAllBean.ListBean data) {
        ShareTextBuilder builder = new ShareTextBuilder();
        builder.setKind(data.getKeyboardPwdType());
        builder.setPassword(data.getKeyboardPwd());
        builder.setStartTime(data.getStartDate(), data.getKeyboardPwdType());
        // An end time is added only for type 3 or for 5 and up, so type 2 yields only the
        // password, start, kind and name lines.
        if (data.getKeyboardPwdType() == 3 || data.getKeyboardPwdType() >= 5) {
            builder.setEndTime(data.getEndDate(), data.getKeyboardPwdType());
        }
        builder.setName(TTLockSDKManger.getInstance().curKey.getLockName());
        return builder.toString();
    }


}
