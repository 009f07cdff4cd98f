package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player (the host program, not rebuilt here): it only holds the
 * game's current activity, which UnityPlayerActivity sets when it is created.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
