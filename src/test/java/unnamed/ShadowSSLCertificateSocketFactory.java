package unnamed;

import android.net.SSLCertificateSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Stand-in for the platform's native TLS provider ("AndroidOpenSSL"), which the JVM host lacks: the
 * sockets come from the JVM's TLS with the trust managers the app set, so PinnedHttpTransport's
 * trust and pin checks run unchanged.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {

    @RealObject
    SSLCertificateSocketFactory real;

    private SSLSocketFactory delegate() throws IOException {
        TrustManager[] trustManagers = ReflectionHelpers.getField(real, "mTrustManagers");
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @Implementation
    protected Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return delegate().createSocket(socket, host, port, autoClose);
    }

    @Implementation
    protected Socket createSocket(String host, int port) throws IOException {
        return delegate().createSocket(host, port);
    }

    @Implementation
    protected Socket createSocket(InetAddress address, int port) throws IOException {
        return delegate().createSocket(address, port);
    }

    @Implementation
    protected Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate().createSocket(host, port, localAddress, localPort);
    }

    @Implementation
    protected Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate().createSocket(address, port, localAddress, localPort);
    }
}
