/*
 * View contract for loading the web page with the given request headers.
 */
package com.tuya.smart.jsbridge.mvp;

import java.util.Map;

public interface IMainView {
    void webViewLoad(Map<String, String> mapHeader);
}
