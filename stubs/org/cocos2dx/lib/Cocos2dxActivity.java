// Stand-in for the Cocos2d-x engine's activity (the engine is not served by any registry here).
// It has no renderer and no GL thread: what is meant for the GL thread runs on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    /**
     * On the UI thread this runs at once, whereas the engine queues it.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
