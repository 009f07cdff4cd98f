package com.obvanix.sdk.channel.platform.bean;

/**
 * The player's game role, as the game reports it.
 */
public class ChannelGameInfo {
    private final String gameUid;
    private final String roleLevel;

    public ChannelGameInfo(String gameUid, String roleLevel) {
        this.gameUid = gameUid;
        this.roleLevel = roleLevel;
    }

    public String getGameUid() {
        return gameUid;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
