package com.dalrator.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend server, which this machine does not have: a small in-memory HTTP
 * server on 127.0.0.1 doing the real work of each endpoint the app calls. Each area registers its
 * endpoints (paths as in DalratorConfSetting and the task classes) in the constructor.
 * A request is a POST whose body is JSON or form fields; the login credential comes in the
 * "credential" header. Answers are JSON text with HTTP 200, or HTTP 404 for an unknown path.
 * Start: java ... com.dalrator.stub.BackendServer [port]
 */
public class BackendServer {

    /** One endpoint: answers a request with a JSONObject, JSONArray or text. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public String path;
        /** The JSON body, or the form field "requestData" parsed, or an empty object. */
        public JSONObject body;
        public Map<String, String> form = new HashMap<>();
        public String credential;
        /** The logged-in user's id, from the credential; null when not logged in. */
        public String userId;
    }

    private final HttpServer server;
    public final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    /** userId → user JSON (UserInfo's shape); kept by the user endpoints, read by the others. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** credential → userId */
    public final Map<String, String> credentials = new ConcurrentHashMap<>();

    public BackendServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        UserEndpoints.register(this);
        ForumEndpoints.register(this);
        OrderEndpoints.register(this);
        SponsorshipEndpoints.register(this);
        DeviceEndpoints.register(this);
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    public static BackendServer start(int port) throws Exception {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        int status = 200;
        String answer;
        byte[] image = null;
        try {
            Request request = new Request();
            request.path = exchange.getRequestURI().getPath();
            request.credential = exchange.getRequestHeaders().getFirst("credential");
            request.userId = request.credential == null ? null : credentials.get(request.credential);
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String query = exchange.getRequestURI().getRawQuery();
            boolean form = type != null && type.startsWith("application/x-www-form-urlencoded");
            if (form || query != null) {
                // A GET's query (image URLs) comes in as form fields too.
                for (String pair : ((form ? text : "") + "&" + (query == null ? "" : query)).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        request.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            if (form) {
                String data = request.form.get("requestData");
                request.body = data == null ? new JSONObject() : new JSONObject(data);
            } else {
                request.body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            }
            Endpoint endpoint = routes.get(request.path);
            if (endpoint == null) {
                status = 404;
                answer = "no such path";
            } else {
                Object result = endpoint.handle(request);
                if (result instanceof byte[]) {
                    // An image: its bytes as they are.
                    image = (byte[]) result;
                }
                answer = String.valueOf(result);
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = image != null ? image : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", image != null ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** An error answer: {"err":1,"msg":msg}. */
    public static JSONObject error(String msg) throws Exception {
        return new JSONObject().put("err", 1).put("msg", msg);
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on " + backend.getUrl());
    }
}
