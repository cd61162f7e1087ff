/*
 * Builds one server per JVM from the store.port and store.dir system properties, reading
 * catalogue.json only once in the constructor, so later edits to that file are not seen until a
 * new start after stop. Each exchange goes through handle, which sends posts to answer, sends file
 * reads to serveFile, turns any RuntimeException into a 500, and closes the exchange in every
 * case. answer always puts tag, errorcode 0 and errormsg first, then the fields for that tag, and
 * sets errorcode 1 when the game or the tag is unknown. The nested Json reads and writes
 * LinkedHashMap, ArrayList, String, Long, Double, Boolean and null, and str prints whole-number
 * Doubles without a fraction, so 3.0 compares as "3".
 */
package com.du.gamefree.store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game store server at http://gamehall.example (not rebuilt): answers the app's
 * JSON posts to /gamehall/freegame by their "tag", computed from catalogue.json and the request,
 * and serves the images, APKs and patches under files/ by GET, honouring Range. Requests reach it
 * through the JVM's HTTP proxy setting, so request lines carry absolute URIs. Sizes (gamesize,
 * patchsize, apksize) are the lengths of the files the URLs name.
 */
public class StoreServer {

	private static final String HOST = "http://gamehall.example";

	/** Milliseconds to wait after each 8 KB of a file (system property store.delay), so a download can be caught midway. */
	private static final long DELAY = Long.getLong("store.delay", 0);

	private static StoreServer running;

	private final HttpServer server;
	private final File dir;
	private final Map<String, Object> catalogue;

