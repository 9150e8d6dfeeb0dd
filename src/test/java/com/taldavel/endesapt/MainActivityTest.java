/*
 * Robolectric tests that run MainActivity against a StandInPortal serving a given menu XML. They
 * check the rendered list, where item clicks lead, the rooted-device block, rotation, the toolbar
 * menu, failure cases and the device query string. openMenu must come first in each test, because
 * it starts the portal, points the backend at it and drives the activity through setup. The menu
 * arrives asynchronously through Volley, so tests poll with awaitMenu or waitFor before reading
 * the list.
 */
package com.taldavel.endesapt;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.taldavel.endesapt.common.DeviceInfo;
import com.taldavel.endesapt.common.PreferencesMng;
import com.taldavel.endesapt.common.Util;
import com.taldavel.endesapt.controller.EndesaWebView;
import com.taldavel.endesapt.controller.Login;
import com.taldavel.endesapt.controller.Logout;
import com.taldavel.endesapt.controller.error.GenericError;
import com.taldavel.endesapt.model.MenuHome;
import com.taldavel.endesapt.model.MenuItem;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends PortalCase {

    /**
     * Three items. The first has both colours and an image, and the second has a tel: link and an
     * image but no colours. The third has only a title and a login link, which makes it the item
     * with no image.
     */
    public static final String MENU = "<menu queryString=\"origem=TESTE\">"
            + "<item title=\"Faturas\" description=\"As suas faturas\" link=\"https://portal.example/faturas\""
            + " imageUrl=\"{portal}/images/faturas.png?id=1\" fgColor=\"#FFFFFF\" bgColor=\"#0555FA\"/>"
            + "<item title=\"Apoio\" description=\"Ligue-nos\" link=\"tel:800555010\" imageUrl=\"{portal}/images/apoio.png?id=2\"/>"
            + "<item title=\"Conta\" link=\"https://portal.example/#/login\"/></menu>";

    public ActivityController<MainActivity> controller;
    public MainActivity main;

    public void openMenu(String menuXml) throws Exception {
        startPortal(menuXml);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    public void awaitMenu() throws InterruptedException {
        // The adapter is set only after the menu response is parsed, so its presence marks the
        // menu as loaded.
        waitFor(() -> main.linksList.getAdapter() != null);
    }

    public Intent clickItem(int position) {
        // No row view is needed: performItemClick passes the position to the list's click
        // listener, and the intent that listener starts is then taken from the application shadow.
        main.linksList.performItemClick(null, position, position);
        return nextStarted();
    }

    @Test
    public void homeMenuListsEveryItemWithItsColoursAndImages() throws Exception {
        openMenu(MENU);
        awaitMenu();

        // The first recorded request is the menu request, and it ends with the device fields from
        // DeviceInfo.getQueryString.
        assertTrue(portal.requests.get(0).startsWith("/www/delivery/IEDgetText.php?nz=1&zones=pre-roll%3D10&__lzbc__=on6emt" + DeviceInfo.getQueryString()));
        assertEquals("origem=TESTE", MenuHome.queryString);
        ListAdapter adapter = main.linksList.getAdapter();
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(0, null, main.linksList);
        TextView title = row.findViewById(R.id.itemTitle);
        assertEquals("Faturas", title.getText().toString());
        assertEquals("As suas faturas", ((TextView) row.findViewById(R.id.itemDescription)).getText().toString());
        // fgColor "#FFFFFF" parses to Color.WHITE, and the second item has no bgColor, so its row
        // background is transparent.
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Color.parseColor("#0555FA"), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) adapter.getView(1, null, main.linksList).getBackground()).getColor());

        // Images load after the list appears, so the test waits for both bitmaps before checking
        // them.
        waitFor(() -> main.menuHome.items.get(0).imageLink != null && main.menuHome.items.get(1).imageLink != null);
        // The image URL already carries "?id=1", so the device fields follow as "&" pairs and the
        // menu's queryString comes last.
        assertTrue(portal.requests.stream().anyMatch(r -> r.startsWith("/images/faturas.png?id=1&screenWidth=") && r.endsWith("&origem=TESTE")));
        ImageView image = adapter.getView(0, null, main.linksList).findViewById(R.id.itemImage);
        assertEquals(main.menuHome.items.get(0).imageLink, ((BitmapDrawable) image.getDrawable()).getBitmap());
        // The third item has no imageUrl, so no bitmap is ever set for it.
        assertNull(main.menuHome.items.get(2).imageLink);
    }

    @Test
    public void itemClicksDialOpenLoginOrTheClientHomeOrTheLink() throws Exception {
        openMenu(MENU);
        awaitMenu();

        Intent dial = clickItem(1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:800555010", dial.getDataString());
        // Without a stored session the login link opens Login. Once any value sits under
        // "userSession", the same click opens the client home instead, carrying the menu's
        // queryString.
        assertEquals(Login.class.getName(), clickItem(2).getComponent().getClassName());
        PreferencesMng.saveStringValue(app, "userSession", "{}");
        assertTrue(clickItem(2).getStringExtra("LINK_URI").contains("index.html#/home?origem=TESTE&"));
        Intent link = clickItem(0);
        // An ordinary https link opens EndesaWebView with the URL unchanged in LINK_URI.
        assertEquals(EndesaWebView.class.getName(), link.getComponent().getClassName());
        assertEquals("https://portal.example/faturas", link.getStringExtra("LINK_URI"));
    }

    @Test
    public void rootedDeviceGetsTheBlockingAlertAndNoMenu() throws Exception {
        // Adding "test-keys" to the build tags is enough for Util.isDeviceRooted to return true.
        ShadowBuild.setTags("release-keys,test-keys");
        openMenu(MENU);

        AlertDialog alert = shownDialog();
        assertTrue(shadowOf(alert).getMessage().toString().contains("rooted"));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent home = nextStarted();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The pause gives any request time to arrive, so an empty log shows the menu was never
        // asked for.
        Thread.sleep(300);
        assertTrue(portal.requests.isEmpty());
    }

    @Test
    public void rotationReloadsWithoutDuplicatesAndBackLeavesToTheLauncher() throws Exception {
        openMenu(MENU);
        awaitMenu();
        assertEquals("portrait", DeviceInfo.orientation);

        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(landscape);
        // Rotation recreates the activity, so a second menu request must arrive. The count staying
        // at three shows that the reload replaced the items instead of adding to them.
        waitFor(() -> portal.requests.stream().filter(r -> r.startsWith("/www/")).count() == 2 && main.linksList.getAdapter().getCount() == 3);
        assertEquals("landscape", DeviceInfo.orientation);
        assertTrue(portal.requests.get(portal.requests.size() - 1).contains("&orientation=landscape"));
        assertEquals(3, main.linksList.getAdapter().getCount());

        SecurityManager previous = System.getSecurityManager();
        // This manager turns System.exit into an exception carrying the status, so the test
        // process keeps running. checkPermission allows everything else, including putting the
        // previous manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            main.onBackPressed();
            fail("the process was to end");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void toolbarShowsTheLogoAndLoginAndLogoutWhileASessionIsStored() throws Exception {
        openMenu("<menu/>");
        idle();
        // The empty menu "<menu/>" is enough here, since only the toolbar is checked.
        assertEquals(R.drawable.ic_logo_endesa25x100, shadowOf(main.toolbar.getNavigationIcon()).getCreatedFromResId());
        android.view.Menu menu = main.toolbar.getMenu();
        assertTrue(menu.findItem(R.id.action_login).isVisible());
        assertFalse(menu.findItem(R.id.action_logout).isVisible());

        // Any stored value under "userSession" counts as a session, and invalidateOptionsMenu
        // makes the toolbar rebuild its menu.
        PreferencesMng.saveStringValue(app, "userSession", "{}");
        main.invalidateOptionsMenu();
        idle();
        assertTrue(main.toolbar.getMenu().findItem(R.id.action_logout).isVisible());

        main.onOptionsItemSelected(menu.findItem(R.id.action_login));
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_logout));
        Intent logout = nextStarted();
        assertEquals(Logout.class.getName(), logout.getComponent().getClassName());
        assertTrue(logout.getBooleanExtra("isInMainWebview", false));
    }

    @Test
    public void menuErrors() throws Exception {
        // The XML is cut off, so parsing fails and no adapter is set; the test only waits for the
        // request and for the progress dialog to close.
        openMenu("<menu><item title=\"sem fim\"");
        waitFor(() -> !portal.requests.isEmpty() && !Util.isProgressShowing());
        assertNull(main.linksList.getAdapter());

        // For a path under the portal's address, the request ends with no activity started and
        // still no list.
        pointAt(portal.address() + "/nowhere");
        main.services.getMenuHome(main);
        waitFor(() -> !Util.isProgressShowing());
        assertNull(nextStarted());
        assertNull(main.linksList.getAdapter());

        // A refused connection is reported by opening GenericError with an empty errorMessage
        // extra.
        pointAtClosedPort();
        main.services.getMenuHome(main);
        assertEquals("", awaitStarted(GenericError.class).getStringExtra("errorMessage"));
    }

    @Test
    public void deviceInfoQueryStringCarriesEveryField() throws Exception {
        // The sw600dp qualifier makes the device count as a tablet. Portrait gives a width below
        // the height, so the ratio starts with "0.".
        RuntimeEnvironment.setQualifiers("sw600dp-w600dp-h900dp-port");
        openMenu("<menu/>");
        String query = DeviceInfo.getQueryString();
        assertTrue(query, query.matches("&screenWidth=\\d+&screenHeight=\\d+&ratio=0\\.\\d+&orientation=portrait"
                + "&deviceType=tablet&deviceBrand=[^&]+&deviceModel=[^&]+&version=35"));
        // ratio must equal width divided by height as floats, exactly.
        assertEquals((float) DeviceInfo.screenWidth / DeviceInfo.screenHeight, DeviceInfo.ratio, 0f);
    }
}
