/*
 * Record object for the security alarm table. DaoSession registers SecurityRecordBeanDao for this
 * class, and DaoMaster creates and drops that table together with the widget-button table. The
 * String fields are nullable, while alarmDate is primitive and always has a value.
 */
package cn.calvito.lskj.base;

/**
 * greenDAO entity for one alarm record of a security sensor.
 */
public class SecurityRecordBean {
    /**
     * Boxed so that a record which has not been saved yet can carry null instead of a row id.
     */
    private Long id;
    private String gatewayId;
    private String sn;
    private String type;
    private String subType;
    private String messageType;
    private String areaName;
    /**
     * Stored as a long and not checked here; a record that was never given a time keeps 0.
     */
    private long alarmDate;

    public SecurityRecordBean() {
    }

    /**
     * Takes all fields in declaration order. The empty constructor instead leaves id null and
     * alarmDate 0 for the setters to fill.
     */
    public SecurityRecordBean(Long id, String gatewayId, String sn, String type, String subType,
                              String messageType, String areaName, long alarmDate) {
        this.id = id;
        this.gatewayId = gatewayId;
        this.sn = sn;
        this.type = type;
        this.subType = subType;
        this.messageType = messageType;
        this.areaName = areaName;
        this.alarmDate = alarmDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getAlarmDate() {
        return alarmDate;
    }

    public void setAlarmDate(long alarmDate) {
        this.alarmDate = alarmDate;
    }
}
