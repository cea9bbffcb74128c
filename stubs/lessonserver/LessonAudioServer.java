// Stand-in for the lesson audio server, which can't be had: it serves each unit's audio file
// (s<UU>.apk) from a folder at the path that Learning.downloadAudio() asks for. The app's URL is
// not changed: the JVM's http.proxyHost/http.proxyPort point its host at this server.
package lessonserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class LessonAudioServer {
	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
			if (path.startsWith("/uploads/apps/") && file.isFile()) {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Arguments: the port and the folder that holds s01.apk ... s10.apk. */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Lesson audio served on 127.0.0.1:" + args[0] + " from " + args[1]);
	}
}
