/*
 * STAND-IN BANK SERVER. Not the real bank's server: a small HTTPS server on 127.0.0.1 that answers the
 * paths, parameters and JSON fields the app's bank-server client (unnamed.LoginSessionManager2 and the
 * classes it calls) sends and reads, for runs and tests on this machine. Its state is kept in memory,
 * seeded from bank-data.json: users with account number and PIN, session tokens that expire after
 * sessionTimeoutSeconds without use (status code "2"; a user may have his own), accounts with
 * balances and bookings, and orders that change balances and become bookings. It makes its own self-signed certificate for 127.0.0.1 with
 * keytool and writes the settings file the app reads (base URLs, certificate, key pin).
 *
 * Usage: java -cp ... bankserver.BankServer [port, 0 = any free] [settings file] [data file]
 *        [session timeout seconds, replacing the data file's general one]
 */
package bankserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

public class BankServer {

    static final ObjectMapper JSON = new ObjectMapper();
    static final String PASSWORD = "stand-in";

    final Map<String, Object> data;
    final long sessionTimeoutMillis;
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** BestSign registrations by the info that names them in the app's next steps. */
    final Map<String, Map<String, Object>> registrations = new ConcurrentHashMap<>();
    final Map<String, List<Object>> syncChanges = new ConcurrentHashMap<>();
    final Map<String, String> syncKeys = new ConcurrentHashMap<>();
    final List<Object> reports = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    final PlaceSearch places;
    /** The data file's folder, which also holds the vouchers' pictures. */
    final File dataDir;

    static class Session {
        final Map<String, Object> user;
        volatile long lastUse = System.currentTimeMillis();
        /** How often a login that waits for its BestSign approval has been polled (sca/loginstate). */
        int approvalPolls;

        Session(Map<String, Object> user) {
            this.user = user;
        }
    }

    static class Order {
        final String handle;
        final String type;
        final Map<String, Object> user;
        final Map<String, String> params;
        String state = "RUNNING";
        String transactionId;
        String voucherCode;
        String serialNumber;
        /** The day a transfer or the next execution of a standing order is booked on, while one is due. */
        Long due;

        Order(String handle, String type, Map<String, Object> user, Map<String, String> params) {
            this.handle = handle;
            this.type = type;
            this.user = user;
            this.params = params;
        }
    }

    /** A refused call: its status code and message go into the envelope. */
    static class Refused extends Exception {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    @SuppressWarnings("unchecked")
    BankServer(File dataFile, Long timeoutSeconds) throws IOException {
        data = JSON.readValue(dataFile, Map.class);
        long seconds = timeoutSeconds != null ? timeoutSeconds : ((Number) data.get("sessionTimeoutSeconds")).longValue();
        sessionTimeoutMillis = seconds * 1000;
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        places = new PlaceSearch(new File(dataDir, "places.json"));
        for (Map<String, Object> user : users()) {
            List<Map<String, Object>> seeded = new ArrayList<>(list(user, "accounts"));
            list(user, "fintsLogins").forEach(login -> seeded.addAll(list(login, "accounts")));
            for (Map<String, Object> account : seeded) {
                BigDecimal balance = new BigDecimal(String.valueOf(account.get("balance")));
                account.put("balance", balance);
                List<Map<String, Object>> bookings = list(account, "bookings");
                // Seeded bookings lead up to the seeded balance; each carries the balance after it.
                BigDecimal running = balance;
                for (int i = bookings.size() - 1; i >= 0; i--) {
                    Map<String, Object> booking = bookings.get(i);
                    BigDecimal amount = new BigDecimal(String.valueOf(booking.get("amount")));
                    booking.put("amount", amount);
                    booking.put("balance", running);
                    booking.put("bookingDate", seedDay((String) booking.get("bookingDate")));
                    booking.putIfAbsent("valueDate", booking.get("bookingDate"));
                    booking.put("uniqueId", UUID.randomUUID().toString());
                    running = running.subtract(amount);
                }
            }
            if (user.get("syncBox") != null) {
                seedSyncBox((String) user.get("login"), list(user, "syncBox"));
                // the device that filled the seeded SyncBox
                syncKeys.put("lastdevice:" + user.get("login"), String.valueOf(user.getOrDefault("syncBoxDevice", "")));
            }
            if (user.get("syncBoxLockedBy") != null) {
                // another device holds the lock of the user's SyncBox
                syncKeys.put("lockholder:" + user.get("login"), "seeded-" + user.get("login"));
                syncKeys.put("lockdevice:seeded-" + user.get("login"), String.valueOf(user.get("syncBoxLockedBy")));
            }
        }
    }

