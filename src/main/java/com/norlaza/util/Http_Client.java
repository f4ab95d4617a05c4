/*
 * The SDK's HTTP helpers. httpClientGet and httpClientPost return the body of the reply, or null on
 * any failure, so the callers' network-error paths run. httpClientPost sends a form body, for
 * values such as a password that are kept out of the URL. mapToHttpString joins key=value pairs with &; the callers
 * encode the values that need it with requestEncodeStr beforehand.
 */
package com.norlaza.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Http_Client {

	public static String httpClientGet(String url) {
		return request(url, null);
	}

	public static String httpClientPost(String url, String form) {
		return request(url, form);
	}

	private static String request(String url, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(toAscii(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream body = conn.getOutputStream();
				body.write(form.getBytes("UTF-8"));
				body.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				GALog.print("http " + conn.getResponseCode() + " " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			GALog.print("http error " + e + " " + url);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Percent-encodes the characters a URL may not hold as they are (spaces, non-ASCII), as
	 * Android's HTTP stack does; % escapes already there stay.
	 */
	private static String toAscii(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i += Character.charCount(url.codePointAt(i))) {
			int c = url.codePointAt(i);
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
				sb.append(URLEncoder.encode(new String(Character.toChars(c)), "UTF-8").replace("+", "%20"));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	public static String mapToHttpString(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	public static String requestEncodeStr(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}
}
