package com.brivaza.azhman.smartoutletf100.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
    the device clock text sent after "CLOK", in the form SetAdmin sends: yy/MM/dd,HH:mm:ss
 */

public class MakeTime {
    public String set() {
        return new SimpleDateFormat("yy/MM/dd,HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
