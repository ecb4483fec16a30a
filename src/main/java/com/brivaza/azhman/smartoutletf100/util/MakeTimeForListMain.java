package com.brivaza.azhman.smartoutletf100.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
    the current date and time as the home list shows the last contact
 */

public class MakeTimeForListMain {
    public String start() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(new Date());
    }
}
