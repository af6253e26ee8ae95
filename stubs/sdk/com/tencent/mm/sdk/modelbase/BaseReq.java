// Stand-in for the old WeChat open SDK (not served by any registry): base of requests.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
