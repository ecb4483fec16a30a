/*
 * Holds one help topic's title text and icon resource id, both fixed at construction and read
 * through getters.
 */
package com.brivaza.azhman.smartoutletf100;

/*
    a help topic: its title and icon
 */

public class DataForHelp {
    private final String name;
    private final int icon;

    public DataForHelp(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
