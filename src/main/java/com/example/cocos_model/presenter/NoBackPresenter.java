/*
 * Wraps several user endpoints; each method builds a fresh HttpUtil, names a path, and passes a
 * request map (or null) plus a callback to res. No state is kept between calls; results either go
 * to a caller-supplied callback or are handled inline. toLogin chains into bindrdid once login
 * succeeds. The bind result is persisted as a boolean preference, and the sign result is reported
 * with a toast.
 */
package com.example.cocos_model.presenter;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cocos_model.base.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class NoBackPresenter {

    public void toLogin() {
        // Login sends no body; only on success does it continue to the bind call.
        new HttpUtil().req("api/user/login").res(null, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                bindrdid();
            }
        });
    }

    /**
     * Passes the caller's callback through unchanged, so interpreting the response is left to the
     * caller.
     */
    public void is_sign(HttpUtil.CallBackImpl callBackImpl) {
        new HttpUtil().req("api/user/is_sign").res(null, callBackImpl);
    }

    public void bindrdid() {
        Map<String, Object> root = new HashMap<>();
        new HttpUtil().req("api/user/bindrdid").res(root, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                Integer code = JSONUtil.parseObj(data).getInt("code");
                // The stored flag is true only when the response code equals 1; any other code
                // stores false.
                SPUtils.getInstance().put("bindrid", code==1);
            }
        });
    }

    public void getUserAppNum() {
        new HttpUtil().req("api/user/getUserAppNum").res(null, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
            }
        });
    }

    public void sign() {
        Map<String, Object> root = new HashMap<>();
        new HttpUtil().req("api/user/sign").res(root, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONUtil.parseObj(data);
                // Code 1 shows a fixed success message; any other code shows the server's info
                // text instead.
                ToastUtils.showShort(object.getInt("code") == 1 ? "签到成功" : object.getStr("info"));
            }
        });
    }

    public void orderAdd(String coin, String type, HttpUtil.CallBackImpl callBackImpl) {
        Map<String, Object> root = new HashMap<>();
        root.put("coin", coin);
        root.put("type", type);
        // A null callback is replaced with a local default, so res is never given a null handler.
        HttpUtil.CallBackImpl newCallBackImpl = callBackImpl != null ? callBackImpl : new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONUtil.parseObj(data).getJSONObject("data");
            }
        };
        new HttpUtil().req("api/user/orderAdd").res(root, newCallBackImpl);

    }
}
