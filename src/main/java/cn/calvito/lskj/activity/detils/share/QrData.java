package cn.calvito.lskj.activity.detils.share;

/**
 * What the Wi-Fi share QR code carries (as JSON): the company tag, the Wi-Fi name and password,
 * and the gateway's name, id and key code.
 */
public class QrData {
    private String company;
    private String ssid;
    private String psw;
    private Data data = new Data();

    public void setCompany(String company) {
        this.company = company;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String id;
        private String code;

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
