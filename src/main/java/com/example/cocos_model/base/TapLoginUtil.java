package com.example.cocos_model.base;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cocos_model.TAPPCont;
import com.taptap.sdk.TapLoginHelper;

public class TapLoginUtil {

    /** Fills TAPPCont with the current TapTap profile; false when no one is signed in. */
    public static boolean isLogin() {
        TapLoginHelper.Profile profile = TapLoginHelper.getCurrentProfile();
        // When no one is signed in, the TAPPCont fields keep whatever they held before.
        if (profile == null) {
            return false;
        }
        TAPPCont.unionId = profile.unionid;
        TAPPCont.openId = profile.openid;
        TAPPCont.name = profile.name;
        TAPPCont.avatar = profile.avatar;
        return true;
    }

    public static void toDoLoginTap(Runnable onLogin) {
        TapLoginHelper.startTapLogin(ActivityUtils.getTopActivity(), new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess() {
                // onLogin runs without TAPPCont being refreshed, because only isLogin copies the
                // profile.
                onLogin.run();
            }

            @Override
            public void onLoginCancel() {
            }

            @Override
            public void onLoginError(String msg) {
                // An error shows the SDK's message as a short toast, while a cancel does nothing.
                ToastUtils.showShort(msg);
            }
        });
    }
}
