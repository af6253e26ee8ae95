package cn.calvito.sdk.MyAES;

/**
 * Gateway AES keys (hex). The code holds no real values: these defaults are test values that the
 * app and the stand-in gateway (stubs/servers) share. An instance also carries a fetched key.
 */
public class AESInfo {
    private static AESInfo instance;

    public String defaultKey = "30313233343536373839616263646566";
    public String defaultIv = "66656463626139383736353433323130";
    public String KeyV2 = "4c414e2d67617465776179204b657932";
    public String IvV2 = "4c414e2d67617465776179204976322e";

    private byte[] newKey;
    private byte[] newIv;

    public static AESInfo getInstance() {
        if (instance == null) {
            instance = new AESInfo();
        }
        return instance;
    }

    public byte[] getNewKey() {
        return newKey;
    }

    public void setNewKey(byte[] newKey) {
        this.newKey = newKey;
    }

    public byte[] getNewIv() {
        return newIv;
    }

    public void setNewIv(byte[] newIv) {
        this.newIv = newIv;
    }
}
