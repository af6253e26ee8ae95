package cloud.sdk.api.callback;

import com.iote.domain.UserInfoRespon;

/**
 * Answer of a token check: the user's info, or the error code (USER_TOKEN_INVALID...) or failure
 * text.
 */
public interface UserInfoCallback {

    void onSuccess(UserInfoRespon respon);

    void onError(String error);
}
