/*
 * Robolectric tests that drive the screens reached from Home's side menu (task history, messages,
 * account, password, feedback, rules, help) and the opened-push path. Each checks the UI and the
 * server's recorded state against the test server's data. Most tests call saveLogin, start the app
 * on MineTaskActivity, open the side menu, tap a row and follow the activity it starts. Expected
 * values are fetched from the same endpoints with the stored token, so list contents are not
 * hard-coded. openMenu must run before tapMenuRow because it sets the home field that tapMenuRow
 * and several assertions read. The password test changes server state and restores it in a finally
 * block.
 */
package com.bradenia.killdebug.operater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.task.HistoryTaskActivity;
import com.bradenia.killdebug.baselib.task.ServiceStartActivity;
import com.bradenia.killdebug.baselib.task.TaskInfoActivity;
import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.bradenia.killdebug.operater.message.MessageAnnouncementActivity;
import com.bradenia.killdebug.operater.message.MessageDetailActivity;
import com.bradenia.killdebug.operater.message.TaskAnnoDetailActivity;
import com.bradenia.killdebug.operater.message.fragment.EnterpriseAnnoFrag;
import com.bradenia.killdebug.operater.message.fragment.TaskAnnoFrag;
import com.bradenia.killdebug.operater.mine.FeedbackActivity;
import com.bradenia.killdebug.operater.mine.MineAccountActivity;
import com.bradenia.killdebug.operater.mine.UpdatePasswordActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXApiImplV10;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs 29-40: history, messages and push, the account, password, feedback, help. */
public class MessagesAndAccountTest extends AppTestBase {

    /**
     * Set by openMenu, or directly in the push test; stays null until then, so tapMenuRow and the
     * badge assertion need one of those first.
     */
    private MineTaskActivity home;

    private String token() {
        // Reads the login token from preferences, or an empty string when none is stored; the
        // logout test relies on that default after logging out.
        return (String) PrefsUtil.getValue(app, StorageFiles.tokenKey, "");
    }

    /** Logs in, opens Home and its side menu with the user's data loaded. */
    private void openMenu() throws Exception {
        saveLogin();
        home = (MineTaskActivity) startApp();
        home.findViewById(R.id.iv_menu).performClick();
        // A non-empty username in the side menu is taken as the sign that the menu's user data has
        // arrived, so rows are not tapped before it loads.
        waitFor("menu user info", () -> ((TextView) home.sideMenu.findViewById(R.id.tv_username)).getText().length() > 0);
    }

    /** Taps a menu row; the menu closes and the row's action runs after the closing animation. */
    private void tapMenuRow(int id) {
        home.sideMenu.findViewById(id).performClick();
        // Advances the main looper 300 ms of simulated time so the action queued behind the menu's
        // closing animation runs before the caller looks for a started activity.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private Activity openFromMenu(int id) throws Exception {
        openMenu();
        tapMenuRow(id);
        // Returns the activity that follow resolves from what Home started after the row tap.
        return follow(home);
    }

    private static void waitToast(String text) throws Exception {
        // Only the most recent toast is compared, so a matching toast followed by a different one
        // does not satisfy the wait.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void clickRow(RecyclerView list, int position) {
        // getChildAt indexes the views currently laid out, not adapter positions, so position 0 is
        // the first visible row.
        list.getChildAt(position).performClick();
        idle();
    }

