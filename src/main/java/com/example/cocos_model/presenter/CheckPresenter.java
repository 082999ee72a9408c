/*
 * Runs the server-side account and device checks and reports the outcome to a listener. A caller
 * first registers a CheckInterface through bindCheckListener, then starts one of the check
 * requests. Code 1 counts as passed and calls checkOk. Any other code, and any request error, goes
 * through the callback's onError, which opens an error dialog on the top activity. bindrdid
 * instead saves its result in SPUtils and hands control to TapLoginUtil.isLogin.
 */
package com.example.cocos_model.presenter;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.cocos_model.TAPPCont;
import com.example.cocos_model.base.HttpUtil;
import com.example.cocos_model.base.TapLoginUtil;
import com.example.cocos_model.dialog.DialogError;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields are public, and each check reads listener at the time its reply arrives, not when it was
 * started.
 */
public class CheckPresenter {
    public CheckInterface listener;
    public CheckInterfaceToken listenerToken;

    /**
     * Returns this so that binding the listener and starting a check can be chained.
     */
    public CheckPresenter bindCheckListener(CheckInterface listener) {
        this.listener = listener;
        return this;
    }

    public void checkRdid() {
        Map<String, Object> params = new HashMap<>();
        new HttpUtil().req("api/cheat/bindrdid").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {
                JSONObject object = JSONUtil.parseObj(res);
                if (object.getInt("code") == 1) {
                    // No null check here, so bindCheckListener must be called before checkRdid or
                    // a passing reply throws.
                    listener.checkOk();
                } else {
                    // A refusal from the server is routed through the same onError as transport
                    // errors, so both show the dialog.
                    onError(object.getStr("info"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                new DialogError(ActivityUtils.getTopActivity()).bindErr(errorMsg).show();
            }
        });
    }

    /**
     * Saves "bindrid" as true only for code 1 and then calls TapLoginUtil.isLogin. A reply without
     * "code" makes the comparison unbox null.
     */
    public void bindrdid() {
        Map<String, Object> params = new HashMap<>();
        new HttpUtil().req("api/user/bindrdid").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {
                Integer code = JSONUtil.parseObj(res).getInt("code");
                SPUtils.getInstance().put("bindrid", code == 1);
                TapLoginUtil.isLogin();
            }
        });
    }


    /**
     * Sends the scene key with the fixed app_version and os values. A pass does nothing here; only
     * failures show a dialog.
     */
    public void checkUser(String key) {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", key);
        params.put("app_version", 2);
        params.put("os", "1");
        new HttpUtil().req("api/cheat/check_user").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {
                JSONObject object = JSONUtil.parseObj(res);
                if (object.getInt("code") == 1) {
                } else {
                    onError(object.getStr("info"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                new DialogError(ActivityUtils.getTopActivity()).bindErr(errorMsg).show();
            }
        });
    }

    /**
     * Sends the cached device identifiers with the caller's device token to the aliyun check
     * endpoint.
     */
    public void aliCheckUser(String deviceToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("androidIdMd5", TAPPCont.androidId);
        params.put("uid", TAPPCont.uid);
        params.put("deviceToken", deviceToken);
        params.put("app_version", 2);
        params.put("os", "1");
        new HttpUtil().req("api/aliyun/check_user").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                JSONObject object = JSONUtil.parseObj(res);
                if (object.getInt("code") == 1) {
                    // Here the listener is optional: with none bound, a pass is simply dropped.
                    if (listener != null) {
                        listener.checkOk();
                    }
                } else {
                    onError(object.getStr("info"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                new DialogError(ActivityUtils.getTopActivity()).bindErr(errorMsg).show();
            }
        });
    }

    /**
     * Called only when a check reply has code 1.
     */
    public interface CheckInterface {
        void checkOk();
    }

    /**
     * Used by TApp.getAliSafeTokenCallBack in AppPresenter.orderAdd to deliver the device token,
     * which may be blank.
     */
    public interface CheckInterfaceToken {
        void backToken(String token);
    }
}
