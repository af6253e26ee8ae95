package cn.calvito.lskj.qq;

import java.io.Serializable;

/**
 * Result of a QQ request: status is "success", "cancel", "exception" or "error:<code>".
 */
public class QQResponse implements Serializable {
    public String status;
}
