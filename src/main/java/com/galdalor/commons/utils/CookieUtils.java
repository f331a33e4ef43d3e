/*
 * Builds cookies with a given max age and path, writes them straight to a response, and reads one
 * cookie's value from a request; the shorter addCookie forms fill in the default max age and the
 * root path.
 */
package com.galdalor.commons.utils;

import com.galdalor.portal.commons.api.logging.LoggerFactory;
import com.galdalor.portal.commons.api.logging.StrictLogger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is a class containing a collection of utilities methods to manipulate cookies.
 *
 */
public class CookieUtils {

    private static final StrictLogger LOGGER = LoggerFactory.CM.logger(CookieUtils.class);

    /**
     * This constant holds the cookie name which will be used to redirect the user
     * to the portal URL in case of a multi portal request.
     */
    public static final String REDIRECT_PORTAL = "redirectPortal";

    /**
     * We store the current Portal URL in this cookie
     */
    public static final String REDIRECT_URL = "redirectUrl";

    /**
     * The name of the cookie that has the backbase XSRF token value
     */
    public static final String BACKBASE_CSRF_COOKIE_NAME = "BBXSRF";

    /**
     * The duration of a cookie
     */
    public static final int DEFAULT_COOKIE_MAX_AGE = 86400;

    /**
     * Default cookie path
     */
    public static final String DEFAULT_COOKIE_PATH = "/";
    /**
     * Use this method
     *
     * @param pResponse
     * @param pCookieName
     * @param pCookieValue
     */
    public static void addCookie(HttpServletResponse pResponse, String pCookieName, String pCookieValue) {
        // Cookie.setMaxAge takes seconds, so the default of 86400 keeps the cookie for 24 hours.
        addCookie(pResponse, pCookieName, pCookieValue, DEFAULT_COOKIE_MAX_AGE);
    }

    /**
     * Use this method
     *
     * @param pResponse
     * @param pCookieName
     * @param pCookieValue
     * @param pMaxAge
     */
    public static void addCookie(HttpServletResponse pResponse, String pCookieName, String pCookieValue, int pMaxAge) {
        Cookie cookie = createCookie(pCookieName, pCookieValue, DEFAULT_COOKIE_PATH, pMaxAge);
        pResponse.addCookie(cookie);
    }

    /**
     * Use this method
     *
     * @param pCookieName
     * @param pCookieValue
     * @param pPath
     * @param pMaxAge
     * @return
     */
    public static Cookie createCookie(String pCookieName, String pCookieValue, String pPath, int pMaxAge) {
        Cookie cookie = new Cookie(pCookieName, pCookieValue);
        // Under the servlet Cookie contract a negative max age keeps the cookie only until the
        // browser closes, and zero asks the browser to delete it.
        cookie.setMaxAge(pMaxAge);
        // The path limits which request URLs the browser sends the cookie back with; "/" covers
        // the whole host.
        cookie.setPath(pPath);
        return cookie;
    }

    /**
     * This method is used to get a cookie from the request and returns the value of the cookie
     *
     * @param pRequest
     * @param pCookieName
     * @return
     */
    public static String getCookieValue(HttpServletRequest pRequest, String pCookieName) {

        Cookie[] cookies = pRequest.getCookies();
        // A request without cookies yields null from getCookies and a null name could never match,
        // so both cases fall through to return null.
        if (cookies != null && pCookieName != null) {
            for (Cookie cookie : cookies) {
                // Names are compared exactly and case-sensitively, and the first matching cookie
                // wins, so later duplicates are ignored.
                if (cookie.getName().equals(pCookieName)) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }
}
