/*
 * Tests the task workflow end to end against the replacement server. Each test first creates a
 * fresh task for today through the save endpoint. Some then move it ahead with acceptTask and
 * signTask posts before opening it from the home list and driving the detail and service screens
 * with clicks, a drag and faked camera results. Screen texts are compared with what the server
 * returns, and the stored task is read back from SERVER to check status, sign-in, pause and
 * check-out records. Helpers find dialogs and popup views in other windows so their buttons can be
 * clicked.
 */
package com.bradenia.killdebug.operater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.task.ServiceStartActivity;
import com.bradenia.killdebug.baselib.task.TaskInfoActivity;
import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.bradenia.killdebug.baselib.view.DragLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Jobs 10-14 and 23: a task from the home list through detail, accept, sign-in, service and check-out. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
public class TaskFlowTest extends AppTestBase {

    /**
     * Token saved in preferences under tokenKey, or an empty string when none is stored, so it is
     * only useful after the login has been saved.
     */
    private String token() {
        return (String) PrefsUtil.getValue(app, StorageFiles.tokenKey, "");
    }

    /** A task of the demo account for today at customer c1, made on the server as the add-task screen would. */
    private String newTask(String name) throws Exception {
        // The post below sends token(), so the login is saved before it.
        saveLogin();
        // Formatted from the device clock as yyyy-MM-dd, so the task falls on today and appears in
        // the home list that openFromHome waits on.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The server's answer is read as an object and its id field is returned; that id is how
        // every test finds the task on screen and in SERVER.
        return post("v_332/saveNormalTask", "{\"memberId\":\"c1\",\"taskName\":\"" + name + "\",\"date\":\"" + today
                + "\",\"startTime\":\"06:00\",\"endTime\":\"07:00\",\"serverType\":\"PC05\",\"label\":\"L01\","
                + "\"remarks\":\"按时到场\",\"briefingSwitch\":1,\"materielSwitch\":1,\"deviceSwitch\":1,\"riskSwitch\":1,"
                + "\"pcitureSwitch\":1,\"pestsRiskSwitch\":0,\"deviceType\":\"SB\"}", token())
                .getAsJsonObject().get("id").getAsString();
    }

    /** Home -> the row of this task -> the task detail, loaded. */
    private TaskInfoActivity openFromHome(String id) throws Exception {
        final MineTaskActivity home = (MineTaskActivity) startApp();
        // The list fills asynchronously, so the waitFor polls until the new id appears; the index
        // is then looked up again because the lambda's result is not kept.
        waitFor("today's tasks", () -> indexOf(home, id) >= 0);
        int row = indexOf(home, id);
        // Scrolling first makes the RecyclerView bind that row; findViewHolderForAdapterPosition
        // gives null for a row that is not laid out.
        home.mRecyclerView.scrollToPosition(row);
        idle();
        RecyclerView.ViewHolder holder = home.mRecyclerView.findViewHolderForAdapterPosition(row);
        holder.itemView.performClick();
        final TaskInfoActivity info = (TaskInfoActivity) follow(home);
        // The detail counts as loaded once its name text is non-empty.
        waitFor("task detail", () -> text(info, R.id.tv_name).length() > 0);
        return info;
    }

