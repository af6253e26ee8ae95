/*
 * Background service that wires up the remote-control features when it is created and then, on
 * each start request, either replays a scene or rebuilds the voice-command vocabulary. onCreate
 * loads the step delay, builds the device-type table, starts SDK initialization, installs a parser
 * that turns command text into a call on a cached remote, and installs scene callbacks that store
 * each scene as a name-to-JSON pair in the scene table. onStartCommand replays a list of scene
 * steps through that parser, spaced by the delay on the service's handler, or, when no list is
 * attached, rebuilds remote names and learned key names on a worker thread and passes them to the
 * command callback.
 */
package com.zalsatec.sdk.lskj.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import app.res2.StringIds;
import app.res2.callback.DeviceListCallback;
import app.res2.callback.NetworkStateCallback;
import app.res2.nlp.ControlCallback;
import com.zalsatec.sdk.lskj.db.DaoHelper;
import codec.text.TextCodec;

import cn.calvito.tools.PrefsHelper;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvito.lskj_base.helper.NameComparator;
import com.calvito.lskj_base.command.Codes;
import com.calvito.lskj_base.command.parse.ParseManager;
import com.calvito.lskj_base.command.parse.ParseResult;
import com.calvito.lskj_base.yk.scene.SceneManager;
import com.calvito.lskj_base.yk.scene.YKinfo;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.bean_dao.StringPair;
import com.zalsatec.sdk.lskj.control.YKControlUitl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 在这里初始化远程...
 */
public class YKService extends Service implements DeviceListCallback {

    /**
     * Milliseconds between consecutive scene steps; onCreate replaces this default with the stored
     * preference, which is kept at 300 or more.
     */
    private long sceneDelayTime = 300;
    /**
     * Holds queued scene steps from onStartCommand; onDestroy removes everything still pending.
     */
    private Handler handler = new Handler();

