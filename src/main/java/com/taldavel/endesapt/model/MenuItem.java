/*
 * A menu entry, possibly with sub-items, that can download its own image. loadImage records the
 * list adapter and starts an ImageLoadTask. The task fetches the bitmap off the main thread
 * through getBitmapFromURL, then on the main thread stores it in imageLink and asks the adapter to
 * redraw.
 */
package com.taldavel.endesapt.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.taldavel.endesapt.adapter.ListMenuItemAdapter;
import com.taldavel.endesapt.common.DeviceInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class MenuItem {

    public String type;
    public String title;
    public String description;
    public String icon;
    public String link;
    public String imageUrl;
    /**
     * Stays null until a download succeeds.
     */
    public Bitmap imageLink;
    public String fgColor;
    public String bgColor;
    public List<MenuItem> items;

    public ListMenuItemAdapter adapter;

    /**
     * Inner rather than static, so it writes into the enclosing item's imageLink and reads its
     * adapter.
     */
    public class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

        private ImageLoadTask() {
        }

        @Override
        public void onPreExecute() {
            Log.i("ImageLoadTask", "Loading image...");
        }

        @Override
        public Bitmap doInBackground(String... args) {
            Log.i("ImageLoadTask", "Attempting to load image URL: " + args[0]);
            try {
                return getBitmapFromURL(args[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
        }

        @Override
        public void onPostExecute(Bitmap image) {
            // null means the download or the decoding failed, and any earlier image is kept.
            if(image != null){
                Log.i("ImageLoadTask", "Successfully loaded " + imageUrl + " image");
                imageLink = image;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }else{
                Log.e("ImageLoadTask", "Failed to load " + imageUrl + " image");
            }
        }
    }

    /**
     * Returns null on any exception, and BitmapFactory also yields null when the bytes are not an
     * image. The stream is closed before the connection is disconnected.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void loadImage(ListMenuItemAdapter adapter) {
        this.adapter = adapter;
        if (this.imageUrl != null && !this.imageUrl.isEmpty()) {
            // The URL is imageUrl plus the device query string, and MenuHome.composeUrl then
            // appends its shared query string. Each call starts a new download.
            new ImageLoadTask().execute(MenuHome.composeUrl(this.imageUrl + DeviceInfo.getQueryString()));
        }
    }
}
