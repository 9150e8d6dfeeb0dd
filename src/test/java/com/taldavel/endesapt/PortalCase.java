/*
 * Base for tests that run the app against a StandInPortal. startPortal creates the portal from the
 * ACCOUNTS lines and a menu XML, and pointAt stores its address under BASE_URL_KEY so that
 * resolveUrl sends every request there. The helpers drain the main looper, poll for conditions
 * with a ten-second limit, and read dialogs and started activities from Robolectric shadows. After
 * each test the portal and the shared Volley queue are stopped and the queue is cleared.
 */
package com.taldavel.endesapt;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taldavel.endesapt.common.BackendCommunication;
import com.taldavel.endesapt.common.PreferencesMng;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.StandInPortal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in portal, and waits for what Volley delivers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalCase {

    /**
     * One account per line with space-separated fields, passed to StandInPortal.
     */
    public static final String ACCOUNTS = "123456789 segredo1 cliente@exemplo.pt 1\nmaria.silva segredo2 maria@exemplo.pt 1";

    public final Application app = RuntimeEnvironment.getApplication();
    public StandInPortal portal;

    public void startPortal(String menuXml) throws IOException {
        portal = new StandInPortal(ACCOUNTS, menuXml);
        pointAt(portal.address());
    }

    public void pointAt(String baseUrl) {
        PreferencesMng.saveStringValue(app, BackendCommunication.BASE_URL_KEY, baseUrl);
    }

    /** Points the app at a port where nothing listens, so its requests are refused. */
    public void pointAtClosedPort() throws IOException {
        // Port 0 lets the system pick a free port. The socket closes before any request is made,
        // so connections to that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            pointAt("http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    public String read(String key) {
        return PreferencesMng.readStringValue(app, key);
    }

    @After
    public void stopPortal() {
        if (portal != null) {
            portal.stop();
        }
        if (BackendCommunication.requestQueue != null) {
            BackendCommunication.requestQueue.stop();
            // Clearing the static field makes getRequestQueue build a fresh queue in the next test
            // instead of reusing this stopped one.
            BackendCommunication.requestQueue = null;
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            // Volley posts its responses to the main looper, and idling runs them before the
            // condition is tested.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The latest alert dialog shown, the progress dialog aside. */
    public static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is an AlertDialog subclass, so the latest alert may be the progress
        // dialog; that case counts as no dialog.
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    public static AlertDialog awaitDialog() throws InterruptedException {
        waitFor(() -> shownDialog() != null);
        return shownDialog();
    }

    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and checks which. */
    public Intent awaitStarted(Class<?> activity) throws InterruptedException {
        // peek leaves the intent in place, so nextStarted can then take it and check its class.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
