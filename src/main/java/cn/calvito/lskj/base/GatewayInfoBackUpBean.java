package cn.calvito.lskj.base;

/**
 * One entry of the cloud backup list: gateway id, its title and the backup time (epoch ms as
 * text). Entries are the same when their ids are.
 */
public class GatewayInfoBackUpBean {
    private String id;
    private String name;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GatewayInfoBackUpBean)) {
            return false;
        }
        String other = ((GatewayInfoBackUpBean) o).id;
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