    /**
     * Stores a user's seeded SyncBox changes as the app uploads them: each object encrypted with a new
     * data key, which api/encryptedkey hands out wrapped with the user's SyncBox key.
     */
    void seedSyncBox(String login, List<Map<String, Object>> seeded) throws IOException {
        byte[] dataKey = new byte[32];
        random.nextBytes(dataKey);
        try {
            syncKeys.put(login, encrypt(HexFormat.of().parseHex(userKey(login)), dataKey));
            List<Object> changes = new ArrayList<>();
            for (Map<String, Object> change : seeded) {
                Map<String, Object> stored = new LinkedHashMap<>(change);
                stored.put("object", Map.of("encData", encrypt(dataKey, JSON.writeValueAsBytes(change.get("object")))));
                stored.putIfAbsent("operation", "U");
                changes.add(stored);
            }
            syncChanges.put(login, changes);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The user's SyncBox key: 32 random bytes as hex, made once and kept. */
    String userKey(String login) {
        return syncKeys.computeIfAbsent("userkey:" + login, k -> HexFormat.of().formatHex(random.generateSeed(32)));
    }

    /** The SyncBox cipher: AES/CBC of the first SHA-256 byte and the bytes, after a random IV, in Base64. */
    String encrypt(byte[] key, byte[] plain) throws GeneralSecurityException {
        byte[] checked = new byte[plain.length + 1];
        checked[0] = MessageDigest.getInstance("SHA-256").digest(plain)[0];
        System.arraycopy(plain, 0, checked, 1, plain.length);
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(checked);
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File settings = new File(args.length > 1 ? args[1] : "target/bank-server.properties");
        File dataFile = new File(args.length > 2 ? args[2] : "bank-data.json");
        Long timeout = args.length > 3 ? Long.valueOf(args[3]) : null;
        BankServer server = new BankServer(dataFile, timeout);
        server.start(port, settings);
    }

    void start(int port, File settings) throws Exception {
        File dir = settings.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        File keyStoreFile = new File(dir, "bank-server.p12");
        keyStoreFile.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStoreFile.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLSv1.2");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters parameters = ssl.getDefaultSSLParameters();
                parameters.setProtocols(new String[]{"TLSv1.2"});
                params.setSSLParameters(parameters);
            }
        });
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        int boundPort = server.getAddress().getPort();
        // The stand-in address service (PlaceSearch) answers in plain HTTP beside it.
        HttpServer placeServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        placeServer.createContext("/places/", places::handle);
        // The vouchers' pictures (picturePath...: files in the data file's folder) are served beside it, as by an image host.
        placeServer.createContext("/pictures/", this::picture);
        placeServer.start();
        String pictures = "http://127.0.0.1:" + placeServer.getAddress().getPort() + "/pictures/";
        for (Map<String, Object> voucher : vouchers()) {
            voucher.replaceAll((key, value) -> key.startsWith("picturePath") && !"".equals(value) ? pictures + value : value);
        }

