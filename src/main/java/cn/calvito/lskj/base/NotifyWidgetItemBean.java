/*
 * Row object for the widget-button table. NotifyWidgetItemBeanDao builds instances through the
 * eight-argument constructor from cursor columns in table order, refreshes existing ones through
 * the setters, and writes the new row id into id after an insert. buttonId and action are
 * primitive ints that map to NOT NULL columns, so they always carry a value and default to 0.
 */
package cn.calvito.lskj.base;

/**
 * greenDAO entity for one button of the notification widget: the button slot (0 to 5) of a
 * gateway and the device or scene it switches.
 */
public class NotifyWidgetItemBean {
    /**
     * Boxed so that null can mean "not yet stored"; the DAO's hasKey tests for this, and it leaves
     * the key unbound when it is null so SQLite assigns one.
     */
    private Long id;
    private String gatewayId;
    /**
     * Primitive, so it is always written; an unset value is stored as 0 in the NOT NULL BUTTON_ID
     * column.
     */
    private int buttonId;
    private String sn;
    private String type;
    private String title;
    private String targetTitle;
    private int action;

    public NotifyWidgetItemBean() {
    }

    /**
     * The argument order matches the table's columns 0 to 7, and readEntity relies on this when it
     * passes cursor values by position.
     */
    public NotifyWidgetItemBean(Long id, String gatewayId, int buttonId, String sn, String type,
                                String title, String targetTitle, int action) {
        this.id = id;
        this.gatewayId = gatewayId;
        this.buttonId = buttonId;
        this.sn = sn;
        this.type = type;
        this.title = title;
        this.targetTitle = targetTitle;
        this.action = action;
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

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
