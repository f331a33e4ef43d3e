/*
 * Keeps a per-thread view of the current request's cookies and the response to write to, so code
 * deep inside one request can read and add cookies without passing servlet objects around.
 * initialize copies the request cookies into a name-keyed map and stores the response in the
 * calling thread's CookieManager, and every other method looks that state up through the same
 * ThreadLocal. cleanup must run on the same thread when the request ends, or a reused thread would
 * carry one request's cookies and response into the next.
 */
package com.galdalor.commons.cookie;

import com.galdalor.commons.utils.CookieUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class gives access to a ThreadLocal cookie manager.</br>
 * THis class should be initialized in the doFilter method of the servlet filter</br>
 * and should be cleaned up before terminating the doFilter method.</br>
 * After initialization this class can be used to access the cookies:</br>
 * <code>enumerateRequestCookies()</code> : returns the cookies from the request</br>
 * <code>addCookie()</code> : adds a new cookie to the response</br>
 * The cleanup function disposes any stored information.
 *
 */
public final class ThreadLocalCookieManager {


    /**
     * initialValue gives each thread its own CookieManager on first get, also after cleanup, so
     * the accessors never see a null manager; its map and response stay null until initialize
     * runs.
     */
    private static final ThreadLocal<CookieManager> COOKIE_MANAGER = new ThreadLocal<CookieManager>() {
        @Override
        protected CookieManager initialValue() {
            return new CookieManager();
        }
    };

    private ThreadLocalCookieManager() {
    }

    /**
     * Initializes the ThreadLocal
     *
     * @param httpServletRequest
     */
    public static void initialize(HttpServletRequest httpServletRequest, HttpServletResponse pHttpServletResponse) {
        // Both arguments are checked before the ThreadLocal is touched, so a failed call leaves
        // this thread's earlier state unchanged.
        if (httpServletRequest == null) {
            throw new IllegalArgumentException("HttpServletRequest can not be null");
        }
        if (pHttpServletResponse == null) {
            throw new IllegalArgumentException("HttpServletResponse can not be null");
        }
        CookieManager threadLocalCookieManager = COOKIE_MANAGER.get();
        threadLocalCookieManager.httpServletResponse = pHttpServletResponse;
        Cookie[] cookiesFromRequest = httpServletRequest.getCookies();

        // A fresh map replaces any map from an earlier initialize; getCookies returns null when
        // the request has no cookies, which leaves the map empty.
        threadLocalCookieManager.cookiesMap = new HashMap<String, Cookie>();
        if (cookiesFromRequest != null) {
            for (Cookie cookie : cookiesFromRequest) {
                // Cookies are keyed by name only, so when two request cookies share a name the
                // later one in the array wins.
                threadLocalCookieManager.cookiesMap.put(cookie.getName(), cookie);
            }
        }

    }

    /**
     * Clean up! Removes the ThreadLocal instance
     */
    public static void cleanup() {
        // A later call on this thread gets a new, uninitialized manager.
        COOKIE_MANAGER.remove();
    }

    /**
     * This method is used to enumerate the cookies from the request
     *
     * @return
     */
    public static Enumeration<Cookie> enumerateRequestCookies() {
        CookieManager threadLocalCookieManager = COOKIE_MANAGER.get();
        // Covers both a thread that was never initialized (null map) and a request without
        // cookies.
        if (threadLocalCookieManager.cookiesMap == null || threadLocalCookieManager.cookiesMap.isEmpty()) {
            return new EmptyListCookieEnumeration();
        }
        Collection<Cookie> cookies = threadLocalCookieManager.cookiesMap.values();
        return Collections.enumeration(cookies);
    }

    /**
     * This method is used to get a specific cookie from the request
     *
     * @param cookieName
     * @return
     */
    public static Cookie getRequestCookie(String cookieName) {
        CookieManager cookieManager = COOKIE_MANAGER.get();
        // Returns null for an uninitialized thread and for an absent name.
        return cookieManager.cookiesMap == null ? null : cookieManager.cookiesMap.get(cookieName);
    }

    /**
     * This method is used to add a cookie to the response
     *
     * @param name
     * @param value
     * @param maxAge The max life of the cookie IN SECONDS
     */
    public static void addCookie(String name, String value, int maxAge) {

        addCookie(name, value, CookieUtils.DEFAULT_COOKIE_PATH, maxAge);
    }

    /**
     * This method is used to add a cookie to the response
     *
     * @param name
     * @param value
     * @param path
     * @param maxAge The max life of the cookie IN SECONDS
     */
    public static void addCookie(String name, String value, String path, int maxAge) {

        if (name == null) {
            throw new IllegalArgumentException("Name of the cookie should not be null!");
        }
        Cookie cookie = CookieUtils.createCookie(name, value, path, maxAge);
        addCookie(cookie);
    }

    /**
     * This method is used to add a cookie to the response
     *
     * @param cookie
     */
    public static void addCookie(Cookie cookie) {
        if (cookie == null) {
            throw new IllegalArgumentException("Cookie can not be null");
        }
        CookieManager threadLocalCookieManager = COOKIE_MANAGER.get();
        // Without initialize on this thread the response is null and the cookie is dropped without
        // an error.
        if (threadLocalCookieManager.httpServletResponse != null) {
            threadLocalCookieManager.httpServletResponse.addCookie(cookie);
        }
    }

    private static class CookieManager {
        /**
         * This is the list of cookies from the request
         */
        Map<String, Cookie> cookiesMap = null;
        /**
         * We will use this response object to add cookies to the response
         */
        HttpServletResponse httpServletResponse;
    }

    /**
     * Helper class to return an empty cookie enumeration
     *
     */
    private static class EmptyListCookieEnumeration implements Enumeration<Cookie> {

        /**
         * Always reports no elements, so callers looping on hasMoreElements never reach
         * nextElement.
         */
        @Override
        public boolean hasMoreElements() {
            return false;
        }

        @Override
        public Cookie nextElement() {
            return null;
        }
    }

}
