/*
 * Sends JSON and string requests through one shared Volley queue, after rewriting each URL against
 * an optional base address kept in preferences. Each request shows the progress dialog first. Its
 * parseNetworkResponse override stores session cookies before the normal parsing, so the cookie is
 * saved before the listener runs. The queue is created lazily and held in a static field, so all
 * activities share it until something stops it and sets it back to null.
 */
package com.taldavel.endesapt.common;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Sends the app's requests on one Volley queue, with the progress dialog shown until a listener
 * hides it. Session cookies that a response sets are kept under the "cookie" preference.
 */
public class BackendCommunication {

    /**
     * When this preference holds an address such as "http://127.0.0.1:8080", it replaces the
     * scheme and host of every request URL. Unset, URLs go out as written.
     */
    public static final String BASE_URL_KEY = "backendBaseUrl";

    public static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context keeps the shared queue from holding on to the activity that
            // first asked for it.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static String resolveUrl(Context context, String url) {
        String baseUrl = PreferencesMng.readStringValue(context, BASE_URL_KEY);
        if (baseUrl == null) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return baseUrl + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /**
     * Stores the response's Set-Cookie values as "name=value" pairs joined by ";".
     */
    public static void storeCookies(Context context, NetworkResponse response) {
        StringBuilder cookies = new StringBuilder();
        if (response.allHeaders != null) {
            for (Header header : response.allHeaders) {
                if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                    if (cookies.length() > 0) {
                        cookies.append(';');
                    }
                    // Only the part before the first ';' is kept, so "ID=abc; Path=/" stores
                    // "ID=abc" and the cookie attributes are dropped.
                    cookies.append(header.getValue().split(";")[0].trim());
                }
            }
        }
        // A response that sets no cookie leaves the stored one in place rather than clearing it.
        if (cookies.length() > 0) {
            PreferencesMng.saveStringValue(context, "cookie", cookies.toString());
        }
    }

    public static void doJsonRequest(final Activity activity, int method, String url, JSONObject body,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        final Context context = activity.getApplicationContext();
        Util.showProgressDialog(activity);
        send(context, new JsonObjectRequest(method, resolveUrl(context, url), body, listener, errorListener) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Volley calls this on its network thread before delivering to the listener, so
                // the cookie is already stored when the listener runs.
                storeCookies(context, response);
                return super.parseNetworkResponse(response);
            }
        });
    }

    public static void doStringRequest(final Activity activity, int method, String url,
                                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        final Context context = activity.getApplicationContext();
        Util.showProgressDialog(activity);
        send(context, new StringRequest(method, resolveUrl(context, url), listener, errorListener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                storeCookies(context, response);
                return super.parseNetworkResponse(response);
            }
        });
    }

    public static void send(Context context, Request<?> request) {
        getRequestQueue(context).add(request);
    }
}
