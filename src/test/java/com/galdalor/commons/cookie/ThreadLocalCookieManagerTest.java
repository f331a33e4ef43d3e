/*
 * Checks the thread-bound cookie access that ThreadLocalCookieManager gives once initialize binds
 * a request and response to the current thread. Reads come from the request's cookies and writes
 * go to the response. After cleanup, reads yield nothing and writes are dropped instead of
 * failing. The AfterEach hook clears the binding, so a test that fails midway leaves nothing
 * behind for the next test on the same thread.
 */
package com.galdalor.commons.cookie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class ThreadLocalCookieManagerTest {

    private final MockHttpServletRequest request = new MockHttpServletRequest();
    private final MockHttpServletResponse response = new MockHttpServletResponse();

    @AfterEach
    void cleanup() {
        ThreadLocalCookieManager.cleanup();
    }

    @Test
    void readsRequestCookiesAndWritesToTheResponseUntilCleanup() {
        // Two cookies share the name "a", so the assertions below expect the later one to win:
        // getRequestCookie returns "later" and the enumeration holds two entries, not three.
        request.setCookies(new Cookie("a", "first"), new Cookie("b", "x"), new Cookie("a", "later"));
        ThreadLocalCookieManager.initialize(request, response);

        assertEquals("later", ThreadLocalCookieManager.getRequestCookie("a").getValue());
        assertEquals(2, Collections.list(ThreadLocalCookieManager.enumerateRequestCookies()).size());

        // The forms without a path are expected to write "/" as the path, while the four-argument
        // form keeps the given path and max age.
        ThreadLocalCookieManager.addCookie("one", "1", 60);
        ThreadLocalCookieManager.addCookie("two", "2", "/app", 120);
        ThreadLocalCookieManager.addCookie(new Cookie("three", "3"));
        assertEquals("/", response.getCookie("one").getPath());
        assertEquals(60, response.getCookie("one").getMaxAge());
        assertEquals("/app", response.getCookie("two").getPath());
        assertEquals("3", response.getCookie("three").getValue());

        // After cleanup no call is expected to throw: the lookup gives null, the enumeration is
        // empty rather than null, and the cookie "dropped" never reaches the response.
        ThreadLocalCookieManager.cleanup();
        assertNull(ThreadLocalCookieManager.getRequestCookie("a"));
        final Enumeration<Cookie> none = ThreadLocalCookieManager.enumerateRequestCookies();
        assertFalse(none.hasMoreElements());
        ThreadLocalCookieManager.addCookie("dropped", "x", 60);
        assertNull(response.getCookie("dropped"));
    }

    @Test
    void rejectsNullArguments() {
        // A null request, response, cookie or cookie name is refused up front with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ThreadLocalCookieManager.initialize(null, response));
        assertThrows(IllegalArgumentException.class, () -> ThreadLocalCookieManager.initialize(request, null));
        assertThrows(IllegalArgumentException.class, () -> ThreadLocalCookieManager.addCookie(null));
        assertThrows(IllegalArgumentException.class, () -> ThreadLocalCookieManager.addCookie(null, "v", 60));
    }
}
