/*
 * Returns the text given to parse unchanged, whether that is the body, a download path or a
 * Location value.
 */
package cn.calvito.le_android_sdk.NET.callback;

public abstract class StringCallback extends AbstractHttpCallback<String> {

    @Override
    protected String parse(String text) {
        passThrough(text);
        return text;
    }

    protected String passThrough(String text) {
        return text;
    }
}