    /**
     * Linear search of the home screen's task list by id, giving -1 when absent, which keeps the
     * waitFor in openFromHome polling.
     */
    private static int indexOf(MineTaskActivity home, String id) {
        for (int i = 0; i < home.tasks.size(); i++) {
            if (id.equals(home.tasks.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Drags the slider from its left edge to the right end, as a finger would. */
    private static void dragSlider(DragLayout drag) {
        // The touch starts at the centre of the handle and moves in ten equal steps 10 ms apart to
        // the layout's right edge; e.g. with x 50 and width 350 the moves land at 80, 110, ...
        // 350, and the release comes at 349 after 120 ms.
        View child = drag.findViewById(R.id.drag_child);
        float y = child.getTop() + child.getHeight() / 2f;
        float x = child.getLeft() + child.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            drag.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x + (drag.getWidth() - x) * i / 10f, y, 0));
        }
        drag.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, drag.getWidth() - 1, y, 0));
        // computeScroll is called 50 times by hand so any settling scroll started by the release
        // runs to its end without a frame clock.
        for (int i = 0; i < 50; i++) {
            drag.computeScroll();
        }
        idle();
    }

    /** A view shown in any window (dialogs, popups), by id. */
    private static View shownView(int id) throws Exception {
        // Reads the private mViews list of WindowManagerGlobal, the roots of all added windows, so
        // views in dialogs and popup windows can be found outside the activity's decor view; the
        // first shown match wins and none fails the test.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object root : (List<?>) views.get(instance)) {
            View found = ((View) root).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        throw new AssertionError("not shown: " + id);
    }

    /**
     * First dialog still showing whose texts hold the given text, or null. texts gives a list, so
     * the text must equal one view's whole text, e.g. 确认离店. The isShowing check skips dialogs in
     * ShadowDialog's record that are no longer showing.
     */
    private static Dialog dialogShowing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** Answers the camera request the screen made with a picture written to the file it asked for. */
    private void takePhoto(Activity screen) throws Exception {
        // getNextStartedActivity consumes the intent, so the camera request must be the screen's
        // next started activity; the picture is written to its EXTRA_OUTPUT uri through the
        // content resolver.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (OutputStream stream = app.getContentResolver().openOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // The result carries no data intent since the picture is already in the file; idle lets
        // the screen handle it.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void rowOpensTaskDetail() throws Exception {
        String id = newTask("详情查看任务");
        TaskInfoActivity info = openFromHome(id);
        JsonObject detail = post("v_329/taskDetail", "{\"id\":\"" + id + "\"}", token()).getAsJsonObject();
        assertEquals(detail.get("name").getAsString(), text(info, R.id.tv_name));
        assertEquals(detail.get("address").getAsString(), text(info, R.id.tv_address));
        assertEquals(detail.get("mobile").getAsString(), text(info, R.id.tv_mobile));
        assertEquals(detail.get("contact").getAsString(), text(info, R.id.tv_contact));
        assertEquals(detail.get("statusName").getAsString(), text(info, R.id.tv_task_status));
        assertTrue(text(info, R.id.tv_remarks).contains("按时到场"));
        assertFalse(texts(info.findViewById(R.id.container_root)).contains("服务项目:"));
        assertEquals("接受任务", text(info, R.id.tv_middle));
    }

    @Test
    public void dragAcceptsTodaysTask() throws Exception {
        String id = newTask("滑动接受任务");
        final TaskInfoActivity info = openFromHome(id);
        dragSlider((DragLayout) info.findViewById(R.id.drag_layout));
        waitFor("accepted", () -> "抵达签到".equals(text(info, R.id.tv_middle)));
        assertEquals("已接受", text(info, R.id.tv_task_status));
        assertEquals(1, SERVER.task(id).get("status").getAsInt());
    }

    @Test
    public void signInWithPhotoOpensService() throws Exception {
        String id = newTask("到场签到任务");
        post("v_329/acceptTask", "{\"id\":\"" + id + "\"}", token());
        final TaskInfoActivity info = openFromHome(id);
        assertEquals("抵达签到", text(info, R.id.tv_middle));
        info.findViewById(R.id.tv_middle).performClick();
        waitFor("arrival dialog", () -> dialogShowing("确认开始服务") != null);
        Dialog dialog = dialogShowing("确认开始服务");
        dialog.findViewById(R.id.iv_camera).performClick();
        idle();
        takePhoto(info);
        dialog.findViewById(R.id.tv_ok).performClick();
        // Waits until the detail screen is finishing before follow takes the activity it started.
        waitFor("service screen", () -> info.isFinishing());
        Activity service = follow(info);
        assertTrue(service instanceof ServiceStartActivity);
        JsonObject task = SERVER.task(id);
        assertEquals(2, task.get("status").getAsInt());
        // Reads the first entry of the task's signs object; its coordinates are checked to 1e-6
        // and its img must name a file the server stored.
        JsonObject sign = task.getAsJsonObject("signs").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals(113.95, sign.get("longitude").getAsDouble(), 1e-6);
        assertEquals(22.54, sign.get("latitude").getAsDouble(), 1e-6);
        assertFalse(sign.get("img").getAsString().isEmpty());
        assertNotNull(SERVER.file(sign.get("img").getAsString()));
    }

    @Test
    public void mobileDialsAndAddressNavigates() throws Exception {
        String id = newTask("联系导航任务");
        TaskInfoActivity info = openFromHome(id);
        info.findViewById(R.id.tv_mobile).performClick();
        // The dial intent is consumed before the address click, so the later
        // getNextStartedActivity sees only the navigation intent.
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(info, R.id.tv_mobile), dial.getDataString());
        idle();

        // Registers an AMap activity with a VIEW filter for the androidamap scheme in the shadow
        // package manager, so the app finds a map app that can handle its intent.
        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(amap);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(amap, filter);
        info.findViewById(R.id.tv_address).performClick();
        idle();
        // tv_amap is in another window opened by the address click, so shownView is needed to
        // reach it.
        shownView(R.id.tv_amap).performClick();
        idle();
        Intent nav = shadowOf(info).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        // The address must arrive as the keywords query parameter of the navigation uri.
        assertEquals(text(info, R.id.tv_address), Uri.parse(nav.getDataString()).getQueryParameter("keywords"));
    }

    @Test
    public void serviceShowsStepsAndPausesThenResumes() throws Exception {
        String id = newTask("服务暂停任务");
        post("v_329/acceptTask", "{\"id\":\"" + id + "\"}", token());
        // Accepted and signed through the server with an empty img, so the detail opens at 继续服务
        // and no photo step is needed.
        post("v_329/signTask", "{\"id\":\"" + id + "\",\"longitude\":113.95,\"latitude\":22.54,\"address\":\"深圳\",\"img\":\"\"}", token());
        final TaskInfoActivity info = openFromHome(id);
        assertEquals("继续服务", text(info, R.id.tv_middle));
        info.findViewById(R.id.tv_middle).performClick();
        final ServiceStartActivity service = (ServiceStartActivity) follow(info);
        final RecyclerView steps = service.findViewById(R.id.recyclerView);
        waitFor("steps", () -> texts(steps).contains("服务简报"));
        List<String> shown = texts(steps);
        assertTrue(shown.toString(), shown.contains("服务简报"));
        assertTrue(shown.toString(), shown.contains("设备巡检"));

        final TextView right = service.findViewById(R.id.tv_title_right);
        assertEquals("暂停任务", right.getText().toString());
        right.performClick();
        idle();
        // dialogShowing gives null when the confirm dialog is not up, so a missing dialog fails
        // here with a NullPointerException.
        dialogShowing("你确定要暂停该任务吗?").findViewById(R.id.tv_custom_reminder_ok).performClick();
        waitFor("paused", () -> "开始任务".equals(right.getText().toString()));
        // Pausing must set isStop to 1 on the server, and starting again must reset it to 0.
        assertEquals(1, SERVER.task(id).get("isStop").getAsInt());
        right.performClick();
        idle();
        dialogShowing("你确定要开始该任务").findViewById(R.id.tv_custom_reminder_ok).performClick();
        waitFor("running", () -> "暂停任务".equals(right.getText().toString()));
        assertEquals(0, SERVER.task(id).get("isStop").getAsInt());
    }

    @Test
    public void leaveWithPhotoChecksOutAndShowsReportButton() throws Exception {
        String id = newTask("签出离店任务");
        post("v_329/acceptTask", "{\"id\":\"" + id + "\"}", token());
        post("v_329/signTask", "{\"id\":\"" + id + "\",\"longitude\":113.95,\"latitude\":22.54,\"address\":\"深圳\",\"img\":\"\"}", token());
        final TaskInfoActivity info = openFromHome(id);
        info.findViewById(R.id.tv_middle).performClick();
        final ServiceStartActivity service = (ServiceStartActivity) follow(info);
        final View report = service.findViewById(R.id.btn_check_report);
        waitFor("service loaded", () -> !text(service, R.id.tv_name).isEmpty());
        service.findViewById(R.id.tv_leave).performClick();
        waitFor("check-out dialog", () -> dialogShowing("确认离店") != null);
        Dialog dialog = dialogShowing("确认离店");
        // The check-out dialog must repeat the service screen's name among its texts.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(text(service, R.id.tv_name)));
        dialog.findViewById(R.id.iv_camera).performClick();
        idle();
        takePhoto(service);
        dialog.findViewById(R.id.tv_ok).performClick();
        // Check-out is taken as done once the report button shows; the leave row must then be
        // invisible rather than gone.
        waitFor("checked out", () -> report.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, service.findViewById(R.id.ll_leave).getVisibility());
        // Reads the first entry of the outs object, checked like the sign-in record.
        JsonObject out = SERVER.task(id).getAsJsonObject("outs").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals(113.95, out.get("longitude").getAsDouble(), 1e-6);
        assertEquals(22.54, out.get("latitude").getAsDouble(), 1e-6);
        assertNotNull(SERVER.file(out.get("img").getAsString()));
    }
}
