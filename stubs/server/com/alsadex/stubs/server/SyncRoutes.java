/*
 * The constructor picks the blob folder and registers four routes with the EventServer; leads are
 * kept per event id in insertion-ordered maps that leads() creates on first use for both the GET
 * and POST routes. A pushed lead with no badge_id, or one that is not an object, is skipped, one
 * flagged delete removes its badge, and any other replaces the stored object whole. Photobooth
 * uploads need a known Bearer token and a multipart body, which parts() splits by scanning bytes
 * for the boundary, with CRLF put in front so the first delimiter matches like the rest; blob
 * paths resolving outside the folder get 404.
 */
package com.alsadex.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the event server's leads and photobooth services and for the MyVisit blob
 * storage: keeps each event's leads by badge (add, replace, delete) and returns them as the JSON
 * array the app reads, stores photobooth uploads of signed-in users with module, layer and
 * timestamp, and serves the files of a blob folder (system property blobs.dir, else a new
 * temporary folder) at /blobs/{path}.
 */
public class SyncRoutes {

    /** A received photobooth picture. */
    public record Upload(long eventId, String moduleId, String layer, long timestamp, String contentType, byte[] picture) {
    }

    private record Part(String contentType, byte[] data) {
    }

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    private final Map<Long, Map<String, ObjectNode>> leads = new ConcurrentHashMap<>();
    public final List<Upload> uploads = new CopyOnWriteArrayList<>();
    public final File blobDir;

    SyncRoutes(EventServer server) throws IOException {
        String dir = System.getProperty("blobs.dir");
        blobDir = dir != null ? new File(dir) : Files.createTempDirectory("blobs").toFile();
        server.route("GET", "/events/(\\d+)/leads", (exchange, path) -> EventServer.send(exchange, 200,
                "application/json", MAPPER.writeValueAsBytes(new ArrayList<>(leads(eventId(path)).values()))));
        server.route("POST", "/events/(\\d+)/leads", this::pushLeads);
        server.route("POST", "/events/(\\d+)/photobooth/([^/]+)", (exchange, path) -> upload(server, exchange, path));
        server.route("GET", "/blobs/(.+)", this::blob);
    }

    /** The event's leads by badge, in the order they were first pushed. */
    public Map<String, ObjectNode> leads(long eventId) {
        return leads.computeIfAbsent(eventId, id -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private static long eventId(Matcher path) {
        return Long.parseLong(path.group(1));
    }

    private void pushLeads(HttpExchange exchange, Matcher path) throws IOException {
        JsonNode pushed = MAPPER.readTree(EventServer.read(exchange)).path("leads");
        if (!pushed.isArray()) {
            EventServer.send(exchange, 400, "A leads array is expected");
            return;
        }
        Map<String, ObjectNode> stored = leads(eventId(path));
        for (JsonNode lead : pushed) {
            String badge = lead.path("badge_id").asText("");
            if (badge.isEmpty() || !lead.isObject()) {
                continue;
            }
            if (lead.path("delete").asBoolean()) {
                stored.remove(badge);
            } else {
                stored.put(badge, (ObjectNode) lead);
            }
        }
        EventServer.send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    private void upload(EventServer server, HttpExchange exchange, Matcher path) throws IOException {
        if (server.login(exchange) == null) {
            EventServer.send(exchange, 401, "Sign in first");
            return;
        }
        Map<String, Part> parts = parts(exchange);
        Part picture = parts.get("picture");
        Part layer = parts.get("layer");
        Part timestamp = parts.get("timestamp");
        if (picture == null || layer == null || timestamp == null) {
            EventServer.send(exchange, 400, "picture, layer and timestamp are required");
            return;
        }
        uploads.add(new Upload(eventId(path), path.group(2), new String(layer.data(), StandardCharsets.UTF_8),
                Long.parseLong(new String(timestamp.data(), StandardCharsets.UTF_8).trim()), picture.contentType(), picture.data()));
        EventServer.send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    private void blob(HttpExchange exchange, Matcher path) throws IOException {
        File file = new File(blobDir, path.group(1));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(blobDir.getCanonicalPath() + File.separator)) {
            EventServer.send(exchange, 404, "No blob " + path.group(1));
            return;
        }
        EventServer.send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, Part> parts(HttpExchange exchange) throws IOException {
        Map<String, Part> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = EventServer.read(exchange);
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int start = indexOf(all, delimiter, 0);
        while (start >= 0 && start + delimiter.length + 2 <= all.length && all[start + delimiter.length] != '-') {
            int headers = start + delimiter.length + 2;
            int data = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers) + 4;
            int end = indexOf(all, delimiter, data);
            if (data < 4 || end < 0) {
                break;
            }
            String head = new String(all, headers, data - 4 - headers, StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(head);
            Matcher contentType = TYPE.matcher(head);
            if (name.find()) {
                parts.put(name.group(1), new Part(contentType.find() ? contentType.group(1).trim() : null,
                        Arrays.copyOfRange(all, data, end)));
            }
            start = end;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
