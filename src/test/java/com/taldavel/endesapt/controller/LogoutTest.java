/*
 * Checks the Logout screen, opened with a saved session and the isInMainWebview extra. Confirm
 * clears userSession and then either just finishes (true) or also reopens the web view (false).
 * Cancel finishes and leaves the session untouched.
 */
package com.taldavel.endesapt.controller;

import android.content.Intent;

import com.taldavel.endesapt.PortalCase;
import com.taldavel.endesapt.common.PreferencesMng;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends PortalCase {

    public Logout open(boolean isInMainWebview) {
        // A minimal session string, which lets the cancel test compare the stored value unchanged.
        PreferencesMng.saveStringValue(app, "userSession", "{\"token\":{}}");
        return Robolectric.buildActivity(Logout.class, new Intent(app, Logout.class).putExtra("isInMainWebview", isInMainWebview)).setup().get();
    }

    @Test
    public void confirmRemovesTheSessionAndFinishes() {
        Logout logout = open(true);
        click(logout.confirmLogout);
        assertNull(read("userSession"));
        assertTrue(logout.isFinishing());
        // With isInMainWebview true no screen is started; with false, below, the web view is
        // opened again.
        assertNull(nextStarted());

        logout = open(false);
        click(logout.confirmLogout);
        assertNull(read("userSession"));
        assertEquals(EndesaWebView.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void cancelJustFinishes() {
        Logout logout = open(false);
        click(logout.cancelLogout);
        assertTrue(logout.isFinishing());
        assertEquals("{\"token\":{}}", read("userSession"));
        assertNull(nextStarted());
    }
}
