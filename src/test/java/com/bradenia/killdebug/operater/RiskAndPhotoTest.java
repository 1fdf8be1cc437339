/*
 * Drives the app under Robolectric through three service steps of task t13 (risk follow-up,
 * on-site work photos and pest risk evaluation) and checks both what the screens show and what
 * SERVER has recorded. Every test reaches its screen through openStep, which clicks from the home
 * list into the task detail, then into the service-start screen, then into the named step row.
 * RecyclerView rows are clicked only after holder forces a fixed 1080x1920 layout. returnTo hands
 * a finished child screen's result back to its parent, and dialogs and tag chips are found by
 * their visible text. Tests that seed data call post with token() after saveLogin and before
 * openStep.
 */
package com.bradenia.killdebug.operater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.task.LastRiskSuggestActivity;
import com.bradenia.killdebug.baselib.task.LastRiskSuggestDetailActivity;
import com.bradenia.killdebug.baselib.task.LivePhotoActivity;
import com.bradenia.killdebug.baselib.task.LivePhotoDetailActivity;
import com.bradenia.killdebug.baselib.task.RiskSuggestActivity;
import com.bradenia.killdebug.baselib.task.RiskSuggestDetailActivity;
import com.bradenia.killdebug.baselib.task.RiskSuggestEditorActivity;
import com.bradenia.killdebug.baselib.task.ServiceStartActivity;
import com.bradenia.killdebug.baselib.task.TaskInfoActivity;
import com.bradenia.killdebug.baselib.task.VerminEvaluateActivity;
import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Steps 4-6 of a task in service (t13, customer c1, whose visit of yesterday left risk r3). */
public class RiskAndPhotoTest extends AppTestBase {
    private static final String TASK = "t13";

    /** Home -> the task's row -> its detail -> the service screen -> the step row with this name. */
    private String token() {
        // Reads the saved login token, or an empty string when none is stored, so it carries a
        // usable token only after saveLogin; the seeding tests pass it to post.
        return (String) PrefsUtil.getValue(app, StorageFiles.tokenKey, "");
    }

    /**
     * Returns whatever screen the matching step row opens; the caller's cast fails if the row
     * leads elsewhere, and an unknown step name ends in an AssertionError that names it.
     */
    private Activity openStep(String name) throws Exception {
        saveLogin();
        final MineTaskActivity home = (MineTaskActivity) startApp();
        waitFor("today's tasks", () -> home.tasks.size() > 0);
        // The loop keeps the last index whose id is t13; if t13 is not in today's list, row stays
        // -1, holder finds no view holder for it and the test stops with an exception.
        int row = -1;
        for (int i = 0; i < home.tasks.size(); i++) {
            row = TASK.equals(home.tasks.get(i).getId()) ? i : row;
        }
        clickRow(home.mRecyclerView, row);
        final TaskInfoActivity info = (TaskInfoActivity) follow(home);
        // The middle title action is clicked only once it is visible and has text, since it is
        // what leads on to the service screen.
        waitFor("task detail", () -> info.findViewById(R.id.tv_middle).isShown()
                && texts(info.findViewById(R.id.tv_middle)).size() > 0);
        info.findViewById(R.id.tv_middle).performClick();
        final ServiceStartActivity start = (ServiceStartActivity) follow(info);
        final RecyclerView steps = start.findViewById(R.id.recyclerView);
        waitFor("steps", () -> steps.getAdapter().getItemCount() > 0);
        // Each row is laid out through holder before its texts are read, because a RecyclerView
        // has no view holder for a position it has not laid out; the first row containing the name
        // wins.
        for (int i = 0; i < steps.getAdapter().getItemCount(); i++) {
            if (texts(holder(steps, i)).contains(name)) {
                clickRow(steps, i);
                return follow(start);
            }
        }
        throw new AssertionError("no step " + name);
    }

    /**
     * Scrolls to the position, then forces an exact 1080x1920 measure and layout so the
     * RecyclerView creates and binds the holder there; without that pass
     * findViewHolderForAdapterPosition returns null for rows never laid out.
     */
    private static View holder(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView rv, int position) {
        holder(rv, position).performClick();
        // idle() follows the click so callers look at the state after the click has been handled.
        idle();
    }

