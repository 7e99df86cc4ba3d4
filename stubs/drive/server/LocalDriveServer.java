// Stand-in for the Google Drive server (it can't be had here): a small HTTP server on loopback that
// keeps files in memory and answers the Drive v3 calls the app makes in appDataFolder: list by
// name, create and update (resumable, multipart or plain media uploads) and download (alt=media,
// also under download/).
// Point the app at it with the "driveRootUrl" preference set to getRootUrl(). Started beside the
// app with: java -cp target/classes drive.server.LocalDriveServer [port]
package drive.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class LocalDriveServer {
    private final HttpServer server;
    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new LinkedHashMap<>();
    private final Map<String, String> pendingUploads = new LinkedHashMap<>();
    private int nextId = 1;

    public LocalDriveServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        LocalDriveServer drive = new LocalDriveServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Drive replacement at " + drive.getRootUrl());
    }

    public String getRootUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public synchronized byte[] getContent(String name) {
        for (Map.Entry<String, String> file : names.entrySet()) {
            if (file.getValue().equals(name)) return contents.get(file.getKey());
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
        try (InputStream in = gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String fileJson(String id) {
        // Only kind, id and name are returned, and any fields parameter is ignored, unlike Drive.
        return "{\"kind\":\"drive#file\",\"id\":\"" + id + "\",\"name\":\"" + names.get(id) + "\"}";
    }

    private static String jsonName(String metadata) {
        Matcher m = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"").matcher(metadata);
        return m.find() ? m.group(1) : "untitled";
    }

    /** The id of a new file, or of the existing one an update names. */
    private String target(String path, String metadata) {
        // An update keeps the file's name and ignores any new name in its metadata, unlike Drive.
        if (path.startsWith("/upload/drive/v3/files/")) return path.substring("/upload/drive/v3/files/".length());
        String id = "file" + nextId++;
        names.put(id, jsonName(metadata));
        contents.put(id, new byte[0]);
        return id;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // Media downloads come under download/, the rest of the API under its own path.
        String path = exchange.getRequestURI().getPath().replaceFirst("^/download/", "/");
        String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (method == null) method = exchange.getRequestMethod();
        Map<String, String> query = query(exchange);
        byte[] body = body(exchange);
        // Any bearer token is accepted; unlike Drive, the token itself is never checked.
        if (!String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).startsWith("Bearer ")) {
            send(exchange, 401, "application/json", "{\"error\":{\"code\":401,\"message\":\"no token\"}}".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
            // Only a name = '...' clause of q is honoured; other conditions and spaces are
            // ignored, and with no such clause every file is listed.
            Matcher m = Pattern.compile("name = '([^']*)'").matcher(query.getOrDefault("q", ""));
            String wanted = m.find() ? m.group(1) : null;
            StringBuilder json = new StringBuilder("{\"files\":[");
            for (String id : names.keySet()) {
                if (wanted != null && !wanted.equals(names.get(id))) continue;
                if (json.charAt(json.length() - 1) == '}') json.append(',');
                json.append(fileJson(id));
            }
            send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/drive/v3/files/") && method.equals("GET")) {
            String id = path.substring("/drive/v3/files/".length());
            if (!names.containsKey(id)) {
                send(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"File not found\"}}".getBytes(StandardCharsets.UTF_8));
            } else if ("media".equals(query.get("alt"))) {
                send(exchange, 200, "application/octet-stream", contents.get(id));
            } else {
                send(exchange, 200, "application/json", fileJson(id).getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.startsWith("/upload/drive/v3/files") && query.containsKey("upload_id")) {
            // The whole body is taken as the content in one request, and the session ends; unlike
            // Drive, chunked uploads with Content-Range are not handled.
            String id = pendingUploads.remove(query.get("upload_id"));
            contents.put(id, body);
            send(exchange, 200, "application/json", fileJson(id).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/upload/drive/v3/files") && "resumable".equals(query.get("uploadType"))) {
            String id = target(path, new String(body, StandardCharsets.UTF_8));
            String uploadId = "upload" + nextId++;
            pendingUploads.put(uploadId, id);
            exchange.getResponseHeaders().set("Location", getRootUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
            send(exchange, 200, "application/json", new byte[0]);
        } else if (path.startsWith("/upload/drive/v3/files")) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String id = target(path, text);
            if ("multipart".equals(query.get("uploadType"))) {
                // Unlike Drive, the media is taken from the second part of the body, after its
                // headers, and that part's trailing line break is cut.
                String boundary = text.substring(0, text.indexOf("\r\n"));
                String[] parts = text.split(Pattern.quote(boundary));
                String media = parts[2].substring(parts[2].indexOf("\r\n\r\n") + 4);
                contents.put(id, media.substring(0, media.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            } else {
                contents.put(id, body);
            }
            send(exchange, 200, "application/json", fileJson(id).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"Not found\"}}".getBytes(StandardCharsets.UTF_8));
        }
    }
}
