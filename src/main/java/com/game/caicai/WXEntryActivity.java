/*
 * Activity that receives WeChat SDK callbacks for login. onCreate registers the app id and hands
 * the launching intent to the SDK, which then calls onReq or onResp on this object; onNewIntent
 * does the same for later intents. A successful auth response yields a code that is posted with
 * the stored userId to the login endpoint. Every path ends in finish, either straight away or
 * after the request returns.
 */
package com.game.caicai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cocos_model.TAPPCont;
import com.example.cocos_model.base.HttpUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    public ImmersionBar mImmersionBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, TAPPCont.WX_APP_ID, true);
        api.registerApp(TAPPCont.WX_APP_ID);
        try {
            // Any exception from the SDK here is only printed, so the status bar is still set up.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initImmersionBar();
    }


    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one, not the original
        // launch intent.
        setIntent(intent);
        // api is already set because onCreate runs before any onNewIntent.
        api.handleIntent(intent, this);
    }


    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }


    public void onResp(BaseResp baseResp) {
        LogUtils.e("==================");
        // Only an auth response with ERR_OK continues; a cancel, a denial or any other response
        // type closes the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast is sound because the type check above guarantees a SendAuth response.
            String code = ((SendAuth.Resp) baseResp).code;
            LogUtils.e("==================");
            login(code);
        } else {
            finish();
        }
    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).autoStatusBarDarkModeEnable(true, 0.2f);
        mImmersionBar.init();
    }

    public void login(String code) {
        Map<String, Object> root = new HashMap<>();
        // The user id is read from shared preferences so the server can link the WeChat code to
        // that user.
        root.put("user_id", SPUtils.getInstance().getString("userId"));
        root.put("code", code);
        new HttpUtil().req("api/user/login").res(root, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showShort(JSONUtil.parseObj(data).getStr("info"));
                // Finishing in both onSuccess and onError means the activity closes whether the
                // request succeeds or fails.
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                finish();
            }
        });
    }
}
