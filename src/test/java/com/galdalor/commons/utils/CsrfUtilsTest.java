/*
 * Drives CsrfUtils.setupCsrfToken against a MockRestServiceServer bound to the same RestTemplate.
 * Setup first requests the server URL plus "/login/ping.jsp". Every later call through the
 * returned template is then expected to carry the X-BBXSRF value and the session cookie from that
 * answer. The server checks its expectations in the order they were declared, so the ping has to
 * come before the page request.
 */
package com.galdalor.commons.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import java.io.ByteArrayInputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.mock.http.client.MockClientHttpRequest;
import org.springframework.mock.http.client.MockClientHttpResponse;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

class CsrfUtilsTest {

    private final RestTemplate rest = new RestTemplate();
    private final MockRestServiceServer server = MockRestServiceServer.bindTo(rest).build();

    @Test
    void laterRequestsCarryTheTokenAndCookieOfThePingAnswer() throws Exception {
        final HttpHeaders pingAnswer = new HttpHeaders();
        pingAnswer.add("X-BBXSRF", "token-1");
        // Only the JSESSIONID Set-Cookie value is expected to come back, whole and including ";
        // Path=/", while the "other" cookie is left out.
        pingAnswer.add("Set-Cookie", "JSESSIONID=abc; Path=/");
        pingAnswer.add("Set-Cookie", "other=ignored");
        server.expect(requestTo("http://portal/login/ping.jsp")).andRespond(withSuccess().headers(pingAnswer));
        server.expect(requestTo("http://portal/page"))
                .andExpect(header("X-BBXSRF", "token-1"))
                .andExpect(header("Cookie", "JSESSIONID=abc; Path=/"))
                .andRespond(withSuccess());

        CsrfUtils.setupCsrfToken("http://portal", rest).getForObject("http://portal/page", String.class);
        server.verify();
    }

    @Test
    void withoutTokenOrCookieLaterRequestsCarryEmptyHeaders() throws Exception {
        // A ping answer without the token header or Set-Cookie still gives a working template; the
        // later request is expected to send both headers with empty values rather than leave them
        // out.
        server.expect(requestTo("http://portal/login/ping.jsp")).andRespond(withSuccess());
        server.expect(requestTo("http://portal/page"))
                .andExpect(header("X-BBXSRF", ""))
                .andExpect(header("Cookie", ""))
                .andRespond(withSuccess());

        CsrfUtils.setupCsrfToken("http://portal", rest).getForObject("http://portal/page", String.class);
        server.verify();
    }

    @Test
    void setupClosesThePingResponse() throws Exception {
        final AtomicBoolean closed = new AtomicBoolean();
        // This test skips MockRestServiceServer and uses a request factory that returns this one
        // mock request for every URI, so the ping response body can record close(); setup is
        // expected to have closed it by the time it returns.
        final MockClientHttpRequest ping = new MockClientHttpRequest();
        ping.setResponse(new MockClientHttpResponse(new ByteArrayInputStream(new byte[0]) {
            @Override
            public void close() {
                closed.set(true);
            }
        }, HttpStatus.OK));

        CsrfUtils.setupCsrfToken("http://portal", new RestTemplate((uri, method) -> ping));
        assertTrue(closed.get());
    }
}