	private StoreServer(int port, File dir) throws IOException {
		this.dir = dir;
		this.catalogue = Json.object(Json.parse(
				new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()), StandardCharsets.UTF_8)));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in once per JVM; later calls return the running one. */
	public static synchronized StoreServer start() {
		if (running == null) {
			int port = Integer.parseInt(System.getProperty("store.port", "18765"));
			File dir = new File(System.getProperty("store.dir", "stubs/store"));
			try {
				running = new StoreServer(port, dir);
			} catch (IOException e) {
				throw new IllegalStateException("store stand-in cannot start on port " + port, e);
			}
		}
		return running;
	}

	public void stop() {
		synchronized (StoreServer.class) {
			server.stop(0);
			if (running == this) {
				running = null;
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if ("POST".equals(method) && "/gamehall/freegame".equals(path)) {
				byte[] in = ex.getRequestBody().readAllBytes();
				Map<String, Object> request = Json.object(Json.parse(new String(in, StandardCharsets.UTF_8)));
				byte[] out = Json.write(answer(request)).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
			} else if (("GET".equals(method) || "HEAD".equals(method)) && path.startsWith("/files/")) {
				serveFile(ex, new File(dir, path.substring(1)), "HEAD".equals(method));
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private void serveFile(HttpExchange ex, File file, boolean head) throws IOException {
		if (!file.isFile()) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		long total = file.length();
		long start = 0;
		long end = total - 1;
		int status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
		if (m != null && m.matches()) {
			start = Long.parseLong(m.group(1));
			if (!m.group(2).isEmpty()) {
				end = Math.min(end, Long.parseLong(m.group(2)));
			}
			if (start > end) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
		}
		long length = end - start + 1;
		String name = file.getName();
		ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (head) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, length);
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			raf.seek(start);
			OutputStream out = ex.getResponseBody();
			byte[] buf = new byte[8192];
			while (length > 0) {
				int n = raf.read(buf, 0, (int) Math.min(buf.length, length));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				length -= n;
				if (DELAY > 0) {
					try {
						Thread.sleep(DELAY);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}

	/** The answer to one post, by its tag. */
	Map<String, Object> answer(Map<String, Object> req) {
		String tag = str(req.get("tag"));
		Map<String, Object> res = new LinkedHashMap<>();
		res.put("tag", tag);
		res.put("errorcode", 0);
		res.put("errormsg", "");
		switch (tag) {
		case "100":
			break;
		case "510": {
			List<Map<String, Object>> games = new ArrayList<>();
			List<Object> coming = new ArrayList<>();
			for (Map<String, Object> g : games()) {
				if ("2".equals(str(g.get("comingsoon")))) {
					coming.add(pick(g, "gameid", "gamename", "imgurl"));
				} else {
					games.add(g);
				}
			}
			int page = intOf(req.get("pageindex"), 1);
			res.put("gametotal", String.valueOf(games.size()));
			if (page == 1) {
				res.put("listcoming", coming);
			}
			res.put("listgame", page(games, page));
			break;
		}
		case "520": {
			List<Object> cats = new ArrayList<>();
			for (Object c : Json.array(catalogue.get("categories"))) {
				cats.add(pick(Json.object(c), "catename", "cateid", "imgurl"));
			}
			res.put("listcategory", cats);
			break;
		}
		case "521": {
			List<Map<String, Object>> games = new ArrayList<>();
			for (Map<String, Object> g : games()) {
				if (str(g.get("cateid")).equals(str(req.get("cateid"))) && !"2".equals(str(g.get("comingsoon")))) {
					games.add(g);
				}
			}
			res.put("gametotal", String.valueOf(games.size()));
			res.put("listgame", page(games, intOf(req.get("pageindex"), 1)));
			break;
		}
		case "600": {
			Map<String, Object> game = null;
			String id = str(req.get("gameid"));
			String pkg = str(req.get("pkgname"));
			for (Map<String, Object> g : games()) {
				if (id.isEmpty() ? pkg.equals(g.get("pkgname")) : id.equals(g.get("gameid"))) {
					game = g;
				}
			}
			if (game == null) {
				res.put("errorcode", 1);
				res.put("errormsg", "game not found");
				break;
			}
			res.putAll(listItem(game));
			res.put("summary", str(game.get("summary")));
			List<Object> pictures = new ArrayList<>();
			for (Object url : Json.array(game.get("pictures"))) {
				pictures.add(Map.of("imgurl", url));
			}
			res.put("pictures", pictures);
			break;
		}
		case "700": {
			List<Object> results = new ArrayList<>();
			for (Object o : Json.array(req.get("packages"))) {
				Map<String, Object> p = Json.object(o);
				Map<String, Object> g = byPackage(str(p.get("pkgname")));
				int installed = intOf(p.get("vercode"), 0);
				if (g == null || intOf(g.get("vercode"), 0) <= installed) {
					continue;
				}
				Map<String, Object> item = pick(g, "vername", "vercode", "dlurl", "imgurl", "publishdate", "pkgname", "gameid");
				item.put("gamesize", String.valueOf(size(str(g.get("dlurl")))));
				item.put("updatable", "1");
				Map<String, Object> patch = Json.object(g.get("patch"));
				if (patch != null && intOf(patch.get("fromvercode"), -1) == installed) {
					item.put("patchurl", patch.get("patchurl"));
					item.put("patchsize", String.valueOf(size(str(patch.get("patchurl")))));
				}
				results.add(item);
			}
			res.put("updateresults", results);
			break;
		}
		case "710": {
			List<Object> known = new ArrayList<>();
			for (Object p : Json.array(req.get("packages"))) {
				if (byPackage(str(p)) != null) {
					known.add(str(p));
				}
			}
			res.put("packages", known);
			break;
		}
		case "400": {
			Map<String, Object> app = Json.object(catalogue.get("store"));
			boolean newer = compareVersions(str(req.get("version")), str(app.get("apkversion"))) < 0;
			res.put("updatetype", newer ? 1 : 0);
			res.put("apkurl", app.get("apkurl"));
			res.put("apkversion", app.get("apkversion"));
			res.put("apksize", String.valueOf(size(str(app.get("apkurl")))));
			res.put("description", app.get("description"));
			break;
		}
		default:
			res.put("errorcode", 1);
			res.put("errormsg", "unknown tag " + tag);
		}
		return res;
	}

	private List<Map<String, Object>> games() {
		List<Map<String, Object>> games = new ArrayList<>();
		for (Object g : Json.array(catalogue.get("games"))) {
			games.add(Json.object(g));
		}
		return games;
	}

	private Map<String, Object> byPackage(String pkg) {
		for (Map<String, Object> g : games()) {
			if (pkg.equals(g.get("pkgname"))) {
				return g;
			}
		}
		return null;
	}

	private List<Object> page(List<Map<String, Object>> games, int page) {
		int size = intOf(catalogue.get("pagesize"), 10);
		List<Object> items = new ArrayList<>();
		for (int i = (page - 1) * size; i >= 0 && i < page * size && i < games.size(); i++) {
			items.add(listItem(games.get(i)));
		}
		return items;
	}

	private Map<String, Object> listItem(Map<String, Object> g) {
		Map<String, Object> item = pick(g, "gameid", "gamename", "imgurl", "dltimes", "description", "pkgname",
				"dlurl", "vername", "vercode", "bindgameid", "comingsoon");
		item.put("gamesize", String.valueOf(size(str(g.get("dlurl")))));
		return item;
	}

	private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
		Map<String, Object> to = new LinkedHashMap<>();
		for (String k : keys) {
			to.put(k, from.containsKey(k) ? from.get(k) : "");
		}
		return to;
	}

	/** Length of the file a store URL names, 0 when there is none. */
	private long size(String url) {
		if (!url.startsWith(HOST + "/files/")) {
			return 0;
		}
		return new File(dir, URI.create(url).getPath().substring(1)).length();
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? intOf(x[i], 0) : 0, i < y.length ? intOf(y[i], 0) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static String str(Object o) {
		return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o)
				? String.valueOf(((Double) o).longValue()) : String.valueOf(o);
	}

	private static int intOf(Object o, int fallback) {
		try {
			return Integer.parseInt(str(o).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** A minimal JSON reader and writer: objects, arrays, strings, numbers, true/false/null. */
	static final class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String text) {
			Json j = new Json(text);
			Object v = j.value();
			j.ws();
			if (j.i != text.length()) {
				throw new IllegalArgumentException("trailing text at " + j.i);
			}
			return v;
		}

		@SuppressWarnings("unchecked")
		static Map<String, Object> object(Object o) {
			return (Map<String, Object>) o;
		}

		@SuppressWarnings("unchecked")
		static List<Object> array(Object o) {
			return o == null ? new ArrayList<>() : (List<Object>) o;
		}

		private void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		private Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				ws();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				do {
					ws();
					String k = string();
					ws();
					expect(':');
					m.put(k, value());
					ws();
				} while (s.charAt(i++) == ',');
				if (s.charAt(i - 1) != '}') {
					throw new IllegalArgumentException("bad object at " + i);
				}
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				ws();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				do {
					l.add(value());
					ws();
				} while (s.charAt(i++) == ',');
				if (s.charAt(i - 1) != ']') {
					throw new IllegalArgumentException("bad array at " + i);
				}
				return l;
			}
			if (c == '"') {
				return string();
			}
			for (String word : new String[] {"true", "false", "null"}) {
				if (s.startsWith(word, i)) {
					i += word.length();
					return word.equals("null") ? null : Boolean.valueOf(word);
				}
			}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
				i++;
			}
			String num = s.substring(start, i);
			if (num.isEmpty()) {
				throw new IllegalArgumentException("bad value at " + i);
			}
			return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
		}

		private void expect(char c) {
			if (s.charAt(i++) != c) {
				throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
			}
		}

		private String string() {
			expect('"');
			StringBuilder b = new StringBuilder();
			char c;
			while ((c = s.charAt(i++)) != '"') {
				if (c == '\\') {
					c = s.charAt(i++);
					switch (c) {
					case 'n': b.append('\n'); break;
					case 't': b.append('\t'); break;
					case 'r': b.append('\r'); break;
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
					default: b.append(c);
					}
				} else {
					b.append(c);
				}
			}
			return b.toString();
		}

		static String write(Object o) {
			StringBuilder b = new StringBuilder();
			write(o, b);
			return b.toString();
		}

		private static void write(Object o, StringBuilder b) {
			if (o instanceof Map) {
				b.append('{');
				String sep = "";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
					b.append(sep);
					write(String.valueOf(e.getKey()), b);
					b.append(':');
					write(e.getValue(), b);
					sep = ",";
				}
				b.append('}');
			} else if (o instanceof List) {
				b.append('[');
				String sep = "";
				for (Object v : (List<?>) o) {
					b.append(sep);
					write(v, b);
					sep = ",";
				}
				b.append(']');
			} else if (o instanceof String) {
				b.append('"');
				for (char c : ((String) o).toCharArray()) {
					if (c == '"' || c == '\\') {
						b.append('\\').append(c);
					} else if (c == '\n') {
						b.append("\\n");
					} else if (c < 0x20) {
						b.append(String.format("\\u%04x", (int) c));
					} else {
						b.append(c);
					}
				}
				b.append('"');
			} else {
				b.append(o);
			}
		}
	}

}
