/*
 * Hosts the Cocos game and forwards lifecycle events and script calls to one AppActivityCallBack,
 * which is created together with the activity.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's activity; the game script calls its static methods, which run on the UI thread. */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity app;
    private final AppActivityCallBack callBack = new AppActivityCallBack(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static entry points reach the activity through this field, so they need onCreate to
        // have run first; before that, app is null.
        app = this;
        callBack.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        callBack.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        callBack.onPause();
    }

    public static void homeShow() {
        // Each entry point posts its work to the UI thread. When it is called from another thread,
        // the work runs after the method returns.
        app.runOnUiThread(app.callBack::homeShow);
    }

    public static void toShowAd(String type) {
        app.runOnUiThread(() -> app.callBack.toShowAd(type));
    }

    public static void toPage(String page) {
        app.runOnUiThread(() -> app.callBack.toPage(page));
    }

    public static void gameStartPlay(String name) {
        app.runOnUiThread(() -> app.callBack.gameStartPlay(name));
    }
}
