package okio.internal;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class o {
    private static final int a;

    static {
        a = -1;
    }

    // Month is 1-based; the milliseconds field is cleared before the date is set.
    public static final long a(int year, int month, int day, int hour, int minute, int second) {
        // Uses the default time zone, and clearing milliseconds keeps the current instant's
        // milliseconds out of the returned epoch value.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.set(Calendar.MILLISECOND, 0);
        gregorianCalendar.set(year, month - 1, day, hour, minute, second);
        return gregorianCalendar.getTime().getTime();
    }

    public static final int b() {
        return a;
    }
}
