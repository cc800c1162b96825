/*
 * post writes the request body by hand on an HttpURLConnection. It writes a random boundary, then
 * each params entry, then each files entry copied in 4 KB chunks, then the closing boundary. Only
 * after the body is flushed and closed does it read the status, taking the error stream for codes
 * of 400 and above. getResCode and getMsg return the results of the last completed call.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Blocking multipart/form-data POST: one text part per params entry and one file part (field
 * "file", the map key as its file name) per files entry. The reply's HTTP status and body stay on
 * the instance for the caller to read afterwards.
 */
public class HttpFileUpTool {
	private static final String LINEND = "\r\n";
	private static final String PREFIX = "--";

	private int resCode;
	private String msg;

	/**
	 * Any failure is thrown to the caller, and resCode and msg then keep the previous call's
	 * values.
	 */
	public void post(String url, Map<String, String> params, Map<String, InputStream> files) throws Exception {
		// A random UUID makes it unlikely that the boundary text appears inside any part.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are in milliseconds: 10 s to connect and 20 s for each read.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> entry : params.entrySet()) {
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(boundary).append(LINEND);
			sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINEND);
			sb.append("Content-Type: text/plain; charset=UTF-8").append(LINEND);
			// This blank line ends the part's headers. For example, name=Tom becomes --boundary,
			// the two header lines, an empty line, then Tom.
			sb.append(LINEND);
			sb.append(entry.getValue()).append(LINEND);
			out.write(sb.toString().getBytes("UTF-8"));
		}
		for (Map.Entry<String, InputStream> file : files.entrySet()) {
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(boundary).append(LINEND);
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getKey()).append("\"").append(LINEND);
			sb.append("Content-Type: application/octet-stream").append(LINEND);
			sb.append(LINEND);
			out.write(sb.toString().getBytes("UTF-8"));
			InputStream is = file.getValue();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Each file stream is closed here once it has been copied, so the caller gives up
			// ownership of the streams.
			is.close();
			// A CRLF after the raw bytes separates the file data from the next boundary.
			out.write(LINEND.getBytes("UTF-8"));
		}
		// The final boundary ends in an extra -- to close the body.
		out.write((PREFIX + boundary + PREFIX + LINEND).getBytes("UTF-8"));
		out.flush();
		out.close();

		resCode = conn.getResponseCode();
		// If no stream is available, the check below skips reading, and msg ends up as an empty
		// string.
		InputStream in = resCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
		}
		msg = body.toString("UTF-8");
		conn.disconnect();
	}

	public int getResCode() {
		return resCode;
	}

	public String getMsg() {
		return msg;
	}
}
