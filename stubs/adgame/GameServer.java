// Stand-in for the game's server (http://adgame.example/), which cannot be had here.
// A plain HTTP server on loopback that answers the api/... paths the app calls, keeping its users,
// balances, sign-in days, Alipay accounts, inviters, withdrawals and teams in memory.
// Start it and point the app at it with the system property adgame.server set to url().
package adgame;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class GameServer {
    /** The key orderAddInCome's sign is made with. */
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    /** Users by TapTap unionId (openId when there is none), each as api/user/getUserAppInfo gives it. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** While set, the device checks refuse with this message. */
    public volatile String refusal;
    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String form = IoUtil.read(exchange.getRequestBody(), StandardCharsets.UTF_8);
        Map<String, String> params = HttpUtil.decodeParamMap(form, StandardCharsets.UTF_8);
        JSONObject answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath().substring(1), params);
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "api/aliyun/check_user":
                if (StrUtil.isBlank(p.get("deviceToken"))) {
                    return fail("设备校验失败");
                }
                // a token is there: then as the other device checks
            case "api/cheat/bindrdid":
            case "api/cheat/check_user":
            case "api/user/bindrdid":
                return refusal == null ? ok("校验通过", null) : fail(refusal);
        }
        String key = StrUtil.blankToDefault(p.get("unionId"), p.get("openId"));
        if (path.equals("api/user/login") && p.get("code") == null && StrUtil.isNotBlank(key)) {
            users.computeIfAbsent(key, k -> newUser(p));
            return ok("登录成功", users.get(key));
        }
        JSONObject user = path.equals("api/user/login") ? byId(p.get("user_id")) : users.get(StrUtil.nullToEmpty(key));
        if (user == null) {
            return fail("请先登录");
        }
        String today = LocalDate.now().toString();
        switch (path) {
            case "api/user/login":
                user.set("wx_code", p.get("code"));
                return ok("微信绑定成功", null);
            case "api/user/getUserAppInfo":
                return ok("", user);
            case "api/user/getbalance":
                return ok("", new JSONObject().set("balance", user.get("balance")));
            case "api/user/updateName":
                user.set("name", StrUtil.blankToDefault(p.get("name"), user.getStr("name")));
                user.set("phonenumber", StrUtil.blankToDefault(p.get("phonenumber"), user.getStr("phonenumber")));
                return ok("修改成功", null);
            case "api/user/updateAvatar":
                user.set("avatar", StrUtil.nullToEmpty(p.get("name")));
                return ok("修改成功", null);
            case "api/user/is_sign":
                return ok("", today.equals(user.getStr("sign_day")) ? 1 : 0);
            case "api/user/sign":
                if (today.equals(user.getStr("sign_day"))) {
                    return fail("今日已签到");
                }
                user.set("sign_day", today);
                return ok("签到成功", null);
            case "api/user/orderAddInCome":
                if (StrUtil.isBlank(p.get("deviceToken"))) {
                    return fail("设备校验失败");
                }
                String sign = DigestUtil.md5Hex(p.get("unionId") + "04" + SIGN_KEY + p.get("coin") + p.get("token"));
                if (!sign.equals(p.get("sign"))) {
                    return fail("签名错误");
                }
                // signed: then paid as orderAdd
            case "api/user/orderAdd":
                if (!NumberUtil.isNumber(p.get("coin"))) {
                    return fail("金币有误");
                }
                long coin = NumberUtil.toBigDecimal(p.get("coin")).longValue();
                user.set("balance", user.getLong("balance") + coin);
                return ok("获得奖励", new JSONObject().set("coin", coin).set("type", p.get("type")));
            case "api/user/updateIsOne":
                return ok("", new JSONObject().set("is_zfb", user.get("is_zfb")).set("is_superior", user.get("is_superior")));
            case "api/user/updateZfb":
                if (StrUtil.isNotBlank(user.getStr("zfbnumber"))) {
                    return fail("已绑定支付宝");
                }
                return change(user, "zfbnumber", p.get("zfbnumber"), "zfbname", p.get("zfbname"), null);
            case "api/user/updateOneZfb":
                return change(user, "zfbnumber", p.get("zfbnumber"), "zfbname", p.get("zfbname"), "is_zfb");
            case "api/user/binding":
            case "api/user/binding_superior":
                JSONObject inviter = byCode(p.get("code"));
                if (inviter == null || inviter == user) {
                    return fail("邀请码无效");
                }
                if (path.equals("api/user/binding")) {
                    return StrUtil.isNotBlank(user.getStr("superior")) ? fail("已绑定邀请人")
                            : change(user, "superior", p.get("code"), null, null, null);
                }
                return change(user, "superior", p.get("code"), null, null, "is_superior");
            case "api/user/getMyInitList":
                JSONArray team = new JSONArray();
                for (JSONObject member : users.values()) {
                    if (user.getStr("recommend_code").equals(member.getStr("superior"))) {
                        long size = users.values().stream().filter(u -> member.getStr("recommend_code").equals(u.getStr("superior"))).count();
                        team.add(new JSONObject().set("id", member.get("id")).set("phone", member.get("phonenumber"))
                                .set("balance", member.get("balance")).set("avatar", member.get("avatar")).set("teamnumber", size));
                    }
                }
                return ok("", team);
            case "api/user/withdrawal":
                return withdraw(user, p);
            case "api/user/getwithdrawallist":
                return ok("", new JSONObject().set("list", user.getJSONArray("withdrawals")));
            case "api/user/getUserAppNum":
                return ok("", null);
        }
        return null;
    }

    private JSONObject newUser(Map<String, String> p) {
        int id = 10001 + users.size();
        return new JSONObject().set("id", id).set("unionId", p.get("unionId")).set("openId", p.get("openId"))
                .set("name", "").set("avatar", "").set("phonenumber", "").set("balance", 0L)
                .set("recommend_code", "iv" + id).set("superior", "").set("zfbnumber", "").set("zfbname", "")
                .set("is_zfb", 0).set("is_superior", 0).set("sign_day", "").set("withdrawals", new JSONArray());
    }

    /** Sets the fields; where onceFlag is given, a change of a set value is allowed once and marks it. */
    private JSONObject change(JSONObject user, String field, String value, String field2, String value2, String onceFlag) {
        if (StrUtil.isBlank(value) || (field2 != null && StrUtil.isBlank(value2))) {
            return fail("信息不完整");
        }
        if (onceFlag != null && user.getInt(onceFlag) == 1) {
            return fail(onceFlag.equals("is_zfb") ? "支付宝已更改过一次" : "邀请码已更改过一次");
        }
        if (onceFlag != null && StrUtil.isNotBlank(user.getStr(field))) {
            user.set(onceFlag, 1);
        }
        user.set(field, value);
        if (field2 != null) {
            user.set(field2, value2);
        }
        return ok("绑定成功", null);
    }

    private JSONObject withdraw(JSONObject user, Map<String, String> p) {
        if (StrUtil.isBlank(p.get("deviceToken"))) {
            return fail("设备校验失败");
        }
        if (StrUtil.isBlank(user.getStr("zfbnumber"))) {
            return fail("请先绑定支付宝");
        }
        if (!NumberUtil.isNumber(p.get("coin")) || NumberUtil.toBigDecimal(p.get("coin")).signum() <= 0) {
            return fail("提现金额有误");
        }
        long cost = NumberUtil.mul(p.get("coin"), "10000").longValue();
        if (cost > user.getLong("balance")) {
            return fail("余额不足");
        }
        user.set("balance", user.getLong("balance") - cost);
        user.getJSONArray("withdrawals").add(0, new JSONObject().set("status", 0).set("amount", p.get("coin"))
                .set("created_at", DateUtil.now()).set("zfb_name", user.get("zfbname"))
                .set("zfb_number", user.get("zfbnumber")).set("message", "审核中"));
        return ok("提现申请已提交", null);
    }

    private JSONObject byId(String id) {
        return users.values().stream().filter(u -> Objects.equals(u.getStr("id"), id)).findFirst().orElse(null);
    }

    private JSONObject byCode(String code) {
        return users.values().stream().filter(u -> u.getStr("recommend_code").equals(code)).findFirst().orElse(null);
    }

    private static JSONObject ok(String info, Object data) {
        return new JSONObject().set("code", 1).set("info", info).set("data", data);
    }

    private static JSONObject fail(String info) {
        return new JSONObject().set("code", 0).set("info", info).set("data", null);
    }
}
