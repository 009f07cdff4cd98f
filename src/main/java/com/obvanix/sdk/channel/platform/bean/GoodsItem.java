package com.obvanix.sdk.channel.platform.bean;

/**
 * An item the player pays for, handed on to the channel's pay implementation.
 */
public class GoodsItem {
}
