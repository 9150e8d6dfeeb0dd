/*
 * Application subclass holding a single process-wide flag recording whether login has completed.
 */
package com.taldavel.endesapt;

import android.app.Application;

public class EndesaPTApp extends Application {

    public boolean loginDone;

    public boolean isLoginDone() {
        return loginDone;
    }

    public void setLoginDone(boolean loginDone) {
        this.loginDone = loginDone;
    }
}
