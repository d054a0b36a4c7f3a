package stubs.dianjin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the dianjin offer-wall server (the real one can't be had): a loopback HTTP server
 * answering the SDK's requests from the small data set beside this file.
 *   GET  applist?type=&page=   {"code":0,"total":n,"apps":[...]} from offers.json, pageSize (10) a page
 *   GET  reward?app_key=       {"code":0,"award_action_list":{...}} of that offer
 *   GET  activate?app_key=     {"code":0} for a known offer (counted), else code 1
 *   GET  register?app_id=      {"code":0,"app_id":...}
 *   GET  apk/<package>.apk     offer.apk, honouring "Range: bytes=a-" (206, or 416 when complete);
 *                              {@link #delayMs} slows it down
 *   GET  icon.png              a tiny PNG
 *   POST /g/d                  analytics packets (HttpUtil); bodies are kept in {@link #packets}
 * Run by hand: java ... stubs.dianjin.OfferWallServer [port]  (prints the address to set as
 * WebService.serverUrl, or the dianjin.server system property).
 */
public class OfferWallServer {

	static final File DIR = new File("stubs/server/java/stubs/dianjin");

	private final HttpServer server;
	private final String base;
	private final List<JSONObject> offers = new ArrayList<JSONObject>();
	private final byte[] apk;
	public final Map<String, Integer> activations = new HashMap<String, Integer>();
	public final List<byte[]> packets = new ArrayList<byte[]>();
	public int pageSize = 10;
	/** Pause before answering for an APK and after each 500 bytes of it, to have a download still running (0: none). */
	public volatile int delayMs;

	public OfferWallServer(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		String json = new String(Files.readAllBytes(new File(DIR, "offers.json").toPath()), StandardCharsets.UTF_8);
		JSONArray apps = new JSONObject(json.replace("{base}", base)).getJSONArray("apps");
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			app.put("app_package", base + "apk/" + app.getString("app_key") + ".apk");
			offers.add(app);
		}
		apk = Files.readAllBytes(new File(DIR, "offer.apk").toPath());
		server.createContext("/", this::handle);
		server.start();
	}

	/** Address to give the SDK, ending in "/". */
	public String url() {
		return base;
	}

	public byte[] apk() {
		return apk;
	}

	public void stop() {
		server.stop(0);
	}

	private JSONObject offer(String key) {
		for (JSONObject o : offers) {
			if (o.optString("app_key").equals(key)) {
				return o;
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			Map<String, String> q = new HashMap<String, String>();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				for (String kv : query.split("&")) {
					String[] p = kv.split("=", 2);
					q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
				}
			}
			if (path.equals("applist")) {
				int type = Integer.parseInt(q.getOrDefault("type", "0"));
				int page = Integer.parseInt(q.getOrDefault("page", "1"));
				JSONArray list = new JSONArray();
				int total = 0;
				for (JSONObject o : offers) {
					if (o.optInt("type") == type && total++ / pageSize == page - 1) {
						list.put(o);
					}
				}
				json(ex, new JSONObject().put("code", 0).put("total", total).put("apps", list));
			} else if (path.equals("reward")) {
				JSONObject o = offer(q.get("app_key"));
				json(ex, o == null ? new JSONObject().put("code", 1)
						: new JSONObject().put("code", 0).put("award_action_list", o.optJSONObject("award_action_list")));
			} else if (path.equals("activate")) {
				String key = q.get("app_key");
				synchronized (activations) {
					if (offer(key) != null) {
						activations.put(key, activations.getOrDefault(key, 0) + 1);
					}
				}
				json(ex, new JSONObject().put("code", offer(key) != null ? 0 : 1));
			} else if (path.equals("register")) {
				json(ex, new JSONObject().put("code", 0).put("app_id", q.get("app_id")));
			} else if (path.startsWith("apk/")) {
				sendApk(ex);
			} else if (path.equals("icon.png")) {
				send(ex, 200, Files.readAllBytes(new File(DIR, "icon.png").toPath()));
			} else if (path.equals("g/d") && "POST".equals(ex.getRequestMethod())) {
				synchronized (packets) {
					packets.add(readAll(ex.getRequestBody()));
				}
				send(ex, 200, new byte[0]);
			} else {
				send(ex, 404, new byte[0]);
			}
		} catch (Exception e) {
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void sendApk(HttpExchange ex) throws IOException {
		try {
			Thread.sleep(delayMs);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		long from = 0;
		if (range != null && range.startsWith("bytes=")) {
			from = Long.parseLong(range.substring(6, range.indexOf('-')));
		}
		if (from >= apk.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
			send(ex, 416, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
		ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
		OutputStream out = ex.getResponseBody();
		try {
			for (int i = (int) from; i < apk.length; i += 500) {
				out.write(apk, i, Math.min(500, apk.length - i));
				out.flush();
				Thread.sleep(delayMs);
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		} finally {
			out.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void json(HttpExchange ex, JSONObject body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(ex, 200, body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		OfferWallServer s = new OfferWallServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("dianjin offer-wall stand-in on " + s.url());
	}
}
