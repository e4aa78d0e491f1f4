/*
 * RechargeEndpoints: the stand-in backend's recharge side (see BackendServer): the product catalogue,
 * orders (Google Play orders and orders placed on the recharge pages), their status and invoices,
 * the recharge page, and the countries and states of the billing address form. State is kept in
 * memory per server.
 */
package com.melnerio.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;

public final class RechargeEndpoints {
    /** Product id -> {name, price in USD}. */
    static final Object[][] PRODUCTS = {{"recharge_5", "Recharge 5 USD", "5.00"}, {"recharge_10", "Recharge 10 USD", "10.00"}, {"recharge_20", "Recharge 20 USD", "20.00"}};
    /** Country code -> name, then its states as code/name pairs. */
    static final String[][] COUNTRIES = {{"US", "United States", "CA", "California", "NY", "New York", "TX", "Texas"},
            {"CA", "Canada", "ON", "Ontario", "QC", "Quebec"}, {"GB", "United Kingdom"}, {"DE", "Germany"}};

    private static final Map<BackendServer, RechargeEndpoints> byServer = new WeakHashMap<>();

    static final class Order {
        String id, customerId, productId, status, purchaseToken;
    }

    private final BackendServer server;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> pendingByCustomer = new HashMap<>();
    private final Set<String> usedPurchaseTokens = new HashSet<>();
    private int nextOrderId = 5001;

    private RechargeEndpoints(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        RechargeEndpoints endpoints = new RechargeEndpoints(s);
        synchronized (byServer) { byServer.put(s, endpoints); }
        s.methods.put("createGooglePlayOrder", endpoints::createGooglePlayOrder);
        s.methods.put("getOrderStatus", call -> s.withSession(call, session -> endpoints.orderStatus(session.account(), call.string(-1, "order_id"))));
        s.methods.put("getInvoice", endpoints::invoice);
        s.methods.put("getRechargePage", call -> s.withSession(call, session -> endpoints.rechargePage(session.account())));
        // The welcome screen's answer (SignUpEndpoints), with the products and a pending recharge order.
        Function<BackendServer.Call, BackendServer.Answer> welcome = s.methods.get("getSubscriptionsAndOrders");
        s.methods.put("getSubscriptionsAndOrders", call -> s.withSession(call, session -> endpoints.subscriptionsAndOrders(session.account(), welcome == null ? null : welcome.apply(call).body())));
        s.methods.put("getCountriesAndStates", call -> BackendServer.ok(countriesAndStates()));
        // Logins also tell of the account's pending order.
        for (String login : new String[]{"authenticateWithPass", "authenticate", "authenticateSession", "authenticateWithSession"}) {
            Function<BackendServer.Call, BackendServer.Answer> plain = s.methods.get(login);
            if (plain != null) s.methods.put(login, call -> endpoints.withPendingOrder(plain.apply(call)));
        }
    }

    /** For tests and demos: the account places an order for productId on the recharge page; it stays pending. Returns its id. */
    public static String placeOrder(BackendServer s, String email, String productId) {
        RechargeEndpoints endpoints;
        synchronized (byServer) { endpoints = byServer.get(s); }
        synchronized (s) {
            BackendServer.Account account = s.accountsByEmail.get(email.trim().toLowerCase(Locale.ROOT));
            if (account == null) throw new IllegalArgumentException("No account for " + email);
            if (product(productId) == null) throw new IllegalArgumentException("No product " + productId);
            Order order = endpoints.newOrder(account.customerId, productId, "pending");
            endpoints.pendingByCustomer.put(account.customerId, order.id);
            return order.id;
        }
    }

    private static Object[] product(String productId) {
        for (Object[] product : PRODUCTS) if (product[0].equals(productId)) return product;
        return null;
    }

    private Order newOrder(String customerId, String productId, String status) {
        Order order = new Order();
        order.id = String.valueOf(nextOrderId++);
        order.customerId = customerId;
        order.productId = productId;
        order.status = status;
        orders.put(order.id, order);
        return order;
    }

    private String invoiceUrl(Order order) {
        return "http://127.0.0.1:" + server.port() + "/mobile_api/mobile_api.php?method=getInvoice&order_id=" + order.id;
    }

