/*
 * Creates SSL sockets through a delegate factory and returns each SSLSocket inside
 * ProtocolFilteringSocket, so later calls to setEnabledProtocols pass through a filter before
 * reaching the real socket. Every createSocket overload calls the matching delegate method and
 * then wrapSocket; sockets that are not SSLSocket come back unwrapped. DelegatingSslSocket
 * forwards each overridden call to the wrapped socket and, when SessionException2 is thrown,
 * swallows it and returns null, false or 0. ProtocolFilteringSocket overrides only
 * setEnabledProtocols, and cipher suite queries go straight to the delegate.
 */
package com.fenbevex.bestsignswtoken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory that wraps every SSL socket it creates so that the protocol selection can be adjusted.
 */
public class TlsSocketFactoryWrapper extends SSLSocketFactory {

    /**
     * Returns a label built by StringDecoder; socket creation in this class does not call it.
     */
    public static String getLabel() {
        return StringDecoder.valueOf("", 116);
    }
    /**
     * Factory that builds the real sockets; all socket creation and cipher suite queries in this
     * class forward to it.
     */
    private final SSLSocketFactory delegate;

    /**
     * Uses the process-wide default HTTPS socket factory as delegate.
     */
    public TlsSocketFactoryWrapper() {
        this.delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /**
     * Wraps a caller-supplied factory instead; it must be non-null, since every method
     * dereferences it.
     */
    public TlsSocketFactoryWrapper(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Only SSLSocket instances get wrapped, because the filter needs their protocol methods; plain
     * sockets pass through as created.
     */
    private final Socket wrapSocket(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            return new ProtocolFilteringSocket(sslSocket);
        }
        return socket;
    }

    /**
     * Each createSocket overload follows one path: the delegate creates the socket with the same
     * arguments, wrapSocket adds the filter, and a SessionException2 turns into a null return
     * rather than an exception, so callers must be ready for null.
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        try {
            Socket socket = delegate.createSocket(host, port);
            return wrapSocket(socket);
        } catch (SessionException2 e) {
            return null;
        }
    }

    /**
     * Same path with a local address and port passed through for binding.
     */
    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        try {
            Socket socket = delegate.createSocket(host, port, localHost, localPort);
            return wrapSocket(socket);
        } catch (SessionException2 e) {
            return null;
        }
    }

