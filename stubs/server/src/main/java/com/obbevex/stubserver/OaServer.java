/*
 * Stand-in for the app's unreachable OA backend (ReleaseServer: https://erp.app-server.example/erp/).
 * A small HTTP server on 127.0.0.1 with real state (OaData, seeded fresh from seed.json on each start):
 * POST/GET /erp/<path> answers {code, message, data}; uploads are served back under /app/upload/ and
 * /erp/upload/, head and icon images under /erp/head/ and /erp/icon/, the update package at
 * /erp/download/app.apk. Start: OaServer.start(port) in-process, or main [port] (prints the URL).
 */
package com.obbevex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One context handles every request. Upload paths are read back from the temporary directory that
 * OaData writes attachments into. Head and icon paths get a generated 48x48 PNG whose colour comes
 * from the path's hash. The package path gets a small zip. Any other path is parsed from query and
 * body into fields and file parts and passed to OaData.call. The result, or a Fail, becomes the
 * JSON envelope, sent with HTTP status 200 either way; paths outside /erp/ get a 404 code inside
 * that envelope. Any other exception gives status 500. stop closes the server and pool, then
 * deletes the directory's files and the directory.
 */
public final class OaServer {
    private final Path dir;
    private final OaData data;
    private final HttpServer http;
    private final ExecutorService pool;

    private OaServer(int port) throws IOException {
        dir = Files.createTempDirectory("oa-server");
        data = new OaData(dir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "oa-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with a fresh copy of the seed data; port 0 takes a free port. */
    public static OaServer start(int port) {
        try {
            return new OaServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (var files = Files.list(dir)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.deleteIfExists(p);
            Files.deleteIfExists(dir);
        } catch (IOException ignored) {
        }
    }

    /** Replaces the version record's number (and the matching "x.y.z" name) and its force flag. */
    public void setVersion(int versionNumber, int isMust) { data.setVersion(versionNumber, isMust); }

    public static void main(String[] args) throws InterruptedException {
        OaServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Matcher upload = Pattern.compile("/(app|erp)/upload/([\\w.-]+)").matcher(path);
            if (upload.matches()) {
                Path p = dir.resolve(upload.group(2));
                if (Files.isRegularFile(p)) send(ex, 200, Optional.ofNullable(URLConnection.guessContentTypeFromName(p.toString())).orElse("application/octet-stream"), Files.readAllBytes(p));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/erp/(head|icon)/[\\w.-]+\\.png")) {
                send(ex, 200, "image/png", png(colour(path.hashCode())));
            } else if (path.equals("/erp/download/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else {
                Map<String, Object> env = new LinkedHashMap<>();
                try {
                    if (!path.startsWith("/erp/")) throw new OaData.Fail(404, "接口不存在: " + path);
                    Map<String, String> fields = new HashMap<>();
                    List<OaData.Part> files = new ArrayList<>();
                    parse(ex, body, fields, files);
                    Object result = data.call(path.substring(5), ex.getRequestHeaders().getFirst("appToken"), fields, files);
                    env.put("code", 200); env.put("message", "操作成功"); env.put("data", result);
                } catch (OaData.Fail f) {
                    env.put("code", f.code); env.put("message", f.getMessage());
                }
                send(ex, 200, "application/json;charset=utf-8", new Gson().toJson(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", new Gson().toJson(Map.of("code", 500, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query string, then the body: url-encoded form, JSON object or multipart (text parts as fields, file parts as files). */
    private static void parse(HttpExchange ex, byte[] body, Map<String, String> fields, List<OaData.Part> files) {
        form(ex.getRequestURI().getRawQuery(), fields);
        String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) multipart(body, boundary.group(1), fields, files);
        else if (!type.contains("json")) form(new String(body, StandardCharsets.UTF_8), fields);
        else if (body.length > 0) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull()) fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
    }

    private static void form(String s, Map<String, String> fields) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) fields.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] b, String boundary, Map<String, String> fields, List<OaData.Part> files) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int p = indexOf(b, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (p >= 0) {
            int start = p + delim.length - 2;
            if (start + 1 >= b.length || b[start] == '-' && b[start + 1] == '-') return;
            int headEnd = indexOf(b, crlf2, start), next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd);
            if (next < 0) return;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] part = Arrays.copyOfRange(b, headEnd + 4, next);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename == null) fields.put(name, new String(part, StandardCharsets.UTF_8));
                else files.add(new OaData.Part(name, filename, part));
            }
            p = next + 2;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static int colour(int hash) {
        int[] colors = {0x4A90D9, 0x50B37A, 0xE0A040, 0xD9534F, 0x8E6BC9, 0x3BB3B3};
        return colors[Math.floorMod(hash, colors.length)];
    }

    /** A 48x48 PNG of one solid colour. */
    private static byte[] png(int rgb) throws IOException {
        int w = 48;
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0; y < w; y++)
            for (int x = 0; x < w; x++) {
                int o = y * (1 + 3 * w) + 1 + 3 * x;
                raw[o] = (byte) (rgb >> 16); raw[o + 1] = (byte) (rgb >> 8); raw[o + 2] = (byte) rgb;
            }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        crc.update(t); crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t); out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A small zip standing in for the update package. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.obbevex.oa\"/>".getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
