// Stand-in for the SG aggregation core (third-party, not in this tree): the role data SGGameProxy hands to a
// channel plug-in.
package com.bririrex.game.model;

public class SGRoleParam {
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverId;
    private final String pointId;

    public SGRoleParam(String roleId, String roleName, String roleLevel, String serverId, String pointId) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.pointId = pointId;
    }

    @Override
    public String toString() {
        return "roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", pointId=" + pointId;
    }
}
