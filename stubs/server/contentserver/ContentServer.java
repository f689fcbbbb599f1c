package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Stand-in for the book's content server, serving the book kept in a folder (stubs/book): Data=Index
 * answers index.json, Data=AllDesigns the list of the images in pages/, in name order, and
 * /reader/pages/NAME the image itself. Any other request answers an error text. It listens on the
 * loopback address and is used as the HTTP proxy, so it receives the app's requests to
 * content.example with their full URLs.
 */
public class ContentServer
{
	private static final String PAGES_PATH = "/reader/pages/";

	private final HttpServer server;
	private final File book;

	public ContentServer(File book) throws IOException
	{
		this.book = book;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * Points Java's HTTP proxy at this server.
	 */
	public void useAsProxy()
	{
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith(PAGES_PATH))
		{
			File page = new File(book, "pages/" + path.substring(PAGES_PATH.length()));
			if (page.isFile())
			{
				answer(exchange, 200, "image/png", Files.readAllBytes(page.toPath()));
			}
			else
			{
				answer(exchange, 404, "text/plain", "Error: no such page".getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		String query = exchange.getRequestURI().getRawQuery();
		String data = lastValue("Data", (query == null ? "" : query) + "&" + readBody(exchange.getRequestBody()));
		String text;
		if ("Index".equals(data))
		{
			text = new String(Files.readAllBytes(new File(book, "index.json").toPath()), StandardCharsets.UTF_8);
		}
		else if ("AllDesigns".equals(data))
		{
			text = allDesigns();
		}
		else
		{
			text = "Error: unknown request";
		}
		answer(exchange, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * One {"Id", "GImage", "DateSubmit", "FileSize"} for each image, in page order.
	 */
	private String allDesigns()
	{
		File[] pages = new File(book, "pages").listFiles();
		Arrays.sort(pages);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < pages.length; i++)
		{
			json.append(i == 0 ? "" : ",").append("{\"Id\":").append(i + 1)
					.append(",\"GImage\":\"").append(pages[i].getName())
					.append("\",\"DateSubmit\":\"").append(format.format(new Date(pages[i].lastModified())))
					.append("\",\"FileSize\":\"").append(pages[i].length()).append("\"}");
		}
		return json.append("]").toString();
	}

	/**
	 * The value of the last name=value pair with this name in a form-encoded text, or null.
	 */
	private static String lastValue(String name, String form)
	{
		String value = null;
		for (String pair : form.split("&"))
		{
			int equals = pair.indexOf('=');
			if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8).equals(name))
			{
				value = URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
			}
		}
		return value;
	}

	private static String readBody(InputStream body) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		body.transferTo(bytes);
		return bytes.toString(StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
