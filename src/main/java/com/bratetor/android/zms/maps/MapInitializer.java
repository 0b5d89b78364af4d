/*
 * Performs the one-time engine setup: downloads the CA file the engine names, then initializes the
 * engine with the app's directories and screen density. It returns 1 if the download fails, and
 * otherwise whatever the native initialize returns.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;

public class MapInitializer {

    /**
     * Starts the downloader and blocks in join until it finishes; an exception during the wait
     * yields false.
     */
    static private boolean copyAndVerify(String url, String filePath) {
        UrlDownloader downloader = new UrlDownloader();
        downloader.url = url;
        downloader.destPath = filePath;
        downloader.start();
        try {
            downloader.join();
            return downloader.saved;
        } catch (Exception e) {
            return false;
        }
    }

    public static int initialize(Context context, java.lang.String setting, String accessKey, String secretKey) {
        String[] caInfo = JniBridge.getCA();
        // The download target is the files directory path with the engine-supplied suffix appended
        // directly, with no separator added.
        String caFile = context.getFilesDir().getPath() + caInfo[1];
        if (!copyAndVerify(caInfo[0], caFile))
            return 1;
        return JniBridge.initialize(setting, accessKey, secretKey, context.getFilesDir().getPath(), context.getCacheDir().getPath(), context.getExternalFilesDir(null).getPath(), caFile, context.getResources().getDisplayMetrics().densityDpi, 1);
    }
}
