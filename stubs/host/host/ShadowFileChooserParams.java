/*
 * Stand-in for the part of the system WebView that reads a file chooser's result, which the
 * Robolectric host lacks (it has no WebView provider): a Robolectric shadow, applied to every
 * run through robolectric.properties. The picked file is the result intent's data.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebChromeClient.FileChooserParams.class)
public class ShadowFileChooserParams {

    @Implementation
    protected static Uri[] parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        return new Uri[]{data.getData()};
    }
}
