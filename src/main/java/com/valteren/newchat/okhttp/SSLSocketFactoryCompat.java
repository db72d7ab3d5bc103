/*
 * Wraps the socket factory of a TLS context built on the given trust manager. The constructor
 * computes the TLS protocol list once. Every createSocket overload forwards to the delegate and
 * passes the result through enableTls before returning it.
 */
package com.valteren.newchat.okhttp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * TLS socket factory on a "TLS" SSLContext that trusts through the given trust manager. Every
 * socket it makes has all the TLS versions the platform supports enabled (older platforms leave
 * TLS 1.1/1.2 off by default).
 */
public class SSLSocketFactoryCompat extends SSLSocketFactory {

    private final SSLSocketFactory delegate;
    private final String[] protocols;

    public SSLSocketFactoryCompat(X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and null randomness takes
            // the default source. Trust checks go only to the given manager.
            context.init(null, new TrustManager[]{trustManager}, null);
            delegate = context.getSocketFactory();
            List<String> tls = new ArrayList<>();
            // Supported rather than default protocols are read, so versions that are off by
            // default are still listed. Names not starting with "TLS", such as SSLv3, are left
            // out.
            for (String protocol : context.getSupportedSSLParameters().getProtocols()) {
                if (protocol.startsWith("TLS")) {
                    tls.add(protocol);
                }
            }
            protocols = tls.toArray(new String[0]);
        } catch (GeneralSecurityException e) {
            // Checked setup errors become unchecked, so construction either yields a usable
            // factory or throws.
            throw new IllegalStateException(e);
        }
    }

    private Socket enableTls(Socket socket) {
        // Sockets that are not an SSLSocket are returned as they are.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(protocols);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suites come straight from the delegate; only the protocol list differs.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s; autoClose decides whether closing the new socket
        // also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
