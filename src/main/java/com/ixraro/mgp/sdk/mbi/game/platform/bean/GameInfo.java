/*
 * Process-wide holder of the player's session and role data, mirrored to the channel layer. Each
 * setter that accepts its argument stores it and calls update, which packs every field into a
 * Bundle and passes it to PlatformChannel.setGameInfo through ClassUtils. The channel therefore
 * gets a full snapshot each time rather than the single changed field. String setters ignore null
 * and empty input, the balance and VIP setters ignore zero, and setRoleCreateTime accepts
 * anything. All setters return the instance, so calls can be chained.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.game.platform.tools.ClassUtils;

/**
 * 游戏的信息，此类为单例模式，确保在整个应用中只有一个实例
 */
public class GameInfo {
    /**
     * Created eagerly when the class loads; because the constructor is private, this is the only
     * instance.
     */
    private static GameInfo gameInfo = new GameInfo();
    private String token;
    private String token2;
    private String channelOid;
    private String gameUid;
    private String roleName;
    private String roleId;
    private String roleLevel;
    // 角色的创建时间
    private long roleCreateTime;
    private String serverId;
    private String serverName;
    private String gameName;
    // 公会的名字
    private String partyName;
    // 当前角色的剩余元宝得数量
    private int balance;
    // vip的等级
    private int vipLevel;

    /**
     * Every string starts as an empty string and setters only store non-empty text, so the string
     * getters never return null. The long and int fields start at 0.
     */
    private GameInfo() {
        token = "";
        token2 = "";
        channelOid = "";
        gameUid = "";
        roleName = "";
        roleId = "";
        roleLevel = "";
        serverId = "";
        serverName = "";
        gameName = "";
        partyName = "";
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static GameInfo getGameInfo() {
        return gameInfo;
    }

    public static GameInfo getInstance() {
        return gameInfo;
    }

    /**
     * Reads through the static gameInfo rather than this, but both are the same object. A chain
     * such as setServerId("s1").setRoleId("7") calls this twice and sends two full Bundles, the
     * second carrying both values.
     */
    private void update() {
        Bundle bundle = new Bundle();
        bundle.putString("token", gameInfo.getToken());
        bundle.putString("token2", gameInfo.getToken2());
        bundle.putString("ChannelOid", gameInfo.getChannelOid());
        bundle.putString("GameUid", gameInfo.getGameUid());
        bundle.putString("RoleName", gameInfo.getRoleName());
        bundle.putString("RoleId", gameInfo.getRoleId());
        bundle.putString("RoleLevel", gameInfo.getRoleLevel());
        bundle.putLong("RoleCreateTime", gameInfo.getRoleCreateTime());
        bundle.putString("ServerId", gameInfo.getServerId());
        bundle.putString("ServerName", gameInfo.getServerName());
        bundle.putString("GameName", gameInfo.getGameName());
        bundle.putString("PartyName", gameInfo.getPartyName());
        bundle.putInt("Balance", gameInfo.getBalance());
        bundle.putInt("VipLevel", gameInfo.getVipLevel());
        // The target class is named by a string, so GameInfo imports nothing from the channel
        // package. The trailing Bundle.class gives the parameter type of setGameInfo.
        ClassUtils.invokeStaticMethod("com.ixraro.mgp.sdk.mbi.channel.platform.PlatformChannel",
                "setGameInfo",
                new Object[]{bundle},
                Bundle.class);
    }

    public int getBalance() {
        return balance;
    }

    /**
     * Zero counts as no value. After setBalance(50), setBalance(0) keeps 50 and sends nothing,
     * while a negative number is stored and sent.
     */
    public GameInfo setBalance(int balance) {
        if (balance != 0) {
            this.balance = balance;
            update();
        }
        return this;
    }

    public String getChannelOid() {
        return channelOid;
    }

    /**
     * TextUtils.isEmpty is true for both null and the empty string, so neither replaces the stored
     * value; once set, a field can be changed but never cleared. Every other string setter follows
     * this rule.
     */
    public GameInfo setChannelOid(String channelOid) {
        if (!TextUtils.isEmpty(channelOid)) {
            this.channelOid = channelOid;
            update();
        }
        return this;
    }

    public String getGameName() {
        return gameName;
    }

    public GameInfo setGameName(String gameName) {
        if (!TextUtils.isEmpty(gameName)) {
            this.gameName = gameName;
            update();
        }
        return this;
    }

    public String getGameUid() {
        return gameUid;
    }

    public GameInfo setGameUid(String gameUid) {
        if (!TextUtils.isEmpty(gameUid)) {
            this.gameUid = gameUid;
            update();
        }
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public GameInfo setPartyName(String partyName) {
        if (!TextUtils.isEmpty(partyName)) {
            this.partyName = partyName;
            update();
        }
        return this;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * The one setter with no guard: 0 or a negative time is stored and sent like any other value.
     */
    public GameInfo setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        update();
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public GameInfo setRoleId(String roleId) {
        if (!TextUtils.isEmpty(roleId)) {
            this.roleId = roleId;
            update();
        }
        return this;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public GameInfo setRoleLevel(String roleLevel) {
        if (!TextUtils.isEmpty(roleLevel)) {
            this.roleLevel = roleLevel;
            update();
        }
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public GameInfo setRoleName(String roleName) {
        if (!TextUtils.isEmpty(roleName)) {
            this.roleName = roleName;
            update();
        }
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public GameInfo setServerId(String serverId) {
        if (!TextUtils.isEmpty(serverId)) {
            this.serverId = serverId;
            update();
        }
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public GameInfo setServerName(String serverName) {
        if (!TextUtils.isEmpty(serverName)) {
            this.serverName = serverName;
            update();
        }
        return this;
    }

    public String getToken() {
        return token;
    }

    public GameInfo setToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            this.token = token;
            update();
        }
        return this;
    }

    public String getToken2() {
        return token2;
    }

    public GameInfo setToken2(String token2) {
        if (!TextUtils.isEmpty(token2)) {
            this.token2 = token2;
            update();
        }
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Same zero rule as setBalance, so a VIP level can't be set back to 0 through this method.
     */
    public GameInfo setVipLevel(int vipLevel) {
        if (vipLevel != 0) {
            this.vipLevel = vipLevel;
            update();
        }
        return this;
    }

    @Override
    public String toString() {
        // token, token2, roleName and roleCreateTime are left out of this text.
        return "GameInfo{" +
                "channelOid='" + channelOid + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", gameName='" + gameName + '\'' +
                ", partyName='" + partyName + '\'' +
                ", balance=" + balance +
                ", vipLevel=" + vipLevel +
                '}';
    }
}
