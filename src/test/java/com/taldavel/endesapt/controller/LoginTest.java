/*
 * Exercises the Login screen against a portal started with an empty menu. logIn fills both fields
 * and clicks the button, and the checks then wait with awaitStarted or awaitDialog for the
 * resulting screen or dialog before reading the stored preferences. Failures are caused by
 * pointing the app at a closed port or an unknown path. The last test calls
 * LoginCallback.getJsonUser directly to check how the request body encodes the username.
 */
package com.taldavel.endesapt.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;

import com.taldavel.endesapt.EndesaPTApp;
import com.taldavel.endesapt.PortalCase;
import com.taldavel.endesapt.R;
import com.taldavel.endesapt.controller.error.GenericError;
import com.taldavel.endesapt.services.LoginCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends PortalCase {

    public Login login;

    @Before
    public void open() throws Exception {
        // The portal is started before the activity is built, so the screen is created with a
        // reachable server.
        startPortal("<menu/>");
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    public void logIn(String username, String password) {
        login.txtUsername.setText(username);
        login.txtPassword.setText(password);
        click(login.btnLogin);
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenTheClientHome() throws Exception {
        logIn("123456789", "segredo1");

        // Success opens the web view on the home link and stores a 36-character token, a session
        // whose token has authHeaderName, a JSESSIONID cookie of 36 hex digits and dashes, and a
        // login counter keyed by the username.
        Intent home = awaitStarted(EndesaWebView.class);
        assertTrue(home.getStringExtra("LINK_URI").contains("index.html#/home?"));
        assertEquals(36, read("token").length());
        assertTrue(new JSONObject(read("userSession")).getJSONObject("token").has("authHeaderName"));
        assertTrue(read("cookie").matches("JSESSIONID=[-0-9a-f]{36}"));
        assertTrue(((EndesaPTApp) login.getApplication()).isLoginDone());
        assertEquals("1", read("timesUserHasLoggedIn123456789"));
    }

    @Test
    public void wrongPasswordShowsTheInvalidLoginDialogAndStays() throws Exception {
        logIn("123456789", "errada");

        AlertDialog dialog = awaitDialog();
        // A wrong password shows a dialog titled invalid_login, starts nothing and stores no
        // session.
        assertEquals(login.getString(R.string.invalid_login), shadowOf(dialog).getTitle().toString());
        assertNull(nextStarted());
        assertNull(read("userSession"));
    }

    @Test
    public void refusedConnectionAndOtherErrorsOpenGenericError() throws Exception {
        // A refused connection opens GenericError with an empty message. The unknown path below
        // opens GenericError too and shows no dialog.
        pointAtClosedPort();
        logIn("123456789", "segredo1");
        assertEquals("", awaitStarted(GenericError.class).getStringExtra("errorMessage"));

        pointAt(portal.address() + "/nowhere");
        logIn("123456789", "segredo1");
        awaitStarted(GenericError.class);
        assertNull(shownDialog());
    }

    @Test
    public void screenControls() {
        // saveUser toggles masking: the first click removes the password transformation and the
        // second restores PasswordTransformationMethod.
        click(login.saveUser);
        assertNull(login.txtPassword.getTransformationMethod());
        click(login.saveUser);
        assertTrue(login.txtPassword.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(login.clickPhone);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:800555010", dial.getDataString());

        click(login.findViewById(R.id.btnPassForgotten));
        assertEquals(PassRecuperation.class.getName(), nextStarted().getComponent().getClassName());

        click(login.findViewById(R.id.btnUnregisteredUser));
        assertTrue(nextStarted().getStringExtra("LINK_URI").contains("#/login/create"));
    }

    @Test
    public void loginBodySendsNumericUsernamesAsNumbers() throws Exception {
        LoginCallback callback = new LoginCallback(login);
        // The trimmed username is sent as an Integer when it is all digits, so " 123456789 "
        // becomes 123456789. An inner space, a leading zero, twenty digits or letters keep it a
        // string. idEmpresa is always 1.
        assertEquals(123456789, callback.getJsonUser(" 123456789 ", "p").get("username"));
        assertEquals("12 3", callback.getJsonUser("12 3", "p").get("username"));
        assertEquals("0123456789", callback.getJsonUser("0123456789", "p").get("username"));
        assertEquals("12345678901234567890", callback.getJsonUser("12345678901234567890", "p").get("username"));
        assertEquals("maria.silva", callback.getJsonUser("maria.silva", "p").get("username"));
        assertEquals(1, callback.getJsonUser("maria.silva", "p").get("idEmpresa"));
    }
}
