/*
 * Stand-in for the portal server that CsrfUtils talks to; it is not part of the library.
 * GET /login/ping.jsp starts a session with a random id and a random token; any other request is
 * answered only when its Cookie header names such a session and its X-BBXSRF header holds that
 * session's token, and refused with 403 otherwise.
 * Start: java stubs/PortalServer.java <port>   (listens on 127.0.0.1)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PortalServer {

    private static final String SESSION_COOKIE = "JSESSIONID";
    private static final String CSRF_HEADER_NAME = "X-BBXSRF";
    private static final Map<String, String> TOKENS_BY_SESSION = new ConcurrentHashMap<>();

    public static void main(final String[] args) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", PortalServer::handle);
        server.start();
        System.out.println("Portal stand-in listening on http://127.0.0.1:" + args[0]);
    }

    private static void handle(final HttpExchange exchange) throws IOException {
        final String method = exchange.getRequestMethod();
        final String path = exchange.getRequestURI().getPath();
        if ("GET".equals(method) && "/login/ping.jsp".equals(path)) {
            final String session = UUID.randomUUID().toString();
            final String token = UUID.randomUUID().toString();
            TOKENS_BY_SESSION.put(session, token);
            exchange.getResponseHeaders().add(CSRF_HEADER_NAME, token);
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
            respond(exchange, 200, "pong");
            return;
        }
        final String expectedToken = TOKENS_BY_SESSION.get(sessionOf(exchange.getRequestHeaders().getFirst("Cookie")));
        if (expectedToken == null) {
            respond(exchange, 403, "Refused: no " + SESSION_COOKIE + " cookie of a session started by /login/ping.jsp");
        } else if (!expectedToken.equals(exchange.getRequestHeaders().getFirst(CSRF_HEADER_NAME))) {
            respond(exchange, 403, "Refused: the " + CSRF_HEADER_NAME + " header is missing or wrong");
        } else {
            respond(exchange, 200, method + " " + path);
        }
    }

    /**
     * The session id from a Cookie header such as "JSESSIONID=abc; Path=/", or "" when none.
     */
    private static String sessionOf(final String cookieHeader) {
        if (cookieHeader != null) {
            for (final String pair : cookieHeader.split(";")) {
                final String[] nameAndValue = pair.trim().split("=", 2);
                if (nameAndValue.length == 2 && SESSION_COOKIE.equals(nameAndValue[0])) {
                    return nameAndValue[1];
                }
            }
        }
        return "";
    }

    private static void respond(final HttpExchange exchange, final int status, final String body) throws IOException {
        final byte[] bytes = (body + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
