package ads2;

import android.os.SystemClock;
import android.util.Log;

import http.RawHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import logging.ErrorLogger;

/**
 * Downloads one self-promotion image for AutoPublicityAdapter.downloadFile on its own thread:
 * requestLine is "GET <url>", and a valid answer's body is written as targetDir/fileName (the
 * name loadBannerImage and cacheFileExists look for). Valid = the same rule as every request of
 * the app: status line present and free of "30", "40" and "50", and a body.
 */
public final class ImageDownloader extends RawHttpClient implements Runnable {

    public final String requestLine;
    public final String targetDir;
    public final String fileName;
    public volatile boolean waiting;

    public ImageDownloader(String requestLine, String targetDir, String fileName) {
        this.requestLine = requestLine;
        this.targetDir = targetDir;
        this.fileName = fileName;
        this.waiting = false;
    }

    @Override
    public final void onStateChanged(int state) {
        if (state == 5 || state < 0) {
            waiting = false;
        }
    }

    @Override
    public final void run() {
        try {
            waiting = true;
            configure(3500, 35000, requestLine, null);
            // Connect and read limits of the request, plus a margin.
            long limit = System.currentTimeMillis() + 40000L;
            while (waiting && System.currentTimeMillis() < limit) {
                SystemClock.sleep(333L);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG.Net->BasicPetHttp:PetLinkDescFileRed", Log.getStackTraceString(e));
            return;
        }

        try {
            HashMap headers = getResponseHeaders();
            String status = headers == null ? null : (String) headers.get("EstHeader");
            if (status == null || status.indexOf("30") != -1 || status.indexOf("40") != -1
                    || status.indexOf("50") != -1 || responseBody == null) {
                return;
            }

            File dir = new File(targetDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            FileOutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                out.write(responseBody);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG.Net->BasicPetHttp:LinkDescFileRed", Log.getStackTraceString(e));
        }
    }
}
