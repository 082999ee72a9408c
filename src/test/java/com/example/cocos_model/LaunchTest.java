/*
 * Robolectric tests of the launch gate. Each test builds SplashActivity against the local server
 * and checks the outcome. When the device check passes, the splash finishes and starts
 * AppActivity. When the server refuses or cannot be reached, a DialogError shows the reason and no
 * other activity is started.
 */
package com.example.cocos_model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.example.cocos_model.activity.SplashActivity;
import com.example.cocos_model.dialog.DialogError;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    @Test
    public void passedDeviceCheckOpensTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        assertEquals(AppActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void refusedDeviceCheckShowsTheErrorAndClosesTheApp() {
        // While refusal is set, every device-check path on the server answers with code 0 and this
        // text, which the dialog is expected to show word for word.
        server.refusal = "设备异常";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> dialog() instanceof DialogError);
        Dialog error = dialog();
        assertEquals("设备异常", ((TextView) error.findViewById(R.id.tvBindText)).getText().toString());
        // The error does not close the splash on its own; only the dialog's button does.
        assertFalse(splash.isFinishing());
        error.findViewById(R.id.tvBind).performClick();
        waitFor(splash::isFinishing);
        assertNull(nextStarted(splash));
    }

    @Test
    public void unreachableServerRefusesTheLaunch() {
        // With the server stopped, no reply arrives, so the dialog carries the connection
        // exception's text instead of a server message.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> dialog() instanceof DialogError);
        assertTrue(((TextView) dialog().findViewById(R.id.tvBindText)).getText().toString().contains("Connection refused"));
        assertNull(nextStarted(splash));
    }
}
