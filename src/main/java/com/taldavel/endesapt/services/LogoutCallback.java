/*
 * Empty class: the constructor ignores its Activity argument.
 */
package com.taldavel.endesapt.services;

import android.app.Activity;

public class LogoutCallback {

    public LogoutCallback(Activity activity) {
    }

}
