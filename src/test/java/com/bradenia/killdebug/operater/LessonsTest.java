/*
 * Walks through the training-lesson screens and the work-photo entry of a task, tapping as a
 * person would. lessons() opens the lessons page from the side menu and returns once its tabs are
 * set; the first three tests read the visible tab's rows, search and check the saved history, and
 * open a lesson detail, each time comparing the screen with the last request body the server
 * received. photoEntryWithTwoPhotos goes from home to task t13, its service screen, the work-photo
 * list and a new entry holding two picked photos. The last test deletes one photo in the
 * full-screen viewer, hands the viewer's result back, saves, and checks the stored entry.
 */
package com.bradenia.killdebug.operater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.PictureDetailActivity;
import com.bradenia.killdebug.baselib.task.LivePhotoActivity;
import com.bradenia.killdebug.baselib.task.LivePhotoDetailActivity;
import com.bradenia.killdebug.baselib.task.ServiceStartActivity;
import com.bradenia.killdebug.baselib.task.TaskInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LessonsTest extends AppTestBase {

    /** Home -> side menu -> "培训课程", as a person taps it; waits for the category tabs. */
    private VideoOnlineActivity lessons() throws Exception {
        saveLogin();
        final MineTaskActivity home = (MineTaskActivity) startApp();
        home.findViewById(R.id.iv_menu).performClick();
        final View row = home.sideMenu.findViewById(R.id.rl_video_online);
        waitFor("video row", () -> row.isShown());
        row.performClick();
        // The main looper is advanced by 300 ms, so that work the click posted with a delay has
        // run before follow looks for the started page.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        final VideoOnlineActivity page = (VideoOnlineActivity) follow(home);
        // The pager adapter is set once the categories have loaded, so the tabs exist when this
        // returns.
        waitFor("tabs", () -> page.viewPager.getAdapter() != null);
        return page;
    }

    /** The lesson rows of the tab on screen. */
    private static List<String> shownLessons(VideoOnlineActivity page) {
        // Among the attached VideoOnlineFrag instances, getUserVisibleHint picks the one whose tab
        // is on screen; the first such fragment is used.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoOnlineFrag && f.getUserVisibleHint()) {
                return texts(((VideoOnlineFrag) f).mRecyclerView);
            }
        }
        throw new AssertionError("no lesson tab shown");
    }

    @Test
    public void lessonsShowTopBannerAndACategoryPerTab() throws Exception {
        final VideoOnlineActivity page = lessons();
        // The tab titles are the texts of the tab layout, in order.
        assertEquals("[鼠类防治, 蟑螂防治, 安全规范]", texts(page.findViewById(R.id.slide_tab_layout)).toString());
        waitFor("first tab's lessons", () -> shownLessons(page).contains("识别鼠迹"));
        assertEquals("[鼠饵站的规范布放, 讲解鼠饵站布放间距与位置选择, 识别鼠迹, 鼠粪、鼠道与咬痕的识别]",
                shownLessons(page).toString());
        // The banner's first child is a ViewPager, and its adapter count is the number of banner
        // pages: two here.
        assertEquals(2, ((ViewPager) page.banner.getChildAt(0)).getAdapter().getCount());

        // The tab views sit in the layout's first child; index 2 is the third tab, whose request
        // must carry category lc3.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.slide_tab_layout)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        waitFor("third tab's lessons", () -> shownLessons(page).contains("药剂安全使用规范"));
        assertEquals("[药剂安全使用规范, 个人防护与药剂储存]", shownLessons(page).toString());
        assertEquals("lc3", SERVER.lastBody("lessons/index").get("categoryId").getAsString());
    }

    @Test
    public void searchShowsMatchingLessonsAndKeepsTheKeywordInHistory() throws Exception {
        VideoOnlineActivity page = lessons();
        assertTrue(page.findViewById(R.id.iv_right).isShown());
        page.findViewById(R.id.iv_right).performClick();
        final SearchVideoActivity search = (SearchVideoActivity) follow(page);
        ((EditText) search.findViewById(R.id.et_task_query_key)).setText("鼠");
        search.findViewById(R.id.tv_task_filter_btn).performClick();
        // Two results give four texts in the list, so each result row contributes two texts.
        waitFor("results", () -> search.videoList.size() == 2);
        assertEquals("[鼠饵站的规范布放, 讲解鼠饵站布放间距与位置选择, 识别鼠迹, 鼠粪、鼠道与咬痕的识别]",
                texts(search.mRecyclerView).toString());
        assertEquals("鼠", SERVER.lastBody("lessons/search").get("keyword").getAsString());

        // Clearing the query brings back the history view, where the keyword must appear on screen
        // and be stored first for historyOwnerId.
        search.findViewById(R.id.iv_task_clear).performClick();
        waitFor("history", () -> texts(search.flow_layout).contains("鼠"));
        assertTrue(search.findViewById(R.id.ll_search).isShown());
        assertEquals("鼠", new com.bradenia.killdebug.operater.greendao.SearchHistoryManager()
                .findByUid(search.historyOwnerId).get(0).getSearchName());
    }

    @Test
    public void lessonRowOpensItsDetail() throws Exception {
        final VideoOnlineActivity page = lessons();
        waitFor("first tab's lessons", () -> shownLessons(page).contains("识别鼠迹"));
        // The visible tab is looked up again because shownLessons returns only texts; the last
        // visible VideoOnlineFrag found is kept.
        VideoOnlineFrag tab = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoOnlineFrag && f.getUserVisibleHint()) {
                tab = (VideoOnlineFrag) f;
            }
        }
        // Child 1 is the second row on screen, and its detail request must send id ls2.
        tab.mRecyclerView.getChildAt(1).performClick();
        final VideoDetailActivity detail = (VideoDetailActivity) follow(page);
        waitFor("detail", () -> detail.tv_title.getText().length() > 0);
        assertEquals("ls2", SERVER.lastBody("lessons/detail").get("id").getAsString());
        List<String> shown = texts(detail.findViewById(R.id.container_root));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("识别鼠迹", "鼠粪、鼠道与咬痕的识别",
                "新鲜鼠粪颜色深、质地软，是判断鼠密度的重要依据。")));
        // The player's source URL must end with that lesson's video path.
        assertTrue(detail.video_player.jzDataSource.getCurrentUrl().toString().endsWith("seed/lesson2.mp4"));
    }

    /** Home -> task t13 -> its service screen -> "现场工作照" -> a new entry with two picked photos. */
    private LivePhotoDetailActivity photoEntryWithTwoPhotos() throws Exception {
        saveLogin();
        final MineTaskActivity home = (MineTaskActivity) startApp();
        waitFor("today's tasks", () -> home.tasks.size() > 0);
        // Each row whose task id is t13 is clicked; row() scrolls to it and lays it out so its
        // view exists.
        for (int i = 0; i < home.tasks.size(); i++) {
            if ("t13".equals(home.tasks.get(i).getId())) {
                row(home.mRecyclerView, i).performClick();
            }
        }
        final TaskInfoActivity info = (TaskInfoActivity) follow(home);
        waitFor("task detail", () -> info.findViewById(R.id.tv_middle).isShown());
        info.findViewById(R.id.tv_middle).performClick();
        final ServiceStartActivity start = (ServiceStartActivity) follow(info);
        final RecyclerView steps = start.findViewById(R.id.recyclerView);
        waitFor("steps", () -> steps.getAdapter().getItemCount() > 0);
        // The step row is found by its text, and the one that shows the work-photo title is
        // clicked.
        for (int i = 0; i < steps.getAdapter().getItemCount(); i++) {
            if (texts(row(steps, i)).contains("现场工作照")) {
                row(steps, i).performClick();
            }
        }
        LivePhotoActivity photos = (LivePhotoActivity) follow(start);
        // The empty-list message shows that the list has loaded before a new entry is added.
        waitFor("photo list", () -> texts(photos.getWindow().getDecorView()).contains("数据为空,请点击右上方添加数据"));
        photos.findViewById(R.id.iv_right).performClick();
        final LivePhotoDetailActivity entry = (LivePhotoDetailActivity) follow(photos);
        final ViewGroup grid = entry.findViewById(R.id.layout_nine_grid);
        // Tile 0 is the only tile at first; tapping it starts the photo choice that pickPhotos
        // then completes with two photos.
        waitFor("add tile", () -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        idle();
        pickPhotos(entry, 2);
        return entry;
    }

    /**
     * scrollToPosition only asks for the scroll, so the manual measure and layout at 1080x1920 are
     * what create the holder; findViewHolderForAdapterPosition returns null if the position is
     * still not laid out.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void photoOpenedFullScreenCanBeDeletedBeforeSaving() throws Exception {
        final LivePhotoDetailActivity entry = photoEntryWithTwoPhotos();
        final ViewGroup grid = entry.findViewById(R.id.layout_nine_grid);
        // Picking two photos leaves three tiles, and tapping index 1 opens the viewer on the
        // second photo, hence 2/2.
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(1).performClick();
        idle();
        ShadowActivity.IntentForResult open = shadowOf(entry).getNextStartedActivityForResult();
        // The viewer is started for a result with request code 500 and is built here from that
        // same intent.
        assertEquals(500, open.requestCode);
        PictureDetailActivity viewer = Robolectric.buildActivity(PictureDetailActivity.class, open.intent).setup().get();
        idle();
        TextView count = viewer.findViewById(R.id.tv_count);
        assertEquals("2/2", count.getText().toString());
        assertTrue(viewer.findViewById(R.id.tv_delete).isShown());
        viewer.findViewById(R.id.tv_delete).performClick();
        idle();
        // Delete asks for confirmation; tv_ok in the latest dialog confirms it, and the counter
        // drops to 1/1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals("1/1", count.getText().toString());
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        // The viewer's result code and intent are handed back to the entry by hand, after which
        // the grid must hold two tiles.
        shadowOf(entry).receiveResult(open.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        idle();
        assertEquals(2, grid.getChildCount());

        // The save action is iv_right when it is visible, otherwise the title bar's right text.
        View save = entry.findViewById(R.id.iv_right);
        (save.getVisibility() == View.VISIBLE ? save : entry.findViewById(R.id.tv_title_right)).performClick();
        waitFor("saved", entry::isFinishing);
        // The saved entry is the last element of t13's workImgs on the server, and it must hold
        // only the one remaining photo.
        JsonArray entries = SERVER.task("t13").getAsJsonArray("workImgs");
        JsonObject saved = entries.get(entries.size() - 1).getAsJsonObject();
        assertEquals(1, saved.getAsJsonArray("imgs").size());
    }
}