    private static <T extends Fragment> T fragment(MessageAnnouncementActivity screen, Class<T> type) {
        // Returns the first attached fragment of the requested type; if none matches, the
        // AssertionError names the missing type.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void historyListsPastTasksAndRowOpensTheTask() throws Exception {
        final HistoryTaskActivity history = (HistoryTaskActivity) openFromMenu(R.id.rl_task_history);
        TextView start = history.findViewById(R.id.tv_start_time);
        TextView end = history.findViewById(R.id.tv_end_time);
        // Queries with the dates the screen itself shows and page 1 of size 20, so the expected
        // list matches what the screen should request.
        JsonObject page = post("historyTask/index", "{\"startTime\":\"" + start.getText() + "\",\"endTime\":\""
                + end.getText() + "\",\"pageNum\":1,\"pageSize\":20}", token()).getAsJsonObject();
        JsonArray expected = page.getAsJsonArray("list");
        assertTrue(expected.size() > 0);
        final RecyclerView list = history.findViewById(R.id.recyclerView);
        // Waits for the adapter count to equal the server's list size and for at least one
        // laid-out row, so getChildAt(0) below is not null.
        waitFor("history rows", () -> list.getAdapter().getItemCount() == expected.size() && list.getChildCount() > 0);
        JsonObject first = expected.get(0).getAsJsonObject();
        List<String> shown = texts(list.getChildAt(0));
        assertTrue(shown.toString(), shown.contains(first.get("name").getAsString()));
        assertTrue(shown.toString(), shown.contains(first.get("statusName").getAsString()));

        clickRow(list, 0);
        Activity detail = follow(history);
        assertTrue(detail instanceof TaskInfoActivity);
        // The started TaskInfoActivity must carry the first row's taskId as its "taskId" extra.
        assertEquals(first.get("taskId").getAsString(), detail.getIntent().getStringExtra("taskId"));
    }

    @Test
    public void messagesShowTaskRemindersAndAnnouncements() throws Exception {
        final MessageAnnouncementActivity screen = (MessageAnnouncementActivity) openFromMenu(R.id.rl_message);
        JsonArray reminders = post("user/taskMsgList", "{\"pageNum\":1,\"pageSize\":20}", token())
                .getAsJsonObject().getAsJsonArray("list");
        JsonArray notices = post("user/noticeList", "{}", token()).getAsJsonArray();
        final RecyclerView reminderList = fragment(screen, TaskAnnoFrag.class).getView().findViewById(R.id.recyclerView);
        final RecyclerView noticeList = fragment(screen, EnterpriseAnnoFrag.class).getView().findViewById(R.id.recyclerView);
        // The two fragments load separately; the condition only passes once both adapters match
        // their server lists and both have a visible row.
        waitFor("both lists", () -> reminderList.getAdapter().getItemCount() == reminders.size()
                && noticeList.getAdapter().getItemCount() == notices.size() && reminderList.getChildCount() > 0
                && noticeList.getChildCount() > 0);
        // The reminders tab, index 0, is selected when the screen opens from the menu.
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(0, home.badge.getBadgeNumber());
        assertTrue(texts(reminderList.getChildAt(0)).contains(reminders.get(0).getAsJsonObject().get("memberName").getAsString()));
        // The first reminder row shows the date of task t40 from server state, behind the label
        // prefix.
        assertTrue(texts(reminderList.getChildAt(0)).contains("服务日期:" + SERVER.task("t40").get("date").getAsString()));
        assertTrue(texts(noticeList.getChildAt(0)).contains(notices.get(0).getAsJsonObject().get("title").getAsString()));
    }

