// Replacement for the app's servers (the BookApi, UserApi, SCApi and AdApi addresses): a small HTTP server
// answering every call of the app's webservice classes from a JSON data file (see stubs/data/sample.json)
// and from what earlier calls stored. Pay orders live in memory and stay unpaid until a test calls
// markOrderPaid. Also serves the files of <data dir>/files and plain HTML pages for <BookApi>page/<name>.
// Command: java appserver.AppServer <data.json> [port]   (default port 18080, bound to 127.0.0.1)
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes each request by path: under /files/ it streams a file from the data file's folder, under
 * /book/page/ it builds an HTML page with page, and otherwise answer maps the call name to one of
 * three results. A JSON envelope comes from ok or fail, an XML string from xml, and null becomes a
 * 404. The query string is decoded into a map, and every text body gets {base} replaced by an
 * address built from the request's Host header. Orders, daily awards and per-user notification
 * counts sit in concurrent maps shared by the cached thread pool's handlers. Any exception during
 * handling is printed and answered with an empty 500.
 */
public class AppServer implements HttpHandler {
    private final JSONObject data;
    private final File dir;
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, String> awards = new ConcurrentHashMap<String, String>();
    private final Map<String, Integer> notices = new ConcurrentHashMap<String, Integer>();
    private final AtomicInteger seq = new AtomicInteger();
    private HttpServer server;

    public AppServer(File dataJson) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataJson.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        dir = dataJson.getAbsoluteFile().getParentFile();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        new AppServer(new File(args[0])).start(port);
        System.out.println("AppServer on http://127.0.0.1:" + port + "/");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks an order paid (tests only: no HTTP route does this). False when there is no such order. */
    public boolean markOrderPaid(String tradeno) {
        JSONObject order = orders.get(tradeno);
        if (order != null)
            order.put("status", "1");
        return order != null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = new HashMap<String, String>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String p : raw == null ? new String[0] : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0)
                    q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/files/")) {
                File f = new File(dir, path.substring(1));
                send(ex, f.isFile() ? 200 : 404, path.endsWith(".png") ? "image/png" : "application/octet-stream",
                        f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
            } else if (path.startsWith("/book/page/")) {
                String page = page(path.substring(11), q, base);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", text(page == null ? "" : page, base));
            } else {
                Object answer = answer(path.substring(1), q, base);
                if (answer == null)
                    send(ex, 404, "text/plain", new byte[0]);
                else if (answer instanceof String)
                    send(ex, 200, "text/xml; charset=utf-8", text((String) answer, base));
                else
                    send(ex, 200, "application/json; charset=utf-8", text(JSON.toJSONString(answer), base));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    /** A call's answer: a Map (JSON {code,msg,data}), a String (SOAP XML) or null (404). */
    private Object answer(String call, Map<String, String> q, String base) {
        String uid = q.get("uid");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        switch (call) {
            case "user/GetSplashInfo":
                return ok(data.get("splash"));
            case "user/GetAward": // the award text once a day per user
                if (today.equals(awards.put(uid, today)))
                    return ok("");
                return ok(data.getString("award"));
            case "user/GetAppData":
                return ok(data.get("appData"));
            case "ad/GetAdInfo":
                return ok(data.get("ad"));
            case "user/CreatePayOrder": {
                JSONObject order = new JSONObject(new ConcurrentHashMap<String, Object>()); // read while the app updates it
                String tradeno = "LD" + System.currentTimeMillis() + seq.incrementAndGet();
                order.put("tradeno", tradeno);
                order.put("payUrl", base + "book/page/pay?tradeno=" + tradeno);
                order.put("smsCode", data.getJSONObject("sms").getString("smsCode") + tradeno);
                order.put("smsNumber", data.getJSONObject("sms").getString("smsNumber"));
                order.put("status", "0");
                for (String k : new String[] {"uid", "paytype", "money", "specialpaytype", "pluspara"})
                    order.put(k, q.get(k));
                orders.put(tradeno, order);
                return ok(order);
            }
            case "user/UpdateOrderPrePayOn": {
                JSONObject order = orders.get(q.get("tradeno"));
                if (order == null)
                    return fail("no such order");
                order.put("prepayon", true);
                return ok(order.getString("tradeno"));
            }
            case "user/GetPayOrder": {
                JSONObject order = orders.get(q.get("tradeno"));
                return order == null ? fail("no such order") : ok(order);
            }
            case "user/GetUserPayGiftInfo":
                return xml("UserPayGiftInfo", data.get("payGift"));
            case "user/UserRepeatPay":
                return xml("UserPayGiftInfo", data.get("repeatPay"));
            case "user/UserGetChangDuSelectBook": {
                JSONObject book = book(q.get("bookid"));
                JSONObject texts = data.getJSONObject("changduSelect");
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("Success", book != null);
                r.put("ErrorMsg", book == null ? texts.getString("fail") : texts.getString("ok").replace("{bookname}", book.getString("bookname")));
                return xml("ActionResult", r);
            }
            case "book/GetUserNotification": { // each notification once per user, then an empty one
                List<Object> list = data.getJSONArray("notifications");
                int n = notices.merge(uid, 1, Integer::sum) - 1;
                return xml("UserNotification", n < list.size() ? list.get(n) : new JSONObject());
            }
            case "book/GetUserPushCPItemInfo": { // the item after appid, round the list
                JSONArray apps = data.getJSONArray("pushApps");
                int i = 0;
                while (i < apps.size() && !apps.getJSONObject(i).getString("AppID").equals(q.get("appid")))
                    i++;
                return apps.isEmpty() ? null : xml("AppItemInfo", apps.get(i < apps.size() ? (i + 1) % apps.size() : 0));
            }
            case "book/GetBookContent": {
                JSONObject book = book(q.get("bookid"));
                return book == null ? fail("no such book") : ok(book.getString("content"));
            }
            case "sc/GetFontList":
                return ok(data.get("fonts"));
            case "sc/GetPageData": { // pages by listtype, or listtype.readsex; with a keyword, named items must contain it
                JSONObject pages = data.getJSONObject("pages");
                String key = q.get("listtype");
                JSONObject page = pages.getJSONObject(pages.containsKey(key + "." + q.get("readsex")) ? key + "." + q.get("readsex") : key);
                if (page == null)
                    return fail("no such page");
                String keyword = q.containsKey("keyword") ? q.get("keyword") : "";
                page = JSON.parseObject(page.toJSONString().replace("{keyword}", JSON.toJSONString(keyword).replaceAll("^\"|\"$", "")));
                JSONArray items = new JSONArray();
                for (Object o : page.getJSONArray("items")) {
                    String name = ((JSONObject) o).getString("tagName");
                    if (name == null || name.isEmpty() || name.contains(keyword))
                        items.add(o);
                }
                page.put("items", items);
                return ok(page);
            }
        }
        return null;
    }

    private JSONObject book(String bookid) {
        for (Object o : data.getJSONArray("books"))
            if (((JSONObject) o).getString("bookid").equals(bookid))
                return (JSONObject) o;
        return null;
    }

    private static Map<String, Object> ok(Object value) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("code", 0);
        r.put("msg", "");
        r.put("data", value);
        return r;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> r = ok(null);
        r.put("code", 1);
        r.put("msg", msg);
        return r;
    }

