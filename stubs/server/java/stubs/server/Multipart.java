package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in server: a small multipart/form-data reader (text fields and file parts). */
final class Multipart {

	static final class Part {
		final String filename, contentType;
		final byte[] bytes;

		Part(String filename, String contentType, byte[] bytes) {
			this.filename = filename;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private static final Pattern NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
	private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*([^;\\r\\n]+)");

	private Multipart() {
	}

	static String boundary(String contentType) {
		Matcher m = Pattern.compile("(?i)boundary=(\"?)([^\";]+)\\1").matcher(contentType);
		return m.find() ? m.group(2) : null;
	}

	static void parse(byte[] body, String boundary, Map<String, String> fields, Map<String, Part> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
				start += 2;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
			int headerEnd = indexOf(body, blank, start);
			if (headerEnd >= 0 && headerEnd <= end) {
				String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
				Matcher n = NAME.matcher(";" + headers);
				if (n.find()) {
					Matcher f = FILENAME.matcher(headers);
					if (f.find()) {
						Matcher t = TYPE.matcher(headers);
						files.put(n.group(1), new Part(f.group(1), t.find() ? t.group(1).trim() : null, content));
					} else {
						fields.put(n.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
