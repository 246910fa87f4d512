// Stand-in for the game's real-name server, which is not to be had here: it answers the POST at
// authurl from a players data file (pid=auth_state,birthday,id_name,id_card).
// Start: java -cp target/classes realname.RealNameServer AUTHURL PLAYERS_FILE
package realname;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RealNameServer {
	private static final Pattern PID = Pattern.compile("\"pid\"\\s*:\\s*\"?(\\d+)");

	public static HttpServer start(String authUrl, String playersFile) throws IOException {
		final Properties players = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(playersFile), StandardCharsets.UTF_8)) {
			players.load(in);
		}
		URI uri = URI.create(authUrl);
		HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), (HttpExchange exchange) -> {
			Matcher pid = PID.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String player = pid.find() ? players.getProperty(pid.group(1)) : null;
			String reply = "{\"xsta\":0}";
			if (player != null) {
				String[] f = player.split(",");
				reply = String.format("{\"xsta\":1,\"data\":{\"auth_state\":%s,\"birthday\":\"%s\",\"id_name\":\"%s\",\"id_card\":\"%s\"}}",
						f[0], f[1], f[2], f[3]);
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args[0], args[1]);
		System.out.println("real-name server at " + args[0]);
	}
}
