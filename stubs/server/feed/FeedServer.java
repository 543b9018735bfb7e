// Stand-in for the two feed servers the app names (data.example and news-server.example), which
// can't be reached here: serves the files of one folder by the request's path, whatever host the
// URL names, and 404 for a missing file. The app reaches it through the JVM's proxy settings
// http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
// Run: java stubs/server/feed/FeedServer.java PORT FOLDER
package feed;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {

	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("serving " + args[1] + " on 127.0.0.1:" + server.getAddress().getPort());
	}
}
