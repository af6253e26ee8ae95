/*
 * Holds one infrared record: an id, a name and two maps, codes and action number to action name,
 * whose getters return the live maps so callers edit them in place.
 */
package cn.calvito.le_android_sdk.Infrare.bean;

import java.util.HashMap;

public class InfrareRecord {
    private Integer id;
    private String name;
    private HashMap<String, String> codeMap = new HashMap<>();
    // 动作编号 -> 动作名称
    private HashMap<String, String> actionNames = new HashMap<>();


    public HashMap<String, String> getCodeMap() {
        return codeMap;
    }

    public HashMap<String, String> getActionNames() {
        return actionNames;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality goes through hashCode, which uses only id, so id must be set before records are
        // compared or hashed.
        return hashCode() == obj.hashCode();
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

}
