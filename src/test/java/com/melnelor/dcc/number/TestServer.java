package com.melnelor.dcc.number;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * Starts the program once for all tests, on an in-memory database and free ports, and calls it
 * over HTTP and SOAP.
 */
public class TestServer {
	private static final AtomicInteger NEXT = new AtomicInteger(100);
	private static String rest;
	private static String soap;

	/** A number no other test uses, for counter numbers and names. */
	public static int unique() {
		return NEXT.incrementAndGet();
	}

	public static synchronized void start() throws Exception {
		if (rest != null) {
			return;
		}
		int soapPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			soapPort = socket.getLocalPort();
		}
		soap = "http://127.0.0.1:" + soapPort + "/ws/number";
		System.setProperty("db.url", "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1");
		System.setProperty("http.port", "0");
		System.setProperty("soap.address", soap);
		Server server = NumberApplication.start();
		rest = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/dcc/number/v1";
	}

	/** GET of a REST path such as "/counter/rule/get?id=1", as JSON. */
	public static JsonNode get(String path) throws IOException {
		return new ObjectMapper().readTree(call(rest + path, null, null));
	}

	/** POST of a form to a REST path, as JSON. */
	public static JsonNode post(String path, String form) throws IOException {
		return new ObjectMapper().readTree(call(rest + path, form, "application/x-www-form-urlencoded; charset=UTF-8"));
	}

	/** Saves a counter rule from the form; its counter number. */
	public static int counter(String form) throws IOException {
		int counterno = unique();
		post("/counter/rule/save", "counterno=" + counterno + "&" + form);
		return counterno;
	}

	/** Saves an index with the rule; its id. */
	public static int index(String rule) throws IOException {
		return post("/number/defineIndex/save", "indexname=I" + unique() + "&numbercode=" + URLEncoder.encode(rule, StandardCharsets.UTF_8))
				.path("data").path("id").asInt();
	}

	/** Calls a web-service operation with its arguments as XML; the (unescaped) text of its return, or of its fault. */
	public static String soap(String operation, String argsXml) throws IOException {
		String envelope = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><n:" + operation
				+ " xmlns:n=\"http://www.melnelor.com.cn/dap\">" + argsXml + "</n:" + operation + "></S:Body></S:Envelope>";
		String reply = call(soap, envelope, "text/xml; charset=UTF-8");
		int fault = reply.indexOf("<faultstring>");
		if (fault >= 0) {
			return "FAULT " + reply.substring(fault + 13, reply.indexOf("</faultstring>"));
		}
		int start = reply.indexOf("<return>");
		return start < 0 ? null : reply.substring(start + 8, reply.lastIndexOf("</return>")).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	/** Text in an XML argument, escaped. */
	public static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static String call(String url, String body, String contentType) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString(StandardCharsets.UTF_8);
	}
}
