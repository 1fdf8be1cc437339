package com.bradenia.killdebug.operater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.bradenia.killdebug.server.StaffServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.winfo.photoselector.PhotoSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One server replacement per JVM (on the port AppTestRunner chose); each test starts from a fresh app
 * and from the server's seeded state.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public abstract class AppTestBase {
    static final String MOBILE = "13800000000";
    static final String PASSWORD = "123456";
    static final StaffServer SERVER = StaffServer.start(
            java.net.URI.create(System.getProperty("staff.api.url")).getPort());

    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        SERVER.reset();
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's roots in a static cache, but each test's app has its own data dir.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        // The device stands in Shenzhen (DeviceGeocoder names the place of the fix).
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
    }

    /** Lets posted work finish, e.g. ButterKnife re-enabling clicks, which is static app-wide state. */
    @After
    public void settle() {
        idle();
    }

    /** Logs the demo account in on the server and saves the token as the login screen does. */
    protected void saveLogin() throws Exception {
        String token = post("user/login", "{\"username\":\"" + MOBILE + "\",\"password\":\"" + PASSWORD
                + "\",\"pushId\":\"\",\"appId\":\"000\"}", null).getAsJsonObject().get("token").getAsString();
        PrefsUtil.putValue(app, StorageFiles.tokenKey, token);
        PrefsUtil.putValue(app, "account", MOBILE);
    }

    /** What the server answers (its data) to a POST, as the app would ask it. */
    protected static JsonElement post(String path, String json, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(SERVER.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("data");
        }
    }

    /** Starts the app from its launcher screen and returns the screen the splash opens. */
    protected Activity startApp() {
        SplashActivity splash = launch(SplashActivity.class);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return follow(splash);
    }

    protected <T extends Activity> T launch(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        idle();
        return controller.get();
    }

    /** Starts the activity another one asked for, as the system would. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Texts of the visible TextViews under a view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Screens of earlier tests are never destroyed and stay on EventBus's static default bus, where they
     * would answer this test's events (a location fix, a photo); each test starts with an empty bus.
     */
    @After
    public void clearEventBus() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Answers the photo selector the screen started as a person does through the system picker
     * (ACTION_GET_CONTENT): new PNG images as content uris, one as data, several as ClipData. The
     * selector's own answer then goes back to the screen.
     */
    protected void pickPhotos(Activity screen, int count) throws Exception {
        ShadowActivity.IntentForResult selector = shadowOf(screen).getNextStartedActivityForResult();
        while (selector != null && !PhotoSelectActivity.class.getName().equals(selector.intent.getComponent().getClassName())) {
            selector = shadowOf(screen).getNextStartedActivityForResult();
        }
        assertNotNull("photo selector not started", selector);
        Activity picker = Robolectric.buildActivity(PhotoSelectActivity.class, selector.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        Intent answer = new Intent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        for (int i = 0; i < count; i++) {
            File photo = new File(app.getFilesDir(), "picked" + i + "_" + System.nanoTime() + ".png");
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
            Uri uri = FileProvider.getUriForFile(app, "com.bradenia.killdebug.operater.fileprovider", photo);
            if (count == 1) {
                answer.setData(uri);
            } else if (answer.getClipData() == null) {
                answer.setClipData(ClipData.newRawUri("", uri));
            } else {
                answer.getClipData().addItem(new ClipData.Item(uri));
            }
        }
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, answer);
        assertTrue("photo selector did not answer", picker.isFinishing());
        shadowOf(screen).receiveResult(selector.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The newest dialog on screen that holds this view, or null. */
    protected static android.app.Dialog dialogWith(int viewId) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }
}
