/*
 * Holder of one gateway's id, key bytes and IV bytes, with no setters. GatewayKeyStore builds
 * these when it reads preferences and splits them into hex when it saves.
 */
package cn.calvito.sdk.MyAES;

import org.bouncycastle.util.encoders.Hex;

/**
 * The AES key and IV of one bound gateway.
 */
public class GatewayKey {
    private String gatewayID;
    private byte[] key;
    private byte[] iv;

    public GatewayKey(String gatewayID, byte[] key, byte[] iv) {
        this.gatewayID = gatewayID;
        this.key = key;
        this.iv = iv;
    }

    public String getGatewayID() {
        return gatewayID;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getIv() {
        return iv;
    }

    @Override
    public String toString() {
        // Joins the id, the key hex and the IV hex with colons.
        return gatewayID + ":" + Hex.toHexString(key) + ":" + Hex.toHexString(iv);
    }
}
