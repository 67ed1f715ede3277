// Stands in for the app's backend (api.*, up.* and file hosts): the HTTP side of the stand-in.
// It is reached as an HTTP proxy (http.proxyHost/http.proxyPort), so requests carry absolute
// URIs and are told apart by host and path.
//
// HTTP/1.1 is spoken here over a ServerSocket rather than through com.sun.net.httpserver: that
// server rewrites every response header name to "Set-cookie", while HttpHelper.storeCookies looks
// up "Set-Cookie" in the header map of the JDK's HttpURLConnection, which is case-sensitive, so
// the session cookies of a multipart answer (user/reg) would never reach the app.
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http {

    interface Handler {
        Resp handle(Req req) throws Exception;
    }

    /** One uploaded file of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    static final class Req {
        String method;
        String host;
        String path;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        final Map<String, String> cookies = new LinkedHashMap<String, String>();
        /** Query, form and multipart text fields ("key[]" parts are in arrays). */
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, List<String>> arrays = new LinkedHashMap<String, List<String>>();
        /** Files by part name without "[]". */
        final Map<String, List<Part>> files = new LinkedHashMap<String, List<Part>>();

        String param(String name) {
            return params.get(name);
        }

        Part file(String name) {
            List<Part> l = files.get(name);
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        List<Part> fileList(String name) {
            List<Part> l = files.get(name);
            return l == null ? new ArrayList<Part>() : l;
        }
    }

    static final class Resp {
        int code = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body = new byte[0];
        final List<String> cookies = new ArrayList<String>();

        static Resp json(String s) {
            Resp r = new Resp();
            r.body = s.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp status(int code, String text) {
            Resp r = new Resp();
            r.code = code;
            r.type = "text/plain; charset=UTF-8";
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    private final ServerSocket serverSocket;
    private final Handler handler;
    private volatile boolean running = true;
    /** Open connections; stop() closes them, so a kept-alive client connection cannot reach a stopped server. */
    private final List<Socket> open = new ArrayList<Socket>();

    Http(int port, Handler handler) throws IOException {
        this.handler = handler;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread t = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "backend-stand-in-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (open) {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket s = serverSocket.accept();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(s);
                    }
                }, "backend-stand-in-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void serve(Socket s) {
        synchronized (open) {
            open.add(s);
        }
        try {
            s.setSoTimeout(120000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (running) {
                String line = readLine(in);
                if (line == null) {
                    break;
                }
                if (line.isEmpty()) {
                    continue;
                }
                String[] rl = line.split(" ");
                if (rl.length < 3) {
                    break;
                }
                Req req = new Req();
                req.method = rl[0].toUpperCase(Locale.ROOT);
                String version = rl[2];
                String h;
                while ((h = readLine(in)) != null && !h.isEmpty()) {
                    int c = h.indexOf(':');
                    if (c > 0) {
                        req.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                    }
                }
                if ("CONNECT".equals(req.method)) {
                    write(out, Resp.status(405, "CONNECT is not served"), false);
                    break;
                }
                byte[] body = readBody(in, req.headers);
                boolean keepAlive = !"close".equalsIgnoreCase(req.headers.get("connection"))
                        && !"close".equalsIgnoreCase(req.headers.get("proxy-connection"))
                        && !"HTTP/1.0".equals(version);
                Resp resp;
                try {
                    parseTarget(req, rl[1]);
                    parseCookies(req);
                    parseBody(req, body);
                    resp = handler.handle(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    resp = Resp.status(500, String.valueOf(e));
                }
                write(out, resp, keepAlive);
                if (!keepAlive) {
                    break;
                }
            }
        } catch (SocketTimeoutException ignored) {
        } catch (SocketException ignored) {
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            synchronized (open) {
                open.remove(s);
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void write(OutputStream out, Resp r, boolean keepAlive) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(r.code).append(r.code == 200 ? " OK" : r.code == 404 ? " Not Found" : " Error").append("\r\n");
        sb.append("Content-Type: ").append(r.type).append("\r\n");
        sb.append("Content-Length: ").append(r.body.length).append("\r\n");
        for (String c : r.cookies) {
            sb.append("Set-Cookie: ").append(c).append("\r\n");
        }
        sb.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        out.write(r.body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) {
                    break;
                }
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
                if (size == 0) {
                    String t;
                    while ((t = readLine(in)) != null && !t.isEmpty()) {
                        // trailers
                    }
                    break;
                }
                copy(in, b, size);
                readLine(in);
            }
        } else if (headers.get("content-length") != null) {
            copy(in, b, Integer.parseInt(headers.get("content-length").trim()));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r < 0) {
                throw new IOException("body ended early");
            }
            b.write(buf, 0, r);
            n -= r;
        }
    }

    private static void parseTarget(Req req, String target) throws Exception {
        String query;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            URI u = new URI(target);
            req.host = u.getHost();
            req.path = u.getRawPath();
            query = u.getRawQuery();
        } else {
            String host = req.headers.get("host");
            if (host != null && host.indexOf(':') > 0) {
                host = host.substring(0, host.indexOf(':'));
            }
            req.host = host;
            int q = target.indexOf('?');
            req.path = q < 0 ? target : target.substring(0, q);
            query = q < 0 ? null : target.substring(q + 1);
        }
        if (req.host != null) {
            req.host = req.host.toLowerCase(Locale.ROOT);
        }
        req.path = URLDecoder.decode(req.path == null || req.path.isEmpty() ? "/" : req.path, "UTF-8");
        parseForm(req, query);
    }

    private static void parseCookies(Req req) {
        String c = req.headers.get("cookie");
        if (c == null) {
            return;
        }
        for (String pair : c.split(";")) {
            int e = pair.indexOf('=');
            if (e > 0) {
                try {
                    req.cookies.put(URLDecoder.decode(pair.substring(0, e).trim(), "UTF-8"),
                            URLDecoder.decode(pair.substring(e + 1).trim(), "UTF-8"));
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void parseForm(Req req, String s) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int e = pair.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? pair : pair.substring(0, e), "UTF-8");
            String v = e < 0 ? "" : URLDecoder.decode(pair.substring(e + 1), "UTF-8");
            putField(req, k, v);
        }
    }

    private static void putField(Req req, String k, String v) {
        if (k.endsWith("[]")) {
            String key = k.substring(0, k.length() - 2);
            List<String> l = req.arrays.get(key);
            if (l == null) {
                l = new ArrayList<String>();
                req.arrays.put(key, l);
            }
            l.add(v);
        } else {
            req.params.put(k, v);
        }
    }

    private static void parseBody(Req req, byte[] body) throws Exception {
        if (body.length == 0) {
            return;
        }
        String type = req.headers.get("content-type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(req, body, type);
        } else if (type == null || type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parseForm(req, new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Req req, byte[] body, String type) throws Exception {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLine(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            parsePart(req, body, start, end);
            pos = next;
        }
    }

    private static void parsePart(Req req, byte[] body, int start, int end) {
        Map<String, String> h = new LinkedHashMap<String, String>();
        int p = start;
        while (p < end) {
            int eol = p;
            while (eol < end && body[eol] != '\n') {
                eol++;
            }
            String line = new String(body, p, eol - p, StandardCharsets.UTF_8);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            p = eol + 1;
            if (line.isEmpty()) {
                break;
            }
            int c = line.indexOf(':');
            if (c > 0) {
                h.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
            }
        }
        byte[] data = new byte[Math.max(0, end - p)];
        if (data.length > 0) {
            System.arraycopy(body, p, data, 0, data.length);
        }
        String cd = h.get("content-disposition");
        if (cd == null) {
            return;
        }
        String name = attr(cd, "name");
        String filename = attr(cd, "filename");
        if (name == null) {
            return;
        }
        if (filename == null) {
            putField(req, name, new String(data, StandardCharsets.UTF_8));
            return;
        }
        Part part = new Part();
        part.name = name.endsWith("[]") ? name.substring(0, name.length() - 2) : name;
        part.filename = filename;
        part.contentType = h.get("content-type");
        part.data = data;
        List<Part> l = req.files.get(part.name);
        if (l == null) {
            l = new ArrayList<Part>();
            req.files.put(part.name, l);
        }
        l.add(part);
    }

    private static String attr(String header, String name) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(name + "=")) {
                String v = p.substring(name.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLine(byte[] b, int p) {
        while (p < b.length && b[p] != '\n') {
            p++;
        }
        return p + 1;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
