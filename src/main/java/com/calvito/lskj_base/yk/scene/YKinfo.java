/*
 * Data holder for one remote action in a scene, filled through setters and stored in preferences
 * as JSON by SceneManager. Gson maps fields by name, so renaming a field drops that value from
 * scenes saved earlier. It is Serializable, so it can also be put into an Intent or a Bundle.
 */
package com.calvito.lskj_base.yk.scene;

import java.io.Serializable;
import java.util.List;

/**
 * 场景里的一个遥控动作；type 为遥控器类型（Codes.two 电视，Codes.seven 空调）
 */
public class YKinfo implements Serializable {
    private String name;
    private int type;
    /** 场景里要执行的按键 */
    private String saveAction;
    /** 这个遥控器可选的按键 */
    private List<String> actionList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSaveAction() {
        return saveAction;
    }

    public void setSaveAction(String saveAction) {
        this.saveAction = saveAction;
    }

    public List<String> getActionList() {
        return actionList;
    }

    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }
}
