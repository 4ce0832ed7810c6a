// Stand-in for the slalom site's token service (POST /skiline/gettoken.php), which can't be had here.
// It answers {"result":"ok","token":<fresh>,"email":<decoded user>} when username (the email in
// Base64) and sessionid are both given and the user decodes, and {"result":"error"} otherwise.
// Run: java -cp target/classes tokenservice.TokenService 8099
package tokenservice;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TokenService {
	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
		System.out.println("Token service on http://127.0.0.1:" + args[0]);
	}

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/skiline/gettoken.php", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] parts = pair.split("=", 2);
				form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
			String email = "";
			try {
				email = new String(Base64.getMimeDecoder().decode(form.getOrDefault("username", "")), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				// not Base64: answered as an error below
			}
			String reply = email.isEmpty() || form.getOrDefault("sessionid", "").isEmpty()
					? "{\"result\":\"error\"}"
					: "{\"result\":\"ok\",\"token\":\"" + UUID.randomUUID() + "\",\"email\":\"" + email.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
