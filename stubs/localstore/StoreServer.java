// Stand-in for the store's content server: serves the store's list JSON and packages from stubs/localstore/data on this machine.
package localstore;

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
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A small HTTP server for GET requests: a path names a file below the data folder (system
 * property "collagemaker.store.data", default stubs/localstore/data). A request for "X.zip"
 * with no such file but a folder "X" answers a zip of that folder's files, so packages stay
 * plain files in the data folder. An ".html" file is sent as a web page (the policy pages).
 * Anything else is 404.
 *
 * By hand: mvn -q compile, then java -cp target/classes localstore.StoreServer [port] (default
 * 8080, the app's default base URL http://127.0.0.1:8080/). Tests call start(0), which picks a
 * free port and sets the app's setting "collagemaker.store.base_url".
 */
public final class StoreServer {
    private static StoreServer running;

    private final File root;
    private final ServerSocket socket;

    private StoreServer(File root, int port) throws IOException {
        this.root = root;
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(this::acceptLoop, "StoreServer");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Starts the server (0: a free port, or the port it had before it was stopped) unless it runs,
     * and points the app's store setting at it. Returns the base URL.
     */
    public static synchronized String start(int port) throws IOException {
        if (running == null) {
            String prior = System.getProperty("collagemaker.store.port");
            int p = port == 0 && prior != null ? Integer.parseInt(prior) : port;
            File root = new File(System.getProperty("collagemaker.store.data", "stubs/localstore/data"));
            running = new StoreServer(root, p);
            System.setProperty("collagemaker.store.port", String.valueOf(running.socket.getLocalPort()));
        }
        String base = "http://127.0.0.1:" + running.socket.getLocalPort() + "/";
        System.setProperty("collagemaker.store.base_url", base);
        return base;
    }

    /** Stops the server: nothing listens on its port until start is called again. */
    public static synchronized void stop() throws IOException {
        if (running != null) {
            running.socket.close();
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Store content server at " + base + " serving " + new File(
                System.getProperty("collagemaker.store.data", "stubs/localstore/data")).getAbsolutePath());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "StoreServer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            String request = readHead(in);
            String[] parts = request.split(" ");
            byte[] body = parts.length > 1 && "GET".equals(parts[0]) ? read(parts[1]) : null;
            String status = body == null ? "404 Not Found" : "200 OK";
            if (body == null) {
                body = new byte[0];
            }
            String type = parts.length > 1 && parts[1].endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            String head = "HTTP/1.1 " + status + "\r\nContent-Length: " + body.length
                    + "\r\nContent-Type: " + type + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** Reads the request line and headers; returns the request line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            byte[] h = head.toByteArray();
            int n = h.length;
            if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
                break;
            }
        }
        String text = head.toString("ISO-8859-1");
        int end = text.indexOf("\r\n");
        return end < 0 ? text : text.substring(0, end);
    }

    /** The bytes a path names, or null. */
    private byte[] read(String target) throws IOException {
        String path = URLDecoder.decode(target.split("\\?")[0], "UTF-8");
        if (path.contains("..")) {
            return null;
        }
        File file = new File(root, path);
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        if (path.endsWith(".zip")) {
            File folder = new File(root, path.substring(0, path.length() - 4));
            File[] files = folder.listFiles();
            if (files != null) {
                Arrays.sort(files);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    for (File f : files) {
                        if (f.isFile()) {
                            zip.putNextEntry(new ZipEntry(f.getName()));
                            zip.write(Files.readAllBytes(f.toPath()));
                            zip.closeEntry();
                        }
                    }
                }
                return bytes.toByteArray();
            }
        }
        return null;
    }
}