    /**
     * params: [purchaseToken, packageName, productId, orderId, billingInfo, email]. Play has already taken the
     * payment, so a known product with an unused token makes a successful order: {status, invoice_url, order_id};
     * otherwise {status: "failed", error_message}.
     */
    private BackendServer.Answer createGooglePlayOrder(BackendServer.Call call) {
        String purchaseToken = call.string(0, "purchase_token"), productId = call.string(2, "product_id");
        if (purchaseToken.isEmpty()) return BackendServer.ok(BackendServer.object("status", "failed", "error_message", "The purchase token is missing."));
        if (product(productId) == null) return BackendServer.ok(BackendServer.object("status", "failed", "error_message", "Unknown product: " + productId));
        if (!usedPurchaseTokens.add(purchaseToken)) return BackendServer.ok(BackendServer.object("status", "failed", "error_message", "This purchase was already used."));
        String email = call.string(5, "email").toLowerCase(Locale.ROOT);
        BackendServer.Account account = server.accountsByEmail.get(email);
        Order order = newOrder(account == null ? null : account.customerId, productId, "successful");
        order.purchaseToken = purchaseToken;
        return BackendServer.ok(BackendServer.object("status", "successful", "invoice_url", invoiceUrl(order), "order_id", order.id));
    }

    /** ResultGetOrderStatus {status, amount, product_name, error_message, invoice_url} of one of the account's orders. */
    private JsonElement orderStatus(BackendServer.Account account, String orderId) {
        Order order = orders.get(orderId);
        if (order == null || (order.customerId != null && !order.customerId.equals(account.customerId)))
            return BackendServer.object("status", "failed", "error_message", "There is no order " + orderId + ".");
        Object[] product = product(order.productId);
        return BackendServer.object("status", order.status, "amount", product[2] + " USD", "product_name", product[1], "invoice_url", invoiceUrl(order));
    }

    /** GET ?order_id=...: the invoice of an order. */
    private BackendServer.Answer invoice(BackendServer.Call call) {
        Order order = orders.get(call.string(-1, "order_id"));
        if (order == null) return BackendServer.error(404, "No such order");
        Object[] product = product(order.productId);
        return BackendServer.ok(BackendServer.object("invoice", order.id, "product_name", product[1], "amount", product[2] + " USD", "status", order.status));
    }

    /** The recharge page: the products the account can buy, with the page's address. */
    private JsonElement rechargePage(BackendServer.Account account) {
        JsonArray products = new JsonArray();
        for (Object[] product : PRODUCTS) products.add(BackendServer.object("id", product[0], "name", product[1], "price", product[2]));
        return BackendServer.object("customer_id", account.customerId, "products", products);
    }

    /** ResultGetSubscriptions {status, orderId (the pending order, if any), welcomeButtons, products (Play product ids)}. */
    private JsonElement subscriptionsAndOrders(BackendServer.Account account, JsonElement welcome) {
        JsonArray products = new JsonArray();
        for (Object[] product : PRODUCTS) products.add((String) product[0]);
        String pending = pendingByCustomer.get(account.customerId);
        if (!(welcome instanceof JsonObject answer) || !answer.has("status"))
            return BackendServer.object("status", "successful", "orderId", pending, "welcomeButtons", new JsonArray(), "products", products);
        if (pending != null && "no_pin".equals(answer.get("status").getAsString())) {
            answer.addProperty("status", "pending_order");
            answer.addProperty("orderId", pending);
        }
        answer.add("products", products);
        return answer;
    }

    /** ResultCountryAndStates as its deserializer reads it: {code: {name, code, states: [{name, code}]}}. */
    static JsonObject countriesAndStates() {
        JsonObject countries = new JsonObject();
        for (String[] country : COUNTRIES) {
            JsonArray states = new JsonArray();
            for (int i = 2; i + 1 < country.length; i += 2) states.add(BackendServer.object("name", country[i + 1], "code", country[i]));
            countries.add(country[0], BackendServer.object("name", country[1], "code", country[0], "states", states));
        }
        return countries;
    }

    private BackendServer.Answer withPendingOrder(BackendServer.Answer answer) {
        if (answer.body() instanceof JsonObject body && body.has("customer_id")) {
            String pending = pendingByCustomer.get(body.get("customer_id").getAsString());
            if (pending != null && orders.get(pending).status.equals("pending")) body.addProperty("pendingOrder", pending);
        }
        return answer;
    }
}