    /**
     * Binding is not supported, so clients can only start the service with intents.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // A stored value below 300 is raised to 300 and written back, so later creations read a
        // valid delay directly.
        sceneDelayTime = PrefsHelper.getInstance().getLong("yk_scene_delay_time");
        if (sceneDelayTime < 300L) {
            sceneDelayTime = 300L;
            PrefsHelper.getInstance().put("yk_scene_delay_time", 300);
        }
        super.onCreate();
        // Runs before anything can call RemoteHelper.getDeviceType, so positions map to real types
        // rather than the fallback.
        RemoteHelper.initDeviceTypes();
        // The service registers for device-list updates only when initialization reports a
        // connection; otherwise it never registers.
        new YkanSdkInitializer(getBaseContext(), new NetworkStateCallback() {
            @Override
            public void onInitResult(boolean isConnected) {
                if (isConnected) {
                    GizDeviceRegistry.getInstance(getBaseContext()).registerListener(YKService.this);
                }
            }
        });
        // Every ParseManager.parse call, including scene replay in onStartCommand, ends here: the
        // text is looked up as a cached remote and the control result is returned.
        ParseManager.getInstance().setParser(new ParseManager.Parser() {
            @Override
            public ParseResult parse(String cmd) {
                // Same encoding that syncRemoteEntries uses for the keys of remotesByName, so a
                // remote name plus action can be found.
                cmd = TextCodec.encode(cmd, "");
                ControlCallback.CachedRemote remote = ControlCallback.getInstance().getRemote(cmd);
                return YKControlUitl.getInstance(getBaseContext()).controlRemote(remote);
            }
        });
        SceneManager.getInstance().setCallback(new SceneManager.SceneCallback() {
            @Override
            public long renameAction(String oldName, String oldAction, String newAction) {
                List<StringPair> scenes = DaoHelper.getInstance(getBaseContext()).getDaoSession().getSceneDao().loadAll();
                if (scenes != null && scenes.size() > 0) {
                    for (StringPair scene : scenes) {
                        String json = scene.getSecond();
                        Type type = new TypeToken<List<YKinfo>>() {
                        }.getType();
                        // Scenes whose JSON yields null are skipped and left unchanged.
                        List<YKinfo> list = new Gson().fromJson(json, type);
                        if (list == null) {
                            continue;
                        }
                        for (YKinfo ykInfo : list) {
                            String name = ykInfo.getName();
                            if (oldName == null) {
                                if (name.equals(oldAction)) {
                                    ykInfo.setName(newAction);
                                    DaoHelper.getInstance(getBaseContext()).getDaoSession().getSceneDao().insertOrReplace(new StringPair(scene.getFirst(), new Gson().toJson(list)));
                                    break;
                                }
                            } else {
                                if (name.equals(oldName) && ykInfo.getSaveAction().equals(oldAction)) {
                                    ykInfo.setSaveAction(newAction);
                                    DaoHelper.getInstance(getBaseContext()).getDaoSession().getSceneDao().insertOrReplace(new StringPair(scene.getFirst(), new Gson().toJson(list)));
                                    break;
                                }
                            }
                        }
                    }
                }
                return 0L;
            }

            @Override
            public long saveScene(String name, List<YKinfo> ykInfo) {
                String json = new Gson().toJson(ykInfo);
                return DaoHelper.getInstance(getBaseContext()).getDaoSession().getSceneDao().insertOrReplace(new StringPair(name, json));
            }

            @Override
            public List<YKinfo> loadScenes() {
                List<YKinfo> list = new ArrayList<>();
                List<MyRemoteControlEntry> remotes = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().loadAll();
                if (remotes != null && remotes.size() > 0) {
                    for (MyRemoteControlEntry remote : remotes) {
                        YKinfo ykInfo = new YKinfo();
                        ykInfo.setType(remote.getType() != null ? remote.getType() : RemoteHelper.defaultType);
                        ykInfo.setName(remote.getName());
                        String study = remote.getStudyKey();
                        if (study != null && study.length() > 0) {
                            Type type = new TypeToken<LinkedHashMap<String, String>>() {
                            }.getType();
                            LinkedHashMap<String, String> studyMap = new Gson().fromJson(study, type);
                            // The learned-key JSON is read into a LinkedHashMap so actions keep
                            // the order in which they were stored.
                            ykInfo.setActionList(new ArrayList<>(studyMap.keySet()));
                        }
                        // Remotes with no learned keys still get an empty list, so the prepend
                        // below has a list to insert into.
                        if (ykInfo.getActionList() == null) {
                            ykInfo.setActionList(new ArrayList<>());
                        }
                        if (ykInfo.getType() == Codes.seven) {
                            ykInfo.getActionList().add(0, String.valueOf(getString(StringIds.yk_scene_close)));
                        } else if (ykInfo.getType() == Codes.two || ykInfo.getType() == Codes.one || ykInfo.getType() == Codes.ten || ykInfo.getType() == Codes.three) {
                            ykInfo.getActionList().add(0, getString(StringIds.yk_scene_power));
                        }
                        list.add(ykInfo);
                    }
                }
                return list;
            }

            @Override
            public void deleteScene(String name) {
                DaoHelper.getInstance(getBaseContext()).getDaoSession().getSceneDao().deleteByKey(name);
            }

            @Override
            public List<YKinfo> loadScene(String name) {
                StringPair scene = DaoHelper.getInstance(getBaseContext()).getDaoSession().getSceneDao().load(name);
                if (scene == null) {
                    return null;
                }
                String json = scene.getSecond();
                Type type = new TypeToken<List<YKinfo>>() {
                }.getType();
                return new Gson().fromJson(json, type);
            }

        });
    }

    /**
     * On a new thread: loads every remote, registers each one under its encoded name, groups names
     * by type, collects learned key names, and then builds one encoded "label = comma list" line
     * per non-empty group for setCommands. If no remotes are stored it returns early and
     * setCommands is not called.
     */
    private void syncRemoteEntries() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MyRemoteControlEntry> remotes = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().loadAll();
                if (remotes == null || remotes.size() == 0) {
                    return;
                }
                List<String> names = new ArrayList<>();
                List<String> airNames = new ArrayList<>();
                List<String> tvNames = new ArrayList<>();
                List<String> studyNames = new ArrayList<>();
                List<String> fanNames = new ArrayList<>();
                // Every key is appended with a leading comma and substring(1) later drops the
                // first one; keys a and b give ",a,b" and then "a,b".
                StringBuffer study = new StringBuffer();
                StringBuffer air = new StringBuffer();
                for (MyRemoteControlEntry remote : remotes) {
                    if (remote.getType() != null) {
                        // Codes.seven remotes add their name and their keys to the air lists;
                        // types two, one, ten and three go to tv names, six to fan names, and
                        // defaultType, 18 and 19 to study names. Null types and other types join
                        // no name list.
                        if (remote.getType() == Codes.seven) {
                            airNames.add(remote.getName());
                            String studyKey = remote.getStudyKey();
                            if (studyKey != null && studyKey.length() > 0) {
                                Type type = new TypeToken<LinkedHashMap<String, String>>() {
                                }.getType();
                                LinkedHashMap<String, String> map = new Gson().fromJson(studyKey, type);
                                ArrayList<String> list = new ArrayList<>(map.keySet());
                                for (String key : list) {
                                    air.append(",");
                                    air.append(key);
                                }
                            }
                        } else if (remote.getType() == Codes.two || remote.getType() == Codes.one || remote.getType() == Codes.ten || remote.getType() == Codes.three) {
                            tvNames.add(remote.getName());
                        } else if (remote.getType() == Codes.six) {
                            fanNames.add(remote.getName());
                        } else if (remote.getType() == RemoteHelper.defaultType || remote.getType() == 18 || remote.getType() == 19) {
                            studyNames.add(remote.getName());
                        }
                    }
                    // Every remote is registered here whatever its type; a later remote with the
                    // same encoded name replaces the earlier one.
                    String cmd = TextCodec.encode(remote.getName(), "");
                    ControlCallback.getInstance().remotesByName.put(cmd, remote);
                    // Remotes with a null type or type 7 add no keys to the general study list.
                    if (remote.getType() != null && remote.getType() != 7) {
                        String studyKey = remote.getStudyKey();
                        if (studyKey != null && studyKey.length() > 0) {
                            Type type = new TypeToken<LinkedHashMap<String, String>>() {
                            }.getType();
                            LinkedHashMap<String, String> map = new Gson().fromJson(studyKey, type);
                            ArrayList<String> list = new ArrayList<>(map.keySet());
                            for (String key : list) {
                                study.append(",");
                                study.append(key);
                            }
                        }
                    }
                }
                if (air.length() > 0) {
                    names.add(TextCodec.encode("air_study = " + air.substring(1), ""));
                }
                if (airNames.size() > 0) {
                    try {
                        // If the comparator throws, the trace is printed and the names stay in
                        // loaded order.
                        Collections.sort(airNames, new NameComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // List.toString gives "[a, b]"; dropping spaces and slicing off the brackets
                    // gives "a,b". Spaces inside names are removed as well, so "Living Room"
                    // becomes "LivingRoom".
                    String joined = airNames.toString().replaceAll(" ", "");
                    // A fixed first entry comes before the sorted air-conditioner names.
                    names.add(TextCodec.encode("air_name = kongtiao," + joined.substring(1, joined.length() - 1), ""));
                }
                if (tvNames.size() > 0) {
                    try {
                        Collections.sort(tvNames, new NameComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String joined = tvNames.toString().replaceAll(" ", "");
                    names.add(TextCodec.encode("tv_name = " + joined.substring(1, joined.length() - 1), ""));
                }
                if (fanNames.size() > 0) {
                    try {
                        Collections.sort(fanNames, new NameComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String joined = fanNames.toString().replaceAll(" ", "");
                    names.add(TextCodec.encode("fan_name = " + joined.substring(1, joined.length() - 1), ""));
                }
                if (studyNames.size() > 0) {
                    try {
                        Collections.sort(studyNames, new NameComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String joined = studyNames.toString().replaceAll(" ", "");
                    names.add(TextCodec.encode("study_name = " + joined.substring(1, joined.length() - 1), ""));
                }
                if (study.length() > 0) {
                    names.add(TextCodec.encode("study = " + study.substring(1), ""));
                }
                // The finished lines follow this order: air keys, air names, tv names, fan names,
                // study names, general keys.
                ControlCallback.getInstance().setCommands(names);

            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Drops scene steps that are still queued, so none runs after the service is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, does nothing.
        if (intent != null) {
            // The steps arrive as a serializable extra.
            List<YKinfo> list = (List<YKinfo>) intent.getSerializableExtra("yk_list");
            if (list != null) {
                // A single step runs at once on the calling thread; the command is the name and
                // saved action joined with no separator, and steps with no saved action are
                // skipped.
                if (list.size() == 1) {
                    YKinfo yk = list.get(0);
                    if (yk.getSaveAction() != null && yk.getSaveAction().length() > 0) {
                        ParseManager.getInstance().parse(yk.getName() + yk.getSaveAction());
                    }
                } else {
                    // Cancels any steps still pending from an earlier scene so two scenes do not
                    // interleave.
                    handler.removeCallbacksAndMessages(null);
                    int i = 0;
                    for (final YKinfo info : list) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (info.getSaveAction() != null && info.getSaveAction().length() > 0) {
                                    ParseManager.getInstance().parse(info.getName() + info.getSaveAction());
                                }
                            }
                        }, sceneDelayTime * i + 1);
                        i++;
                    }
                }
            } else {
                // An intent without a step list asks for the command vocabulary to be rebuilt from
                // stored remotes.
                syncRemoteEntries();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDevicesChanged(final List<GizWifiDevice> devices) {

    }
}
