/*
 * Deserializes response text with Gson into the type argument that a concrete subclass fixes for
 * T. Null, empty and "[]" bodies are rejected. A body containing the remote-service-failure text
 * sends a push message, at most once per minute. Any failure is rethrown as a JSON-type
 * AppException.
 */
package cn.calvito.le_android_sdk.NET.callback;

import app.device.Logger2;
import app.device.WeChatPusher;

import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> extends AbstractHttpCallback<T> {

    @Override
    protected T parse(String rawStr) {
        Logger2.logDebug("[JsonCallback]" + rawStr);
        try {
            if (rawStr == null || rawStr.length() <= 0 || rawStr.equals("[]")) {
                throw new AppException(AppException.ErrorType.JSON, "result is null");
            }
            if (rawStr.contains("远程服务调用失败")) {
                // 60 * 1000 = 60000 ms; the shared static startTime limits pushes to one per
                // minute across all callbacks.
                if (System.currentTimeMillis() - SdkApplication.startTime > 60 * 1000) {
                    SdkApplication.startTime = System.currentTimeMillis();
                    WeChatPusher.pushWeChatMessage("[JsonCallback]", "[服务器异常]远程服务调用失败");
                }
            }
            Gson gson = new Gson();
            // Works only when the runtime class directly extends JsonCallback with a concrete
            // type, e.g. new JsonCallback<List<Foo>>() {}; otherwise the cast or lookup fails and
            // the catch turns that into a JSON error.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

            return gson.fromJson(rawStr.trim(), type);
        } catch (Exception e) {
            // parse() declares no checked exceptions, so the AppException is thrown unchecked
            throw sneakyThrow(new AppException(AppException.ErrorType.JSON, e.getMessage()));
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }
}
