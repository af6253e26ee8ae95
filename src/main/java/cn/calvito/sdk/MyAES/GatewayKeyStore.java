package cn.calvito.sdk.MyAES;

import android.content.Context;
import android.content.SharedPreferences;

import org.bouncycastle.util.encoders.Hex;

import java.util.ArrayList;
import java.util.Map;

/**
 * Gateway keys kept in preferences as "keyHex,ivHex" under the gateway id. Lookups by id match
 * any stored id that ends with it (callers pass the whole id or its last 8 characters).
 */
public class GatewayKeyStore {
    public static final int OK = 1000;
    public static final int NOT_FOUND = 1001;

    private static GatewayKeyStore instance;
    private SharedPreferences prefs;

    private GatewayKeyStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gateway_keys", Context.MODE_PRIVATE);
    }

    public static synchronized GatewayKeyStore getInstance(Context context) {
        if (instance == null) {
            instance = new GatewayKeyStore(context);
        }
        return instance;
    }

    public ArrayList<GatewayKey> queryAll() {
        ArrayList<GatewayKey> keys = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] parts = String.valueOf(entry.getValue()).split(",");
            keys.add(new GatewayKey(entry.getKey(), Hex.decode(parts[0]), Hex.decode(parts[1])));
        }
        return keys;
    }

    public void saveKey(GatewayKey key) {
        prefs.edit().putString(key.getGatewayID(), Hex.toHexString(key.getKey()) + "," + Hex.toHexString(key.getIv())).apply();
    }

    public GatewayKey queryKey(String gatewayId) {
        for (GatewayKey key : queryAll()) {
            if (key.getGatewayID().endsWith(gatewayId)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Returns OK when a key was removed, NOT_FOUND otherwise.
     */
    public int deleteKey(String gatewayId) {
        GatewayKey key = queryKey(gatewayId);
        if (key == null) {
            return NOT_FOUND;
        }
        prefs.edit().remove(key.getGatewayID()).apply();
        return OK;
    }

    public void clearAll() {
        prefs.edit().clear().apply();
    }
}
