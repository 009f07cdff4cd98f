package com.obvanix.utils.config;

/**
 * The paying user, held by PDAppInfoUtils.
 */
public class PDPayUserInfo {
}
