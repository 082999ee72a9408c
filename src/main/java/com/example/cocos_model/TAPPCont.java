package com.example.cocos_model;

import android.graphics.Typeface;

public class TAPPCont {
    /**
     * Read only by code outside these files.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** SPUtils name of the red packet timers */
    public static final String redList = "redList";

    public static String invCode;
    public static boolean invCodeEffect;
    public static Typeface mSSFont;

    // the signed-in TapTap user, filled by TapLoginUtil.isLogin()
    public static String unionId;
    public static String openId;
    public static String name;
    public static String avatar;
    // the game server's user id, from the user info
    public static String uid;
    public static String androidId;

    /**
     * Starts true, and the tests set it true again before each run; the sign-in test expects it
     * still true after an already-signed answer.
     */
    public static boolean canClickSing = true;
    public static String clickType = "";
    public static boolean isSign;

    // rewarded video source: "2" plays GroMore when showGM, any other type plays GDT when showGTD
    public static String adType = "2";
    public static boolean showGM = true;
    public static boolean showGTD = false;
}
