/*
 * Stand-in for the game's score server at scores.example; it is not part of the game. It serves
 * the files under DIR: a GET answers with the file at the request's path (404 when there is
 * none), and a POST to /cgi/wtwrite.pl, the server's write script, stores the posted board as
 * DIR/wordType/hiscore.txt, so the next load reads it back.
 *
 * Run: java stubs/scoreServer.java PORT DIR
 * and start the game with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, which sends its
 * http://scores.example/... requests here.
 */
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

class scoreServer
{
	public static void main(String[] args) throws IOException
	{
		final Path root = Paths.get(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange ->
		{
			String path = exchange.getRequestURI().getPath();
			Path file = root.resolve(path.substring(1));
			byte[] body;
			int status = 200;
			System.out.println(exchange.getRequestMethod() + " " + path);
			if(exchange.getRequestMethod().equals("POST") && path.equals("/cgi/wtwrite.pl"))
			{
				body = exchange.getRequestBody().readAllBytes();
				Files.write(root.resolve("wordType/hiscore.txt"), body);
			}
			else if(Files.isRegularFile(file)) body = Files.readAllBytes(file);
			else
			{
				status = 404;
				body = ("no file " + path + "\n").getBytes();
			}
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		System.out.println("score server stand-in on port " + args[0] + ", serving " + root);
	}
}