    @Test
    public void taskReminderOpensItsTaskWhichCanBeAcceptedAndSignedIn() throws Exception {
        final MessageAnnouncementActivity screen = (MessageAnnouncementActivity) openFromMenu(R.id.rl_message);
        // The newest reminder is about today's task t40, not yet accepted.
        JsonObject reminder = post("user/taskMsgList", "{\"pageNum\":1,\"pageSize\":20}", token())
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        final String taskId = reminder.get("taskId").getAsString();
        // The test depends on seed data: the newest reminder refers to t40, still at status 0.
        assertEquals("t40", taskId);
        assertEquals(0, SERVER.task(taskId).get("status").getAsInt());
        final RecyclerView list = fragment(screen, TaskAnnoFrag.class).getView().findViewById(R.id.recyclerView);
        waitFor("reminders", () -> list.getChildCount() > 0);
        clickRow(list, 0);
        final TaskAnnoDetailActivity detail = (TaskAnnoDetailActivity) follow(screen);
        final TextView status = detail.findViewById(R.id.tv_task_status);
        waitFor("task shown", () -> status.getText().length() > 0);
        // Opening the detail must post user/readTaskMsg, and its body's id must be the reminder's
        // id.
        waitFor("reminder read", () -> SERVER.lastBody("user/readTaskMsg") != null);
        assertEquals(reminder.get("id").getAsString(), SERVER.lastBody("user/readTaskMsg").get("id").getAsString());

        // The same middle button acts by status: the first press moves t40 from 0 to 1, the next
        // opens the arrival dialog.
        detail.findViewById(R.id.tv_middle).performClick();
        waitFor("accepted", () -> SERVER.task(taskId).get("status").getAsInt() == 1);
        waitFor("status shown", () -> "已接受".equals(status.getText().toString()));

        detail.findViewById(R.id.tv_middle).performClick();
        waitFor("arrival dialog", () -> dialogWith(R.id.iv_camera) != null);
        Dialog arrive = dialogWith(R.id.iv_camera);
        arrive.findViewById(R.id.iv_camera).performClick();
        idle();
        // No camera app runs, so the test writes a real 8x8 JPEG to the URI the capture intent
        // asked for and then returns RESULT_OK to the detail screen itself.
        Intent camera = shadowOf(detail).getNextStartedActivity();
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        // Confirming the arrival finishes the detail screen, opens ServiceStartActivity and moves
        // the task to status 2.
        arrive.findViewById(R.id.tv_ok).performClick();
        waitFor("signed in", detail::isFinishing);
        assertTrue(follow(detail) instanceof ServiceStartActivity);
        assertEquals(2, SERVER.task(taskId).get("status").getAsInt());
    }

