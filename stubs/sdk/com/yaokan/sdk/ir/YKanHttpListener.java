// Stand-in for the Yaokan IR SDK catalogue callback (vendor SDK, not served by any registry).
package com.yaokan.sdk.ir;

import com.yaokan.sdk.model.BaseResult;
import com.yaokan.sdk.model.YKError;

public interface YKanHttpListener {
    void onSuccess(BaseResult result);

    void onFail(YKError error);
}
