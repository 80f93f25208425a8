// Stand-in for the shop's PHP web services (NOT the real server): it answers the app's routes from
// in-memory state loaded from seed.json, on http 127.0.0.1:80 and https 127.0.0.1:443, any host name.
// Run: java -cp gson-2.8.9.jar stubs/backend/Backend.java <server.p12> <storepass> <sms.log> <data folder>
import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    static final String WS = "/variety/webservices/", API = WS + "custom_api/";
    static final String[] GROUP = {"ItemGroup", "itemGroupNameEn", "itemGroupNameAr", "itemGroupImageEn", "itemGroupImageAr"};
    static final String[] ITEM = {"ItemID", "ItemCode", "ItemImage", "ItemNameEn", "ItemNameAr", "ItemDescEn", "ItemDescAr"};
    static final String[] STOCK = {"Balance", "Price", "Colors"};
    static final String[] CUSTOMER = {"CustomerID", "CustomerNameAr", "CustomerNameEn", "CustomerAddressAr",
            "CustomerAddressEn", "CustomerPhone", "CustomerLogo", "DiscountValue"};
    static final String[] BILL = {"CustomerID", "Memo", "PaymentMethod", "Discount", "SubTotal", "Total"};
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RANDOM = new Random();
    static final Map<String, String> codes = new HashMap<>(), pendingDevice = new HashMap<>();
    static final List<JsonObject> bills = new ArrayList<>();
    static JsonArray groups, distributors;
    static int nextId, nextNumber;
    static Path smsLog, images;

    public static void main(String[] a) throws Exception {
        ProcessHandle.current().parent().ifPresent(p -> p.onExit().thenRun(() -> System.exit(0)));
        Path data = Paths.get(a[3]);
        JsonObject seed = JsonParser.parseString(Files.readString(data.resolve("seed.json"))).getAsJsonObject();
        groups = seed.getAsJsonArray("groups");
        distributors = seed.getAsJsonArray("distributors");
        nextId = seed.get("nextDocumentID").getAsInt();
        nextNumber = seed.get("nextDocumentNumber").getAsInt();
        images = data.resolve("images");
        smsLog = Paths.get(a[2]).toAbsolutePath();
        Files.createDirectories(smsLog.getParent());

        char[] pass = a[1].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(a[0]))) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        var pool = Executors.newFixedThreadPool(4);
        for (HttpServer s : List.of(http, https)) {
            s.createContext("/", Backend::handle);
            s.setExecutor(pool);
            s.start();
        }
        System.out.println("Backend stand-in listening on 127.0.0.1:80 and :443");
    }

    static void handle(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                String name = path.substring(8);
                Path f = images.resolve(name);
                if (name.matches("[\\w-]+\\.png") && Files.isRegularFile(f)) send(x, 200, "image/png", Files.readAllBytes(f));
                else send(x, 404, "text/plain", "not found".getBytes(UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), p);
            form(new String(x.getRequestBody().readAllBytes(), UTF_8), p);
            JsonElement answer;
            synchronized (Backend.class) { answer = route(path, p.getOrDefault("op", ""), p); }
            if (answer == null) send(x, 404, "text/plain", "not found".getBytes(UTF_8));
            else send(x, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(x, 500, "text/plain", "error".getBytes(UTF_8)); } catch (IOException ignored) { }
        } finally {
            x.close();
        }
    }

    static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) { out.write(body); }
    }

    static void form(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    /** The answer for a request, or null for an unknown path. */
    static JsonElement route(String path, String op, Map<String, String> p) throws IOException {
        JsonArray out = new JsonArray();
        switch (path) {
            case WS + "inventoryitemgroups.php":
                if (!op.equals("GET")) break;
                for (JsonElement g : groups) out.add(pick(g.getAsJsonObject(), new JsonObject(), GROUP));
                return out;
            case API + "ConsumersInventoryItems.php":
            case API + "DistributorsInventoryItems.php":
                if (!op.equals("GET")) break;
                boolean stock = path.contains("Distributors");
                for (JsonElement g : groups)
                    if (str(g.getAsJsonObject(), "ItemGroup").equals(p.get("ItemGroup")))
                        for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
                            JsonObject item = pick(i.getAsJsonObject(), new JsonObject(), ITEM);
                            out.add(stock ? pick(i.getAsJsonObject(), item, STOCK) : item);
                        }
                return out;
            case API + "DistributorsList.php":
                if (!op.equals("GET")) break;
                for (JsonElement d : distributors)
                    out.add(pick(d.getAsJsonObject(), new JsonObject(), Arrays.copyOf(CUSTOMER, 7)));
                return out;
            case API + "DistributorsLogin.php":
                if (op.equals("GET")) { out.add(login(p)); return out; }
                if (op.equals("PUT")) return activate(p);
                break;
            case WS + "salesbills.php":
                if (op.equals("POST")) return addBill(p);
                if (!op.equals("GET")) break;
                for (int i = bills.size() - 1; i >= 0; i--)
                    if (str(bills.get(i), "CustomerID").equals(p.get("CustomerID"))) out.add(bills.get(i));
                return out;
            default:
                return null;
        }
        return code(400);
    }

    static JsonObject login(Map<String, String> p) throws IOException {
        String phone = p.get("CustomerPhone"), device = p.getOrDefault("DeviceID", "");
        JsonObject d = find("CustomerPhone", phone), o = new JsonObject();
        boolean active = d != null && d.get("Activated").getAsBoolean();
        if (d == null) o.addProperty("Success", 0);
        else if (active && str(d, "DeviceID").equals(device)) {
            o.addProperty("Success", 1);
            pick(d, o, CUSTOMER);
        } else {
            o.addProperty("Success", active ? 3 : 2);
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            codes.put(phone, code);
            pendingDevice.put(phone, device);
            String text = "ar".equals(p.get("Lang"))
                    ? "\u0631\u0645\u0632 \u062a\u0641\u0639\u064a\u0644 Variety: " : "Variety activation code: ";
            // In this stub the activation code is only appended to the SMS log file as a "phone
            // text" line and no text message reaches the phone, whereas the app's SmsReceiver
            // expects the shop's service to deliver it by SMS.
            Files.writeString(smsLog, phone + " " + text + code + "\n", UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return o;
    }

    static JsonObject activate(Map<String, String> p) {
        String phone = p.get("CustomerPhone"), code = p.get("ActivationCode");
        JsonObject d = find("CustomerPhone", phone);
        if (d == null || code == null || !code.equals(codes.get(phone))) return code(401);
        codes.remove(phone);
        String device = p.get("DeviceID"), pending = pendingDevice.remove(phone);
        d.addProperty("Activated", true);
        d.addProperty("DeviceID", device != null && !device.isEmpty() ? device : pending == null ? "" : pending);
        return pick(d, code(200), CUSTOMER);
    }

    static JsonObject addBill(Map<String, String> p) {
        JsonElement details;
        try {
            details = JsonParser.parseString(p.get("OperationDetails"));
        } catch (RuntimeException e) {
            details = null;
        }
        if (find("CustomerID", p.get("CustomerID")) == null || details == null || !details.isJsonArray()) return code(400);
        JsonObject b = new JsonObject();
        b.addProperty("DocumentID", String.valueOf(nextId++));
        b.addProperty("DocumentNumber", String.valueOf(nextNumber++));
        b.addProperty("CreatedDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        for (String k : BILL) b.addProperty(k, p.getOrDefault(k, ""));
        b.addProperty("PaymentStatus", "0");
        b.addProperty("PaidAmount", "0");
        b.add("OperationDetails", details);
        bills.add(b);
        JsonObject o = code(200);
        o.add("DocumentID", b.get("DocumentID"));
        return o;
    }

    static JsonObject find(String key, String value) {
        for (JsonElement e : distributors)
            if (value != null && str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject pick(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k).deepCopy());
        return to;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject code(int c) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", c);
        return o;
    }
}
