package com.fenlaren.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date text of a millisecond time. */
public class DateUtils {

    private DateUtils() {
    }

    /** ms time as yyyy-MM-dd; "" for null. */
    public static String long2String(Long millis) {
        if (millis == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
