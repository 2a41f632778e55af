package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's servers (config server and the other server calls), which cannot be had
 * here: a small HTTP server on this machine's loopback that answers from data files.
 *
 * <ul>
 * <li>{@code GET /config?keys=a,b} answers a JSON object holding, for each asked key that has a
 * data file {@code config/KEY.json}, that file's JSON under the key; keys without a file are left
 * out.</li>
 * <li>{@code POST /feedback} accepts a user feedback (see {@link #answerFeedback}).</li>
 * <li>Any other path {@code /P} (any method) answers the data file {@code P.json}, or 404.</li>
 * <li>{@code POST /rate/feedback} and {@code POST /rate/review} (the rate plugin's feedback and
 * internal reviews) keep each posted form, decoded, in {@link #RECEIVED_FEEDBACK} and answer
 * {@code {}}.</li>
 * <li>Paths that need logic are added to {@link #ENDPOINTS}.</li>
 * </ul>
 * The app finds it through the manifest meta-data {@code SERVER_BASE_URL}.
 * Start: {@code java stubs/stubserver/StubServer.java [port] [dataDir]} (port 8731 and
 * {@code stubs/stubserver/data} by default); tests call {@link #start(int, File)} with port 0.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8731;

    public static final File DEFAULT_DATA_DIR = new File("stubs/stubserver/data");

    /**
     * An endpoint with logic: answers the JSON text for a request, or null for 404.
     */
    public interface Endpoint {
        String answer(File dataDir, URI uri, String body) throws IOException;
    }

    /**
     * Endpoints by path; a path that is not here is answered from its data file.
     */
    public static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();

    static {
        ENDPOINTS.put("/config", StubServer::answerConfig);
        ENDPOINTS.put("/feedback", StubServer::answerFeedback);
        ENDPOINTS.put("/rate/feedback", StubServer::receiveFeedback);
        ENDPOINTS.put("/rate/review", StubServer::receiveFeedback);
    }

    /**
     * The feedback and reviews received, oldest first, each as "path form-body".
     */
    public static final List<String> RECEIVED_FEEDBACK = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    private final File dataDir;

    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StubServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /**
     * Starts a server on the loopback address; port 0 takes a free port.
     */
    public static StubServer start(int port, File dataDir) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stubServer = new StubServer(httpServer, dataDir);
        httpServer.createContext("/", stubServer::handle);
        httpServer.start();
        return stubServer;
    }

    /**
     * The base URL to put in SERVER_BASE_URL, ending with a slash.
     */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /**
     * The requests received so far, as "METHOD /path?query", oldest first.
     */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        try {
            URI uri = exchange.getRequestURI();
            requests.add(exchange.getRequestMethod() + " " + uri);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Endpoint endpoint = ENDPOINTS.get(uri.getPath());
            answer = endpoint != null ? endpoint.answer(dataDir, uri, body) : readData(dataDir, uri.getPath());
        } catch (IOException | RuntimeException e) {
            answer = null;
            status = 500;
        }
        if (answer == null) {
            status = status == 200 ? 404 : status;
            answer = "{}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Every answer closes its connection, so that no client sends a request on one the server has dropped.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The text of the data file for a path ("/a/b" reads a/b.json), or null when there is none.
     */
    public static String readData(File dataDir, String path) throws IOException {
        File file = new File(dataDir, path + ".json");
        if (path.contains("..") || !file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String answerConfig(File dataDir, URI uri, String body) throws IOException {
        StringBuilder answer = new StringBuilder("{");
        for (String key : query(uri).getOrDefault("keys", "").split(",")) {
            String value = key.matches("[A-Za-z0-9_]+") ? readData(dataDir, "/config/" + key) : null;
            if (value != null) {
                answer.append(answer.length() > 1 ? "," : "").append('"').append(key).append("\":").append(value.trim());
            }
        }
        return answer.append('}').toString();
    }

    /**
     * POST /feedback with a JSON body {"contract": e-mail, "content": text}: accepted when the
     * e-mail holds an "@" and the text is not empty.
     */
    private static String answerFeedback(File dataDir, URI uri, String body) {
        java.util.regex.Matcher contact = java.util.regex.Pattern.compile("\"contract\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        java.util.regex.Matcher content = java.util.regex.Pattern.compile("\"content\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
        if (contact.find() && contact.group(1).contains("@") && content.find()) {
            return "{\"success\":true}";
        }
        return "{\"success\":false,\"resultMessage\":\"e-mail and text are needed\"}";
    }

    private static String receiveFeedback(File dataDir, URI uri, String body) {
        RECEIVED_FEEDBACK.add(uri.getPath() + " " + URLDecoder.decode(body, StandardCharsets.UTF_8));
        return "{}";
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataDir = args.length > 1 ? new File(args[1]) : DEFAULT_DATA_DIR;
        System.out.println("Stub server at " + start(port, dataDir).url() + " serving " + dataDir);
    }
}
