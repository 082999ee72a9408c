// Stand-in for TapTap's sign-in SDK (not served by any registry here).
// There is no TapTap app or account server: signing in always succeeds with a new TapTap identity,
// kept in this app's preferences as the current profile until the app's data is cleared.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TapLoginHelper {
    private static SharedPreferences sStore;

    public static void init(Context context, String clientId) {
        sStore = context.getSharedPreferences("taptap_login_" + clientId, Context.MODE_PRIVATE);
    }

    public static void startTapLogin(Activity activity, TapLoginResultCallback callback) {
        if (sStore == null) {
            callback.onLoginError("TapLoginHelper.init was not called");
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        sStore.edit()
                .putString("unionid", "u" + id)
                .putString("openid", "o" + id)
                .putString("name", "TapTap玩家" + id.substring(0, 4))
                .putString("avatar", "")
                .apply();
        callback.onLoginSuccess();
    }

    /** The signed-in profile, or null when no one is signed in. */
    public static Profile getCurrentProfile() {
        if (sStore == null || !sStore.contains("unionid")) {
            return null;
        }
        return new Profile(sStore.getString("unionid", ""), sStore.getString("openid", ""),
                sStore.getString("name", ""), sStore.getString("avatar", ""));
    }

    public interface TapLoginResultCallback {
        void onLoginSuccess();

        void onLoginCancel();

        void onLoginError(String msg);
    }

    public static class Profile {
        public final String unionid;
        public final String openid;
        public final String name;
        public final String avatar;

        Profile(String unionid, String openid, String name, String avatar) {
            this.unionid = unionid;
            this.openid = openid;
            this.name = name;
            this.avatar = avatar;
        }
    }
}
