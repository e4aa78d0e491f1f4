/*
 * BackendServer: a stand-in for the app's backend API (the Retrofit InterfaceAPI), for running and
 * testing the app here, where the real backend can't be reached. It is a small real HTTP server on
 * 127.0.0.1 that keeps its own state in memory (accounts, sessions) and computes every answer.
 *
 * The app sends GET /{api_path}/{path}?method=NAME&... and POST /{api_path}/{path} with the JSON
 * body {"method": NAME, "params": [...] or {...}} (RequestGeneral). The path segments vary
 * ("mobile_api", "mobile_api_sandbox", "mobile_api.php", a device-info string), so the server
 * ignores them and dispatches on the method name alone. Add an endpoint with one methods.put(...); a
 * group of endpoints with state of its own goes in a class beside this one whose register(this) the
 * constructor calls.
 */
package com.melnerio.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Pattern;

public final class BackendServer {

    /** One API call: the method name and its params (POST: the body's array or object; GET: the query as an object). */
    record Call(String method, JsonElement params) {
        /** The param at position index of an array, or under name in an object; "" when absent or null. */
        String string(int index, String name) {
            JsonElement value = null;
            if (params != null && params.isJsonArray() && index >= 0 && index < params.getAsJsonArray().size()) value = params.getAsJsonArray().get(index);
            else if (params != null && params.isJsonObject()) value = params.getAsJsonObject().get(name);
            return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString().trim() : value.toString();
        }
    }

    record Answer(int code, JsonElement body) {}

    static final class Account {
        String customerId, email, salt, passwordHash, firstName, lastName, storeId, currencyCode, language, loginType, loginClientId, referral, pin, notificationToken, phone;
        boolean newsletter;
    }

    record Session(String token, Account account, String deviceId, String appName, String appVersion, String platform) {}

    static final String STORE_ID = "1", STORE_NAME = "MelneRio", INVALID_SESSION = "Invalid session token";
    static final Object[][] CURRENCIES = {{1, "US Dollar", "USD"}, {2, "Euro", "EUR"}, {3, "British Pound", "GBP"}};
    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final Map<String, Function<Call, Answer>> methods = new HashMap<>();
    final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<String, Account> accountsBySocialId = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    public final NotificationEndpoints notifications = new NotificationEndpoints(this);
    private final Map<String, String> oneTimePasswords = new HashMap<>();
    private int nextCustomerId = 1001;
    private final HttpServer server;
    private final ExecutorService executor;

