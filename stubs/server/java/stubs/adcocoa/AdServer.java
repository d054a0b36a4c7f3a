/*
 * STAND-IN for the Adcocoa popup-ad server (com.we.app), which can't be had.
 * A small loopback HTTP server (127.0.0.1, port 0) that answers the SDK's POSTs to /phone/index.php
 * in the packet layout com.we.app.other.Request writes and DataPacketParser reads, and serves the
 * pictures and the APK of its fixed ad list (stubs/server/resources/adcocoa/) under /media/.
 *   101 sync:   the client's DES key must be RSA-encrypted with this server's own key pair; otherwise it
 *               answers 10101 with its modulus in public_key. With a good key it answers a session id
 *               and the server time, DES-encrypted and gzipped (flags 0xC1).
 *   102 ads:    the first ad of ads.json not yet shown to the end (task_id in ad_requested_list.effective;
 *               cycles when all were), 10202 if the list is empty.
 *   103 events: keeps the events (see events()).   104 app list: answers ok (not kept).
 * setDown(true) answers 503 to every POST (still noting its action). Run alone: java ... stubs.adcocoa.AdServer, then set the
 * app's meta-data "adcocoa_server" to the printed URL.
 */
package stubs.adcocoa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class AdServer {

    private final HttpServer http;
    private final File dataDir;
    private final KeyPair rsa;
    private final List<JSONObject> events = new ArrayList<>();
    private final List<String> clientKeys = new ArrayList<>();
    private final List<Integer> actions = new ArrayList<>();
    private volatile boolean down;
    private String sessionId;

    public AdServer() throws Exception {
        dataDir = new File(System.getProperty("adcocoa.data", "stubs/server/resources/adcocoa"));
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(512);
        rsa = gen.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/phone/index.php", this::api);
        http.createContext("/media/", this::media);
        http.start();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The API address to give the SDK. */
    public String url() {
        return base() + "/phone/index.php";
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** Action codes received, in order. */
    public synchronized List<Integer> actions() {
        return new ArrayList<>(actions);
    }

    /** The RSA-encrypted DES keys the client sent with each 101, in order. */
    public synchronized List<String> clientKeys() {
        return new ArrayList<>(clientKeys);
    }

    public synchronized String sessionId() {
        return sessionId;
    }

    public void stop() {
        http.stop(0);
    }

    private void api(HttpExchange ex) throws IOException {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
            in.readFully(new byte[4]);
            in.readShort();
            byte flags = in.readByte();
            short action = in.readShort();
            int seq = in.readInt();
            in.readUTF(); // session id
            in.readUTF(); // platform id
            in.readUTF(); // package
            String encKey = in.readUTF();
            String encIv = in.readUTF();
            byte[] raw = Base64.getDecoder().decode(in.readAllBytes());
            if ((flags & 1) != 0) {
                raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
            }
            String text = new String(raw, StandardCharsets.UTF_8);
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            synchronized (this) {
                actions.add((int) action);
            }
            if (down) {
                reply(ex, 503, new byte[0]);
                return;
            }
            if (action == 101) {
                sync(ex, seq, encKey, encIv);
            } else if (action == 102) {
                ads(ex, seq, body);
            } else if (action == 103) {
                synchronized (this) {
                    JSONArray list = body.getJSONArray("events");
                    for (int i = 0; i < list.length(); i++) {
                        events.add(list.getJSONObject(i));
                    }
                }
                packet(ex, 0, seq, (byte) 0, null);
            } else if (action == 104) {
                packet(ex, 0, seq, (byte) 0, null);
            } else {
                packet(ex, 3, seq, (byte) 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, new byte[0]);
        }
    }

    private void sync(HttpExchange ex, int seq, String encKey, String encIv) throws Exception {
        synchronized (this) {
            clientKeys.add(encKey);
        }
        byte[] key;
        byte[] iv;
        try {
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            key = rsaCipher.doFinal(Base64.getDecoder().decode(encKey));
            iv = rsaCipher.doFinal(Base64.getDecoder().decode(encIv));
        } catch (Exception badKey) {
            BigInteger modulus = ((RSAPublicKey) rsa.getPublic()).getModulus();
            JSONObject r = new JSONObject().put("public_key", modulus.toString(16).toUpperCase());
            packet(ex, 10101, seq, (byte) 0, r.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (this) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        JSONObject r = new JSONObject().put("client_id", sessionId)
                .put("server_time", System.currentTimeMillis() / 1000)
                .put("send_app_list", 0)
                .put("config", new JSONObject().put("auto_activation", 0));
        Cipher des = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)),
                new IvParameterSpec(iv));
        byte[] data = des.doFinal(r.toString().getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(data);
        }
        packet(ex, 0, seq, (byte) 0xC1, gz.toByteArray());
    }

    private void ads(HttpExchange ex, int seq, JSONObject req) throws Exception {
        JSONArray all = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "ads.json").toPath()),
                StandardCharsets.UTF_8).replace("{base}", base())).getJSONArray("ads");
        Set<String> seen = new HashSet<>();
        JSONObject requested = req.optJSONObject("ad_requested_list");
        JSONArray ids = requested == null ? null : requested.optJSONArray("effective");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            seen.add(ids.getString(i));
        }
        JSONArray fresh = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (!seen.contains(all.getJSONObject(i).getString("task_id"))) {
                fresh.put(all.getJSONObject(i));
            }
        }
        JSONArray pool = fresh.length() > 0 ? fresh : all;
        if (pool.length() == 0) {
            packet(ex, 10202, seq, (byte) 0, null);
            return;
        }
        int count = Math.max(1, req.optInt("count", 1));
        JSONArray list = new JSONArray();
        for (int i = 0; i < count && i < pool.length(); i++) {
            list.put(pool.getJSONObject(i));
        }
        JSONObject r = new JSONObject().put("offset", 0).put("count", list.length()).put("list", list);
        packet(ex, 0, seq, (byte) 0, r.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Header: magic(4) version(short) flags(byte) result(int) sequence(int) check code(17); then Base64 body. */
    private void packet(HttpExchange ex, int result, int seq, byte flags, byte[] body) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bos);
        out.write(new byte[] {'A', 'C', 'O', 'C'});
        out.writeShort(1);
        out.writeByte(flags);
        out.writeInt(result);
        out.writeInt(seq);
        out.write(new byte[17]);
        if (body != null) {
            out.write(Base64.getEncoder().encode(body));
        }
        reply(ex, 200, bos.toByteArray());
    }

    private void media(HttpExchange ex) throws IOException {
        File file = new File(dataDir, ex.getRequestURI().getPath().substring("/media/".length()));
        if (!file.isFile()) {
            reply(ex, 404, new byte[0]);
            return;
        }
        byte[] all = Files.readAllBytes(file.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        long from = range == null ? 0 : Long.parseLong(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from == 0) {
            reply(ex, 200, all);
        } else if (from >= all.length) {
            ex.getResponseHeaders().add("Content-Range", "bytes */" + all.length);
            reply(ex, 416, new byte[0]);
        } else {
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
            byte[] part = new byte[all.length - (int) from];
            System.arraycopy(all, (int) from, part, 0, part.length);
            reply(ex, 206, part);
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer();
        System.out.println("Adcocoa stand-in: " + server.url());
    }
}
