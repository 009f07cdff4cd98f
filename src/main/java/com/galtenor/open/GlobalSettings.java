/*
 * Holds the SDK's options in one static map, which is empty until init is called.
 */
package com.galtenor.open;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's global options, handed in once by GlobalSettingsInitializer.
 */
public class GlobalSettings {

    private static Map<String, String> options = Collections.emptyMap();

    public static void init(Map<String, String> newOptions) {
        // init copies the map, so later changes to the caller's map don't show, and getOptions
        // returns a read-only view of the copy.
        options = Collections.unmodifiableMap(new HashMap<>(newOptions));
    }

    public static Map<String, String> getOptions() {
        return options;
    }
}
