/*
 * Opens each error screen and checks where its buttons and back button lead. Every path ends at
 * the web view activity, which openedWebView asserts from the next started intent. Page links open
 * on top of the current task, while home and back set both NEW_TASK and CLEAR_TASK.
 */
package com.taldavel.endesapt.controller.error;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.taldavel.endesapt.PortalCase;
import com.taldavel.endesapt.R;
import com.taldavel.endesapt.common.FontManager;
import com.taldavel.endesapt.controller.EndesaWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ErrorScreensTest extends PortalCase {

    /**
     * Masking with both flags and comparing against both catches an intent that sets only one of
     * them.
     */
    public static final int CLEARED_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    public Intent openedWebView() {
        Intent intent = nextStarted();
        assertEquals(EndesaWebView.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public void assertBackOpensTheWebViewInAClearedTask(Activity screen) {
        screen.onBackPressed();
        assertEquals(CLEARED_TASK, openedWebView().getFlags() & CLEARED_TASK);
    }

    @Test
    public void pageNotFoundButtonsOpenTheirLinksAndHome() {
        PageNotFound screen = Robolectric.buildActivity(PageNotFound.class).setup().get();
        // Each arrow uses the very Typeface instance that FontManager returns for the screen.
        for (TextView arrow : new TextView[]{screen.arrow1, screen.arrow2, screen.arrow3}) {
            assertSame(FontManager.getTypeface(screen), arrow.getTypeface());
        }
        int[] buttons = {R.id.btnSeePlans, R.id.BtnSeeBenefits, R.id.btnSeeSupport};
        String[] links = {"planos", "hub-vantagens", "apoiocliente"};
        for (int i = 0; i < buttons.length; i++) {
            click(screen.findViewById(buttons[i]));
            Intent intent = openedWebView();
            // The buttons map in order to planos, hub-vantagens and apoiocliente under the same
            // base path, with no CLEAR_TASK.
            assertEquals("https://www.utility-site.example/particulares/" + links[i], intent.getStringExtra("LINK_URI"));
            assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        click(screen.findViewById(R.id.btnGoHome));
        Intent home = openedWebView();
        assertEquals(CLEARED_TASK, home.getFlags() & CLEARED_TASK);
        // Home carries no LINK_URI at all.
        assertNull(home.getStringExtra("LINK_URI"));
        assertBackOpensTheWebViewInAClearedTask(screen);
    }

    @Test
    public void genericErrorShowsItsDefaultOrTheGivenTextAndNoConnectionGoesBack() {
        GenericError generic = Robolectric.buildActivity(GenericError.class, new Intent(app, GenericError.class).putExtra("errorMessage", "")).setup().get();
        // An empty errorMessage shows the default text, while a non-empty one replaces it.
        assertEquals("Ocorreu um erro. Por favor, tente novamente mais tarde.", generic.txtError.getText().toString());
        assertBackOpensTheWebViewInAClearedTask(generic);
        generic = Robolectric.buildActivity(GenericError.class, new Intent(app, GenericError.class).putExtra("errorMessage", "Falhou")).setup().get();
        assertEquals("Falhou", generic.txtError.getText().toString());

        // NoConnection's back button likewise reopens the web view in a cleared task.
        assertBackOpensTheWebViewInAClearedTask(Robolectric.buildActivity(NoConnection.class).setup().get());
    }
}