        Certificate certificate = keyStore.getCertificate("server");
        Base64.Encoder base64 = Base64.getEncoder();
        String base = "https://127.0.0.1:" + boundPort;
        Properties properties = new Properties();
        properties.setProperty("mbs.url", base + "/mbs");
        properties.setProperty("syncbox.url", base + "/sync");
        properties.setProperty("reports.url", base + "/reports");
        properties.setProperty("api.url", base + "/mbs");
        properties.setProperty("data.url", base + "/mbs");
        properties.setProperty("places.url", "http://127.0.0.1:" + placeServer.getAddress().getPort() + "/places");
        properties.setProperty("pinned.host", "127.0.0.1");
        properties.setProperty("pinned.keys", base64.encodeToString(certificate.getPublicKey().getEncoded()));
        properties.setProperty("trusted.certificate", base64.encodeToString(certificate.getEncoded()));
        try (OutputStream out = new FileOutputStream(settings)) {
            properties.store(out, "Written by the stand-in bank server (stubs/bank-server)");
        }
        System.out.println("Stand-in bank server on " + base + ", settings in " + settings.getAbsolutePath());
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        readQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            readQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        int status = 200;
        Object answer;
        Map<String, String> headers = new HashMap<>();
        try {
            if (path.startsWith("/mbs/")) {
                answer = ok(mbs(path.substring(5), params, body, headers));
            } else if (path.startsWith("/sync/")) {
                Object[] result = sync(path.substring(6), exchange.getRequestHeaders().getFirst("x-auth"), params, body);
                status = (Integer) result[0];
                answer = result[1];
            } else if (path.startsWith("/reports/faclientreporting/")) {
                synchronized (reports) {
                    reports.add(body.length);
                }
                status = 201;
                answer = null;
            } else {
                status = 404;
                answer = null;
            }
        } catch (Refused refused) {
            answer = envelope(new LinkedHashMap<>(), refused.code, refused.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = null;
        }
        headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        if (answer == null) {
            exchange.sendResponseHeaders(status, status == 204 ? -1 : 0);
        } else {
            byte[] bytes = JSON.writeValueAsBytes(answer);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    /** A voucher picture: the PNG file of the data file's folder that the path's last part names. */
    void picture(HttpExchange exchange) throws IOException {
        File file = new File(dataDir, new File(exchange.getRequestURI().getPath()).getName());
        byte[] bytes = file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : null;
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    static void readQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> envelope(Map<String, Object> answer, String code, String message) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("code", code);
        status.put("message", message);
        status.put("date", System.currentTimeMillis());
        answer.put("status", status);
        return answer;
    }

    static Map<String, Object> ok(Map<String, Object> answer) {
        return envelope(answer, "0", "OK " + UUID.randomUUID());
    }

    // ---------------------------------------------------------------- the bank server (MBS)

    Map<String, Object> mbs(String path, Map<String, String> p, byte[] body, Map<String, String> headers) throws Refused, IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        switch (path) {
            case "kt/login":
            case "postbankid/login":
            case "sca/login": {
                boolean account = path.startsWith("kt");
                String login = p.get(account ? "loginkontonr" : "postbankid");
                Map<String, Object> user = findUser(login);
                String secret = p.get(account ? "pin" : "password");
                boolean deviceLogin = path.equals("sca/login") && p.containsKey("authorizationDeviceId");
                // a login with a device (its approval follows on sca/promotestate) names one of the user's devices
                if (user == null || !(deviceLogin ? list(user, "bestSignDevices").stream().anyMatch(d -> d.get("identifier")
                        .equals(p.get("authorizationDeviceId"))) : String.valueOf(user.get("pin")).equals(secret))) {
                    throw new Refused("100", account ? "Kontonummer oder PIN falsch" : "Zugangsdaten falsch");
                }
                if (Boolean.TRUE.equals(user.get("migrated"))) {
                    throw new Refused("1337", "Ihr Konto ist in die neue Banking-App umgezogen.");
                }
                String token = newToken();
                sessions.put(token, new Session(user));
                answer.put("token", token);
                answer.put("isHashedUserId", true);
                headers.put("x-user-hashed-id", (String) user.get("hashedUserId"));
                if (path.equals("sca/login")) {
                    // A user's own loginType (SCA1FA_SERVICES: the login waits for the BestSign approval, which
                    // sca/loginstate tells; SCA2FAPRE_SERVICES: the second factor is still to be chosen).
                    answer.put("loginType", deviceLogin ? "SCA2FA_SERVICES" : user.getOrDefault("loginType", "SCA2FA_SERVICES"));
                    answer.put("login", login);
                    answer.put("name", user.get("name"));
                }
                return answer;
            }
            case "status/impressum":
                answer.put("impressum", data.get("impressum"));
                return answer;
            default:
                break;
        }
        Map<String, Object> user = session(p.get("sessionToken"), p.get("userid"));
        bookDue(user);
        switch (path) {
            case "kt/logout":
            case "postbankid/logout":
            case "sca/cancel":
                sessions.remove(p.get("sessionToken"));
                answer.put("logout", "true");
                return answer;
            case "sca/loginstate":
            case "sca/promotestate":
                if (user.containsKey("approval")) {
                    // The user answers in the BestSign app at the approvalPolls-th poll: approved (an empty login),
                    // refused, or the wait ends ("timeout"); before that the login is still running.
                    Session waiting = sessions.get(p.get("sessionToken"));
                    if (++waiting.approvalPolls < ((Number) user.getOrDefault("approvalPolls", 3)).intValue()) {
                        answer.put("loginType", "SCA1FA_SERVICES");
                        answer.put("token", p.get("sessionToken"));
                        answer.put("login", "running");
                        return answer;
                    }
                    if (user.get("approval").equals("refused")) {
                        throw new Refused("8001", "Die Anmeldung wurde in der BestSign-App abgelehnt.");
                    }
                    if (user.get("approval").equals("timeout")) {
                        throw new Refused("5000", "Die Zeit für die Freigabe ist abgelaufen. Bitte melden Sie sich erneut an.");
                    }
                    answer.put("login", "");
                }
                answer.put("loginType", "SCA2FA_SERVICES");
                answer.put("token", p.get("sessionToken"));
                answer.put("name", user.get("name"));
                return answer;
            case "accounts":
            case "fints/accounts": {
                List<Object> accounts = new ArrayList<>();
                for (Map<String, Object> account : list(path.startsWith("fints") ? fintsLogin(user, p) : user, "accounts")) {
                    accounts.add(accountJson(user, account));
                }
                answer.put("accounts", accounts);
                return answer;
            }
            case "accounts/cca": {
                // The credit card account that a giro names, else the account itself.
                Map<String, Object> account = account(user, p.get("accountNumber"));
                Map<String, Object> cca = account.containsKey("creditCardAccount") ? account(user, (String) account.get("creditCardAccount")) : account;
                answer.put("cca", accountJson(user, cca));
                answer.put("creditcards", cca.getOrDefault("creditcards", new ArrayList<>()));
                return answer;
            }
            case "transactions":
            case "fints/transactions": {
                boolean fints = path.startsWith("fints");
                Map<String, Object> account = account(fints ? fintsLogin(user, p) : user, p.get(fints ? "accountId" : "accountNumber"));
                Date from = p.get("fromDate") != null && !p.get("fromDate").isEmpty() ? parseGermanDay(p.get("fromDate")) : null;
                List<Object> transactions = new ArrayList<>();
                synchronized (account) {
                    for (Map<String, Object> booking : list(account, "bookings")) {
                        if (from == null || ((Long) booking.get("bookingDate")) >= from.getTime()) {
                            transactions.add(booking);
                        }
                    }
                    answer.put("balance", account.get("balance"));
                }
                if (from != null) {
                    answer.put("startDate", p.get("fromDate"));
                }
                answer.put("transactions", transactions);
                return answer;
            }
            case "authorizationdevices":
            case "bestsign/authorizationdevicelist": {
                Map<String, Object> devices = new LinkedHashMap<>();
                // the devices registered here: the data file's (bestSignDevices), and those of the activations, active once the activation's mTAN was taken
                List<Object> bestSign = new ArrayList<>(list(user, "bestSignDevices"));
                for (Map<String, Object> registration : registrations.values()) {
                    if (registration.get("user") == user && registration.containsKey("deviceId")) {
                        Map<String, Object> device = new LinkedHashMap<>();
                        device.put("identifier", registration.get("deviceId"));
                        device.put("status", registration.containsKey("active") ? "gueltig" : "initial");
                        device.put("bezeichnung", registration.get("userName"));
                        bestSign.add(device);
                    }
                }
                devices.put("bestSignDevices", bestSign);
                devices.put("mtanDevices", new ArrayList<>());
                devices.put("preferredMethod", "BEST_SIGN");
                answer.put("authorizationDevices", devices);
                return answer;
            }
            case "ordertemplates":
                answer.put("orderTemplates", user.getOrDefault("orderTemplates", new ArrayList<>()));
                return answer;
            case "alerts":
                answer.put("messages", user.getOrDefault("alerts", new ArrayList<>()));
                return answer;
            case "createmoneyorder":
            case "createstandingorder":
            case "creditcard/createtopuporder":
            case "creditcard/createlockfinalorder":
            case "createdebitreturn":
            case "voucher/createpurchase":
            case "voucher/creategiveaway": {
                String type = path.substring(path.lastIndexOf('/') + 1).replace("create", "").toUpperCase();
                if (path.equals("createmoneyorder") || path.equals("createstandingorder")) {
                    account(user, ibanAccount(user, p.get("senderIban")));
                }
                if (path.equals("createdebitreturn") && !Boolean.TRUE.equals(debit(user, p).get("isReturnableDirectDebit"))) {
                    throw new Refused("8006", "Lastschrift nicht rückgabefähig");
                }
                if (path.equals("creditcard/createtopuporder")) {
                    account(user, ibanAccount(user, p.get("iban")));
                    account(user, p.get("accountNumber"));
                }
                Order order = new Order(newToken(), type, user, p);
                orders.put(order.handle, order);
                Map<String, Object> orderJson = new LinkedHashMap<>();
                orderJson.put("handle", order.handle);
                orderJson.put("type", type);
                orderJson.put("authorizationPayload", Base64.getEncoder().encodeToString(order.handle.getBytes(StandardCharsets.UTF_8)));
                answer.put("order", orderJson);
                return answer;
            }
            case "orderstate":
            case "cancelorder": {
                Order order = orders.get(p.get("handle"));
                if (order == null || order.user != user) {
                    throw new Refused("8005", "Auftrag unbekannt");
                }
                synchronized (order) {
                    if (path.equals("cancelorder")) {
                        if (order.state.equals("RUNNING")) {
                            order.state = "USER_CANCELLED";
                        }
                    } else if (order.state.equals("RUNNING")) {
                        execute(order);
                    }
                    answer.put("state", order.state);
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("transactionId", order.transactionId);
                    info.put("voucherCode", order.voucherCode);
                    info.put("serialNumber", order.serialNumber);
                    answer.put("orderInfo", info);
                }
                return answer;
            }
            case "voucher/list": {
                List<Object> vouchers = new ArrayList<>();
                for (Map<String, Object> voucher : vouchers()) {
                    Map<String, Object> entry = new LinkedHashMap<>(voucher);
                    entry.remove("voucherDetails");
                    vouchers.add(entry);
                }
                answer.put("vouchers", vouchers);
                return answer;
            }
            case "voucher/details":
                answer.put("voucherDetails", voucher(p.get("productId")).get("voucherDetails"));
                return answer;
            case "teasers":
                answer.putAll(teaser(user, body));
                return answer;
            case "anticipations":
                answer.put("anticipations", new ArrayList<>());
                answer.put("accountNumber", p.get("accountNumber"));
                return answer;
            case "securities/transactions": {
                // a securities account's trades, each with its booking day as a time
                List<Object> trades = new ArrayList<>();
                for (Map<String, Object> trade : list(account(user, p.get("accountNumber")), "trades")) {
                    Map<String, Object> json = new LinkedHashMap<>(trade);
                    json.put("bookingDate", seedDay((String) trade.get("bookingDate")));
                    trades.add(json);
                }
                answer.put("transactions", trades);
                answer.put("accountNumber", p.get("accountNumber"));
                return answer;
            }
            case "accounts/securities": {
                Map<String, Object> account = account(user, p.get("accountNumber"));
                answer.put("account", accountJson(user, account));
                answer.put("positions", list(account, "positions"));
                return answer;
            }
            case "voucher/disclaimermessage":
                answer.put("message", data.get("impressum"));
                return answer;
            case "bestsign/register": {
                // a new registration of the user's device; its info names it in the next steps
                if (p.get("registrationId") == null || p.get("userName") == null || p.get("userName").isBlank()) {
                    throw new Refused("9110", "Registrierung unvollständig");
                }
                Map<String, Object> registration = new ConcurrentHashMap<>();
                registration.put("user", user);
                registration.put("userName", p.get("userName"));
                String info = newToken();
                registrations.put(info, registration);
                answer.put("info", info);
                return answer;
            }
            case "bestsign/mtan":
            case "sca/mtan":
                // the mTAN the bank sent the user (the activation letter, or a text message at a log-in)
                if (!String.valueOf(p.get("mtan")).equals(user.get("mtan"))) {
                    throw new Refused("1006", "mTAN falsch");
                }
                if (path.startsWith("sca")) {
                    answer.put("loginType", "SCA2FA_SERVICES");
                    answer.put("token", p.get("sessionToken"));
                    answer.put("login", user.get("login"));
                    answer.put("name", user.get("name"));
                    return answer;
                }
                Map<String, Object> activated = registration(user, body);
                activated.put("active", true);
                answer.put("info", info(body));
                answer.put("deviceId", activated.get("deviceId"));
                return answer;
            case "gammapush/consent": {
                Object consent = JSON.readValue(body, Map.class).get("consent");
                user.put("pushConsent", consent);
                answer.put("hasConsented", consent);
                return answer;
            }
            case "bestsign/registrationstatus":
                answer.put("state", registrations.containsKey(info(body)) ? "success" : "failed");
                answer.put("info", info(body));
                return answer;
            case "bestsign/activate":
                // the registered device gets its id; a letter's mTAN (bestsign/mtan) makes it active
                registration(user, body).put("deviceId", "bs-" + newToken().substring(0, 8));
                answer.put("info", info(body));
                answer.put("deviceId", registration(user, body).get("deviceId"));
                return answer;
            case "bestsign/delete":
                answer.put("deviceId", p.get("authorizationDeviceId"));
                return answer;
            case "syncbox/checkuserkeyandfetchiffails":
                answer.put("userkey", userKey((String) user.get("login")));
                return answer;
            default:
                throw new Refused("98", "Unbekannter Pfad " + path);
        }
    }

    /** Executes an order: a money order moves its amount off the sender's account as a new booking. */
    @SuppressWarnings("unchecked")
    void execute(Order order) throws Refused {
        order.state = "SUCCESS";
        if (order.type.equals("PURCHASE") || order.type.equals("GIVEAWAY")) {
            sellVoucher(order);
            return;
        }
        if (order.type.equals("TOPUPORDER")) {
            topUp(order);
            return;
        }
        if (order.type.equals("DEBITRETURN")) {
            returnDebit(order);
            return;
        }
        if (!order.type.equals("MONEYORDER") && !order.type.equals("STANDINGORDER")) {
            return;
        }
        // A transfer is booked on its day (date, else today), a standing order on its first (nextExecutionDate) and on
        // every interval months after it.
        String day = order.params.get(order.type.equals("MONEYORDER") ? "date" : "nextExecutionDate");
        order.due = day == null || day.isEmpty() ? startOfToday() : parseGermanDay(day).getTime();
        bookDue(order);
    }

    /** Books the user's transfers and standing-order executions whose day has come. */
    void bookDue(Map<String, Object> user) throws Refused {
        for (Order order : orders.values()) {
            if (order.user == user) {
                synchronized (order) {
                    bookDue(order);
                }
            }
        }
    }

    void bookDue(Order order) throws Refused {
        while (order.due != null && order.due <= startOfToday()) {
            long day = order.due;
            int interval = order.type.equals("STANDINGORDER") ? Integer.parseInt(order.params.getOrDefault("interval", "0")) : 0;
            Calendar next = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"));
            next.setTimeInMillis(day);
            next.add(Calendar.MONTH, interval);
            order.due = interval > 0 ? next.getTimeInMillis() : null;
            transfer(order, day);
        }
    }

    /** A transfer's booking on the given day: the amount leaves the sender's account, and enters the recipient's if it is at this bank. */
    void transfer(Order order, long day) throws Refused {
        Map<String, Object> account = account(order.user, ibanAccount(order.user, order.params.get("senderIban")));
        BigDecimal amount = new BigDecimal(order.params.get("amount"));
        String details = String.join("\n", order.params.getOrDefault("details1", ""), order.params.getOrDefault("details2", "")).trim();
        Map<String, Object> contact = new LinkedHashMap<>();
        contact.put("name", order.params.get("recipientName"));
        contact.put("iban", order.params.get("recipientIban"));
        order.transactionId = UUID.randomUUID().toString();
        synchronized (account) {
            BigDecimal balance = ((BigDecimal) account.get("balance")).subtract(amount);
            account.put("balance", balance);
            Map<String, Object> booking = new LinkedHashMap<>();
            booking.put("amount", amount.negate());
            booking.put("balance", balance);
            booking.put("bookingDetails", details);
            booking.put("bookingDate", day);
            booking.put("valueDate", day);
            booking.put("transactionType", "UEBERWEISUNG");
            booking.put("contact", contact);
            booking.put("uniqueId", order.transactionId);
            list(account, "bookings").add(booking);
        }
        // A transfer to an account of this bank is booked there too.
        for (Map<String, Object> other : users()) {
            for (Map<String, Object> target : list(other, "accounts")) {
                if (target.get("iban").equals(order.params.get("recipientIban"))) {
                    book(target, amount, details, "GUTSCHRIFT", UUID.randomUUID().toString());
                }
            }
        }
    }

    /** The booking that a debit return (accountNumber, transactionId) names. */
    Map<String, Object> debit(Map<String, Object> user, Map<String, String> p) throws Refused {
        Map<String, Object> account = account(user, p.get("accountNumber"));
        synchronized (account) {
            for (Map<String, Object> booking : list(account, "bookings")) {
                if (booking.get("uniqueId").equals(p.get("transactionId"))) {
                    return booking;
                }
            }
        }
        throw new Refused("8007", "Buchung unbekannt");
    }

    /** A direct debit's return: its amount comes back to the account as a new booking, and it can't be returned again. */
    void returnDebit(Order order) throws Refused {
        Map<String, Object> debit = debit(order.user, order.params);
        debit.put("isReturnableDirectDebit", false);
        order.transactionId = UUID.randomUUID().toString();
        book(account(order.user, order.params.get("accountNumber")), ((BigDecimal) debit.get("amount")).negate(),
                "Rückgabe " + debit.get("bookingDetails"), "LASTSCHRIFTRUECKGABE", order.transactionId);
    }

    /**
     * A credit card top-up: the amount is debited from the giro (iban) and credited to the credit
     * card account (accountNumber), each with a booking.
     */
    void topUp(Order order) throws Refused {
        Map<String, Object> giro = account(order.user, ibanAccount(order.user, order.params.get("iban")));
        Map<String, Object> card = account(order.user, order.params.get("accountNumber"));
        BigDecimal amount = new BigDecimal(order.params.get("topupAmount"));
        String details = ("Kreditkarte aufladen " + order.params.getOrDefault("creditCardNumber", "")).trim();
        order.transactionId = UUID.randomUUID().toString();
        book(giro, amount.negate(), details, "UEBERWEISUNG", order.transactionId);
        book(card, amount, details, "GUTSCHRIFT", UUID.randomUUID().toString());
    }

    static void book(Map<String, Object> account, BigDecimal amount, String details, String type, String id) {
        synchronized (account) {
            BigDecimal balance = ((BigDecimal) account.get("balance")).add(amount);
            account.put("balance", balance);
            Map<String, Object> booking = new LinkedHashMap<>();
            booking.put("amount", amount);
            booking.put("balance", balance);
            booking.put("bookingDetails", details);
            booking.put("bookingDate", startOfToday());
            booking.put("valueDate", startOfToday());
            booking.put("transactionType", type);
            booking.put("uniqueId", id);
            list(account, "bookings").add(booking);
        }
    }

    /**
     * A voucher order: its price (the value less the discount of a matching variant) is debited
     * from the paying account as a booking, and the voucher gets a code and serial number.
     */
    @SuppressWarnings("unchecked")
    void sellVoucher(Order order) throws Refused {
        Map<String, Object> voucher = voucher(order.params.get("productId"));
        BigDecimal value = new BigDecimal(order.params.get("voucherValue"));
        BigDecimal price = value;
        for (Map<String, Object> variant : (List<Map<String, Object>>) ((Map<String, Object>) voucher.get("voucherDetails")).get("voucherVariants")) {
            if (new BigDecimal(String.valueOf(variant.get("amount"))).compareTo(value) == 0) {
                price = new BigDecimal(String.valueOf(variant.get("price")));
            }
        }
        Map<String, Object> account = account(order.user, ibanAccount(order.user, order.params.get("iban")));
        order.transactionId = UUID.randomUUID().toString();
        order.voucherCode = String.format("%016X", random.nextLong());
        order.serialNumber = String.valueOf(100000 + random.nextInt(900000));
        synchronized (account) {
            BigDecimal balance = ((BigDecimal) account.get("balance")).subtract(price);
            account.put("balance", balance);
            Map<String, Object> booking = new LinkedHashMap<>();
            booking.put("amount", price.negate());
            booking.put("balance", balance);
            booking.put("bookingDetails", "Gutschein " + voucher.get("productName") + " " + order.serialNumber);
            booking.put("bookingDate", startOfToday());
            booking.put("valueDate", startOfToday());
            booking.put("transactionType", "LASTSCHRIFT");
            booking.put("uniqueId", order.transactionId);
            list(account, "bookings").add(booking);
        }
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> vouchers() {
        return (List<Map<String, Object>>) data.getOrDefault("vouchers", new ArrayList<>());
    }

    Map<String, Object> voucher(String productId) throws Refused {
        for (Map<String, Object> voucher : vouchers()) {
            if (voucher.get("productId").equals(productId)) {
                return voucher;
            }
        }
        throw new Refused("7000", "Gutschein unbekannt");
    }

    // ---------------------------------------------------------------- the sync server

    Object[] sync(String path, String auth, Map<String, String> p, byte[] body) throws IOException {
        Session session = auth == null ? null : sessions.get(auth);
        boolean lockPath = path.startsWith("api/lock/");
        if (!lockPath && (session == null || expired(session))) {
            return new Object[]{401, null};
        }
        String login = session != null ? (String) session.user.get("login") : null;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (lockPath) {
            return new Object[]{syncKeys.containsKey("lock:" + path.substring(9)) ? 200 : 497, null};
        } else if (path.equals("api/changeset") && !p.containsKey("clientRevision")) {
            // An upload: the changes of the JSON body are appended; the revision is their count.
            List<Object> changes = syncChanges.computeIfAbsent(login, k -> new ArrayList<>());
            Map<?, ?> upload = JSON.readValue(body, Map.class);
            Object sent = upload.get("changes");
            // the device that holds the upload's lock (its accountId) is now the one that synced last, named as it named itself
            if (upload.get("accountId") != null) {
                syncKeys.put("lastdevice:" + login, syncKeys.getOrDefault("lockname:" + upload.get("accountId"), upload.get("accountId").toString()));
            }
            synchronized (changes) {
                if (sent instanceof List) {
                    changes.addAll((List<?>) sent);
                }
                answer.put("newRevision", changes.size());
            }
            answer.put("numberOfEvents", sent instanceof List ? ((List<?>) sent).size() : 0);
        } else if (path.equals("api/changeset")) {
            List<Object> changes = syncChanges.computeIfAbsent(login, k -> new ArrayList<>());
            List<Object> after;
            synchronized (changes) {
                int from = (int) Math.min(changes.size(), Math.max(0, Long.parseLong(p.get("clientRevision"))));
                after = new ArrayList<>(changes.subList(from, changes.size()));
                answer.put("currentRevision", changes.size());
            }
            answer.put("changeset", after);
            answer.put("pagenumber", 0);
            answer.put("pagesize", after.size());
            answer.put("totalPages", 1);
            answer.put("totalElements", after.size());
            answer.put("userId", login);
        } else if (path.equals("api/repository") && p.containsKey("lockToken")) {
            syncKeys.remove("lock:" + p.get("lockToken"));
            syncKeys.remove("lockholder:" + login, String.valueOf(p.get("lockToken")));
            return new Object[]{204, null};
        } else if (path.equals("api/repository") && body.length > 0) {
            // a new repository: a new id, empty, synced by no device yet, locked by the device that creates it
            String lockToken = UUID.randomUUID().toString();
            syncKeys.put("lock:" + lockToken, login);
            syncKeys.put("lockholder:" + login, lockToken);
            Map<?, ?> request = JSON.readValue(body, Map.class);
            syncKeys.put("lockdevice:" + lockToken, String.valueOf(request.get("androidId")));
            syncKeys.put("lockname:" + lockToken, String.valueOf(request.get("deviceName")));
            syncKeys.put("repo:" + login, "repo-" + lockToken);
            syncChanges.put(login, new ArrayList<>());
            syncKeys.remove("lastdevice:" + login);
            answer.put("repositoryId", syncKeys.get("repo:" + login));
            answer.put("lockToken", lockToken);
            return new Object[]{201, answer};
        } else if (path.equals("api/repository")) {
            answer.put("repositoryId", syncKeys.getOrDefault("repo:" + login, "repo-" + login));
        } else if (path.equals("api/repository/metadata")) {
            answer.put("devices", new ArrayList<>());
            answer.put("lastSyncDeviceId", syncKeys.get("lastdevice:" + login));
        } else if (path.startsWith("api/repository/") && path.endsWith("/lock")) {
            // the lock's token is the path's; a lock that another device holds is refused (400) unless the
            // request forces it (forceLock), which ends the other device's lock
            String lockToken = path.substring(15, path.length() - 5);
            Map<?, ?> request = body.length > 0 ? JSON.readValue(body, Map.class) : Map.of();
            String device = String.valueOf(request.get("androidId"));
            String held = syncKeys.getOrDefault("lockholder:" + login, "");
            String holder = syncKeys.get("lockdevice:" + held);
            if (holder != null && !holder.equals(device)) {
                if (!Boolean.TRUE.equals(request.get("forceLock"))) {
                    return new Object[]{400, null};
                }
                syncKeys.remove("lock:" + held);
            }
            syncKeys.put("lockholder:" + login, lockToken);
            syncKeys.put("lockdevice:" + lockToken, device);
            syncKeys.put("lockname:" + lockToken, String.valueOf(request.get("deviceName")));
            syncKeys.put("lock:" + lockToken, login);
            answer.put("message", lockToken);
            return new Object[]{201, answer};
        } else if (path.equals("api/encryptedkey") && body.length > 0) {
            Map<?, ?> payload = JSON.readValue(body, Map.class);
            syncKeys.put(login, String.valueOf(payload.get("key")));
            return new Object[]{204, null};
        } else if (path.equals("api/encryptedkey")) {
            answer.put("key", syncKeys.get(login));
        } else if (path.equals("api/consent") || path.equals("syncboxreg/access")) {
            answer.put("access", true);
        } else if (path.equals("syncboxreg/consent")) {
            answer.put("syncboxInstance", "instance-" + login);
        } else {
            return new Object[]{404, null};
        }
        return new Object[]{200, answer};
    }

    // ---------------------------------------------------------------- state helpers

    Map<String, Object> session(String token, String login) throws Refused {
        Session session = token == null ? null : sessions.get(token);
        if (session == null || expired(session) || (login != null && !login.equals(session.user.get("login")))) {
            if (session != null) {
                sessions.remove(token);
            }
            throw new Refused("2", "Sitzung abgelaufen");
        }
        session.lastUse = System.currentTimeMillis();
        return session.user;
    }

    /** The user's BestSign registration that the info of the JSON body names. */
    Map<String, Object> registration(Map<String, Object> user, byte[] body) throws Refused, IOException {
        Map<String, Object> registration = registrations.get(info(body));
        if (registration == null || registration.get("user") != user) {
            throw new Refused("9111", "Registrierung unbekannt");
        }
        return registration;
    }

    static String info(byte[] body) throws IOException {
        Object info = body.length == 0 ? null : JSON.readValue(body, Map.class).get("info");
        return info == null ? "" : info.toString();
    }

    /** A user's own sessionTimeoutSeconds in the data file replaces the general one. */
    boolean expired(Session session) {
        Object own = session.user.get("sessionTimeoutSeconds");
        long timeout = own != null ? ((Number) own).longValue() * 1000 : sessionTimeoutMillis;
        return System.currentTimeMillis() - session.lastUse > timeout;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> users() {
        return (List<Map<String, Object>>) data.get("users");
    }

    Map<String, Object> findUser(String login) {
        for (Map<String, Object> user : users()) {
            if (user.get("login").equals(login)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The first of the user's teasers that the app has received fewer times than its maxCount (no maxCount: no
     * limit), by the counts of the app's known teasers in the body; none when all are used up.
     */
    static Map<String, Object> teaser(Map<String, Object> user, byte[] body) throws IOException {
        Map<String, Object> counts = new HashMap<>();
        Object known = body.length == 0 ? null : JSON.readValue(body, Map.class).get("knownTeasers");
        for (Object entry : known instanceof List ? (List<?>) known : new ArrayList<>()) {
            counts.put(String.valueOf(((Map<?, ?>) entry).get("teaserId")).toLowerCase(), ((Map<?, ?>) entry).get("count"));
        }
        for (Map<String, Object> teaser : list(user, "teasers")) {
            Object count = counts.get(String.valueOf(teaser.get("teaserId")).toLowerCase());
            Object max = teaser.get("maxCount");
            if (max == null || count == null || ((Number) count).intValue() < ((Number) max).intValue()) {
                Map<String, Object> answer = new LinkedHashMap<>(teaser);
                answer.remove("maxCount");
                return answer;
            }
        }
        return new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> owner, String key) {
        return (List<Map<String, Object>>) owner.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** The user's login at another bank that bankcode and fints_userid name, if pin is its PIN. */
    static Map<String, Object> fintsLogin(Map<String, Object> user, Map<String, String> p) throws Refused {
        for (Map<String, Object> login : list(user, "fintsLogins")) {
            if (login.get("bankcode").equals(p.get("bankcode")) && login.get("login").equals(p.get("fints_userid"))) {
                if (login.get("pin").equals(p.get("pin"))) {
                    return login;
                }
                break;
            }
        }
        throw new Refused("9010", "Anmeldename oder PIN bei der anderen Bank falsch");
    }

    Map<String, Object> account(Map<String, Object> user, String accountNumber) throws Refused {
        for (Map<String, Object> account : list(user, "accounts")) {
            if (account.get("accountNumber").equals(accountNumber) || accountNumber.equals(account.get("accountId"))) {
                return account;
            }
        }
        throw new Refused("1006", "Konto unbekannt");
    }

    String ibanAccount(Map<String, Object> user, String iban) throws Refused {
        for (Map<String, Object> account : list(user, "accounts")) {
            if (account.get("iban").equals(iban)) {
                return (String) account.get("accountNumber");
            }
        }
        throw new Refused("1006", "Konto unbekannt");
    }

    static Map<String, Object> accountJson(Map<String, Object> user, Map<String, Object> account) {
        Map<String, Object> json = new LinkedHashMap<>();
        synchronized (account) {
            for (Map.Entry<String, Object> entry : account.entrySet()) {
                if (!List.of("bookings", "positions", "trades", "creditcards", "creditCardAccount").contains(entry.getKey())) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            json.put("hasTransactions", !list(account, "bookings").isEmpty());
        }
        json.put("accountHolder", user.get("name"));
        return json;
    }

    String newToken() {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * A seeded day, moved by whole months so that the seed's month (seedMonth in the data file) is this month: the
     * bookings keep their day of the month and their distance to today in months.
     */
    long seedDay(String day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"));
        int thisMonth = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
        calendar.setTimeInMillis(parseDay(data.get("seedMonth") + "-01"));
        int shift = thisMonth - (calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH));
        calendar.setTimeInMillis(parseDay(day));
        calendar.add(Calendar.MONTH, shift);
        return calendar.getTimeInMillis();
    }

    static long parseDay(String day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            return format.parse(day).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
    }

    static Date parseGermanDay(String day) throws Refused {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        format.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            return format.parse(day);
        } catch (java.text.ParseException e) {
            throw new Refused("98", "Datum ungültig: " + day);
        }
    }

    static long startOfToday() {
        return parseDay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }
}
