/*
 * Wraps the user endpoints behind one presenter that a screen implementing ActivityHelper owns.
 * Each public method builds a parameter map, fires one HttpUtil request and handles the reply in
 * an anonymous callback. Some replies go back to the screen through the helper, some show a toast
 * or error dialog, and some are ignored. Request values come from the shared static state in
 * TAPPCont. Login is the one chained flow: on success it fires the invite-binding, avatar and name
 * updates before the helper sees the login reply. Reward claims first wait for a device token from
 * TApp and then send a timed, signed order.
 */
package com.example.cocos_model.presenter;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cocos_model.TAPPCont;
import com.example.cocos_model.activity.SplashActivity;
import com.example.cocos_model.base.HttpUtil;
import com.example.cocos_model.base.TApp;
import com.example.cocos_model.base.TapLoginUtil;
import com.example.cocos_model.dialog.DialogError;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The type bound ties each presenter to a screen that can receive the four ActivityHelper
 * callbacks.
 */
public class AppPresenter<T extends ActivityHelper> {
    T helper;

    public AppPresenter(T helper) {
        this.helper = helper;
    }


    /**
     * On login success, the three follow-up requests are only fired, not awaited, so the helper
     * can get the login reply before they finish.
     */
    public void toLogin() {
        new HttpUtil().req("api/user/login").res(null, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {
                bindinv();
                updateAvatar();
                updateName();


                helper.toLogin(JSONUtil.parseObj(res));
            }
        });


    }

    /**
     * Sends the stored invite code only when TAPPCont.invCodeEffect is set; the reply is ignored,
     * so a failed bind goes unnoticed here.
     */
    private void bindinv() {
        if (TAPPCont.invCodeEffect) {
            Map<String, Object> params = new HashMap<>();
            params.put("code", TAPPCont.invCode);
            new HttpUtil().req("api/user/binding").res(params, new HttpUtil.CallBackImpl() {
                @Override
                public void onSuccess(String res) {
                }
            });
        }

    }

    /**
     * Sends an empty map and restarts at SplashActivity when the reply code is 1.
     */
    public void checkRdid() {
        Map<String, Object> params = new HashMap<>();
        new HttpUtil().req("api/cheat/bindrdid").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {
                JSONObject object = JSONUtil.parseObj(res);
                if (object.getInt("code") == 1) {
                    ActivityUtils.startActivity(SplashActivity.class);
                } else {
                    // Any other code is sent through this callback's own onError, so server
                    // refusals and transport errors end in the same error dialog.
                    onError(object.getStr("info"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // The dialog attaches to whatever activity is on top when the reply arrives, not
                // to the helper's screen.
                new DialogError(ActivityUtils.getTopActivity()).bindErr(errorMsg).show();
            }
        });
    }

    public void bindrdid() {
        Map<String, Object> params = new HashMap<>();
        new HttpUtil().req("api/user/bindrdid").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {
                // The result is saved as the "bindrid" flag (true only for code 1) before
                // TapLoginUtil.isLogin is called. A reply without "code" leaves the Integer null,
                // and the == 1 comparison then unboxes it and throws.
                Integer code = JSONUtil.parseObj(res).getInt("code");
                SPUtils.getInstance().put("bindrid", code == 1);
                TapLoginUtil.isLogin();
            }
        });
    }

    /**
     * The caller supplies the whole callback, so this presenter does no parsing of the sign-in
     * status.
     */
    public void is_sign(HttpUtil.CallBackImpl callBackImpl) {
        new HttpUtil().req("api/user/is_sign").res(null, callBackImpl);
    }

    public void getUserAppInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("unionId", TAPPCont.unionId);
        params.put("openId", TAPPCont.openId);
        // The appid "04" here is the same fixed value that orderAdd puts inside its signature.
        params.put("appid", "04");
        new HttpUtil().req("api/user/getUserAppInfo").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                JSONObject object = JSONUtil.parseObj(res);
                // Only code 1 reaches the helper; any other code shows the reply's "info" text in
                // an error dialog.
                if (object.getInt("code") == 1) {
                    helper.userInfo(object);
                } else {
                    new DialogError(ActivityUtils.getTopActivity()).bindErr(object.getStr("info")).show();
                }
            }
        });
    }

    public void getUserAppNum() {
        // Passes 1 to TApp.getAliSafeToken with a callback, and the helper is told with null once
        // that callback runs; this presenter sends no request of its own.
        TApp.getAliSafeToken(1, () -> helper.getUserAppNum(null));
    }

    public void sign() {
        Map<String, Object> params = new HashMap<>();
        new HttpUtil().req("api/user/sign").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                JSONObject object = JSONUtil.parseObj(res);
                // A toast shows a fixed success text for code 1, otherwise the server's "info"
                // message.
                ToastUtils.showShort(object.getInt("code") == 1 ? "签到成功" : object.getStr("info"));
            }
        });
    }

    /**
     * Nothing is sent until TApp returns a device token; a blank token stops the claim with a
     * toast.
     */
    public void orderAdd(String coin, String type) {
        TApp.getAliSafeTokenCallBack(new CheckPresenter.CheckInterfaceToken() {
            @Override
            public void backToken(String token) {
                if (StrUtil.isBlank(token)) {
                    ToastUtils.showShort("设备校验失败");
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("coin", coin);
                params.put("type", type);
                // Takes the first 10 digits of the millisecond clock, which are the whole seconds,
                // and divides them by 288.888. For example, 1700000000123 ms gives "1700000000"
                // and a quotient of about 5884633.49, which is sent as "token".
                String timeToken = NumberUtil.div((new Date().getTime() + "").substring(0, 10), "288.888").toString();
                params.put("token", timeToken);
                params.put("deviceToken", token);
                // MD5 hex over unionId, "04", the fixed key, coin and the time token joined in
                // this order. The digest covers the exact concatenation, so changing any part or
                // its order changes it.
                String sign = DigestUtil.md5Hex(TAPPCont.unionId + "04" + "SIGN_KEY_PLACEHOLDER" + coin + timeToken);
                params.put("sign", sign);

                new HttpUtil().req("api/user/orderAddInCome").res(params, new HttpUtil.CallBackImpl() {
                    @Override
                    public void onSuccess(String res) {
                        // Code 0 shows the server's "info"; any other code is read as success and
                        // expects a "data" object holding "coin".
                        if (JSONUtil.parseObj(res).getInt("code") == 0) {
                            ToastUtils.showShort(JSONUtil.parseObj(res).getStr("info"));
                        } else {
                            JSONObject data = JSONUtil.parseObj(res).getJSONObject("data");
                            // The coin value is turned into text by string concatenation, so a
                            // missing "coin" key reaches the dialog as "null".
                            helper.showCoinRewardDialog(data.getObj("coin") + "");
                        }
                    }
                });

            }
        });
    }


    /**
     * Sends the account number and name; the reply is ignored.
     */
    public void updateZfb(String zfbnumber, String zfbname) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("zfbnumber", zfbnumber);
        params.put("zfbname", zfbname);
        new HttpUtil().req("api/user/updateZfb").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {

            }
        });
    }

    /**
     * Sends TAPPCont.avatar under the key "name", which is the key this endpoint receives; the
     * reply is ignored.
     */
    public void updateAvatar() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", TAPPCont.avatar);
        new HttpUtil().req("api/user/updateAvatar").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {

            }
        });

    }

    /**
     * Sends the cached TAPPCont.name as it is when called; during login it runs right after the
     * login request succeeds.
     */
    public void updateName() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", TAPPCont.name);
        new HttpUtil().req("api/user/updateName").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {

            }
        });
    }

    /**
     * Same endpoint as updateName(), with the phone number added to the body.
     */
    public void updateName(String phonenumber) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", TAPPCont.name);
        params.put("phonenumber", phonenumber);
        new HttpUtil().req("api/user/updateName").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {

            }
        });
    }
}
