/*
 * Thread that fetches url over HTTPS with GET and, on a 200 response, writes the gunzipped body to
 * destPath through FileUtils, storing its result in saved; any other status or an IOException
 * leaves saved false, and the connection is disconnected in finally.
 */
package com.bratetor.android.zms.maps;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

class UrlDownloader extends Thread{
    public String url;
    public String destPath;

    /**
     * Read it only after the thread ends, e.g. after join, which makes the write visible.
     */
    public boolean saved = false;

    @Override
    public void run() {
        HttpsURLConnection urlConnection = null;
        try {
            // The cast needs an https URL; another scheme fails with a ClassCastException, which
            // the IOException handler below does not catch.
            urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                //Failed
                return;
            }

            InputStream responseStream = urlConnection.getInputStream();
            if (responseStream != null) {
                saved = FileUtils.gunzipToFile(responseStream, destPath);
                return;
            }

        } catch (IOException e) {
            // Error
            e.printStackTrace();
            return;
        } finally {
            if(urlConnection != null)
                urlConnection.disconnect();
        }
    }
}
