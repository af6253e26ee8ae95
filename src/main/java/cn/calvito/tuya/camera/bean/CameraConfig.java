/*
 * Plain data holder for a camera's settings: an id, a peer-to-peer id and config, a password, a
 * skill string, a time-zone id and audio attributes. Every field is private with a matching getter
 * and setter and no checks, so a field reads null until it is set.
 */
package cn.calvito.tuya.camera.bean;

import java.util.List;

public class CameraConfig {

    private AudioAttributesBean audioAttributes;
    private String id;
    private P2pConfigBean p2pConfig;
    private String p2pId;
    private String password;
    private String skill;
    private String timeZoneId;

    public AudioAttributesBean getAudioAttributes() {
        return audioAttributes;
    }

    public String getId() {
        return id;
    }

    public P2pConfigBean getP2pConfig() {
        return p2pConfig;
    }

    public String getP2pId() {
        return p2pId;
    }

    public String getPassword() {
        return password;
    }

    public String getSkill() {
        return skill;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setAudioAttributes(AudioAttributesBean audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setP2pConfig(P2pConfigBean p2pConfig) {
        this.p2pConfig = p2pConfig;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * Two lists of integer codes for audio. The getters return the stored list itself, so edits
     * made through them change this object.
     */
    public static class AudioAttributesBean {
        private List<Integer> callMode;
        private List<Integer> hardwareCapability;

        public List<Integer> getCallMode() {
            return callMode;
        }

        public List<Integer> getHardwareCapability() {
            return hardwareCapability;
        }

        public void setCallMode(List<Integer> callMode) {
            this.callMode = callMode;
        }

        public void setHardwareCapability(List<Integer> hardwareCapability) {
            this.hardwareCapability = hardwareCapability;
        }
    }

    /**
     * Has no fields, so it carries no data of its own.
     */
    public static class P2pConfigBean {
    }
}
