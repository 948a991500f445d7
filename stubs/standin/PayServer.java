// 替身：PixelPay 支付服务器（计费服务，此处不可获得）。在本机回环地址上用 JDK 的 com.sun.net.httpserver 提供插件调用的接口，
// 礼包与订单保存在内存中。订单只有在调用 /index.php/Callback/notify?order=… 时才算已支付（支付平台的通知：只由测试自己或试用的人调用）。
// 启动：standin.PayServer [端口 8080] [服务器id 10001] [key test-key] [服务器名 测试服] [比例 10] [最新版本 4.4]
package standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayServer {
    private static final Map<String, String> PAYWAY_NAMES = new HashMap<>();

    static {
        PAYWAY_NAMES.put("wechat", "微信钱包");
        PAYWAY_NAMES.put("alipay", "支付宝");
        PAYWAY_NAMES.put("tencent", "财付通");
    }

    private final String id;
    private final String key;
    private final String name;
    private final int rate;
    private final String version;
    private final HttpServer http;
    private final Map<String, Integer> kits = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger();

    public PayServer(int port, String id, String key, String name, int rate, String version) throws IOException {
        this.id = id;
        this.key = key;
        this.name = name;
        this.rate = rate;
        this.version = version;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        String[] a = {"8080", "10001", "test-key", "测试服", "10", "4.4"};
        System.arraycopy(args, 0, a, 0, Math.min(args.length, a.length));
        PayServer server = new PayServer(Integer.parseInt(a[0]), a[1], a[2], a[3], Integer.parseInt(a[4]), a[5]);
        server.start();
    }

    public void start() {
        http.start();
        log("已启动 " + getAddress() + " id=" + id + " key=" + key);
    }

    public void stop() {
        http.stop(0);
    }

    /** 插件的 api / Api 设置应指向的地址 */
    public String getAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private static void log(String text) {
        System.out.println("[PayServer] " + text);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase();
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        try {
            if (path.startsWith("/index.php/doserverpay/create.html")) {
                send(exchange, 200, "text/html", page(create(q)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/index.php/doserverpay/query/order/")) {
                String order = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
                send(exchange, 200, "text/html", page(orders.get(order)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/index.php/callback/notify")) {
                JSONObject order = orders.get(q.getOrDefault("order", ""));
                if (order != null && order.getString("status").equals("0")) {
                    order.put("status", "1");
                    log("订单已支付 " + order.getString("order"));
                }
                send(exchange, 200, "text/plain", (order != null ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/index.php/api/version")) {
                json(exchange, new JSONObject().put("version", version));
            } else if (path.startsWith("/index.php/api/")) {
                api(exchange, path.substring("/index.php/api/".length()), q);
            } else {
                send(exchange, 404, "text/plain", "404".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange exchange, String call, Map<String, String> q) throws Exception {
        if (!id.equals(q.get("id")) || !key.equals(q.get("key"))) {
            json(exchange, new JSONObject().put("error", 1).put("reason", "KEY_ERROR"));
            return;
        }
        JSONObject ok = new JSONObject().put("error", 0).put("reason", "SUCCESS");
        JSONObject order = orders.get(q.getOrDefault("order", ""));
        switch (call) {
            case "s_check": {
                String rates = new JSONObject().put("wechat_all", "" + rate).put("alipay_all", "" + rate).put("tencent_all", "" + rate).toString();
                json(exchange, new JSONObject().put("reason", "SUCCESS").put("result", new JSONObject()
                        .put("server", new JSONObject().put("id", id).put("name", name).put("rate", rates))));
                break;
            }
            case "s_addkit": {
                kits.put(q.get("name"), Integer.parseInt(q.get("money")));
                log("礼包已上传 " + q.get("name") + " " + q.get("money") + "元 " + q.get("desc"));
                json(exchange, ok);
                break;
            }
            case "s_removekits": {
                kits.clear();
                json(exchange, ok);
                break;
            }
            case "s_orders":
            case "s_orders_kit": {
                JSONArray list = new JSONArray();
                orders.values().stream()
                        .filter(o -> o.getString("status").equals("1") && !o.has("shipped"))
                        .filter(o -> call.equals("s_orders") || !o.getString("kit").isEmpty())
                        .forEach(o -> list.put(new JSONObject(o.toMap())));
                json(exchange, ok.put("result", new JSONObject().put("orders", list)));
                break;
            }
            case "s_order": {
                if (order == null) {
                    json(exchange, new JSONObject().put("error", 1).put("reason", "NO_ORDER"));
                } else {
                    JSONObject o = new JSONObject(order.toMap());
                    o.remove("shipped");
                    json(exchange, ok.put("result", new JSONObject().put("order", o)));
                }
                break;
            }
            case "s_ship": {
                boolean ship = order != null && order.getString("status").equals("1") && !order.has("shipped");
                if (ship) {
                    order.put("shipped", true);
                    log("订单已发货 " + order.getString("order"));
                }
                json(exchange, new JSONObject().put("error", ship ? 0 : 1).put("reason", ship ? "shipsuccess" : "shipfail"));
                break;
            }
            case "getwechatqrcode":
            case "getqqqrcode":
            case "getalipayqrcode": {
                if (order == null) {
                    send(exchange, 404, "text/plain", "404".getBytes(StandardCharsets.UTF_8));
                    break;
                }
                BitMatrix matrix = new QRCodeWriter().encode(payAddress(order), BarcodeFormat.QR_CODE, 256, 256);
                BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 256; x++) {
                    for (int y = 0; y < 256; y++) {
                        image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
                break;
            }
            default:
                json(exchange, new JSONObject().put("error", 1).put("reason", "NO_API"));
        }
    }

    /** 下单：字段缺少或不对时返回 null（页面上没有订单列表） */
    private JSONObject create(Map<String, String> q) {
        String payway = q.getOrDefault("payway", "");
        String way = payway.replaceAll("^ddm_(\\w+)_all$", "$1");
        String kit = q.getOrDefault("kit", "");
        if (!id.equals(q.get("id")) || !PAYWAY_NAMES.containsKey(way) || q.getOrDefault("playername", "").isEmpty()
                || (!kit.isEmpty() && !kits.containsKey(kit))) {
            return null;
        }
        double money;
        try {
            money = kit.isEmpty() ? Double.parseDouble(q.get("money")) : kits.get(kit);
        } catch (Exception e) {
            return null;
        }
        if (money <= 0 || money > 1000000) {
            return null;
        }
        String order = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + sequence.incrementAndGet());
        JSONObject o = new JSONObject().put("order", order).put("player", q.get("playername")).put("kit", kit)
                .put("paymoney", String.format("%.2f", money)).put("status", "0")
                .put("paydata", new JSONObject().put("payway", way).put("paytype", "all").toString())
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        orders.put(order, o);
        log("新订单 " + order + " 玩家 " + q.get("playername") + " " + o.getString("paymoney") + "元 " + way + (kit.isEmpty() ? "" : " 礼包 " + kit));
        return o;
    }

    /** 二维码中的支付地址：打开它就相当于支付平台通知已支付 */
    private String payAddress(JSONObject order) {
        return getAddress() + "/index.php/Callback/notify?order=" + order.getString("order");
    }

    /** 订单页面：插件用 getPageCode/getArgs 从第一个 dl-horizontal 列表中读取各字段 */
    private String page(JSONObject o) {
        StringBuilder sb = new StringBuilder("<html>\n<head><meta charset=\"utf-8\"><title>订单</title></head>\n<body>\n");
        if (o != null) {
            String way = new JSONObject(o.getString("paydata")).getString("payway");
            String[][] rows = {{"订单号", o.getString("order")}, {"下单时间", o.getString("time")},
                    {"充值金额", o.getString("paymoney")}, {"支付方式", PAYWAY_NAMES.get(way)}, {"充值服务器", name},
                    {"充值账号", o.getString("player") + "<em>←若未注册充值系统, 建议保存</em>"}};
            sb.append("    <dl class=\"dl-horizontal\">\n");
            for (String[] row : rows) {
                sb.append("        <dt>").append(row[0]).append("</dt>\n        <dd>").append(row[1]).append("</dd>\n");
            }
            sb.append("        <dt>支付订单号</dt>\n        <dd><b>DDM").append(o.getString("order")).append("</b></dd>\n");
            sb.append("    </dl>\n    <hr>\n    <dl class=\"dl-horizontal\">\n");
            sb.append("        <dt>支付地址</dt>\n        <dd>").append(payAddress(o)).append("</dd>\n    </dl>\n");
        } else {
            sb.append("    <p>订单不存在或下单信息有误</p>\n");
        }
        return sb.append("</body>\n</html>\n").toString();
    }

    private static void json(HttpExchange exchange, JSONObject json) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toString().toCharArray()) {
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        send(exchange, 200, "application/json", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
