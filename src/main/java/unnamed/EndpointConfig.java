package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The server settings, read once from a Java properties file whose path the system property
 * "finanzassistent.settings" (or the environment variable FINANZASSISTENT_SETTINGS) names:
 * mbs.url, syncbox.url, reports.url, api.url, data.url (base URLs), pinned.host (a host that
 * PinnedHttpTransport accepts besides its own), pinned.keys (that host's Base64 public keys,
 * comma separated) and trusted.certificate (the Base64 DER certificate it is trusted by).
 */
public class EndpointConfig {

    public static class Companion {
        public static final EndpointConfig current = load();
    }

    public final Properties properties;

    public EndpointConfig(Properties properties) {
        this.properties = properties;
    }

    static EndpointConfig load() {
        Properties properties = new Properties();
        String path = System.getProperty("finanzassistent.settings", System.getenv("FINANZASSISTENT_SETTINGS"));
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("settings file not readable: " + path, e);
            }
        }
        return new EndpointConfig(properties);
    }

    public String get(String key) {
        return properties.getProperty(key, "");
    }

    /** The public keys pinned for host, or null when the settings pin no such host. */
    public List<String> pinnedKeys(String host) {
        String keys = properties.getProperty("pinned.keys");
        if (keys == null || !host.equals(properties.getProperty("pinned.host"))) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(keys.split(",")));
    }

    /**
     * A key store holding only the configured certificate, or null (the platform's trust store)
     * when the settings give none.
     */
    public KeyStore trustStore() throws GeneralSecurityException, IOException {
        String cert = properties.getProperty("trusted.certificate");
        if (cert == null) {
            return null;
        }
        Certificate certificate = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(cert, Base64.DEFAULT)));
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry("server", certificate);
        return keyStore;
    }
}
