/*
 * Persistent record of one remote control, linked to a device by mac and to a RemoteDetailsEntry
 * by rid, with a studyKey string, a type and an airState string; the air control reads airState as
 * SceneParams JSON and studyKey as a JSON map of key names to values. Relations follow the
 * greenDAO active-entity pattern: setDaoSession attaches the session, and getRemoteDetailsEntry
 * loads the related entry through it and caches it with the key it was loaded for. Only name, mac,
 * rid and the attached RemoteControl travel through a Parcel; id, studyKey, type and airState do
 * not.
 */
package com.zalsatec.sdk.lskj.bean_dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.yaokan.sdk.model.RemoteControl;
import com.zalsatec.sdk.lskj.gen.DaoSession;
import com.zalsatec.sdk.lskj.gen.MyRemoteControlEntryDao;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

public class MyRemoteControlEntry implements Parcelable {
    private Long id;
    public String name;
    public String mac;
    public String rid;

    /**
     * Cached related entry, valid only for the key held in remoteDetailsEntry__resolvedKey; see
     * getRemoteDetailsEntry.
     */
    private RemoteDetailsEntry remoteDetailsEntry;

    private String studyKey;

    private Integer type;

    /**
     * Not set by the column constructor; it comes from setRemoteControl or from a Parcel.
     */
    private RemoteControl remoteControl;

    private Map<String, String> studyDatas = new LinkedHashMap<>();

    private String airState;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Derived from daoSession in setDaoSession and null whenever the session is null.
     */
    private transient MyRemoteControlEntryDao myDao;

    /**
     * The rid the cached remoteDetailsEntry was loaded for; null means nothing has been resolved
     * yet.
     */
    private transient String remoteDetailsEntry__resolvedKey;

    public String getAirState() {
        return airState;
    }

    public void setRemoteControl(RemoteControl control){
        remoteControl=control;
    }

    /**
     * Keeps rid and the resolved key equal to the given entry's rid, so for an entry with a
     * non-null rid the next getRemoteDetailsEntry returns it without a load; a null entry clears
     * rid too.
     */
    public void setRemoteDetailsEntry(RemoteDetailsEntry remoteDetailsEntry) {
        synchronized (this) {
            this.remoteDetailsEntry = remoteDetailsEntry;
            this.rid = remoteDetailsEntry == null ? null : remoteDetailsEntry.getRid();
            remoteDetailsEntry__resolvedKey = this.rid;
        }

    }

    /**
     * Sets the stored columns only; remoteControl, the session and the cached relation stay unset.
     */
    public MyRemoteControlEntry(Long id, String name, String mac, String rid, String studyKey, Integer type, String airState) {
        this.id = id;
        this.name = name;
        this.mac = mac;
        this.rid = rid;
        this.studyKey = studyKey;
        this.type = type;
        this.airState = airState;
    }

    public MyRemoteControlEntry() {
    }

    /**
     * Reads in the same order writeToParcel writes, so both sides must change together; every
     * field not in the Parcel stays null.
     */
    protected MyRemoteControlEntry(Parcel in) {
        name = in.readString();
        mac = in.readString();
        rid = in.readString();
        remoteControl = in.readParcelable(RemoteControl.class.getClassLoader());
    }

    /**
     * Used to attach DaoSession, required for active entities.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMyRemoteControlEntryDao() : null;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAirState(String airState) {
        this.airState = airState;
    }

    public Long getId() {
        return this.id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return this.mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RemoteControl getRemoteControl() {
        return remoteControl;
    }

    public void setStudyKey(String studyKey) {
        this.studyKey = studyKey;
    }

    /** Loads the related entry by rid when it has not been resolved yet or rid has changed. */
    public RemoteDetailsEntry getRemoteDetailsEntry() {
        String __key = this.rid;
        if (remoteDetailsEntry__resolvedKey == null || remoteDetailsEntry__resolvedKey != __key) {
            // Loading needs an attached session; an entity whose session was never set, or was set
            // to null, throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // greenDAO load returns null when no row has this rid, and that null is cached
            // together with the key.
            RemoteDetailsEntry remoteDetailsEntryNew = daoSession.getRemoteDetailsEntryDao().load(__key);
            synchronized (this) {
                remoteDetailsEntry = remoteDetailsEntryNew;
                remoteDetailsEntry__resolvedKey = __key;
            }
        }
        return remoteDetailsEntry;
    }

    public String getRid() {
        return this.rid;
    }

    public String getStudyKey() {
        return this.studyKey;
    }

    public Integer getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // Wraps the name in double quotes, e.g. name Bedroom gives "Bedroom"; a null name gives
        // "null" in quotes.
        return '"'+name+'"';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeString(rid);
        dest.writeParcelable(remoteControl, flags);
    }

    public static final Creator<MyRemoteControlEntry> CREATOR = new Creator<MyRemoteControlEntry>() {
        @Override
        public MyRemoteControlEntry createFromParcel(Parcel in) {
            return new MyRemoteControlEntry(in);
        }

        @Override
        public MyRemoteControlEntry[] newArray(int size) {
            return new MyRemoteControlEntry[size];
        }
    };
}
