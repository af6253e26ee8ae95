/*
 * Delivers either a parsed result or an error message to the caller.
 */
package cn.calvito.lskj.weixin;

public interface WeiXinCallback<T> {
    void onSuccess(T bean);

    void onError(String msg);
}
