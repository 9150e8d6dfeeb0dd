/*
 * Starts the app's backend requests and review prompts. Login, password recovery and the home menu
 * each build a URL, create a callback object bound to the Activity, and pass its listeners to
 * BackendCommunication, so results are handled in LoginCallback, RecoverPassCallback or
 * MenuHomeCallback. Login and review each keep a counter as a string in PreferencesMng. Logout
 * clears the saved session and all web storage.
 */
package com.taldavel.endesapt.services;

import android.app.Activity;
import android.webkit.WebStorage;

import com.android.volley.Request;
import com.taldavel.endesapt.common.BackendCommunication;
import com.taldavel.endesapt.common.DeviceInfo;
import com.taldavel.endesapt.common.PreferencesMng;
import com.taldavel.endesapt.model.MenuHome;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class EndesaServices implements IEndesaServices{

    /**
     * Asks Play Core for a ReviewInfo and launches the review flow only if that request succeeded.
     * Failures are dropped silently, and the flow's completion gives no signal of whether a review
     * was left.
     */
    public final void requestReview(Activity activity){
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(requestTask -> {
            if (requestTask.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = requestTask.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity,reviewInfo);
                flow.addOnCompleteListener(flowTask -> {
                    // Nothing to do once the flow has finished
                });
            }
        });
    }

    public void doLogin(Activity activity, String user, String pass){


        // The counter key uses the name stored under usernameForReview, not the user argument; a
        // stored "u1" gives the key "timesUserHasLoggedInu1".
        String usernameForReview = PreferencesMng.readStringValue(activity,"usernameForReview");
        String timesUserHasLoggedIn = PreferencesMng.readStringValue(activity,"timesUserHasLoggedIn"+usernameForReview);
        if (timesUserHasLoggedIn == null){
            // Save new user and initialize with value 1
            PreferencesMng.saveStringValue(activity,"timesUserHasLoggedIn"+usernameForReview,"1");
        }else{
            // User is saved, just increase the number of times he has logged in
            int timesUserHasLoggedInInt = Integer.parseInt(timesUserHasLoggedIn)+1;
            // A stored count must be decimal text or parseInt throws; "2" is saved back as "3".
            PreferencesMng.saveStringValue(activity,"timesUserHasLoggedIn"+usernameForReview,String.valueOf(timesUserHasLoggedInInt));
        }

        String url = "https://www.customer-portal.example/uPortal2/MyVoltaria/login?origem=APPVOLTARIA&APPENDESAAPIKEY=YOUR_API_KEY";
        LoginCallback loginCallback = new LoginCallback(activity);
        // The counter is bumped before the request is sent, so it counts attempts whatever the
        // outcome.
        BackendCommunication.doJsonRequest(activity, Request.Method.POST, url, loginCallback.getJsonUser(user,pass), loginCallback.loginResponseSuccess(), loginCallback.loginResponseError());
    }


    public void doLogout(Activity activity){
        // Remove saved session & reset WebView
        PreferencesMng.removeStringValue(activity, "userSession");
        // Clears web storage for all origins, so no page data survives the logout.
        WebStorage.getInstance().deleteAllData();
        activity.finish();
    }

    public void doRecoverPass(Activity activity, String email){
        String url = "https://www.customer-portal.example/uPortal2/MyVoltaria/password/recover?";
        url = url + MenuHome.queryString;
        // All parameters travel in the URL, and the email is appended as given.
        url = url + "&email="+email+"&APPENDESAAPIKEY=YOUR_API_KEY";


        RecoverPassCallback recoverPassCallback = new RecoverPassCallback(activity);
        BackendCommunication.doStringRequest(activity, Request.Method.POST, url,recoverPassCallback.recoverResponseSuccess(), recoverPassCallback.recoverResponseError());
    }

    public void getMenuHome(Activity activity){
        String url = "https://bo-fei.customer-portal.example/www/delivery/IEDgetText.php?nz=1&zones=pre-roll%3D10&__lzbc__=on6emt";
        url = url + DeviceInfo.getQueryString();

        MenuHomeCallback menuHomeCallback = new MenuHomeCallback(activity);
        // The XML response is parsed and rendered by MenuHomeCallback.
        BackendCommunication.doStringRequest(activity, Request.Method.GET, url, menuHomeCallback.responseSuccess(), menuHomeCallback.responseError());

    }

    @Override
    public void showReview(Activity activity) {
        /*
            Counts how many times this is called and stores the new count.
            On every third call the store review flow is requested.
         */
        String storedTimes = PreferencesMng.readStringValue(activity,"timesUserHasLoggedIn");
        // This key has no username suffix, unlike doLogin's. The first call stores "1"; a stored
        // "2" becomes "3", which triggers a review, while "3" becomes "4" and shows nothing.
        String timesUserHasLoggedIn = storedTimes == null ? "1" : String.valueOf(Integer.parseInt(storedTimes)+1);
        if(timesUserHasLoggedIn != null){
            if(Integer.parseInt(timesUserHasLoggedIn) >= 3 && (Integer.parseInt(timesUserHasLoggedIn) % 3) == 0){
                requestReview(activity);
            }
        }
        // Saved after the check, so the next call starts from the new count.
        PreferencesMng.saveStringValue(activity,"timesUserHasLoggedIn",timesUserHasLoggedIn);
    }
}
