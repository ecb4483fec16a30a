package com.brivaza.azhman.smartoutletf100;

/*
    a user of a device and its permission: "*" has it, "!" has not
 */

public class DataPermission {
    private final String name;
    private final String permission;

    public DataPermission(String name, String permission) {
        this.name = name;
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }
}
