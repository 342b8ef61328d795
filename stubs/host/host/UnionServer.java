// Stand-in for the union server (Constants.UNION_HOST API) and the privacy-agreement server: sign-in and billing are plain stand-ins.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

public class UnionServer {

    private static final List<String> API_NAMES = Arrays.asList("api/c/init", "api/c/login", "api/c/role",
            "api/c/order", "api/c/doPay", "api/c/checkOrder", "api/c/noticeContent");

    private final Properties mSettings = new Properties();
    private final Map<String, List<Map<String, String>>> mCalls = new HashMap<>();
    private final Map<String, String> mAccounts = new HashMap<>();
    private final Map<String, String> mLogins = new HashMap<>();
    private final Map<String, Map<String, String>> mRoles = new HashMap<>();
    private final Map<String, Map<String, String>> mOrders = new HashMap<>();
    private final Set<String> mPaid = new HashSet<>();
    private HttpServer mServer;
    private String mLastOrderNo;
    private int mOrderCount;
    private byte[] mQrPng;

    public static UnionServer start(String settingsFile) {
        UnionServer server = new UnionServer();
        try (Reader reader = new InputStreamReader(new FileInputStream(settingsFile), StandardCharsets.UTF_8)) {
            server.mSettings.load(reader);
            server.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.mServer.createContext("/", server::handle);
        server.mServer.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void set(String key, String value) {
        mSettings.setProperty(key, value);
    }

    public synchronized void markPaid(String orderNo) {
        mPaid.add(orderNo);
    }

    public synchronized String lastOrderNo() {
        return mLastOrderNo;
    }

    public synchronized List<Map<String, String>> calls(String path) {
        return mCalls.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            calls(path).add(params);

            if (path.equals("api/time")) {
                send(exchange, 200, "text/plain; charset=utf-8",
                        String.valueOf(System.currentTimeMillis() / 1000 + Long.parseLong(setting("timeOffset"))).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("static/qr.png")) {
                send(exchange, 200, "image/png", qrPng());
            } else if (path.equals("apiH5/getPrivacyAgreement")) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("privacy", setting("privacy"));
                data.put("agreement", setting("agreement"));
                sendJson(exchange, 0, "成功", data);
            } else if (API_NAMES.contains(path)) {
                handleApi(exchange, path.substring(6), params);
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void handleApi(HttpExchange exchange, String name, Map<String, String> params) throws Exception {
        String appKey = mSettings.getProperty("product." + params.get("productId"));
        if (appKey == null) {
            sendJson(exchange, 10001, "未知的产品", null);
            return;
        }
        if (!sign(params, appKey).equals(params.get("sign"))) {
            sendJson(exchange, 10002, "签名错误", null);
            return;
        }
        String uid = value(params, "uid");
        Map<String, Object> data = new LinkedHashMap<>();
        if (name.equals("init")) {
            sendJson(exchange, 0, "成功", data);
        } else if (name.equals("login")) {
            if (uid.isEmpty()) {
                sendJson(exchange, 10003, "缺少账号", null);
                return;
            }
            if (params.containsKey("platformToken")) {
                if (value(params, "platformToken").isEmpty()) {
                    sendJson(exchange, 10004, "登录凭证无效", null);
                    return;
                }
            } else {
                String password = value(params, "token");
                if (password.isEmpty()) {
                    sendJson(exchange, 10003, "缺少密码", null);
                    return;
                }
                String known = mAccounts.putIfAbsent(uid, password);
                if (known != null && !known.equals(password)) {
                    sendJson(exchange, 10005, "密码错误", null);
                    return;
                }
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            mLogins.put(uid, token);
            data.put("uid", uid);
            data.put("token", token);
            data.put("gameUrl", setting("gameUrl"));
            data.put("isLottery", Integer.parseInt(setting("isLottery")));
            data.put("lotteryTime", Double.parseDouble(setting("lotteryTime")));
            data.put("noticeSwitch", Boolean.parseBoolean(setting("noticeSwitch")));
            data.put("kfUrl", setting("kfUrl"));
            data.put("kfUrl2", setting("kfUrl2"));
            data.put("radioBroadcastSwitch", Integer.parseInt(setting("radioBroadcastSwitch")));
            data.put("radioBroadcastTime", Double.parseDouble(setting("radioBroadcastTime")));
            data.put("radioBroadcastIsOne", Integer.parseInt(setting("radioBroadcastIsOne")));
            data.put("radioBroadcastShowTime", Double.parseDouble(setting("radioBroadcastShowTime")));
            data.put("radioBroadcastIsAutoClose", Integer.parseInt(setting("radioBroadcastIsAutoClose")));
            data.put("radioBroadcastTextarea", setting("radioBroadcastTextarea"));
            data.put("radioBroadcastIsJumpWxkf", Integer.parseInt(setting("radioBroadcastIsJumpWxkf")));
            data.put("loginKFWeiXin", setting("loginKFWeiXin"));
            data.put("loginKFImage", setting("loginKFImage"));
            data.put("loginKFTxt1", setting("loginKFTxt1"));
            data.put("loginKFTxt2", setting("loginKFTxt2"));
            data.put("is_president", Integer.parseInt(setting("is_president")));
            sendJson(exchange, 0, "成功", data);
        } else if (name.equals("role")) {
            if (!mLogins.containsKey(uid)) {
                sendJson(exchange, 10006, "用户未登录", null);
                return;
            }
            mRoles.put(uid, params);
            sendJson(exchange, 0, "成功", data);
        } else if (name.equals("order")) {
            if (!mLogins.containsKey(uid)) {
                sendJson(exchange, 10006, "用户未登录", null);
                return;
            }
            double amount;
            try {
                amount = Double.parseDouble(value(params, "amount"));
            } catch (NumberFormatException e) {
                amount = Double.NaN;
            }
            if (!(amount > 0) || Double.isInfinite(amount)) {
                sendJson(exchange, 10007, "金额错误", null);
                return;
            }
            mOrderCount++;
            String orderNo = "SY" + System.currentTimeMillis() + String.format("%04d", mOrderCount);
            mOrders.put(orderNo, params);
            mLastOrderNo = orderNo;
            data.put("orderNo", orderNo);
            data.put("payMode", setting("payMode"));
            data.put("gameCurrency", (int) Math.round(amount * Double.parseDouble(setting("currencyRate"))));
            data.put("directPurchase", (int) Math.round(amount * 10));
            sendJson(exchange, 0, "成功", data);
        } else if (name.equals("doPay") || name.equals("checkOrder")) {
            String orderNo = value(params, "orderNo");
            if (!mOrders.containsKey(orderNo)) {
                sendJson(exchange, 10008, "订单不存在", null);
            } else if (!mPaid.contains(orderNo)) {
                sendJson(exchange, 10009, "订单未支付", null);
            } else {
                if (name.equals("checkOrder")) {
                    data.put("isLottery", Integer.parseInt(setting("isLottery")));
                }
                sendJson(exchange, 0, "成功", data);
            }
        } else {
            data.put("noticeContent", setting("noticeContent"));
            sendJson(exchange, 0, "成功", data);
        }
    }

    private String setting(String key) {
        return mSettings.getProperty(key, "").replace("{host}", baseUrl());
    }

    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String sign(Map<String, String> params, String appKey) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getKey().equals("sign") || entry.getValue().isEmpty()) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(appKey);
        byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private void sendJson(HttpExchange exchange, int code, String message, Map<String, Object> data) throws Exception {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data == null ? new JSONObject() : new JSONObject(data));
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] qrPng() throws IOException {
        if (mQrPng == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 64, 64);
            g.setColor(Color.BLACK);
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    if ((x * 3 + y * 5 + x * y) % 4 < 2) {
                        g.fillRect(x * 8, y * 8, 8, 8);
                    }
                }
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            mQrPng = out.toByteArray();
        }
        return mQrPng;
    }
}
