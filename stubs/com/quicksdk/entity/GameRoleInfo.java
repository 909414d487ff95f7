// Stand-in for the aggregator SDK's GameRoleInfo: the role the game reports (the game's user level
// is the role level the channel reads).
package com.quicksdk.entity;

public class GameRoleInfo {
    private String serverID, serverName, gameRoleName, gameRoleID, vipLevel, gameRoleLevel, roleCreateTime,
            partyName, partyId, gameRolePower, gameBalance, gameRoleGender, partyRoleId, partyRoleName,
            professionId, profession, friendlist;
    public String getServerID() { return serverID; }
    public void setServerID(String v) { serverID = v; }
    public String getServerName() { return serverName; }
    public void setServerName(String v) { serverName = v; }
    public String getGameRoleName() { return gameRoleName; }
    public void setGameRoleName(String v) { gameRoleName = v; }
    public String getGameRoleID() { return gameRoleID; }
    public void setGameRoleID(String v) { gameRoleID = v; }
    public String getGameRoleLevel() { return gameRoleLevel; }
    public void setGameUserLevel(String v) { gameRoleLevel = v; }
    public void setVipLevel(String v) { vipLevel = v; }
    public void setRoleCreateTime(String v) { roleCreateTime = v; }
    public void setPartyName(String v) { partyName = v; }
    public void setPartyId(String v) { partyId = v; }
    public void setGameRolePower(String v) { gameRolePower = v; }
    public void setGameBalance(String v) { gameBalance = v; }
    public void setGameRoleGender(String v) { gameRoleGender = v; }
    public void setPartyRoleId(String v) { partyRoleId = v; }
    public void setPartyRoleName(String v) { partyRoleName = v; }
    public void setProfessionId(String v) { professionId = v; }
    public void setProfession(String v) { profession = v; }
    public void setFriendlist(String v) { friendlist = v; }
}
