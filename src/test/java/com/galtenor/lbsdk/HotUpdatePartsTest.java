/*
 * Tests hot-update helpers under Robolectric: TrayLog's tag and debug gate, ProcessUtil's process
 * name and virtual-environment checks, ZipDigestUtil's digest of a zip, and
 * GlobalSettingsInitializer's init followed by start, including the retry after a failed init.
 */
package com.galtenor.lbsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.galtenor.lbsdk.log.TrayLog;
import com.galtenor.lbsdk.settings.GlobalSettingsInitializer;
import com.galtenor.lbsdk.util.ProcessUtil;
import com.galtenor.lbsdk.util.ZipDigestUtil;
import com.galtenor.open.GlobalSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HotUpdatePartsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // GlobalSettings keeps its options in a static field, so without this reset they would
        // carry over from one test into the next.
        GlobalSettings.init(Collections.emptyMap());
    }

    @Test
    public void trayLogWritesUnderTrayAndDebugOnlyWhenEnabled() {
        // TrayLog lines are expected under the tag "Tray", and a null message is expected to be
        // logged as an empty one.
        TrayLog.logInfo("hello");
        TrayLog.logWarn(null);
        // Debug output stays off until the lbsdk tag is loggable, so "hidden" must not appear.
        TrayLog.logDebug("hidden");
        // This makes Log.isLoggable("lbsdk", DEBUG) true, which is what LogUtil.isDebugEnabled
        // reads.
        ShadowLog.setLoggable("lbsdk", Log.DEBUG);
        TrayLog.logDebug(null);

        StringBuilder seen = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tray")) {
            seen.append(item.type).append('[').append(item.msg).append(']');
        }
        // Log.INFO, WARN and DEBUG are the ints 4, 5 and 3, so the expected string is
        // "4[hello]5[]3[]".
        assertEquals(Log.INFO + "[hello]" + Log.WARN + "[]" + Log.DEBUG + "[]", seen.toString());
    }

    @Test
    public void processNameIsTheFirstCmdlineArgument() throws Exception {
        // /proc/self/cmdline holds the process's arguments separated by NUL bytes, and the first
        // argument is the process name.
        byte[] cmdline = Files.readAllBytes(Paths.get("/proc/self/cmdline"));
        int end = 0;
        // Stops at the first NUL or at 256 bytes, whichever comes first, so the assertion requires
        // ProcessUtil to cut the name the same way.
        while (end < cmdline.length && end < 256 && cmdline[end] != 0) {
            end++;
        }
        String expected = new String(cmdline, 0, end, StandardCharsets.UTF_8);

        assertEquals(expected, ProcessUtil.getProcessName((int) ProcessHandle.current().pid()));
        // No Linux pid reaches Integer.MAX_VALUE, so a null name is expected for it.
        assertNull(ProcessUtil.getProcessName(Integer.MAX_VALUE));
    }

    @Test
    public void virtualEnvironmentByVersionAndLaunchMode() {
        try {
            // Version 2 alone, with no launch mode set, is expected to count as virtual.
            System.setProperty("lb.vm.version", "2");
            assertTrue(ProcessUtil.isVirtualEnvironment());
            System.setProperty("lb.vm.launchMode", "HU");
            assertEquals("HU", ProcessUtil.getLaunchMode());
            assertTrue(ProcessUtil.isVirtualEnvironment());
            // Launch mode "VA" is expected to turn the check off, where "HU" kept it on.
            System.setProperty("lb.vm.launchMode", "VA");
            assertFalse(ProcessUtil.isVirtualEnvironment());
            // Version 0 with "HU" is expected to be false; the assertion's message names
            // ApplicationProxy as what is lacking.
            System.setProperty("lb.vm.version", "0");
            System.setProperty("lb.vm.launchMode", "HU");
            assertFalse("without ApplicationProxy", ProcessUtil.isVirtualEnvironment());
        } finally {
            // Clearing both properties in finally means a failed assertion can't leave them set
            // for later tests, and the last assertion checks that nothing is virtual afterward.
            System.clearProperty("lb.vm.version");
            System.clearProperty("lb.vm.launchMode");
        }
        assertFalse(ProcessUtil.isVirtualEnvironment());
    }

    @Test
    public void zipDigestIsSha1OfTheCentralDirectoryOnly() throws Exception {
        // Runs once without and once with a zip comment. The comment follows the end record, so
        // the reference code has to search for that record instead of reading it from the last 22
        // bytes.
        for (String comment : new String[]{null, "a trailing comment"}) {
            File zip = tmp.newFile();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("a.txt"));
                out.write("first".getBytes(StandardCharsets.UTF_8));
                out.putNextEntry(new ZipEntry("dir/b.bin"));
                out.write(new byte[5000]);
                out.setComment(comment);
            }
            // Compares the result with a SHA-1 computed here straight from the file's bytes.
            assertEquals(centralDirectorySha1(Files.readAllBytes(zip.toPath())), ZipDigestUtil.computeSha1Hex(zip));
        }
        File notZip = tmp.newFile();
        Files.write(notZip.toPath(), new byte[100]);
        // Neither 100 zero bytes nor an empty file is a zip, and both are expected to give ""
        // rather than an exception.
        assertEquals("", ZipDigestUtil.computeSha1Hex(notZip));
        assertEquals("", ZipDigestUtil.computeSha1Hex(tmp.newFile()));
    }

    /**
     * Finds the end-of-central-directory record, reads the central directory's size and offset
     * from it, and hashes only those bytes into uppercase hex.
     */
    private static String centralDirectorySha1(byte[] zip) throws Exception {
        ByteBuffer buf = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // 22 is the end record's length with an empty comment, so the search starts at the latest
        // place the record can begin and walks back over any comment.
        int eocd = zip.length - 22;
        // 0x06054b50 is the ZIP end-of-central-directory signature, read here as a little-endian
        // int.
        while (buf.getInt(eocd) != 0x06054b50) {
            eocd--;
        }
        // Offsets 12 and 16 in the end record hold the central directory's size and its start
        // offset, each a 4-byte little-endian value.
        int size = buf.getInt(eocd + 12);
        int offset = buf.getInt(eocd + 16);
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(zip, offset, size);
        StringBuilder hex = new StringBuilder();
        for (byte b : sha1.digest()) {
            // %02X gives two uppercase hex digits per byte, so SHA-1's 20 bytes become 40
            // characters; a byte of -1 formats as FF.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    @Test
    public void globalSettingsGetTheOptionsOnceStarted() {
        Map<String, String> options = new HashMap<>();
        options.put("region", "tw");
        GlobalSettingsInitializer initializer = new GlobalSettingsInitializer();
        initializer.init(RuntimeEnvironment.getApplication(), options);
        initializer.start();

        assertEquals(options, GlobalSettings.getOptions());
        // No "reinit" line under the BaseInitializer tag shows that start did not need a retry.
        assertTrue(ShadowLog.getLogsForTag("BaseInitializer").stream().noneMatch(i -> i.msg.contains("reinit")));
    }

    @Test
    public void startRetriesWhenGlobalSettingsCouldNotBeInitialised() {
        Context app = RuntimeEnvironment.getApplication();
        // Refuses GlobalSettings on the first request only and delegates every other load to the
        // app's class loader, so the first init fails and a retry can succeed.
        ClassLoader failsOnce = new ClassLoader(app.getClassLoader()) {
            private boolean failed;

            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.equals(GlobalSettings.class.getName()) && !failed) {
                    failed = true;
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        };
        // Hands the failing loader to any code that asks the context for its class loader, as
        // BaseUtil.getClassLoader does.
        Context context = new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return failsOnce;
            }
        };
        GlobalSettingsInitializer initializer = new GlobalSettingsInitializer();
        initializer.init(context, Collections.singletonMap("region", "kr"));
        // init must not throw, and the options must still be the empty map that setUp left.
        assertTrue(GlobalSettings.getOptions().isEmpty());

        // start is expected to run the init again, which now loads GlobalSettings and stores
        // region=kr.
        initializer.start();
        assertEquals(Collections.singletonMap("region", "kr"), GlobalSettings.getOptions());
    }
}
