/*
 * Immutable holder of the secure and httpOnly flags used when setting cookies, where httpOnly can
 * be switched off for individual cookie names through an exclusion set.
 */
package com.galdalor.commons.utils;

import java.util.Set;

/**
 * Helper class for script for tracking cookie properties
 *
 */
public class CookieConfigHolder {
    /**
     * <code>true</code>, if cookies should be set with secure attributes
     */
    private final boolean secure;
    /**
     * <code>true</code>, if cookies should be set httpOnly attributes
     */
    private final boolean httpOnly;
    /**
     * Set of cookie names which are excluded from httpOnly attribute
     */
    private final Set<String> excludedFromHttpOnly;


    public CookieConfigHolder(final boolean secure,
                              final boolean httpOnly,
                              final Set<String> excludedFromHttpOnly) {
        this.secure = secure;
        this.httpOnly = httpOnly;
        this.excludedFromHttpOnly = excludedFromHttpOnly;
    }

    public boolean isSecure() {
        return secure;
    }

    /**
     * True only when the global flag is on and the name is not excluded: with httpOnly true and
     * the set {"BBXSRF"}, "BBXSRF" gives false and any other name true. Short-circuiting means the
     * set is consulted, and must be non-null, only when httpOnly is true.
     */
    public boolean isHttpOnly(final String cookieName) {
        return httpOnly && !excludedFromHttpOnly.contains(cookieName);
    }

    @Override
    public String toString() {
        return "CookieConfigHolder{" +
                "secure=" + secure +
                ", httpOnly=" + httpOnly +
                ", excludedFromHttpOnly=" + excludedFromHttpOnly +
                '}';
    }
}
