package com.welnolor.adpr.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the remote services the library calls, on one small HTTP server on localhost:
 * /fte      the FTE SOAP web service (RPC call sendReportToSDG),
 * /bridge   the message-center bridge (PUT /bridge/workflow/&lt;operation&gt;),
 * /viewer   the reporting back end's viewer (form POST iRequisitionId=&lt;key&gt;[&amp;defaultOutput=1]).
 * Run by hand: java stubs/java/com/welnolor/adpr/stubs/RemoteServicesStub.java [port]
 */
public class RemoteServicesStub {

	private static final List<String> BRIDGE_OPERATIONS = Arrays.asList("updateStatus", "sendOnHoldScheduledMessage",
			"sendDeliveredRequestError", "sendDeliveredExecutionError", "sendScheduleErrorMessage", "sendRequireApprovalMessage",
			"sendExecutionMessage", "sendDeliveredMessage");

	/** The bridge calls accepted so far: operation, integration code and body. */
	public static final List<String> BRIDGE_CALLS = Collections.synchronizedList(new ArrayList<String>());

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Remote services stand-in on http://localhost:" + server.getAddress().getPort() + " (/fte, /bridge, /viewer)");
	}

	/** Starts the server on the port, 0 for a free one. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/fte", RemoteServicesStub::fte);
		server.createContext("/bridge/workflow/", RemoteServicesStub::bridge);
		server.createContext("/viewer", RemoteServicesStub::viewer);
		server.start();
		return server;
	}

	private static void fte(HttpExchange exchange) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body(exchange)));
			String reqKey = text(request, "iRequestKey");
			String listenerKey = text(request, "iListenerKey");
			String scheduleKey = text(request, "iScheduleKey");
			String json;
			if (reqKey == null || reqKey.trim().isEmpty()) {
				json = "{\"errorMessage\":\"Request key is required\",\"techMessage\":\"iRequestKey is blank\"}";
			} else {
				json = "{\"sdgKey\":" + quote(scheduleKey) + ",\"packageId\":" + quote(listenerKey == null ? null : "PKG-" + listenerKey)
						+ ",\"guid\":" + quote(UUID.nameUUIDFromBytes(reqKey.getBytes(StandardCharsets.UTF_8)).toString())
						+ ",\"fileName\":" + quote(reqKey + ".xml") + "}";
			}
			String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>"
					+ "<sendReportToSDGResponse><sendReportToSDGReturn xsi:type=\"xsd:string\">"
					+ json.replace("&", "&amp;").replace("<", "&lt;") + "</sendReportToSDGReturn></sendReportToSDGResponse></soapenv:Body></soapenv:Envelope>";
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			respond(exchange, 200, envelope);
		} catch (Exception e) {
			respond(exchange, 500, e.toString());
		}
	}

	private static void bridge(HttpExchange exchange) throws IOException {
		String operation = exchange.getRequestURI().getPath().substring("/bridge/workflow/".length());
		String body = new String(body(exchange), StandardCharsets.UTF_8);
		String integrationCode = exchange.getRequestHeaders().getFirst("PAAS_INTEGRATION_CODE");
		System.out.println("bridge " + exchange.getRequestMethod() + " " + operation + " [" + integrationCode + "] " + body);
		if (!"PUT".equals(exchange.getRequestMethod()) || !BRIDGE_OPERATIONS.contains(operation)) {
			respond(exchange, 404, "unknown operation " + operation);
		} else if (integrationCode == null || !body.contains("\"workflowmessage\":{")) {
			respond(exchange, 400, "workflow message and PAAS_INTEGRATION_CODE are required");
		} else {
			BRIDGE_CALLS.add(operation + " " + integrationCode + " " + body);
			respond(exchange, 200, "");
		}
	}

	private static void viewer(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(body(exchange), StandardCharsets.UTF_8).split("&")) {
			String[] parts = pair.split("=", 2);
			form.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
		}
		String reqKey = form.get("iRequisitionId");
		if (reqKey == null || reqKey.isEmpty()) {
			respond(exchange, 404, "no report");
		} else {
			respond(exchange, 200, "<report reqKey=\"" + reqKey + "\" output=\"" + ("1".equals(form.get("defaultOutput")) ? "default" : "requested") + "\"/>");
		}
	}

	private static String text(Document document, String name) {
		NodeList nodes = document.getElementsByTagNameNS("*", name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	private static String quote(String value) {
		return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static byte[] body(HttpExchange exchange) throws IOException {
		return exchange.getRequestBody().readAllBytes();
	}

	private static void respond(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
