/*
 * Checks the home screen after a saved login: today's task list and the calendar marks for the
 * month, a day with no tasks, the weather line, the side menu's user details and unread badge, and
 * the version check with its update dialog, download and install. Most expectations are fetched
 * from the local server through post with the app's own token, so they follow the server's data
 * and are not copied into the test. The version tests lower the installed versionCode or edit the
 * server state before home() starts the app, so that the check made during startup sees those
 * changes.
 */
package com.bradenia.killdebug.operater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.necer.calendar.Miui10Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import q.rorbin.badgeview.QBadgeView;

public class HomeTest extends AppTestBase {

    /**
     * Saving the login first makes the app open on MineTaskActivity, the cast every test relies
     * on.
     */
    private MineTaskActivity home() throws Exception {
        saveLogin();
        return (MineTaskActivity) startApp();
    }

    /**
     * The token the app stored at login; the direct post calls use it to get the same data the app
     * gets.
     */
    private String token() {
        return (String) PrefsUtil.getValue(app, StorageFiles.tokenKey, "");
    }

    /** The calendar's day cells of the shown month that carry a task mark. */
    private static void markedCells(View v, List<TextView> out) {
        // Index 3 of getCompoundDrawables is the bottom drawable; a text cell that has one counts
        // as a marked day.
        if (v instanceof TextView && ((TextView) v).getCompoundDrawables()[3] != null) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                markedCells(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void calendarMarksTaskDaysAndListShowsTheDaysTasks() throws Exception {
        final MineTaskActivity home = home();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        JsonElement expectedTasks = post("task/index", "{\"date\":\"" + today + "\"}", token());
        // The wait compares only counts; afterwards the first task's name, address, time and
        // status must each appear among the list's texts.
        waitFor("today's tasks", () -> home.tasks.size() == expectedTasks.getAsJsonArray().size());
        JsonObject first = expectedTasks.getAsJsonArray().get(0).getAsJsonObject();
        List<String> shown = texts(home.mRecyclerView);
        for (String field : new String[]{"name", "address", "time", "statusName"}) {
            assertTrue(shown.toString(), shown.contains(first.get(field).getAsString()));
        }

        TreeSet<Integer> days = new TreeSet<>();
        // The first seven characters of the yyyy-MM-dd date give the yyyy-MM month query, and each
        // returned date's characters from index 8 are its day, e.g. a date ending in -09 gives 9.
        for (JsonElement d : post("task/calendarData", "{\"date\":\"" + today.substring(0, 7) + "\"}", token()).getAsJsonArray()) {
            days.add(Integer.parseInt(d.getAsString().substring(8)));
        }
        final Miui10Calendar calendar = home.findViewById(R.id.calendar);
        final List<TextView> marked = new ArrayList<>();
        // The list is rebuilt on each poll, so it reflects the calendar at that moment; the wait
        // ends when as many cells are marked as the server reported days.
        waitFor("calendar marks", () -> {
            marked.clear();
            markedCells(calendar, marked);
            return marked.size() == days.size();
        });
        TreeSet<Integer> markedDays = new TreeSet<>();
        for (TextView cell : marked) {
            markedDays.add(Integer.parseInt(cell.getText().toString()));
        }
        // The sets compare the days themselves, not just how many there are.
        assertEquals(days, markedDays);
    }

    @Test
    public void dayWithoutTasksShowsNoTasks() throws Exception {
        final MineTaskActivity home = home();
        waitFor("first load", () -> home.tasks.size() > 0);
        // Days 1 to 28 of the current month are tried in turn, asking the server directly, until
        // one has no tasks; 28 is a day every month has, and if all 28 have tasks, free ends at
        // 29.
        int free = 1;
        while (free <= 28 && post("task/index", "{\"date\":\"" + new SimpleDateFormat("yyyy-MM-", Locale.CHINA)
                .format(new Date()) + String.format(Locale.CHINA, "%02d", free) + "\"}", token()).getAsJsonArray().size() > 0) {
            free++;
        }
        home.calendar.jumpDate(new SimpleDateFormat("yyyy-MM-", Locale.CHINA).format(new Date()) + free);
        // The wait is on the empty-state view becoming visible; after it, its text and the cleared
        // task list are checked.
        waitFor("empty view", () -> home.rl_load_empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无任务", home.load_empty_id_text.getText().toString());
        assertTrue(home.tasks.isEmpty());
    }

    @Test
    public void weatherOfTheDevicesCityIsShown() throws Exception {
        final MineTaskActivity home = home();
        // Waits for any weather text, then requires the exact line.
        waitFor("weather", () -> home.tv_weather.getText().length() > 0);
        assertEquals("25℃ 晴", home.tv_weather.getText().toString());
    }

    @Test
    public void sideMenuShowsUserAndUnreadCount() throws Exception {
        final MineTaskActivity home = home();
        // user/base is fetched directly so that the job and notice count are compared with the
        // server's values, while the name and mobile are compared with fixed values.
        JsonObject base = post("user/base", "{}", token()).getAsJsonObject();
        home.findViewById(R.id.iv_menu).performClick();
        waitFor("user info", () -> ((TextView) home.sideMenu.findViewById(R.id.tv_username)).getText().length() > 0);
        assertEquals("张伟", ((TextView) home.sideMenu.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(base.get("job").getAsString(), ((TextView) home.sideMenu.findViewById(R.id.tv_position)).getText().toString());
        assertEquals(MOBILE, ((TextView) home.sideMenu.findViewById(R.id.tv_mobile)).getText().toString());
        View unread = home.sideMenu.findViewById(R.id.rl_message);
        List<QBadgeView> badges = new ArrayList<>();
        // Badges are searched from the root view of rl_message's window and not only inside the
        // row, and the first QBadgeView found is taken.
        findBadges(unread.getRootView(), badges);
        assertFalse(badges.isEmpty());
        assertEquals(base.get("noticeNum").getAsInt(), badges.get(0).getBadgeNumber());
        assertTrue(home.sideMenu.isShowing());
        // A left edge of 0 means the menu's content sits fully on screen.
        assertEquals(0, home.sideMenu.getContentView().getLeft());
    }

    private static void findBadges(View v, List<QBadgeView> out) {
        if (v instanceof QBadgeView) {
            out.add((QBadgeView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findBadges(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void sameVersionOpensNoDialogAndMenuSaysLatest() throws Exception {
        final MineTaskActivity home = home();
        // Waiting for the app config and the first task load lets startup settle, so a missing
        // update dialog means none was shown and not that it was still on its way.
        waitFor("version check", () -> ((OperateApplication) app).getAppConfig() != null);
        waitFor("first load", () -> home.tasks.size() > 0);
        assertNull(updateDialog());
        home.findViewById(R.id.iv_menu).performClick();
        idle();
        // With equal versions, tapping the current-version row must give the up-to-date toast.
        home.sideMenu.findViewById(R.id.rl_current_version).performClick();
        waitFor("toast", () -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // Lowering the installed versionCode to 0 before startup makes the server's version the
        // newer one.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 0;
        final MineTaskActivity home = home();
        waitFor("update dialog", () -> updateDialog() != null);
        assertTrue(texts(updateDialog().getWindow().getDecorView()).toString().contains("签到定位更准确"));
        ((AlertDialog) updateDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Downloaded, the app first asks Android to let it install apps; allowed, it installs the file.
        final AtomicReference<ShadowActivity.IntentForResult> allow = new AtomicReference<>();
        // Other activities started for a result are consumed and skipped; the wait ends at the
        // first request to manage unknown app sources.
        waitFor("download", () -> {
            ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
            if (next != null && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.intent.getAction())) {
                allow.set(next);
            }
            return allow.get() != null;
        });
        // No idle runs between delivering RESULT_OK and reading the next started activity, so the
        // install intent must be started while the result is handled.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(home).receiveResult(allow.get().intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file, read through the install intent's content URI, must match byte for
        // byte what the server's apkDownLoadUrl serves.
        try (InputStream apk = app.getContentResolver().openInputStream(install.getData());
             InputStream served = new URL(post("v_332/checkVersion", "{}", token()).getAsJsonObject()
                     .get("apkDownLoadUrl").getAsString()).openStream()) {
            assertArrayEquals(readAll(served), readAll(apk));
        }
    }

    @Test
    public void failedDownloadOfAForcedUpdateIsToldAndAskedAgain() throws Exception {
        // The server state is edited before startup, so the version check returns a forced update
        // whose download URL points at a missing file.
        SERVER.edit(root -> {
            root.getAsJsonObject("version").addProperty("forceUpdate", true);
            root.getAsJsonObject("version").addProperty("apkDownLoadUrl", "app/missing.apk");
        });
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        home();
        waitFor("update dialog", () -> updateDialog() != null);
        ((AlertDialog) updateDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("failure told", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed download, the update dialog is still showing.
        assertTrue(updateDialog() != null);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop stops at end of stream, when read returns -1, and also on a zero-length read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Dialog updateDialog() {
        // The update dialog is the showing dialog whose texts include its heading; null means no
        // such dialog is showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("发现新版本")) {
                return dialog;
            }
        }
        return null;
    }
}
