package com.brivaza.azhman.smartoutletf100;

/*
    a device in the home list: its name and the time of the last contact
 */

public class Data {
    private final String name;
    private final String time;

    public Data(String name, String time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
