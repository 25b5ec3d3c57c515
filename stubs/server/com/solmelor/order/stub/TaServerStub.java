/*
 * Stand-in for the order app's own REST server, which can't be had here. It serves the endpoints
 * that TaController and GetSiteInfoHelper call from a JSON data file (users with password and admin
 * flag, companies, sites, menu items, orders with their lines and extras) and keeps its state in
 * memory. Answers come in the server's envelope: {"IsSuccess":true,"ResultInfo":...} or
 * {"IsSuccess":false,"ErrorCode":n,"Description":"..."}.
 */
package com.solmelor.order.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Loads the data file once, stamps every order with the current ChangeDate, and routes every path
 * through one loopback handler that turns each request into a JSON envelope, maps any exception to
 * error 9000 and always replies with HTTP status 200. A caller must first post User/Authorise to
 * get a token, which then goes as the fourth path segment of every other call; tokens are only
 * ever added. ChangeOrderStatus, UpdateItemStatus and addOrder change the in-memory lists in
 * place, and answer and addOrder share the object's lock, so these edits don't interleave with
 * reads.
 */
public class TaServerStub {
    private final JsonObject data;
    /** The user that each issued token belongs to. */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final HttpServer server;

    /** Loads the data file and serves it on a free loopback port. */
    public TaServerStub(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement order : data.getAsJsonArray("Orders")) {
            order.getAsJsonObject().addProperty("ChangeDate", now());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to set as Constants.API_DOMAIN. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A new order, as a customer places it while the server is serving. */
    public synchronized void addOrder(JsonObject order) {
        order.addProperty("ChangeDate", now());
        data.getAsJsonArray("Orders").add(order);
    }

    /** The server's clock, in the form of ServerDateTime and OrderDateTime. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            answer = answer(exchange);
        } catch (Exception e) {
            answer = failure(9000, "Bad request: " + e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject answer(HttpExchange exchange) throws IOException {
        // "/Order/GetOrderList/{token}" splits into "", "Order", "GetOrderList", token.
        String[] path = exchange.getRequestURI().getPath().split("/");
        String call = path[1] + "/" + path[2];
        Map<String, String> query = new HashMap<>();
        if (exchange.getRequestURI().getRawQuery() != null) {
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        JsonObject body = exchange.getRequestMethod().equals("POST")
                ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                : null;

        if (call.equals("User/Authorise")) {
            for (JsonElement element : data.getAsJsonArray("Users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("Email").getAsString().equalsIgnoreCase(body.get("Email").getAsString())
                        && user.get("Password").getAsString().equals(body.get("Password").getAsString())) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, user);
                    JsonObject result = new JsonObject();
                    result.addProperty("AuthToken", token);
                    result.add("CompanyCode", user.get("CompanyCode"));
                    result.add("IsAdmin", user.get("IsAdmin"));
                    result.add("SiteSettingInfo", data.get("SiteSettingInfo"));
                    return success(result);
                }
            }
            return failure(1001, "Invalid email or password.");
        }
        if (path.length < 4 || !tokens.containsKey(path[3])) {
            return failure(2001, "Your session has expired. Please log in again.");
        }
        switch (call) {
            case "User/GetCompanyInfoList":
                return success(data.get("Companies"));
            case "Site/GetSiteInfoListByUser":
                return success(select("Sites", "CompanyCode", query.get("CompanyCode")));
            case "Order/GetOrderList":
                return success(select("Orders", "SiteCode", query.get("SiteCode")));
            case "Order/GetOrderDetail": {
                JsonObject order = first("Orders", "OrderCode", query.get("OrderCode")).deepCopy();
                order.addProperty("OrderDate", order.get("OrderDateTime").getAsString().substring(0, 10));
                return success(order);
            }
            case "Order/ChangeOrderStatus": {
                JsonObject order = first("Orders", "OrderCode", body.get("OrderCode").getAsString());
                order.add("OrderStatusCode", body.get("OrderStatusCode"));
                order.addProperty("ChangeDate", now());
                return success(new JsonPrimitive(true));
            }
            case "Order/GetDataChanges": {
                // Changes stamped in the same second as LastChangeDate are sent again rather than
                // missed; the app updates an order that it holds already.
                String lastChangeDate = query.getOrDefault("LastChangeDate", "");
                JsonArray changed = new JsonArray();
                for (JsonElement order : select("Orders", "SiteCode", query.get("SiteCode"))) {
                    if (order.getAsJsonObject().get("ChangeDate").getAsString().compareTo(lastChangeDate) >= 0) {
                        changed.add(order);
                    }
                }
                JsonObject result = new JsonObject();
                result.addProperty("ServerDateTime", now());
                result.add("OrderList", changed);
                return success(result);
            }
            case "Menu/GetMenuItemList":
                return success(select("MenuItems", "SiteCode", query.get("SiteCode")));
            case "Menu/UpdateItemStatus":
                first("MenuItems", "FoodItemCode", body.get("FoodItemCode").getAsString()).add("IsActive", body.get("IsActive"));
                return success(new JsonPrimitive(true));
            default:
                return failure(9000, "Unknown call " + call);
        }
    }

    /** The entries of a list whose field has the given value. */
    private JsonArray select(String list, String field, String value) {
        JsonArray selected = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                selected.add(element);
            }
        }
        return selected;
    }

    private JsonObject first(String list, String field, String value) {
        return select(list, field, value).get(0).getAsJsonObject();
    }

    private static JsonObject success(JsonElement resultInfo) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", true);
        answer.add("ResultInfo", resultInfo);
        return answer;
    }

    private static JsonObject failure(int errorCode, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", false);
        answer.addProperty("ErrorCode", errorCode);
        answer.addProperty("Description", description);
        return answer;
    }
}
