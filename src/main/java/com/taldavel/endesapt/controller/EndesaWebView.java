/*
 * Hosts the web portal inside a WebView that reuses a session string and cookies read from stored
 * preferences, and hands back navigation, logins, load errors, downloads and file uploads to
 * native screens. onCreate sets up the WebView and attaches a download listener, a chrome client
 * and a view client. It then loads the LINK_URI extra after injecting the stored cookies, or opens
 * Login when there is no session or no extras. Links with the custom prefix are turned into http
 * with the session cookie appended, and are then either reloaded in the WebView or queued with
 * DownloadManager. A receiver opens each finished PDF through a FileProvider, and the latest
 * download id, kept in preferences, lets showDownloadStatus report failures from both that
 * receiver and onResume.
 */
package com.taldavel.endesapt.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldavel.endesapt.BuildConfig;
import com.taldavel.endesapt.R;
import com.taldavel.endesapt.common.PreferencesMng;
import com.taldavel.endesapt.common.Util;
import com.taldavel.endesapt.controller.error.GenericError;
import com.taldavel.endesapt.controller.error.NoConnection;
import com.taldavel.endesapt.controller.error.PageNotFound;
import com.taldavel.endesapt.services.EndesaServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class EndesaWebView extends AppCompatActivity {

    /**
     * Bound by ButterKnife from the layout, so it is usable only after ButterKnife.bind in
     * onCreate, which must follow setContentView.
     */
    @BindView(R.id.endesaWebView)
    public WebView endesaWV;

    /**
     * Static application context set in onCreate; it stays null until the first onCreate, and the
     * download request reads it through getAppContext.
     */
    public static Context appContext;

    /**
     * Request code shared by onShowFileChooser and onActivityResult so the chooser result is
     * routed back to the pending upload callback.
     */
    public final static int REQUEST_SELECT_FILE = 100;

    /**
     * Single-Uri callback read only by the pre-Lollipop branch of onActivityResult, which sets it
     * back to null after delivering a result.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; at most one is held, and it is cleared once
     * answered so a later result cannot reach a stale request.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Assigned in onCreate and needed by showDownloadStatus; the download receiver assigns it
     * again before querying.
     */
    public DownloadManager downloadManager;
    /**
     * Default shared preferences, holding the id of the latest queued download under
     * PREF_DOWNLOAD_ID.
     */
    public SharedPreferences preferences;

    public EndesaServices services;


    /**
     * Requested together by verifyStoragePermissions, although only the write permission is
     * checked before asking.
     */
    public static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The request uses code 12123, which onRequestPermissionsResult does not match, so a
        // denial here leads to no explanatory dialog.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    storagePermissions,
                    12123
            );
        }
    }

    /**
     * Request code used by requestStoragePermission and matched in onRequestPermissionsResult;
     * results with any other code are ignored there.
     */
    public static int permissionRequestCode = 1;

    public static Context getAppContext() {
        return EndesaWebView.appContext;
    }

    /**
     * Request permissions from user
     *
     */
    public void requestStoragePermission() {
        // On API 30 and above MANAGE_EXTERNAL_STORAGE is asked for alongside write access; older
        // versions request write access only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //Android 11+
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(EndesaWebView.this, perms, permissionRequestCode);

        } else {//Older Android version
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(EndesaWebView.this, perms, permissionRequestCode);
        }
    }

    /**
     * Method to read JSESSIONID value from cookie and injets it on WebView
     * @param activity
     * @param extras
     */
    public String returnJSESSIONID(Activity activity, Bundle extras) {
        // When no cookie string is stored the method returns null without touching the cookie
        // manager.
        String cookieValue = PreferencesMng.readStringValue(activity, "cookie");
        String JSESSIONID = null;
        if (cookieValue != null) {
            // Segments are split on ';' alone, so a segment such as " JSESSIONID=abc" with a
            // leading space fails the 11-character prefix test below.
            List<String> cookieList = Arrays.asList(cookieValue.split(";"));
            for (int i = 0; i < cookieList.size(); i++) {
                // Every segment is also set for LINK_URI, so each call re-applies all stored
                // cookies as a side effect.
                CookieManager.getInstance().setCookie(extras.getString("LINK_URI"), cookieList.get(i));
                // The length check keeps substring from throwing on short segments. Example:
                // "a=1;JSESSIONID=abc" returns "JSESSIONID=abc", prefix included; if several
                // segments match, the last one wins.
                if (cookieList.get(i).length() >= 11) {
                    if (cookieList.get(i).substring(0, 11).equals("JSESSIONID=")) {
                        JSESSIONID = cookieList.get(i);
                    }
                }
            }
        }
        return JSESSIONID;
    }

    /**
     * Method to read the stored cookies and inject them on the WebView
     *
     * @param activity
     * @param extras
     * @param string
     */
    public void injectCookie(Activity activity, Bundle extras, String string) {
        String cookieValue = PreferencesMng.readStringValue(activity, "cookie");
        if (cookieValue != null) {
            List<String> cookieList = Arrays.asList(cookieValue.split(";"));
            // Existing cookies are removed and flushed before the stored ones are set, so the
            // WebView starts from the saved session rather than a mix with older cookies.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            CookieManager.getInstance().setAcceptCookie(true);

            // Each ';'-separated segment is set for the LINK_URI extra; extras must be non-null,
            // which onCreate checks before calling.
            for (int i = 0; i < cookieList.size(); i++) {
                CookieManager.getInstance().setCookie(extras.getString("LINK_URI"), cookieList.get(i));
            }
        }
        // Third-party cookies are enabled for the WebView even when no cookie is stored.
        CookieManager.getInstance().setAcceptThirdPartyCookies(endesaWV, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On Lollipop and later only REQUEST_SELECT_FILE is handled and other codes are ignored
        // silently; older versions handle code 1 and show a toast for any other code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;

                // parseResult turns the chooser result into a Uri array, or null on cancel, and
                // the callback is then cleared so a new chooser can be served.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } else if (requestCode == 1) {
            if (mUploadMessage == null)
                return;

            // A cancelled pick or missing data delivers null, telling the page that no file was
            // chosen.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else
            Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Branch order matters: URLs containing "create" restart this activity, then URLs
        // containing "home" open Logout, and only the rest step back in WebView history. A null
        // URL consumes the press with no effect.
        String url = endesaWV.getUrl();
        System.out.println("url ->" + url);
        if (url != null && url.contains("create")) {
            startActivity(new Intent(EndesaWebView.this, EndesaWebView.class));
            return;
        } else if (url != null && url.contains("home")) {
            Intent intent = new Intent(EndesaWebView.this, Logout.class);
            intent.putExtra("isInMainWebview", false);
            startActivity(intent);
            return;
        } else if (url != null) {
            // Without history the press falls through to the default behaviour, which finishes the
            // activity.
            if (endesaWV.canGoBack()) {
                if (!url.contains("https://portal.example/uPortal2/app/index.html#/home")) {
                    endesaWV.goBack();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String userSession = PreferencesMng.readStringValue(this, "userSession");

        setContentView(R.layout.activity_endesa_web_view);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        // Set before any WebView callback can run, because the download request reads it through
        // getAppContext.
        EndesaWebView.appContext = getApplicationContext();
        ButterKnife.bind(this);

        // Null when the activity is started without extras; the routing at the end of onCreate
        // covers that case.
        Bundle extras = getIntent().getExtras();
        endesaWV.getSettings().setJavaScriptEnabled(true);
        endesaWV.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        endesaWV.getSettings().setDomStorageEnabled(true);
        endesaWV.getSettings().setTextZoom(100);
        endesaWV.getSettings().setAllowFileAccessFromFileURLs(true);
        endesaWV.getSettings().setAllowFileAccess(true);
        // Both must be set before onResume calls showDownloadStatus, which queries this manager
        // with the id kept in these preferences.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // Asks for storage access at start when write permission is missing; the answer comes back
        // under code 12123.
        verifyStoragePermissions(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is switched on only in debug builds.
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }
        // Captured so the anonymous listeners can pass this activity to returnJSESSIONID.
        final Activity activity = this;

        endesaWV.setDownloadListener(new DownloadListener() {



            // One receiver per listener; onDownloadStart registers it for ACTION_DOWNLOAD_COMPLETE
            // before each enqueue.
            public final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    try {
                        // The progress dialog shown in onDownloadStart is hidden first, whatever
                        // the download's outcome.
                        if (Util.isProgressShowing()) {
                            Util.hideProgressDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String action = intent.getAction();
                    // Reports a failed or paused state of the download stored in preferences
                    // before the completed one is examined.
                    showDownloadStatus();
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                        // Defaults to 0 when the extra is absent; no download has that id, so the
                        // cursor is empty and nothing opens.
                        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        downloadManager = (DownloadManager) EndesaWebView.this.getSystemService(DOWNLOAD_SERVICE);

                        Cursor c = downloadManager.query(query);
                        if (c.moveToFirst()) {
                            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);

                            if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                                String uriString;
                                File file;
                                // From Android N the local URI column is read and converted to a
                                // path; earlier versions read the local filename column directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    int uriColumnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                                    uriString = c.getString(uriColumnIndex);
                                    file = new File(Uri.parse(uriString).getPath());
                                } else {
                                    int filenameColumnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                                    uriString = c.getString(filenameColumnIndex);
                                    file = new File(uriString);
                                }

                                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                viewIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                // The file is shared through the FileProvider whose authority is
                                // the package name plus ".provider", with read and write grants,
                                // and opened as a PDF without a history entry.
                                Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                                viewIntent.setDataAndType(fileUri, "application/pdf");
                                try {
                                    startActivity(viewIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();

                                    // When no viewer handles PDFs, fallbacks run in order: the
                                    // system details screen of the package named below, then its
                                    // store page through the market scheme, then the same page
                                    // over https.
                                    try {
                                        Intent settingsIntent = new Intent();
                                        settingsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", "com.google.android.apps.docs", null);
                                        settingsIntent.setData(uri);
                                        startActivity(settingsIntent);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.apps.docs")));
                                        } catch (ActivityNotFoundException exc) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.apps.docs")));
                                        }
                                    }
                                }
                            }
                        }
                        // Closed after the query whether or not a row was found.
                        c.close();
                    }
                }
            };

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                /*
                 * Links to a pdf file start with "endesafei" instead of http.
                 * That prefix is changed back to http and the session cookie is appended,
                 * so the link can be sent to the API.
                 * */

                String cookie = null;
                String downloadUrl = null;
                if (url.startsWith("endesafei")) {
                    // Storage permission matters only below API 30; when it is missing the
                    // permission is requested and downloadUrl stays null.
                    if (ContextCompat.checkSelfPermission(EndesaWebView.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        String newContent = url.replaceFirst("endesafei", "http");
                        cookie = returnJSESSIONID(activity, extras);
                        downloadUrl = newContent + "&" + cookie;
                    } else {
                        requestStoragePermission();
                    }
                } else if (url.contains("unsafe")) {
                    // Only the first "unsafe:" is removed and no cookie is appended to the URL.
                    downloadUrl = url.replaceFirst("unsafe:", "");
                } else {
                    if (ContextCompat.checkSelfPermission(EndesaWebView.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        String newContent = url.replaceFirst("endesafei", "http");
                        cookie = returnJSESSIONID(activity, extras);
                        downloadUrl = newContent + "&" + cookie + "&APPENDESAAPIKEY=YOUR_API_KEY";
                    } else {
                        requestStoragePermission();
                    }
                }

                // Shown in every case; the receiver hides it on completion and the catch below
                // hides it on failure.
                Util.showProgressDialog(EndesaWebView.this);

                try {
                    // Register and wait for download do finish
                    registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                    // Any exception in this block, from parsing, building the request or
                    // enqueueing, is caught below, which hides the dialog and shows an error
                    // toast.
                    Uri source = Uri.parse(downloadUrl);
                    String filename = "DocumentoEndesa";
                    try {
                        // The name is the 24 characters after "docId" and one separator;
                        // "…docId=ABCDEFGHIJKLMNOPQRSTUVWX&y" gives "ABCDEFGHIJKLMNOPQRSTUVWX". A
                        // shorter tail throws and the default name stays.
                        if (url.contains("docId")) {
                            filename = url.substring(url.indexOf("docId") + 6, url.indexOf("docId") + 30);
                        }
                    } catch (Exception exception) {
                        // keeps the default file name
                    }

                    // The directory type passed is the internal files directory path, so the PDF
                    // lands in a subfolder of that name under the app's external files directory;
                    // roaming downloads are allowed.
                    DownloadManager.Request request = new DownloadManager.Request(source)
                            .setAllowedOverRoaming(true)
                            .addRequestHeader("Cookie", cookie)
                            .setDestinationInExternalFilesDir(EndesaWebView.getAppContext(), String.valueOf(getFilesDir()), filename + ".pdf")
                            .setDescription("Estamos a carregar a sua fatura…")
                            .setMimeType("application/pdf");

                    DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    long downloadId = downloadManager.enqueue(request);

                    SharedPreferences.Editor editor = preferences.edit();
                    // Stored so showDownloadStatus, run from the receiver and from onResume,
                    // reports on this download.
                    editor.putLong("PREF_DOWNLOAD_ID", downloadId);
                    editor.apply();

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (Util.isProgressShowing()) {
                            Util.hideProgressDialog();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    Toast.makeText(EndesaWebView.this, "Erro ao aceder à fatura: ", Toast.LENGTH_LONG).show();
                }
            }
        });
        endesaWV.setWebChromeClient(new WebChromeClient() {

            // Runs on every progress update and writes userSession into the page's localStorage
            // through a javascript: URL, so the page finds it whenever its scripts read it;
            // nothing is written when no session is stored.
            public void onProgressChanged(WebView view, int progress) {

                if(userSession != null){
                    endesaWV.loadUrl("javascript:localStorage.setItem('userSession', '" + userSession + "');");
                }
            }

            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // A still-pending callback is answered with null first, closing the earlier
                // request before the new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // The intent is built from the page's file-input parameters; its result comes back
                // in onActivityResult under REQUEST_SELECT_FILE.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // On failure the callback is dropped and false tells the WebView that no
                    // chooser was shown.
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });
        endesaWV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                System.out.println("url --> " + url);

                if (url.startsWith("endesafei")) {
                    if (ContextCompat.checkSelfPermission(EndesaWebView.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        String newContent = url.replaceFirst("endesafei", "http");
                        String cookie = returnJSESSIONID(activity, extras);
                        url = newContent + "&APPENDESA" + cookie + "&APPENDESAAPIKEY=YOUR_API_KEY&origem=APPENDESA";
                        webView.loadUrl(url);
                    } else {
                        // Below API 30 without permission the link is dropped after the permission
                        // request.
                        requestStoragePermission();
                    }
                    return true;
                }

                // Any URL containing "unsafe" is reloaded with its first "unsafe:" removed.
                if (url.contains("unsafe")) {
                    webView.loadUrl(url.replaceFirst("unsafe:", ""));
                    return true;
                }

                if (url.contains("fb://")) {
                    return true;
                }

                // The number is the text between the first and second colons, so "tel:+351000000"
                // opens the dialer with "+351000000" filled in; ACTION_DIAL does not place the
                // call.
                if (url.contains("tel:")) {
                    String[] tel = url.split(":");
                    String dialTel = tel[1];
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + dialTel));
                    startActivity(intent);
                    return true;
                }

                // Other URLs get the default handling and load in the WebView.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                System.out.println("url --> " + failingUrl);
                // Hidden before deciding what to do; onPageFinished shows it again when the next
                // page finishes.
                endesaWV.setVisibility(View.INVISIBLE);

                /**
                 *  If the request is for a PDF file, it handles the error on download and not by the error webviews
                 */
                if(failingUrl.contains("PDF") && failingUrl.contains("docId")){
                } else {
                    // Other errors leave this activity for a screen chosen from the description;
                    // failing URLs containing both "PDF" and "docId" are left to the download
                    // path.
                    openErrorScreen(description);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(EndesaWebView.this);
                String message = "SSL Certificate error.";
                // Unlisted primary errors keep the generic message.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }

                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                // The dialog's only button cancels the load through the handler.
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request){
                // Called for each resource request before it is sent, on a background thread
                // rather than the UI thread.
                String url = request.getUrl().toString();

                // Any request URL with "#/login", except those containing "#/login/create", starts
                // Login; the request itself still goes on through the default return.
                if(url.contains("#/login")){
                    if(!url.contains("#/login/create")){
                        Intent myIntent = new Intent(getBaseContext(), Login.class);
                        myIntent.putExtra("isInMainWebview", false);
                        startActivity(myIntent);
                    }
                }

                return super.shouldInterceptRequest(view, request);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // Reveals the view hidden in onCreate and onReceivedError once a page finishes
                // loading.
                endesaWV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Logging only; replacing "null" changes just the local variable printed by the
                // second line, not the page being loaded.
                if(url != null){
                    System.out.println("url 1.1->" + url);
                    if(url.contains("null")){
                        url = url.replace("null", "origem=APPENDESA");
                    }
                    System.out.println("url 2.2->" + url);
                }
            }
        });

        // JavaScript and DOM storage are set again, plus zoom support and overview mode, which
        // fits pages to the screen width.
        endesaWV.getSettings().setJavaScriptEnabled(true);
        endesaWV.getSettings().setDomStorageEnabled(true);
        endesaWV.getSettings().setSupportZoom(true);
        endesaWV.getSettings().setLoadWithOverviewMode(true);

        // Kept hidden until onPageFinished so partly loaded content is not shown.
        endesaWV.setVisibility(View.INVISIBLE);


        // With a stored session the cookies are injected before LINK_URI loads; without one only
        // links containing "create" load here and the rest go to Login; with no extras at all
        // Login opens.
        if (extras != null) {
            if (userSession != null) {
                injectCookie(this, extras, "MAIN");
                endesaWV.loadUrl(extras.getString("LINK_URI"));
                services = new EndesaServices();
                services.showReview(this);
            } else  {
                if(extras.getString("LINK_URI").contains("create")){
                    endesaWV.loadUrl(extras.getString("LINK_URI"));
                } else {
                    startActivity(new Intent(EndesaWebView.this, Login.class));
                }
            }
        } else {
            startActivity(new Intent(EndesaWebView.this, Login.class));
        }
    }

    /**
     * Shows a toast with the state of the last download when it failed or is paused
     */
    public final void showDownloadStatus() {
        // Uses the last stored download id, defaulting to 0 when none was saved; a query with no
        // matching row shows nothing.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(this.preferences.getLong("PREF_DOWNLOAD_ID", 0));
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
            String statusText = "";
            String reasonText = "";
            // Only failed and paused states produce a toast; pending, running and successful
            // downloads are silent. Example: STATUS_FAILED with ERROR_INSUFFICIENT_SPACE shows
            // "FAILED: INSUFFICIENT SPACE".
            switch (status) {
                case DownloadManager.STATUS_FAILED:
                    statusText = "FAILED: ";
                    switch (reason) {
                        case DownloadManager.ERROR_CANNOT_RESUME:
                            reasonText = "CANNOT RESUME";
                            break;
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                            reasonText = "DEVICE NOT FOUND";
                            break;
                        case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                            reasonText = "FILE ALREADY EXISTS";
                            break;
                        case DownloadManager.ERROR_FILE_ERROR:
                            reasonText = "FILE ERROR";
                            break;
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                            reasonText = "HTTP DATA ERROR";
                            break;
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            reasonText = "INSUFFICIENT SPACE";
                            break;
                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                            reasonText = "TOO MANY REDIRECTS";
                            break;
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            reasonText = "UNHANDLED HTTP CODE";
                            break;
                        case DownloadManager.ERROR_UNKNOWN:
                            reasonText = "UNKNOWN";
                            break;
                    }
                    // An unlisted failure reason leaves reasonText empty, so the toast reads just
                    // "FAILED: ".
                    Toast.makeText(this, statusText + reasonText, Toast.LENGTH_LONG).show();
                    break;
                case DownloadManager.STATUS_PAUSED:
                    switch (reason) {
                        case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                            reasonText = "DOWNLOAD PAUSED: QUEUED FOR WIFI";
                            break;
                        case DownloadManager.PAUSED_UNKNOWN:
                            reasonText = "DOWNLOAD PAUSED: UNKNOWN";
                            break;
                        case DownloadManager.PAUSED_WAITING_TO_RETRY:
                            reasonText = "DOWNLOAD PAUSED: WAITING TO RETRY";
                            break;
                    }
                    // An unlisted pause reason leaves reasonText empty, so this toast has no text.
                    Toast.makeText(this, reasonText, Toast.LENGTH_LONG).show();
                    break;
            }
        }
        c.close();
    }

    /**
     * Method that asks if they can scout through all files and folders.
     */
    public final void showPermissionDialog(final boolean openSettings) {
        AlertDialog alertDialog =
                new AlertDialog.Builder(EndesaWebView.this)
                        .setMessage(R.string.permission_request_explain)
                        .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // true opens this app's details screen in system settings, where
                                // permissions can be changed by hand; false asks again through
                                // requestStoragePermission.
                                if (openSettings) {
                                    Intent intent = new Intent();
                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", EndesaWebView.this.getPackageName(), null);
                                    intent.setData(uri);
                                    EndesaWebView.this.startActivity(intent);
                                } else {
                                    requestStoragePermission();
                                }
                            }
                        }).show();
    }

    public final void openErrorScreen(String message){
        try {
            // Hidden first so a dialog started by a download does not stay over the error screen.
            if (Util.isProgressShowing()) {
                Util.hideProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent i;
        // Matched by substring of the WebView error description: "net::ERR_INTERNET_DISCONNECTED"
        // opens NoConnection, "net::ERR_NAME_NOT_RESOLVED" opens PageNotFound, anything else opens
        // GenericError with an empty message.
        if (message.contains("ERR_INTERNET_DISCONNECTED")) {
            i = new Intent(EndesaWebView.this, NoConnection.class);
        } else if (message.contains("ERR_NAME_NOT_RESOLVED")) {
            i = new Intent(EndesaWebView.this, PageNotFound.class);
        } else {
            i = new Intent(EndesaWebView.this, GenericError.class);
            i.putExtra("errorMessage", "");
        }
        startActivity(i);
        // finish removes this activity so pressing back on the error screen does not return to the
        // hidden WebView.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for permissionRequestCode are handled; the 12123 request from
        // verifyStoragePermissions falls through.
        if (requestCode == permissionRequestCode) {
            //Check policies
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                // A dialog opens for each denied permission, so two denials in one result open two
                // dialogs.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //Ask users if they can scour through all folders
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            showPermissionDialog(true);
                        } else {
                            showPermissionDialog(false);
                        }
                    } else {
                        showPermissionDialog(false);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a failed or paused state of the last download whenever the activity returns to
        // the foreground.
        showDownloadStatus();
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1024-byte chunks until read returns 0 or -1; a null input writes nothing but
        // still flushes. Neither stream is closed here, so the caller owns both.
        byte[] buffer = new byte[1024];
        if (input != null){
            int byteCount;
            while ((byteCount = input.read(buffer)) > 0)
                output.write(buffer, 0, byteCount);
        }
        output.flush();
    }

    /**
     * Copies a file to another location
     *
     * @param fileFrom     the actual uri path f file
     * @param copyLocation the new path of the file
     * @return boolean True if the file has been copied with success
     */
    public static boolean moveFile(File fileFrom, String copyLocation) {
        // Copies rather than moves: the source file stays in place. Returns false when the source
        // does not exist or an IOException occurs.
        if (fileFrom.exists()) {
            File fileTo = new File(copyLocation);

            try (FileInputStream in = new FileInputStream(fileFrom);
                 FileOutputStream out = new FileOutputStream(fileTo)) {
                if (!fileTo.exists()) {
                    fileTo.createNewFile();
                }
                // Opening the output stream already created the target; the try-with-resources
                // closes both streams after the copy, even on failure.
                copyStream(in, out);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
