/*
 * Parses a reported game event into role fields and writes them back out as JSON. fromEvent is the
 * only way the fields get set, since there are no setters.
 */
package com.welbelix.fusionsdk.entity;

import org.json.JSONObject;

/**
 * 游戏上报的角色信息。dataTypeStr 是上报的事件名, dataType 是其数值(非数字时为0)
 */
public class GameRoleInfo {
    private int dataType;
    private String dataTypeStr;
    private String roleID;
    private String roleName;
    private int roleLevel;
    private int serverID;
    private String serverName;
    private String vipLevel;

    /** eventValue: {"roleId","roleName","roleLevel","serverId","serverName","vipLevel"} */
    public static GameRoleInfo fromEvent(String eventName, String eventValue) throws Exception {
        JSONObject json = new JSONObject(eventValue);
        GameRoleInfo info = new GameRoleInfo();
        info.dataTypeStr = eventName;
        // Only all-digit names become numbers: "3" gives 3 and "enterServer" gives 0. A digit
        // string past Integer.MAX_VALUE, such as "9999999999", throws NumberFormatException, and a
        // null eventName throws as well.
        info.dataType = eventName.matches("\\d+") ? Integer.parseInt(eventName) : 0;
        // Missing keys do not fail: optString yields "" and optInt yields 0, so {"roleId":"r1"}
        // leaves roleLevel and serverID at 0.
        info.roleID = json.optString("roleId");
        info.roleName = json.optString("roleName");
        info.roleLevel = json.optInt("roleLevel");
        info.serverID = json.optInt("serverId");
        info.serverName = json.optString("serverName");
        info.vipLevel = json.optString("vipLevel");
        return info;
    }

    public JSONObject toJson() throws Exception {
        // The event name string is written under "dataType", not the parsed int, so a name like
        // "enterServer" survives the round trip unchanged.
        return new JSONObject().put("dataType", dataTypeStr).put("roleId", roleID).put("roleName", roleName)
                .put("roleLevel", roleLevel).put("serverId", serverID).put("serverName", serverName)
                .put("vipLevel", vipLevel);
    }

    public int getDataType() {
        return dataType;
    }

    public String getDataTypeStr() {
        return dataTypeStr;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getServerID() {
        return serverID;
    }
}
