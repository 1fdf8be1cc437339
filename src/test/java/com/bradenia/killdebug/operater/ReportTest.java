/*
 * Robolectric tests for the service report of task t3 (tabs, signatures, the customer comment,
 * leaving the store and submitting) and for sharing the finished task t7. openInfo logs in, starts
 * Home, optionally moves its calendar back by a number of days, scrolls to the task's row and
 * opens TaskInfoActivity. It stores the home and info fields that later helpers and assertions
 * read. Dialogs and popups are not children of the activity, so windowView searches the window
 * manager's root views, newest first. Server effects are checked through SERVER.task after each
 * step.
 */
package com.bradenia.killdebug.operater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.task.LandscapeSignActivity;
import com.bradenia.killdebug.baselib.task.PreviewReportTabActivity;
import com.bradenia.killdebug.baselib.task.ServiceStartActivity;
import com.bradenia.killdebug.baselib.task.TaskInfoActivity;
import com.bradenia.killdebug.baselib.util.StorageUtil;
import com.bradenia.killdebug.operater.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXApiImplV10;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ReportTest extends AppTestBase {

    /**
     * Both fields are set by openInfo; info stays readable after the report finishes, which the
     * submit test uses to check the task info button.
     */
    private MineTaskActivity home;
    private TaskInfoActivity info;

    /** Home (on the day daysAgo before today) -> the task's row -> the task info screen. */
    private TaskInfoActivity openInfo(String taskId, int daysAgo) throws Exception {
        saveLogin();
        home = (MineTaskActivity) startApp();
        waitFor("tasks", () -> home.tasks.size() > 0);
        if (daysAgo > 0) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -daysAgo);
            // Formats today minus daysAgo as yyyy-MM-dd for the calendar; t7 is opened with 7, and
            // 0 skips the jump and keeps today's list.
            home.calendar.jumpDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()));
        }
        waitFor("the task in the list", () -> rowOf(taskId) >= 0);
        RecyclerView list = home.mRecyclerView;
        // Scrolling first ensures the row is bound, since findViewHolderForAdapterPosition gives
        // no holder for an unbound row.
        list.scrollToPosition(rowOf(taskId));
        idle();
        list.findViewHolderForAdapterPosition(rowOf(taskId)).itemView.performClick();
        info = (TaskInfoActivity) follow(home);
        waitFor("task info", () -> info.findViewById(R.id.tv_middle).isShown());
        return info;
    }

    /**
     * Linear search by task id; -1 means the row is not in the list yet, which the wait in
     * openInfo polls on.
     */
    private int rowOf(String taskId) {
        for (int i = 0; i < home.tasks.size(); i++) {
            if (taskId.equals(home.tasks.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** Serving task t3: task info -> service screen -> "preview report" (or the report, once submitted). */
    private PreviewReportTabActivity openReport() throws Exception {
        TaskInfoActivity info = openInfo("t3", 0);
        info.findViewById(R.id.tv_middle).performClick();
        Activity next = follow(info);
        // Depending on the task's state the button leads either to the service screen, which needs
        // its preview link tapped, or straight to the report.
        if (next instanceof ServiceStartActivity) {
            final Activity service = next;
            waitFor("service", () -> service.findViewById(R.id.tv_preview_report).isShown());
            service.findViewById(R.id.tv_preview_report).performClick();
            next = follow(service);
        }
        final PreviewReportTabActivity report = (PreviewReportTabActivity) next;
        waitFor("tabs", () -> ((TabLayout) report.findViewById(R.id.tab_layout)).getTabCount() > 0);
        return report;
    }

    private static List<String> tabs(Activity report) {
        TabLayout tl = report.findViewById(R.id.tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tl.getTabCount(); i++) {
            out.add(String.valueOf(tl.getTabAt(i).getText()));
        }
        return out;
    }

    private static void selectTab(Activity report, String name) {
        TabLayout tl = report.findViewById(R.id.tab_layout);
        tl.getTabAt(tabs(report).indexOf(name)).select();
        idle();
    }

    /** A shown view with this id in the newest window (dialog or popup) that has one. */
    private static View windowView(int id) throws Exception {
        // Uses reflection to get the WindowManagerGlobal singleton and its mViews list of root
        // views, one per window, and scans from the end so the newest dialog or popup wins. Only
        // shown views count, and null means no window has one.
        Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(windows, "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void previewShowsTheTaskStepsAsTabsWithTheirContent() throws Exception {
        final PreviewReportTabActivity report = openReport();
        // Tab titles are compared in order as a single list string.
        assertEquals("[基础信息, 服务简报, 物料使用, 设备巡查, 风险跟进, 现场工作照, 签名点评]", tabs(report).toString());
        waitFor("base info", () -> texts(report.getWindow().getDecorView()).contains("蛇口港湾酒店"));
        assertTrue(texts(report.getWindow().getDecorView()).contains("深圳市南山区蛇口望海路1号"));
        selectTab(report, "服务简报");
        waitFor("brief", () -> texts(report.getWindow().getDecorView())
                .contains(SERVER.task("t3").getAsJsonObject("intro").get("baseInfo").getAsString()));
        selectTab(report, "签名点评");
        String signedIn = SERVER.task("t3").getAsJsonObject("signs").getAsJsonObject("s1").get("time").getAsString();
        waitFor("sign-in of the sign tab", () -> texts(report.getWindow().getDecorView()).contains(signedIn));
    }

    @Test
    public void signatureOfTheStaffAndCommentOfTheCustomer() throws Exception {
        final PreviewReportTabActivity report = openReport();
        selectTab(report, "签名点评");
        final RecyclerView staff = report.findViewById(R.id.rv2);
        waitFor("staff signature cell", () -> staff.getChildCount() > 0);
        staff.getChildAt(0).performClick();
        // The request is peeked, not consumed, before follow, so the same intent can be handed
        // back with the signature screen's result.
        Intent request = shadowOf(report).peekNextStartedActivity();
        final LandscapeSignActivity sign = (LandscapeSignActivity) follow(report);
        View pad = sign.findViewById(R.id.sign_view);
        // Down, move and up events draw one stroke from (20,20) to (120,60), giving the pad
        // something to submit.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 60, 0));
        sign.findViewById(R.id.tv_ok).performClick();
        waitFor("signature saved", sign::isFinishing);
        assertEquals("签名提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = null;
        // Finds the staff signature (type 0) for staff s1; if several match, the last one is kept.
        for (com.google.gson.JsonElement g : SERVER.task("t3").getAsJsonArray("autographs")) {
            if (g.getAsJsonObject().get("type").getAsInt() == 0 && "s1".equals(g.getAsJsonObject().get("staffId").getAsString())) {
                saved = g.getAsJsonObject();
            }
        }
        assertNotNull(saved);
        assertNotNull(SERVER.file(saved.get("img").getAsString()));
        // Robolectric does not pass results between activities by itself, so the signature
        // screen's result code and intent are forwarded to the report, which then hides the
        // unsigned hint.
        shadowOf(report).receiveResult(request, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        idle();
        assertEquals(View.GONE, staff.getChildAt(0).findViewById(R.id.tv_unsign_tip).getVisibility());

        // Opens the comment popup; tv_favor picks the rating, and the first tag's text is recorded
        // before it is clicked so the saved labels can be compared.
        report.findViewById(R.id.fl_nine_grid4).performClick();
        idle();
        windowView(R.id.tv_favor).performClick();
        ViewGroup tags = (ViewGroup) windowView(R.id.flow_layout);
        String tag = texts(tags).get(0);
        clickFirstClickable(tags);
        ((EditText) windowView(R.id.et_mark)).setText("处理及时");
        windowView(R.id.tv_ok).performClick();
        waitFor("comment saved", () -> "点评成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject c = SERVER.task("t3").getAsJsonObject("comment");
        assertEquals(1, c.get("type").getAsInt());
        // With one tag chosen, labels must be a JSON array holding just that tag, and type must be
        // 1 after tv_favor.
        assertEquals("[\"" + tag + "\"]", c.get("labels").toString());
        assertEquals("处理及时", c.get("content").getAsString());
        waitFor("comment shown", () -> "处理及时".equals(((TextView) report.findViewById(R.id.tv_remarks)).getText().toString()));
        assertEquals(View.VISIBLE, report.findViewById(R.id.tv_update_comment).getVisibility());
    }

    /**
     * Depth-first and pre-order: a clickable view returns its performClick result, and a parent
     * stops at the first child whose click returned true.
     */
    private static boolean clickFirstClickable(View v) {
        if (v.isClickable()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickFirstClickable(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void submittingTheReportAfterLeavingTheStore() throws Exception {
        // The staff member has signed (the signature screen has its own test).
        saveLogin();
        // Seeds the staff signature by posting an autograph directly with an empty id and a seed
        // image, using the server's token for MOBILE.
        post("task/autograph", "{\"id\":\"\",\"taskId\":\"t3\",\"type\":0,\"img\":\"seed/autograph_staff.png\"}",
                SERVER.tokenOf(MOBILE));
        final PreviewReportTabActivity report = openReport();
        waitFor("bottom action", () -> texts(report.getWindow().getDecorView()).contains("离店"));
        clickText(report.getWindow().getDecorView(), "离店");
        waitFor("leave dialog", () -> windowView(R.id.tv_arrive_time) != null);
        windowView(R.id.tv_ok).performClick();
        waitFor("submit question", () -> windowView(R.id.tv_custom_reminder_ok) != null);
        // The leave record for s1 is checked before the submit question is confirmed, so it is the
        // leave dialog's OK that stores these coordinates.
        JsonObject out = SERVER.task("t3").getAsJsonObject("outs").getAsJsonObject("s1");
        assertEquals(113.95, out.get("longitude").getAsDouble(), 1e-6);
        assertEquals(22.54, out.get("latitude").getAsDouble(), 1e-6);
        windowView(R.id.tv_custom_reminder_ok).performClick();
        waitFor("report submitted", report::isFinishing);
        assertEquals(3, SERVER.task("t3").get("status").getAsInt());
        // The task info screen opened earlier updates its middle button once the report is
        // submitted and status reaches 3.
        assertEquals("查看报告", ((TextView) info.findViewById(R.id.tv_middle)).getText().toString());
    }

    /**
     * Recurses through every child without stopping at a match, so each shown TextView with
     * exactly this text is clicked.
     */
    private static void clickText(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /** Task info of the finished, commented task t7 -> the right "share" icon -> the bubble. */
    private View bubble(TaskInfoActivity info, int item) throws Exception {
        // Waits for the right icon to be shown, clicks it, then looks the requested item up in the
        // newest window that has it.
        waitFor("share icon", () -> info.findViewById(R.id.iv_right).isShown());
        info.findViewById(R.id.iv_right).performClick();
        idle();
        return windowView(item);
    }

    @Test
    public void reportLinkIsSharedToWeChatChat() throws Exception {
        TaskInfoActivity info = openInfo("t7", 7);
        final View share = bubble(info, R.id.tv_share_report);
        // The share click is repeated on each check until the share-way popup with tv_session
        // appears.
        waitFor("share way popup", () -> {
            share.performClick();
            idle();
            return windowView(R.id.tv_session) != null;
        });
        windowView(R.id.tv_session).performClick();
        idle();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXApiImplV10.getLastReq();
        // The expected link and title come from the same share endpoint, using MOBILE's token.
        JsonObject url = post("share/getReportShareUrl", "{\"id\":\"t7\"}", SERVER.tokenOf(MOBILE)).getAsJsonObject();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(url.get("shareUrl").getAsString(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(url.get("shareTitle").getAsString(), req.message.title);
    }

    @Test
    public void customerReviewCardIsSharedToMoments() throws Exception {
        TaskInfoActivity info = openInfo("t7", 7);
        bubble(info, R.id.tv_share_comment).performClick();
        idle();
        // The intent is kept so WXEntryActivity can be built again later with reply extras.
        Intent open = shadowOf(home).peekNextStartedActivity();
        final WXEntryActivity card = (WXEntryActivity) follow(home);
        JsonObject content = SERVER.task("t7").getAsJsonObject("comment");
        waitFor("card", () -> texts(card.getWindow().getDecorView()).contains(content.get("content").getAsString()));
        card.findViewById(R.id.tv_share).performClick();
        waitFor("share request", () -> WXApiImplV10.getLastReq() instanceof SendMessageToWX.Req
                && ((SendMessageToWX.Req) WXApiImplV10.getLastReq()).message.mediaObject instanceof WXImageObject);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXApiImplV10.getLastReq();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        // Sharing also saves the card image under the storage root's AA_OperateApp/Camera folder;
        // the first file found must be non-empty.
        File[] saved = new File(StorageUtil.getRootPath() + "AA_OperateApp/Camera/").listFiles();
        assertTrue(saved != null && saved.length > 0 && saved[0].length() > 0);
        // WeChat answers by starting the entry screen again with its reply.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(open).putExtra("_wxapi_command_type", 2)
                .putExtra("_wxapi_baseresp_errcode", 0)).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
