/*
 * Starts the app: it initialises the utility library, stores an MD5 hex of the Android ID in
 * TAPPCont.androidId, and sets up the TapTap sign-in and device-security SDKs. The static helpers
 * pass the device token to a CheckPresenter server check.
 */
package com.example.cocos_model.base;

import android.app.Application;

import cn.hutool.crypto.digest.DigestUtil;

import com.alibaba.device.SecurityDevice;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.example.cocos_model.TAPPCont;
import com.example.cocos_model.presenter.CheckPresenter;
import com.taptap.sdk.TapLoginHelper;

public class TApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Utils.init must run before other utilcode helpers, such as DeviceUtils on the next line.
        Utils.init(this);
        TAPPCont.androidId = DigestUtil.md5Hex(DeviceUtils.getAndroidID());
        TapLoginHelper.init(this, "YOUR_TAPTAP_CLIENT_ID");
        SecurityDevice.getInstance().init(this, "YOUR_ALIYUN_APP_KEY");
    }

    /** Device token checked by the server (api/aliyun/check_user); the listener runs when it passes. */
    public static void getAliSafeToken(int scene, CheckPresenter.CheckInterface listener) {
        // Each call builds a new CheckPresenter, binds the listener, then hands the token to
        // aliCheckUser.
        getAliSafeTokenCallBack(token -> new CheckPresenter().bindCheckListener(listener).aliCheckUser(token));
    }

    public static void getAliSafeTokenCallBack(CheckPresenter.CheckInterfaceToken listener) {
        // The token is fetched synchronously and given to the listener on the calling thread.
        listener.backToken(SecurityDevice.getInstance().getDeviceToken());
    }
}
