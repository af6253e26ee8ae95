/*
 * Holds one infrared-box timer as mutable fields written by setters, with only the id readable
 * back. equals and hashCode rest on the id alone, so timers sharing an id count as one in lists
 * and sets.
 */
package cn.calvito.le_android_sdk.Infrare.bean;

/**
 * 红外盒子的定时：id-mode-name-enabled-time-repeat-action，按 id 比较
 */
public class InfrareTimer {
    private Integer id;
    private int mode;
    private String name;
    private boolean enabled;
    private String time;
    private String repeat;
    private String action;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof InfrareTimer)) return false;
        Integer other = ((InfrareTimer) obj).id;
        // Null-aware: two null ids are equal, and a null id never equals a set one.
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        // A null id gives 0, which keeps hashing in line with equals.
        return id == null ? 0 : id.hashCode();
    }
}
