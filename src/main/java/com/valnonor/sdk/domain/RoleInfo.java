/*
 * Immutable snapshot of a reported role: setRoleDate builds one, stores it in
 * ValnonorSDKAppService.roleInfo and sends it through GetDataImpl.setRole; a new report replaces
 * the whole object.
 */
package com.valnonor.sdk.domain;

/**
 * The role the game last reported.
 */
public class RoleInfo {
    private final String id;
    private final String name;
    private final String level;
    private final String serverId;
    private final String serverName;

    public RoleInfo(String id, String name, String level, String serverId, String serverName) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getLevel() { return level; }

    public String getServerId() { return serverId; }

    public String getServerName() { return serverName; }
}
