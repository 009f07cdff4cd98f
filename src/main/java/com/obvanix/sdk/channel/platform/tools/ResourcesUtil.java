/*
 * Forwards string-id lookups to the PDUtils ResourcesUtil, which needs initResourcesUtil first.
 */
package com.obvanix.sdk.channel.platform.tools;

public class ResourcesUtil {

    public static int getString(String name) {
        return com.obvanix.utils.PDUtils.ResourcesUtil.getString(name);
    }
}
