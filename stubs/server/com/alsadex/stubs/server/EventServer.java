package com.alsadex.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the event server: a small HTTP server on 127.0.0.1 that does the server's work
 * for what the app sends. The app's calls go to /events/{eventId}/...
 *
 * Each area keeps its routes and data in its own file and is registered in the constructor with
 * one line, a field: {@code public final XRoutes x = new XRoutes(this);}, whose constructor calls
 * {@link #route}.
 *
 * Run alone: see README.md ("Stand-ins"); the port is the first argument or the system property
 * server.port (default 8080).
 */
public class EventServer {

    /** Handles one request whose path matched; path.group(1)... are the pattern's groups. */
    public interface Route {
        void handle(HttpExchange exchange, Matcher path) throws IOException;
    }

    private static class Entry {
        final String method;
        final Pattern pattern;
        final Route route;

        Entry(String method, Pattern pattern, Route route) {
            this.method = method;
            this.pattern = pattern;
            this.route = route;
        }
    }

    private final List<Entry> routes = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer http;
    public final ProfileRoutes profile = new ProfileRoutes(this);

    /** Signed-in users of every event: token -> login. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    // The areas, one line each.
    public final SyncRoutes sync = new SyncRoutes(this);

    public EventServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(executor);
    }

    /** Starts a server on a free port. */
    public static EventServer start() throws IOException {
        return start(0);
    }

    public static EventServer start(int port) throws IOException {
        EventServer server = new EventServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The address to put in the app's "server_url" setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Sends requests with this method whose whole path matches the regex to the route. */
    public void route(String method, String pathRegex, Route route) {
        routes.add(new Entry(method, Pattern.compile(pathRegex), route));
    }

    /** The login of the user whose token the request carries, or null. */
    public String login(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
    }

    public static byte[] read(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void send(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            for (Entry entry : routes) {
                Matcher matcher = entry.pattern.matcher(path);
                if (matcher.matches() && entry.method.equals(exchange.getRequestMethod())) {
                    entry.route.handle(exchange, matcher);
                    return;
                }
            }
            send(exchange, 404, "No route for " + exchange.getRequestMethod() + " " + path);
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        EventServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 8080));
        System.out.println("Event server stand-in on " + server.getUrl());
    }
}
