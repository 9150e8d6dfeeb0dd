/*
 * Handles the home menu response from EndesaServices.getMenuHome. On success it hides any progress
 * dialog, parses the XML text with MenuXmlParser into a MenuHome, and passes it to
 * MainActivity.renderMenuHome. On a parse or read error it prints the trace and renders nothing.
 * On a request failure, only a lost connection opens GenericError; other errors just hide the
 * dialog.
 */
package com.taldavel.endesapt.services;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.taldavel.endesapt.MainActivity;
import com.taldavel.endesapt.common.MenuXmlParser;
import com.taldavel.endesapt.common.Util;
import com.taldavel.endesapt.controller.error.GenericError;
import com.taldavel.endesapt.model.MenuHome;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.xmlpull.v1.XmlPullParserException;

public class MenuHomeCallback {

    /**
     * Must be a MainActivity, since parseAndRender casts it.
     */
    public Activity activity;

    public MenuHomeCallback(Activity activity) {
        this.activity = activity;
    }

    public final void parseAndRender(String homeMenuXML) {
        //Parse response
        MenuXmlParser menuXmlParser = new MenuXmlParser();
        try {
            // The parser reads a stream, so the text is re-encoded as UTF-8 bytes.
            InputStream inputStream = new ByteArrayInputStream(homeMenuXML.getBytes(StandardCharsets.UTF_8));
            // Rendering below runs only when parsing finishes without an exception.
            MenuHome homeMenu = menuXmlParser.parse(inputStream);

            //Render home menu
            ((MainActivity) activity).renderMenuHome(homeMenu);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Response.Listener<String> responseSuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dialog errors are swallowed so parsing still runs.
                try {
                    if (Util.isProgressShowing()) {
                        Util.hideProgressDialog();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                parseAndRender(response);
            }
        };
    }

    public Response.ErrorListener responseError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    if (Util.isProgressShowing()) {
                        Util.hideProgressDialog();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                // Any other error leaves the current screen as it is, with no message.
                if (error instanceof NoConnectionError) {
                    Intent errorMsgView = new Intent(activity, GenericError.class);
                    errorMsgView.putExtra("errorMessage", "");
                    activity.startActivity(errorMsgView);
                }
            }
        };
    }
}
