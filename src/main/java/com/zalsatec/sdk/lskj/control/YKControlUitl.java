/*
 * Takes a parsed voice command, picks the target remote and sends the matching key. controlRemote
 * sorts candidate commands, resolves the best one's device name to a MyRemoteControlEntry, checks
 * that the entry's Gizwits device is known and online, then either sends a learned key directly or
 * hands the operation to YKAirYKControl, TvKeySender or FanKeySender by RcDevice type id. When a
 * "kongtiao" request matches several stored remotes, it returns a question and keeps the command
 * in pendingState, pendingOperation and pendingNames; a later call with no commands whose text
 * contains one of those names completes the original command on that remote.
 */
package com.zalsatec.sdk.lskj.control;

import android.content.Context;

import app.res2.StringIds;

import com.zalsatec.sdk.lskj.db.DaoHelper;

import app.res2.nlp.ControlCallback;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvito.lskj_base.helper.VoiceAnnouncer;
import com.calvito.lskj_base.command.Codes;
import com.calvito.lskj_base.command.parse.ParseResult;
import com.yaokan.sdk.wifi.DeviceController;
import com.yaokan.sdk.wifi.listener.IDeviceControllerListener;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * YKControlUitl
 *
 * 通过指令解析出对应的设备，然后调用sdk的发送方法
 */
public class YKControlUitl {
    /**
     * controlRemote reads and writes the pending fields through this static reference, so that
     * state is shared no matter which instance it is called on.
     */
    private static YKControlUitl instance = null;
    /**
     * Static and overwritten by every constructor call; since getInstance constructs only once,
     * later contexts passed to it are ignored.
     */
    private static Context appContext = null;
    /**
     * The command and its operation saved while the user is asked to pick one of several remotes;
     * restored and cleared when the reply arrives.
     */
    private ControlCallback.CommandParams pendingState;
    private String pendingOperation;
    /**
     * Names offered in that question; a later reply must contain one of them as a substring of its
     * text.
     */
    private List<String> pendingNames = new ArrayList<>();

    public YKControlUitl(Context context) {
        appContext = context;
    }

    public static YKControlUitl getInstance(Context context) {
        if (instance == null) {
            instance = new YKControlUitl(context);
        }
        return instance;
    }

