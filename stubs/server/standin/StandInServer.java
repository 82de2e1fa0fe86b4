// Stand-in for the bank's web services (test/dev only): a loopback HTTP server that answers the
// app's endpoints from stubs/server/standin/data.json. Not part of the app.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Serves the app's REST calls under /rest on 127.0.0.1. Its state is the tree read from the data
 * file, changed in place by the calls and read again by {@link #reset()}. Start (issue 4) and
 * session (issue 5) endpoints live here; the other areas register theirs from their own classes.
 */
public final class StandInServer {

    /** System property naming the data file; default stubs/server/standin/data.json. */
    public static final String DATA_PROPERTY = "standin.data";
    static final ObjectMapper JSON = new ObjectMapper();
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    /** What an endpoint answers: a JSON result body (status added here) or a {@link Raw} body. */
    interface Endpoint {
        Object handle(Call c) throws Exception;
    }

    /** A non-JSON answer (page or image). */
    record Raw(String type, byte[] bytes) {
        static Raw html(String html) {
            return new Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A refused request: status success false with the message in errors. */
    static final class Refused extends RuntimeException {
        final boolean authenticated;

        Refused(String message, boolean authenticated) {
            super(message);
            this.authenticated = authenticated;
        }
    }

    /** One request: its body, the path after a prefix route, and its user once authenticated. */
    static final class Call {
        final StandInServer s;
        final JsonNode body;
        final String rest;
        ObjectNode user;
        boolean balanceChanged;

        Call(StandInServer s, JsonNode body, String rest) {
            this.s = s;
            this.body = body;
            this.rest = rest;
        }
    }

    private record Route(boolean session, Endpoint endpoint) { }

    private static final class Session {
        final ObjectNode user;
        long lastUse = System.currentTimeMillis();

        Session(ObjectNode user) {
            this.user = user;
        }
    }

    private final File dataFile;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Uploaded check images by token; cleared by reset. */
    final Map<String, ObjectNode> uploads = new HashMap<>();
    private HttpServer http;
    private boolean verbose;
    ObjectNode data;
    ZoneId zone;
    int seq;

    public StandInServer() {
        this(new File(System.getProperty(DATA_PROPERTY, "stubs/server/standin/data.json")));
    }

    public StandInServer(File dataFile) {
        this.dataFile = dataFile;
        reset();
        registerStart();
        registerSession();
        Home.register(this);
        BillPay.register(this);
        CheckCapture.register(this);
        Money.register(this);
        CardOnOff.register(this);
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/rest/", this::serve);
        http.start();
        return port();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The URL base the app is pointed at (its system property elledor.rest.base). */
    public String base() {
        return "http://127.0.0.1:" + port() + "/rest";
    }

    /** The data it answers from, for a test to change until the next reset. */
    public ObjectNode data() {
        return data;
    }

    /** Reads the data file again and forgets every session and upload. */
    public synchronized void reset() {
        try {
            data = (ObjectNode) JSON.readTree(dataFile);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataFile.getAbsolutePath(), e);
        }
        zone = ZoneId.of(setting("bank", "timeZone"));
        sessions.clear();
        uploads.clear();
        seq = data.path("bank").path("firstId").asInt(5000);
    }

    private static StandInServer shared;

    /**
     * One running server for this class loader, on a free port, with the app's system property
     * elledor.rest.base pointed at it. RequestConstants reads that property once, so call this
     * before the app's classes are first used; reset() it between tests.
     */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = new StandInServer();
            shared.start(0);
            System.setProperty("elledor.rest.base", shared.base());
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        server.verbose = true;
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(server.base());
    }

    // ---------------------------------------------------------------- routing

    /** A path ending in "/*" matches everything under it; the rest is {@link Call#rest}. */
    void json(String path, boolean session, Endpoint endpoint) {
        routes.put(path, new Route(session, endpoint));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/rest".length());
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            byte[] in = ex.getRequestBody().readAllBytes();
            if (verbose) {
                String shown = new String(in, StandardCharsets.UTF_8);
                System.out.println(ex.getRequestMethod() + " " + path + " " + shown.substring(0, Math.min(300, shown.length())));
            }
            Route route = routes.get(path);
            String rest = null;
            for (int cut = path.lastIndexOf('/'); route == null && cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
                route = routes.get(path.substring(0, cut) + "/*");
                rest = path.substring(cut + 1);
            }
            Object out;
            synchronized (this) {
                JsonNode page = data.path("pages").get(path);
                if (route == null && page != null) {
                    out = Raw.html(fill(page.asText()));
                } else if (route == null) {
                    out = null;
                } else {
                    JsonNode body;
                    try {
                        body = in.length == 0 ? JSON.createObjectNode() : JSON.readTree(new String(in, StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        send(ex, 400, "text/plain", "bad JSON".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    out = answer(route, new Call(this, body, rest));
                }
            }
            if (out == null) {
                send(ex, 404, "text/plain", ("no such resource: " + path).getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Raw raw && data.path("dropAfter").has(path)) {
                // data.dropAfter[path]: the connection drops after that many bytes of the page.
                ex.sendResponseHeaders(200, raw.bytes().length);
                ex.getResponseBody().write(raw.bytes(), 0, data.path("dropAfter").path(path).asInt());
                ex.getResponseBody().flush();
            } else if (out instanceof Raw raw) {
                send(ex, 200, raw.type(), raw.bytes());
            } else {
                send(ex, 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(out));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object answer(Route route, Call c) throws Exception {
        if (route.session()) {
            Session session = session(c.body.path("authentication"));
            if (session == null) {
                return result(status(false, false, null, null));
            }
            c.user = session.user;
        }
        Object out;
        try {
            out = route.endpoint().handle(c);
        } catch (Refused r) {
            ObjectNode failed = result(status(false, r.authenticated, r.authenticated ? c.user : null, r.getMessage()));
            addApplication(c, failed);
            return failed;
        }
        if (out instanceof ObjectNode result) {
            if (!result.has("status")) {
                result.put("status", status(true, c.user != null, c.user, null));
            }
            addApplication(c, result);
        }
        return out;
    }

    private static ObjectNode result(ObjectNode status) {
        ObjectNode result = obj();
        result.put("status", status);
        return result;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static ObjectNode status(boolean success, boolean authenticated, ObjectNode user, String error) {
        ObjectNode status = obj();
        status.put("success", success);
        status.put("authenticated", authenticated);
        status.put("coreAvailable", true);
        if (user != null) {
            status.put("userID", user.path("id").asInt());
        }
        if (error != null) {
            status.putArray("errors").add(error);
        }
        return status;
    }

    /** The session of a held, unexpired token whose userID (when sent) is its user's. */
    private Session session(JsonNode auth) {
        Session session = sessions.get(auth.path("token").asText());
        if (session == null) {
            return null;
        }
        long timeout = session.user.path("timeoutInSeconds").asLong(data.path("bank").path("timeoutInSeconds").asLong(900));
        int userId = auth.path("userID").asInt(session.user.path("id").asInt());
        if (System.currentTimeMillis() - session.lastUse > timeout * 1000 || userId != session.user.path("id").asInt()) {
            sessions.values().remove(session);
            return null;
        }
        session.lastUse = System.currentTimeMillis();
        return session;
    }

    /** application{balance...} as the request's application asks, and whenever the call moved money. */
    private void addApplication(Call c, ObjectNode result) {
        JsonNode ask = c.body.path("application");
        if (c.user != null && !result.has("application")
                && (c.balanceChanged || ask.path("needBalance").asBoolean() || ask.path("needModules").asBoolean()
                || ask.path("needFeatures").asBoolean())) {
            result.put("application", application(c.user, true, ask.path("needModules").asBoolean(),
                    ask.path("needFeatures").asBoolean()));
        }
    }

    ObjectNode application(ObjectNode user, boolean balance, boolean modules, boolean features) {
        ObjectNode app = obj();
        if (balance) {
            app.put("balance", money(user.path("balance").asDouble()));
            app.put("balanceValue", user.path("balance").asDouble());
        }
        if (modules) {
            app.put("modules", user.path("modules"));
        }
        if (features) {
            ArrayNode list = app.putArray("features");
            for (JsonNode name : user.path("features")) {
                ObjectNode feature = list.addObject();
                String message = text(user.path("unavailable"), name.asText());
                feature.put("featureName", name.asText());
                feature.put("available", message == null);
                feature.put("message", message);
            }
        }
        return app;
    }

    // ---------------------------------------------------------------- issue 4: start

    private void registerStart() {
        json("/assertVersion/Android/*", false, c -> {
            JsonNode versions = data.path("versions");
            boolean enabled = contains(versions.path("enabled"), c.rest);
            ObjectNode result = obj();
            ObjectNode status = status(true, false, null, null);
            if (!enabled) {
                status.putArray("warnings").add(error("unsupportedVersion", "version", c.rest));
            }
            result.put("status", status);
            result.put("enabled", enabled);
            result.put("upgradable", !enabled);
            return result;
        });
        json("/moneypakInit", false, c -> {
            ObjectNode result = obj();
            JsonNode pak = data.path("moneypak");
            result.put("messages", messages("moneypakInit", null, "fee", money(pak.path("fee").asDouble()),
                    "promoMin", money(pak.path("promoMinAmount").asDouble()), "promoCredit", money(pak.path("promoCredit").asDouble())));
            return result;
        });
        json("/terms/validate/*", false, c -> {
            long since = c.rest.matches("-?\\d+") ? Long.parseLong(c.rest) : 0;
            ObjectNode result = obj();
            result.put("expired", ms(termsDay()) > since);
            result.put("currentDate", System.currentTimeMillis());
            return result;
        });
        json("/terms", false, c -> Raw.html(fill(data.path("terms").path("html").asText())));
    }

    LocalDate termsDay() {
        return day(data.path("terms").path("date").asText());
    }

    // ---------------------------------------------------------------- issue 5: session

    private void registerSession() {
        json("/login", false, c -> {
            ObjectNode user = userByEmail(text(c.body, "username"));
            if (user == null || !user.path("password").asText().equals(text(c.body, "password"))) {
                throw new Refused(error("login"), false);
            }
            boolean hold = user.path("cipHold").asBoolean();
            ObjectNode result = obj();
            result.put("status", status(true, !hold, user, null));
            if (!hold) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, new Session(user));
                result.put("token", token);
            }
            String accepted = text(user, "termsAccepted");
            result.put("showTC", accepted == null || day(accepted).isBefore(termsDay()));
            result.put("appUpdate", false);
            result.put("accountType", user.path("accountType").asText());
            result.put("timeoutInSeconds", user.path("timeoutInSeconds").asInt(data.path("bank").path("timeoutInSeconds").asInt(900)));
            result.put("bankPartnerID", user.path("bankPartnerID").asInt());
            result.put("schoolID", user.path("schoolID").asInt());
            ObjectNode cip = result.putObject("cipStatus");
            cip.put("verificationState", hold ? "pending" : "verified");
            cip.put("accountState", hold ? "restricted" : "open");
            cip.put("cipHold", hold);
            if (user.has("customerMessage")) {
                result.put("customerMessage", filled(user.get("customerMessage"), vars(user)));
            }
            JsonNode ask = c.body.path("application");
            result.put("application", application(user, true, ask.path("needModules").asBoolean(true), true));
            return result;
        });
        json("/acceptTerms", true, c -> {
            c.user.put("termsAccepted", today().toString());
            return obj();
        });
        json("/logout", true, c -> {
            sessions.remove(c.body.path("authentication").path("token").asText());
            return obj();
        });
    }

    /** Whether the token is a session it still holds (not logged out, timed out or forgotten). */
    public synchronized boolean holds(String token) {
        return sessions.containsKey(token);
    }

    // ---------------------------------------------------------------- data helpers

    ObjectNode userByEmail(String email) {
        for (JsonNode user : data.path("users")) {
            if (email != null && user.path("email").asText().equalsIgnoreCase(email.trim())) {
                return (ObjectNode) user;
            }
        }
        return null;
    }

    /** Texts of data.messages[area], each filled from the user and the extra key/value pairs. */
    ObjectNode messages(String area, ObjectNode user, Object... pairs) {
        return (ObjectNode) filled(data.path("messages").path(area), vars(user, pairs));
    }

    /** data.errors[key] filled from the pairs; the key itself when the data has no such text. */
    String error(String key, Object... pairs) {
        return fill(text(data.path("errors"), key, key), vars(null, pairs));
    }

    Refused refuse(String key, Object... pairs) {
        return new Refused(error(key, pairs), true);
    }

    Map<String, String> vars(ObjectNode user, Object... pairs) {
        Map<String, String> vars = new HashMap<>();
        vars.put("bank", data.path("bank").path("name").asText());
        if (http != null) {
            vars.put("base", base());
        }
        if (user != null) {
            vars.put("name", user.path("name").asText());
            vars.put("email", user.path("email").asText());
            vars.put("balance", money(user.path("balance").asDouble()));
            vars.put("account", accountName(user));
        }
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            vars.put(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
        }
        return vars;
    }

    String fill(String template) {
        return fill(template, vars(null));
    }

    static String fill(String template, Map<String, String> vars) {
        for (Map.Entry<String, String> v : vars.entrySet()) {
            template = template.replace("{" + v.getKey() + "}", v.getValue());
        }
        return template;
    }

    /** A copy of the node with every text filled. */
    static JsonNode filled(JsonNode node, Map<String, String> vars) {
        if (node.isObject()) {
            ObjectNode copy = obj();
            for (Iterator<Map.Entry<String, JsonNode>> it = node.getFields(); it.hasNext();) {
                Map.Entry<String, JsonNode> e = it.next();
                copy.put(e.getKey(), filled(e.getValue(), vars));
            }
            return copy;
        }
        if (node.isArray()) {
            ArrayNode copy = JSON.createArrayNode();
            node.forEach(n -> copy.add(filled(n, vars)));
            return copy;
        }
        return node.isTextual() ? JSON.getNodeFactory().textNode(fill(node.asText(), vars)) : node;
    }

    /** The name of the user's own account, by account type. */
    String accountName(ObjectNode user) {
        return text(data.path("bank").path("accountNames"), user.path("accountType").asText(), "Checking");
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    int pageSize(String area) {
        return data.path("paging").path(area).asInt(10);
    }

    boolean pinNeeded(ObjectNode user, double amount) {
        return present(user, "pin") && amount >= user.path("pinNeededFrom").asDouble(0);
    }

    void checkPin(Call c, double amount, String pin) {
        if (pinNeeded(c.user, amount) && !c.user.path("pin").asText().equals(pin)) {
            throw refuse("pinWrong");
        }
    }

    /** Changes the balance and records the change in the user's activity. */
    void post(Call c, ObjectNode user, double amount, String type, String to, String from, String note, String... desc) {
        user.put("balance", Math.round((user.path("balance").asDouble() + amount) * 100) / 100.0);
        if (user == c.user) {
            c.balanceChanged = true;
        }
        ObjectNode t = list(user, "transactions").insertObject(0);
        t.put("id", nextId("T"));
        t.put("date", today().toString());
        t.put("type", type);
        ArrayNode d = t.putArray("desc");
        for (String line : desc) {
            d.add(line);
        }
        t.put("amount", amount);
        t.put("to", to);
        t.put("from", from);
        t.put("note", note);
    }

    /** TransactionBean JSON of a stored transaction (signed amount: credit when above zero). */
    ObjectNode transaction(JsonNode t) {
        ObjectNode view = obj();
        double amount = t.path("amount").asDouble();
        view.put("id", text(t, "id"));
        view.put("date", shown(day(t.path("date").asText())));
        view.put("type", text(t, "type"));
        view.put("desc", t.has("desc") ? t.get("desc") : JSON.createArrayNode());
        view.put("amount", money(Math.abs(amount)));
        view.put("credit", amount > 0);
        view.put("to", text(t, "to"));
        view.put("from", text(t, "from"));
        view.put("note", text(t, "note"));
        return view;
    }

    /**
     * One page of dated items, newest first, ending on or before endDate: the page size, plus the
     * rest of the last day's items, since the next page asks for the day before the oldest one.
     * Puts transactions, hasMore and startDate (the oldest day shown) into the target.
     */
    void pageByDate(ArrayNode items, JsonNode endDate, int size, ObjectNode target, Function<JsonNode, ObjectNode> view) {
        LocalDate end = endDate == null || endDate.isNull() || endDate.isMissingNode() ? LocalDate.MAX : nearestDay(endDate.asLong());
        List<JsonNode> sorted = sortedByDay(items, false);
        sorted.removeIf(t -> day(t.path("date").asText()).isAfter(end));
        ArrayNode page = target.putArray("transactions");
        LocalDate last = null;
        int i = 0;
        for (; i < sorted.size(); i++) {
            LocalDate d = day(sorted.get(i).path("date").asText());
            if (i >= size && !d.equals(last)) {
                break;
            }
            page.add(view.apply(sorted.get(i)));
            last = d;
        }
        target.put("hasMore", i < sorted.size());
        target.put("startDate", last == null ? null : ms(last));
    }

    List<JsonNode> sortedByDay(JsonNode items, boolean ascending) {
        List<JsonNode> sorted = new ArrayList<>();
        items.forEach(sorted::add);
        Comparator<JsonNode> byDay = Comparator.comparing(t -> day(t.path("date").asText()));
        sorted.sort(ascending ? byDay : byDay.reversed());
        return sorted;
    }

    // ---------------------------------------------------------------- dates, money, nodes

    LocalDate today() {
        return LocalDate.now(zone);
    }

    /** A date of the data: yyyy-MM-dd, or +N / -N days from today. */
    LocalDate day(String text) {
        if (text.startsWith("+") || text.startsWith("-")) {
            return today().plusDays(Long.parseLong(text));
        }
        return LocalDate.parse(text);
    }

    long ms(LocalDate day) {
        return day.atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** The bank's day whose midnight is nearest the time sent (the app shifts days in its own zone). */
    LocalDate nearestDay(long ms) {
        return Instant.ofEpochMilli(ms + 12L * 3600 * 1000).atZone(zone).toLocalDate();
    }

    static String shown(LocalDate day) {
        return SHOWN.format(day);
    }

    static String money(double amount) {
        return new DecimalFormat("$#,##0.00;-$#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    static String mask(String number) {
        return number == null || number.length() <= 4 ? number : "****" + number.substring(number.length() - 4);
    }

    static ObjectNode obj() {
        return JSON.createObjectNode();
    }

    /** A text field, or null when it is missing or null. */
    static String text(JsonNode node, String field) {
        JsonNode value = node == null ? null : node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    static String text(JsonNode node, String field, String fallback) {
        String text = text(node, field);
        return text == null ? fallback : text;
    }

    static boolean present(JsonNode node, String field) {
        return text(node, field) != null;
    }

    /** A text the data must give: data[area][key]. */
    String setting(String area, String key) {
        return data.path(area).path(key).asText();
    }

    static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The array under the field, made when missing. */
    static ArrayNode list(ObjectNode node, String field) {
        return node.get(field) instanceof ArrayNode list ? list : node.putArray(field);
    }

    static boolean contains(JsonNode list, String text) {
        for (JsonNode n : list) {
            if (n.asText().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** The bytes of a file beside the data file. */
    byte[] file(String name) throws IOException {
        return Files.readAllBytes(new File(dataFile.getAbsoluteFile().getParentFile(), name).toPath());
    }

    String base64File(String name) throws IOException {
        return Base64.getEncoder().encodeToString(file(name));
    }
}
