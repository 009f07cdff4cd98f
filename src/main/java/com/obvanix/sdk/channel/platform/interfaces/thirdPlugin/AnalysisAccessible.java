package com.obvanix.sdk.channel.platform.interfaces.thirdPlugin;

/**
 * A data-analysis plug-in, which PDThirdPluginManager.onCallBackThirdPulgin reaches.
 */
public interface AnalysisAccessible {
    void onCallAnysis(int code, Object bakValue);
}
