/*
 * Walks the app from the splash screen through login to the home task list and its side menu under
 * Robolectric with native graphics, against the replacement server. start launches or follows each
 * activity and waits with idle and waitFor until a step has the data it needs. It then passes a
 * root view to show. show prints that view's texts, lays it out at 720x1280 px if it has no size
 * yet, draws it into a bitmap and writes a numbered PNG under target/screens.
 */
package com.bradenia.killdebug.operater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): runs the server replacement, launches SplashActivity with the real
 * OperateApplication, follows the screens it opens (logging in with the demo account), prints each
 * screen's texts and writes a screenshot of each to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample extends AppTestBase {
    /**
     * Screenshot counter; show pre-increments it, so files are numbered from 1 in capture order,
     * e.g. 1-SplashActivity.png.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        System.out.println("server replacement at " + SERVER.baseUrl());
        Activity splash = launch(SplashActivity.class);
        show(splash, splash.getWindow().getDecorView());
        // Runs main-looper work posted with a delay of up to 600 ms, so whatever the splash screen
        // posts in that time runs before follow looks for the next activity.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        final Activity login = follow(splash);
        show(login, login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.et_account)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        final MineTaskActivity home = (MineTaskActivity) follow(login);
        waitFor("tasks and weather", () -> home.tasks.size() > 0 && home.tv_weather.getText().length() > 0);
        show(home, home.getWindow().getDecorView());
        home.findViewById(R.id.iv_menu).performClick();
        waitFor("menu", () -> home.sideMenu.isShowing());
        idle();
        show(home, home.sideMenu.getContentView());
    }

    private void show(Activity activity, View root) throws Exception {
        idle();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(root));
        // A root with no size yet is measured and laid out at exactly 720x1280 px, the 360x640 dp
        // qualifier at xhdpi (times 2); createBitmap rejects a zero width.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file);
    }
}