    /** value as an XML element: objects become child elements, arrays "item" children, the rest text. */
    private static String xml(String name, Object value) {
        StringBuilder sb = new StringBuilder("<").append(name).append('>');
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                sb.append(xml(e.getKey().toString(), e.getValue()));
        else if (value instanceof List)
            for (Object o : (List<?>) value)
                sb.append(xml("item", o));
        else
            sb.append(esc(String.valueOf(value)));
        return sb.append("</").append(name).append('>').toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The HTML page name: title and text of data.html[name], with {key} replaced by the query's values and,
     * for a bookid, the book's fields, for a tradeno, the order's fields (an order's page text is
     * "text" + its status when present). The book page's button opens the book through the alert bridge.
     */
    private String page(String name, Map<String, String> q, String base) throws Exception {
        JSONObject e = data.getJSONObject("html").getJSONObject(name);
        if (e == null)
            return null;
        Map<String, Object> vals = new HashMap<String, Object>(q);
        if (q.containsKey("bookid") && book(q.get("bookid")) != null)
            vals.putAll(book(q.get("bookid")));
        if (q.containsKey("tradeno") && orders.containsKey(q.get("tradeno")))
            vals.putAll(orders.get(q.get("tradeno")));
        String title = e.getString("title");
        String text = e.getString(e.containsKey("text" + vals.get("status")) ? "text" + vals.get("status") : "text");
        for (Map.Entry<String, Object> v : vals.entrySet()) {
            title = title.replace("{" + v.getKey() + "}", esc(String.valueOf(v.getValue())));
            text = text.replace("{" + v.getKey() + "}", esc(String.valueOf(v.getValue())));
        }
        String body = "<h3>" + title + "</h3><p>" + text.replace("\n", "<br>") + "</p>";
        if (name.equals("bookpage") && vals.containsKey("bookname")) {
            String timestamp = String.valueOf(System.currentTimeMillis());
            Map<String, String> recom = new LinkedHashMap<String, String>();
            recom.put("op", "openbook");
            recom.put("oppara", "booktype=2&bookid=" + vals.get("bookid") + "&bookname=" + vals.get("bookname")
                    + "&bookimg=" + vals.get("bookimg") + "&chapteid=0");
            Map<String, String> wwy = new LinkedHashMap<String, String>();
            wwy.put("recom", JSON.toJSONString(recom));
            wwy.put("timestamp", timestamp);
            wwy.put("token", token(timestamp));
            String payload = JSON.toJSONString(java.util.Collections.singletonMap("wwy", JSON.toJSONString(wwy)));
            body += "<script>function openBook(){alert(" + JSON.toJSONString(payload) + ");}</script>"
                    + "<button id=\"read\" onclick=\"openBook()\">" + esc(e.getString("button")) + "</button>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** The pages' token: lowercase hex MD5 of wwy_appkey + wwy_appsecret + timestamp. */
    private String token(String timestamp) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(
                (data.getString("wwy_appkey") + data.getString("wwy_appsecret") + timestamp).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** text with "{base}" (the address files are served from) filled in, as UTF-8. */
    private static byte[] text(String text, String base) {
        return text.replace("{base}", base).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
