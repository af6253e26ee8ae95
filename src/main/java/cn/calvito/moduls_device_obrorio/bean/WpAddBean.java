/*
 * Holds one device entry as a terminal code, title and server number. It is filled either through
 * the three-argument constructor or through the no-argument constructor followed by setters.
 */
package cn.calvito.moduls_device_obrorio.bean;

public class WpAddBean {
    public WpAddBean(String terminal_code, String title, String server_no) {
        this.terminal_code = terminal_code;
        this.title = title;
        this.server_no = server_no;
    }

    public WpAddBean() {
    }

    /**
     * Package-private fields, so other classes in this bean package can read or write them without
     * the accessors.
     */
    String terminal_code;
    String title;
    String server_no;

    public String getServer_no() {
        return server_no;
    }

    public String getTerminal_code() {
        return terminal_code;
    }

    public String getTitle() {
        return title;
    }

    public void setServer_no(String server_no) {
        this.server_no = server_no;
    }

    public void setTerminal_code(String terminal_code) {
        this.terminal_code = terminal_code;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
