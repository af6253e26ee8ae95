package cloud.storage.api;

import cloud.sdk.core.client.CloudClient;

import cn.calvito.le_android_sdk.NET.callback.HttpCallback;

/**
 * The user's key-value store on the cloud (backups, bound phone). type picks the user's store
 * the key lives in. A query answers {key, value}; a key never saved gives {} (key null).
 */
public class ApiClient {

    public static void getKeyValue(String token, String key, int type, HttpCallback<String> callback) {
        CloudClient.post("kv/query", callback, "token", token, "key", key, "type", String.valueOf(type));
    }

    public static void queryData(String token, String key, int type, HttpCallback<String> callback) {
        getKeyValue(token, key, type, callback);
    }

    public static void query(String token, String key, int type, HttpCallback<String> callback) {
        getKeyValue(token, key, type, callback);
    }

    public static void request(String token, String key, int type, HttpCallback<String> callback) {
        getKeyValue(token, key, type, callback);
    }

    public static void setKeyValue(String token, String key, String value, int type, HttpCallback<String> callback) {
        CloudClient.post("kv/save", callback, "token", token, "key", key, "value", value, "type", String.valueOf(type));
    }

    public static void saveData(String token, String key, String value, int type, HttpCallback<String> callback) {
        setKeyValue(token, key, value, type, callback);
    }

    public static void save(String token, String key, String value, int type, HttpCallback<String> callback) {
        setKeyValue(token, key, value, type, callback);
    }
}
