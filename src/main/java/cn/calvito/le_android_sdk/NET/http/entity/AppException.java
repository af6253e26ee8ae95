/*
 * Exception carried through the HTTP layer, tagged with an ErrorType and, for HTTP status
 * failures, the status code and response message.
 */
package cn.calvito.le_android_sdk.NET.http.entity;

public class AppException extends Exception {

    public ErrorType type;
    public String responseMessage;
    public int statusCode;


    /**
     * Used for non-200/302 statuses; the type is always SERVER.
     */
    public AppException(int responseCode, String responseMessage) {
        super(responseMessage);
        this.type = ErrorType.SERVER;
        this.statusCode = responseCode;
        this.responseMessage = responseMessage;
    }

    /**
     * Leaves statusCode at 0 and responseMessage null.
     */
    public AppException(ErrorType type, String message) {
        super(message);
        this.type = type;
    }

    public enum ErrorType {
        // 请求超时
        TIMEOUT,
        // 服务器返回的错误
        SERVER,
        // json解析异常
        JSON,

        IO,
        // 文件不存在异常
        FILE_NOT_FOUND,
        // 手动抛出的异常
        MANUAL,
        // 任务取消
        CANCEL,
        HTTPS
    }
}
