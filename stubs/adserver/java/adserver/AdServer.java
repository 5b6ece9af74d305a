/*
 * Stand-in for the ad server that android.advert and android.ad.appoffer talk to
 * (api.adhost.example, client.adhost.example, err.adhost.example). The real service can't be had
 * here; this small HTTP server on 127.0.0.1:80 answers the same requests from a data folder, and
 * -Djdk.net.hosts.file=stubs/adserver/hosts sends the app's own requests to it.
 *
 *   /json/softud.jsp  -> softud.json (update check)
 *   /json/advls.jsp   -> advls.json  (offer list)
 *   /json/scrls.jsp   -> scrls.json  (screen ads)
 *   /json/error.jsp, /json/push_report_error.jsp -> recorded, 200
 *   any other path    -> that file of the data folder, with Content-Length and Range (206);
 *                        with "?id=" in the query, a redirect to the file first
 *
 * Every request is logged. Run it with main (the data folder as an optional argument), or start
 * and stop it in-process with start/stop.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request line is added under the instance lock and logged before respond picks the answer,
 * and the exchange is closed even if respond throws. Only one Range form, bytes=from-to with the
 * end optional, is honoured; it is clamped to the file end, so for a 1000-byte file
 * "bytes=900-5000" gives a 206 with Content-Range bytes 900-999/1000 and 100 bytes. A start past
 * the end gives 416, and any other Range form gives the whole file with 200.
 */
public final class AdServer {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final File dataDir;
	private final HttpServer server;
	private final List<String> requests = new ArrayList<String>();

	private AdServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
	}

	/** Starts the stand-in on 127.0.0.1:80 serving the given folder. */
	public static AdServer start(File dataDir) throws IOException {
		AdServer adServer = new AdServer(dataDir);
		adServer.server.start();
		log("serving " + dataDir + " on 127.0.0.1:80");
		return adServer;
	}

	public void stop() {
		server.stop(0);
		log("stopped");
	}

	/** Every request so far, as "METHOD path?query", with " Range: ..." when one was sent. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	private static void log(String line) {
		System.out.println("[adserver] " + line);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String range = exchange.getRequestHeaders().getFirst("Range");
		String line = exchange.getRequestMethod() + " " + uri.getRawPath()
				+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
				+ (range == null ? "" : " Range: " + range);
		synchronized (this) {
			requests.add(line);
		}
		log(line);
		try {
			respond(exchange, uri.getPath(), uri.getRawQuery(), range);
		} finally {
			exchange.close();
		}
	}

	private void respond(HttpExchange exchange, String path, String query, String range)
			throws IOException {
		if (path.equals("/json/error.jsp") || path.equals("/json/push_report_error.jsp")) {
			send(exchange, 200, "text/plain", "ok".getBytes("UTF-8"));
			return;
		}
		String name = path.startsWith("/json/") && path.endsWith(".jsp")
				? path.substring(6, path.length() - 4) + ".json" : path.substring(1);
		File file = new File(dataDir, name);
		if (name.contains("..") || !file.isFile()) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		if (name.endsWith(".json")) {
			send(exchange, 200, "application/json; charset=UTF-8", read(file, 0, file.length()));
			return;
		}
		if (query != null && (query.startsWith("id=") || query.contains("&id="))) {
			exchange.getResponseHeaders().set("Location",
					"http://" + exchange.getRequestHeaders().getFirst("Host") + path);
			send(exchange, 302, "text/plain", new byte[0]);
			return;
		}
		long length = file.length();
		Matcher matcher = range == null ? null : RANGE.matcher(range);
		if (matcher == null || !matcher.matches()) {
			send(exchange, 200, "application/octet-stream", read(file, 0, length));
			return;
		}
		long from = Long.parseLong(matcher.group(1));
		long to = matcher.group(2).isEmpty() ? length - 1
				: Math.min(length - 1, Long.parseLong(matcher.group(2)));
		if (from > to) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
			send(exchange, 416, "text/plain", new byte[0]);
			return;
		}
		exchange.getResponseHeaders().set("Content-Range",
				"bytes " + from + "-" + to + "/" + length);
		send(exchange, 206, "application/octet-stream", read(file, from, to + 1));
	}

	private static byte[] read(File file, long from, long to) throws IOException {
		byte[] data = new byte[(int) (to - from)];
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			in.seek(from);
			in.readFully(data);
		}
		return data;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		start(new File(args.length > 0 ? args[0] : "stubs/adserver/data"));
	}
}
