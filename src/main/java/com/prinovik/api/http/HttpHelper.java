/*
 * Wraps the app's HTTP calls around one shared OkHttp client, a static cookie map and a parameter
 * signer. Form posts and GETs go through client.open. The multipart uploads open a plain URL
 * connection with the same 30-second timeouts. Every method that sends parameters first passes
 * them through sign, which adds a "sign" entry to the caller's map, then sends them as a
 * URL-encoded body, a query string or multipart parts. Except fetch, requests carry a Cookie
 * header built from the map, which is seeded from the current user's uid and ut when empty and
 * filled from Set-Cookie headers.
 */
package com.prinovik.api.http;

import com.squareup.mimecraft.Multipart;
import com.squareup.mimecraft.Part;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.User;
import com.prinovik.api.util.SignUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.message.BasicNameValuePair;

public class HttpHelper {
    /**
     * Charset given to URLEncoder in cookieHeader, encodeParams and encodeList; the multipart text
     * parts state UTF-8 in their own content type instead.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * Applied as seconds to the OkHttp client and as 30 * 1000 = 30000 milliseconds to the plain
     * connections opened by the multipart methods.
     */
    private static final int TIMEOUT_SECONDS = 30;
    private static final int MAX_RETRY_COUNT = 5;

    /**
     * Built once in the static block; every client.open call (post, get, getBytes, fetch) inherits
     * its timeouts, pool, cookie handler and socket factory.
     */
    private static OkHttpClient client;

    /**
     * Process-wide cookie store keyed by cookie name; a later put for the same name replaces the
     * earlier value.
     */
    private static Map<String, String> cookies;

    // 静态代码块用于初始化HTTP请求相关参数
    // client 是一个单例，保证永远用一个
    static {
        cookies = new HashMap<String, String>();
        client = new OkHttpClient();

        client.setConnectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setReadTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // 连接池
        client.setConnectionPool(new ConnectionPool(10, 5 * 60 * 1000));
        // 收到的Cookies存入cookies
        client.setCookieHandler(new CookieHandler() {
            @Override
            public void put(URI uri, Map<String, List<String>> map)
                    throws IOException {
                // Response headers given to the handler are parsed by storeCookies, so Set-Cookie
                // values from connections made by the shared client land in the same map that
                // applyCookies reads.
                storeCookies(map);
            }

            @Override
            public Map<String, List<String>> get(URI uri,
                                                 Map<String, List<String>> map) throws IOException {
                // Returns the map it was given rather than looking up stored cookies, so stored
                // cookies reach a request only through the explicit Cookie header that
                // applyCookies sets.
                return map;
            }
        });

        try {
            // 使用系统默认的证书校验
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and trust managers make the JSSE provider fall back to its default
            // key material and default trust store.
            sslContext.init(null, null, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            client.setSslSocketFactory(sslSocketFactory);
        } catch(Exception e) {
            // If TLS setup throws, the stack trace is printed and the client keeps its own default
            // socket factory.
            e.printStackTrace();
        }
    }

    /**
     * Reads with the platform default charset and joins lines with no separator, so line breaks
     * are dropped: a body "a\nb\r\nc" comes back as "abc". The caller closes the stream.
     */
    public static String readString(InputStream in) throws IOException {
        InputStreamReader is = new InputStreamReader(in);
        StringBuilder sb = new StringBuilder();

        BufferedReader br = new BufferedReader(is);
        String read = br.readLine();
        while(read != null) {
            sb.append(read);
            read = br.readLine();
        }

        return sb.toString();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Each write passes len, so a short final
     * read of, say, 300 bytes adds only those 300 bytes. The caller closes the stream.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int buffersize = 1024;
        byte[] buffer = new byte[buffersize];

        int len = 0;
        while((len = in.read(buffer)) != -1){
            outputStream.write(buffer, 0 ,len);
        }
        return outputStream.toByteArray();
    }

    /**
     * Signed form POST through the shared client. The caller's map gains the "sign" entry. A null
     * or empty map makes sign return null, which encodeParams turns into an empty body. Any status
     * other than 200 raises an IOException carrying the code and message.
     */
    public static String post(String url, HashMap<String, String> params) throws Exception {
        URL postUrl = new URL(url);
        HttpURLConnection connection = client.open(postUrl);
        InputStream input = null;
        OutputStream out = null;
        try {
            // 给所有提交的内容添加签名
            params = sign(params);

            // The Cookie header must be set before getOutputStream, because that call connects and
            // HttpURLConnection rejects request properties once connected.
            applyCookies(connection);

            connection.setRequestMethod("POST");
            out = connection.getOutputStream();
            // URLEncoder output is plain ASCII, so the default charset used by getBytes does not
            // change the bytes sent.
            out.write(encodeParams(params).getBytes());
            out.close();

            // Only 200 counts as success, so a 201 or 204 response also throws.
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = connection.getInputStream();
                return readString(input);
            } else {
                throw new IOException("Unexpected HTTP response: "
                        + connection.getResponseCode() + " "
                        + connection.getResponseMessage());
            }
        } finally {
            if(out != null)
                out.close();
            if(input != null)
                input.close();
        }
    }

