/*
 * Extends the base initializer: after the base setup in onInit, a GlobalSettings class is loaded
 * by name through ReflectiveCaller and its init method is called with the same options map. If
 * that call has not completed by the time start runs, start asks the base class to reinit.
 */
package com.galtenor.lbsdk.settings;

import com.galtenor.lbsdk.base.BaseUtil;
import com.galtenor.lbsdk.init.BaseInitializer;
import com.galtenor.lbsdk.reflect.ReflectiveCaller;

import java.util.Map;

public class GlobalSettingsInitializer extends BaseInitializer {

    private boolean initialized;

    private void initGlobalSettings(Map<String, String> options) {
        ReflectiveCaller caller = new ReflectiveCaller("com.galtenor.open.GlobalSettings", BaseUtil.getClassLoader(getContext()));
        caller.invoke("init", new Class[] { Map.class }, options);
        // Set only after invoke returns without throwing, so a failed call leaves the flag false
        // and start will trigger reinit.
        initialized = true;
    }

    @Override
    protected void onInit(Map<String, String> options) {
        // 初始化base类实例
        super.onInit(options);

        initGlobalSettings(options);
    }

    @Override
    public void start() {
        super.start();

        if (!initialized) {
            // 尝试重新初始化lb
            reinit();
        }
    }
}