    /**
     * 根据解析出来的指令参数，调用控制逻辑
     */
    public ParseResult controlRemote(ControlCallback.CachedRemote remote){
        if(remote==null){
            return new ParseResult(false);
        }

        boolean useCached = false;
        List<ControlCallback.CommandParams> commands = remote.getCommands();
        String name = "";
        // With no commands, the call can only succeed as a reply to an earlier question: the first
        // pending name found inside the raw text selects the remote, e.g. pendingNames ["A","B"]
        // and text "the B one" picks "B".
        if(commands.size() == 0){
            for (String pendingName : instance.pendingNames) {
                if (remote.getText().contains(pendingName)) {
                    name = pendingName;
                    useCached = true;
                    break;
                }
            }
            if(!useCached){
                return new ParseResult(false);
            }
        }

        // Orders candidates best first: more params wins; with equal counts, the longer value of
        // the first key containing "name" wins, e.g. "living room lamp" (16 chars) ahead of "lamp"
        // (4). Any exception from sorting is printed and the list is used in whatever order it is
        // left.
        if(commands.size()>1){
            try {
                // 排序，优先控制名字更长的设备
                Collections.sort(commands, new Comparator<ControlCallback.CommandParams>() {
                    @Override
                    public int compare(ControlCallback.CommandParams o1, ControlCallback.CommandParams o2) {
                        if (o1 == null && o2 == null) {
                            return 0;
                        }
                        if (o1 == null) {
                            return -1;
                        }
                        if (o2 == null) {
                            return 1;
                        }
                        int order = 0;
                        if (o1.getParams().size() > o2.getParams().size()) {
                            return -1;
                        } else {
                            if (o1.getParams().size() == o2.getParams().size()) {
                                String name1 = "";
                                String name2 = "";
                                List<String> keys1 = new ArrayList<>(o1.getParams().keySet());
                                for (String key : keys1) {
                                    if (key.contains("name")) {
                                        name1 = o1.getParams().get(key);
                                        break;
                                    }
                                }
                                List<String> keys2 = new ArrayList<>(o2.getParams().keySet());
                                for (String key : keys2) {
                                    if (key.contains("name")) {
                                        name2 = o2.getParams().get(key);
                                        break;
                                    }
                                }
                                // name1 and name2 start as "" and are null only when the map holds
                                // null for the matched key; a null name sorts after a non-null
                                // one.
                                if (name1 == null && name2 == null) {
                                    return 0;
                                }
                                if (name1 == null) {
                                    return 1;
                                }
                                if (name2 == null) {
                                    return -1;
                                }
                                if (name1.length() > name2.length()) {
                                    return -1;
                                } else {
                                    if (name1.length() == name2.length()) {
                                        return 1;
                                    }
                                }
                                return order;
                            }
                        }
                        return order;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MyRemoteControlEntry myRemoteControlEntry = null;
        ControlCallback.CommandParams bestParams;
        String operation;
        String matchedStateValue = "";

        if(!useCached) {
            // Only the first sorted command is acted on; the rest are dropped.
            bestParams = remote.getCommands().get(0);
            //根据最优指令中的设备名从缓存中获取对应的遥控器
            operation = bestParams.getOperation();
            // The first key in nameKeys with a non-null value decides the device name, and that
            // value is looked up in remotesByName.
            for (String stateKey : ControlCallback.getInstance().nameKeys) {
                String stateCtrl = bestParams.getParams().get(stateKey);
                if ((stateCtrl == null)) {
                } else {
                    matchedStateValue = stateCtrl;
                    myRemoteControlEntry = ControlCallback.getInstance().remotesByName.get(stateCtrl);
                    break;
                }
            }
            if (myRemoteControlEntry == null) {
                // An unmatched "kongtiao" value falls back to every stored entry whose type equals
                // Codes.seven; any other unmatched name fails.
                if (matchedStateValue != null && matchedStateValue.equals("kongtiao")) {
                    List<MyRemoteControlEntry> rcList = DaoHelper.getInstance(null).getDaoSession().getMyRemoteControlEntryDao().loadAll();
                    if (rcList == null) {
                        return new ParseResult(false);
                    }
                    if (rcList.size() <= 0) {
                        return new ParseResult(false);
                    }
                    StringBuffer question = new StringBuffer();
                    int count = 0;
                    for (MyRemoteControlEntry item : rcList) {
                        if (item.getType() != null &&
                                item.getType().intValue() == Codes.seven) {
                            myRemoteControlEntry = item;
                            count++;
                            instance.pendingNames.add(item.getName());
                            // Each name is prefixed with "、", so for A and B question reads "、A、B"
                            // and substring(1) below yields "A、B".
                            question.append("、" + item.getName());
                        }
                    }
                    // With exactly one match that entry is used straight away; with several, the
                    // command and operation are parked and the question is returned as a
                    // successful result; with none the call fails.
                    if (count == 1) {
                        instance.pendingNames.clear();
                    } else {
                        if (count > 0) {
                            instance.pendingState = bestParams;
                            // pendingOperation stores the operation string, which is restored on
                            // the reply.
                            instance.pendingOperation = operation;
                            ParseResult result = new ParseResult(true);
                            result.setText(appContext.getString(StringIds.yk_more_info_please_select_one) + question.substring(1).toString());
                            return result;
                        } else {
                            return new ParseResult(false);
                        }
                    }
                } else {
                    return new ParseResult(false);
                }
            } else {
                // A direct match cancels any question still pending.
                instance.pendingState = null;
                instance.pendingOperation = null;
                instance.pendingNames.clear();
            }
        }else{
            // Reply path: the chosen name must still be in remotesByName, then the parked command
            // and operation replace the empty command list.
            myRemoteControlEntry = ControlCallback.getInstance().remotesByName.get(name);
            if(myRemoteControlEntry == null){
                return new ParseResult(false);
            }
            bestParams = instance.pendingState;
            operation = instance.pendingOperation;
            instance.pendingNames.clear();
            instance.pendingState = null;
            instance.pendingOperation = null;
        }

        // A missing or offline device still returns a successful result, carrying a message for
        // the user instead of sending anything.
        GizDeviceRegistry deviceRegistry = GizDeviceRegistry.getInstance(appContext);
        GizWifiDevice myDevice = deviceRegistry.deviceMap.get(myRemoteControlEntry.getMac());
        if (myDevice == null) {
            //设备不存在
            return new ParseResult(true,appContext.getString(StringIds.yk_little_apple_not_exist));
        }
        if(!deviceRegistry.isOnline(myDevice.getNetStatus())){
            return new ParseResult(true,appContext.getString(StringIds.yk_little_apple_offline_check_power));
        }
        // A new controller is built on every call; its listener callbacks take no action.
        DeviceController myDeviceController = new DeviceController(appContext, myDevice, new IDeviceControllerListener() {
            @Override
            public void didGetHardwareInfo(GizWifiErrorCode error, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
            }

            @Override
            public void didSetCustomInfo(GizWifiErrorCode error, GizWifiDevice device) {
            }

            @Override
            public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {

                switch (device.getNetStatus()) {
                    case GizDeviceOffline:
                        break;
                }
            }
        });
        // 学习型遥控器：按学习的按键名发送
        if (myRemoteControlEntry.getType() != null
                && (myRemoteControlEntry.getType().intValue() == RemoteHelper.defaultType
                || myRemoteControlEntry.getType().intValue() == 18
                || myRemoteControlEntry.getType().intValue() == 19)) {

            // For learned remotes (type RemoteHelper.defaultType, 18 or 19) the "study" param is
            // matched against studyKey, a JSON object of key name to code parsed in its stored
            // order.
            String study = bestParams.getParams().get("study");
            Type type = new TypeToken<LinkedHashMap<String, String>>() {}.getType();
            String sendKey = null;
            String studyName = null;
            LinkedHashMap<String,String> map = new Gson().fromJson(myRemoteControlEntry.getStudyKey(), type);
            if (map != null) {
                // The first entry whose encoded name equals study wins, and studyName then holds
                // that entry's raw key name for the announcement.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    studyName = entry.getKey();
                    // Each learned key name is passed through TextCodec.encode before being compared with
                    // the "study" param.
                    String encodedKey = codec.text.TextCodec.encode(entry.getKey(), "");
                    if (study != null && study.equals(encodedKey)) {
                        sendKey = entry.getValue();
                        break;
                    }
                }

                // No match, including an empty studyKey map, means nothing was sent and the call
                // fails.
                if (sendKey == null) {
                    return new ParseResult(false);
                } else {
                    // Entries whose rid is "315" go out through send433; all others through
                    // sendCMD.
                    if ("315".equals(myRemoteControlEntry.getRid())) {
                        myDeviceController.send433(sendKey);
                    } else {
                        myDeviceController.sendCMD(sendKey);
                    }
                    VoiceAnnouncer.announcement = "[" + SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]" + myRemoteControlEntry.getName() + studyName;
                    return new ParseResult(true);
                }
            } else {
                return new ParseResult(false);
            }
        }
        // Non-learned remotes dispatch by RcDevice type id; each sender is rebound only when the
        // entry name differs from the one it holds, so with a matching name the controller built
        // above is not passed on and the earlier one is reused.
        final com.yaokan.sdk.model.RcDevice rcDevice = RemoteHelper.getRemoteControl(myRemoteControlEntry);
        if(rcDevice==null){
            return new ParseResult(false);
        }
        if(rcDevice.gettId()==7){
            if(
            YKAirYKControl.getInstance().remoteControlEntry == null
                    ||
                            !YKAirYKControl.getInstance().remoteControlEntry.getName().equals(myRemoteControlEntry.getName())
            ){
                YKAirYKControl.getInstance().init(myRemoteControlEntry, myDeviceController);
            }
                            YKAirYKControl.getInstance().dispatchCommand(operation, bestParams);


        }else if(rcDevice.gettId() == Codes.two ||
                rcDevice.gettId() == Codes.one ||
                rcDevice.gettId() == Codes.ten ||
                rcDevice.gettId() == Codes.three){
            if(
                    TvKeySender.getInstance().remoteEntry == null ||
                            !TvKeySender.getInstance().remoteEntry.getName().equals(myRemoteControlEntry.getName()) ){
                TvKeySender.getInstance().bind(myRemoteControlEntry,myDeviceController);
            }
            TvKeySender.getInstance().sendKey(operation, bestParams);
        }else if(rcDevice.gettId() == Codes.six){
            //风扇
            if(
                    FanKeySender.getInstance().currentEntry == null ||
                            !FanKeySender.getInstance().currentEntry.getName().equals(myRemoteControlEntry.getName()) ){
                FanKeySender.getInstance().bind(myRemoteControlEntry,myDeviceController);
            }
            FanKeySender.getInstance().sendKey(operation, bestParams);
        }
        // A type id outside the handled ones sends nothing but still returns a successful result,
        // as do the dispatched paths regardless of what the sender did.
        return new ParseResult(true);
    }

}
