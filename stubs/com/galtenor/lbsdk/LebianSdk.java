package com.galtenor.lbsdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the hot-update SDK's download engine and update server, which can't be had here.
 * There is no update server, so queryUpdate always answers NO_UPDATE. The "server" that resources
 * come from is the app's own assets folder lebian/: getTotalSize is the bytes of those files,
 * downloadFullRes and singleFileDownload copy them into lebian/ under the app's files dir while
 * the download is open, and getCurrentDlSize is the bytes copied so far.
 */
public class LebianSdk {
    private static final String TAG = "LebianSdk";
    private static final String RES_DIR = "lebian";

    public static final int NO_UPDATE = 0;
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = -1;
    public static final int DOWNLOAD_CLOSED = 0;
    public static final int DOWNLOAD_OPEN = 1;

    private static int downloadStatus = DOWNLOAD_OPEN;
    private static boolean resExtracting;

    public static void queryUpdate(Context context, IQueryUpdateCallback callback, String extra) {
        callback.onUpdateResult(NO_UPDATE);
    }

    public static long getTotalSize(Context context, boolean compress) {
        long total = 0;
        for (String name : listServed(context)) {
            try (InputStream in = context.getAssets().open(RES_DIR + "/" + name)) {
                total += copy(in, null);
            } catch (IOException e) {
                Log.e(TAG, "size of " + name, e);
            }
        }
        return total;
    }

    public static long getCurrentDlSize(Context context) {
        long total = 0;
        File[] files = downloadDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                total += file.length();
            }
        }
        return total;
    }

    public static void downloadFullRes(Context context, boolean requestAll) {
        for (String name : listServed(context)) {
            download(context, name);
        }
    }

    public static int singleFileDownload(Context context, String fileName, ISingleCallback callback) {
        int result = download(context, fileName);
        callback.onDownloadFinish(fileName, result);
        return result;
    }

    public static void openDownload(Context context) {
        downloadStatus = DOWNLOAD_OPEN;
    }

    public static void closeDownload(Context context) {
        downloadStatus = DOWNLOAD_CLOSED;
    }

    public static int getDownloadStatus() {
        return downloadStatus;
    }

    public static void setResExtracting(Context context, boolean flag) {
        resExtracting = flag;
    }

    public static boolean isResExtracting() {
        return resExtracting;
    }

    private static String[] listServed(Context context) {
        try {
            return context.getAssets().list(RES_DIR);
        } catch (IOException e) {
            return new String[0];
        }
    }

    private static File downloadDir(Context context) {
        return new File(context.getFilesDir(), RES_DIR);
    }

    private static int download(Context context, String name) {
        if (downloadStatus != DOWNLOAD_OPEN) {
            return RESULT_FAILED;
        }
        File dir = downloadDir(context);
        dir.mkdirs();
        try (InputStream in = context.getAssets().open(RES_DIR + "/" + name);
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            copy(in, out);
            return RESULT_OK;
        } catch (IOException e) {
            Log.e(TAG, "download of " + name, e);
            return RESULT_FAILED;
        }
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long count = 0;
        int n;
        while ((n = in.read(buffer)) > 0) {
            if (out != null) {
                out.write(buffer, 0, n);
            }
            count += n;
        }
        return count;
    }
}
