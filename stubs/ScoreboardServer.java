// Stand-in for the game's scoreboard server, which is not part of this project: it keeps
// the submitted names and scores in memory and answers the ranking, best first.
// GET /scores?name=N&score=S adds a row; every GET /scores answers the best five,
// one "name<TAB>score" line each.  Start: java stubs/ScoreboardServer.java [port]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreboardServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        List<String[]> rows = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/scores", exchange -> {
            String name = null;
            String score = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                String value = URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8);
                if (kv[0].equals("name")) name = value;
                if (kv[0].equals("score")) score = value;
            }
            StringBuilder body = new StringBuilder();
            synchronized (rows) {
                if (name != null && score != null) {
                    rows.add(new String[] {name, String.valueOf(Integer.parseInt(score))});
                    rows.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
                }
                for (String[] row : rows.subList(0, Math.min(5, rows.size()))) {
                    body.append(row[0]).append('\t').append(row[1]).append('\n');
                }
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("scoreboard on port " + port);
    }
}
