/*
 * Reads a whole file from the current Unity activity's APK assets into a byte array, copying it
 * through a 1 KB buffer, and returns null if opening or reading throws.
 */
package com.dradania.util;

import android.content.res.AssetManager;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MJAssetsUtil {
    public static byte[] readBinaryFileFromAssets(String filename) {
        AssetManager assetManager = UnityPlayer.currentActivity.getAssets();
        byte[] buffer = new byte[1024];
        int count = 0;
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        InputStream is = null;
        try {
            is = assetManager.open(filename);
            // read returns -1 at end of stream, which ends the loop.
            while ((count = is.read(buffer)) > 0)
                byteBuffer.write(buffer, 0, count);
            return byteBuffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing here covers both the return inside try and the exception path.
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }
}
