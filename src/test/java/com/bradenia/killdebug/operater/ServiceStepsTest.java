/*
 * Drives the app under Robolectric through the service steps of task t15: writing the service
 * brief, adding a material use, checking devices filtered by area and type, and reading the device
 * summary table, each compared with what SERVER stores. serviceStart walks from the home list
 * through the task detail to the service screen, and openStep then taps a step by its name. Most
 * clicks go through tap, which finds a view by its exact text and climbs to the row or clickable
 * parent that owns the click, laying the tree out first when the text is not yet there. Popups are
 * read from the latest popup window, and reminder dialogs are found through dialogWith.
 */
package com.bradenia.killdebug.operater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.task.DeviceCheckActivity;
import com.bradenia.killdebug.baselib.task.DeviceDetailTypeOneActivity;
import com.bradenia.killdebug.baselib.task.DeviceEditorTypeSecondActivity;
import com.bradenia.killdebug.baselib.task.DeviceSummarizeActivity;
import com.bradenia.killdebug.baselib.task.MaterielUseActivity;
import com.bradenia.killdebug.baselib.task.MaterielUseEditorActivity;
import com.bradenia.killdebug.baselib.task.ServiceBriefActivity;
import com.bradenia.killdebug.baselib.task.ServiceStartActivity;
import com.bradenia.killdebug.baselib.task.TaskInfoActivity;
import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ServiceStepsTest extends AppTestBase {

    /** Home -> the task in service (t15, already signed in) -> its service screen. */
    private ServiceStartActivity serviceStart() throws Exception {
        saveLogin();
        final MineTaskActivity home = (MineTaskActivity) startApp();
        waitFor("today's tasks", () -> home.tasks.size() > 0);
        // row keeps the last index with id t15 and stays -1 if the task is missing, which makes
        // clickRow fail when it finds no holder.
        int row = -1;
        for (int i = 0; i < home.tasks.size(); i++) {
            if ("t15".equals(home.tasks.get(i).getId())) {
                row = i;
            }
        }
        clickRow(home.mRecyclerView, row);
        final TaskInfoActivity info = (TaskInfoActivity) follow(home);
        waitFor("task detail", () -> info.findViewById(R.id.tv_middle).isShown() && texts(info.findViewById(R.id.tv_middle)).size() > 0);
        info.findViewById(R.id.tv_middle).performClick();
        final ServiceStartActivity start = (ServiceStartActivity) follow(info);
        final RecyclerView steps = start.findViewById(R.id.recyclerView);
        // Returns only after the step list has rows, so openStep can search it straight away.
        waitFor("steps", () -> steps.getAdapter().getItemCount() > 0);
        return start;
    }

    /** Taps the step row with this name and returns the screen it opens. */
    private Activity openStep(String name) throws Exception {
        ServiceStartActivity start = serviceStart();
        tap(start.findViewById(R.id.recyclerView), name);
        return follow(start);
    }

    /**
     * An exact 1080x1920 measure and layout; a RecyclerView has no child views or holders for its
     * rows until such a pass has run.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static void clickRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        layout(rv);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Taps the text under root as a person would: the list row holding it, or its clickable parent. */
    private static void tap(View root, String text) {
        // The first search uses the views as they are; only when nothing matches is root laid out
        // and searched again, which is what brings RecyclerView rows into being.
        View hit = find(root, text);
        if (hit == null) {
            layout(root);
            hit = find(root, text);
        }
        if (hit == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        View v = hit;
        // Climbs from the matched text until it reaches a direct child of a RecyclerView (a row,
        // whose click the adapter handles), a clickable view, or the top of the hierarchy where
        // the parent is no longer a View. A label inside a popup row climbs to that row, while a
        // matched view that is itself clickable stops the climb at once.
        while (!(v.getParent() instanceof RecyclerView) && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /**
     * Depth-first, children in order, comparing the whole text for equality; returns the first
     * match, or null when there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /**
     * Takes the dialog that has an OK button and clicks OK when ok is true, otherwise its cancel
     * button.
     */
    private static void confirmDialog(boolean ok) {
        dialogWith(R.id.tv_custom_reminder_ok).findViewById(ok ? R.id.tv_custom_reminder_ok : R.id.tv_custom_reminder_cancel).performClick();
        idle();
    }

    @Test
    public void briefWithPickedPhraseIsSaved() throws Exception {
        final ServiceBriefActivity brief = (ServiceBriefActivity) openStep("服务简报");
        final EditText content = brief.findViewById(R.id.et_service_content);
        // The text already saved for the brief is read from the server, so the test can expect it
        // in the field and then expect the picked phrase appended after it.
        String saved = SERVER.task("t15").getAsJsonObject("intro").get("baseInfo").getAsString();
        waitFor("saved brief", () -> content.getText().toString().equals(saved));
        brief.findViewById(R.id.iv_service_content).performClick();
        tap(popup(), "对重点区域进行滞留喷洒");
        assertEquals(saved + "对重点区域进行滞留喷洒", content.getText().toString());
        ((EditText) brief.findViewById(R.id.et_suggest)).setText("封堵灶台缝隙");
        brief.findViewById(R.id.tv_title_right).performClick();
        waitFor("closed", brief::isFinishing);
        JsonObject intro = SERVER.task("t15").getAsJsonObject("intro");
        assertEquals(saved + "对重点区域进行滞留喷洒", intro.get("baseInfo").getAsString());
        assertEquals("封堵灶台缝隙", intro.get("suggest").getAsString());
    }

    @Test
    public void materielAddedInEditorIsListed() throws Exception {
        final MaterielUseActivity list = (MaterielUseActivity) openStep("物料使用");
        // The new material lands at index before in the server's list; a task with no materiels
        // array counts as zero.
        int before = SERVER.task("t15").has("materiels") ? SERVER.task("t15").getAsJsonArray("materiels").size() : 0;
        list.findViewById(R.id.iv_right).performClick();
        // The start intent is peeked, not consumed, and kept for receiveResult below, which needs
        // the intent the editor was started with.
        Intent opened = shadowOf(list).peekNextStartedActivity();
        final MaterielUseEditorActivity editor = (MaterielUseEditorActivity) follow(list);
        waitFor("pests", () -> ((ViewGroup) editor.findViewById(R.id.flow_layout_first)).getChildCount() > 0);
        editor.findViewById(R.id.rl_drug_name).performClick();
        tap(popup(), "蟑螂胶饵");
        // Picking the drug fills its batch number into tv_drug_pi_hao.
        assertEquals("Z20231120", ((TextView) editor.findViewById(R.id.tv_drug_pi_hao)).getText().toString());
        tap(editor.findViewById(R.id.flow_layout_first), "蟑螂");
        // Two usage types are tapped; the saved type is 点施, so the second tap replaces the first.
        tap(editor.findViewById(R.id.flow_layout_second), "投放");
        tap(editor.findViewById(R.id.flow_layout_second), "点施");
        ((EditText) editor.findViewById(R.id.et_drug_count)).setText("15");
        editor.findViewById(R.id.btn_ok).performClick();
        waitFor("saved", () -> dialogWith(R.id.tv_custom_reminder_ok) != null);
        // Declining to add another entry finishes the editor.
        confirmDialog(false);
        assertTrue(editor.isFinishing());
        shadowOf(list).receiveResult(opened, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor("listed", () -> texts(list.findViewById(R.id.recyclerView)).contains("物料名称:蟑螂胶饵"));
        // The list shows the amount with a 克 unit that the saved nums value lacks.
        assertTrue(texts(list.findViewById(R.id.recyclerView)).contains("物料用量:15克"));
        JsonObject m = SERVER.task("t15").getAsJsonArray("materiels").get(before).getAsJsonObject();
        assertEquals("dr3", m.get("drugId").getAsString());
        assertEquals("蟑螂", m.get("pest").getAsString());
        assertEquals("点施", m.get("type").getAsString());
        assertEquals("15", m.get("nums").getAsString());
    }

    @Test
    public void deviceOfChosenAreaIsCheckedAndEditorStepsToNext() throws Exception {
        final DeviceCheckActivity check = (DeviceCheckActivity) openStep("设备巡检");
        final RecyclerView devices = check.findViewById(R.id.recyclerView);
        waitFor("devices", () -> devices.getAdapter().getItemCount() > 0);
        check.findViewById(R.id.fl_area).performClick();
        tap(popup(), "员工食堂");
        // The area filter alone narrows the list to three devices.
        waitFor("area devices", () -> devices.getAdapter().getItemCount() == 3);
        check.findViewById(R.id.fl_device_type).performClick();
        tap(popup(), "粘鼠板");
        // The last getDevices request must carry both the type and the region, so choosing the
        // type keeps the area filter instead of dropping it.
        waitFor("both filters asked", () -> "NS".equals(SERVER.lastBody("task/getDevices").get("type").getAsString()));
        assertEquals("h2", SERVER.lastBody("task/getDevices").get("region").getAsString());
        waitFor("listed", () -> devices.getAdapter().getItemCount() == 3);
        layout(devices);
        assertEquals("员工食堂", ((TextView) check.findViewById(R.id.tv_area)).getText().toString());
        assertEquals("粘鼠板", ((TextView) check.findViewById(R.id.tv_device_type)).getText().toString());
        // Each row contributes its device number and then its type name, in list order.
        assertEquals("[GW-NS-004, 粘鼠板, GW-NS-005, 粘鼠板, GW-NS-006, 粘鼠板]", texts(devices).toString());
        tap(devices, "GW-NS-004");
        final DeviceEditorTypeSecondActivity editor = (DeviceEditorTypeSecondActivity) follow(check);
        final ViewGroup counts = editor.findViewById(R.id.flow_layout_first);
        waitFor("detail", () -> counts.getChildCount() > 0);
        // 蟑螂 counted twice, the sticky board replaced, a remark typed.
        View stepper = ((View) find(counts, "蟑螂").getParent()).findViewById(R.id.add_sub);
        tap(stepper, "+");
        tap(stepper, "+");
        tap(editor.findViewById(R.id.flow_layout_second), "更换粘板");
        ((EditText) editor.findViewById(R.id.et_service_content)).setText("粘板已满");
        editor.findViewById(R.id.tv_title_right).performClick();
        waitFor("next device question", () -> dialogWith(R.id.tv_custom_reminder_ok) != null);
        // The check is already stored before the dialog is answered, keyed by the device id as it
        // was posted.
        JsonObject saved = SERVER.task("t15").getAsJsonObject("deviceChecks").getAsJsonObject("c3-GW-NS-004");
        assertEquals("老鼠:0,蟑螂:2,其他:0", saved.get("checkData").getAsString());
        assertEquals("更换粘板:1,清洁:0", saved.get("handleData").getAsString());
        assertEquals("粘板已满", saved.get("remarks").getAsString());
        // Confirming moves the same editor on to the next device in the list, GW-NS-005.
        confirmDialog(true);
        final TextView number = editor.findViewById(R.id.tv_device_num);
        waitFor("next device", () -> "GW-NS-005".equals(number.getText().toString()));

        // Back on the list the checked device is marked and opens its detail.
        editor.findViewById(R.id.iv_back).performClick();
        assertTrue(editor.isFinishing());
        // Once checked, the device opens a detail screen rather than the editor.
        tap(devices, "GW-NS-004");
        final DeviceDetailTypeOneActivity detail = (DeviceDetailTypeOneActivity) follow(check);
        waitFor("detail", () -> texts(detail.getWindow().getDecorView()).contains("粘板已满"));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("GW-NS-004详情", "蟑螂:2", "更换粘板")));
    }

    @Test
    public void summaryShowsTableOfCheckedDevices() throws Exception {
        final DeviceCheckActivity check = (DeviceCheckActivity) openStep("设备巡检");
        // Seeds one check for GW-NS-001 through the API with the saved token, so the summary has a
        // row with known counts.
        post("task/saveDeviceCheck", "{\"taskId\":\"t15\",\"mode\":2,\"deviceId\":[\"c3-GW-NS-001\"],\"img\":[\"\"],"
                + "\"checkData\":\"老鼠:1,蟑螂:0,其他:3\",\"handleData\":\"更换粘板:1,清洁:0\",\"remarks\":\"\"}",
                (String) PrefsUtil.getValue(app, StorageFiles.tokenKey, ""));
        check.findViewById(R.id.iv_right).performClick();
        final DeviceSummarizeActivity summary = (DeviceSummarizeActivity) follow(check);
        final RecyclerView tables = summary.findViewById(R.id.recyclerView);
        // The table heading shows the device type with the number of stored checks in brackets.
        int checked = SERVER.task("t15").getAsJsonObject("deviceChecks").size();
        waitFor("tables", () -> texts(tables).contains("粘鼠板(" + checked + ")"));
        layout(tables);
        // One column per header (设备编号, 老鼠, 蟑螂, 其他); the checked device's row holds what was posted.
        RecyclerView columns = tables.findViewById(R.id.inner_rv);
        layout(columns);
        // Column 0 holds the device numbers under their header, so a device's index in it is its
        // row index in every other column.
        List<String> numbers = texts(columns.getChildAt(0));
        int row = numbers.indexOf("GW-NS-001");
        assertEquals("设备编号", numbers.get(0));
        assertEquals("老鼠", texts(columns.getChildAt(1)).get(0));
        // Column 1 shows 1 and column 3 shows 3 for GW-NS-001, matching 老鼠:1 and 其他:3 in the
        // posted checkData.
        assertEquals("1", texts(columns.getChildAt(1)).get(row));
        assertEquals("3", texts(columns.getChildAt(3)).get(row));
    }
}
