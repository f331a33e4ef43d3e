/*
 * The library's example: prepares a plain RestTemplate with CsrfUtils for the server at the given
 * URL and prints one page of it. See the README for running it against stubs/PortalServer.java.
 */
package com.galdalor.commons.example;

import com.galdalor.commons.utils.CsrfUtils;

import org.springframework.web.client.RestTemplate;

public class CsrfExample {

    public static void main(final String[] args) throws Exception {
        final String serverUrl = args[0];
        final RestTemplate rest = CsrfUtils.setupCsrfToken(serverUrl, new RestTemplate());
        System.out.println(rest.getForObject(serverUrl + "/portal/home", String.class));
    }
}
