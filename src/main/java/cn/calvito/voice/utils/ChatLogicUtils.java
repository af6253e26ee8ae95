/*
 * Answers a small set of spoken phrases locally. chatWithWords tries the keyword repliers built by
 * initList, then fixed farewell, time and capability phrases, and speaks the first reply that
 * matches through SpeakUtils. It returns true when it answered and false when the text must be
 * handled elsewhere.
 */
package cn.calvito.voice.utils;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.voice.StringResources;
import cn.calvito.voice.command.RandomReplier;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatLogicUtils {
    private static List<RandomReplier> chatLogicBeanList;

    /**
     * 查找是否有与关键字匹配的回复
     */
    public static boolean chatWithWords(String txt) {
        boolean isFloatVoice = PrefsHelper.getInstance().getBoolean("VOICE_IS_WAKE_UP_MODE");
        // The replier list is built on first use and kept for later calls.
        if (chatLogicBeanList == null) {
            initList();
        }
        // Repliers are tried in insertion order, so the exit keyword wins over the greeting when
        // both appear.
        for (RandomReplier replierBean : chatLogicBeanList) {
            if (replierBean.matchesKeyword(txt)) {
                replierBean.speak();
                return true;
            }
        }
        if (txt.contains(getString(StringResources.voice_bye_1)) || txt.contains(getString(StringResources.voice_bye_2))
                || txt.contains(getString(StringResources.voice_bye_3))) {
            // The number is the message code that SpeakUtils sends to its handler when playback
            // finishes.
            SpeakUtils.getInstance().speakAndShow(getString(StringResources.voice_said_bye), 300);
            return true;
        } else if (isFloatVoice && txt.contains(getString(StringResources.voice_bye_4))) {
            SpeakUtils.getInstance().speakAndShow(getString(StringResources.voice_said_bye), 300);
            return true;
        } else if (txt.contains("时间") || txt.contains("几点")) {
            Date date = new Date();
            // Minutes are not padded, so at 9:05 the reply reads 现在是:9点5分.
            SpeakUtils.getInstance().speakAndShow("现在是:" + date.getHours() + "点" + date.getMinutes() + "分", 200);
            return true;
        } else if ((txt.contains("你") || txt.contains("小乐")) && (txt.contains("能干嘛") || txt.contains("能干啥") || txt.contains("做什么")
                || txt.contains("做啥") || txt.contains("会什么") || txt.contains("会啥") || txt.contains("会干啥")
                || txt.contains("能干什么"))) {
            SpeakUtils.getInstance().speakAndShow("我能帮您控制家电，例如灯具，智能开关和窗帘等", 200);
            return true;
        }
        return false;
    }

    private static String getString(int resId) {
        return SdkApplication.getInstance().getString(resId);
    }

    private static void initList() {
        chatLogicBeanList = new ArrayList<>();

        // 退出
        RandomReplier exitReplier = new RandomReplier(300);
        exitReplier.getKeywords().add(getString(StringResources.voice_exit));
        exitReplier.getReplies().add(getString(StringResources.voice_said_bye));
        chatLogicBeanList.add(exitReplier);

        // 问候
        RandomReplier helloReplier = new RandomReplier(200);
        helloReplier.getKeywords().add(getString(StringResources.voice_hello));
        helloReplier.getReplies().add(getString(StringResources.voice_hello_an));
        helloReplier.getReplies().add(getString(StringResources.voice_hello_an_2));
        chatLogicBeanList.add(helloReplier);
    }
}
