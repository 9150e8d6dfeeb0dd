/*
 * Operations that screens call on the service; each takes the Activity used for preferences,
 * dialogs and navigation.
 */
package com.taldavel.endesapt.services;

import android.app.Activity;

public interface IEndesaServices {

    void doLogin(Activity activity, String user, String pass);

    void doLogout(Activity activity);

    void doRecoverPass(Activity activity, String email);

    void getMenuHome(Activity activity);

    void showReview(Activity activity);
}
