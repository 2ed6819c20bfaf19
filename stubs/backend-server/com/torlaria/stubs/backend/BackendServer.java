// Stands in for the app's backend, which can't be had here: the JSON-over-POST API on app.example,
// api.example and api.reader.example, the QiNiu upload (upload.example) and the image host
// (cdn.example), and, over TLS on 443, the short-URL service (api.weibo.com) and OneNote
// (www.onenote.com); the ad network (api.22lianmeng.com) serves no ad. It keeps in memory what the
// app sent. The TLS key is stubs/backend-server/server.p12, read from the working directory.
package com.torlaria.stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    private static final String KEYSTORE = "stubs/backend-server/server.p12";
    private static final char[] KEYSTORE_PASSWORD = "backend-stub".toCharArray();

    /** A request answered with an HTTP status instead of JSON, e.g. 401 for a missing session. */
    static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    /** One API call: its form params and the signed-in user, if the session names one. */
    static class Req {
        final Store s;
        final Map<String, String> p;
        final Store.User user;
        final byte[] body;

        Req(Store s, Map<String, String> p, byte[] body) {
            this.s = s;
            this.p = p;
            this.body = body;
            Store.Auth a = p.get("session") == null ? null : s.sessions.get(p.get("session"));
            user = a == null ? null : a.user;
        }

        String str(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        int num(String k) {
            try {
                return str(k) == null ? 0 : Integer.parseInt(str(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Store.User me() {
            if (user == null)
                throw new Status(401);
            return user;
        }

        /** For lists: the signed-in user, or with no session at all a guest who has nothing yet. */
        Store.User who() {
            if (user == null && p.get("session") == null) {
                Store.User guest = new Store.User();
                guest.id = "-1";
                return guest;
            }
            return me();
        }
    }

    private final Store mStore = new Store();
    private HttpServer mHttp;
    private HttpsServer mHttps;
    private ExecutorService mPool;

    public synchronized void start() throws IOException, GeneralSecurityException {
        if (mHttp != null)
            return;
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        };
        // The address that the hosts file gives the app's hosts, on this machine.
        InetAddress local = InetAddress.getByName("app.example");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(KEYSTORE);
        try {
            ks.load(in, KEYSTORE_PASSWORD);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        mHttp = HttpServer.create(new InetSocketAddress(local, 80), 50);
        mHttps = HttpsServer.create(new InetSocketAddress(local, 443), 50);
        mHttps.setHttpsConfigurator(new HttpsConfigurator(tls));
        // one thread per request, so a long OCR call does not hold up the others
        mPool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "BackendServer");
                t.setDaemon(true);
                return t;
            }
        });
        mHttp.setExecutor(mPool);
        mHttps.setExecutor(mPool);
        mHttp.createContext("/", handler);
        mHttps.createContext("/", handler);
        mHttp.start();
        mHttps.start();
    }

    public synchronized void stop() {
        if (mHttp == null)
            return;
        mHttp.stop(0);
        mHttps.stop(0);
        mPool.shutdownNow();
        mHttp = null;
        mHttps = null;
    }

    /** Keeps a chat message that the IM server passed on, for the chat records and unread counts. */
    public void recordChat(String from, String to, String chatType, String content, long time, String messageId) {
        synchronized (mStore) {
            MessageApi.recordChat(mStore, from, to, chatType, content, time, messageId);
        }
    }

    /** The editors' desk: a long article (HTML) in the discover page's column; returns its id. */
    public String publishArticle(String title, String html, String buyUrl) {
        synchronized (mStore) {
            return FindApi.publish(mStore, title, html, buyUrl, null);
        }
    }

    /** The editors' desk: a web page in the discover page's column. */
    public void publishWebPage(String title, String url) {
        synchronized (mStore) {
            FindApi.publish(mStore, title, null, null, url);
        }
    }

    /** Who reported an excerpt. */
    public Collection<String> excerptReports(String excerptId) {
        synchronized (mStore) {
            Store.Ex e = mStore.excerpts.get(excerptId);
            return e == null ? new ArrayList<String>() : new ArrayList<String>(e.reports);
        }
    }

    /** Members of a community, whose id is also its chat group's id. */
    public Collection<String> communityMembers(String communityId) {
        synchronized (mStore) {
            Store.Comm c = mStore.communities.get(communityId);
            return c == null ? new ArrayList<String>() : new ArrayList<String>(c.members.keySet());
        }
    }

    /** The last SMS code sent to a phone and not yet used, or null: what the user would read. */
    public String smsCode(String phone) {
        synchronized (mStore) {
            return mStore.smsCodes.get(phone);
        }
    }

    /** A user's wallet balance in carrots. */
    public int carrots(String userId) {
        synchronized (mStore) {
            return mStore.users.get(userId).amount;
        }
    }

    /** The HTML of every page posted to OneNote, whatever the account. */
    public List<String> oneNotePages() {
        synchronized (mStore) {
            List<String> pages = new ArrayList<String>();
            for (List<JSONObject> items : mStore.oneNote.values())
                for (JSONObject item : items)
                    if ("page".equals(item.getString("kind")))
                        pages.add(item.getString("content"));
            return pages;
        }
    }

    /** Whether a user follows another, or with shield whether he shields him. */
    public boolean holds(String userId, String otherId, boolean shield) {
        synchronized (mStore) {
            Store.User u = mStore.users.get(userId);
            return (shield ? u.shields : u.follows).containsKey(otherId);
        }
    }

    /** A user's verification: 0 conditions unmet, 1 met, 2 applied, 3 passed. */
    public int identifyStatus(String userId) {
        synchronized (mStore) {
            return UserApi.identifyStatus(mStore, mStore.users.get(userId));
        }
    }

    /** The excerpts a user has written, in the order they came, with their stored fields. */
    public List<JSONObject> excerptsOf(String userId) {
        synchronized (mStore) {
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (Store.Ex e : mStore.excerpts.values())
                if (e.userId.equals(userId))
                    out.add(Store.bean(e));
            return out;
        }
    }

    /** A file uploaded to QiNiu, by its key, or null. */
    public byte[] uploaded(String key) {
        synchronized (mStore) {
            return mStore.files.get(key);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            if (host.equals("cdn.example")) {
                byte[] file;
                synchronized (mStore) {
                    file = mStore.files.get(path.substring(1));
                }
                send(ex, 200, file != null ? type(file) : "image/png", file != null ? file : placeholder(path));
            } else if (host.equals("upload.example")) {
                JSONObject answer;
                synchronized (mStore) {
                    answer = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                }
                sendJson(ex, answer == null ? 401 : 200, answer == null ? Store.fail(401, "bad token") : answer);
            } else if (host.equals("api.22lianmeng.com")) {
                JSONObject noAd = new JSONObject();
                noAd.put("adData", null);
                sendJson(ex, 200, noAd);
            } else if (host.equals("api.weibo.com")) {
                synchronized (mStore) {
                    sendJson(ex, 200, shorten(ex.getRequestURI().getRawQuery()));
                }
            } else if (host.equals("t.example")) {
                String target;
                synchronized (mStore) {
                    target = mStore.shortUrls.get(path.substring(1));
                }
                if (target != null)
                    ex.getResponseHeaders().set("Location", target);
                send(ex, target == null ? 404 : 302, "text/plain", new byte[0]);
            } else if (host.equals("www.onenote.com")) {
                Object[] answer;
                synchronized (mStore) {
                    answer = OneNote.handle(mStore, ex.getRequestMethod(), path,
                            ex.getRequestHeaders().getFirst("Authorization"), body);
                }
                sendJson(ex, (Integer) answer[0], (JSONObject) answer[1]);
            } else {
                api(ex, host, path, body);
            }
        } catch (Status s) {
            send(ex, s.code, "text/plain", new byte[0]);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String host, String path, byte[] body) throws IOException {
        String[] parts = path.split("/");
        String area = parts.length == 4 && (parts[1].equals("appserver") || parts[1].equals("server")) ? parts[2] : "";
        String key = host + path;
        Map<String, String> params = form(new String(body, StandardCharsets.UTF_8));
        JSONObject answer;
        if (key.equals("api.reader.example/appserver/recognize/ocr") || key.equals("app.example/appserver/excerpt/recognize")) {
            answer = Ocr.handle(mStore, params, body); // tesseract takes a while: not under the lock
        } else {
            synchronized (mStore) {
                Req r = new Req(mStore, params, body);
                if (area.equals("user") || area.equals("friendship"))
                    answer = UserApi.handle(key, r);
                else if (area.equals("excerpt") || area.equals("book") || area.equals("like")
                        || area.equals("comment") || area.equals("connect"))
                    answer = ExcerptApi.handle(key, r);
                else if (area.equals("community") || area.equals("graphicExcerpt"))
                    answer = CommunityApi.handle(key, r);
                else if (area.equals("message") || area.equals("push") || area.equals("statistic"))
                    answer = MessageApi.handle(key, r);
                else if (area.equals("search") || area.equals("recommend") || area.equals("discover"))
                    answer = FindApi.handle(key, r);
                else if (area.equals("purchase") || area.equals("payment") || area.equals("qiniu")
                        || area.equals("parameter") || area.equals("recognize"))
                    answer = PayApi.handle(key, r);
                else
                    answer = null;
            }
        }
        if (answer == null)
            send(ex, 404, "text/plain", new byte[0]);
        else
            sendJson(ex, 200, answer);
    }

    /** QiNiu's form upload: multipart fields token, key and file; answers the key and a hash. */
    private JSONObject upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0)
            return null;
        byte[] sep = ("--" + contentType.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> fields = new HashMap<String, byte[]>();
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0)
                break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, Math.max(0, headEnd - start), StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (headEnd > 0 && n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                int from = headEnd + 4, to = next - 2;
                byte[] value = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, value, 0, value.length);
                fields.put(name, value);
            }
            at = next;
        }
        String token = fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : null;
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : null;
        if (token == null || key == null || !key.equals(mStore.uploadTokens.get(token)) || !fields.containsKey("file"))
            return null;
        mStore.uploadTokens.remove(token);
        mStore.files.put(key, fields.get("file"));
        JSONObject o = new JSONObject(true);
        o.put("key", key);
        o.put("hash", Integer.toHexString(java.util.Arrays.hashCode(fields.get("file"))));
        return o;
    }

    private JSONObject shorten(String query) {
        String longUrl = form(query == null ? "" : query).get("url_long");
        JSONObject o = new JSONObject(true);
        List<JSONObject> urls = new ArrayList<JSONObject>();
        if (longUrl != null && !longUrl.isEmpty()) {
            String id = null;
            for (Map.Entry<String, String> e : mStore.shortUrls.entrySet())
                if (e.getValue().equals(longUrl))
                    id = e.getKey();
            if (id == null) {
                id = Long.toString(mStore.shortUrls.size() + 1000, 36);
                mStore.shortUrls.put(id, longUrl);
            }
            JSONObject u = new JSONObject(true);
            u.put("url_short", "http://t.example/" + id);
            u.put("url_long", longUrl);
            u.put("type", 0);
            urls.add(u);
        }
        o.put("urls", urls);
        return o;
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<String, String>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return m;
    }

    /** A small plain image for any picture the app names on the image host but nobody uploaded. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0xC0C0C0 | (path.hashCode() & 0x3F3F3F));
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String type(byte[] f) {
        if (f.length > 3 && (f[0] & 0xff) == 0x89 && f[1] == 'P')
            return "image/png";
        if (f.length > 3 && (f[0] & 0xff) == 0xff && (f[1] & 0xff) == 0xd8)
            return "image/jpeg";
        return "application/octet-stream";
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++)
                if (data[i + j] != pat[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, JSONObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8",
                JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        // an error carries a body, as a real server's does: Volley's HurlStack fails on an empty one
        if (status >= 400 && data.length == 0)
            data = String.valueOf(status).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0)
            ex.getResponseBody().write(data);
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
