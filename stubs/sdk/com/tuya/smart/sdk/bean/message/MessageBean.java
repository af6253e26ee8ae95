// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.sdk.bean.message;

public class MessageBean {
    private final String id;
    private final String icon;
    private final String attachPics;
    private final String msgContent;
    private final String dateTime;

    public MessageBean(String id, String icon, String attachPics, String msgContent, String dateTime) {
        this.id = id;
        this.icon = icon;
        this.attachPics = attachPics;
        this.msgContent = msgContent;
        this.dateTime = dateTime;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getDateTime() {
        return dateTime;
    }
}
