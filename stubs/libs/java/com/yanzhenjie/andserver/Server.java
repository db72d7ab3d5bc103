// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver): a small HTTP/1.1 server on a ServerSocket. It
// answers GET and HEAD with the files of its StorageWebsite; any failure (404 for a missing file) goes
// through the exception resolver. Each response closes its connection. Listener calls arrive on the
// main thread.
package com.yanzhenjie.andserver;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.andserver.exception.BaseException;
import com.yanzhenjie.andserver.exception.resolver.ExceptionResolver;
import com.yanzhenjie.andserver.exception.resolver.SimpleExceptionResolver;
import com.yanzhenjie.andserver.util.FileUtils;
import com.yanzhenjie.andserver.view.View;
import com.yanzhenjie.andserver.website.StorageWebsite;

import org.apache.httpcore.HttpEntity;
import org.apache.httpcore.entity.ContentType;
import org.apache.httpcore.entity.FileEntity;
import org.apache.httpcore.entity.StringEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Server {

    public interface ServerListener {
        void onStarted();

        void onStopped();

        void onError(Exception e);
    }

    public static class Builder {
        private InetAddress inetAddress;
        private int port = 8080;
        private int timeoutMillis = 10000;
        private ExceptionResolver resolver = new SimpleExceptionResolver();
        private StorageWebsite website;
        private ServerListener listener;

        public Builder inetAddress(InetAddress inetAddress) {
            this.inetAddress = inetAddress;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder timeout(int timeout, TimeUnit unit) {
            timeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder exceptionResolver(ExceptionResolver resolver) {
            this.resolver = resolver;
            return this;
        }

        public Builder website(StorageWebsite website) {
            this.website = website;
            return this;
        }

        public Builder listener(ServerListener listener) {
            this.listener = listener;
            return this;
        }

        public Server build() {
            return new Server(this);
        }
    }

    private final Builder config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile ServerSocket serverSocket;
    private Thread acceptThread;
    private ExecutorService workers;

    private Server(Builder config) {
        this.config = config;
    }

    public boolean isRunning() {
        ServerSocket s = serverSocket;
        return s != null && !s.isClosed();
    }

    public InetAddress getInetAddress() {
        return isRunning() ? serverSocket.getInetAddress() : config.inetAddress;
    }

    /** Binds and serves on a thread of its own; the listener hears onStarted or onError. */
    public synchronized void startup() {
        if (acceptThread != null && acceptThread.isAlive()) return;
        acceptThread = new Thread(this::serve, "AndServer");
        acceptThread.start();
    }

    public synchronized void shutdown() {
        ServerSocket s = serverSocket;
        if (s == null) return;
        serverSocket = null;
        try {
            s.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
        tell(l -> l.onStopped());
    }

    private void serve() {
        ServerSocket s;
        try {
            s = new ServerSocket();
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(config.inetAddress, config.port));
        } catch (IOException e) {
            tell(l -> l.onError(e));
            return;
        }
        workers = Executors.newCachedThreadPool();
        serverSocket = s;
        tell(l -> l.onStarted());
        while (!s.isClosed()) {
            try {
                Socket client = s.accept();
                workers.execute(() -> handle(client));
            } catch (IOException e) {
                break; // closed by shutdown
            }
        }
    }

    private void handle(Socket client) {
        try (Socket socket = client) {
            socket.setSoTimeout(config.timeoutMillis);
            InputStream in = socket.getInputStream();
            // Only the request line is used here, whereas HttpCore, which the real AndServer
            // builds on, parses the headers and any request body into an HttpRequest.
            String[] request = readLine(in).split(" ");
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                // headers are not needed for static files
            }
            String method = request[0];
            String path = request.length > 1 ? request[1] : "/";
            int query = path.indexOf('?');
            if (query >= 0) path = path.substring(0, query);
            View view;
            try {
                if (!"GET".equals(method) && !"HEAD".equals(method)) {
                    throw new BaseException(405, "The request method is not supported: " + method);
                }
                File file = config.website.getFile(URLDecoder.decode(path.replace("+", "%2B"), "UTF-8"));
                view = new View(200, new FileEntity(file, ContentType.create(FileUtils.getMimeType(file.getPath()), null)));
            } catch (Exception e) {
                try {
                    view = config.resolver.resolve(e);
                } catch (RuntimeException re) {
                    view = new View(500, new StringEntity("Server error occurred:\n" + re, ContentType.TEXT_PLAIN));
                }
            }
            write(socket.getOutputStream(), view, "HEAD".equals(method));
        } catch (IOException ignored) {
            // the client went away or timed out
        }
    }

    private static void write(OutputStream out, View view, boolean headOnly) throws IOException {
        HttpEntity entity = view.getHttpEntity();
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(view.getHttpCode()).append(' ')
                .append(reason(view.getHttpCode())).append("\r\n");
        if (entity != null) {
            if (entity.getContentType() != null) head.append("Content-Type: ").append(entity.getContentType()).append("\r\n");
            head.append("Content-Length: ").append(entity.getContentLength()).append("\r\n");
        } else {
            head.append("Content-Length: 0\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (entity != null && !headOnly) entity.writeTo(out);
        out.flush();
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 500: return "Internal Server Error";
            default: return code < 400 ? "OK" : "Error";
        }
    }

    /** Reads one CRLF-ended line of the request head ("" at the end of the stream). */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private interface Call {
        void on(ServerListener listener);
    }

    private void tell(final Call call) {
        if (config.listener != null) main.post(() -> call.on(config.listener));
    }
}
