/*
 * Checks how the app starts and logs in: which screen opens with or without a saved token, that a
 * token the server refuses is cleared and sends the user back to login, what a right or wrong
 * password and an empty account do, and that the contact number opens the dialer.
 */
package com.bradenia.killdebug.operater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.baselib.util.StorageFiles;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


public class StartAndLoginTest extends AppTestBase {

    @Test
    public void freshInstallOpensLoginAndSavedTokenOpensHome() throws Exception {
        assertTrue(startApp() instanceof LoginActivity);
        saveLogin();
        assertTrue(startApp() instanceof MineTaskActivity);
    }

    @Test
    public void tokenTheServerRejectsLeadsBackToLogin() throws Exception {
        // A token the server does not accept is stored before start, so home opens first and
        // leaves only after the server answers.
        PrefsUtil.putValue(app, StorageFiles.tokenKey, "expired");
        final Activity home = startApp();
        waitFor("back to login", () -> shadowOf(home).peekNextStartedActivity() != null);
        // The login screen is started through an action name built from the package, home
        // finishes, and the refused token is cleared.
        assertEquals(app.getPackageName() + ".LoginActivity", shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(home.isFinishing());
        assertEquals("", PrefsUtil.getValue(app, StorageFiles.tokenKey, ""));
    }

    /**
     * Launches login, types both fields and clicks the button without waiting; each caller then
     * waits for its own outcome.
     */
    private LoginActivity typeLogin(String account, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void rightPasswordSavesTokenAndOpensHome() throws Exception {
        final LoginActivity login = typeLogin(MOBILE, PASSWORD);
        waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        String token = (String) PrefsUtil.getValue(app, StorageFiles.tokenKey, "");
        // The stored token must be the one the server issued for MOBILE.
        assertEquals(SERVER.tokenOf(MOBILE), token);
        assertTrue(follow(login) instanceof MineTaskActivity);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        final LoginActivity login = typeLogin(MOBILE, "wrong");
        waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败,密码错误", ShadowToast.getTextOfLatestToast());
        // When the server refuses the password, no screen is started and no token is saved.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PrefsUtil.getValue(app, StorageFiles.tokenKey, ""));
    }

    @Test
    public void emptyAccountAsksForMobile() {
        LoginActivity login = typeLogin("", PASSWORD);
        // The toast is checked without any wait, so the empty account is caught on the spot rather
        // than after a server answer.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void tapOnNumberDialsSupport() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_contact).performClick();
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertNotNull(dial);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
