/*
 * Pins three CookieUtils rules. addCookie without explicit settings writes a cookie living 86400
 * seconds at path "/". getCookieValue picks the first cookie of a name. CookieConfigHolder decides
 * httpOnly per cookie name.
 */
package com.galdalor.commons.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class CookieUtilsTest {

    @Test
    void addCookieWritesDefaultMaxAgeAndRootPath() {
        final MockHttpServletResponse response = new MockHttpServletResponse();
        CookieUtils.addCookie(response, "name", "value");

        final Cookie cookie = response.getCookie("name");
        assertEquals("value", cookie.getValue());
        assertEquals(86400, cookie.getMaxAge());
        assertEquals("/", cookie.getPath());
    }

    @Test
    void getCookieValueReturnsFirstMatchOrNull() {
        final MockHttpServletRequest request = new MockHttpServletRequest();
        assertNull(CookieUtils.getCookieValue(request, "a"));

        // Here the first "a" wins, unlike ThreadLocalCookieManager, which keeps the later of two
        // same-named cookies; with no cookies at all the lookup returns null rather than failing.
        request.setCookies(new Cookie("a", "first"), new Cookie("b", "x"), new Cookie("a", "second"));
        assertEquals("first", CookieUtils.getCookieValue(request, "a"));
        assertNull(CookieUtils.getCookieValue(request, "c"));
    }

    @Test
    void httpOnlyIsOffForExcludedNamesAndWhenSwitchedOff() {
        // The name set exempts "BBXSRF" while JSESSIONID stays httpOnly; with the second
        // constructor argument false, even JSESSIONID is not httpOnly, and a null set is accepted.
        final CookieConfigHolder on = new CookieConfigHolder(true, true, Collections.singleton("BBXSRF"));
        assertFalse(on.isHttpOnly("BBXSRF"));
        assertTrue(on.isHttpOnly("JSESSIONID"));
        assertFalse(new CookieConfigHolder(true, false, null).isHttpOnly("JSESSIONID"));
    }
}
