/*
 * Resolves a view id by name through the PDUtils ResourcesUtil.
 */
package com.king.zxing.tools;

import com.obvanix.utils.PDUtils.ResourcesUtil;

public class QrcodeGetResources {

    public static int getId(String name) {
        return ResourcesUtil.getId(name);
    }
}
