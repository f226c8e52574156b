/*
 * Each test calls static helpers directly and compares exact strings, paths or exception types, so
 * the formats are fixed character by character. The TemporaryFolder rule gives every test a new
 * empty directory, which JUnit deletes afterwards. Two tests set thread-bound state (MDC values
 * and the handler's logger) and reset it at the end.
 */
package com.welnolor.adpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnolor.adpr.exception.ADPRExceptionFactory;
import com.welnolor.adpr.exception.ADPRRuntimeException;
import com.welnolor.adpr.exception.ADPRUnexpectedException;
import com.welnolor.adpr.exception.BadCatalogConfigurationException;
import com.welnolor.adpr.exception.BadReportSetupException;
import com.welnolor.adpr.util.hrb.UserSecurityHRB;
import com.welnolor.adpr.util.log.AdprLoggerHandler;
import com.welnolor.adpr.util.log.ElapsedTimeEvent;
import com.welnolor.adpr.util.log.FieldFormatterEvent;
import com.welnolor.adpr.util.log.SqlLoggingUtility;
import com.welnolor.adpr.util.output.OutputPathHelper;
import com.welnolor.adpr.util.system.PlatformSpecificUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs that need no server: exceptions, output paths, HRB token, log formatting and process id.
 */
public class LibraryJobsTest {

	/**
	 * Split by OutputPathHelper into 12345, 67890 and 123.
	 */
	private static final String REQ = "1234567890123";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The factory builds exceptions (runtimeBadCatalogConfiguration) as well as throwing them. The
	 * code given is kept on the exception, and throwUnexpectedException keeps the same cause
	 * object.
	 */
	@Test
	public void exceptionFactoryBuildsCodedExceptions() {
		RuntimeException catalog = ADPRExceptionFactory.runtimeBadCatalogConfiguration(7, "no catalog");
		assertTrue(catalog instanceof BadCatalogConfigurationException);
		assertEquals(7, ((ADPRRuntimeException) catalog).getCode());
		try {
			ADPRExceptionFactory.throwRuntimeBadReportSetupException(3, "bad setup");
			fail("nothing thrown");
		} catch (BadReportSetupException expected) {
			assertEquals(3, expected.getCode());
		}
		IllegalStateException cause = new IllegalStateException();
		try {
			ADPRExceptionFactory.throwUnexpectedException("unexpected", cause);
			fail("nothing thrown");
		} catch (ADPRUnexpectedException expected) {
			assertSame(cause, expected.getCause());
		}
	}

	/**
	 * The key becomes two five-character folders and a file named after the last three characters:
	 * 1234567890123 gives root/12345/67890/123.xml. getPath is expected to create the folders, and
	 * getDefinitionFile to leave a file at the _definition.xml path.
	 */
	@Test
	public void outputPathsSplitTheRequestKey() throws Exception {
		String root = folder.getRoot().getPath();
		String sep = File.separator;
		assertEquals(root + sep + "12345" + sep + "67890" + sep + "123.xml", OutputPathHelper.getPath(root, REQ));
		assertTrue(new File(root, "12345" + sep + "67890").isDirectory());
		assertEquals(root + sep + "12345" + sep + "67890" + sep, OutputPathHelper.getPathFolder(root, REQ));
		assertEquals(sep + "12345" + sep + "67890" + sep + "123.xml", OutputPathHelper.getPathRelativeFileName(REQ));
		assertEquals(root + sep + "12345" + sep + "67890" + sep + "123_definition.xml", OutputPathHelper.getDefinitionPath(root, REQ));
		assertTrue(OutputPathHelper.getDefinitionFile(root, REQ).isFile());
	}

	/**
	 * The cases are a key shorter than 13 characters, an empty key, a root that does not exist and
	 * a null root. fail() throws an AssertionError, which catch (Exception) does not take, so an
	 * accepted input still fails the test.
	 */
	@Test
	public void outputPathsRejectBadKeysAndMissingFolders() {
		String[][] cases = { { folder.getRoot().getPath(), "123" }, { folder.getRoot().getPath(), "" }, { "/no/such/folder", REQ }, { null, REQ } };
		for (String[] input : cases) {
			try {
				OutputPathHelper.getPath(input[0], input[1]);
				fail("accepted " + Arrays.toString(input));
			} catch (Exception expected) {
			}
		}
	}

