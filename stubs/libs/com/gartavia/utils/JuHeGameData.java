package com.gartavia.utils;

// Stand-in for the JuHe role data the game submits.
public class JuHeGameData {
    private String mRoleId;
    private String mRoleName;
    private String mRoleLevel;
    private String mServerId;
    private String mServerName;
    private String mRoleCreateTime;

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        mRoleLevel = roleLevel;
    }

    public String getServerId() {
        return mServerId;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public String getRoleCreateTime() {
        return mRoleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        mRoleCreateTime = roleCreateTime;
    }
}
