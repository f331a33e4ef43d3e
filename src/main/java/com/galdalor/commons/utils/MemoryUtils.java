/*
 * Reports JVM memory figures from Runtime as readable strings in decimal units, plus the processor
 * count.
 */
package com.galdalor.commons.utils;

import java.util.Formatter;
import java.util.Locale;

public final class MemoryUtils {

    private MemoryUtils() {
        // intentionally left empty
    }

    public static String getMaxMemory() {
        return format(Runtime.getRuntime().maxMemory(), true);
    }

    public static String getFreeMemory() {
        return format(Runtime.getRuntime().freeMemory(), true);
    }

    public static int getAvailableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getTotalMemory() {
        return format(Runtime.getRuntime().totalMemory(), true);
    }

    protected static String format(final long bytes, final boolean si) {
        final int unit = si ? 1000 : 1024;
        // Values below one unit print as plain bytes, which also keeps exp at least 1 for the
        // prefix lookup.
        if (bytes < unit) {
            return bytes + " B";
        }
        // 1,500,000 bytes with si gives a log ratio near 2.06, so exp 2, prefix "M" and "1.5 MB";
        // 2048 bytes without si gives "2.0 KiB".
        final int exp = (int) (Math.log(bytes) / Math.log(unit));
        final String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the default locale.
        try (final Formatter formatter = new Formatter(Locale.ENGLISH)) {
            return formatter.format("%.1f %sB", bytes / Math.pow(unit, exp), pre).toString();
        }
    }
}
