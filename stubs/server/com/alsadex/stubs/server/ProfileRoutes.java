/*
 * Each handler is registered with the EventServer in the constructor, and all of them share the
 * users map, keyed by the event id from the path, "/" and the login, so one login can be
 * registered separately in several events. A client registers, then signs in, which puts a random
 * token into the server's token map; the profile and picture routes find the user by that Bearer
 * token through user(), which has already answered 401 when it returns null, so callers just
 * return. Pictures are served without a token, and the icon link carries a hash of the picture
 * bytes, so it changes when the picture does.
 */
package com.alsadex.stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

/**
 * Stands in for the event server's sign-in, registration and profile services: registers users
 * with the fields they send (the password arrives hashed), signs in a registered user whose hashed
 * password matches and refuses others (a plain sign-in, no real identity provider), serves the
 * signed-in user's profile and structure, and stores, serves and deletes profile pictures.
 */
public class ProfileRoutes {

    /** A registered user: the fields sent at registration and the current picture. */
    public static class User {
        public final String structureId;
        public final Map<String, String> fields;
        public volatile byte[] picture;
        public volatile String pictureType;

        User(String structureId, Map<String, String> fields) {
            this.structureId = structureId;
            this.fields = fields;
        }
    }

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final EventServer server;
    /** Users by "eventId/login". */
    public final Map<String, User> users = new ConcurrentHashMap<>();

    ProfileRoutes(EventServer server) {
        this.server = server;
        server.route("POST", "/events/(\\d+)/auth/register/([^/]+)", this::register);
        server.route("POST", "/events/(\\d+)/auth/signin", this::signIn);
        server.route("GET", "/events/(\\d+)/profile", this::profile);
        server.route("POST", "/events/(\\d+)/profile/picture", this::upload);
        server.route("DELETE", "/events/(\\d+)/profile/picture", (exchange, path) -> {
            User user = user(exchange, path);
            if (user != null) {
                user.picture = null;
                EventServer.send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.route("GET", "/events/(\\d+)/pictures/(.+)", (exchange, path) -> {
            User user = users.get(path.group(1) + "/" + URLDecoder.decode(path.group(2), StandardCharsets.UTF_8));
            if (user == null || user.picture == null) {
                EventServer.send(exchange, 404, "No picture");
            } else {
                EventServer.send(exchange, 200, user.pictureType, user.picture);
            }
        });
    }

    private void register(HttpExchange exchange, Matcher path) throws IOException {
        Map<String, String> fields = new HashMap<>();
        MAPPER.readTree(EventServer.read(exchange)).fields()
                .forEachRemaining(field -> fields.put(field.getKey(), field.getValue().asText()));
        String login = fields.get("login");
        if (login == null || login.isEmpty() || fields.get("password") == null) {
            EventServer.send(exchange, 400, "login and password are required");
        } else if (users.putIfAbsent(path.group(1) + "/" + login, new User(path.group(2), fields)) != null) {
            EventServer.send(exchange, 409, "Already registered");
        } else {
            EventServer.send(exchange, 201, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void signIn(HttpExchange exchange, Matcher path) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(EventServer.read(exchange), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        User user = users.get(path.group(1) + "/" + form.get("login"));
        if (user == null || !user.fields.get("password").equals(form.get("password"))) {
            EventServer.send(exchange, 401, "Wrong login or password");
            return;
        }
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, form.get("login"));
        EventServer.send(exchange, 200, "application/json",
                MAPPER.writeValueAsBytes(Map.of("token", token)));
    }

    /** {"structure": {"_id": ...}, "user": the registered fields but the password, and "icon"}. */
    private void profile(HttpExchange exchange, Matcher path) throws IOException {
        User user = user(exchange, path);
        if (user == null) {
            return;
        }
        ObjectNode answer = MAPPER.createObjectNode();
        answer.putObject("structure").put("_id", user.structureId);
        ObjectNode profile = answer.putObject("user");
        user.fields.forEach((key, value) -> {
            if (!key.equals("password")) {
                profile.put(key, value);
            }
        });
        profile.put("icon", user.picture == null ? "" : server.getUrl() + "/events/" + path.group(1)
                + "/pictures/" + user.fields.get("login") + "?v=" + Arrays.hashCode(user.picture));
        EventServer.send(exchange, 200, "application/json", MAPPER.writeValueAsBytes(answer));
    }

    /** Keeps the first part of a multipart body as the user's picture. */
    private void upload(HttpExchange exchange, Matcher path) throws IOException {
        User user = user(exchange, path);
        if (user == null) {
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = EventServer.read(exchange);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        Matcher type = java.util.regex.Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)")
                .matcher(text.substring(0, start));
        user.pictureType = type.find() ? type.group(1) : "application/octet-stream";
        user.picture = Arrays.copyOfRange(body, start, end);
        EventServer.send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    /** The signed-in user the request's token names; answers 401 and gives null for others. */
    private User user(HttpExchange exchange, Matcher path) throws IOException {
        String login = server.login(exchange);
        User user = login == null ? null : users.get(path.group(1) + "/" + login);
        if (user == null) {
            EventServer.send(exchange, 401, "Not signed in");
        }
        return user;
    }
}