    /**
     * Multipart POST of signed text fields plus list-valued fields. Each list item becomes its own
     * text part named key + "[]", so tags=["a","b"] gives two parts named "tags[]" with bodies "a"
     * and "b". An empty list adds no part.
     */
    public static String postMultipart(String url,
                                       HashMap<String, String> params,
                                       HashMap<String, List<String>> arrayParams) throws Exception {
        Multipart.Builder multipartBuilder = new Multipart.Builder();

        // sign returns null for a null or empty map; in that case no signature part is sent and
        // only the array parts go out.
        HashMap<String, String> allParams = sign(params);
        if(allParams != null) {
            for (Map.Entry<String, String> entry : allParams.entrySet()) {
                multipartBuilder.addPart(
                        new Part.Builder()
                                .contentType("text/plain; charset=UTF-8")
                                .body(entry.getValue())
                                .contentDisposition("form-data; name=\"" + entry.getKey() + "\"").build());
            }
        }

        if(arrayParams != null) {
            for(Map.Entry<String, List<String>> entry : arrayParams.entrySet()) {
                List<String> list = entry.getValue();
                for(String item : list) {
                    multipartBuilder.addPart(
                            new Part.Builder()
                                    .contentType("text/plain; charset=UTF-8")
                                    .body(item)
                                    .contentDisposition("form-data; name=\"" + entry.getKey() + "[]\"").build());
                }
            }
        }

        // 这样子使form-data是传string
        Multipart requestBody = multipartBuilder.type(Multipart.Type.FORM).build();

        // Opened through URL.openConnection rather than the shared client, so the client's
        // timeouts, pool and cookie handler do not apply. Timeouts are therefore set here, and
        // response cookies are stored by hand below.
        HttpURLConnection conn = (HttpURLConnection) new URL(url)
                .openConnection();

        conn.setConnectTimeout(TIMEOUT_SECONDS * 1000);
        conn.setReadTimeout(TIMEOUT_SECONDS * 1000);
        // setDoOutput(true) allows getOutputStream, so the multipart body can be written as the
        // POST request body.
        conn.setDoOutput(true);
        conn.setDoInput(true);

        OutputStream os = null;
        InputStream input = null;
        try {
            applyCookies(conn);

            conn.setRequestMethod("POST");
            // 加入请求头需要服务器解析 decode的
            for (Map.Entry<String, String> entry : requestBody.getHeaders().entrySet()) {
                // Copies the headers the Multipart produced, including the multipart/form-data
                // Content-Type that carries the boundary separating the parts written below;
                // without it the server could not split the body.
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }

            os = conn.getOutputStream();
            requestBody.writeBodyTo(os);
            os.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Set-Cookie values are stored only when the status is 200.
                storeCookies(conn.getHeaderFields());
                input = conn.getInputStream();
                return readString(input);
            }
        } finally {
            if (os != null)
                os.close();
            if (input != null)
                input.close();
        }

