// Stand-in for the game's score server, which cannot be had here. It keeps the posted scores in
// memory and answers the form posts that MainActivity makes: to "score" three lines (a status
// word, the posted score's rank among all scores, 1 being best, and the best score posted under
// that name), to "rank" one line per posted score, best first, with the name and the score.
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    private static class Score {
        final String name;
        final int score;

        Score(String name, int score) {
            this.name = name;
            this.score = score;
        }
    }

    private final HttpServer server;
    private final List<Score> scores = new ArrayList<>();

    /** Starts a server on 127.0.0.1 at a free port. */
    public ScoreServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The address to post to, for the robotechtor.server property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/RobotechtorServer";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], StandardCharsets.ISO_8859_1),
                        field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.ISO_8859_1) : "");
            }
        }
        StringBuilder lines = new StringBuilder();
        int status = 200;
        String command = form.getOrDefault("command", "");
        if (command.equals("score")) {
            String name = form.get("nom");
            int posted = Integer.parseInt(form.get("score"));
            scores.add(new Score(name, posted));
            int rank = 1;
            int best = posted;
            for (Score s : scores) {
                if (s.score > posted) {
                    rank++;
                }
                if (s.name.equals(name)) {
                    best = Math.max(best, s.score);
                }
            }
            lines.append("OK\n").append(rank).append('\n').append(best).append('\n');
        } else if (command.equals("rank")) {
            List<Score> ranked = new ArrayList<>(scores);
            ranked.sort((a, b) -> Integer.compare(b.score, a.score));
            for (Score s : ranked) {
                lines.append(s.name).append(' ').append(s.score).append('\n');
            }
        } else {
            status = 400;
        }
        byte[] body = lines.toString().getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
