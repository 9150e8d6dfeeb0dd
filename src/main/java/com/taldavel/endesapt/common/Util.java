package com.taldavel.endesapt.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Root detection and the one progress dialog shown while a request runs.
 */
public class Util {

    public static ProgressDialog progressDialog;

    public static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    };

    /**
     * True for a build signed with test keys, or when an su binary sits at one of the usual
     * Android system paths.
     */
    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static void showProgressDialog(Context context) {
        if (isProgressShowing()) {
            hideProgressDialog();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("A carregar…");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public static void hideProgressDialog() {
        progressDialog.dismiss();
        progressDialog = null;
    }
}
