/*
 * Stands in for the app's back-end server: the REST API under /app/ that ApiClient
 * (com.dortario.jinfu.common.http) calls, and the version resource that VersionChecker reads.
 * It listens on 127.0.0.1 only, checks the APPAUTH signature of every request, works on the data
 * of a seed file (seed.json beside this file) held in memory, and prints every request and
 * answer to stdout. Start: java -cp <classes>:<gson> stubserver.StubServer [port] [seed file]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StubServer {
    // API codes of the envelope {code,msg,data}
    private static final int CODE_OK = 200;
    private static final int CODE_FAILED = 400;
    private static final int CODE_NOT_FOUND = 404;
    private static final int CODE_KICKED_OUT = 10000;

    private static final int PAGE_SIZE = 10;
    private static final String STATUS_INTERVIEW = "INTERVIEW";
    private static final String STATUS_FINISHED = "FINISHED";

    private final JsonObject seed;
    private final String appKey;
    private final String appSecret;
    // access key -> the employee and secret it was issued to (kept after a newer login, to answer 10000)
    private final Map<String, Session> sessions = new HashMap<>();
    // employee id -> access key of the last login
    private final Map<Integer, String> currentKeys = new HashMap<>();
    // phone -> last code sent and not used yet
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final PrintStream log;
    private HttpServer http;

    static class Session {
        final int userId;
        final String secret;

        Session(int userId, String secret) {
            this.userId = userId;
            this.secret = secret;
        }
    }

    static class Request {
        String method;
        String path;
        String rawQuery;
        Map<String, String> query;
        String bodyText;
        JsonObject body;
        String key = "-";
        String signer = "nobody";
        Session session;
    }

    private StubServer(String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text).getAsJsonObject();
        appKey = seed.get("appKey").getAsString();
        appSecret = seed.get("appSecret").getAsString();
        log = new PrintStream(System.out, true, "UTF-8");
    }

    public static StubServer start(int port, String seedPath) throws IOException {
        final StubServer server = new StubServer(seedPath);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        server.http.start();
        server.log.println("stub server on http://127.0.0.1:" + port + "/ with seed " + seedPath);
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- calls of the far end (stand-in only)

    /** The last SMS code sent to this phone and not used yet, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The customer signs the document of this interview (on their phone, after scanning its QR code). */
    public synchronized boolean signDocument(int interviewId) {
        JsonObject interview = findInterview(String.valueOf(interviewId));
        if (interview == null) {
            return false;
        }
        interview.addProperty("documentSigned", true);
        log.println("[far end] the customer signed the document of interview " + interviewId);
        return true;
    }

    /** The employee logs in on another device: the app's key pair is replaced, its next request answers 10000. */
    public synchronized boolean loginFromAnotherDevice(String username) {
        JsonObject employee = findEmployee("username", username);
        if (employee == null) {
            return false;
        }
        String key = issueKeyPair(employee.get("userId").getAsInt())[0];
        log.println("[far end] " + username + " logged in on another device, key " + key);
        return true;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.rawQuery = exchange.getRequestURI().getRawQuery();
        request.query = parseQuery(request.rawQuery);
        request.bodyText = readBody(exchange.getRequestBody());
        int status = 200;
        JsonObject answer;
        String verdict;
        synchronized (this) {
            String denied = authenticate(request, exchange.getRequestHeaders());
            if (denied != null) {
                status = 401;
                answer = envelope(401, denied, new JsonObject());
                verdict = "HTTP 401 " + denied;
            } else if (request.session != null && !request.key.equals(currentKeys.get(request.session.userId))) {
                answer = envelope(CODE_KICKED_OUT, "账号已在其他设备登录，请重新登录", new JsonObject());
                verdict = "kicked out (key replaced by a newer login)";
            } else {
                try {
                    request.body = request.bodyText.isEmpty() ? new JsonObject()
                            : JsonParser.parseString(request.bodyText).getAsJsonObject();
                    answer = route(request);
                } catch (RuntimeException e) {
                    answer = failed("请求无法解析: " + e.getMessage());
                }
                if (answer == null) {
                    status = 404;
                    answer = envelope(CODE_NOT_FOUND, "接口不存在", new JsonObject());
                    verdict = "HTTP 404 no such endpoint";
                } else {
                    int code = answer.has("code") ? answer.get("code").getAsInt() : CODE_OK;
                    verdict = code == CODE_OK ? "ok" : "code " + code + " " + answer.get("msg").getAsString();
                }
            }
        }
        log.println("--> " + request.method + " " + request.path
                + (request.rawQuery == null ? "" : "?" + URLDecoder.decode(request.rawQuery, "UTF-8"))
                + (request.bodyText.isEmpty() ? "" : " " + shorten(request.bodyText))
                + " | key " + request.key + " (" + request.signer + ") | " + verdict);
        String text = gson.toJson(answer);
        log.println("<-- " + status + " " + shorten(text));
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Checks "APPAUTH key:sign" against path, Time and method; returns why it fails, or null. */
    private String authenticate(Request request, Headers headers) {
        String authorization = headers.getFirst("Authorization");
        String time = headers.getFirst("Time");
        if (authorization == null || !authorization.startsWith("APPAUTH ") || authorization.indexOf(':') < 0 || time == null) {
            return "no APPAUTH signature";
        }
        int colon = authorization.lastIndexOf(':');
        request.key = authorization.substring("APPAUTH ".length(), colon);
        String secret;
        if (request.key.equals(appKey)) {
            secret = appSecret;
            request.signer = "default key";
        } else {
            request.session = sessions.get(request.key);
            if (request.session == null) {
                return "unknown key";
            }
            secret = request.session.secret;
            request.signer = "employee " + request.session.userId;
        }
        String expected = sign(secret, request.path + "\n" + time + "\n" + request.method);
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
                authorization.substring(colon + 1).getBytes(StandardCharsets.UTF_8))) {
            return "bad signature";
        }
        if (request.session == null && !isOpenPath(request.path)) {
            return "the default key may not call " + request.path;
        }
        return null;
    }

    /** The calls the default key pair may make (before login). */
    private static boolean isOpenPath(String path) {
        return path.equals("/app/login") || path.startsWith("/app/sendcode/") || path.equals("/app/verifycode")
                || path.equals("/app/resources") || path.equals("/app/logout");
    }

    private JsonObject route(Request r) {
        String get = r.method.equals("GET") ? r.path : "";
        String post = r.method.equals("POST") ? r.path : "";
        if (post.equals("/app/login")) {
            return login(r.body);
        } else if (get.startsWith("/app/sendcode/")) {
            return sendCode(get.substring("/app/sendcode/".length()));
        } else if (post.equals("/app/verifycode")) {
            return takeCode(str(r.body, "mobile"), str(r.body, "code")) ? ok(new JsonObject()) : failed("验证码错误");
        } else if (get.equals("/app/logout")) {
            return logout(r);
        } else if (get.equals("/app/resources")) {
            return seed.getAsJsonObject("version");
        } else if (get.startsWith("/app/user/employees/")) {
            JsonObject employee = findEmployee("userId", get.substring("/app/user/employees/".length()));
            return employee == null ? envelope(CODE_NOT_FOUND, "员工不存在", new JsonObject()) : ok(user(employee));
        } else if (post.equals("/app/password/reset")) {
            return resetPassword(employee(r), str(r.body, "oldPassword"), str(r.body, "newPassword"));
        } else if (get.equals("/app/permissions")) {
            JsonObject data = new JsonObject();
            data.add("leaf", employee(r).get("permissions"));
            return ok(data);
        } else if (get.equals("/app/loans")) {
            return loans(r.query);
        } else if (get.equals("/app/interview/list")) {
            return interviews(r);
        } else if (get.equals("/app/interview/list/count")) {
            return interviewCount(r.session.userId);
        } else if (post.equals("/app/interview")) {
            return createInterview(r.session.userId, r.body);
        } else if (post.equals("/app/interview/status")) {
            return finishInterview(str(r.body, "id"));
        } else if (post.equals("/app/contracts/pdf")) {
            JsonObject interview = findInterview(str(r.body, "interviewId"));
            if (interview == null) {
                return envelope(CODE_NOT_FOUND, "面签不存在", new JsonObject());
            }
            JsonObject data = new JsonObject();
            data.addProperty("signed", interview.get("documentSigned").getAsBoolean());
            return ok(data);
        } else if (get.equals("/app/video/account")) {
            return videoAccount(employee(r), r.query.get("id"));
        } else if (post.equals("/app/face/compare")) {
            return compareFace(str(r.body, "name"), str(r.body, "idNumber"), str(r.body, "image"));
        }
        return null;
    }

    // ---------------------------------------------------------------- account

    private JsonObject login(JsonObject body) {
        JsonObject employee;
        if (body.has("username")) {
            employee = findEmployee("username", str(body, "username"));
            if (employee == null || !str(employee, "password").equals(str(body, "password"))) {
                return failed("用户名或密码错误");
            }
        } else {
            employee = findEmployee("mobile", str(body, "mobilePhone"));
            if (employee == null) {
                return failed("该手机号未登记为员工");
            }
            if (!takeCode(str(body, "mobilePhone"), str(body, "verificationCode"))) {
                return failed("验证码错误");
            }
        }
        String[] pair = issueKeyPair(employee.get("userId").getAsInt());
        JsonObject user = user(employee);
        user.addProperty("appAccessKey", pair[0]);
        user.addProperty("appAccessSecret", pair[1]);
        return ok(user);
    }

    /** A fresh key pair for the employee; it replaces the pair of the last login. */
    private String[] issueKeyPair(int userId) {
        String key = "ak" + hex(8);
        String secret = hex(16);
        sessions.put(key, new Session(userId, secret));
        currentKeys.put(userId, key);
        return new String[]{key, secret};
    }

    private JsonObject sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return failed("手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log.println("[sms] code " + code + " sent to " + phone);
        return ok(new JsonObject());
    }

    /** Whether this is the code last sent to the phone; a matching code is used up. */
    private boolean takeCode(String phone, String code) {
        if (!code.isEmpty() && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    private JsonObject logout(Request r) {
        // after a local logout the app signs this with the default key: then there is no pair to drop
        if (r.session != null) {
            sessions.remove(r.key);
            currentKeys.remove(r.session.userId);
        }
        return ok(new JsonObject());
    }

    private JsonObject resetPassword(JsonObject employee, String oldPassword, String newPassword) {
        if (!str(employee, "password").equals(oldPassword)) {
            return failed("原密码错误");
        }
        if (newPassword.length() < 6 || newPassword.length() > 18) {
            return failed("新密码须为6到18位");
        }
        employee.addProperty("password", newPassword);
        return ok(new JsonObject());
    }

    /** The employee as the app's PCUser reads it. */
    private static JsonObject user(JsonObject employee) {
        JsonObject user = new JsonObject();
        for (String key : new String[]{"userId", "tenantId", "tenantName", "displayName", "idNumber"}) {
            user.add(key, employee.get(key));
        }
        return user;
    }

    // ---------------------------------------------------------------- loans and interviews

    /** One page of the loans; the app sends its search word as name, phone and ID number at once: any may match. */
    private JsonObject loans(Map<String, String> query) {
        String[][] filters = {{"borrowName", query.get("borrowName")},
                {"borrowMobilePhone", query.get("borrowMobilePhone")},
                {"borrowCredentialsNo", query.get("borrowCredentialsNo")}};
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("loans")) {
            JsonObject loan = element.getAsJsonObject();
            boolean filtered = false;
            boolean matched = false;
            for (String[] filter : filters) {
                if (filter[1] != null && !filter[1].isEmpty()) {
                    filtered = true;
                    matched |= str(loan, filter[0]).contains(filter[1]);
                }
            }
            if (!filtered || matched) {
                found.add(loan);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page(found, intParam(query, "page", 1), PAGE_SIZE));
        data.addProperty("total", found.size());
        return ok(data);
    }

    private JsonObject interviews(Request r) {
        String applyUserId = r.query.containsKey("applyUserId") ? r.query.get("applyUserId") : String.valueOf(r.session.userId);
        String status = r.query.get("status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("interviews")) {
            JsonObject interview = element.getAsJsonObject();
            if (str(interview, "applyUserId").equals(applyUserId)
                    && (status == null || status.isEmpty() || str(interview, "status").equals(status))) {
                found.add(interview);
            }
        }
        // newest first
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("id").getAsInt() - a.get("id").getAsInt();
            }
        });
        int page = intParam(r.query, "page", 1);
        JsonObject data = new JsonObject();
        data.add("list", page(found, page, intParam(r.query, "limite", PAGE_SIZE)));
        data.addProperty("total", found.size());
        data.addProperty("page", page);
        return ok(data);
    }

    /** needViewCount: interviews waiting to be signed; needInputCount: those of them whose document is not signed yet. */
    private JsonObject interviewCount(int userId) {
        int toSign = 0;
        int toFill = 0;
        for (JsonElement element : seed.getAsJsonArray("interviews")) {
            JsonObject interview = element.getAsJsonObject();
            if (interview.get("applyUserId").getAsInt() == userId && STATUS_INTERVIEW.equals(str(interview, "status"))) {
                toSign++;
                if (interview.get("showSignedDocument").getAsBoolean() && !interview.get("documentSigned").getAsBoolean()) {
                    toFill++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("needViewCount", toSign);
        data.addProperty("needInputCount", toFill);
        return ok(data);
    }

    private JsonObject createInterview(int userId, JsonObject body) {
        String type = str(body, "type");
        if (str(body, "userName").isEmpty() || str(body, "icNo").isEmpty() || str(body, "mobile").isEmpty()) {
            return failed("客户姓名、证件号码和手机号不能为空");
        }
        if (!type.equals("interviewOnly") && !type.equals("creditCard")) {
            return failed("未知的面签类型");
        }
        if (type.equals("interviewOnly") && str(body, "amount").isEmpty()) {
            return failed("金额不能为空");
        }
        int id = 0;
        for (JsonElement element : seed.getAsJsonArray("interviews")) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
        }
        id++;
        // a loan interview carries a document for the customer to sign, a credit card interview does not
        boolean withDocument = type.equals("interviewOnly");
        JsonObject interview = new JsonObject();
        interview.addProperty("id", id);
        interview.addProperty("applyUserId", userId);
        for (String key : new String[]{"userName", "icType", "icNo", "mobile", "amount", "remarks", "type"}) {
            interview.addProperty(key, str(body, key));
        }
        interview.addProperty("status", STATUS_INTERVIEW);
        interview.addProperty("statusName", "待面签");
        interview.addProperty("updateTime", now());
        interview.addProperty("autoGraph", "/appindex.html#/autograph?interviewId=" + id);
        interview.addProperty("showSignedDocument", withDocument);
        interview.addProperty("signedDocumentURL", withDocument ? "/appindex.html#/agreement/signed?interviewId=" + id : "");
        interview.addProperty("qrCodeNarrowText", "请客户扫码签名");
        interview.addProperty("qrCodeEnlargeText", "请客户用手机扫描二维码，签署面签文件");
        interview.addProperty("documentSigned", false);
        seed.getAsJsonArray("interviews").add(interview);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return ok(data);
    }

    private JsonObject finishInterview(String id) {
        JsonObject interview = findInterview(id);
        if (interview == null) {
            return envelope(CODE_NOT_FOUND, "面签不存在", new JsonObject());
        }
        interview.addProperty("status", STATUS_FINISHED);
        interview.addProperty("statusName", "已面签");
        interview.addProperty("updateTime", now());
        return ok(new JsonObject());
    }

    /** The employee's video account; with an interview id that interview must exist. */
    private JsonObject videoAccount(JsonObject employee, String interviewId) {
        if (interviewId != null && !interviewId.isEmpty() && findInterview(interviewId) == null) {
            return envelope(CODE_NOT_FOUND, "面签不存在", new JsonObject());
        }
        JsonObject account = employee.getAsJsonObject("videoAccount").deepCopy();
        account.addProperty("userId", str(employee, "userId"));
        return ok(account);
    }

    // ---------------------------------------------------------------- face compare

    /** Scores 0..100 how alike the image is to the person's reference image (average hash of 8x8 cells). */
    private JsonObject compareFace(String name, String idNumber, String image) {
        BufferedImage probe;
        try {
            probe = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(image)));
        } catch (IllegalArgumentException | IOException e) {
            probe = null;
        }
        if (probe == null) {
            return failed("图片无法识别");
        }
        float score = 0;
        JsonObject face = seed.getAsJsonObject("faces").getAsJsonObject(idNumber);
        if (face != null && str(face, "name").equals(name)) {
            try {
                BufferedImage reference = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(str(face, "image"))));
                int distance = Long.bitCount(averageHash(reference) ^ averageHash(probe));
                score = Math.round(1000f * (64 - distance) / 64) / 10f;
            } catch (IOException e) {
                return failed("参考图片无法读取");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("score", score);
        return ok(data);
    }

    /** 64 bits: one per cell of an 8x8 grid, set when the cell is brighter than the mean. */
    private static long averageHash(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        double[] cells = new double[64];
        double mean = 0;
        for (int cell = 0; cell < 64; cell++) {
            int x0 = cell % 8 * width / 8, x1 = Math.max(x0 + 1, (cell % 8 + 1) * width / 8);
            int y0 = cell / 8 * height / 8, y1 = Math.max(y0 + 1, (cell / 8 + 1) * height / 8);
            double sum = 0;
            for (int y = y0; y < Math.min(y1, height); y++) {
                for (int x = x0; x < Math.min(x1, width); x++) {
                    int rgb = image.getRGB(x, y);
                    sum += ((rgb >> 16 & 0xff) * 299 + (rgb >> 8 & 0xff) * 587 + (rgb & 0xff) * 114) / 1000.0;
                }
            }
            cells[cell] = sum / ((Math.min(y1, height) - y0) * (Math.min(x1, width) - x0));
            mean += cells[cell] / 64;
        }
        long hash = 0;
        for (int cell = 0; cell < 64; cell++) {
            if (cells[cell] > mean) {
                hash |= 1L << cell;
            }
        }
        return hash;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject employee(Request r) {
        return findEmployee("userId", String.valueOf(r.session.userId));
    }

    private JsonObject findEmployee(String field, String value) {
        return find(seed.getAsJsonArray("employees"), field, value);
    }

    private JsonObject findInterview(String id) {
        return find(seed.getAsJsonArray("interviews"), "id", id);
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (str(element.getAsJsonObject(), field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The value as text, "" when absent or null. */
    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray page(List<JsonObject> items, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        return list;
    }

    private static int intParam(Map<String, String> query, String key, int fallback) {
        try {
            return Integer.parseInt(query.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject envelope(int code, String msg, JsonObject data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        return envelope;
    }

    private static JsonObject ok(JsonObject data) {
        return envelope(CODE_OK, "成功", data);
    }

    private static JsonObject failed(String msg) {
        return envelope(CODE_FAILED, msg, new JsonObject());
    }

    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
    }

    private static String shorten(String text) {
        return text.length() <= 400 ? text : text.substring(0, 400) + "...(" + text.length() + " chars)";
    }

    /** Starts the server; stdin takes the far end's part: sign <interviewId>, kick <username>, stop. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? args[1] : "stubs/stubserver/seed.json");
        server.log.println("commands: sign <interviewId> | kick <username> | stop");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 2 && words[0].equals("sign") && words[1].matches("\\d+")) {
                server.log.println(server.signDocument(Integer.parseInt(words[1])) ? "signed" : "no such interview");
            } else if (words.length == 2 && words[0].equals("kick")) {
                server.log.println(server.loginFromAnotherDevice(words[1]) ? "replaced" : "no such employee");
            } else if (words[0].equals("stop")) {
                server.stop();
                return;
            } else if (!words[0].isEmpty()) {
                server.log.println("commands: sign <interviewId> | kick <username> | stop");
            }
        }
    }
}
