/*
 * Drives the web view activity under Robolectric, where the WebView shadow records loads instead
 * of fetching pages. Helpers build the activity from an intent with an optional LINK_URI extra,
 * optionally after saving a session and a cookie string in preferences. The tests then call the
 * activity's WebViewClient, WebChromeClient and download listener directly and read back loaded
 * URLs, started intents, dialogs and toasts. Whether a session is stored decides if a link loads
 * or the Login screen opens.
 */
package com.taldavel.endesapt.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.taldavel.endesapt.PortalCase;
import com.taldavel.endesapt.R;
import com.taldavel.endesapt.common.PreferencesMng;
import com.taldavel.endesapt.controller.error.GenericError;
import com.taldavel.endesapt.controller.error.NoConnection;
import com.taldavel.endesapt.controller.error.PageNotFound;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EndesaWebViewTest extends PortalCase {

    public static final String LINK = "https://portal.example/uPortal2/MyAccount/index.html#/invoices";
    /**
     * The custom scheme is rewritten to http by the activity, and the docId value becomes the
     * downloaded file's name, as the download test checks.
     */
    public static final String PDF = "endesafei://portal.example/fatura?PDF=1&docId=ABCDEFGHIJKLMNOPQRSTUVWX";

    /**
     * Holds the activity built by the latest open call, so lifecycle steps such as pause and
     * resume can be replayed on it; each open replaces it.
     */
    public ActivityController<EndesaWebView> controller;

    public EndesaWebView open(String link) {
        // Granted before building, so the storage permission is already held when the activity
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, EndesaWebView.class);
        // Without a link no LINK_URI extra is put at all, which the no-session test uses to show
        // that a missing link also leads to Login.
        if (link != null) {
            intent.putExtra("LINK_URI", link);
        }
        // setup() runs create, start and resume, so on return the activity has already loaded its
        // URL or started the next screen.
        controller = Robolectric.buildActivity(EndesaWebView.class, intent).setup();
        return controller.get();
    }

    public EndesaWebView openWithSession(String link) {
        // An empty "{}" session is enough for links to load. The cookie string holds three
        // semicolon-separated cookies with JSESSIONID in the middle, which later tests pick out.
        PreferencesMng.saveStringValue(app, "userSession", "{}");
        PreferencesMng.saveStringValue(app, "cookie", "lang=pt;JSESSIONID=abc123;x=1");
        return open(link);
    }

    public static ShadowWebView web(EndesaWebView activity) {
        return shadowOf(activity.endesaWV);
    }

    public String nextScreen() {
        // Throws a NullPointerException when nothing was started, so use it only where a screen
        // must have opened.
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void openingWithASessionSetsTheCookiesLoadsTheLinkAndAsksForAReviewEveryThirdTime() {
        EndesaWebView activity = openWithSession(LINK);
        assertEquals(LINK, web(activity).getLastLoadedUrl());
        // All three stored cookies are set for the link, and CookieManager returns them joined
        // with "; " in their stored order.
        assertEquals("lang=pt; JSESSIONID=abc123; x=1", CookieManager.getInstance().getCookie(LINK));
        // Each open with a session adds one to timesUserHasLoggedIn. At 2 nothing is logged under
        // ReviewManager; at 3 requestReviewFlow is logged.
        assertEquals("1", read("timesUserHasLoggedIn"));
        open(LINK);
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").isEmpty());
        open(LINK);
        assertEquals("3", read("timesUserHasLoggedIn"));
        assertEquals("requestReviewFlow", ShadowLog.getLogsForTag("ReviewManager").get(0).msg);
    }

    @Test
    public void openingWithoutASessionLoadsOnlyTheAccountCreation() {
        // The account-creation link is the only one here that loads without a session. Any other
        // link, or no link, loads nothing and opens Login.
        String create = "https://portal.example/index.html?#/login/create?origem=APP";
        assertEquals(create, web(open(create)).getLastLoadedUrl());
        assertNull(nextStarted());
        assertNull(web(open(LINK)).getLastLoadedUrl());
        assertEquals(Login.class.getName(), nextScreen());
        open(null);
        assertEquals(Login.class.getName(), nextScreen());
    }

    @Test
    public void linkRules() {
        EndesaWebView activity = openWithSession(LINK);
        WebViewClient client = web(activity).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(activity.endesaWV, PDF));
        // The custom scheme becomes http, and the session id, an API key parameter and an origem
        // parameter are appended before the URL is loaded inside the web view. Returning true
        // stops the WebView from loading the original URL.
        assertEquals(PDF.replace("endesafei", "http") + "&APPENDESAJSESSIONID=abc123&APPENDESAAPIKEY=YOUR_API_KEY&origem=APPENDESA",
                web(activity).getLastLoadedUrl());
        // An "unsafe:" prefix is stripped and the rest is loaded in place.
        assertTrue(client.shouldOverrideUrlLoading(activity.endesaWV, "unsafe:https://portal.example/a"));
        assertEquals("https://portal.example/a", web(activity).getLastLoadedUrl());
        // Other app schemes such as fb: are consumed (true) but load nothing, so the last load is
        // still the unsafe one.
        assertTrue(client.shouldOverrideUrlLoading(activity.endesaWV, "fb://page/1"));
        assertEquals("https://portal.example/a", web(activity).getLastLoadedUrl());
        // tel: links are handed off in an activity intent carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(activity.endesaWV, "tel:800555010"));
        assertEquals("tel:800555010", nextStarted().getDataString());
        // Plain https links return false, which lets the WebView load them itself.
        assertFalse(client.shouldOverrideUrlLoading(activity.endesaWV, "https://portal.example/b"));

        // Requests are also watched in shouldInterceptRequest: the account-creation fragment
        // starts nothing, while the bare login fragment opens Login.
        client.shouldInterceptRequest(activity.endesaWV, request("https://portal.example/#/login/create"));
        assertNull(nextStarted());
        client.shouldInterceptRequest(activity.endesaWV, request("https://portal.example/#/login"));
        assertEquals(Login.class.getName(), nextScreen());
    }

    /**
     * The proxy handler returns the Uri for every method, so only getUrl can be called on this
     * request. A method with another return type, such as a boolean, would fail on the returned
     * value.
     */
    public static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(EndesaWebViewTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void backOpensAccountCreationAgainLogoutOrGoesBack() {
        // Back on the account-creation page reopens the web view activity.
        EndesaWebView activity = openWithSession("https://portal.example/#/login/create");
        activity.onBackPressed();
        assertEquals(EndesaWebView.class.getName(), nextScreen());

        // The shadow only records this URL, and the back handler then sees it as the current page.
        activity.endesaWV.loadUrl("https://portal.example/#/home");
        activity.onBackPressed();
        Intent logout = nextStarted();
        assertEquals(Logout.class.getName(), logout.getComponent().getClassName());
        // From the home page, back opens Logout with isInMainWebview set to false. The default of
        // true makes a missing extra fail this check.
        assertFalse(logout.getBooleanExtra("isInMainWebview", true));

        activity.endesaWV.loadUrl("https://portal.example/#/invoices");
        // Only when history exists does back call goBack, and in that case it starts no screen.
        web(activity).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertNull(nextStarted());
    }

    @Test
    public void invoiceDownloadIsEnqueuedWithTheSessionAndOpensWhenComplete() {
        EndesaWebView activity = openWithSession(LINK);
        // Calls the download listener as if the page had started the PDF download, with an empty
        // content disposition and a length of 10.
        web(activity).getDownloadListener().onDownloadStart(PDF, "agent", "", "application/pdf", 10);

        // The enqueued download's id is kept in preferences under PREF_DOWNLOAD_ID, which is how
        // the test finds the request in the shadow DownloadManager. The default of -1 means
        // nothing was stored.
        long id = activity.preferences.getLong("PREF_DOWNLOAD_ID", -1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(id);
        // The session goes into the download twice: as a JSESSIONID query parameter appended to
        // the http URL and as a Cookie header. The file is saved as the docId plus ".pdf".
        assertEquals(PDF.replace("endesafei", "http") + "&JSESSIONID=abc123", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("Cookie", "JSESSIONID=abc123")));
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/ABCDEFGHIJKLMNOPQRSTUVWX.pdf"));

        // A completion broadcast for a successful download opens the file with ACTION_VIEW as
        // application/pdf through the app's provider authority. idle() lets the receiver run
        // before the check.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.taldavel.endesapt.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/ABCDEFGHIJKLMNOPQRSTUVWX.pdf"));

        // Each resume rechecks the stored download's status. Failed shows a "FAILED: " toast and
        // paused shows another, which gives two toasts in total.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        controller.pause().resume();
        assertEquals("FAILED: ", ShadowToast.getTextOfLatestToast());
        shadowOf(request).setStatus(DownloadManager.STATUS_PAUSED);
        controller.pause().resume();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void deniedStoragePermissionExplainsAndOffersSettingsOrAskingAgain() {
        // Opened without a session, so Login was started. Taking that intent here leaves only the
        // permission flow's intents for the later checks.
        EndesaWebView activity = open(LINK);
        nextStarted();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {android.content.pm.PackageManager.PERMISSION_DENIED};

        // A denial for request code 1 shows the permission_request_explain dialog. While no
        // rationale is due, its positive button opens this package's app details settings.
        activity.onRequestPermissionsResult(1, write, denied);
        AlertDialog dialog = shownDialog();
        assertEquals(activity.getString(R.string.permission_request_explain), shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = nextStarted();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.taldavel.endesapt", settings.getDataString());

        // Once a rationale should be shown, the same button asks for the permission again instead,
        // which shows up as an ACTION_REQUEST_PERMISSIONS intent.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(write[0], true);
        activity.onRequestPermissionsResult(1, write, denied);
        click(shownDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
    }

    @Test
    public void loadErrorsOpenTheirScreens() {
        EndesaWebView activity = openWithSession(LINK);
        WebViewClient client = web(activity).getWebViewClient();
        // Error code -2 is split by its description: ERR_INTERNET_DISCONNECTED opens NoConnection
        // and finishes the activity, and ERR_NAME_NOT_RESOLVED opens PageNotFound.
        client.onReceivedError(activity.endesaWV, -2, "net::ERR_INTERNET_DISCONNECTED", LINK);
        assertEquals(NoConnection.class.getName(), nextScreen());
        assertTrue(activity.isFinishing());
        client.onReceivedError(activity.endesaWV, -2, "net::ERR_NAME_NOT_RESOLVED", LINK);
        assertEquals(PageNotFound.class.getName(), nextScreen());
        // Other errors open GenericError with an empty errorMessage. A failing URL built from the
        // PDF link starts nothing.
        client.onReceivedError(activity.endesaWV, -1, "net::ERR_FAILED", LINK);
        Intent generic = nextStarted();
        assertEquals(GenericError.class.getName(), generic.getComponent().getClassName());
        assertEquals("", generic.getStringExtra("errorMessage"));
        client.onReceivedError(activity.endesaWV, -1, "net::ERR_FAILED", PDF.replace("endesafei", "https"));
        assertNull(nextStarted());
    }

    @Test
    public void fileChooserHandsThePickedFileBackAndSslErrorsCancelTheLoad() {
        EndesaWebView activity = openWithSession(LINK);
        // The one-element array lets the lambda store the value the chooser hands back.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        // Returning true means the activity kept the callback. It then starts the params' intent
        // for a result under REQUEST_SELECT_FILE.
        assertTrue(web(activity).getWebChromeClient().onShowFileChooser(activity.endesaWV, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return pick; }
        }));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EndesaWebView.REQUEST_SELECT_FILE, chooser.requestCode);
        assertEquals(pick, chooser.intent);
        // The result's data URI reaches the kept callback as a one-element array.
        activity.onActivityResult(EndesaWebView.REQUEST_SELECT_FILE, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Uri.parse("content://files/1"), picked[0][0]);

        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        // An SSL error shows a dialog naming the error with its positive button hidden. Its
        // negative button cancels the handler, and proceed is not called.
        web(activity).getWebViewClient().onReceivedSslError(activity.endesaWV, handler, new SslError(SslError.SSL_EXPIRED, (android.net.http.SslCertificate) null, LINK));
        AlertDialog dialog = shownDialog();
        assertEquals("The certificate has expired.", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(shadowOf(handler).wasCancelCalled());
        assertFalse(shadowOf(handler).wasProceedCalled());
    }

    @Test
    public void returnJSESSIONIDPicksTheSessionAmongSeveralCookies() {
        EndesaWebView activity = openWithSession(LINK);
        Bundle extras = activity.getIntent().getExtras();
        // Returns the whole JSESSIONID=value entry from the stored cookie string. The name must
        // match exactly, so JSESSIONIDX is skipped while an empty value is still returned. No
        // matching entry, or no stored cookie, gives null.
        assertEquals("JSESSIONID=abc123", activity.returnJSESSIONID(activity, extras));
        PreferencesMng.saveStringValue(app, "cookie", "a=1;JSESSIONID=;JSESSIONIDX=2");
        assertEquals("JSESSIONID=", activity.returnJSESSIONID(activity, extras));
        PreferencesMng.saveStringValue(app, "cookie", "a=1;b=2");
        assertNull(activity.returnJSESSIONID(activity, extras));
        PreferencesMng.removeStringValue(app, "cookie");
        assertNull(activity.returnJSESSIONID(activity, extras));
    }

    @Test
    public void moveFileCopiesAnExistingFileOnly() throws Exception {
        File from = new File(app.getCacheDir(), "from.pdf");
        byte[] content = new byte[3000];
        // 3000 seeded random bytes make the byte-for-byte comparison after the copy meaningful.
        new Random(7).nextBytes(content);
        Files.write(from.toPath(), content);
        File to = new File(app.getCacheDir(), "to.pdf");

        assertTrue(EndesaWebView.moveFile(from, to.getPath()));
        assertArrayEquals(content, Files.readAllBytes(to.toPath()));
        // A missing source returns false and creates no destination file.
        assertFalse(EndesaWebView.moveFile(new File(app.getCacheDir(), "missing.pdf"), to.getPath() + "2"));
        assertFalse(new File(to.getPath() + "2").exists());
    }
}
