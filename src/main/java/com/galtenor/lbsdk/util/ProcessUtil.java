/*
 * Gives process identity and runtime hints. getProcessName returns the first argument from
 * /proc/<pid>/cmdline. isVirtualEnvironment combines two system properties with a class-loading
 * probe to decide a single flag.
 */
package com.galtenor.lbsdk.util;

import java.io.FileInputStream;
import java.io.IOException;

public class ProcessUtil {

    private static final String TAG = ProcessUtil.class.getSimpleName();

    public static final String getProcessName(int pid) {
        return readCmdline(pid);
    }

    public static boolean isVirtualEnvironment() {
        String vmVersion = System.getProperty("lb.vm.version");
        // An absent property gives -1. A non-numeric value makes parseInt throw
        // NumberFormatException, which is not caught here.
        int vmVersionCode = vmVersion != null ? Integer.parseInt(vmVersion) : -1;
        String launchMode = getLaunchMode();
        // A missing launch mode counts the same as "HU".
        boolean isSpecialLaunchMode = "HU".equals(launchMode) || launchMode == null;
        boolean isVirtualEnv = false;
        // With a positive version the result is just the launch-mode test; otherwise it depends
        // only on whether the ApplicationProxy class can be loaded.
        if (vmVersionCode > 0) {
            isVirtualEnv = isSpecialLaunchMode;
        } else {
            try {
                String appProxy = "com.galtenor.kxqp.platform.gameplugin.ApplicationProxy";
                Class clz = Class.forName(appProxy);
                // Class.forName throws instead of returning null when the class is absent, so the
                // empty catch is what yields false.
                if (clz != null) {
                    isVirtualEnv = true;
                }
            } catch (Exception e) {
            }
        }
        return isVirtualEnv;
    }

    public static String getLaunchMode() {
        return System.getProperty("lb.vm.launchMode");
    }

    private static String readCmdline(int pid) {
        String name = null;
        FileInputStream input = null;
        try {
            String path = "/proc/" + pid + "/cmdline";
            input = new FileInputStream(path);
            byte[] buffer = new byte[256];
            int i = 0;
            while (true) {
                int j = input.read();
                // Stops at end of stream (-1) or at the first NUL byte, which separates arguments
                // in cmdline. Only the first argument is kept, cut off at 256 bytes.
                if ((j <= 0) || (i >= buffer.length)) {
                    break;
                }
                buffer[i] = (byte) j;
                i++;
            }
            // An empty cmdline yields null rather than an empty string.
            if (i > 0) {
                name = new String(buffer, 0, i, "UTF-8");
            }
            return name;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }
}
