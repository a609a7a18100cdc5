/*
 * Parses data.roles once in the constructor into one Role per entry. A missing array gives an
 * empty list, and entries that are not JSON objects are skipped.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** data.roles: [{serverId, roleId, roleName, roleLevel, vipLevel}, ...] */
public class ResponseRoleListData extends ResponseBaseData {
    private final List<Role> roleList = new ArrayList<Role>();

    public ResponseRoleListData(String response) {
        super(response);
        JSONArray roles = data.optJSONArray("roles");
        for (int i = 0; roles != null && i < roles.length(); i++) {
            JSONObject r = roles.optJSONObject(i);
            if (r != null) {
                roleList.add(new Role(r));
            }
        }
    }

    /**
     * The same list is returned on every call, so a change made by one caller is seen by later
     * callers.
     */
    public List<Role> getRoleList() {
        return roleList;
    }

    public static class Role {
        public final String serverId, roleId, roleName, roleLevel, vipLevel;

        Role(JSONObject r) {
            serverId = r.optString("serverId");
            roleId = r.optString("roleId");
            roleName = r.optString("roleName");
            roleLevel = r.optString("roleLevel");
            // Every field is read with optString, so a numeric level of 12 becomes "12" and an
            // absent field becomes "".
            vipLevel = r.optString("vipLevel");
        }
    }
}
