// Stand-in for the game server (not part of this project): accounts in memory and the protocols that
// HttpM sends, on the JDK's com.sun.net.httpserver. Run alone: java stubs/server/GameServer.java [port]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameServer {
    /** The port that the app's server address setting names. */
    public static final int PORT = 8765;

    static class Account {
        int uid;
        String sign = UUID.randomUUID().toString().replace("-", "");
        String user = "";
        String pass = "";
        Map<String, Integer> awards = new HashMap<>();
    }

    private final HttpServer _server;
    private final Map<String, Account> _byPk = new HashMap<>();
    private final Map<String, Account> _byUid = new HashMap<>();
    private final Map<String, Account> _byUser = new HashMap<>();

    public GameServer(int port) throws IOException {
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        _server.createContext("/", this::handle);
        _server.start();
    }

    public void stop() {
        _server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            f.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        byte[] reply = reply(f).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private String reply(Map<String, String> f) {
        String pro = f.getOrDefault("pro", "");
        String user = f.getOrDefault("user", "");
        String pass = f.getOrDefault("pass", "");
        Account acc;
        switch (pro) {
            case "10001": // device login
                String pk = f.getOrDefault("pk", "");
                if (pk.isEmpty()) {
                    return error(1, "empty pk");
                }
                acc = _byPk.get(pk);
                int isNew = acc == null ? 1 : 0;
                if (acc == null) {
                    acc = new Account();
                    acc.uid = 10000 + _byPk.size() + 1;
                    _byPk.put(pk, acc);
                    _byUid.put("" + acc.uid, acc);
                }
                return "{\"code\":0,\"uid\":" + acc.uid + ",\"sign\":" + quote(acc.sign) + ",\"isNew\":" + isNew
                        + ",\"user\":" + quote(acc.user) + "}";
            case "10002": // bind a name and password
                acc = signed(f);
                if (acc == null) {
                    return error(2, "bad sign");
                }
                if (user.isEmpty() || pass.isEmpty()) {
                    return error(3, "empty user or pass");
                }
                if (_byUser.containsKey(user)) {
                    return error(4, "name taken");
                }
                acc.user = user;
                acc.pass = pass;
                _byUser.put(user, acc);
                return "{\"code\":0,\"user\":" + quote(user) + "}";
            case "10005": // login with name and password
                acc = _byUser.get(user);
                if (acc == null || !acc.pass.equals(pass)) {
                    return error(5, "wrong user or pass");
                }
                return "{\"code\":0,\"uid\":" + acc.uid + ",\"sign\":" + quote(acc.sign) + ",\"user\":" + quote(user) + "}";
            case "10101": // ad reward
                acc = signed(f);
                if (acc == null) {
                    return error(2, "bad sign");
                }
                String awardId = f.getOrDefault("awardId", "");
                int count = acc.awards.merge(awardId, 1, Integer::sum);
                return "{\"code\":0,\"awardId\":" + quote(awardId) + ",\"count\":" + count + "}";
            default:
                return error(9, "unknown pro");
        }
    }

    private Account signed(Map<String, String> f) {
        Account acc = _byUid.get(f.getOrDefault("uid", ""));
        return acc != null && acc.sign.equals(f.get("sign")) ? acc : null;
    }

    private static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new GameServer(port);
        System.out.println("game server stand-in on http://127.0.0.1:" + port + "/");
    }
}