    /** The title bar's right action (icon or text, whichever shows). */
    private static void tapRight(Activity screen) {
        // Any visibility other than VISIBLE, whether GONE or INVISIBLE, sends the click to
        // tv_title_right instead.
        View icon = screen.findViewById(R.id.iv_right);
        (icon.getVisibility() == View.VISIBLE ? icon : screen.findViewById(R.id.tv_title_right)).performClick();
        idle();
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // receiveResult finds the request by the intent the child was started with, so the child
        // must have been started from parent and must already be finishing, which is asserted
        // first.
        assertTrue(child.isFinishing());
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** The reminder dialog now showing, with this message. */
    private static Dialog dialogSaying(final String message) throws Exception {
        // The lambda cannot assign a local, so the match is held in an AtomicReference; each pass
        // scans every shown dialog and keeps the last one still showing whose texts include the
        // message as a whole entry.
        final AtomicReference<Dialog> found = new AtomicReference<>();
        waitFor("dialog " + message, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(message)) {
                    found.set(d);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Taps a grid's add tile and picks one new photo through the system picker. */
    private void pickPhoto(Activity screen, ViewGroup grid) throws Exception {
        // The add tile is taken to be the grid's last child; photos already in the grid sit before
        // it.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        idle();
        pickPhotos(screen, 1);
    }

    /**
     * texts returns a list, so contains needs a child text exactly equal to the tag, not one that
     * merely includes it; only the first matching child is clicked.
     */
    private static void tapTag(ViewGroup flow, String text) {
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (texts(flow.getChildAt(i)).contains(text)) {
                flow.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + text + " in " + texts(flow));
    }

    /**
     * Returns null when no risk has that id, and callers read from the result directly.
     */
    private static JsonObject risk(String id) {
        for (JsonElement r : SERVER.state().getAsJsonArray("risks")) {
            if (id.equals(r.getAsJsonObject().get("id").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void riskRecordedInEditorIsListedAndOpensInDetail() throws Exception {
        final RiskSuggestActivity risks = (RiskSuggestActivity) openStep("风险跟进");
        final TextView count = risks.findViewById(R.id.tv_risk_count);
        // The count label reads zero items before anything is added, which is the starting state
        // for t13's current visit.
        waitFor("risk list", () -> "本次问题列表(0)".equals(count.getText().toString()));
        tapRight(risks);
        final RiskSuggestEditorActivity editor = (RiskSuggestEditorActivity) follow(risks);
        final ViewGroup types = editor.findViewById(R.id.flow_layout_first);
        waitFor("risk options", () -> types.getChildCount() > 0);
        tapTag(types, "鼠害风险");
        // Both 中 and 高 are tapped in the grade row; the saved grade asserted below is 高, so the
        // later tap replaces the earlier one rather than adding to it.
        tapTag((ViewGroup) editor.findViewById(R.id.flow_layout_second), "中");
        tapTag((ViewGroup) editor.findViewById(R.id.flow_layout_second), "高");
        tapTag((ViewGroup) editor.findViewById(R.id.flow_layout_third), "结构缺陷");
        editor.findViewById(R.id.tv_risk_vermin).performClick();
        idle();
        // The pest picker is a popup window; the row at position 1 is expected to be the pest
        // whose name the assertion then finds in tv_risk_vermin.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView pests = popup.findViewById(R.id.rv_popup);
        clickRow(pests, 1);
        popup.findViewById(R.id.tv_ok).performClick();
        assertEquals("黄胸鼠", ((TextView) editor.findViewById(R.id.tv_risk_vermin)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_desc)).setText("仓库门口发现鼠洞");
        ((EditText) editor.findViewById(R.id.et_suggest)).setText("水泥封堵鼠洞");
        ((EditText) editor.findViewById(R.id.et_goal)).setText("一周内无新鼠迹");
        pickPhoto(editor, (ViewGroup) editor.findViewById(R.id.layout_nine_grid));
        tapRight(editor);
        // Declining to add another risk is what finishes the editor, which returnTo then requires.
        dialogSaying("是否新增下一个").findViewById(R.id.tv_custom_reminder_cancel).performClick();
        returnTo(risks, editor);
        waitFor("new risk listed", () -> "本次问题列表(1)".equals(count.getText().toString()));

        // The loop keeps the last risk stored for t13; the list was empty for this visit, so that
        // is the one just submitted.
        JsonObject saved = null;
        for (JsonElement r : SERVER.state().getAsJsonArray("risks")) {
            saved = TASK.equals(r.getAsJsonObject().get("taskId").getAsString()) ? r.getAsJsonObject() : saved;
        }
        assertNotNull(saved);
        assertEquals("鼠害风险", saved.get("type").getAsString());
        assertEquals("高", saved.get("grade").getAsString());
        assertEquals("结构缺陷", saved.get("label").getAsString());
        assertEquals("黄胸鼠", saved.get("pest").getAsString());
        assertEquals("水泥封堵鼠洞", saved.get("suggest").getAsString());
        assertEquals(1, saved.getAsJsonArray("imgs").size());
        // The one picked photo must exist as an uploaded file on the server under the name the
        // risk stores.
        assertNotNull(SERVER.file(saved.getAsJsonArray("imgs").get(0).getAsString()));

        RecyclerView list = risks.findViewById(R.id.recyclerView);
        // The row's texts are the failure message, so a mismatch shows what the row did display.
        assertTrue(texts(holder(list, 0)).toString(), texts(holder(list, 0)).contains("靶标:黄胸鼠"));
        clickRow(list, 0);
        final RiskSuggestDetailActivity detail = (RiskSuggestDetailActivity) follow(risks);
        final TextView desc = detail.findViewById(R.id.tv_desc);
        waitFor("risk detail", () -> desc.getText().length() > 0);
        assertEquals("仓库门口发现鼠洞", desc.getText().toString());
        assertEquals("一周内无新鼠迹", ((TextView) detail.findViewById(R.id.tv_goal)).getText().toString());

        // Edited after saving, the risk keeps its one grade.
        detail.findViewById(R.id.iv_title_second_right).performClick();
        final RiskSuggestEditorActivity edit = (RiskSuggestEditorActivity) follow(detail);
        waitFor("form filled", () -> ((ViewGroup) edit.findViewById(R.id.flow_layout_second)).getChildCount() > 0);
        // Clearing toasts first makes sure the success toast checked next comes from this second
        // save, not the first.
        ShadowToast.reset();
        tapRight(edit);
        waitFor("saved again", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The risk is read again by id so the grade checked is the one stored after the second
        // save.
        assertEquals("高", risk(saved.get("id").getAsString()).get("grade").getAsString());
    }

    @Test
    public void lastVisitsRiskIsMarkedSolved() throws Exception {
        final RiskSuggestActivity risks = (RiskSuggestActivity) openStep("风险跟进");
        final TextView lastTime = risks.findViewById(R.id.tv_last_task_time);
        // The expected date comes from task t6 in the server's data rather than being written into
        // the test.
        String yesterday = SERVER.task("t6").get("date").getAsString();
        waitFor("last visit", () -> yesterday.equals(lastTime.getText().toString()));
        risks.findViewById(R.id.rl_last_task).performClick();
        idle();
        final LastRiskSuggestActivity last = (LastRiskSuggestActivity) follow(risks);
        final RecyclerView list = last.findViewById(R.id.recyclerView);
        // Exactly one risk from the previous visit, with zero follow-ups so far; after solving,
        // the count should read 1.
        waitFor("last visit's risks", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(holder(list, 0)).contains("跟进次数:0"));
        clickRow(list, 0);
        final LastRiskSuggestDetailActivity detail = (LastRiskSuggestDetailActivity) follow(last);
        final TextView desc = detail.findViewById(R.id.tv_desc);
        waitFor("risk detail", () -> desc.getText().length() > 0);
        assertEquals("仓库门缝超过1厘米", desc.getText().toString());
        detail.findViewById(R.id.fl_solve).performClick();
        // Only confirming the dialog submits; the detail screen then finishes and a success toast
        // appears.
        dialogSaying("确定已解决？").findViewById(R.id.tv_custom_reminder_ok).performClick();
        waitFor("submitted", detail::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Handing the result back makes the list reload, which the next wait sees as the follow-up
        // count rising to 1.
        returnTo(last, detail);
        waitFor("list reloaded", () -> list.getAdapter().getItemCount() == 1
                && texts(holder(list, 0)).contains("跟进次数:1"));

        // On the server r3 ends with status 1, and its first follow-up entry points at the current
        // task t13.
        JsonObject r3 = risk("r3");
        assertEquals(1, r3.get("status").getAsInt());
        assertEquals(TASK, r3.getAsJsonArray("follows").get(0).getAsJsonObject().get("taskId").getAsString());
    }

    @Test
    public void workPhotoEntryIsSavedAndListed() throws Exception {
        final LivePhotoActivity photos = (LivePhotoActivity) openStep("现场工作照");
        // With no entries the screen shows its empty-state text.
        waitFor("photo list", () -> texts(photos.getWindow().getDecorView()).contains("数据为空,请点击右上方添加数据"));
        tapRight(photos);
        final LivePhotoDetailActivity detail = (LivePhotoDetailActivity) follow(photos);
        final ViewGroup grid = detail.findViewById(R.id.layout_nine_grid);
        waitFor("add tile", () -> grid.getChildCount() > 0);
        pickPhoto(detail, grid);
        // Two children: the one picked photo plus the add tile.
        assertEquals(2, grid.getChildCount());
        detail.findViewById(R.id.iv_additional).performClick();
        idle();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // Row 1 of the remark popup fills et_mark with its text.
        clickRow((RecyclerView) popup.findViewById(R.id.rv_popup), 1);
        assertEquals("作业后现场", ((EditText) detail.findViewById(R.id.et_mark)).getText().toString());
        tapRight(detail);
        waitFor("saved", detail::isFinishing);
        returnTo(photos, detail);
        final RecyclerView list = photos.findViewById(R.id.recyclerView);
        waitFor("entry listed", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(holder(list, 0)).contains("作业后现场"));

        JsonObject entry = SERVER.task(TASK).getAsJsonArray("workImgs").get(0).getAsJsonObject();
        assertEquals("作业后现场", entry.get("remarks").getAsString());
        assertEquals(1, entry.getAsJsonArray("imgs").size());
        // The stored image path carries the work-pic/ prefix the upload gave it.
        assertTrue(entry.getAsJsonArray("imgs").get(0).getAsString().startsWith("work-pic/"));
    }

    @Test
    public void thumbnailOpensItsOwnEntryAfterARowAboveIsDeleted() throws Exception {
        saveLogin();
        // Both entries are seeded over the API with the saved token, so saveLogin has to come
        // first.
        post("task/saveWorkimgs", "{\"taskId\":\"" + TASK + "\",\"imgs\":[\"seed/work_t6_1.png\"],\"remarks\":\"作业前现场\"}", token());
        post("task/saveWorkimgs", "{\"taskId\":\"" + TASK + "\",\"imgs\":[\"seed/work_t6_2.png\"],\"remarks\":\"作业后现场\"}", token());
        // The second entry's id is captured before the delete, so it can be compared with the id
        // the thumbnail opens once the rows have shifted.
        String second = SERVER.task(TASK).getAsJsonArray("workImgs").get(1).getAsJsonObject().get("id").getAsString();
        final LivePhotoActivity photos = (LivePhotoActivity) openStep("现场工作照");
        final RecyclerView list = photos.findViewById(R.id.recyclerView);
        waitFor("two entries", () -> list.getAdapter().getItemCount() == 2);
        // A long press on the first row asks for its deletion.
        holder(list, 0).performLongClick();
        idle();
        dialogSaying("你确定要删除该数据吗").findViewById(R.id.tv_custom_reminder_ok).performClick();
        waitFor("first entry deleted", () -> list.getAdapter().getItemCount() == 1);
        // The remaining row was bound as the second one; its thumbnail still opens its own entry.
        clickRow((RecyclerView) holder(list, 0).findViewById(R.id.inner_rv), 0);
        final LivePhotoDetailActivity detail = (LivePhotoDetailActivity) follow(photos);
        // The detail screen receives the entry id as the workId extra.
        assertEquals(second, detail.getIntent().getStringExtra("workId"));
    }

    @Test
    public void workPhotoRowOfFourThumbnailsHasNoSpaceBelowIt() throws Exception {
        saveLogin();
        post("task/saveWorkimgs", "{\"taskId\":\"" + TASK + "\",\"imgs\":[\"a.png\",\"b.png\",\"c.png\",\"d.png\"],\"remarks\":\"作业前现场\"}",
                token());
        final LivePhotoActivity photos = (LivePhotoActivity) openStep("现场工作照");
        final RecyclerView list = photos.findViewById(R.id.recyclerView);
        waitFor("entry listed", () -> list.getAdapter().getItemCount() == 1);
        // holder lays out the outer row, which gives the inner thumbnail list its children.
        RecyclerView thumbs = holder(list, 0).findViewById(R.id.inner_rv);
        // Four thumbnails in four columns are one row, the last, which gets no bottom spacing.
        assertEquals(4, thumbs.getChildCount());
        // Each of the four thumbnails is checked, so a bottom offset on any one of them fails the
        // test.
        for (int i = 0; i < 4; i++) {
            assertEquals(0, thumbs.getLayoutManager().getBottomDecorationHeight(thumbs.getChildAt(i)));
        }
    }

    @Test
    public void pestRiskEvaluationIsSaved() throws Exception {
        final VerminEvaluateActivity eva = (VerminEvaluateActivity) openStep("虫险评估");
        final RecyclerView groups = eva.findViewById(R.id.rv_vermin);
        // Three pest groups are expected, one per row, each with its own level tags.
        waitFor("pest groups", () -> groups.getAdapter().getItemCount() == 3);
        String[] chosen = {"高", "低", "无"};
        // Row i gets chosen[i]; holder lays the row out first so its tag row exists.
        for (int i = 0; i < chosen.length; i++) {
            tapTag((ViewGroup) holder(groups, i).findViewById(R.id.item_flow_layout), chosen[i]);
        }
        ((EditText) eva.findViewById(R.id.et_desc)).setText("仓库鼠类活动频繁");
        pickPhoto(eva, (ViewGroup) eva.findViewById(R.id.layout_nine_grid));
        tapRight(eva);
        waitFor("saved", eva::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonObject saved = SERVER.task(TASK).getAsJsonObject("pestRisk");
        assertEquals("仓库鼠类活动频繁", saved.get("remarks").getAsString());
        for (int i = 0; i < chosen.length; i++) {
            // The saved pests array is in row order, so index i holds the level chosen in row i.
            assertEquals(chosen[i], saved.getAsJsonArray("pests").get(i).getAsJsonObject().get("checked").getAsString());
        }
        assertEquals(1, saved.getAsJsonArray("imgs").size());
    }

    @Test
    public void changedPestLevelIsSavedAfterRowsRebind() throws Exception {
        saveLogin();
        // The seeded evaluation gives the first group the level 低, so row 0 starts with a saved
        // choice that the tap below must override.
        post("task/saveRiskPest", "{\"taskId\":\"" + TASK + "\",\"pests\":[{\"name\":\"鼠类\",\"checked\":\"低\"}],"
                + "\"imgs\":[],\"remarks\":\"\"}", token());
        final VerminEvaluateActivity eva = (VerminEvaluateActivity) openStep("虫险评估");
        final RecyclerView groups = eva.findViewById(R.id.rv_vermin);
        waitFor("pest groups", () -> groups.getAdapter().getItemCount() == 3);
        tapTag((ViewGroup) holder(groups, 0).findViewById(R.id.item_flow_layout), "高");
        // The rows are bound again, as when they scroll off and back.
        groups.getAdapter().notifyDataSetChanged();
        // Calling holder forces the layout pass that actually rebinds row 0 before saving;
        // notifyDataSetChanged alone only marks the rows stale.
        holder(groups, 0);
        tapRight(eva);
        waitFor("saved", eva::isFinishing);
        JsonObject rats = SERVER.task(TASK).getAsJsonObject("pestRisk").getAsJsonArray("pests").get(0).getAsJsonObject();
        // The new level 高 must survive the rebind instead of reverting to the seeded 低.
        assertEquals("高", rats.get("checked").getAsString());
    }
}
