/*
 * Stand-in for the log upload server, which this machine cannot reach. Run it as
 *   java stubs/UploadServer.java PORT DIR
 * (PORT 0 takes a free one; the port is printed). It listens on loopback only. For each multipart
 * POST it saves the "file" part into DIR under its file name and the "xml" part beside it as
 * NAME.xml, then answers 200.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {

	public static void main(String[] args) throws IOException {
		File dir = new File(args[1]);
		dir.mkdirs();
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> receive(exchange, dir));
		server.start();
		System.out.println("listening on " + server.getAddress().getPort());
	}

	private static void receive(HttpExchange exchange, File dir) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		int status = 400;
		if (boundary.find()) {
			byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
			String fileName = null;
			byte[] xml = null, file = null;
			// The body starts with "--boundary"; a leading CRLF makes every delimiter look alike.
			byte[] data = concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), body);
			int start = indexOf(data, delimiter, 0);
			while (start >= 0) {
				int headersStart = start + delimiter.length + 2;
				int next = indexOf(data, delimiter, headersStart);
				int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
				if (next < 0 || headersEnd < 0 || headersEnd > next) {
					break;
				}
				String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(data, headersEnd + 4, next);
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
				String partName = name.find() ? name.group(1) : "";
				if (partName.equals("xml")) {
					xml = content;
				} else if (partName.equals("file") && filename.find()) {
					fileName = new File(filename.group(1)).getName();
					file = content;
				}
				start = next;
			}
			if (fileName != null && xml != null) {
				Files.write(new File(dir, fileName).toPath(), file);
				Files.write(new File(dir, fileName + ".xml").toPath(), xml);
				System.out.println("received " + fileName);
				status = 200;
			}
		}
		byte[] reply = (status == 200 ? "OK" : "bad request").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
