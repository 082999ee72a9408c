/*
 * Posts form requests to the game server and hands the body back to a callback. req builds the URL
 * from a server base that the "adgame.server" system property can override, as the tests do. res
 * copies the params, adds the signed-in unionId and openId unless they are already given, and runs
 * the post on blankj's single background thread, so requests go out one after another in the order
 * they were made.
 */
package com.example.cocos_model.base;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cocos_model.TAPPCont;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
    /** The game's server; the system property "adgame.server" points the app at another one. */
    public static final String SERVER = "https://adgame.example/";
    private String url;

    /**
     * It must be called before res on the same instance; res reads the URL when the request runs.
     */
    public HttpUtil req(String path) {
        url = System.getProperty("adgame.server", SERVER) + path;
        return this;
    }

    /** Posts the params (null = none) with the signed-in identity; requests go out one at a time, in order. */
    public void res(Map<String, Object> params, CallBackImpl callBack) {
        // A copy is used, so the caller's map is never changed; putIfAbsent lets an explicit
        // unionId or openId in params win.
        Map<String, Object> form = params == null ? new HashMap<>() : new HashMap<>(params);
        form.putIfAbsent("unionId", TAPPCont.unionId);
        form.putIfAbsent("openId", TAPPCont.openId);
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() throws Throwable {
                // Each request has a 15-second timeout, and the response is closed by
                // try-with-resources after its body is read.
                try (HttpResponse response = HttpRequest.post(url).form(form).timeout(15000).execute()) {
                    if (!response.isOk()) {
                        // Any status outside 2xx becomes a failure whose message reads like "…:
                        // HTTP 500" and reaches onError.
                        throw new IOException(url + ": HTTP " + response.getStatus());
                    }
                    return response.body();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.d(url, result);
                callBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable t) {
                callBack.onError(t.getMessage());
            }
        });
    }

    public abstract static class CallBackImpl {
        public abstract void onSuccess(String res);

        /**
         * By default a failure only toasts its message; subclasses override this to handle errors
         * another way.
         */
        public void onError(String errorMsg) {
            ToastUtils.showShort(errorMsg);
        }
    }
}
