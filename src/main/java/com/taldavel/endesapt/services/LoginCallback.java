/*
 * Serves the login request that EndesaServices.doLogin sends: getJsonUser builds the body, and the
 * two listeners handle the result. Success hides any progress dialog, saves the token and the raw
 * response, marks login as done on the application, and opens the home page through the Login
 * activity. Failure hides the dialog, then shows an invalid-login dialog for HTTP 401 or opens
 * GenericError for anything else.
 */
package com.taldavel.endesapt.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.taldavel.endesapt.EndesaPTApp;
import com.taldavel.endesapt.R;
import com.taldavel.endesapt.common.PreferencesMng;
import com.taldavel.endesapt.common.Util;
import com.taldavel.endesapt.controller.Login;
import com.taldavel.endesapt.controller.error.GenericError;
import com.taldavel.endesapt.model.MenuHome;
import com.taldavel.endesapt.model.Token;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginCallback {

    /**
     * The success listener casts this to Login, so it must be a Login activity.
     */
    public Activity activity;

    public LoginCallback(Activity activity) {
        this.activity = activity;
    }

    public JSONObject getJsonUser(String mUser, String mPass) {
        JSONObject resultJson = null;
        try {
            JSONObject json = new JSONObject();
            json.put("username", usernameValue(mUser));
            json.put("password", mPass);
            // idEmpresa is fixed at 1. For user "12345" the body reads
            // {"username":12345,"password":...,"idEmpresa":1}, and null is returned only if a put
            // throws.
            json.put("idEmpresa", 1);
            resultJson = json;
        } catch(JSONException e) {
        }

        return resultJson;
    }

    /**
     * A username made of a single JSON number that reads back as the same text is sent as a number,
     * so "12345" becomes 12345, while "0123" and "12 3" stay strings. A null username becomes JSON
     * null.
     */
    private static Object usernameValue(String mUser) {
        if (mUser == null) {
            return JSONObject.NULL;
        }
        try {
            JSONTokener tokener = new JSONTokener(mUser);
            // nextValue skips leading whitespace and reads one JSON value; an unquoted word such
            // as abc comes back as a String and is kept as text.
            Object value = tokener.nextValue();
            // nextClean() == 0 means only whitespace follows. The text check rejects numbers that
            // print differently, e.g. "1e3" parses to 1000.0, while " 42 " matches after trim.
            if (value instanceof Number && tokener.nextClean() == 0 && value.toString().equals(mUser.trim())) {
                return value;
            }
        } catch (JSONException e) {
        }
        return mUser;
    }

    public Response.Listener<JSONObject> loginResponseSuccess() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dialog errors are printed and swallowed so the response is still handled.
                try {
                    if (Util.isProgressShowing()) {
                        Util.hideProgressDialog();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                Gson gson = new GsonBuilder().create();
                String token = null;
                try {
                    // The token field holds JSON text that Gson parses a second time. If the field
                    // is absent, the JSONException is swallowed and nothing is saved or opened.
                    token = response.getString("token");
                    Token userToken = gson.fromJson(token, Token.class);
                    PreferencesMng.saveStringValue(activity, "token", userToken.token);
                    // The whole response is kept under userSession, which doLogout removes.
                    PreferencesMng.saveStringValue(activity, "userSession", response.toString());
                    ((EndesaPTApp) activity.getApplication()).setLoginDone(true);

                    // The shared MenuHome query string is appended after the "?".
                    String url = "https://www.customer-portal.example/uPortal2/MyVoltaria/index.html#/home?"
                            + MenuHome.queryString;
                    ((Login)activity).openClienteView(url);
                } catch (JSONException e) {
                }
            }
        };
    }

    public Response.ErrorListener loginResponseError() {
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

                // A lost connection is routed first, and a 401 second. networkResponse is null
                // when no HTTP response arrived, so it is checked before reading the status. Every
                // other failure opens GenericError with an empty message.
                if (error instanceof NoConnectionError) {
                    Intent errorMsgView = new Intent(activity, GenericError.class);
                    errorMsgView.putExtra("errorMessage", "");
                    activity.startActivity(errorMsgView);

                } else if(error.networkResponse != null
                        && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {

                    //401
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.invalid_login);
                    builder.setMessage(R.string.invalid_login_description);
                    // The 401 dialog only closes itself, leaving the user on the current screen.
                    builder.setNegativeButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    Intent errorMsgView = new Intent(activity, GenericError.class);
                    errorMsgView.putExtra("errorMessage", "");
                    activity.startActivity(errorMsgView);
                }
            }
        };
    }
}
