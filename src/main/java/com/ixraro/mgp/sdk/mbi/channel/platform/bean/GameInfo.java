/*
 * A plain mutable holder for the game's login, role and server data. The string fields start as ""
 * so an unset value prints empty, except accountId, which starts as null and prints as null.
 * Several fields, the two tokens among them, can only be written from outside.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.bean;

/**
 * The channel platform's copy of the game's information, filled by PlatformChannel.setGameInfo.
 * Nothing sets accountId: it stays null, so create-order falls back to the game uid.
 */
public class GameInfo
{
    private String token = "";
    private String token2 = "";
    private String channelOid = "";
    private String gameUid = "";
    private String accountId;
    private String roleName = "";
    private String roleId = "";
    private String roleLevel = "";
    private long roleCreateTime;
    private String serverId = "";
    private String serverName = "";
    private String gameName = "";
    private String partyName = "";
    /**
     * balance and vipLevel default to 0 until set.
     */
    private int balance;
    private int vipLevel;

    public GameInfo()
    {
    }

    public void setToken(String token)
    {
        // Each setter stores its argument as given, so passing null replaces the "" default and
        // toString then shows null for that field.
        this.token = token;
    }

    public void setToken2(String token2)
    {
        this.token2 = token2;
    }

    public void setChannelOid(String channelOid)
    {
        this.channelOid = channelOid;
    }

    public String getGameUid()
    {
        // Stays "" until setGameUid is called.
        return gameUid;
    }

    public void setGameUid(String gameUid)
    {
        this.gameUid = gameUid;
    }

    public String getAccountId()
    {
        return accountId;
    }

    public String getRoleName()
    {
        return roleName;
    }

    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }

    public String getRoleId()
    {
        return roleId;
    }

    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }

    public String getRoleLevel()
    {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel)
    {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreateTime(long roleCreateTime)
    {
        // Stored as given; no unit or range is checked here.
        this.roleCreateTime = roleCreateTime;
    }

    public String getServerId()
    {
        return serverId;
    }

    public void setServerId(String serverId)
    {
        this.serverId = serverId;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public void setGameName(String gameName)
    {
        this.gameName = gameName;
    }

    public void setPartyName(String partyName)
    {
        this.partyName = partyName;
    }

    public void setBalance(int balance)
    {
        this.balance = balance;
    }

    public void setVipLevel(int vipLevel)
    {
        this.vipLevel = vipLevel;
    }

    /**
     * Quotes the string fields, e.g. roleName='Hero', and prints roleCreateTime, balance and
     * vipLevel as bare numbers.
     */
    @Override
    public String toString()
    {
        // token and token2 stay out of the log.
        return "GameInfo{" +
                "channelOid='" + channelOid + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", accountId='" + accountId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", gameName='" + gameName + '\'' +
                ", partyName='" + partyName + '\'' +
                ", balance=" + balance +
                ", vipLevel=" + vipLevel +
                '}';
    }
}