    private BackendServer(int port) throws IOException {
        methods.put("createAccount", this::createAccount);
        methods.put("createAccountRequest", this::createAccount);
        methods.put("authenticateWithPass", this::authenticate);
        methods.put("authenticate", this::authenticate);
        methods.put("authenticateSession", this::authenticateSession);
        methods.put("authenticateWithSession", this::authenticateSession);
        methods.put("saveNotificationToken", this::saveNotificationToken);
        methods.put("generateOneTimePassword", this::generateOneTimePassword);
        methods.put("getCurrencies", this::getCurrencies);
        methods.put("getCustomerSubscriptions", call -> withSession(call, session -> object("subscriptions", new JsonArray())));
        methods.put("getCustomMessages", call -> withSession(call, session -> object("customMessages", new JsonArray())));
        methods.put("getMorePage", call -> withSession(call, session -> new JsonArray()));
        MainEndpoints.register(this);
        SmsEndpoints.register(this);
        SignUpEndpoints.register(this);
        RechargeEndpoints.register(this);
        SpeedDialEndpoints.register(this);
        ContactEndpoints.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> { Thread thread = new Thread(runnable, "BackendServer"); thread.setDaemon(true); return thread; });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try { return new BackendServer(port); } catch (IOException e) { throw new IllegalStateException("BackendServer could not start on port " + port, e); }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("BackendServer listening on http://127.0.0.1:" + backend.port() + "/");
    }

    /** Purchase tokens the Play store was paid for, each with the order it makes. */
    final Map<String, String> purchases = new HashMap<>();

    /** Records that the store was paid for this purchase token (only a test's own call does), so createGooglePlayOrder accepts it. */
    public synchronized void recordPurchase(String purchaseToken) { purchases.put(purchaseToken, "GPA." + (purchases.size() + 1)); }

    /** Gives the account a calling PIN, so its logins answer "successful" instead of "no_pin"; returns the PIN. */
    public synchronized String assignPin(String email) {
        Account account = accountsByEmail.get(email.trim().toLowerCase(Locale.ROOT));
        if (account == null) throw new IllegalArgumentException("No account for " + email);
        if (account.pin == null) account.pin = String.format("%08d", random.nextInt(100_000_000));
        return account.pin;
    }

    /** Gives the account a phone number (kept as its digits), so a one-time code can be requested for it. */
    public synchronized void assignPhone(String email, String phone) {
        Account account = accountsByEmail.get(email.trim().toLowerCase(Locale.ROOT));
        if (account == null) throw new IllegalArgumentException("No account for " + email);
        account.phone = phone.replaceAll("[^0-9]", "");
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonObject request = new JsonObject();
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!body.isBlank()) request = JsonParser.parseString(body).getAsJsonObject();
            }
            String method = request.has("method") && !request.get("method").isJsonNull() ? request.get("method").getAsString() : query.get("method");
            JsonElement params = request.has("params") ? request.get("params") : gson.toJsonTree(query);
            Function<Call, Answer> endpoint = method == null ? null : methods.get(method);
            if (endpoint == null) answer = error(400, "Unknown method: " + method);
            else synchronized (this) { answer = endpoint.apply(new Call(method, params)); }
        } catch (RuntimeException e) {
            answer = error(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = gson.toJson(answer.body()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.code(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            query.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                    equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement element) object.add((String) keysAndValues[i], element);
            else if (value instanceof Boolean flag) object.addProperty((String) keysAndValues[i], flag);
            else if (value instanceof Number number) object.addProperty((String) keysAndValues[i], number);
            else if (value != null) object.addProperty((String) keysAndValues[i], value.toString());
        }
        return object;
    }

    /** The generic failure: both spellings of the message key, since the app's models use both. */
    static Answer error(int code, String message) {
        return new Answer(code, object("status", "failed", "errorMessage", message, "error_message", message));
    }

    static Answer ok(JsonElement body) { return new Answer(200, body); }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static String hash(String salt, String password) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    private Session openSession(Account account, String deviceId, JsonElement authenticateInfo) {
        JsonObject info = authenticateInfo != null && authenticateInfo.isJsonObject() ? authenticateInfo.getAsJsonObject() : new JsonObject();
        Function<String, String> field = name -> info.has(name) && !info.get(name).isJsonNull() ? info.get(name).getAsString() : null;
        Session session = new Session(newToken(), account, deviceId, field.apply("app"), field.apply("version"), field.apply("platform"));
        sessions.put(session.token(), session);
        return session;
    }

    Answer withSession(Call call, Function<Session, JsonElement> body) {
        Session session = sessions.get(call.string(-1, "token"));
        return session == null ? error(401, INVALID_SESSION) : ok(body.apply(session));
    }

    // ---- Accounts and login ----

    /**
     * params: the RequestCreateAccount object {store_id, email, password, first_name, last_name, currency_id,
     * isNewsletter, language, login_type, login_client_id, login_token, referral}, or an array in that order.
     * On failure the per-field messages go under login (email), password, first_name and last_name.
     */
    private Answer createAccount(Call call) {
        String email = call.string(1, "email").toLowerCase(Locale.ROOT), password = call.string(2, "password");
        String firstName = call.string(3, "first_name"), lastName = call.string(4, "last_name");
        String loginType = call.string(8, "login_type"), loginClientId = call.string(9, "login_client_id");
        boolean social = !loginType.isEmpty() && !loginClientId.isEmpty();
        JsonObject failure = new JsonObject();
        if (firstName.isEmpty()) failure.addProperty("first_name", "Please enter your first name.");
        if (lastName.isEmpty()) failure.addProperty("last_name", "Please enter your last name.");
        if (!EMAIL.matcher(email).matches()) failure.addProperty("login", "Please enter a valid email address.");
        else if (accountsByEmail.containsKey(email)) failure.addProperty("login", "An account with this email address already exists.");
        if (password.length() < 6 && !(social && password.isEmpty())) failure.addProperty("password", "The password must have at least 6 characters.");
        if (social && accountsBySocialId.containsKey(loginClientId)) failure.addProperty("login", "This " + loginType + " sign-in already belongs to an account.");
        if (failure.size() > 0) {
            String message = String.join(" ", failure.entrySet().stream().map(entry -> entry.getValue().getAsString()).toList());
            failure.addProperty("status", "failed");
            failure.addProperty("error_message", message);
            return ok(failure);
        }
        Account account = new Account();
        account.customerId = String.valueOf(nextCustomerId++);
        account.email = email;
        account.salt = newToken();
        account.passwordHash = password.isEmpty() ? null : hash(account.salt, password);
        account.firstName = firstName;
        account.lastName = lastName;
        account.storeId = call.string(0, "store_id").isEmpty() ? STORE_ID : call.string(0, "store_id");
        String currencyId = call.string(5, "currency_id");
        account.currencyCode = (String) CURRENCIES[0][2];
        for (Object[] currency : CURRENCIES) if (currency[0].toString().equals(currencyId) || currency[2].equals(currencyId)) account.currencyCode = (String) currency[2];
        account.newsletter = Boolean.parseBoolean(call.string(6, "isNewsletter"));
        account.language = call.string(7, "language");
        account.referral = call.string(11, "referral");
        if (social) { account.loginType = loginType; account.loginClientId = loginClientId; accountsBySocialId.put(loginClientId, account); }
        accountsByEmail.put(email, account);
        Session session = openSession(account, null, null);
        return ok(object("status", "successful", "next_screen", "welcome", "buttons", new JsonArray(), "customer_id", account.customerId,
                "session_token", session.token(), "store_name", STORE_NAME));
    }

    /**
     * params: [email, password, language, AuthenticateInfo {app, version, platform}, deviceId] for email login;
     * social login sends ["", "", language, AuthenticateInfo, deviceId, accountId, deviceSecret, accessToken].
     */
    private Answer authenticate(Call call) {
        String email = call.string(0, "email").toLowerCase(Locale.ROOT), password = call.string(1, "password");
        String deviceId = call.string(4, "device_id"), socialId = call.string(5, "login_client_id");
        JsonElement authenticateInfo = call.params().isJsonArray() && call.params().getAsJsonArray().size() > 3 ? call.params().getAsJsonArray().get(3) : null;
        Account account;
        if (email.isEmpty() && !socialId.isEmpty()) {
            account = accountsBySocialId.get(socialId);
            if (account == null) return ok(object("status", "create_new_account"));
        } else {
            account = accountsByEmail.get(email);
            if (account == null || account.passwordHash == null || !account.passwordHash.equals(hash(account.salt, password)))
                return ok(object("status", "auth_failed", "errorMessage", "The email address or password is incorrect."));
        }
        return ok(authenticationInfo(openSession(account, deviceId, authenticateInfo)));
    }

    /** params: [sessionToken, secret-or-email], or {"sessionToken": ...} (RequestAuthenticate). Keeps the same token. */
    private Answer authenticateSession(Call call) {
        Session session = sessions.get(call.string(0, "sessionToken"));
        return ok(session == null ? object("status", "auth_failed", "errorMessage", INVALID_SESSION) : authenticationInfo(session));
    }

    /** AuthenticationInfo: "successful" once the account has a PIN, "no_pin" before (the app then opens Welcome). */
    private JsonObject authenticationInfo(Session session) {
        Account account = session.account();
        return object("status", account.pin == null ? "no_pin" : "successful", "sessionToken", session.token(), "storeName", STORE_NAME,
                "store_id", account.storeId, "customer_id", account.customerId, "speedDialList", new JsonArray(), "buttons", new JsonArray(),
                "enabled", account.pin != null, "provisioningInfo", account.pin == null ? null : CallingEndpoints.provision(account));
    }

    /** params: [storeId, notificationToken, sessionToken, oldSessionToken, timeZone, appName]. */
    private Answer saveNotificationToken(Call call) {
        Session session = sessions.get(call.string(2, "session_token"));
        if (session == null) return ok(object("status", "failed", "result", "failed", "message", INVALID_SESSION));
        session.account().notificationToken = call.string(1, "token");
        return ok(object("status", "successful", "result", "successful"));
    }

    /**
     * params: [deviceId, phone number or email]. For a known account it records a new six-digit code under the
     * customer id and answers ResultGenerateOneTimePassword {status, message}; otherwise status "failed".
     */
    private Answer generateOneTimePassword(Call call) {
        String number = call.string(1, "number"), digits = number.replaceAll("[^0-9]", "");
        Account account = accountsByEmail.get(number.toLowerCase(Locale.ROOT));
        if (account == null && !digits.isEmpty()) for (Account candidate : accountsByEmail.values()) if (digits.equals(candidate.phone)) account = candidate;
        if (account == null) return ok(object("status", "failed", "message", "No account uses " + number + "."));
        oneTimePasswords.put(account.customerId, String.format("%06d", random.nextInt(1_000_000)));
        return ok(object("status", "successful", "message", "A code was sent by SMS to " + number + "."));
    }

    /** GET ?method=getCurrencies&store_id=...: CurrencyClass[] {id, name, code, isDefault}. */
    private Answer getCurrencies(Call call) {
        JsonArray currencies = new JsonArray();
        for (Object[] currency : CURRENCIES) currencies.add(object("id", currency[0], "name", currency[1], "code", currency[2], "isDefault", currency == CURRENCIES[0]));
        return ok(currencies);
    }
}