        // Any status other than 200 reaches this line and yields null instead of an exception,
        // unlike post.
        return null;
    }

    /**
     * Same flow as the HashMap post. toMap first copies the pairs into a new map, so the caller's
     * list is left unchanged and a repeated name keeps only its last value.
     */
    public static String post(String url, List<BasicNameValuePair> params) throws Exception {
        URL postUrl = new URL(url);
        HttpURLConnection connection = client.open(postUrl);
        InputStream input = null;
        OutputStream out = null;
        try {
            // 给所有提交的内容添加签名
            HashMap<String, String> paramMap = sign(toMap(params));
            applyCookies(connection);

            connection.setRequestMethod("POST");
            out = connection.getOutputStream();
            out.write(encodeParams(paramMap).getBytes());
            out.close();

            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = connection.getInputStream();
                return readString(input);
            } else {
                throw new IOException("Unexpected HTTP response: "
                        + connection.getResponseCode() + " "
                        + connection.getResponseMessage());
            }
        } finally {
            if(out != null)
                out.close();
            if(input != null)
                input.close();
        }
    }

    /**
     * Plain GET through the shared client with stored cookies. HttpURLConnection.getInputStream
     * throws an IOException for error statuses, so no separate status check is made.
     */
    public static String get(String url) throws Exception {

        URL getUrl = new URL(url);
        HttpURLConnection conn = client.open(getUrl);
        InputStream input = null;
        try {
            applyCookies(conn);

            input = conn.getInputStream();
            return readString(input);
        } finally {
            if(input != null)
                input.close();
        }
    }

    /**
     * Same as get, but returns the raw body through readBytes, so binary content is not decoded as
     * text.
     */
    public static byte[] getBytes(String url) throws Exception {

        URL getUrl = new URL(url);
        HttpURLConnection conn = client.open(getUrl);
        InputStream input = null;
        try {
            applyCookies(conn);

            input = conn.getInputStream();
            return readBytes(input);
        } finally {
            if(input != null)
                input.close();
        }
    }

    /**
     * Signed text fields plus one part per map entry. Each part is named by the key, uses the
     * File's name as filename and is sent as application/octet-stream. Cookie handling and the
     * null result for a status other than 200 match postMultipart.
     */
    public static String postFiles(String url,
                                   HashMap<String, String> params,
                                   HashMap<String, File> files)
            throws Exception {
        Multipart.Builder multipartBuilder = new Multipart.Builder();

        HashMap<String, String> allParams = sign(params);
        if(allParams != null) {
            for (Map.Entry<String, String> entry : allParams.entrySet()) {
                multipartBuilder.addPart(
                        new Part.Builder()
                                .contentType("text/plain; charset=UTF-8")
                                .body(entry.getValue())
                                .contentDisposition("form-data; name=\"" + entry.getKey() + "\"").build());
            }
        }

        if(files != null) {
            for(Map.Entry<String, File> entry : files.entrySet()) {
                multipartBuilder.addPart(
                        new Part.Builder()
                                .contentType("application/octet-stream")
                                .body(entry.getValue())
                                .contentDisposition("form-data; name=\"" + entry.getKey()
                                        + "\"; filename=\"" + entry.getValue().getName() + "\"")
                                .contentEncoding("binary").build());
            }
        }

        Multipart requestBody = multipartBuilder.type(Multipart.Type.FORM).build();

        HttpURLConnection conn = (HttpURLConnection) new URL(url)
                .openConnection();
        conn.setConnectTimeout(TIMEOUT_SECONDS * 1000);
        conn.setReadTimeout(TIMEOUT_SECONDS * 1000);
        conn.setDoOutput(true);
        conn.setDoInput(true);

        OutputStream os = null;
        InputStream input = null;
        try {
            applyCookies(conn);

            conn.setRequestMethod("POST");
            for (Map.Entry<String, String> entry : requestBody.getHeaders().entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            os = conn.getOutputStream();
            requestBody.writeBodyTo(os);
            os.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                storeCookies(conn.getHeaderFields());
                input = conn.getInputStream();
                return readString(input);
            }
        } finally {
            if (os != null)
                os.close();
            if (input != null)
                input.close();
        }

        return null;
    }

    /**
     * All files share the field name fileKey + "[]": fileKey "img" with two files yields two parts
     * both named "img[]", each with its own filename.
     */
    public static String postFileList(String url,
                                   HashMap<String, String> params,
                                   String fileKey,
                                   List<File> files)
            throws Exception {
        Multipart.Builder multipartBuilder = new Multipart.Builder();

        HashMap<String, String> allParams = sign(params);
        if(allParams != null) {
            for (Map.Entry<String, String> entry : allParams.entrySet()) {
                multipartBuilder.addPart(
                        new Part.Builder()
                                .contentType("text/plain; charset=UTF-8")
                                .body(entry.getValue())
                                .contentDisposition("form-data; name=\"" + entry.getKey() + "\"").build());
            }
        }

        if(files != null) {
            for(File file : files) {
                multipartBuilder.addPart(
                        new Part.Builder()
                                .contentType("application/octet-stream")
                                .body(file)
                                .contentDisposition("form-data; name=\"" + fileKey
                                        + "[]\"; filename=\"" + file.getName() + "\"")
                                .contentEncoding("binary").build());
            }
        }

        Multipart requestBody = multipartBuilder.type(Multipart.Type.FORM).build();

        HttpURLConnection conn = (HttpURLConnection) new URL(url)
                .openConnection();
        conn.setConnectTimeout(TIMEOUT_SECONDS * 1000);
        conn.setReadTimeout(TIMEOUT_SECONDS * 1000);
        conn.setDoOutput(true);
        conn.setDoInput(true);

        OutputStream os = null;
        InputStream input = null;
        try {
            applyCookies(conn);

            conn.setRequestMethod("POST");
            for (Map.Entry<String, String> entry : requestBody.getHeaders().entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            os = conn.getOutputStream();
            requestBody.writeBodyTo(os);
            os.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                storeCookies(conn.getHeaderFields());
                input = conn.getInputStream();
                return readString(input);
            }
        } finally {
            if (os != null)
                os.close();
            if (input != null)
                input.close();
        }

        return null;
    }

    /**
     * Each map key gets one key[] part per file in its list. The connection, cookies and null
     * result for a status other than 200 follow postFiles.
     */
    public static String postFileLists(String url,
                                      HashMap<String, String> params,
                                      HashMap<String, List<File>> arrayParams)
            throws Exception {
        Multipart.Builder multipartBuilder = new Multipart.Builder();

        HashMap<String, String> allParams = sign(params);
        if(allParams != null) {
            for (Map.Entry<String, String> entry : allParams.entrySet()) {
                multipartBuilder.addPart(
                        new Part.Builder()
                                .contentType("text/plain; charset=UTF-8")
                                .body(entry.getValue())
                                .contentDisposition("form-data; name=\"" + entry.getKey() + "\"").build());
            }
        }

        if(arrayParams != null) {
            for(Map.Entry<String, List<File>> entry : arrayParams.entrySet()) {
                List<File> list = entry.getValue();
                for(File file : list) {
                    multipartBuilder.addPart(
                            new Part.Builder()
                                    .contentType("application/octet-stream")
                                    .body(file)
                                    .contentDisposition("form-data; name=\"" + entry.getKey()
                                            + "[]\"; filename=\"" + file.getName() + "\"")
                                    .contentEncoding("binary").build());
                }
            }

        }

        Multipart requestBody = multipartBuilder.type(Multipart.Type.FORM).build();

        HttpURLConnection conn = (HttpURLConnection) new URL(url)
                .openConnection();
        conn.setConnectTimeout(TIMEOUT_SECONDS * 1000);
        conn.setReadTimeout(TIMEOUT_SECONDS * 1000);
        conn.setDoOutput(true);
        conn.setDoInput(true);

        OutputStream os = null;
        InputStream input = null;
        try {
            applyCookies(conn);

            conn.setRequestMethod("POST");
            for (Map.Entry<String, String> entry : requestBody.getHeaders().entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            os = conn.getOutputStream();
            requestBody.writeBodyTo(os);
            os.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                storeCookies(conn.getHeaderFields());
                input = conn.getInputStream();
                return readString(input);
            }
        } finally {
            if (os != null)
                os.close();
            if (input != null)
                input.close();
        }

        return null;
    }

    /**
     * 签名的表单请求，同 post
     */
    public static String request(String url, HashMap<String, String> params) throws Exception {
        // Alias of the HashMap post, so the caller's map also gains "sign".
        return post(url, params);
    }

    /**
     * GET with the signed parameters in the query string.
     */
    public static String get(String url, HashMap<String, String> params) throws Exception {
        // encodeParams(sign(params)) gives "" for a null or empty map, and the URL is then fetched
        // unchanged.
        String query = encodeParams(sign(params));
        if (query.length() == 0) {
            return get(url);
        }
        return get(url + (url.indexOf('?') < 0 ? "?" : "&") + query);
    }

    public static String upload(String url, HashMap<String, String> params,
                                HashMap<String, File> files) throws Exception {
        // upload and uploadFile both delegate to postFiles unchanged.
        return postFiles(url, params, files);
    }

    public static String upload(String url, HashMap<String, String> params,
                                String fileKey, List<File> files) throws Exception {
        // upload with a fileKey and postWithFiles both delegate to postFileList.
        return postFileList(url, params, fileKey, files);
    }

    public static String uploadFile(String url, HashMap<String, String> params,
                                    HashMap<String, File> files) throws Exception {
        return postFiles(url, params, files);
    }

    public static String uploadFiles(String url, HashMap<String, String> params,
                                     HashMap<String, List<File>> files) throws Exception {
        return postFileLists(url, params, files);
    }

    public static String postWithFiles(String url, HashMap<String, String> params,
                                       String fileKey, List<File> files) throws Exception {
        return postFileList(url, params, fileKey, files);
    }

    /**
     * Parameters whose values are lists of strings, sent as key[] parts.
     */
    public static String requestWithObjectParams(String url, HashMap<String, String> params,
                                                 HashMap<String, List<String>> arrayParams) throws Exception {
        return postMultipart(url, params, arrayParams);
    }

    public static byte[] download(String url) throws Exception {
        // Delegates to getBytes, so stored cookies are sent with the download.
        return getBytes(url);
    }

    /**
     * Plain GET, for outside hosts.
     */
    public static String fetch(String url) throws Exception {
        // applyCookies is not called, so no Cookie header from the stored map is sent.
        HttpURLConnection conn = client.open(new URL(url));
        InputStream input = null;
        try {
            input = conn.getInputStream();
            return readString(input);
        } finally {
            if(input != null)
                input.close();
        }
    }

    public static void putParams(HashMap<String, String> param) {
        // The entries go into the cookie store, so they travel as cookies on later requests, not
        // as form parameters.
        putCookies(param);
    }

    private static void applyCookies(HttpURLConnection connection) throws UnsupportedEncodingException {
        String cookieStr = cookieHeader();
        // cookieHeader returns "" when there are no cookies and no current user; no header is set
        // then.
        if (cookieStr != null && cookieStr.length() != 0) {
            connection.setRequestProperty("Cookie", cookieStr);
        }
    }

    private static String cookieHeader()
            throws UnsupportedEncodingException {
        // An empty map is reseeded from the current user's uid and ut. Without a user, "" is
        // returned and the map stays empty.
        if (cookies == null || cookies.size() == 0) {
            MyApplication app = (MyApplication) MyApplication.getAppContext();
            User CurrentUser = app.getCurrentUser();
            if (CurrentUser == null) {
                return "";
            }
            // Replaces the map object, so a reference returned earlier by getCookies no longer
            // sees later changes.
            cookies = new HashMap<String, String>();
            cookies.put("uid", String.valueOf(CurrentUser.getUid()));
            cookies.put("ut", CurrentUser.getUt());
        }
        StringBuilder sb = new StringBuilder();
        String key, value;
        for (Iterator<String> iterator = cookies.keySet().iterator(); iterator
                .hasNext();) {
            key = iterator.next();
            value = (String) cookies.get(key);
            // Entries with a null name or value, or a value equal to "deleted" in any letter case,
            // are left out of the header.
            if (key == null || value == null
                    || ((String) value).equalsIgnoreCase("deleted"))
                continue;
            sb.append(URLEncoder.encode(key, CHARSET));
            sb.append("=");
            sb.append(URLEncoder.encode(value, CHARSET));
            // Each pair ends in ";": uid 100 and ut "a b" give "uid=100;ut=a+b;", in map iteration
            // order.
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * Seeds an empty map the same way as cookieHeader and returns the live map, so changes made
     * through it affect later requests. With no current user, the empty map itself is returned.
     */
    public static Map<String, String> getCookies()
            throws UnsupportedEncodingException {
        if (cookies == null || cookies.size() == 0) {
            MyApplication app = (MyApplication) MyApplication.getAppContext();
            User CurrentUser = app.getCurrentUser();
            if (CurrentUser == null) {
                return cookies;
            }
            cookies = new HashMap<String, String>();
            cookies.put("uid", String.valueOf(CurrentUser.getUid()));
            cookies.put("ut", CurrentUser.getUt());
        }

        return cookies;
    }

    /**
     * Copies every entry, replacing values for names already present; a null or empty param
     * changes nothing.
     */
    public static void putCookies(HashMap<String, String> param) {
        if (cookies == null || param == null || param.size() == 0) {
            return;
        }

        String key, value;
        for (Iterator<String> iterator = param.keySet().iterator(); iterator
                .hasNext();) {
            key = iterator.next();
            value = param.get(key);
            cookies.put(key, value);
        }
    }

    public static void storeCookies(Map<String, List<String>> headers) {
        if(headers == null)
            return;

        // Only the header stored under the key "Set-Cookie" is read; a response without it leaves
        // the map untouched.
        List<String> tmpCookies = headers.get("Set-Cookie");
        if(tmpCookies == null)
            return;

        String[] pair;
        for(String cook : tmpCookies) {
            // Only the name=value before the first ';' is kept, and the value is everything after
            // the first '='.
            pair = cook.split(";")[0].split("=", 2);
            // "ut=abc=1; Path=/" stores ut -> "abc=1"; attributes such as Path are dropped, and a
            // cookie whose name is already stored overwrites it.
            cookies.put(pair[0], pair[1]);
        }
    }

    /**
     * Builds "k1=v1&k2=v2" with UTF-8 URL encoding, e.g. {q:"a&b"} gives "q=a%26b". Entries with a
     * null name or value are skipped without leaving a stray "&", because first flips only when a
     * pair is written. A null map gives "".
     */
    private static String encodeParams(HashMap<String, String> paramMap) throws UnsupportedEncodingException {
        if(paramMap == null)
            return "";

        StringBuilder encodedParams = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }

            if (first) {
                first = false;
            } else {
                encodedParams.append("&");
            }
            encodedParams.append(URLEncoder.encode(entry.getKey(), CHARSET));
            encodedParams.append("=");
            encodedParams.append(URLEncoder.encode(entry.getValue(), CHARSET));
        }

        return encodedParams.toString();
    }

    /**
     * A null list returns null, which sign then passes on as null. A repeated name keeps the last
     * value.
     */
    public static HashMap<String, String> toMap(List<BasicNameValuePair> list) {
        if(list == null)
            return null;

        HashMap<String, String> result = new HashMap<String, String>();
        for (BasicNameValuePair param: list)
            result.put(param.getName(), param.getValue());

        return result;
    }

    /**
     * Same format as encodeParams, but keeps list order and repeated names and does not skip null
     * names or values.
     */
    private static String encodeList(List<BasicNameValuePair> params) throws UnsupportedEncodingException {
        if(params == null)
            return "";

        StringBuilder encodedParams = new StringBuilder();
        boolean first = true;
        for (BasicNameValuePair param : params) {
            if (first) {
                first = false;
            } else {
                encodedParams.append("&");
            }
            encodedParams.append(URLEncoder.encode(param.getName(), CHARSET));
            encodedParams.append("=");
            encodedParams.append(URLEncoder.encode(param.getValue(), CHARSET));
        }

        return encodedParams.toString();
    }

    /**
     * 接口签名
     * 按key排序后拼接key和value生成签名
     * @param params
     *            key-value数据
     * @return key-value数据,sign = signValue; 参数为空时返回null
     */
    public static HashMap<String, String> sign(HashMap<String, String> params) {
        // Callers get null back for a null or empty map, so nothing signed is sent for it.
        if (params == null || params.size() == 0) {
            return null;
        }
        List<String> unsginedKeyList = new ArrayList<String>(params.keySet());
        // Natural String order is case-sensitive, so uppercase keys sort before lowercase ones:
        // "B" comes before "a".
        Collections.sort(unsginedKeyList);


        StringBuffer bf = new StringBuffer();
        for (int i = 0; i < unsginedKeyList.size(); i++) {
            String key = unsginedKeyList.get(i);
            String value = params.get(key);
            // Keys and values are joined with no separators: {b:"2", a:"1"} gives "a1b2". A null
            // value is appended as the text "null".
            bf = bf.append(key).append(value);
        }
        String sign = SignUtil.sign(bf.toString());
        // Written into the caller's map. If "sign" was already present, for example when the same
        // map is signed twice, its old value was part of the signed string and is now replaced.
        params.put("sign", sign);
        return params;
    }
}
