package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's cloud REST server (the maker's server, which no machine here reaches): the
 * /v2 paths of CloudApi, on 127.0.0.1. It keeps accounts, places, associated users, push
 * registrations and subscriptions in memory, with one SmartCloud 18 panel (serial
 * {@link #SERIAL}, no admin yet), and tunnels aconn/apush/apull to that panel. Replies carry
 * "status" with the codes of br.com.brisaro.ResponseCode; panel calls answer errors with HTTP 4xx.
 * Start: {@code main(port)}; the app is pointed at it with the system property cloud.url.
 */
public class CloudServer {

    public static final String SERIAL = "123456789";
    public static final String TYPE = "smart_cloud_18";
    /** Version reported by app_info, the app's own version unless the start gives another. */
    public static String appVersion = "1.0.0";

    private static final int SUCCESS = 0, NO_PERMISSION = 3, NO_ADMIN = 100, ADMIN_REQUEST = 101,
            ASSOCIATED_REQUEST = 102, NO_ASSOCIATED = 103, EMPTY_EMAIL = 301, EMPTY_PASSWORD = 303,
            UNKNOWN_EMAIL_PASSWORD = 304, EMPTY_SERIAL = 305, UNKNOWN_STATION = 307, USER_EXISTS = 311,
            UNKNOWN_USER = 312, NOT_ASSOCIATED = 315, STATION_NOT_EXISTS = 317, INVALID_TOKEN = 319,
            DISABLED_USER = 320, UNKNOWN_EMAIL_STATION = 321, WRONG_PASSWORD = 322, ADMIN_EXISTS = 326,
            EMPTY_PLACE = 327, EMPTY_LANGUAGE = 328, EMPTY_DESTINATION = 329, BAD_TYPE = 334,
            BAD_REQUEST = 402, TEN_USERS = 405;
    private static final String[] PERMISSIONS = {"program", "pgm_on", "pgm_off", "disarm", "arm", "notify", "panic", "inhibit"};
    private static final String[] PERMISSION_FIELDS = {"perm_program", "perm_turn_pgm_on", "perm_turn_pgm_off",
            "perm_disarm", "perm_arm", "perm_notify", "perm_panic", "perm_inhibit"};

    /** One alarm station: its place, its admin and its associated users (JSON as the app sends them). */
    static class Station {
        final SmartCloudPanel panel;
        String placeName = "";
        String admin;
        final Map<String, JsonObject> users = new LinkedHashMap<>();
        final Map<String, List<String>> pending = new HashMap<>();
        final Map<String, List<String>> unacked = new LinkedHashMap<>();

        Station(String serial) {
            panel = new SmartCloudPanel(serial);
            // What the panel reports by itself goes to every user that has pulled from it.
            panel.onReport(frame -> {
                synchronized (this) {
                    pending.values().forEach(frames -> frames.add(frame));
                    notifyAll();
                }
            });
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, Station> stations = new HashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>();
    private final Map<String, JsonObject> registrations = new HashMap<>();
    private final List<JsonObject> subscriptions = new ArrayList<>();

    public CloudServer(int port) throws IOException {
        stations.put(SERIAL, new Station(SERIAL));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v2/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public CloudServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The panel behind the cloud, for what happens at the device itself. */
    public SmartCloudPanel panel() {
        return stations.get(SERIAL).panel;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
        CloudServer server = new CloudServer(port).start();
        System.out.println("cloud stand-in on " + server.url() + " (panel serial " + SERIAL + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/v2/".length());
        String method = exchange.getRequestMethod();
        JsonObject body = new JsonObject();
        if ("POST".equals(method)) {
            JsonElement parsed = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) {
                body = parsed.getAsJsonObject();
            }
        }
        JsonObject reply;
        int http = 200;
        try {
            if (path.startsWith("list_users/")) {
                reply = listUsers(URLDecoder.decode(path.substring("list_users/".length()), "UTF-8"));
            } else if (path.equals("user/pushd_ids")) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                reply = "DELETE".equals(method) ? deletePushdIds(query.get("device_id"))
                        : pushdIds(query.get("email"), query.get("channel"));
            } else if (path.equals("aconn") || path.equals("apush") || path.equals("apull")) {
                String[] session = sessions.get(exchange.getRequestHeaders().getFirst("Token"));
                Station station = stations.get(exchange.getRequestHeaders().getFirst("Serial-Number"));
                if (session == null || station == null || !session[1].equals(station.panel.getSerial())) {
                    http = 401;
                    reply = status(INVALID_TOKEN);
                } else if (path.equals("aconn")) {
                    reply = aconn(station, session, str(body, "msg"));
                } else if (path.equals("apush")) {
                    reply = apush(station, session, str(body, "msg"));
                    if (reply.has("status")) {
                        http = 403;
                    }
                } else {
                    String amount = exchange.getRequestHeaders().getFirst("Message-Amount");
                    reply = apull(station, session[0], body, amount == null ? 10 : Integer.parseInt(amount.trim()));
                }
            } else {
                reply = rest(path, body);
                if (reply == null) {
                    http = 404;
                    reply = status(BAD_REQUEST);
                } else if (reply.has("http")) {
                    http = reply.remove("http").getAsInt();
                }
            }
        } catch (RuntimeException e) {
            http = 400;
            reply = status(BAD_REQUEST);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject rest(String path, JsonObject b) {
        switch (path) {
            case "login": return login(b);
            case "check_alarm_station": return checkStation(b);
            case "new_admin_user_account": return newAdmin(b);
            case "new_associated_user_account": return newAssociated(b);
            case "associated_user": return associatedUser(b);
            case "delete_associated_user": return deleteAssociated(b);
            case "edit_associated_user": return editAssociated(b);
            case "edit_account": return editAccount(b);
            case "reset_password": return resetPassword(b);
            case "retrieve_account_permissions": return status(sessions.containsKey(str(b, "token")) ? SUCCESS : INVALID_TOKEN);
            case "sync_user_data": return syncUserData(b);
            case "app_info": return appInfo();
            case "register": return register(b);
            case "subscribe": return subscribe(b);
            case "unsubscribe": return unsubscribe(b);
            default: return null;
        }
    }

    private static JsonObject status(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code);
        o.addProperty("message", code == SUCCESS ? "Sucesso" : "status " + code);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private JsonObject checkStation(JsonObject b) {
        String email = str(b, "email");
        String serial = str(b, "serial_number");
        if (email.isEmpty()) return status(EMPTY_EMAIL);
        if (serial.isEmpty()) return status(EMPTY_SERIAL);
        Station station = stations.get(serial);
        if (station == null) return status(STATION_NOT_EXISTS);
        int code;
        if (station.admin == null) {
            code = NO_ADMIN;
        } else if (station.admin.equals(email)) {
            code = ADMIN_REQUEST;
        } else if (station.users.containsKey(email)) {
            code = ASSOCIATED_REQUEST;
        } else if (enabledUsers(station) >= 10) {
            code = TEN_USERS;
        } else {
            code = NO_ASSOCIATED;
        }
        JsonObject reply = status(code);
        reply.addProperty("place_name", station.placeName);
        return reply;
    }

    private static int enabledUsers(Station station) {
        int n = 0;
        for (JsonObject user : station.users.values()) {
            if (user.get("enabled").getAsBoolean()) n++;
        }
        return n;
    }

    private int accountChecks(JsonObject b) {
        if (str(b, "email").isEmpty()) return EMPTY_EMAIL;
        if (str(b, "password").isEmpty()) return EMPTY_PASSWORD;
        if (str(b, "serial_number").isEmpty()) return EMPTY_SERIAL;
        if (!stations.containsKey(str(b, "serial_number"))) return UNKNOWN_STATION;
        if (!TYPE.equals(str(b, "type"))) return BAD_TYPE;
        return SUCCESS;
    }

    private JsonObject newAdmin(JsonObject b) {
        int check = accountChecks(b);
        if (check != SUCCESS) return status(check);
        Station station = stations.get(str(b, "serial_number"));
        if (station.admin != null) return status(ADMIN_EXISTS);
        if (str(b, "place_name").isEmpty()) return status(EMPTY_PLACE);
        String email = str(b, "email");
        accounts.put(email, new String[]{str(b, "password"), str(b, "username"), str(b, "cpf")});
        station.admin = email;
        station.placeName = str(b, "place_name");
        return status(SUCCESS);
    }

    private JsonObject newAssociated(JsonObject b) {
        int check = accountChecks(b);
        if (check != SUCCESS) return status(check);
        Station station = stations.get(str(b, "serial_number"));
        String email = str(b, "email");
        if (email.equals(station.admin) || station.users.containsKey(email)) return status(USER_EXISTS);
        JsonObject user = new JsonObject();
        user.addProperty("username", str(b, "username"));
        user.addProperty("email", email);
        user.addProperty("password", str(b, "password"));
        user.addProperty("enabled", false);
        for (String field : PERMISSION_FIELDS) {
            user.addProperty(field, false);
        }
        user.addProperty("email_admin_user", station.admin);
        user.addProperty("serial_number", station.panel.getSerial());
        station.users.put(email, user);
        return status(SUCCESS);
    }

    private JsonObject login(JsonObject b) {
        String email = str(b, "email");
        String password = str(b, "password");
        Station station = stations.get(str(b, "serial_number"));
        if (email.isEmpty()) return status(EMPTY_EMAIL);
        if (password.isEmpty()) return status(EMPTY_PASSWORD);
        if (station == null) return status(UNKNOWN_STATION);
        String username;
        if (email.equals(station.admin)) {
            if (!accounts.get(email)[0].equals(password)) return status(WRONG_PASSWORD);
            username = accounts.get(email)[1];
        } else {
            JsonObject user = station.users.get(email);
            if (user == null) return status(UNKNOWN_EMAIL_STATION);
            if (!str(user, "password").equals(password)) return status(WRONG_PASSWORD);
            if (!user.get("enabled").getAsBoolean()) return status(DISABLED_USER);
            username = str(user, "username");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, new String[]{email, station.panel.getSerial()});
        JsonObject reply = status(SUCCESS);
        reply.addProperty("token", token);
        reply.addProperty("place_name", station.placeName);
        reply.addProperty("type", TYPE);
        reply.addProperty("username", username);
        return reply;
    }

    private JsonObject associatedUser(JsonObject b) {
        Station station = stations.get(str(b, "serial_number"));
        if (station == null) return status(UNKNOWN_STATION);
        JsonObject user = station.users.get(str(b, "email"));
        if (user == null) return status(NOT_ASSOCIATED);
        JsonObject reply = status(SUCCESS);
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            reply.add(field.getKey(), field.getValue());
        }
        return reply;
    }

    private JsonObject deleteAssociated(JsonObject b) {
        Station station = stations.get(str(b, "serial_number"));
        if (station == null) return status(UNKNOWN_STATION);
        return status(station.users.remove(str(b, "email")) != null ? SUCCESS : NOT_ASSOCIATED);
    }

    private JsonObject editAssociated(JsonObject b) {
        Station station = stations.get(str(b, "serial_number"));
        if (station == null) return status(UNKNOWN_STATION);
        JsonObject user = station.users.get(str(b, "email"));
        if (user == null) return status(NOT_ASSOCIATED);
        for (String field : new String[]{"username", "password"}) {
            if (!str(b, field).isEmpty()) user.addProperty(field, str(b, field));
        }
        user.addProperty("enabled", b.has("enabled") && b.get("enabled").getAsBoolean());
        for (String field : PERMISSION_FIELDS) {
            user.addProperty(field, b.has(field) && b.get(field).getAsBoolean());
        }
        return status(SUCCESS);
    }

    private JsonObject editAccount(JsonObject b) {
        String[] session = sessions.get(str(b, "token"));
        if (session == null) return status(INVALID_TOKEN);
        Station station = stations.get(session[1]);
        if (!session[1].equals(str(b, "serial_number"))) return status(UNKNOWN_STATION);
        String email = session[0];
        String[] account = accounts.get(email);
        JsonObject user = station.users.get(email);
        if (account == null && user == null) return status(UNKNOWN_USER);
        String username = str(b, "username");
        String password = str(b, "password");
        if (account != null) {
            if (!username.isEmpty()) account[1] = username;
            if (!password.isEmpty()) account[0] = password;
            if (!str(b, "place_name").isEmpty()) station.placeName = str(b, "place_name");
            username = account[1];
        } else {
            if (!username.isEmpty()) user.addProperty("username", username);
            if (!password.isEmpty()) user.addProperty("password", password);
            username = str(user, "username");
        }
        JsonObject reply = status(SUCCESS);
        reply.addProperty("place_name", station.placeName);
        reply.addProperty("type", TYPE);
        reply.addProperty("username", username);
        return reply;
    }

    private JsonObject resetPassword(JsonObject b) {
        String destination = str(b, "destination");
        Station station = stations.get(str(b, "serial_number"));
        if (destination.isEmpty()) return status(EMPTY_DESTINATION);
        if (str(b, "language").isEmpty()) return status(EMPTY_LANGUAGE);
        if (station == null) return status(UNKNOWN_STATION);
        if (!destination.equals(station.admin) && !station.users.containsKey(destination)) return status(UNKNOWN_EMAIL_STATION);
        System.out.println("password reset mail to " + destination + " for " + station.panel.getSerial());
        return status(SUCCESS);
    }

    private JsonObject syncUserData(JsonObject b) {
        JsonArray buckets = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("emails")) {
            String email = e.getAsString();
            JsonArray cards = new JsonArray();
            for (JsonElement s : b.getAsJsonArray("serials")) {
                Station station = stations.get(s.getAsString());
                if (station == null) continue;
                JsonObject user = station.users.get(email);
                boolean master = email.equals(station.admin);
                if (!master && user == null) continue;
                JsonObject card = new JsonObject();
                card.addProperty("label", station.placeName);
                card.addProperty("place_name", station.placeName);
                card.addProperty("type", TYPE);
                card.addProperty("enabled", master || user.get("enabled").getAsBoolean());
                card.addProperty("username", master ? accounts.get(email)[1] : str(user, "username"));
                card.addProperty("is_master", master);
                card.addProperty("serial_number", station.panel.getSerial());
                JsonArray permissions = new JsonArray();
                for (int i = 0; i < PERMISSIONS.length; i++) {
                    if (master ? i == 0 : user.get(PERMISSION_FIELDS[i]).getAsBoolean()) {
                        JsonObject permission = new JsonObject();
                        permission.addProperty("label", master ? "admin" : PERMISSIONS[i]);
                        permission.addProperty("code", i);
                        permissions.add(permission);
                    }
                }
                card.add("permissions", permissions);
                cards.add(card);
            }
            JsonObject bucket = new JsonObject();
            bucket.addProperty("email", email);
            bucket.add("alarm_station_cards", cards);
            buckets.add(bucket);
        }
        JsonObject reply = status(SUCCESS);
        reply.add("alarm_station_buckets", buckets);
        return reply;
    }

    private JsonObject listUsers(String serial) {
        synchronized (this) {
            Station station = stations.get(serial);
            if (station == null) return status(UNKNOWN_STATION);
            JsonObject reply = status(SUCCESS);
            reply.addProperty("serial_number", serial);
            reply.addProperty("email_admin_user", station.admin);
            JsonArray users = new JsonArray();
            for (JsonObject user : station.users.values()) {
                users.add(user);
            }
            reply.add("associated_users", users);
            return reply;
        }
    }

    private static JsonObject appInfo() {
        JsonObject reply = new JsonObject();
        reply.addProperty("name", "cloud");
        reply.addProperty("version", appVersion);
        return reply;
    }

    private JsonObject register(JsonObject b) {
        if (str(b, "token").isEmpty()) {
            JsonObject reply = status(BAD_REQUEST);
            reply.addProperty("http", 400);
            return reply;
        }
        for (JsonObject registration : registrations.values()) {
            if (str(registration, "token").equals(str(b, "token"))) return registration;
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        JsonObject registration = new JsonObject();
        registration.addProperty("proto", str(b, "proto"));
        registration.addProperty("token", str(b, "token"));
        registration.addProperty("lang", "en");
        registration.addProperty("badge", 0);
        registration.addProperty("updated", now);
        registration.addProperty("created", now);
        registration.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        registration.addProperty("version", 1);
        registrations.put(str(registration, "id"), registration);
        return registration;
    }

    private JsonObject subscribe(JsonObject b) {
        if (!registrations.containsKey(str(b, "id"))) {
            JsonObject reply = status(UNKNOWN_USER);
            reply.addProperty("http", 400);
            return reply;
        }
        unsubscribe(b);
        subscriptions.add(b);
        return status(SUCCESS);
    }

    private JsonObject unsubscribe(JsonObject b) {
        if (!registrations.containsKey(str(b, "id"))) {
            JsonObject reply = status(UNKNOWN_USER);
            reply.addProperty("http", 400);
            return reply;
        }
        subscriptions.removeIf(s -> str(s, "id").equals(str(b, "id")) && str(s, "channel").equals(str(b, "channel")));
        return status(SUCCESS);
    }

    private synchronized JsonObject pushdIds(String email, String channel) {
        JsonArray ids = new JsonArray();
        for (JsonObject s : subscriptions) {
            if ((email == null || str(s, "email").equals(email))
                    && (channel == null || str(s, "channel").startsWith(channel))) {
                JsonObject id = new JsonObject();
                id.addProperty("email", str(s, "email"));
                id.addProperty("device_id", str(s, "device_id"));
                id.addProperty("pushd_id", str(s, "id"));
                ids.add(id);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("ids", ids);
        return reply;
    }

    private synchronized JsonObject deletePushdIds(String id) {
        boolean removed = subscriptions.removeIf(s -> str(s, "id").equals(id) || str(s, "device_id").equals(id));
        removed |= registrations.remove(id) != null;
        return status(removed ? SUCCESS : UNKNOWN_USER);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    // Panel tunnel. Frames wait in the session's queue until an apull takes them; a batch that
    // an apull gave stays unacknowledged, and is given again, until a later apull names its rcpt.

    private JsonObject aconn(Station station, String[] session, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("tp", "aconn");
        reply.addProperty("msg", station.panel.connectReply(SmartCloudPanel.connectSerial(msg)));
        queue(station, session[0], station.panel.status());
        return reply;
    }

    private JsonObject apush(Station station, String[] session, String msg) {
        byte command = SmartCloudPanel.command(msg);
        String email = session[0];
        synchronized (this) {
            JsonObject user = station.users.get(email);
            String field = command == 'N' ? "perm_arm" : command == 'O' ? "perm_disarm" : command == 'P' ? "perm_turn_pgm_on"
                    : command == 'Q' ? "perm_turn_pgm_off" : command == 'R' ? "perm_inhibit" : command == 'X' ? "perm_panic"
                    : command == 'D' ? "perm_program" : null;
            if (!email.equals(station.admin) && (user == null || !user.get("enabled").getAsBoolean()
                    || field != null && !user.get(field).getAsBoolean())) {
                return status(NO_PERMISSION);
            }
        }
        for (String frame : station.panel.execute(msg)) {
            queue(station, email, frame);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("tp", "apush");
        return reply;
    }

    private void queue(Station station, String email, String frame) {
        synchronized (station) {
            station.pending.computeIfAbsent(email, k -> new ArrayList<>()).add(frame);
            station.notifyAll();
        }
    }

    private JsonObject apull(Station station, String email, JsonObject b, int amount) {
        JsonObject reply = new JsonObject();
        reply.addProperty("tp", "apull");
        JsonArray msgs = new JsonArray();
        synchronized (station) {
            station.unacked.remove(email + " " + str(b, "rcpt"));
            if (b.has("rcpts") && b.get("rcpts").isJsonArray()) {
                for (JsonElement rcpt : b.getAsJsonArray("rcpts")) {
                    station.unacked.remove(email + " " + rcpt.getAsString());
                }
            }
            for (Map.Entry<String, List<String>> batch : station.unacked.entrySet()) {
                if (batch.getKey().startsWith(email + " ")) {
                    for (String frame : batch.getValue()) msgs.add(frame);
                    reply.addProperty("rcpt", batch.getKey().substring(email.length() + 1));
                    reply.add("msgs", msgs);
                    return reply;
                }
            }
            List<String> pending = station.pending.computeIfAbsent(email, k -> new ArrayList<>());
            long end = System.currentTimeMillis() + 1000;
            while (pending.isEmpty() && System.currentTimeMillis() < end) {
                try {
                    station.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            List<String> batch = new ArrayList<>();
            while (!pending.isEmpty() && batch.size() < Math.max(1, amount)) {
                batch.add(pending.remove(0));
            }
            String rcpt = UUID.randomUUID().toString();
            if (!batch.isEmpty()) {
                station.unacked.put(email + " " + rcpt, batch);
            }
            for (String frame : batch) msgs.add(frame);
            reply.addProperty("rcpt", rcpt);
            reply.add("msgs", msgs);
        }
        return reply;
    }
}