	/**
	 * Only out.xml.gz is written, so the reader asked for out.xml must open the compressed file
	 * instead. Closing the writer first flushes the data and writes the gzip trailer that reading
	 * needs.
	 */
	@Test
	public void bufferedReaderFallsBackToGzipOutput() throws Exception {
		File output = new File(folder.getRoot(), "out.xml");
		try (Writer writer = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(output.getPath() + ".gz")))) {
			writer.write("<rows/>\n");
		}
		try (BufferedReader reader = OutputPathHelper.getBufferedReader(output.getPath())) {
			assertEquals("<rows/>", reader.readLine());
		}
	}

	/**
	 * The token is digest###nonce###created. Its digest must equal Base64 of SHA-1 over the
	 * decoded nonce bytes, then the creation text and the password in UTF-8.
	 */
	@Test
	public void userTokenCarriesPasswordNonceAndCreation() throws Exception {
		String[] token = UserSecurityHRB.getUserToken("user", "secret").split("###");
		assertEquals(3, token.length);
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		sha1.update(Base64.getDecoder().decode(token[1]));
		sha1.update((token[2] + "secret").getBytes("UTF-8"));
		assertEquals(Base64.getEncoder().encodeToString(sha1.digest()), token[0]);
	}

	/**
	 * The Step argument becomes STEP="MAIN", and the pairs after it become KEY="value". A list is
	 * joined with commas, and embedded quotes get a backslash. formatJSON writes the list as a
	 * JSON array but still quotes the 5. A key with no value must be refused.
	 */
	@Test
	public void fieldFormatterWritesQuotedOrJsonValues() {
		assertEquals("done STEP=\"MAIN\" REQID=\"1\" LIST=\"a,b\" NOTE=\"say \\\"hi\\\"\"",
				FieldFormatterEvent.format("done", FieldFormatterEvent.Step.MAIN, FieldFormatterEvent.REQID, 1, "LIST",
						Arrays.asList("a", "b"), "NOTE", "say \"hi\"").getLogMessage());
		assertEquals("done LIST=[\"a\"] ET=\"5\"", FieldFormatterEvent.formatJSON("done", "LIST", Collections.singletonList("a"), "ET", 5).getLogMessage());
		try {
			FieldFormatterEvent.format("odd", "REQID");
			fail("odd parameter count accepted");
		} catch (RuntimeException expected) {
		}
	}

	/**
	 * Placeholders are filled in order: the string with its quote doubled, the number bare, null
	 * as '', and the fourth ?, which has no argument, left as is. The MDC values feed FACADE and
	 * EP; clearing them afterwards keeps them out of later tests on this thread.
	 */
	@Test
	public void sqlLoggingDumpsArgumentsAndIdentity() {
		assertEquals("select 'O''Brien', 5, '', ? from dual", SqlLoggingUtility.dumpSql("select ?, ?, ?, ? from dual", "O'Brien", 5, null));
		MDC.put("MDC_APP_NAME", "Listener");
		MDC.put("MDC_ENTRY_POINT", "Run");
		assertEquals("/* FACADE=Listener EP=Run DAO=Dao DAOSQL=load */select 1", SqlLoggingUtility.appendSqlIdentity("Dao", "load", "select 1"));
		MDC.clear();
		assertTrue(new ElapsedTimeEvent(ElapsedTimeEvent.EventType.BRIDGE, ElapsedTimeEvent.startTime()).getLogMessage().startsWith("EVENT=\"BRIDGE\" ET=\""));
	}

	/**
	 * A logger set with setLogger is returned even when getLogger is given a class. After clean,
	 * getLogger() gives the log4j root logger.
	 */
	@Test
	public void loggerHandlerUsesTheThreadLogger() {
		Logger logger = Logger.getLogger("request");
		AdprLoggerHandler.setLogger(logger);
		assertSame(logger, AdprLoggerHandler.getLogger(LibraryJobsTest.class));
		AdprLoggerHandler.clean();
		assertSame(Logger.getRootLogger(), AdprLoggerHandler.getLogger());
	}

	/**
	 * On common JVMs the runtime name is pid@host, so the text before '@' must match the helper's
	 * result.
	 */
	@Test
	public void currentPidIsThisProcess() {
		String jvm = ManagementFactory.getRuntimeMXBean().getName();
		assertEquals(jvm.substring(0, jvm.indexOf('@')), PlatformSpecificUtils.getInstance().getCurrentPID());
	}
}
