// Stand-in for Reddit's JSON API: serves the posts of a data file (posts.json), for tests and the start script.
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

/** Serves /r/aww/hot.json and /by_id/....json from {@code posts.json}; routes https://(www.)reddit.com here. */
public final class RedditStandIn {
    public static final int PAGE_SIZE = 25;
    private static final String DATA = "/standin/reddit/posts.json";
    private static RedditStandIn instance;

    private final List<String> ids = new ArrayList<>();
    private final List<String> posts = new ArrayList<>(); // raw JSON text of each post object, in file order
    private final AtomicInteger failures = new AtomicInteger(), requests = new AtomicInteger();
    private final HttpServer server;

    /** Starts the stand-in once per JVM and routes Reddit's https URLs to it; later calls return the same one. */
    public static synchronized RedditStandIn start() {
        if (instance == null) {
            try {
                RedditStandIn standIn = new RedditStandIn();
                // throws an Error if another factory is already installed; the server is then left unstarted
                URL.setURLStreamHandlerFactory(p -> "https".equals(p) ? new ToStandIn(standIn.port()) : null);
                standIn.server.start();
                instance = standIn;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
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

    /** Makes the next {@code count} requests answer HTTP 500. */
    public void failNext(int count) { failures.set(count); }

    /** Requests served so far, failed ones included. */
    public int requestCount() { return requests.get(); }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath(), body = null;
        boolean get = "GET".equals(exchange.getRequestMethod());
        int status = 200;
        if (failures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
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
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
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
        private final int port;
        ToStandIn(int port) { this.port = port; }

        @Override protected URLConnection openConnection(URL u) throws IOException {
            String host = u.getHost().toLowerCase(Locale.ROOT);
            if (!host.equals("www.reddit.com") && !host.equals("reddit.com"))
                throw new IOException("no network here: " + u.getHost());
            return new URL("http://127.0.0.1:" + port + u.getFile()).openConnection();
        }

        @Override protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            return openConnection(u);
        }

        @Override protected int getDefaultPort() { return 443; }
    }
}