    @Test
    public void readingAnAnnouncementMarksItRead() throws Exception {
        final MessageAnnouncementActivity screen = (MessageAnnouncementActivity) openFromMenu(R.id.rl_message);
        JsonObject notice = post("user/noticeList", "{}", token()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(0, notice.get("isRead").getAsInt());
        final RecyclerView list = fragment(screen, EnterpriseAnnoFrag.class).getView().findViewById(R.id.recyclerView);
        waitFor("announcements", () -> list.getChildCount() > 0);
        clickRow(list, 0);
        final MessageDetailActivity detail = (MessageDetailActivity) follow(screen);
        final TextView content = detail.findViewById(R.id.tv_content);
        // The list is re-fetched on every check because isRead only changes on the server.
        waitFor("read on the server", () -> post("user/noticeList", "{}", token()).getAsJsonArray()
                .get(0).getAsJsonObject().get("isRead").getAsInt() == 1);
        assertTrue(content.getText().toString(), content.getText().toString().contains("鼠害进入高发期"));
    }

    @Test
    public void openedPushNotificationShowsItsTab() throws Exception {
        saveLogin();
        home = (MineTaskActivity) startApp();
        // Fakes the push SDK's notification-opened broadcast with a JSON extra of type "1";
        // setPackage limits delivery to this app, and the messages screen must then open on tab
        // index 1.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.setPackage(app.getPackageName());
        push.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"1\"}");
        app.sendBroadcast(push);
        idle();
        MessageAnnouncementActivity screen = (MessageAnnouncementActivity) follow(home);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void accountShowsTheProfile() throws Exception {
        final MineAccountActivity account = (MineAccountActivity) openFromMenu(R.id.civ);
        JsonObject profile = post("user/index", "{}", token()).getAsJsonObject();
        final TextView company = account.findViewById(R.id.tv_company);
        waitFor("profile", () -> company.getText().length() > 0);
        assertEquals(profile.get("company").getAsString(), company.getText().toString());
        assertEquals(profile.get("username").getAsString(), ((TextView) account.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(profile.get("department").getAsString(), ((TextView) account.findViewById(R.id.tv_part)).getText().toString());
        // The mobile is compared to the MOBILE login constant rather than to a profile field.
        assertEquals(MOBILE, ((TextView) account.findViewById(R.id.tv_mobile)).getText().toString());
    }

    @Test
    public void newAvatarIsUploaded() throws Exception {
        final MineAccountActivity account = (MineAccountActivity) openFromMenu(R.id.civ);
        waitFor("profile", () -> ((TextView) account.findViewById(R.id.tv_company)).getText().length() > 0);
        account.findViewById(R.id.iv_avatar_change).performClick();
        idle();
        // pickPhotos supplies one image; success is judged by the toast, a stored logo path under
        // "head/" on the first account, and a non-empty stored file.
        pickPhotos(account, 1);
        waitToast("上传头像成功");
        String logo = SERVER.state().getAsJsonArray("accounts").get(0).getAsJsonObject().get("logo").getAsString();
        assertTrue(logo, logo.startsWith("head/"));
        assertTrue(SERVER.file(logo).length > 0);
    }

    @Test
    public void logoutFromAccountClearsTheLogin() throws Exception {
        final MineAccountActivity account = (MineAccountActivity) openFromMenu(R.id.civ);
        // Captured before logout because token() returns an empty string afterwards; the old token
        // is then used to show the server rejects it, as user/index answers JSON null.
        final String token = token();
        account.findViewById(R.id.btn_logout).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_custom_reminder_ok).performClick();
        waitToast("退出登录成功");
        assertTrue(follow(account) instanceof LoginActivity);
        assertEquals("", token());
        assertTrue(post("user/index", "{}", token).isJsonNull());
    }

    @Test
    public void exitRowReturnsToLogin() throws Exception {
        Activity next = openFromMenu(R.id.rl_exit);
        assertTrue(next instanceof LoginActivity);
        // Home must be finishing, and a fresh start must land on LoginActivity, so the stored
        // login did not survive the exit.
        assertTrue(home.isFinishing());
        assertTrue(startApp() instanceof LoginActivity);
    }

    @Test
    public void passwordChangeIsSaved() throws Exception {
        UpdatePasswordActivity screen = (UpdatePasswordActivity) openFromMenu(R.id.rl_pwd_update);
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(PASSWORD);
        ((EditText) screen.findViewById(R.id.et_new_pwd_1)).setText("654321");
        ((EditText) screen.findViewById(R.id.et_new_pwd_2)).setText("654321");
        screen.findViewById(R.id.btn_ok).performClick();
        // The finally block sets the password back to PASSWORD even when an assertion fails, so
        // the server's first account keeps the password the other tests use.
        try {
            waitToast("修改密码成功！");
            assertEquals("654321", SERVER.state().getAsJsonArray("accounts").get(0).getAsJsonObject().get("password").getAsString());
            assertTrue(screen.isFinishing());
        } finally {
            post("user/updatePwd", "{\"oldPwd\":\"654321\",\"newPwd\":\"" + PASSWORD + "\"}", token());
        }
    }

    @Test
    public void feedbackIsSent() throws Exception {
        FeedbackActivity screen = (FeedbackActivity) openFromMenu(R.id.rl_feedback);
        ((EditText) screen.findViewById(R.id.et_feedback)).setText("签到定位偶尔不准");
        screen.findViewById(R.id.btn_ok).performClick();
        waitToast("提交反馈成功！");
        // Checks both the request body sent to user/feedback and the last entry in the server's
        // stored feedback array.
        assertEquals("签到定位偶尔不准", SERVER.lastBody("user/feedback").get("question").getAsString());
        JsonArray saved = SERVER.state().getAsJsonArray("feedback");
        assertEquals("签到定位偶尔不准", saved.get(saved.size() - 1).getAsJsonObject().get("question").getAsString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rulesRowOpensTheRulePage() throws Exception {
        UserHelpActivity help = (UserHelpActivity) openFromMenu(R.id.rl_rule);
        JsonElement ruleUrl = post("user/base", "{}", token()).getAsJsonObject().get("ruleUrl");
        WebView web = help.findViewById(R.id.web_view);
        // The web view must have loaded exactly the ruleUrl that user/base returns.
        assertEquals(ruleUrl.getAsString(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void helpRowLaunchesTheMiniProgram() throws Exception {
        openMenu();
        tapMenuRow(R.id.rl_user_help);
        // The help row sends a mini-program launch request through the WeChat API instead of
        // starting an activity; the null next activity confirms nothing else was opened.
        assertTrue(WXApiImplV10.getLastReq() instanceof WXLaunchMiniProgram.Req);
        assertEquals("gh_000000000000", ((WXLaunchMiniProgram.Req) WXApiImplV10.getLastReq()).userName);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
