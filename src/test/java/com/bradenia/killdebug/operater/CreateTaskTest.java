/*
 * Drives the app through the two task-creation forms opened from the home screen's "+" bubble,
 * then checks what the local server recorded. openForm signs in, starts the app, taps a bubble
 * entry and returns the form once its lookups have loaded. The helpers act on whatever is on top
 * at that moment: pick uses the last child of the content frame, choose uses the latest popup
 * window, and dialogs come from ShadowDialog, so each helper must be called right after the tap
 * that opened its target. Clicks are mostly followed by idle() before the next assertion, and
 * results are read back from SERVER, either as the last request body for an endpoint or as the
 * newest stored task.
 */
package com.bradenia.killdebug.operater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.task.AddTaskActivity;
import com.bradenia.killdebug.baselib.task.AddTempTaskActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 8 and 9: home "+" bubble -> new regular task / new temporary task, filled in and submitted. */
public class CreateTaskTest extends AppTestBase {

    /** Home -> "+" -> the bubble entry with this id -> the form it opens, once its lookups have loaded. */
    private Activity openForm(int entry) throws Exception {
        // The cast to MineTaskActivity depends on the saved login making startApp land on the home
        // screen.
        saveLogin();
        MineTaskActivity home = (MineTaskActivity) startApp();
        home.findViewById(R.id.iv_plus).performClick();
        idle();
        // The bubble is a popup window, so its entries are looked up through the popup's content
        // view and not through the activity's view tree.
        home.bubblePopup.getContentView().findViewById(entry).performClick();
        idle();
        final Activity form = follow(home);
        // The form is returned only once ll_vermin_eva is shown, which the test takes as the sign
        // that the form's lookups have loaded; callers can then read and fill fields without
        // racing those loads.
        waitFor("form lookups", () -> form.findViewById(R.id.ll_vermin_eva).isShown());
        return form;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Chooses the row showing this text on the wheel picker the tap opened, then its finish button. */
    private static void pick(Activity a, String choice) {
        // The wheel sheet is taken to be the last child added to the content frame, so nothing
        // else may be added there between the opening tap and this call.
        ViewGroup content = a.findViewById(android.R.id.content);
        View sheet = content.getChildAt(content.getChildCount() - 1);
        List<NumberPicker> wheels = new ArrayList<>();
        find(sheet, NumberPicker.class, wheels);
        // Only the first NumberPicker in the sheet is used, and the position of the choice among
        // its displayed values becomes the value set: with values [A, B, C], choosing B sets 1.
        NumberPicker wheel = wheels.get(0);
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(choice);
        assertTrue(choice + " not in " + Arrays.toString(wheel.getDisplayedValues()), index >= 0);
        wheel.setValue(index);
        sheet.findViewById(R.id.tv_finish).performClick();
        idle();
    }

    /**
     * Depth-first walk that adds the root and every descendant of the given type, in child order,
     * so pick and tapText see views in layout order.
     */
    private static <T extends View> void find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** Lays a list out on a phone-sized screen so its rows exist. */
    private static void layout(View list) {
        // Without a measure and layout at a fixed 1080x1920, the list would have no row views for
        // find and tapText to reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Taps the view showing exactly this text under root. */
    private static void tapText(View root, String label) {
        List<TextView> views = new ArrayList<>();
        find(root, TextView.class, views);
        // The first TextView whose whole text equals the label wins; a text that only contains the
        // label does not match.
        for (TextView tv : views) {
            if (label.equals(tv.getText().toString())) {
                View target = tv;
                // The click goes to the first clickable view, climbing from the matching text
                // through its parents; if none is clickable, the walk stops at the topmost view
                // and clicks that.
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                idle();
                return;
            }
        }
        // The failure lists every text under root, which shows what was on screen instead.
        throw new AssertionError("no " + label + " in " + texts(root));
    }

    /** The right-hand search popup (customers or collaborators): waits for its list and ticks these rows. */
    private void choose(String... names) throws Exception {
        // The latest popup window the app showed is taken, so choose must directly follow the tap
        // that opened it.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        final View root = popup.getContentView();
        final RecyclerView list = root.findViewById(R.id.rv_popup);
        // The rows arrive asynchronously, so the list is laid out only after the adapter has
        // items.
        waitFor("popup list", () -> list.getAdapter().getItemCount() > 0);
        layout(list);
        for (String name : names) {
            tapText(list, name);
            // Ticking a row can rebind the list, so it is laid out again before the next name is
            // looked up.
            layout(list);
        }
        root.findViewById(R.id.tv_ok).performClick();
        idle();
        // After tv_ok the popup must be closed; a confirm that the popup did not accept fails
        // here.
        assertFalse(popup.isShowing());
    }

    /** Taps submit on the title bar while a field is missing: the form stays open. */
    private static void tryToSubmit(Activity form) {
        // tv_title_right is the submit action; a refused submit shows as the form still not
        // finishing after the click.
        form.findViewById(R.id.tv_title_right).performClick();
        idle();
        assertFalse(form.isFinishing());
    }

    /** Taps submit on the title bar and waits for the form to close. */
    private static void submit(final Activity form) throws Exception {
        form.findViewById(R.id.tv_title_right).performClick();
        // Submitting counts as done only when the form finishes, so the wait is on isFinishing and
        // not on any request.
        waitFor("form closes", form::isFinishing);
    }

    /**
     * The newest task is the last element of the server's tasks array, so this relies on new tasks
     * being appended, and it fails on an empty array.
     */
    private static JsonObject newestTask() {
        JsonElement tasks = SERVER.state().get("tasks");
        return tasks.getAsJsonArray().get(tasks.getAsJsonArray().size() - 1).getAsJsonObject();
    }

    /**
     * Regular path: pick a customer, accept its template, see the submit refused for lack of a
     * date, set the 28th, tick two collaborators, submit, then check both the request body and the
     * stored task.
     */
    @Test
    public void regularTaskFromCustomerTemplateIsCreated() throws Exception {
        final AddTaskActivity form = (AddTaskActivity) openForm(R.id.tv_add_task);
        assertEquals("新建常规任务", text(form, R.id.tv_title));

        form.findViewById(R.id.tv_customer_type).performClick();
        choose("星巴克咖啡(海岸城店)");
        // The customer has a template task: the dialog offers it, and picking it fills and locks the form.
        Dialog templates = ShadowDialog.getLatestDialog();
        assertTrue(templates.isShowing());
        // The template dialog's rows are laid out by hand like the popup list, because tapText
        // only finds rows that exist.
        RecyclerView rows = templates.findViewById(R.id.rv);
        layout(rows);
        tapText(rows, "月度常规虫害防治");
        assertFalse(templates.isShowing());
        assertEquals("星巴克咖啡(海岸城店)", text(form, R.id.tv_customer_type));
        assertEquals("月度常规虫害防治", text(form, R.id.et_task_name));
        assertFalse(form.findViewById(R.id.et_task_name).isEnabled());
        assertEquals("XBK-HAC-M", text(form, R.id.et_task_number));
        assertEquals("综合虫害管理", text(form, R.id.tv_service_range));
        assertEquals("循环任务", text(form, R.id.tv_task_type));
        // The date field still shows its placeholder, which is why the submit below is refused.
        assertEquals("请选择", text(form, R.id.tv_service_date));

        // The template has no date: submitting now is refused.
        tryToSubmit(form);
        assertEquals("请选择服务日期", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_service_date).performClick();
        idle();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // The year and month are whatever the calendar shows, so only the day is checked: tapping
        // 28 and confirming must give a date ending in -28.
        tapText(calendar.getWindow().getDecorView(), "28");
        tapText(calendar.getWindow().getDecorView(), "确定");
        String day = text(form, R.id.tv_service_date);
        assertTrue(day, day.endsWith("-28"));

        form.findViewById(R.id.tv_customer_combine).performClick();
        choose("李娜", "王强");
        // The two ticked names appear in tick order, joined by a comma.
        assertEquals("李娜,王强", text(form, R.id.tv_customer_combine));

        submit(form);
        // The request carries the template's id as taskId, while the stored task has its own id,
        // checked at the end.
        JsonObject sent = SERVER.lastBody("v_332/saveNormalTask");
        assertEquals("tp1", sent.get("taskId").getAsString());
        JsonObject task = newestTask();
        assertEquals("c1", task.get("memberId").getAsString());
        assertEquals("月度常规虫害防治", task.get("taskName").getAsString());
        // Apart from the name, every stored value checked here comes from the template and not
        // from input: the type, the service code, startTime 09:00 that the test never set, and
        // three deviceType entries; teamwork holds the two ticked people.
        assertEquals("1", task.get("type").getAsString());
        assertEquals("PC05", task.get("serverType").getAsString());
        assertEquals("09:00", task.get("startTime").getAsString());
        assertEquals(3, task.get("deviceType").getAsJsonArray().size());
        assertEquals(2, task.get("teamwork").getAsJsonArray().size());
        assertNotNull(task.get("id"));
    }

    /**
     * Only the search text is checked, so nothing waits for the popup's list to load.
     */
    @Test
    public void customerSearchIsEmptiedByItsClearIcon() throws Exception {
        final AddTaskActivity form = (AddTaskActivity) openForm(R.id.tv_add_task);
        form.findViewById(R.id.tv_customer_type).performClick();
        View root = shadowOf(app).getLatestPopupWindow().getContentView();
        EditText search = root.findViewById(R.id.et_search_key);
        search.setText("星巴克");
        root.findViewById(R.id.iv_clear).performClick();
        idle();
        assertEquals("", search.getText().toString());
    }

    /**
     * Temporary path, which also creates a customer: typed name, contact filled from the address
     * book, a submit refused while the service range is unset, two wheel picks, then a submit that
     * adds one customer and one task.
     */
    @Test
    public void temporaryTaskCreatesCustomerAndTask() throws Exception {
        final AddTempTaskActivity form = (AddTempTaskActivity) openForm(R.id.tv_add_temp_task);
        assertEquals("新建临时任务", text(form, R.id.tv_title));
        // Counted before submitting, so the new customer is found at this index afterwards.
        int customers = SERVER.state().get("customers").getAsJsonArray().size();

        type(form, R.id.et_customer_name, "海上世界美食街");
        // Contact person and phone come from the address book.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        RoboCursor book = new RoboCursor();
        book.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.NUMBER));
        book.setResults(new Object[][]{{7, "136 1111-2222"}});
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, book);
        form.findViewById(R.id.iv_address_book).performClick();
        // The one-element array lets the lambda pass the captured intent out; started activities
        // that are not ACTION_PICK are consumed and skipped.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor("address book", () -> {
            started[0] = shadowOf(form).getNextStartedActivityForResult();
            return started[0] != null && Intent.ACTION_PICK.equals(started[0].intent.getAction());
        });
        ShadowActivity.IntentForResult pick = started[0];
        // The picked contact comes back as a data URI ending in 7, the _ID seeded above, and that
        // URI gets its own cursor with a display name and number.
        Uri contact = Uri.parse("content://com.android.contacts/data/phones/7");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER));
        row.setResults(new Object[][]{{"黄 先生", "136 1111-2222"}});
        shadowOf(app.getContentResolver()).setCursor(contact, row);
        // The picker's result is delivered by hand as RESULT_OK with the contact URI as data.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        idle();
        // The form removes spaces and dashes: the name loses its space, and "136 1111-2222"
        // becomes 13611112222.
        assertEquals("黄先生", text(form, R.id.et_contact_person));
        assertEquals("13611112222", text(form, R.id.et_contact_phone));
        type(form, R.id.et_customer_address, "深圳市南山区望海路");
        type(form, R.id.et_task_name, "临时灭鼠");
        type(form, R.id.et_task_number, "TMP-001");
        // The service range is still unset: submitting is refused with the form's message.
        tryToSubmit(form);
        assertEquals("请先选择服务范围", ShadowToast.getTextOfLatestToast());

        // Each tap opens a wheel sheet, so pick follows its tap at once.
        form.findViewById(R.id.tv_service_range).performClick();
        pick(form, "鼠类防治");
        form.findViewById(R.id.tv_task_label).performClick();
        pick(form, "加急服务");
        assertEquals("鼠类防治", text(form, R.id.tv_service_range));
        assertEquals("加急服务", text(form, R.id.tv_task_label));

        submit(form);
        JsonObject task = newestTask();
        assertEquals("临时灭鼠", task.get("taskName").getAsString());
        // The picked labels are stored as codes: the chosen range as PC01 and the chosen label as
        // L02.
        assertEquals("PC01", task.get("serverType").getAsString());
        assertEquals("L02", task.get("label").getAsString());
        // The start time is never chosen here, so it is compared with whatever the form's start
        // time field shows.
        assertEquals(text(form, R.id.tv_service_start_time), task.get("startTime").getAsString());
        assertEquals(customers + 1, SERVER.state().get("customers").getAsJsonArray().size());
        // The new customer sits at the old count, and its id must be the task's memberId, which
        // ties the task to the customer just created.
        JsonObject customer = SERVER.state().get("customers").getAsJsonArray().get(customers).getAsJsonObject();
        assertEquals("海上世界美食街", customer.get("name").getAsString());
        assertEquals("13611112222", customer.get("mobile").getAsString());
        assertEquals("黄先生", customer.get("contact").getAsString());
        assertEquals(customer.get("id").getAsString(), task.get("memberId").getAsString());
    }
}
