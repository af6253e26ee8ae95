package cn.calvito.le_android_sdk.NET.callback;

/**
 * Returns the raw body text, or the download path, unchanged.
 */
public abstract class StringCallback extends AbstractHttpCallback<String> {

    @Override
    protected String parse(String str) {
        passThrough(str);
        return str;
    }

    protected String passThrough(String str) {
        return str;
    }
}
