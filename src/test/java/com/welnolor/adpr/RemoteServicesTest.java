/*
 * Starts one RemoteServicesStub HTTP server on a free port before the tests and stops it after
 * them. Every test builds its client from the shared base URL plus /bridge, /fte or /viewer. The
 * assertions check both what the library sends, through the bridge calls the server records, and
 * how it reads the replies. That includes error replies, which must become the library's own
 * exception types.
 */
package com.welnolor.adpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.welnolor.adpr.paas.IntegrationFacadeFactory;
import com.welnolor.adpr.paas.IntegrationProperties;
import com.welnolor.adpr.paas.PaasService;
import com.welnolor.adpr.paas.facade.ClientFacade;
import com.welnolor.adpr.paas.facade.MessageCenterFacade;
import com.welnolor.adpr.stubs.RemoteServicesStub;
import com.welnolor.adpr.util.bridge.MessageCenterService;
import com.welnolor.adpr.util.bridge.MessageCenterServiceException;
import com.welnolor.adpr.util.bridge.PortalCacheRequest;
import com.welnolor.adpr.util.fte.FteSender;
import com.welnolor.adpr.util.fte.FteSenderException;
import com.welnolor.adpr.util.fte.FteSenderResponse;
import com.welnolor.adpr.util.output.OutputRetriever;
import com.welnolor.adpr.util.output.OutputRetrieverException;
import com.welnolor.adpr.util.workflow.WorkflowMessage;

import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs that call a remote service or a provider plug-in, against the stand-ins in stubs/.
 */
public class RemoteServicesTest {

	private static final String REQ = "1234567890123";
	private static HttpServer server;
	private static String base;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startStub() throws Exception {
		server = RemoteServicesStub.start(0);
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopStub() {
		server.stop(0);
	}

	/**
	 * The factory's class must come from a class loader other than the test's. The ClientFacade
	 * must echo the APP_CONFIG value given to createIntegrationProperties, and the
	 * MessageCenterFacade call only has to finish without throwing.
	 */
	@Test
	public void paasServiceLoadsProviderFromItsDirectory() {
		IntegrationFacadeFactory factory = PaasService.getInstance().getService("stub");
		assertNotSame(getClass().getClassLoader(), factory.getClass().getClassLoader());
		IntegrationProperties properties = factory.createIntegrationProperties(Collections.singletonMap(IntegrationProperties.APP_CONFIG, "payroll"));
		assertEquals("payroll", factory.createFacade(ClientFacade.class, properties).get(IntegrationProperties.APP_CONFIG));
		factory.createFacade(MessageCenterFacade.class, properties).updateStatus("DONE", "report", "session", "app");
	}

	/**
	 * Builds a minimal request whose only content is a workflow message with status DELIVERED; the
	 * bridge endpoint rejects a body without a workflowmessage object.
	 */
	private static PortalCacheRequest portal() {
		PortalCacheRequest portal = new PortalCacheRequest();
		portal.setWorkflowMessage(new WorkflowMessage());
		portal.getWorkflowMessage().setStatus("DELIVERED");
		return portal;
	}

	/**
	 * BRIDGE_CALLS is static and shared, so it is cleared first. Only accepted calls are recorded,
	 * each as operation, integration code and body, so the second entry is the delivered message
	 * sent under code "stub".
	 */
	@Test
	public void bridgeReceivesWorkflowMessages() throws Exception {
		RemoteServicesStub.BRIDGE_CALLS.clear();
		MessageCenterService service = new MessageCenterService(base + "/bridge", "stub");
		service.updateMessage(portal());
		service.sendDeliveredMessage(portal());
		assertEquals(2, RemoteServicesStub.BRIDGE_CALLS.size());
		String call = RemoteServicesStub.BRIDGE_CALLS.get(1);
		assertTrue(call, call.startsWith("sendDeliveredMessage stub {"));
		assertTrue(call, call.contains("\"workflowmessage\":{\"sourceapplication\":\"ADP Reporting\",\"status\":\"DELIVERED\""));
	}

	/**
	 * The first service sends no integration code, which the bridge answers with 400. The second
	 * posts under /nobridge, which matches no context, so the JDK server answers 404. Either
	 * status must surface as MessageCenterServiceException.
	 */
	@Test
	public void bridgeRejectionRaisesServiceException() throws Exception {
		for (MessageCenterService service : new MessageCenterService[] { new MessageCenterService(base + "/bridge", null),
				new MessageCenterService(base + "/nobridge", "stub") }) {
			try {
				service.sendExecutionMessage(portal());
				fail("bridge error taken as delivered");
			} catch (MessageCenterServiceException expected) {
			}
		}
	}

	/**
	 * Without listener and schedule keys the reply has no package id; with L7 and S9 it carries
	 * PKG-L7 and S9. For a blank key the server returns an error text and a technical text, which
	 * must reach the exception's cause as "error (technical)".
	 */
	@Test
	public void fteSendsWithAndWithoutListenerAndScheduleKeys() throws Exception {
		FteSender sender = new FteSender();
		sender.setUrl(base + "/fte");
		FteSenderResponse response = sender.send(REQ);
		assertEquals(REQ + ".xml", response.fileName);
		assertNull(response.packageId);
		response = sender.send(REQ, "L7", "S9");
		assertEquals("PKG-L7", response.packageId);
		assertEquals("S9", response.sdgKey);
		try {
			sender.send(" ");
			fail("blank request key sent");
		} catch (FteSenderException expected) {
			assertEquals("Request key is required (iRequestKey is blank)", expected.getCause().getMessage());
		}
	}

	/**
	 * getFile before prepare must throw. Each prepare writes a new file instead of overwriting the
	 * last one: first report.xml_1, then report_1.xml_1. setDefaultOutput(true) must send
	 * defaultOutput=1, which the server answers with output="default".
	 */
	@Test
	public void outputIsSavedUnderAFreeName() throws Exception {
		String path = folder.getRoot().getPath() + "/";
		OutputRetriever retriever = new OutputRetriever(new URL(base + "/viewer"), REQ, path, "report", "XML");
		try {
			retriever.getFile();
			fail("file given before prepare");
		} catch (OutputRetrieverException expected) {
		}
		retriever.prepare();
		assertEquals("report.xml_1", retriever.getFile().getName());
		retriever.setDefaultOutput(true);
		retriever.prepare();
		assertEquals("report_1.xml_1", retriever.getFile().getName());
		assertEquals("<report reqKey=\"" + REQ + "\" output=\"default\"/>", new String(Files.readAllBytes(retriever.getFile().toPath())));
	}

	/**
	 * An empty key makes the viewer answer 404. HttpURLConnection raises FileNotFoundException
	 * when it reads a 404 body, and the retriever must keep that exception as the cause.
	 */
	@Test
	public void viewerWithoutReportRaisesRetrieverException() throws Exception {
		try {
			new OutputRetriever(new URL(base + "/viewer"), "", folder.getRoot().getPath() + "/").prepare();
			fail("prepared without a report");
		} catch (OutputRetrieverException expected) {
			assertTrue(expected.getCause() instanceof FileNotFoundException);
		}
	}
}
