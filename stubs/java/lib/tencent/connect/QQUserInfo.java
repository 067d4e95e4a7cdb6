// Stand-in for the QQ connect library's QQUserInfo: requests the logged-in user's info through
// the QQ SDK's UserInfo.
package lib.tencent.connect;

import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QQUserInfo extends UserInfo {

    public QQUserInfo(Context context, QQToken token) {
        super(context, token);
    }

    public void requestUserInfo(IUiListener listener) {
        getUserInfo(listener);
    }
}
