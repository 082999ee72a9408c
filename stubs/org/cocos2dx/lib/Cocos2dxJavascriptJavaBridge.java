// Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge (the engine is not served by any registry here).
// There is no script engine: each script the app sends to the game is logged under this class's name.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
