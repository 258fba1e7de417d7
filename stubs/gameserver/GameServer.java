package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the game's server (JDK HttpServer only), for tests and the start command. It
 * answers the calls of app.puzzle.SlideApiService and api.ServerAccessClient from the data folder
 * stubs/gameserver/data (puzzles, promotion puzzles, change logs, prizes, lottery results,
 * coupons, placeholder images, the other games' prizes under series/{game}/) and from state kept
 * in memory (users and their synced puzzles, e-mail accounts, registrations). Start it with the
 * app's root_url string, whose port it listens on; the data folder can be moved with
 * -Dgame.server.data=... It sends no mail: the verification link a mail would carry
 * (account/verify?code=...) is kept in an in-memory mailbox, read by mailTo.
 */
public final class GameServer {
    private static final int MIN_PASSWORD_LENGTH = 6;
    /** A verification link is valid this long. */
    private static final long VERIFY_LINK_MILLIS = 24L * 60 * 60 * 1000;
    /** The progress of a puzzle the account's device has not synced. */
    private static final Map<String, Object> NOT_PLAYED = Map.of("moves_count", 0, "status", "", "play_time", 0,
            "first_play_time", 0, "top_play_time", 0, "complete_count", 0, "start_datetime", "", "end_datetime", "");
    private static GameServer running;

    private final HttpServer server;
    private final Path dataDir;
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> verificationCodes = new HashMap<>();
    private final Map<String, String> mailbox = new HashMap<>();
    private final Map<String, Object> registrations = new HashMap<>();
    private final Set<String> usedCoupons = new HashSet<>();
    private int tickets = -1;
    private Map<String, Object> prizeData;

    private static final class Account {
        String password;
        String uuid;
        boolean verified;
        long linkExpiry;
    }

    private GameServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port of baseUrl, or returns the one already running. */
    public static synchronized GameServer start(String baseUrl) throws IOException {
        if (running == null) {
            Path data = Paths.get(System.getProperty("game.server.data", "stubs/gameserver/data"));
            running = new GameServer(URI.create(baseUrl).getPort(), data);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The verification link last "mailed" to email, or null. */
    public static synchronized String mailTo(String email) {
        if (running == null) return null;
        synchronized (running) {
            return running.mailbox.get(email);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "http://localhost:18089/");
    }

    // ---- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String[] p = ex.getRequestURI().getRawPath().replaceFirst("^/", "").split("/");
            for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], StandardCharsets.UTF_8);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                route(ex, method, p, body);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void route(HttpExchange ex, String method, String[] p, String body) throws IOException {
        String key = method + " " + p[0] + (p.length > 1 ? "/" + p[1] : "");
        if (method.equals("GET") && p[0].equals("images")) {
            image(ex, p[1]);
            return;
        }
        if (method.equals("GET") && p[0].equals("series")) { // series/{game}/prize/data/{uuid}: another game's server
            Object prizes = ((Map<?, ?>) readData("series.json")).get(p[1]);
            json(ex, prizes != null ? prizes : Map.of("prizes", List.of(), "campaignItems", List.of()));
            return;
        }
        if (method.equals("GET") && p[0].equals("changelog")) {
            Object log = ((Map<?, ?>) readData("changelog.json")).get(p[1]);
            json(ex, log != null ? log : Map.of("version", ""));
            return;
        }
        switch (key) {
            case "GET main/data": // main/data/{uuid}/{timestamp}/0/Android/{version}
                json(ex, mainData(Long.parseLong(p[3])));
                return;
            case "POST user/register":
                json(ex, registerUser(Json.object(body)));
                return;
            case "POST user/sync":
                json(ex, sync(Json.object(body)));
                return;
            case "POST account/login":
                text(ex, login(p[2], Json.object(body)));
                return;
            case "POST account/register":
                text(ex, registerAccount(p[2], Json.object(body)));
                return;
            case "POST account/link":
                text(ex, link(p[2], Json.object(body)));
                return;
            case "POST account/migrate":
                text(ex, migrate(p[2], Json.object(body)));
                return;
            case "POST account/email":
                text(ex, updateEmail(p[2], Json.object(body)));
                return;
            case "POST account/delete":
                text(ex, deleteAccount(p[2], Json.object(body)));
                return;
            case "POST account/change_email":
                text(ex, changeEmail(p[2], Json.object(body)));
                return;
            case "POST account/change_password":
                text(ex, changePassword(Json.object(body)));
                return;
            case "GET account/data":
                json(ex, accountData(p[2]));
                return;
            case "GET account/verify":
                text(ex, verify(p[2]));
                return;
            case "GET account/password":
                // No call asks for a reset, so no reset code is ever issued.
                text(ex, "password_invalid");
                return;
            case "GET prize/data":
                json(ex, prizeData());
                return;
            case "POST prize/apply": // prize/apply/{uuid}/{id}
            case "POST campaign/apply": {
                Map<String, Object> applied = apply(p[0].equals("prize") ? "prizes" : "campaigns", p[3]);
                if (applied != null) json(ex, applied);
                else send(ex, 409, "text/plain", new byte[0]);
                return;
            }
            case "GET lottery/data":
                json(ex, readData("lottery.json"));
                return;
            case "POST lottery/coupon": // lottery/coupon/{uuid}/{couponId}
                text(ex, useLotteryCoupon(p[3]));
                return;
            case "GET coupon/data": {
                Map<String, Object> coupons = Json.object(Json.write(readData("coupons.json")));
                coupons.put("tickets", tickets());
                json(ex, coupons);
                return;
            }
            case "POST coupon/gift_email":
                text(ex, String.valueOf(Json.object(body).get("email")));
                return;
            case "GET registration/lottery": // registration/{kind}/{uuid}/{id}
            case "GET registration/campaign":
            case "GET registration/coupon": {
                Object form = registrations.get(p[1] + "/" + p[3]);
                json(ex, form != null ? form : new LinkedHashMap<>());
                return;
            }
            case "POST registration/lottery":
                text(ex, register("lottery", "lotteryId", Json.object(Json.write(Json.object(body).get("data")))));
                return;
            case "POST registration/campaign":
                text(ex, register("campaign", "campaignId", Json.object(Json.write(Json.object(body).get("data")))));
                return;
            case "POST registration/coupon": {
                String reply = spendTicket();
                if (!reply.startsWith("coupon_")) register("coupon", "coupon", Json.object(body));
                text(ex, reply);
                return;
            }
            case "POST registration/lottery_email":
            case "POST registration/campaign_email":
                text(ex, "true");
                return;
            default:
                send(ex, 404, "text/plain", new byte[0]);
        }
    }

    // ---- puzzles and sync

    @SuppressWarnings("unchecked")
    private Map<String, Object> mainData(long after) throws IOException {
        Map<String, Object> data = (Map<String, Object>) readData("main.json");
        long timestamp = ((Number) data.get("timestamp")).longValue();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("puzzles", after < timestamp ? data.get("puzzles") : new ArrayList<>());
        reply.put("promotion_puzzles", data.get("promotion_puzzles"));
        reply.put("share_point", data.get("share_point"));
        reply.put("timestamp", timestamp);
        reply.put("info", new LinkedHashMap<>());
        reply.put("deleted", false);
        return reply;
    }

    private Map<String, Object> user(String uuid) {
        return users.computeIfAbsent(uuid, u -> {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("invite_code", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
            user.put("point", 0);
            user.put("puzzles", new LinkedHashMap<Integer, Map<String, Object>>());
            return user;
        });
    }

    private Map<String, Object> registerUser(Map<String, Object> request) {
        Map<String, Object> user = user((String) request.get("uuid"));
        user.putAll(userFields(request));
        return syncReply(user, new ArrayList<>());
    }

    /**
     * Stores the point total and each record of a puzzle the server knows; the reply lists the
     * puzzle ids stored.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> sync(Map<String, Object> request) throws IOException {
        Map<String, Object> user = user((String) request.get("uuid"));
        user.putAll(userFields(request));
        Map<Integer, Map<String, Object>> stored = (Map<Integer, Map<String, Object>>) user.get("puzzles");
        List<Object> ids = new ArrayList<>();
        Object records = request.get("puzzles");
        for (Object o : records instanceof List ? (List<Object>) records : new ArrayList<>()) {
            Map<String, Object> record = (Map<String, Object>) o;
            int id = ((Number) record.get("puzzle_id")).intValue();
            if (puzzleDefinition(id) != null) {
                stored.put(id, record);
                ids.add(Map.of("puzzle_id", id));
            }
        }
        return syncReply(user, ids);
    }

    private static Map<String, Object> userFields(Map<String, Object> request) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String k : new String[] {"point", "hint", "last_login", "push_settings"}) {
            if (request.containsKey(k)) fields.put(k, request.get(k));
        }
        return fields;
    }

    private static Map<String, Object> syncReply(Map<String, Object> user, List<Object> ids) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("invite_code", user.get("invite_code"));
        reply.put("affiliate_config", new LinkedHashMap<>());
        reply.put("point", user.get("point"));
        reply.put("puzzles", ids);
        return reply;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> puzzleDefinition(int id) throws IOException {
        for (Object o : (List<Object>) ((Map<String, Object>) readData("main.json")).get("puzzles")) {
            Map<String, Object> puzzle = (Map<String, Object>) o;
            if (((Number) puzzle.get("puzzle_id")).intValue() == id) return puzzle;
        }
        return null;
    }

    // ---- accounts

    private String login(String uuid, Map<String, Object> creds) {
        Account account = accounts.get((String) creds.get("email"));
        if (account == null) return "error_email_not_exist";
        if (!account.password.equals(creds.get("password"))) return "error_invalid_password";
        return (String) creds.get("email");
    }

    private String registerAccount(String uuid, Map<String, Object> creds) {
        String email = (String) creds.get("email");
        if (accounts.containsKey(email)) return "error_email_exist";
        if (emailOf(uuid) != null) return "error_user";
        String password = (String) creds.get("password");
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) return "error_invalid_password";
        Account account = new Account();
        account.password = password;
        account.uuid = uuid;
        accounts.put(email, account);
        sendVerification(email, account);
        return email;
    }

    private String link(String uuid, Map<String, Object> creds) {
        String email = (String) creds.get("email");
        Account account = accounts.get(email);
        if (emailOf(uuid) != null) return "error_link_already";
        if (account == null) return "error_email_not_exist";
        if (!account.password.equals(creds.get("password"))) return "error_incorrect_password";
        if (account.uuid != null && !account.uuid.equals(uuid)) return "error_email_exist";
        account.uuid = uuid;
        return email;
    }

    /**
     * Replies as MigrationData JSON every puzzle of main/data, with the progress the account's
     * device synced on the puzzles it played.
     */
    @SuppressWarnings("unchecked")
    private String migrate(String uuid, Map<String, Object> creds) throws IOException {
        Account account = accounts.get((String) creds.get("email"));
        if (account == null) return "error_email_not_exist";
        if (!account.password.equals(creds.get("password"))) return "error_incorrect_password";
        if (uuid.equals(account.uuid)) return "error_email_registered";
        Map<String, Object> user = account.uuid != null ? users.get(account.uuid) : null;
        if (user == null) return "error_migration";
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("device_uuid", account.uuid);
        info.put("point", user.get("point"));
        info.put("hint", user.getOrDefault("hint", 0));
        info.put("lastlogin", user.getOrDefault("last_login", "1970-01-01 00:00:00"));
        info.put("push_settings", user.getOrDefault("push_settings", "SSSNSS"));
        info.put("invite_code", user.get("invite_code"));
        List<Object> puzzles = new ArrayList<>();
        for (Object o : (List<Object>) ((Map<String, Object>) readData("main.json")).get("puzzles")) {
            Map<String, Object> puzzle = new LinkedHashMap<>((Map<String, Object>) o);
            Map<String, Object> record = ((Map<Integer, Map<String, Object>>) user.get("puzzles"))
                    .getOrDefault(((Number) puzzle.get("puzzle_id")).intValue(), NOT_PLAYED);
            for (String k : NOT_PLAYED.keySet()) {
                puzzle.put(k, record.get(k));
            }
            puzzles.add(puzzle);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userinfo", List.of(info));
        data.put("puzzle", puzzles);
        data.put("timestamp", ((Map<String, Object>) readData("main.json")).get("timestamp"));
        return Json.write(data);
    }

    private String updateEmail(String uuid, Map<String, Object> request) {
        String email = (String) request.get("email");
        String old = emailOf(uuid);
        if (old != null && !old.equals(email)) accounts.put(email, accounts.remove(old));
        return email;
    }

    private String deleteAccount(String uuid, Map<String, Object> creds) {
        String email = (String) creds.get("email");
        if (accounts.remove(email) == null) return "error_email_not_exist";
        return email;
    }

    private String changeEmail(String uuid, Map<String, Object> creds) {
        String newEmail = (String) creds.get("email");
        if (accounts.containsKey(newEmail)) return "error_email_exist";
        String old = emailOf(uuid);
        if (old == null) return "error_user";
        if (!accounts.get(old).password.equals(creds.get("password"))) return "error_incorrect_password";
        Account account = accounts.remove(old);
        accounts.put(newEmail, account);
        account.verified = false;
        sendVerification(newEmail, account);
        return newEmail;
    }

    private String changePassword(Map<String, Object> creds) {
        String email = (String) creds.get("email");
        Account account = accounts.get(email);
        if (account == null) return "error_email_not_exist";
        if (!account.password.equals(creds.get("password"))) return "error_incorrect_password";
        String newPassword = (String) creds.get("password_new");
        if (newPassword == null || newPassword.length() < MIN_PASSWORD_LENGTH) return "error_invalid_password";
        account.password = newPassword;
        return email;
    }

    private Map<String, Object> accountData(String uuid) {
        Map<String, Object> data = new LinkedHashMap<>();
        String email = emailOf(uuid);
        data.put("email", email != null ? email : "");
        Account account = email != null ? accounts.get(email) : null;
        // An unverified address shows until when its link can be used.
        data.put("expiration_datetime", account != null && !account.verified
                ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(account.linkExpiry)) : "");
        data.put("device_uuid_slide", email != null ? uuid : "");
        return data;
    }

    private String verify(String code) {
        String email = verificationCodes.get(code);
        if (email == null || !accounts.containsKey(email)) return "verify_invalid";
        Account account = accounts.get(email);
        if (account.verified) return "verify_already";
        if (System.currentTimeMillis() > account.linkExpiry) return "verify_expiration";
        account.verified = true;
        return "verify_completed";
    }

    private void sendVerification(String email, Account account) {
        String code = UUID.randomUUID().toString();
        verificationCodes.put(code, email);
        account.linkExpiry = System.currentTimeMillis() + VERIFY_LINK_MILLIS;
        mailbox.put(email, "http://localhost:" + server.getAddress().getPort() + "/account/verify?code=" + code);
    }

    private String emailOf(String uuid) {
        for (Map.Entry<String, Account> e : accounts.entrySet()) {
            if (uuid.equals(e.getValue().uuid)) return e.getKey();
        }
        return null;
    }

    // ---- coupons and registrations

    @SuppressWarnings("unchecked")
    private Map<String, Object> prizeData() throws IOException {
        if (prizeData == null) prizeData = (Map<String, Object>) readData("prizes.json");
        return prizeData;
    }

    /**
     * Records an application for the prize or campaign with this id and answers it as it now
     * stands, or null when it is unknown, closed or (one-unit prizes) gone.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> apply(String list, String id) throws IOException {
        for (Object o : (List<Object>) prizeData().get(list)) {
            Map<String, Object> item = (Map<String, Object>) o;
            if (!id.equals(item.get("id"))) continue;
            int left = ((Number) item.getOrDefault("remainingCount", 1)).intValue();
            boolean oneUnit = Boolean.TRUE.equals(item.get("oneUnit"));
            if (((Number) item.get("countdown")).intValue() <= 0 || (oneUnit && left <= 0)) return null;
            if (oneUnit) item.put("remainingCount", left - 1);
            item.put("applied", true);
            return item;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private int tickets() throws IOException {
        if (tickets < 0) tickets = ((Number) ((Map<String, Object>) readData("coupons.json")).get("tickets")).intValue();
        return tickets;
    }

    /** A gift coupon's registration costs one ticket; the reply is the tickets left. */
    private String spendTicket() throws IOException {
        if (tickets() == 0) return "coupon_shortage";
        tickets--;
        return String.valueOf(tickets);
    }

    /** A lottery coupon adds its tickets once; the reply is the new ticket count. */
    @SuppressWarnings("unchecked")
    private String useLotteryCoupon(String couponId) throws IOException {
        for (Object o : (List<Object>) ((Map<String, Object>) readData("lottery.json")).get("coupons")) {
            Map<String, Object> coupon = (Map<String, Object>) o;
            if (couponId.equals(coupon.get("couponId"))) {
                if (!usedCoupons.add(couponId)) return "coupon_already";
                tickets = tickets() + ((Number) coupon.get("tickets")).intValue();
                return String.valueOf(tickets);
            }
        }
        return "coupon_invalid";
    }

    /** Stores the form under its kind and target id, marked registered. */
    private String register(String kind, String idField, Map<String, Object> form) {
        form.put("status", 1);
        registrations.put(kind + "/" + form.get(idField), form);
        return "true";
    }

    // ---- io

    private Object readData(String name) throws IOException {
        return Json.parse(Files.readString(dataDir.resolve(name)));
    }

    private void image(HttpExchange ex, String file) throws IOException {
        Path png = dataDir.resolve("images").resolve(file.replaceFirst("\\.webp$", ".png"));
        if (!png.normalize().startsWith(dataDir.resolve("images").normalize()) || !Files.exists(png)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(png));
    }

    private static void json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void text(HttpExchange ex, String value) throws IOException {
        send(ex, 200, "text/plain; charset=utf-8", value.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
