/*
 * Prepares a RestTemplate for a server that expects a CSRF token header and a session cookie: one
 * GET to the server's ping page collects both values, and an interceptor added to the template
 * attaches them to every later request. setupCsrfToken must run before the template makes such
 * calls, and each call adds one more interceptor.
 */
package com.galdalor.commons.utils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

public class CsrfUtils {
    public static final String CSRF_HEADER_NAME = "X-BBXSRF";

    /**
     * Setup RestTemplate to pass CSRF token and session cookie with header of every request
     * 
     * @param serverUrl
     * @param rest
     * @return
     * @throws IOException
     * @throws URISyntaxException
     */
    public static RestTemplate setupCsrfToken(final String serverUrl, final RestTemplate rest)
            throws IOException, URISyntaxException {
        // serverUrl is joined as is, so a trailing slash yields a double slash before "login".
        final String loginUrl = serverUrl + "/login/ping.jsp";
        final ClientHttpRequest request = rest.getRequestFactory().createRequest(new URI(loginUrl), HttpMethod.GET);
        final ClientHttpResponse response = request.execute();
        final String csrfToken = response.getHeaders().getFirst(CSRF_HEADER_NAME);
        // Only the first Set-Cookie header is kept, so when the server sets several cookies only
        // that one is replayed.
        final String cookie = response.getHeaders().getFirst("Set-Cookie");
        response.close();
        rest.getInterceptors()
                .add(new CsrfRequestInterceptor(csrfToken, cookie));
        return rest;
    }

    private static class CsrfRequestInterceptor implements ClientHttpRequestInterceptor {
        private final String csrfToken;
        private final String cookies;

        public CsrfRequestInterceptor(final String csrfToken, final String cookies) {
            // Missing or empty values become empty strings, so intercept never adds a null header
            // value; the headers are still sent, only empty.
            this.csrfToken = StringUtils.hasLength(csrfToken) ? csrfToken : "";
            this.cookies = StringUtils.hasLength(cookies) ? cookies : "";
        }

        @Override
        public ClientHttpResponse intercept(
                final HttpRequest request,
                final byte[] body,
                final ClientHttpRequestExecution execution)
                throws IOException {
            // add appends rather than replaces, so a request that already carries either header
            // ends up with both values.
            request.getHeaders().add(CSRF_HEADER_NAME, csrfToken);
            request.getHeaders().add("Cookie", cookies);
            return execution.execute(request, body);
        }
    }
}