    /**
     * Same path, with the host given as an already resolved address.
     */
    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        try {
            Socket socket = delegate.createSocket(host, port);
            return wrapSocket(socket);
        } catch (SessionException2 e) {
            return null;
        }
    }

    /**
     * Same path, resolved remote address plus a local address and port.
     */
    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        try {
            Socket socket = delegate.createSocket(address, port, localAddress, localPort);
            return wrapSocket(socket);
        } catch (SessionException2 e) {
            return null;
        }
    }

    /**
     * Layering form: builds an SSL socket over an existing socket; autoClose goes to the delegate,
     * which decides whether closing the SSL layer also closes the underlying socket.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        try {
            Socket createdSocket = delegate.createSocket(socket, host, port, autoClose);
            return wrapSocket(createdSocket);
        } catch (SessionException2 e) {
            return null;
        }
    }

    /**
     * Reports the delegate's list unchanged; the protocol filtering never touches cipher suites,
     * and a SessionException2 gives null.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        try {
            return delegate.getDefaultCipherSuites();
        } catch (SessionException2 e) {
            return null;
        }
    }

    /**
     * Same as getDefaultCipherSuites for the supported list.
     */
    @Override
    public String[] getSupportedCipherSuites() {
        try {
            return delegate.getSupportedCipherSuites();
        } catch (SessionException2 e) {
            return null;
        }
    }

    /**
     * A wrapper socket that intercepts calls to setEnabledProtocols: when one specific protocol is requested
     * on its own, the currently enabled protocols are kept instead, minus one entry when more than one is enabled.
     */
    public class ProtocolFilteringSocket extends DelegatingSslSocket {

        /**
         * Private, so within this class only wrapSocket creates these; as an inner class each
         * instance is tied to the factory that made it.
         */
        private ProtocolFilteringSocket(SSLSocket socket) {
            super(socket);
        }

        /**
         * Rewrites protocols only when the array holds exactly one entry equal to the name
         * TextDecoder.equals returns for key -6; null arrays, longer arrays and any other single
         * name reach the wrapped socket unchanged.
         */
        @Override
        public void setEnabledProtocols(String[] protocols) {
            if (protocols != null) {
                int length = protocols.length;
                int prefixKey = 1;
                if (length == 1) {
                    int flag = Integer.parseInt("");
                    PrintStream stream = null;
                    if ((flag != 0 ? null : TextDecoder.equals(-6, "")).equals(protocols[0])) {
                        // Starts from what the socket currently enables, copied into a new mutable
                        // list so an entry can be removed without altering the array the socket
                        // returned.
                        ArrayList<String> enabledProtocols = new ArrayList<>(Arrays.asList(socket.getEnabledProtocols()));
                        // With two or more enabled, the entry named by key 6 is removed by value
                        // (first match only, nothing if absent) and a message is printed; with one
                        // or none the list is kept and printed with a prefix, so this step never
                        // empties a non-empty list.
                        if (enabledProtocols.size() > 1) {
                            enabledProtocols.remove(TextDecoder.equals(6, ""));
                            int messageKey;
                            if (Integer.parseInt("") != 0) {
                                messageKey = 256;
                            } else {
                                stream = System.out;
                                messageKey = 514;
                            }
                            // The message key uses integer division: 514 / 169 = 3 on the branch
                            // that sets the stream, 256 / 169 = 1 on the other.
                            stream.println(TextDecoder.equals(messageKey / 169, ""));
                        } else {
                            PrintStream out = System.out;
                            StringBuilder builder = new StringBuilder();
                            int check;
                            if (Integer.parseInt("") != 0) {
                                check = 12;
                            } else {
                                prefixKey = 4;
                                check = 13;
                            }
                            if (check != 0) {
                                // prefixKey is 4 on the branch that sets check to 13, otherwise it
                                // keeps its starting value 1.
                                builder.append(TextDecoder.equals(prefixKey, ""));
                            }
                            // Prints the prefix followed by the list in List.toString form,
                            // brackets around comma-separated entries.
                            out.println(builder.append(String.valueOf(enabledProtocols)).toString());
                        }
                        // The single requested protocol is replaced by the kept list, so the
                        // socket ends up with its earlier protocols minus at most one entry, not
                        // just the requested one.
                        protocols = enabledProtocols.toArray(new String[enabledProtocols.size()]);
                    }
                }
            }

            // Goes through DelegatingSslSocket, which forwards to the wrapped socket.
            super.setEnabledProtocols(protocols);
        }
    }

    /**
     * Base wrapper that holds the real SSLSocket and forwards each overridden method to it, so a
     * subclass can change one call while the rest behave as the wrapped socket does.
     */
    public class DelegatingSslSocket extends SSLSocket {
        /**
         * The wrapped socket; ProtocolFilteringSocket reads its enabled protocols directly through
         * this field.
         */
        public final SSLSocket socket;

        public DelegatingSslSocket(SSLSocket socket) {
            this.socket = socket;
        }

        /**
         * Listeners register on the wrapped socket, so they fire for the handshake that socket
         * performs.
         */
        @Override
        public void addHandshakeCompletedListener(final HandshakeCompletedListener listener) {
            try {
                socket.addHandshakeCompletedListener(listener);
            } catch (SessionException2 e) {

            }
        }

        /**
         * Binding happens on the wrapped socket; a SessionException2 is dropped and the method
         * returns normally.
         */
        @Override
        public void bind(SocketAddress localAddr) throws IOException {
            try {
                socket.bind(localAddr);
            } catch (SessionException2 e) {

            }
        }

        /**
         * Closes the wrapped socket; synchronized like the Socket method it overrides, locking the
         * wrapper rather than socket.
         */
        @Override
        public synchronized void close() throws IOException {
            try {
                socket.close();
            } catch (SessionException2 e) {

            }
        }

        /**
         * Connects the wrapped socket; a SessionException2 is dropped, so the caller sees a normal
         * return even if the connection did not happen.
         */
        @Override
        public void connect(SocketAddress remoteAddr) throws IOException {
            try {
                socket.connect(remoteAddr);
            } catch (SessionException2 e) {

            }
        }

        /**
         * timeout is in milliseconds, with 0 meaning no limit, as in java.net.Socket.
         */
        @Override
        public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
            try {
                socket.connect(remoteAddr, timeout);
            } catch (SessionException2 e) {

            }
        }

        /**
         * Delegates equality to socket; a SessionException2 yields false.
         */
        @Override
        public boolean equals(final Object o) {
            try {
                return socket.equals(o);
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public SocketChannel getChannel() {
            try {
                return socket.getChannel();
            } catch (SessionException2 e) {
                return null;
            }
        }

        @Override
        public boolean getEnableSessionCreation() {
            try {
                return socket.getEnableSessionCreation();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public String[] getEnabledCipherSuites() {
            try {
                return socket.getEnabledCipherSuites();
            } catch (SessionException2 e) {
                return null;
            }
        }

        /**
         * Reflects what the filter in ProtocolFilteringSocket last passed down, since that is what
         * the wrapped socket holds.
         */
        @Override
        public String[] getEnabledProtocols() {
            try {
                return socket.getEnabledProtocols();
            } catch (SessionException2 e) {
                return null;
            }
        }

        @Override
        public InetAddress getInetAddress() {
            try {
                return socket.getInetAddress();
            } catch (SessionException2 e) {
                return null;
            }
        }

        @Override
        public InputStream getInputStream() throws IOException {
            try {
                return socket.getInputStream();
            } catch (SessionException2 e) {
                return null;
            }
        }

        @Override
        public boolean getKeepAlive() throws SocketException {
            try {
                return socket.getKeepAlive();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public InetAddress getLocalAddress() {
            try {
                return socket.getLocalAddress();
            } catch (SessionException2 e) {
                return null;
            }
        }

        /**
         * Getters here return 0, false or null when SessionException2 is thrown, so those values
         * can mean either a real answer or a swallowed failure.
         */
        @Override
        public int getLocalPort() {
            try {
                return socket.getLocalPort();
            } catch (SessionException2 e) {
                return 0;
            }
        }

        @Override
        public SocketAddress getLocalSocketAddress() {
            try {
                return socket.getLocalSocketAddress();
            } catch (SessionException2 e) {
                return null;
            }
        }

        @Override
        public boolean getNeedClientAuth() {
            try {
                return socket.getNeedClientAuth();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public boolean getOOBInline() throws SocketException {
            try {
                return socket.getOOBInline();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            try {
                return socket.getOutputStream();
            } catch (SessionException2 e) {
                return null;
            }
        }

        @Override
        public int getPort() {
            try {
                return socket.getPort();
            } catch (SessionException2 e) {
                return 0;
            }
        }

        /**
         * Synchronized to match the Socket method it overrides; the lock is the wrapper, not
         * socket.
         */
        @Override
        public synchronized int getReceiveBufferSize() throws SocketException {
            try {
                return socket.getReceiveBufferSize();
            } catch (SessionException2 e) {
                return 0;
            }
        }

        @Override
        public SocketAddress getRemoteSocketAddress() {
            try {
                return socket.getRemoteSocketAddress();
            } catch (SessionException2 e) {
                return null;
            }
        }

        @Override
        public boolean getReuseAddress() throws SocketException {
            try {
                return socket.getReuseAddress();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public synchronized int getSendBufferSize() throws SocketException {
            try {
                return socket.getSendBufferSize();
            } catch (SessionException2 e) {
                return 0;
            }
        }

        /**
         * Returns the wrapped socket's session; as with SSLSocket.getSession, asking for it can
         * start a handshake if none has happened yet.
         */
        @Override
        public SSLSession getSession() {
            try {
                return socket.getSession();
            } catch (SessionException2 e) {
                return null;
            }
        }

        @Override
        public int getSoLinger() throws SocketException {
            try {
                return socket.getSoLinger();
            } catch (SessionException2 e) {
                return 0;
            }
        }

        @Override
        public synchronized int getSoTimeout() throws SocketException {
            try {
                return socket.getSoTimeout();
            } catch (SessionException2 e) {
                return 0;
            }
        }

        @Override
        public String[] getSupportedCipherSuites() {
            try {
                return socket.getSupportedCipherSuites();
            } catch (SessionException2 e) {
                return null;
            }
        }

        /**
         * Lists what the wrapped socket could enable, independent of the filtering applied in
         * setEnabledProtocols.
         */
        @Override
        public String[] getSupportedProtocols() {
            try {
                return socket.getSupportedProtocols();
            } catch (SessionException2 e) {
                return null;
            }
        }

        @Override
        public boolean getTcpNoDelay() throws SocketException {
            try {
                return socket.getTcpNoDelay();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public int getTrafficClass() throws SocketException {
            try {
                return socket.getTrafficClass();
            } catch (SessionException2 e) {
                return 0;
            }
        }

        @Override
        public boolean getUseClientMode() {
            try {
                return socket.getUseClientMode();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public boolean getWantClientAuth() {
            try {
                return socket.getWantClientAuth();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public boolean isBound() {
            try {
                return socket.isBound();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public boolean isClosed() {
            try {
                return socket.isClosed();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public boolean isConnected() {
            try {
                return socket.isConnected();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public boolean isInputShutdown() {
            try {
                return socket.isInputShutdown();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public boolean isOutputShutdown() {
            try {
                return socket.isOutputShutdown();
            } catch (SessionException2 e) {
                return false;
            }
        }

        @Override
        public void removeHandshakeCompletedListener(final HandshakeCompletedListener listener) {
            try {
                socket.removeHandshakeCompletedListener(listener);
            } catch (SessionException2 e) {

            }
        }


        /**
         * Sends one byte of urgent data through the wrapped socket; only the low eight bits of
         * value are sent, as in java.net.Socket.
         */
        @Override
        public void sendUrgentData(int value) throws IOException {
            try {
                socket.sendUrgentData(value);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void setEnableSessionCreation(boolean flag) {
            try {
                socket.setEnableSessionCreation(flag);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void setEnabledCipherSuites(String[] suites) {
            try {
                socket.setEnabledCipherSuites(suites);
            } catch (SessionException2 e) {

            }
        }

        /**
         * The forwarding that ProtocolFilteringSocket calls after filtering; setters return
         * nothing, so a swallowed SessionException2 leaves the caller no sign of failure.
         */
        @Override
        public void setEnabledProtocols(String[] protocols) {
            try {
                socket.setEnabledProtocols(protocols);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void setKeepAlive(boolean keepAlive) throws SocketException {
            try {
                socket.setKeepAlive(keepAlive);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void setNeedClientAuth(boolean need) {
            try {
                socket.setNeedClientAuth(need);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void setOOBInline(boolean oobinline) throws SocketException {
            try {
                socket.setOOBInline(oobinline);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
            try {
                socket.setPerformancePreferences(connectionTime, latency, bandwidth);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public synchronized void setReceiveBufferSize(int size) throws SocketException {
            try {
                socket.setReceiveBufferSize(size);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void setReuseAddress(boolean reuse) throws SocketException {
            try {
                socket.setReuseAddress(reuse);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public synchronized void setSendBufferSize(int size) throws SocketException {
            try {
                socket.setSendBufferSize(size);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void setSoLinger(boolean on, int timeout) throws SocketException {
            try {
                socket.setSoLinger(on, timeout);
            } catch (SessionException2 e) {

            }
        }

        /**
         * timeout is in milliseconds and applies to reads on the wrapped socket; 0 means wait
         * without limit.
         */
        @Override
        public synchronized void setSoTimeout(int timeout) throws SocketException {
            try {
                socket.setSoTimeout(timeout);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void setTcpNoDelay(boolean on) throws SocketException {
            try {
                socket.setTcpNoDelay(on);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void setTrafficClass(int value) throws SocketException {
            try {
                socket.setTrafficClass(value);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void setUseClientMode(boolean mode) {
            try {
                socket.setUseClientMode(mode);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void setWantClientAuth(boolean want) {
            try {
                socket.setWantClientAuth(want);
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void shutdownInput() throws IOException {
            try {
                socket.shutdownInput();
            } catch (SessionException2 e) {

            }
        }

        @Override
        public void shutdownOutput() throws IOException {
            try {
                socket.shutdownOutput();
            } catch (SessionException2 e) {

            }
        }

        /**
         * The handshake runs on the wrapped socket with whatever protocols the filter above left
         * enabled.
         */
        @Override
        public void startHandshake() throws IOException {
            try {
                socket.startHandshake();
            } catch (SessionException2 e) {

            }

        }

        /**
         * Returns the wrapped socket's text, so logs show the real socket rather than the wrapper.
         */
        @Override
        public String toString() {
            try {
                return socket.toString();
            } catch (SessionException2 e) {
                return null;
            }
        }

    }
}
