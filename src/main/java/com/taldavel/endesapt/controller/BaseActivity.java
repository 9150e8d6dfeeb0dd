package com.taldavel.endesapt.controller;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import butterknife.BindView;

import com.taldavel.endesapt.MainActivity;
import com.taldavel.endesapt.R;
import com.taldavel.endesapt.common.DeviceInfo;
import com.taldavel.endesapt.common.PreferencesMng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Base for the app's activities. It collects screen and device data into DeviceInfo, sets window
 * flags, and handles the toolbar menu for login and logout.
 */
public class BaseActivity extends AppCompatActivity {

    @BindView(R.id.my_toolbar) public Toolbar toolbar;


    /**
     * Get the device settings and stores on DeviceInfo
     */
    public void initDeviceInfo() {
        //get screen dimentions
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Size is in pixels as reported by Display.getSize.
        DeviceInfo.screenWidth = size.x;
        DeviceInfo.screenHeight = size.y;
        // The float casts avoid integer division. For example, 1080 x 1920 gives 0.5625, where int
        // division would give 0.
        DeviceInfo.ratio = (float) DeviceInfo.screenWidth / (float) DeviceInfo.screenHeight;

        //get device orientation
        int deviceOrientation = this.getResources().getConfiguration().orientation;

        // Any other orientation value leaves DeviceInfo.orientation as it was.
        switch (deviceOrientation) {

            case Configuration.ORIENTATION_LANDSCAPE: {
                DeviceInfo.orientation = "landscape";
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                DeviceInfo.orientation = "portrait";
                break;
            }
            case Configuration.ORIENTATION_UNDEFINED: {
                DeviceInfo.orientation = "undefinided";
                break;
            }
        }

        //get device type
        if (getResources().getBoolean(R.bool.isTablet)) {
            DeviceInfo.deviceType = "tablet";
        } else {
            DeviceInfo.deviceType = "phone";
        }

        //get device brand
        try {
            // Encoded so the value can go into a URL query. For example, a space becomes "+". Java
            // requires UTF-8 support, so the fallback only covers the checked exception.
            DeviceInfo.deviceBrand = URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DeviceInfo.deviceBrand = URLEncoder.encode(Build.MANUFACTURER);
        }

        //get device model
        try {
            DeviceInfo.deviceModel = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DeviceInfo.deviceModel = URLEncoder.encode(Build.MODEL);
        }

        //get device version
        try {
            // SDK_INT is only digits, so encoding leaves it unchanged. For example, 28 stays "28".
            DeviceInfo.version = URLEncoder.encode(String.valueOf(Build.VERSION.SDK_INT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DeviceInfo.version = URLEncoder.encode(String.valueOf(Build.VERSION.SDK_INT));
        }
    }


    /**
     *
     *
     * Show/hide Logout button
     *
     *
     * @param logoutButton The toolbar button that allows to logout
     */
    public final void updateLogoutVisibility(MenuItem logoutButton){
        // Any non-null "userSession" value shows the button, including an empty one. Only null
        // hides it.
        String userToken = PreferencesMng.readStringValue(this, "userSession");
        if(userToken != null){
            logoutButton.setVisible(true);
        }else{
            logoutButton.setVisible(false);
        }
    }


    /**
     *
     *
     *  OnConfigurationChanged handler
     *
     *
     * @param newConfig Handles the device configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs after super, so the resources already hold the new orientation. Keep this mapping
        // in step with initDeviceInfo.
        super.onConfigurationChanged(newConfig);
        //get device orientation
        int deviceOrientation = this.getResources().getConfiguration().orientation;

        switch (deviceOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                DeviceInfo.orientation = "landscape";
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                DeviceInfo.orientation = "portrait";
                break;
            }
            case Configuration.ORIENTATION_UNDEFINED: {
                DeviceInfo.orientation = "undefinided";
                break;
            }
        }
    }

    /**
     *
     * OnCreate handler
     *
     * @param savedInstanceState Handles the information about the current instance of the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays. Subclasses
        // inherit it.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        //collect device data
        initDeviceInfo();
    }


    /**
     *
     *
     * Creates and configures the base view of the app
     *
     * @param menu This menu is the main menu of the app that encloses every operation available
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The layout must contain R.id.my_toolbar. Otherwise setNavigationIcon throws
        // NullPointerException.
        toolbar = findViewById(R.id.my_toolbar);
        Drawable d = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_logo_endesa25x100);
        toolbar.setNavigationIcon(d);
        // Only MainActivity gets menu items and the logout button. Other subclasses show just the
        // logo.
        if (this instanceof MainActivity) {
            getMenuInflater().inflate(R.menu.endesa_menu, menu);
            MenuItem logoutButton = menu.findItem(R.id.action_logout);
            updateLogoutVisibility(logoutButton);
        }
        return true;
    }

    /**
     *
     * Procedure triggered when a button is clicked
     *
     * @param item This item is the button clicked
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_login:
                startActivity(new Intent(this, Login.class));
                 return true;

            case R.id.action_logout:
                Intent intent = new Intent(BaseActivity.this, Logout.class);
                // True tells Logout not to open EndesaWebView after logging out.
                intent.putExtra("isInMainWebview",true);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     *
     *
     * Move to cliente view
     *
     * @param srcURI This holds the URI of the cliente view
     */
    public void openClienteView(String srcURI)
    {
        Intent intent = new Intent(this, EndesaWebView.class);
        Bundle bundle = new Bundle();
        // The receiving activity has to read the URI under the key "LINK_URI".
        bundle.putString("LINK_URI", srcURI);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
