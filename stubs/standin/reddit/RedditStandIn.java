// Stand-in for Reddit's JSON API and its image hosts: serves the posts of a data file (posts.json) and
// one plain picture per post (images/<id>.png), for tests and the start script.
package standin.reddit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves /r/aww/hot.json and /by_id/....json from {@code posts.json}; routes https://(www.)reddit.com here.
 * A GET whose Host is one of {@link #IMAGE_HOSTS} answers the picture of the post whose id begins the file name.
 */
public final class RedditStandIn {
    public static final int PAGE_SIZE = 25;
    public static final Set<String> IMAGE_HOSTS = Set.of("i.redd.it", "preview.redd.it", "b.thumbs.redditmedia.com");
    private static final String DATA = "/standin/reddit/posts.json", IMAGES = "/standin/reddit/images/";
    // The port the installed URL handler sends Reddit's URLs to: a JVM-wide setting, as the handler is.
    private static final String PORT = "standin.reddit.port";
    private static RedditStandIn instance;

    private final List<String> ids = new ArrayList<>();
    private final List<String> posts = new ArrayList<>(); // raw JSON text of each post object, in file order
    private final AtomicInteger failures = new AtomicInteger(), requests = new AtomicInteger();
    private final HttpServer server;

    /**
     * Starts the stand-in once per class loader and routes Reddit's https URLs to it; later calls return the same
     * one. Each Robolectric sandbox loads this class anew: its start points the handler, installed once per JVM by
     * the first start, at its own server.
     */
    public static synchronized RedditStandIn start() {
        if (instance == null) {
            try {
                RedditStandIn standIn = new RedditStandIn();
                if (System.getProperty(PORT) == null)
                    URL.setURLStreamHandlerFactory(p -> "https".equals(p) ? new ToStandIn() : null);
                standIn.server.start();
                instance = standIn;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty(PORT, String.valueOf(instance.port()));
        return instance;
    }

    private RedditStandIn() throws IOException {
        try (InputStream in = RedditStandIn.class.getResourceAsStream(DATA)) {
            if (in == null) throw new IOException("no class path resource " + DATA);
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JSONArray data = new JSONArray(text);
            for (int i = 0; i < data.length(); i++) {
                posts.add(data.getJSONObject(i).toString());
                ids.add(data.getJSONObject(i).getString("id"));
            }
        } catch (JSONException e) {
            throw new IOException("bad " + DATA, e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
    }

    public int port() { return server.getAddress().getPort(); }

    /** Makes the next {@code count} requests to Reddit's API answer HTTP 500. */
    public void failNext(int count) { failures.set(count); }

    /** Requests served so far, failed ones included. */
    public int requestCount() { return requests.get(); }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath(), body = null;
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT);
        boolean get = "GET".equals(exchange.getRequestMethod());
        int status = 200;
        if (IMAGE_HOSTS.contains(host)) {
            byte[] image = get ? image(path) : null;
            if (image != null) {
                send(exchange, 200, "image/png", image);
                return;
            }
        } else if (failures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            status = 500;
            body = "{\"message\":\"Internal Server Error\",\"error\":500}";
        } else if (get && path.equals("/r/aww/hot.json")) {
            body = hot(parameter(exchange.getRequestURI().getRawQuery(), "after"));
        } else if (get && path.startsWith("/by_id/") && path.endsWith(".json")) {
            body = byId(path.substring("/by_id/".length(), path.length() - ".json".length()));
        }
        if (body == null) {
            status = 404;
            body = "{\"message\":\"Not Found\",\"error\":404}";
        }
        send(exchange, status, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }

    /** The picture of the post whose id begins the file name of {@code path} ("/k3f9a1_thumb.jpg"), or null. */
    private byte[] image(String path) throws IOException {
        String file = path.substring(1);
        if (file.contains("/")) return null;
        for (String id : ids) {
            if (file.startsWith(id)) {
                try (InputStream in = RedditStandIn.class.getResourceAsStream(IMAGES + id + ".png")) {
                    return in == null ? null : in.readAllBytes();
                }
            }
        }
        return null;
    }

    /** One page of PAGE_SIZE posts, starting after the post named by {@code after} (from the top when absent). */
    private String hot(String after) {
        int from = 0;
        if (after != null && !after.isEmpty()) {
            int i = after.startsWith("t3_") ? ids.indexOf(after.substring(3)) : -1;
            from = i < 0 ? posts.size() : i + 1; // unknown post (or "null"): nothing follows it
        }
        int to = Math.min(from + PAGE_SIZE, posts.size());
        return listing(posts.subList(from, to), to < posts.size() ? "t3_" + ids.get(to - 1) : null);
    }

    /** The posts named by comma-separated fullnames, in the order asked; unknown ones skipped. */
    private String byId(String fullnames) {
        List<String> found = new ArrayList<>();
        for (String name : fullnames.split(",")) {
            int i = name.startsWith("t3_") ? ids.indexOf(name.substring(3)) : -1;
            if (i >= 0) found.add(posts.get(i));
        }
        return listing(found, null);
    }

    private static String listing(List<String> page, String after) {
        StringJoiner children = new StringJoiner(",", "[", "]");
        for (String post : page) children.add("{\"kind\":\"t3\",\"data\":" + post + "}");
        return "{\"kind\":\"Listing\",\"data\":{\"after\":" + (after == null ? "null" : "\"" + after + "\"")
                + ",\"dist\":" + page.size() + ",\"children\":" + children + "}}";
    }

    private static String parameter(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name))
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** Sends https URLs for Reddit's hosts to the stand-in; every other https host fails, as there is no network. */
    private static final class ToStandIn extends URLStreamHandler {
        @Override protected URLConnection openConnection(URL u) throws IOException {
            String host = u.getHost().toLowerCase(Locale.ROOT);
            if (!host.equals("www.reddit.com") && !host.equals("reddit.com"))
                throw new IOException("no network here: " + u.getHost());
            return new URL("http://127.0.0.1:" + System.getProperty(PORT) + u.getFile()).openConnection();
        }

        @Override protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            return openConnection(u);
        }

        @Override protected int getDefaultPort() { return 443; }
    }
}
