/*
 * Stub of the app's two servers, which cannot be reached from here: the feed server (/app, and the
 * CMS feed under /linfenapp) and the user service (/rizhao). It runs in-process on 127.0.0.1 with
 * the JDK's HTTP server, on a copy of the data folder stubs/server/data, and sets the system
 * properties rznews.server and rznews.cms that UrlUtils reads to its own address.
 *   GET /any/file            a file of the data folder; in text files {{BASE}} becomes this server's URL
 *   /rizhao/login.do         method=check, findCommentList, findVersion, recordClickInfo
 *   POST /rizhao/RegServlet  multipart "user,password,..." part and the avatar file: stores the user
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class StubServer {
	private static final String SOURCE = "stubs/server/data";
	private static StubServer instance;

	private final File dataDir;
	private final Map<String, String> users = new HashMap<String, String>();
	private final Map<String, Integer> clicks = new HashMap<String, Integer>();
	private HttpServer http;
	private int port;

	/** The running server, started on first use. */
	public static synchronized StubServer get() throws IOException {
		if (instance == null) {
			instance = new StubServer();
			instance.start();
			System.setProperty("rznews.server", instance.baseUrl());
			System.setProperty("rznews.cms", instance.baseUrl());
		}
		return instance;
	}

	private StubServer() throws IOException {
		Path copy = Files.createTempDirectory("rznews-server");
		Path source = Paths.get(SOURCE);
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = copy.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		dataDir = copy.toFile();
		JSONArray seeded = JSON.parseObject(read("rizhao/users.json")).getJSONArray("users");
		for (int i = 0; i < seeded.size(); i++) {
			users.put(seeded.getJSONObject(i).getString("username"), seeded.getJSONObject(i).getString("pwd"));
		}
	}

	/** Listens again, on the same port once it has one. */
	public synchronized void start() throws IOException {
		if (http != null) {
			return;
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		port = http.getAddress().getPort();
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	/** Stops listening, as a server that is down. */
	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port;
	}

	/** The working copy of the data folder that the server answers from. */
	public File dataDir() {
		return dataDir;
	}

	public synchronized int clicks(String linkId) {
		Integer n = clicks.get(linkId);
		return n == null ? 0 : n;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/rizhao/login.do")) {
				answer(exchange, 200, login(query(exchange.getRequestURI().getRawQuery())));
			} else if (path.equals("/rizhao/RegServlet") && exchange.getRequestMethod().equals("POST")) {
				answer(exchange, 200, register(exchange));
			} else {
				file(exchange, path);
			}
		} catch (RuntimeException e) {
			answer(exchange, 500, String.valueOf(e));
		}
	}

	private String login(Map<String, String> q) throws IOException {
		String method = String.valueOf(q.get("method"));
		synchronized (this) {
			if (method.equals("check")) {
				String pwd = users.get(q.get("username"));
				JSONObject state = new JSONObject();
				state.put("check_state", pwd != null && pwd.equals(q.get("pwd")));
				state.put("message", pwd == null ? "用户不存在" : pwd.equals(q.get("pwd")) ? "登录成功" : "密码错误");
				return k(state);
			}
			if (method.equals("findCommentList")) {
				JSONArray list = JSON.parseObject(read("rizhao/comments.json")).getJSONArray(q.get("linkId"));
				JSONObject result = new JSONObject();
				result.put("k", list == null ? new JSONArray() : list);
				return result.toJSONString();
			}
			if (method.equals("findVersion")) {
				return read("rizhao/version.json");
			}
			if (method.equals("recordClickInfo")) {
				String linkId = q.get("linkid");
				clicks.put(linkId, clicks(linkId) + 1);
				JSONObject count = new JSONObject();
				count.put("count", clicks(linkId));
				return k(count);
			}
		}
		return k(null);
	}

	private static String k(JSONObject row) {
		JSONArray rows = new JSONArray();
		if (row != null) {
			rows.add(row);
		}
		JSONObject result = new JSONObject();
		result.put("k", rows);
		return result.toJSONString();
	}

	/** The multipart form of RegisterActivity and ModifyActivity: "user,password,..." and the avatar. */
	private String register(HttpExchange exchange) throws IOException {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int at = type.indexOf("boundary=");
		if (at < 0) {
			return "false";
		}
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
		String user = null;
		String pwd = null;
		byte[] avatar = null;
		for (String part : body.split("--" + type.substring(at + 9))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				avatar = bytes;
			} else if (user == null) {
				String[] fields = new String(bytes, Charset.forName("GB2312")).split(",");
				user = fields[0].trim();
				pwd = fields.length > 1 ? fields[1].trim() : "";
			}
		}
		if (user == null || user.isEmpty() || pwd.isEmpty() || user.equals("null") || pwd.equals("null")) {
			return "false";
		}
		synchronized (this) {
			users.put(user, pwd);
		}
		if (avatar != null) {
			File file = new File(dataDir, "rizhao/avatars/" + user.hashCode() + ".jpg");
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), avatar);
		}
		return "true";
	}

	private void file(HttpExchange exchange, String path) throws IOException {
		File file = new File(dataDir, path).getCanonicalFile();
		if (!file.getPath().startsWith(dataDir.getCanonicalPath() + File.separator) || !file.isFile()) {
			answer(exchange, 404, "not found");
			return;
		}
		String name = file.getName();
		if (name.endsWith(".json") || name.endsWith(".html") || name.endsWith(".txt")) {
			answer(exchange, 200, read(path));
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
				: name.endsWith(".bmp") ? "image/bmp" : "application/octet-stream");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String read(String path) throws IOException {
		String text = new String(Files.readAllBytes(new File(dataDir, path).toPath()), StandardCharsets.UTF_8);
		return text.replace("{{BASE}}", baseUrl());
	}

	private static void answer(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				text.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
