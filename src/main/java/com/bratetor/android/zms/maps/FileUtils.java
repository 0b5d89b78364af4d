package com.bratetor.android.zms.maps;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Internal utility functions used to manage local mapping files
 * and assets.
 */
final class FileUtils {

    /**
     * Copy all assets of an asset folder to storage
     *
     * @param context      context used to reach assets and the files directory
     * @param path         asset folder to copy
     * @param overwrite    whether existing local files are replaced
     */
	static final void copyAssets(Context context, String path, boolean overwrite)   {
	    String root = context.getFilesDir().getPath();
	    String list[] = null;
	    AssetManager assetManager = context.getResources().getAssets();

	    try {
	        // If listing fails the method returns silently and nothing is copied.
	        list = assetManager.list(path);
	    }
	    catch (IOException e) {
	        return;
	    }

	    try {
            // Each entry is opened as a file; nothing recurses into subfolders.
            for (String file: list) {
                InputStream istream = assetManager.open(path + "/" + file);

                // Files land under the app's files directory at the same relative path they have
                // in the assets.
                String localPath = root + "/" + path + "/" + file;

                // recursively create local directory stubs
                File local_file = new File(localPath);
                File dir = local_file.getParentFile();
                if (!dir.exists()) dir.mkdirs();

                // An existing local file is kept unless overwrite is set.
                if (!local_file.exists() || overwrite) {
                    FileOutputStream output = new FileOutputStream(localPath);

                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = istream.read(buffer)) != -1) {
                        output.write(buffer, 0, length);
                    }

                    istream.close();
                    output.flush();
                    output.close();
                }
                else {
                    istream.close();
                }
            }
        }
        catch (IOException e) {
            // Any I/O error ends the whole copy; files already copied stay in place.
            return;
        }
	}

	/*
	 * GUnzip compressed InputStream out to file with name zipFile
	 *
	 * @param dataStream	Where're we unzipping from
	 * @param zipFile	Where're we unzipping to
	 *
	 */
    static final boolean gunzipToFile(InputStream dataStream, String zipFile) {
        byte[] buffer = new byte[1024];

        boolean ok = false;
        // Ensure the destination directory exists
        java.io.File dst = new java.io.File(zipFile);
        File ddir = dst.getParentFile();
        if (!ddir.exists()) ddir.mkdirs();

        // The constructor reads the gzip header, so a stream that is not gzip fails here and
        // the method returns false. Both streams are closed on every path.
        try (GZIPInputStream input = new GZIPInputStream(dataStream);
             BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(zipFile))) {

            while (true) {
                int len = input.read(buffer);
                if (len == -1) break;
                output.write(buffer, 0, len);
            }

            // Closing the gzip stream also closes dataStream.
            input.close();
            output.close();

            // Set only once all data is written and both streams are closed. Any failure returns
            // false and may leave a partial file.
            ok = true;

        } catch (java.io.IOException ex) {
        	ex.printStackTrace();
        } catch (Exception ex) {
        	ex.printStackTrace();
        }

        return ok;
    }

}
