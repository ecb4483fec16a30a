package com.brivaza.azhman.smartoutletf100;

/*
    a user that the admin added to a device
 */

public class DataUser {
    private final String name;
    private final String phone;

    public DataUser(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
