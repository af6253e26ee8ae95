/*
 * One camera channel, as DeviceManager2.listChannels builds it. Device code and index are fixed at
 * construction; name, state, ability and encrypt key can be set later. Identity is the uuid string
 * deviceCode$index, which both equals and hashCode use. Two instances for the same channel
 * therefore compare equal even when their names, states or keys differ, so a fresh list can be
 * matched against old entries.
 */
package com.lorreno.demo.business.entity;

/**
 * One camera channel of the account's list.
 */
public class ChannelInfo {

    public enum ChannelState {
        Online, Offline
    }

    private String deviceCode;
    private int index;
    private String name;
    /**
     * A new channel reads as Offline until setState is called.
     */
    private ChannelState state = ChannelState.Offline;
    private int ability;
    private String encryptKey;
    private String backgroudImgURL;

    public ChannelInfo(String deviceCode, int index, String name) {
        this.deviceCode = deviceCode;
        this.index = index;
        this.name = name;
    }

    /** Device code and channel index, joined. */
    public String getUuid() {
        // For example, code ABC and index 0 give ABC$0. Screens find a channel by comparing this
        // string with their UUID extra, and controlPTZ splits it back at the $.
        return deviceCode + "$" + index;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChannelState getState() {
        return state;
    }

    public void setState(ChannelState state) {
        this.state = state;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getBackgroudImgURL() {
        return backgroudImgURL;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelInfo && ((ChannelInfo) o).getUuid().equals(getUuid());
    }

    @Override
    public int hashCode() {
        return getUuid().hashCode();
    }
}
