/*
 * Robolectric tests for PDThirdPluginManager, a singleton that forwards calls to a list of plugin
 * objects. The list holds a plain lebian entry, an analysis plugin "a" and a recording plugin "b".
 * Recording plugins note each call as "name:call" in one shared list, so the assertions show both
 * reach and order. Lifecycle, login and pay calls reach every recording plugin in list order.
 * payHistory and apiAvailable ask only the first entry. Analysis callbacks reach only
 * AnalysisAccessible plugins, ext params are merged across plugins, and with a null list every
 * call logs and does nothing.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import static org.junit.Assert.*;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.lebian;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PDThirdPluginManagerTest {
    /**
     * Shared by every recording plugin so that one list shows the order across them. It is cleared
     * in setUp.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Subclasses lebian so it fits the manager's list, and overrides each dispatched call to
     * record it.
     */
    public static class Rec extends lebian {
        final String name;
        Rec(String name) { this.name = name; }
        void r(String call) { calls.add(name + ":" + call); }
        public void init(Activity a, PlatformConfig c) { r("init"); }
        public void onResume(Activity a) { r("onResume"); }
        public void login(Activity a, boolean auto) { r("login"); }
        public void pay(Activity a, String orderId, GoodsItem g) { r("pay " + orderId); }
        public boolean payHistory(Activity a) { r("payHistory"); return true; }
        public boolean apiAvailable(int api) { r("apiAvailable"); return true; }
        public void doShare(Activity a, String json) { r("doShare " + json); }
        public void uploadImagePath(Activity a) { r("uploadImagePath"); }
        /**
         * Returns a "who" entry plus one entry keyed by its own name. When maps from several
         * plugins are merged, both name keys survive while "who" keeps the last writer's value.
         */
        public HashMap<String, Object> getThirdPluginExtParams(int key) {
            HashMap<String, Object> m = new HashMap<>();
            m.put("who", name);
            m.put(name, key);
            return m;
        }
    }

    /**
     * The only plugin here that implements AnalysisAccessible, so it alone can receive analysis
     * callbacks.
     */
    public static class Analysis extends Rec implements AnalysisAccessible {
        Analysis(String name) { super(name); }
        public void onCallAnysis(int code, Object bak) { r("onCallAnysis " + code + " " + bak); }
    }

    /**
     * The singleton outlives each test, so setUp replaces its list every time.
     */
    private final PDThirdPluginManager manager = PDThirdPluginManager.getInstance();
    private final lebian hotFix = new lebian();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        calls.clear();
        // The order matters: the plain lebian entry first, then "a", then "b".
        manager.setThirdPluginlAccessibleArrayList(
                new ArrayList<>(Arrays.asList(hotFix, new Analysis("a"), new Rec("b"))));
    }

    @Test
    public void dispatchReachesEveryPluginInListOrder() {
        manager.init(activity, null);
        manager.onResume(activity);
        manager.login(activity, false);
        manager.pay(activity, "o1", new GoodsItem());
        assertEquals(Arrays.asList("a:init", "b:init", "a:onResume", "b:onResume", "a:login", "b:login",
                "a:pay o1", "b:pay o1"), calls);
        // Besides the recorded calls, the dispatch leaves "lebian result=0" under the PlatformLog
        // tag.
        assertTrue(logged("lebian result=0"));
    }

    @Test
    public void onlyFirstPluginAnswersAndHotFixIsLebian() {
        // Both calls answer false and no recording plugin is called, so only the first entry, the
        // plain lebian, is asked.
        assertFalse(manager.payHistory(activity));
        assertFalse(manager.apiAvailable(7));
        assertTrue(calls.isEmpty());
        // The hot-fix lookup returns that exact first entry.
        assertSame(hotFix, manager.getHotFixAccessibleformList());
    }

    @Test
    public void callBackReachesOnlyAnalysisPluginsForTypesOneAndTwo() {
        // Types ANALYSIS_TYPE and ANALYSIS_TYPE_ORDERID reach "a" with their code and payload.
        // DEFAULT_TYPE is not forwarded.
        manager.onCallBackThirdPulgin(PDThirdPluginManager.ANALYSIS_TYPE, 1, "x");
        manager.onCallBackThirdPulgin(PDThirdPluginManager.ANALYSIS_TYPE_ORDERID, 2, "y");
        manager.onCallBackThirdPulgin(PDThirdPluginManager.DEFAULT_TYPE, 0, "z");
        assertEquals(Arrays.asList("a:onCallAnysis 1 x", "a:onCallAnysis 2 y"), calls);
    }

    @Test
    public void reflectiveCallsSkipPluginsWithoutTheMethod() {
        // Share and upload reach "a" and "b" in order, and the plain lebian entry records nothing.
        manager.onShare(activity, "{}");
        manager.uploadImagePath(activity);
        assertEquals(Arrays.asList("a:doShare {}", "b:doShare {}", "a:uploadImagePath", "b:uploadImagePath"), calls);
        // "who" is "b" because "b" is merged last, and each name key holds the requested 5.
        HashMap<String, Object> expected = new HashMap<>();
        expected.put("who", "b");
        expected.put("a", 5);
        expected.put("b", 5);
        assertEquals(expected, manager.getThirdPluginExtParams(5));
    }

    @Test
    public void withoutListEveryCallIsALoggedNoOp() {
        // With a null list each call returns a default (false, null or an empty map) and logs the
        // null-list message.
        manager.setThirdPluginlAccessibleArrayList(null);
        manager.init(activity, null);
        manager.onShare(activity, "{}");
        manager.onCallBackThirdPulgin(PDThirdPluginManager.ANALYSIS_TYPE, 1, null);
        assertFalse(manager.payHistory(activity));
        assertNull(manager.getHotFixAccessibleformList());
        assertTrue(manager.getThirdPluginExtParams(5).isEmpty());
        assertTrue(calls.isEmpty());
        assertTrue(logged("mThirdPluginlAccessibleArrayList is null,return"));
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("PlatformLog").stream().anyMatch(l -> msg.equals(l.msg));
    }
}
