/*
 * STAND-IN TOKEN BACKEND. Not the real second-factor service: a small HTTPS server on 127.0.0.1 that answers
 * the requests the software-token library (com.fenbevex.bestsignswtoken) sends, for runs and tests on this
 * machine. Its state is kept in memory: tokens handed out as init data (id, key material, the device that
 * registered them, enrolment and push token), transactions waiting to be confirmed and what the device
 * answered. Its messages to the device are signed with its own RSA key (SHA256withRSA, appended as the last
 * ":" part). It makes its own self-signed certificate for 127.0.0.1 with keytool and writes the settings the
 * library reads: bestsign.hosts (its base URL) and bestsign.signing.key (its message key), plus the
 * certificate, to a properties file.
 *
 * Paths (relative to the base URL):
 *   token        POST "keyId:deviceHex"           register a fetched token to a device
 *   push         POST "tokenHash:pushToken"        the device's push token
 *   0initial, 0follow_up  POST (long poll)         the messages waiting for the token named in the body
 *   sender, default       POST                     the device's answers: "1:..." enrolment, "2:..." signed
 *                                                  transaction answer, "status:..." transaction status
 *   session, device, status, risk  POST            recorded
 *   admin/transaction  POST "keyId\ntext"          queue a transaction for a token (answers its id);
 *                      GET ?id=ID                  its state
 *   any other path    GET or POST                  init data: a new token record (Base64)
 *
 * Usage: java -cp ... tokenbackend.TokenBackend [port] [settings file]
 */
package tokenbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TokenBackend {
    static final String PASSWORD = "stand-in";
    static final int PROTOCOL_VERSION = 1;

    static class Token {
        final byte[] id = new byte[8];
        final byte[] data = new byte[32];
        final byte[] key = new byte[32];
        final byte[] nonce = new byte[32];
        volatile String device;
        volatile boolean enrolled;
        volatile String publicKey;
        volatile String pushToken;
        final LinkedBlockingQueue<String> outbox = new LinkedBlockingQueue<>();
        final List<String> log = new ArrayList<>();

        BigInteger keyId() {
            byte[] reversed = new byte[9];
            for (int i = 0; i < 8; i++) {
                reversed[8 - i] = id[i];
            }
            return new BigInteger(reversed);
        }
    }

    static class Transaction {
        final String id;
        final Token token;
        final String text;
        volatile String state = "PENDING";
        volatile String answer;

        Transaction(String id, Token token, String text) {
            this.id = id;
            this.token = token;
            this.text = text;
        }
    }

    final SecureRandom random = new SecureRandom();
    final Map<String, Token> tokens = new ConcurrentHashMap<>();
    final Map<String, Transaction> transactions = new ConcurrentHashMap<>();
    final AtomicInteger nextTransaction = new AtomicInteger(1);
    final KeyPair signingKey;

    TokenBackend() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        signingKey = generator.generateKeyPair();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8444;
        File settings = new File(args.length > 1 ? args[1] : "target/token-backend.properties");
        new TokenBackend().start(port, settings);
    }

    void start(int port, File settings) throws Exception {
        File dir = settings.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        File keyStoreFile = new File(dir, "token-backend.p12");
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
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();

        Base64.Encoder base64 = Base64.getEncoder();
        String base = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        Properties properties = new Properties();
        properties.setProperty("bestsign.hosts", base);
        properties.setProperty("bestsign.signing.key", base64.encodeToString(signingKey.getPublic().getEncoded()));
        properties.setProperty("bestsign.certificate", base64.encodeToString(keyStore.getCertificate("server").getEncoded()));
        try (OutputStream out = new FileOutputStream(settings)) {
            properties.store(out, "Written by the stand-in token backend (stubs/token-backend)");
        }
        System.out.println("Stand-in token backend on " + base + ", settings in " + settings.getAbsolutePath());
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer = "";
        try {
            switch (path) {
                case "token":
                    status = registerToken(body) ? 200 : 404;
                    break;
                case "push":
                case "session":
                case "device":
                case "status":
                case "risk":
                    status = record(path, body) ? 200 : 404;
                    break;
                case "0initial":
                case "0follow_up":
                    answer = poll(body);
                    break;
                case "sender":
                case "default":
                    status = receive(body) ? 200 : 400;
                    break;
                case "admin/transaction":
                    if ("POST".equals(exchange.getRequestMethod())) {
                        String[] parts = body.split("\n", 2);
                        Transaction transaction = queueTransaction(parts[0].trim(), parts.length > 1 ? parts[1] : "");
                        status = transaction == null ? 404 : 200;
                        answer = transaction == null ? "" : transaction.id;
                    } else {
                        String query = exchange.getRequestURI().getQuery();
                        Transaction transaction = transactions.get(query == null ? "" : query.replaceFirst("^id=", ""));
                        status = transaction == null ? 404 : 200;
                        answer = transaction == null ? "" : transaction.state + "\n" + (transaction.answer == null ? "" : transaction.answer);
                    }
                    break;
                default:
                    answer = issueToken();
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** Init data: id, key material and nonce of a new token, with a SHA-256 digest over them. */
    String issueToken() throws GeneralSecurityException {
        Token token = new Token();
        random.nextBytes(token.id);
        random.nextBytes(token.data);
        random.nextBytes(token.key);
        random.nextBytes(token.nonce);
        ByteBuffer record = ByteBuffer.allocate(136);
        record.put(token.id).put(token.data).put(token.key).put(token.nonce);
        record.put(MessageDigest.getInstance("SHA-256").digest(java.util.Arrays.copyOf(record.array(), 104)));
        tokens.put(token.keyId().toString(), token);
        return Base64.getEncoder().encodeToString(record.array());
    }

    boolean registerToken(String body) {
        String[] parts = body.split(":", 2);
        Token token = tokens.get(parts[0].trim());
        if (token == null || parts.length < 2 || token.device != null && !token.device.equals(parts[1].trim())) {
            return false;
        }
        token.device = parts[1].trim();
        return true;
    }

    Token findByText(String text) {
        for (Token token : tokens.values()) {
            if (text.contains(token.keyId().toString())) {
                return token;
            }
        }
        return null;
    }

    boolean record(String what, String body) {
        Token token = findByText(body);
        if (token == null) {
            return false;
        }
        if (what.equals("push")) {
            token.pushToken = body.substring(body.indexOf(':') + 1);
        }
        synchronized (token.log) {
            token.log.add(what + " " + body);
        }
        return true;
    }

    /** The long poll: the token is the one whose 8-byte id stands in the signed payload. */
    String poll(String body) throws GeneralSecurityException {
        byte[] payload;
        try {
            payload = Base64.getDecoder().decode(body.replaceAll("^[0-9]*", "").trim());
        } catch (IllegalArgumentException e) {
            return "";
        }
        Token token = null;
        for (Token candidate : tokens.values()) {
            if (indexOf(payload, candidate.id) >= 0) {
                token = candidate;
            }
        }
        if (token == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        try {
            String first = token.outbox.poll(20, TimeUnit.SECONDS);
            if (first != null) {
                out.append(first).append('\n');
                for (String next; (next = token.outbox.poll()) != null; ) {
                    out.append(next).append('\n');
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return out.toString();
    }

    static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The device's answers. */
    boolean receive(String body) throws GeneralSecurityException {
        String[] parts = body.trim().split(":");
        if (parts.length < 2) {
            return false;
        }
        if (parts[0].equals("1")) {
            // enrolment: 1:version:serial:keyId:device:publicKey...
            Token token = parts.length > 3 ? tokens.get(parts[3]) : null;
            if (token == null) {
                return false;
            }
            token.enrolled = true;
            token.publicKey = parts.length > 5 ? parts[5] : null;
            token.outbox.add(sign("1:" + PROTOCOL_VERSION + ":" + token.keyId() + ":enrolled:"
                    + Base64.getEncoder().encodeToString(new byte[]{1})));
            return true;
        }
        if (parts[0].equals("2")) {
            // transaction answer: 2:version:device:token:transaction:response:signature:time
            Transaction transaction = parts.length > 4 ? transactions.get(parts[4]) : null;
            if (transaction == null || !"PENDING".equals(transaction.state)) {
                return false;
            }
            transaction.answer = body.trim();
            transaction.state = "ANSWERED";
            transaction.token.outbox.add(sign("3:" + PROTOCOL_VERSION + ":" + transaction.token.keyId() + ":"
                    + transaction.id + ":finish"));
            return true;
        }
        if (parts[0].equals("status") && parts.length > 4) {
            // status:version:token:transaction:status
            Transaction transaction = transactions.get(parts[3]);
            if (transaction != null && "PENDING".equals(transaction.state)) {
                transaction.state = parts[4].toUpperCase();
            }
            return transaction != null;
        }
        return false;
    }

    Transaction queueTransaction(String keyId, String text) throws GeneralSecurityException {
        Token token = tokens.get(keyId);
        if (token == null || !token.enrolled) {
            return null;
        }
        Transaction transaction = new Transaction(String.valueOf(nextTransaction.getAndIncrement()), token, text);
        transactions.put(transaction.id, transaction);
        token.outbox.add(sign("2:" + PROTOCOL_VERSION + ":" + token.keyId() + ":" + transaction.id + ":"
                + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8))));
        return transaction;
    }

    String sign(String content) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(signingKey.getPrivate());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return content + ":" + Base64.getEncoder().encodeToString(signature.sign());
    }
}
