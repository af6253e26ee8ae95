package cn.calvito.lskj.qq;

/**
 * Receives a QQ result (a QQResponse: a QQUserInfo on success). Callers override onResult, or
 * onSuccess / onComplete, which onResult hands on to.
 */
public abstract class QQLoginCallback {

    public void onResult(Object response) {
        onSuccess(response);
        onComplete(response);
    }

    public void onSuccess(Object response) {
    }

    public void onComplete(Object response) {
    }
}
