/*
 * Checks the launch path without a stored session: SplashActivity starts EndesaWebView and
 * finishes, and that web view, built from the same intent, then starts Login. The class does not
 * extend PortalCase, so no portal is started and no base URL preference is set.
 */
package com.taldavel.endesapt;

import android.content.Intent;

import com.taldavel.endesapt.controller.EndesaWebView;
import com.taldavel.endesapt.controller.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchLeadsThroughWebViewToLoginWithoutSession() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(EndesaWebView.class.getName(), web.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        EndesaWebView webView = Robolectric.buildActivity(EndesaWebView.class, web).setup().get();
        assertEquals(Login.class.getName(), shadowOf(webView).getNextStartedActivity().getComponent().getClassName());
    }
}
