// Stand-in for Aliyun's device risk SDK (not served by any registry here).
// There is no risk service: the device token is made on the device from the app key, the Android ID
// and the time; it is blank until init is called, as the SDK's is when it cannot start.
package com.alibaba.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import cn.hutool.crypto.digest.DigestUtil;

public class SecurityDevice {
    private static final SecurityDevice INSTANCE = new SecurityDevice();
    private String seed;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    @SuppressLint("HardwareIds")
    public void init(Context context, String appKey) {
        seed = appKey + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceToken() {
        return seed == null ? "" : DigestUtil.sha256Hex(seed + System.currentTimeMillis());
    }
}
