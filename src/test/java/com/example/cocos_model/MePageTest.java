/*
 * Robolectric tests of the Me page and the withdrawal page against the in-memory server. Before
 * each test the game is started and a player signed in. That player's server record is kept, so a
 * test can read what its clicks changed on the server, and set values, without going through the
 * app. Helpers open a page, read a text view, fill and submit a bind dialog, and post as another
 * player. Replies arrive later than the clicks, so checks poll with waitFor.
 */
package com.example.cocos_model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONObject;

import com.example.cocos_model.activity.MeV2Activity;
import com.example.cocos_model.activity.MoneyActivity;
import com.example.cocos_model.dialog.DialogBindInv;
import com.example.cocos_model.dialog.DialogBindZfb;
import com.example.cocos_model.dialog.DialogInfoShow;
import com.example.cocos_model.dialog.DialogReward;
import com.example.cocos_model.dialog.DialogShare;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class MePageTest extends AppTestBase {
    /**
     * This is the server's own record object taken from its map, not a copy, so it shows
     * server-side changes as they happen, and setting it changes what the server answers.
     */
    private JSONObject me;

    @Before
    public void signedIn() {
        startGame();
        signIn();
        // The server files a login under its unionId, so the record is looked up by the same key
        // the app signed in with.
        me = server.users.get(TAPPCont.unionId);
    }

    private <T extends Activity> T open(Class<T> page) {
        return Robolectric.buildActivity(page).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Another player's phone asking the server. */
    private void asPlayer(String unionId, String path, String form) {
        // This goes straight to the server without the app, so other players and their bindings
        // can exist. The response is closed unread because only the server-side effect matters.
        HttpRequest.post(server.url() + path).body("unionId=" + unionId + "&" + form).execute().close();
    }

    /**
     * This waits until a dialog of that type shows, types both fields and presses bind. It returns
     * the dialog so a caller can correct it when validation keeps it open.
     */
    private Dialog fill(Class<? extends Dialog> type, String name, String number) {
        waitFor(() -> showing(type) != null);
        Dialog dialog = showing(type);
        type(dialog, R.id.edName, name);
        type(dialog, R.id.edNumber, number);
        dialog.findViewById(R.id.tvBind).performClick();
        return dialog;
    }

    @Test
    public void signRewardOnceADaySharingAndTheWayToWithdrawals() {
        // Under these two settings the test expects exactly one GDT video log and no GroMore one.
        TAPPCont.adType = "2";
        TAPPCont.showGM = false;
        MeV2Activity page = open(MeV2Activity.class);
        // The server gives its first user id 10001 (10001 plus the number of users before it), so
        // this text means the user info has loaded.
        waitFor(() -> text(page, R.id.tvId).equals("ID:10001"));
        page.findViewById(R.id.tvSign).performClick();
        waitFor(() -> showing(DialogReward.class) != null);
        DialogReward reward = showing(DialogReward.class);
        assertEquals(4, ((ViewGroup) reward.findViewById(R.id.llReward)).getChildCount());
        reward.findViewById(R.id.ivBtnGet).performClick();
        // The balance shows as units divided by 10000 with three decimals: the 100 units the
        // reward paid display as 0.010.
        waitFor(() -> text(page, R.id.tvMoney).equals("余额:0.010"));
        assertTrue(me.getStr("sign_day").length() > 0);
        // The server's sign_day now holds today's date, so a second sign on the same day is
        // refused and the balance stays at 100.
        page.findViewById(R.id.tvSign).performClick();
        waitFor(() -> "今日已签到".equals(toast()));
        assertEquals(100L, (long) me.getLong("balance"));
        // One GDT entry for two taps on sign proves the refused second sign played no video.
        assertTrue(ShadowLog.getLogsForTag("GDT").size() == 1 && ShadowLog.getLogsForTag("GroMore").isEmpty());

        page.findViewById(R.id.tvShare).performClick();
        assertTrue(showing(DialogShare.class) != null);
        page.findViewById(R.id.tvToMoney).performClick();
        assertEquals(MoneyActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void alipayIsBoundShownAndChangedOnlyOnce() {
        MeV2Activity page = open(MeV2Activity.class);
        page.findViewById(R.id.tvZfb).performClick();
        // The server's message for missing fields is 信息不完整, so this different toast, with the
        // dialog still open, comes from the app checking the fields before sending.
        Dialog bind = fill(DialogBindZfb.class, "", "zfb@example.com");
        assertEquals("请输入姓名和账号", toast());
        assertTrue(bind.isShowing());
        type(bind, R.id.edName, "张三");
        bind.findViewById(R.id.tvBind).performClick();
        waitFor(() -> "zfb@example.com".equals(me.getStr("zfbnumber")));

        // A fresh page reloads the user info, so the info dialog shows what the server stored, not
        // what was typed.
        MeV2Activity again = open(MeV2Activity.class);
        waitFor(() -> text(again, R.id.tvId).equals("ID:10001"));
        again.findViewById(R.id.tvZfbInfo).performClick();
        DialogInfoShow info = showing(DialogInfoShow.class);
        assertEquals("张三", ((TextView) info.findViewById(R.id.edName)).getText().toString());
        assertEquals("zfb@example.com", ((TextView) info.findViewById(R.id.edNumber)).getText().toString());

        // A bound account may be changed once: the server accepts this change and marks is_zfb.
        // The next tap then gets the once-only toast, no dialog opens and the stored name stays
        // 李四.
        again.findViewById(R.id.tvZfb).performClick();
        fill(DialogBindZfb.class, "李四", "lisi@example.com");
        waitFor(() -> "lisi@example.com".equals(me.getStr("zfbnumber")));
        again.findViewById(R.id.tvZfb).performClick();
        waitFor(() -> "支付宝已更改过一次".equals(toast()));
        assertNull(showing(DialogBindZfb.class));
        assertEquals("李四", me.getStr("zfbname"));

        server.users.clear(); // the server's error reply has no data
        // With no users left, every request is refused as not signed in, and the page shows its
        // own data-error toast instead of the server's text.
        again.findViewById(R.id.tvZfb).performClick();
        waitFor(() -> "接口数据异常".equals(toast()));
    }

    @Test
    public void inviterIsBoundThenChangedOnlyOnceAndTheTeamShows() {
        // Two more players log in and get ids 10002 and 10003 with codes iv10002 and iv10003. The
        // first of them binds to this player's code, so the team lists exactly one member.
        asPlayer("friend", "api/user/login", "");
        asPlayer("other", "api/user/login", "");
        asPlayer("friend", "api/user/binding", "code=iv10001");
        MeV2Activity page = open(MeV2Activity.class);
        ViewGroup team = page.findViewById(R.id.llTeam);
        waitFor(() -> team.getChildCount() == 1);
        // The member line shows that player's id, a 0 balance as 0.000, and a team of 0 because
        // nobody bound to them.
        assertEquals("ID:10002    余额:0.000  团队:0", ((TextView) team.getChildAt(0)).getText().toString());

        page.findViewById(R.id.tvInv).performClick();
        // The server's message for a bad code is 邀请码无效, so this toast comes from the app rejecting
        // the blank field before sending.
        Dialog bind = fill(DialogBindInv.class, "", "");
        assertEquals("请输入团队邀请码", toast());
        // The server refuses only an unknown code or the player's own, so binding to a player who
        // is on this player's team is accepted.
        type(bind, R.id.edName, "iv10002");
        bind.findViewById(R.id.tvBind).performClick();
        waitFor(() -> "iv10002".equals(me.getStr("superior")) && "绑定成功".equals(toast()));

        MeV2Activity again = open(MeV2Activity.class);
        waitFor(() -> text(again, R.id.tvId).equals("ID:10001"));
        again.findViewById(R.id.tvInv).performClick();
        // A set inviter may be changed once: this change succeeds and marks is_superior, so the
        // next tap is refused without a dialog.
        fill(DialogBindInv.class, "iv10003", "");
        waitFor(() -> "iv10003".equals(me.getStr("superior")));
        again.findViewById(R.id.tvInv).performClick();
        waitFor(() -> "邀请码已更改过一次".equals(toast()));
        assertNull(showing(DialogBindInv.class));
    }

    @Test
    public void withdrawalNeedsAlipayAndTheBalance() {
        // 20000 units display as 2.000元 (20000 / 10000).
        me.set("balance", 20000L);
        MoneyActivity page = open(MoneyActivity.class);
        waitFor(() -> text(page, R.id.tvBalance).equals("余额:2.000元"));
        ViewGroup amounts = page.findViewById(R.id.llMoney);
        // The first amount is preselected, marked with ✔.
        assertEquals("✔0.3元  ", ((TextView) amounts.getChildAt(0)).getText().toString());
        // The second amount is picked. The record and balance below show it is 1元, which costs 1 ×
        // 10000 = 10000 units and leaves 1.000元.
        amounts.getChildAt(1).performClick();
        page.findViewById(R.id.tvWithdraw).performClick();
        // Without a bound Alipay account the withdrawal is refused.
        waitFor(() -> "请先绑定支付宝".equals(toast()));

        page.findViewById(R.id.tvZfb).performClick();
        fill(DialogBindZfb.class, "张三", "zfb@example.com");
        waitFor(() -> text(page, R.id.tvZfb).equals("支付宝:张三 zfb@example.com"));
        page.findViewById(R.id.tvWithdraw).performClick();
        ViewGroup records = page.findViewById(R.id.llRecord);
        waitFor(() -> records.getChildCount() == 1 && text(page, R.id.tvBalance).equals("余额:1.000元"));
        // The server inserts each withdrawal at the front of the list with status message 审核中.
        assertTrue(((TextView) records.getChildAt(0)).getText().toString().startsWith("1元  审核中  "));

        ((ViewGroup) page.findViewById(R.id.llMoney)).getChildAt(2).performClick();
        // The third amount costs more than the 10000 units left, so the request is refused and the
        // balance is untouched.
        page.findViewById(R.id.tvWithdraw).performClick();
        waitFor(() -> "余额不足".equals(toast()));
        assertEquals(10000L, (long) me.getLong("balance"));
    }
}
