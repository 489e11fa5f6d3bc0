// Stand-in for the licence server and the score server that Q-Thesaurus asks over HTTP; not the
// real services. Every activation code is refused; a code request is recorded (printed) and
// answered as unpaid; scores are kept in memory and the five best returned, highest first.
// Run with the JDK alone: java stubs/StandInServer.java [port]  (listens on 127.0.0.1, 8642 by default)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    private static final List<String[]> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/activate", ex -> reply(ex, "refused: this code does not activate "
                + query(ex).get("app") + "."));
        server.createContext("/code", ex -> {
            Map<String, String> q = query(ex);
            System.out.println("code request: app=" + q.get("app") + " email=" + q.get("email"));
            reply(ex, "unpaid: no payment has been received for " + q.get("app")
                    + ", so no code is sent to " + q.get("email") + ".");
        });
        server.createContext("/submit", ex -> {
            Map<String, String> q = query(ex);
            int score = Integer.parseInt(q.getOrDefault("score", "0"));
            synchronized (scores) {
                scores.add(new String[] {q.get("name"), String.valueOf(score)});
                scores.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
            }
            reply(ex, "Score saved: " + q.get("name") + " " + score);
        });
        server.createContext("/topfive", ex -> {
            StringBuilder top = new StringBuilder("Top five:\n");
            synchronized (scores) {
                for (String[] s : scores.subList(0, Math.min(5, scores.size()))) {
                    top.append(s[0]).append(' ').append(s[1]).append('\n');
                }
            }
            reply(ex, top.toString());
        });
        server.start();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void reply(HttpExchange ex, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
