// Stand-in for the app's backend (Constants.BASE_URL): a small working server for the calls of
// remote/Repository.kt under /backend/rest/, seeded from stubs/backend-data.json, state in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubBackend implements HttpHandler {
    static final String BASE = "/backend/";
    static final Gson GSON = new Gson();

    // JSON shapes: field names as the app's models name them.
    static final class User { String id, userName, mobile, email, password, points, userToken, version; }
    static final class Survey { int surveyId; String name; int points; }
    static final class Question { int id; String question, option1, option2, option3, option4; int questionType; }
    static final class Answer { String questionId, answer, userId, createdDateTime; }
    static final class Submission { String surveyId, points, userId, completedDateTime; List<Answer> answers; }
    static final class Redeem { String userId, mobile, email, paymentType, points, redeemed; }
    static final class RedeemRequest { Redeem redeem; }
    /** The data file: starting users, surveys, and each survey's questions keyed by survey id. */
    static final class Data {
        List<User> users = new ArrayList<>();
        List<Survey> surveys = new ArrayList<>();
        Map<Integer, List<Question>> questions = new HashMap<>();
    }

    private static final class Reply {
        final int code;
        final Object body;
        Reply(int code, Object body) { this.code = code; this.body = body; }
    }

    private final Data data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> completed = new HashMap<>();
    private int nextId = 1;

    StubBackend(Data data) {
        this.data = data;
        for (User u : data.users) {
            if (u.points == null) u.points = "0";
            users.put(u.id, u);
            try { nextId = Math.max(nextId, Integer.parseInt(u.id) + 1); } catch (NumberFormatException ignored) {}
        }
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port), seeded from the data file. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(BASE + "rest/", new StubBackend(load()));
        server.start();
        return server;
    }

    /** Reads the file named by system property backend.data, default stubs/backend-data.json. */
    static Data load() throws IOException {
        try (Reader r = Files.newBufferedReader(
                Paths.get(System.getProperty("backend.data", "stubs/backend-data.json")), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, Data.class);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + BASE);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().substring((BASE + "rest/").length());
            String[] parts = path.split("/");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = route(ex.getRequestMethod() + " " + parts[0] + (parts.length > 1 ? "/*" : ""),
                        parts.length > 1 ? parts[1] : null, query(ex.getRequestURI().getRawQuery()), body);
            }
        } catch (JsonParseException | NumberFormatException e) {
            reply = error(400, "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e));
        }
        byte[] out = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Reply route(String call, String pathId, Map<String, String> q, String body) {
        switch (call) {
            case "POST users": return signUp(GSON.fromJson(body, User.class));
            case "GET users": {
                User u = byEmail(q.get("email"));
                return u == null ? error(404, "no user") : new Reply(200, u);
            }
            case "GET surveys": {
                Set<Integer> done = completed.getOrDefault(q.get("userId"), new HashSet<>());
                List<Survey> open = new ArrayList<>();
                for (Survey s : data.surveys) if (!done.contains(s.surveyId)) open.add(s);
                JsonObject o = new JsonObject();
                o.add("surveys", GSON.toJsonTree(open));
                return new Reply(200, o);
            }
            case "GET questions/*": {
                int id = Integer.parseInt(pathId);
                if (survey(id) == null) return error(404, "no survey " + id);
                JsonObject o = new JsonObject();
                o.add("questions", GSON.toJsonTree(data.questions.getOrDefault(id, new ArrayList<>())));
                return new Reply(200, o);
            }
            case "POST surveys/*": return submit(Integer.parseInt(pathId), GSON.fromJson(body, Submission.class));
            case "POST redeemRequests": return redeem(GSON.fromJson(body, RedeemRequest.class));
            default: return error(404, "no such call: " + call);
        }
    }

    private Reply signUp(User u) {
        if (u == null || u.email == null || u.email.trim().isEmpty()) return error(400, "email required");
        if (byEmail(u.email) != null) return error(409, "email already registered");
        u.id = String.valueOf(nextId++);
        u.points = "0";
        users.put(u.id, u);
        return new Reply(200, u);
    }

    private Reply submit(int surveyId, Submission sub) {
        if (survey(surveyId) == null) return error(404, "no survey " + surveyId);
        User u = sub == null ? null : users.get(sub.userId);
        if (u == null) return error(400, "unknown user");
        int points = Integer.parseInt(sub.points);
        if (points < 0) return error(400, "negative points");
        if (!completed.computeIfAbsent(u.id, k -> new HashSet<>()).add(surveyId))
            return error(409, "survey already completed");
        u.points = String.valueOf(Integer.parseInt(u.points) + points);
        return new Reply(200, sub);
    }

    private Reply redeem(RedeemRequest req) {
        Redeem r = req == null ? null : req.redeem;
        User u = r == null ? null : users.get(r.userId);
        if (u == null) return error(400, "unknown user");
        int points = Integer.parseInt(r.points);
        int balance = Integer.parseInt(u.points);
        if (points <= 0 || points > balance) return error(400, "balance " + balance + " does not hold " + points);
        u.points = String.valueOf(balance - points);
        return new Reply(200, req);
    }

    private User byEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (email.trim().equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private Survey survey(int id) {
        for (Survey s : data.surveys) if (s.surveyId == id) return s;
        return null;
    }

    private static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Reply(code, o);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }
}
