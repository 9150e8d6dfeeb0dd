/*
 * Home screen that lists menu links and routes each tap to the dialer, the login flow or an in-app
 * web view. onCreate and onResume both check for a rooted device first; on such a device only the
 * alert is shown, so the click listener is never set and services stays null. Otherwise onResume
 * asks services for the menu whenever the held menuHome has no items, and renderMenuHome installs
 * a given menu into the list through a fresh adapter.
 */
package com.taldavel.endesapt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldavel.endesapt.adapter.ListMenuItemAdapter;
import com.taldavel.endesapt.common.PreferencesMng;
import com.taldavel.endesapt.common.Util;
import com.taldavel.endesapt.controller.BaseActivity;
import com.taldavel.endesapt.controller.EndesaWebView;
import com.taldavel.endesapt.controller.Login;
import com.taldavel.endesapt.model.MenuHome;
import com.taldavel.endesapt.model.MenuItem;
import com.taldavel.endesapt.services.EndesaServices;

public class MainActivity extends BaseActivity {

    @BindView(R.id.linksList) public ListView linksList;

    /**
     * Created only in onCreate's non-rooted branch, so it is null on a rooted device; every later
     * use sits behind the same root check.
     */
    public EndesaServices services;

    /**
     * Starts empty, so the first onResume triggers a fetch; renderMenuHome replaces the whole
     * object.
     */
    public MenuHome menuHome = new MenuHome();

    /**
     * Kept so showRootedDeviceAlert can tell whether a dialog is already on screen.
     */
    public AlertDialog rootedDeviceAlert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // The rooted branch sets no listener and creates no services, leaving the alert as the
        // only reachable UI.
        if(Util.isDeviceRooted())
        {
            this.showRootedDeviceAlert();
        }
        else
        {
            linksList.setOnItemClickListener(this.createItemClickListener());

            services = new EndesaServices();
        }
    }

    public final AdapterView.OnItemClickListener createItemClickListener()
    {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // Items are read back from the list's adapter, so they are the MenuItem objects
                // handed over in renderMenuHome.
                MenuItem item = (MenuItem) linksList.getItemAtPosition(index);
                System.out.println("LINK CLICK: " + item.link);

                // Order matters and matching uses contains: a link holding both tel: and login
                // goes to the dialer, and a link holding neither opens in the web view.
                if(item.link.contains("tel:"))
                {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(item.link));
                    startActivity(intent);
                }
                else if (item.link.contains("login")) {
                    // A stored userSession preference of any value counts as logged in; only a
                    // missing value (null) sends the user to the Login screen.
                    if(null != PreferencesMng.readStringValue(MainActivity.this, "userSession")) {
                        // The query string comes from the static MenuHome.queryString, not from
                        // this activity's menuHome instance.
                        String link = "https://www.clients.example/uPortal2/MyAccount/index.html#/home?"
                                + MenuHome.queryString + "&APPENDESAAPIKEY=YOUR_API_KEY";
                        openClienteView(link);
                    } else {
                        Intent intent = new Intent(MainActivity.this, Login.class);
                        startActivity(intent);
                    }
                }
                else
                {
                    // The target page travels to the web view as the LINK_URI string extra.
                    Intent intent = new Intent(MainActivity.this, EndesaWebView.class);
                    Bundle b = new Bundle();
                    b.putString("LINK_URI", item.link);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(Util.isDeviceRooted())
        {
            this.showRootedDeviceAlert();
        }
        else
        {
            invalidateOptionsMenu();

            // Fetches only while the menu is empty, so once renderMenuHome has set a non-empty
            // menu, resuming reuses it; a fetch that yields no items is retried on each resume.
            if(menuHome.items.size() == 0) {
                services.getMenuHome(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the user to the launcher, then finish and System.exit(0) end the whole process, so
        // in-memory state such as EndesaPTApp.loginDone does not survive.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        System.exit(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(!Util.isDeviceRooted())
        {
            // Clearing first leaves the menu empty, so an onResume that runs before a new menu is
            // rendered also starts a fetch.
            menuHome.items.clear();
            services.getMenuHome(this);
        }
    }

    public void renderMenuHome(MenuHome menuHome){
        // The new object replaces the field, so later emptiness checks in onResume look at its
        // items.
        this.menuHome = menuHome;

        // A new adapter is built on every call over the same item list that is then walked for
        // images.
        ListMenuItemAdapter adapter = new ListMenuItemAdapter(this, this.menuHome.items);

        linksList.setAdapter(adapter);

        // Load images
        for (MenuItem item : this.menuHome.items) {
            // Each item starts its own image load and is given the adapter it is displayed
            // through.
            item.loadImage(adapter);
        }
    }

    public void showRootedDeviceAlert() {
        // onCreate and onResume both ask for it, and one alert is enough.
        if (rootedDeviceAlert != null && rootedDeviceAlert.isShowing()) {
            return;
        }
        // Close sends the user to the home screen without finishing this activity, so the next
        // onResume shows the alert again.
        rootedDeviceAlert = new AlertDialog.Builder(this)
                .setTitle("My Account")
                .setMessage("Não foi possível executar, dispositivo rooted")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                    }
                })
                .show();
    }
}
