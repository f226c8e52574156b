/*
 * Runs the catalog data-access classes against two live MariaDB databases named by
 * DatabaseConfiguration: the configured one, and the same name with "_secondary" appended. Each
 * test inserts fixture rows whose keys are 9000 or above, whose codes start with T or whose guids
 * start with guid-, then calls a DAO or configurator and asserts on what it returns or writes.
 * After every test, pass or fail, those rows are deleted from both databases and the connections
 * are closed. Fixture values must therefore stay inside the CLEANUP patterns, or they survive into
 * later runs.
 */
package com.welnolor.adpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnolor.adpr.exception.BadApplicationConfigurationException;
import com.welnolor.adpr.util.bridge.PortalCacheRequest;
import com.welnolor.adpr.util.configuration.AdprConfiguration;
import com.welnolor.adpr.util.configuration.AdprPropertyConfigurator;
import com.welnolor.adpr.util.configuration.C3POConfiguration;
import com.welnolor.adpr.util.configuration.ConfigurationFile;
import com.welnolor.adpr.util.configuration.ConfigurationProperty;
import com.welnolor.adpr.util.configuration.DatabaseConfiguration;
import com.welnolor.adpr.util.database.ProcedureExecutor;
import com.welnolor.adpr.util.deeplink.DeepLink;
import com.welnolor.adpr.util.sdg.Message;
import com.welnolor.adpr.util.sdg.SdgDAO;
import com.welnolor.adpr.util.workflow.ExecutionInformationVO;
import com.welnolor.adpr.util.workflow.persistence.ExecutionInformationDAO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Catalog jobs against the database named in the shipped conf/database.properties.
 */
public class CatalogDatabaseTest {

	/**
	 * Thirteen-character request key; its leading T matches the batreq clean-up pattern.
	 */
	private static final String REQ = "T000000000001";
	/**
	 * Each entry is a table plus a where clause, which cleanUp prefixes with "delete from". The
	 * patterns mirror the fixture values: the link parameter Treport is removed by lnp_name like
	 * 'T%', and links for users 9601 to 9603 by user_key >= 9000. A fixture table or key outside
	 * these patterns needs a new entry here.
	 */
	private static final String[] CLEANUP = { "batreq where req_key like 'T%'", "secsessionval where session_id like 'T%'",
			"batsdgtracking where bst_guid like 'guid-%'", "secuser where user_key >= 9000", "catparam where par_code like 'SCHEDULER%'",
			"seclinkparam where lnp_name like 'T%'", "seclink where user_key >= 9000", "catversion where prd_code like 'T%'",
			"cattable where tab_code like 'T%'", "qrytable where qry_key >= 9000", "qrysettings where set_key >= 9000",
			"batclientproduct where client_code like 'T%'", "batportalenvironment where bpe_key >= 9000",
			"batportalenvironmentparam where bpe_key >= 9000", "qryquery where qry_key >= 9000", "qryquery_nls where qry_key >= 9000",
			"catnlsbundle where bnd_code like 'T%'", "catnlsmapping where bnd_code like 'T%'", "batsched where sch_key >= 9000",
			"batsdgconfig where sdg_key >= 9000" };

	/**
	 * Connection to the configured catalog database; most tests use only this one.
	 */
	private Connection main;
	/**
	 * Connection to the configured database name plus "_secondary", used where a DAO must choose
	 * between catalogs.
	 */
	private Connection secondary;

	/**
	 * Points at badconfig.properties only to give the configurator a mapped property that the test
	 * expects it cannot resolve. The file must be on the test class path.
	 */
	@ConfigurationFile(name = "badconfig.properties")
	static class MissingPropertyConfiguration implements AdprConfiguration {
		@ConfigurationProperty(property = "absent")
		private String absent;
	}

	/**
	 * Same file, but the mapped field is an Integer, so the configurator has to turn the property
	 * text into a number; the test expects that step to fail.
	 */
	@ConfigurationFile(name = "badconfig.properties")
	static class BadNumberConfiguration implements AdprConfiguration {
		@ConfigurationProperty(property = "count")
		private Integer count;
	}

	/**
	 * Appends the suffix to the configured database name, so "" reaches the main catalog and
	 * "_secondary" a second database on the same host and port with the same credentials. Each
	 * call opens a new connection that the caller must close.
	 */
	static Connection connect(String suffix) throws SQLException {
		DatabaseConfiguration conf = new DatabaseConfiguration();
		AdprPropertyConfigurator.configure(conf);
		return DriverManager.getConnection("jdbc:mariadb://" + conf.getDatabaseServerName() + ":" + conf.getDatabasePort() + "/"
				+ conf.getDatabaseName() + suffix, conf.getDatabaseUsername(), conf.getDatabasePassword());
	}

	/**
	 * Executes the statements in order on one Statement and stops at the first SQLException. The
	 * statement is closed either way; the connection is left open.
	 */
	static void run(Connection con, String... sqls) throws SQLException {
		try (Statement st = con.createStatement()) {
			for (String sql : sqls) {
				st.execute(sql);
			}
		}
	}

	/**
	 * Overloads the static connect(String); JUnit calls this one before each test, so every test
	 * starts with two fresh connections.
	 */
	@Before
	public void connect() throws Exception {
		main = connect("");
		secondary = connect("_secondary");
	}

	/**
	 * JUnit runs this after every test, even a failed one. Deleting in both databases covers tests
	 * that write to only one; a pattern with no matching rows simply deletes nothing.
	 */
	@After
	public void cleanUp() throws Exception {
		for (Connection con : new Connection[] { main, secondary }) {
			for (String table : CLEANUP) {
				run(con, "delete from " + table);
			}
			con.close();
		}
	}

	/**
	 * Inserts request REQ for client TCLIENT, session TS1 and query 9001. The query's names sit in
	 * bundles TB_EN (en_US) and TB_FR (fr_CA), and a base bundle TB_BASE is also mapped to en_US.
	 * Schedule 9101 links the query and settings 9201 to SDG config 9301, whose package is PKG1.
	 * Most inserts give no column list, so they depend on each table's column order.
	 */
	private void insertReport() throws Exception {
		run(main, "insert into batreq (req_key, session_id, client_code, qry_key, set_key, sch_key, req_title, req_timestamp) values ('"
				+ REQ + "', 'TS1', 'TCLIENT', 9001, 9201, 9101, 'Payroll', date '2026-01-02')",
				"insert into qryquery values (9001, 'Base name', 'RPT', 'STD', 'TB_BASE')",
				"insert into qryquery_nls values (9001, 'TB_EN', 'Payroll EN'), (9001, 'TB_FR', 'Paie FR')",
				"insert into catnlsbundle values ('TB_EN'), ('TB_FR'), ('TB_BASE')",
				"insert into catnlsmapping values ('TB_EN', 'en_US'), ('TB_FR', 'fr_CA'), ('TB_BASE', 'en_US')",
				"insert into batsched values (9101, 9001, 9201, 9301)", "insert into batsdgconfig values (9301, 'PKG1')",
				"insert into qrysettings values (9201, 9001, 'SCH', 'Weekly payroll', 't')");
	}

	/**
	 * Fetch size comes back as the text "100", while maxIdleTime is an Integer and useClientOnUrl
	 * a boolean value, so each field is filled in its declared type; getRacEnvironment is expected
	 * to stay null.
	 */
	@Test
	public void configuresFromShippedSettings() {
		DatabaseConfiguration database = new DatabaseConfiguration();
		AdprPropertyConfigurator.configure(database);
		assertEquals("localhost", database.getDatabaseServerName());
		assertEquals("100", database.getFetchSize());
		assertNull(database.getRacEnvironment());
		C3POConfiguration pool = new C3POConfiguration();
		AdprPropertyConfigurator.configure(pool);
		assertEquals(Integer.valueOf(1800), pool.getMaxIdleTime());
		assertTrue(pool.getUseClientOnUrl());
	}

	/**
	 * fail() throws an AssertionError, which this catch does not take, so a configuration that
	 * loads without error fails the test. Both failures must carry code 2.
	 */
	@Test
	public void configureRejectsMissingPropertyAndBadNumber() {
		for (AdprConfiguration configuration : new AdprConfiguration[] { new MissingPropertyConfiguration(), new BadNumberConfiguration() }) {
			try {
				AdprPropertyConfigurator.configure(configuration);
				fail("configured " + configuration);
			} catch (BadApplicationConfigurationException expected) {
				assertEquals(2, expected.getCode());
			}
		}
	}

	/**
	 * Client TCLIENT uses product TPRD version V1, whose row points to portal environment 9401
	 * with a bridge URL, integration code, PaaS URL and two parameters. The DAO must return the
	 * bridge URL and copy the rest, both parameter rows included, into the request.
	 */
	@Test
	public void portalRequestCarriesEveryEnvironmentParameter() throws Exception {
		run(main, "insert into catversion values ('TPRD', 'V1', 't', 9401)", "insert into batclientproduct values ('TCLIENT', 'TPRD', 'V1', null)",
				"insert into batportalenvironment values (9401, 'http://bridge', 'stub', 'http://paas')",
				"insert into batportalenvironmentparam values (9401, 'APP_ID', 'reports'), (9401, 'OOID', 'org-1')");
		PortalCacheRequest request = new PortalCacheRequest();
		assertEquals("http://bridge", new ExecutionInformationDAO().populatePortalRequest(main, request, "TCLIENT"));
		assertEquals("stub", request.getIntegrationCode());
		assertEquals("http://paas", request.getPaasUrl());
		assertEquals("{APP_ID=reports, OOID=org-1}", request.getProperties().toString());
	}

	/**
	 * Results are keyed by locale. TB_EN and TB_BASE both map to en_US, yet only two entries come
	 * back, and the en_US one holds the translated name. Loading by schedule key 9101 (the Long
	 * overload) reaches the same query and takes the title "Weekly payroll" from settings 9201.
	 */
	@Test
	public void reportInformationHasEveryLanguage() throws Exception {
		insertReport();
		ExecutionInformationDAO dao = new ExecutionInformationDAO();
		Map<String, ExecutionInformationVO> byRequest = dao.loadReportInformation(main, REQ);
		assertEquals(2, byRequest.size());
		assertEquals("Payroll EN", byRequest.get("en_US").getReportName());
		assertEquals("Paie FR", byRequest.get("fr_CA").getReportName());
		assertEquals("PKG1", byRequest.get("fr_CA").getPackageId());
		Map<String, ExecutionInformationVO> bySchedule = dao.loadReportInformation(main, 9101L);
		assertEquals(2, bySchedule.size());
		assertEquals("Paie FR", bySchedule.get("fr_CA").getReportName());
		assertEquals("Weekly payroll", bySchedule.get("en_US").getReportTitle());
	}

	/**
	 * With both translations gone only TB_BASE remains, so the single en_US entry takes its name
	 * from qryquery ("Base name") and its title from the request's req_title ("Payroll").
	 */
	@Test
	public void reportInformationWithoutNlsRowUsesQueryName() throws Exception {
		insertReport();
		run(main, "delete from qryquery_nls where qry_key = 9001");
		Map<String, ExecutionInformationVO> info = new ExecutionInformationDAO().loadReportInformation(main, REQ);
		assertEquals(1, info.size());
		assertEquals("Base name", info.get("en_US").getReportName());
		assertEquals("Payroll", info.get("en_US").getReportTitle());
	}

	/**
	 * The tracking row written first ties guid-1 to REQ, whose session is TS1. The session lookup
	 * must return only the value flagged 'f' and leave out PARENT, which is flagged 't'. The user
	 * key comes back as the text "9501".
	 */
	@Test
	public void sdgLooksUpSessionUserSenderAndClient() throws Exception {
		insertReport();
		run(main, "insert into secsessionval values ('TS1', 'ISI_SESSION_ID', 'abc', 'f'), ('TS1', 'PARENT', 'x', 't')",
				"insert into secuser values (9501, 'TAOID', 'user@example.com')",
				"insert into catparam values ('SCHEDULER_SENDER_EMAIL', 'reports@example.com')");
		SdgDAO dao = new SdgDAO(main);
		dao.addMessageToTracking(REQ, "guid-1", "queued");
		HashMap<String, String> session = dao.getSessionInformation("MAIN", "guid-1", main);
		assertEquals("{ISI_SESSION_ID=abc}", session.toString());
		Message message = new Message();
		dao.loadUser("TAOID", message, main);
		assertEquals("user@example.com", message.getUserEmail());
		assertEquals("9501", message.getUserKey());
		assertEquals("reports@example.com", dao.loadSenderEmail(main));
		assertEquals("TCLIENT", dao.loadRequestClient(main, REQ));
	}

	/**
	 * Message-center use follows two flags: set_use_mc on settings 9201, and prd_use_mc on product
	 * TPRD, which query 9001 reaches through table TTAB. With both set to 't' the result is true;
	 * either one set to 'f' gives false. The same Message is reused, so each call must overwrite
	 * the flag both ways.
	 */
	@Test
	public void messageCenterUsageFollowsProductAndRequestSettings() throws Exception {
		insertReport();
		run(main, "insert into cattable values ('TTAB', 'TPRD', 'V1')", "insert into qrytable values (9001, 'TTAB')",
				"insert into catversion values ('TPRD', 'V1', 't', null)");
		SdgDAO dao = new SdgDAO(main);
		Message message = new Message();
		message.setReqkey(REQ);
		dao.populateMessageCenterUsage("guid-1", message, main);
		assertTrue(message.isMessageCenterUsage());
		run(main, "update qrysettings set set_use_mc = 'f'");
		dao.populateMessageCenterUsage("guid-1", message, main);
		assertFalse(message.isMessageCenterUsage());
		run(main, "update qrysettings set set_use_mc = 't'", "update catversion set prd_use_mc = 'f' where prd_code = 'TPRD'");
		dao.populateMessageCenterUsage("guid-1", message, main);
		assertFalse(message.isMessageCenterUsage());
	}

	/**
	 * guid-main is tracked only in the main catalog, and guid-2nd only in the secondary one,
	 * registered as SECOND. getConfiguredConnection must return the catalog holding the guid, or
	 * null when none does. A stored message must land in that catalog as sequence 2, after the
	 * seeded 1, under code '3', and copy that row's request key into the message. An unknown guid
	 * must write nothing and throw nothing.
	 */
	@Test
	public void messagesAreStoredInTheCatalogThatTracksTheGuid() throws Exception {
		run(main, "insert into batsdgtracking (req_key, bst_guid, bst_seq, bst_code) values ('T000000000001', 'guid-main', 1, '001')");
		run(secondary, "insert into batsdgtracking (req_key, bst_guid, bst_seq, bst_code) values ('T000000000002', 'guid-2nd', 1, '001')");
		HashMap<String, Connection> catalogs = new HashMap<String, Connection>();
		catalogs.put("SECOND", secondary);
		SdgDAO dao = new SdgDAO(main, catalogs);
		assertSame(secondary, dao.getConfiguredConnection("guid-2nd"));
		assertNull(dao.getConfiguredConnection("guid-none"));
		Message message = new Message();
		message.setCode(3);
		message.setMessage("delivered");
		dao.addMessageToTracking("guid-main", message);
		dao.addMessageToTracking("guid-2nd", message);
		assertEquals("T000000000002", message.getReqkey());
		dao.addMessageToTracking("guid-none", message);
		assertEquals("2 delivered", tracking(main, "guid-main"));
		assertEquals("2 delivered", tracking(secondary, "guid-2nd"));
		assertEquals("", tracking(main, "guid-none") + tracking(secondary, "guid-none"));
	}

	/**
	 * Returns "sequence message" for the first code-'3' row of the guid, or "" when there is none;
	 * a null message prints as "null", as in "1 null".
	 */
	private static String tracking(Connection con, String guid) throws SQLException {
		try (Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("select bst_seq, bst_message from batsdgtracking where bst_guid = '" + guid + "' and bst_code = '3'")) {
			return rs.next() ? rs.getInt(1) + " " + rs.getString(2) : "";
		}
	}

	/**
	 * insertLink receives the id "taken", which already exists, and must store the link under
	 * another id; the join checks the method P, the URL and the Treport value. The last call uses
	 * a closed connection and has no assertion, so it passes only if insertLink returns without
	 * throwing. The 10-second timeout fails the test if any call does not return.
	 */
	@Test(timeout = 10000)
	public void insertLinkStoresLinkAndParametersUnderAFreeId() throws Exception {
		run(main, "insert into seclink values (seq_lnk_key.nextval, 9601, 'taken', 'P', 'old')");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Treport", REQ);
		DeepLink link = DeepLink.postLinkFactory("/reports/open", 9602L, params);
		link.setLinkId("taken");
		new SdgDAO(main).insertLink(link, main);
		assertNotEquals("taken", link.getLinkId());
		try (Statement st = main.createStatement(); ResultSet rs = st.executeQuery("select l.lnk_method, l.lnk_url, p.lnp_val from seclink l"
				+ " join seclinkparam p on p.lnk_key = l.lnk_key where l.lnk_id = '" + link.getLinkId() + "' and p.lnp_name = 'Treport'")) {
			assertTrue(rs.next());
			assertEquals("P /reports/open " + REQ, rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
		}
		Connection closed = connect("");
		closed.close();
		new SdgDAO(closed).insertLink(DeepLink.postLinkFactory("/reports/open", 9603L, params), closed);
	}

	/**
	 * The procedure writes a tracking row with sequence 1, code '3' and no message, so tracking
	 * reports "1 null" once executeProcedure has run it. The finally block drops the procedure
	 * even when the assertion fails; cleanUp removes the row through its guid- prefix.
	 */
	@Test
	public void executesStoredProcedure() throws Exception {
		run(main, "create or replace procedure t_track(p_guid VARCHAR2) as begin"
				+ " insert into batsdgtracking (req_key, bst_guid, bst_seq, bst_code) values ('T000000000003', p_guid, 1, '3'); end");
		try (CallableStatement call = main.prepareCall("{call t_track(?)}")) {
			call.setString(1, "guid-proc");
			new ProcedureExecutor(5000, 100).executeProcedure(call);
			assertEquals("1 null", tracking(main, "guid-proc"));
		} finally {
			run(main, "drop procedure t_track");
		}
	}

	/**
	 * Opens its own two connections, because cleanUp still needs main and secondary open.
	 * closeConnection must close the main connection and the catalog held in the map.
	 */
	@Test
	public void closeConnectionClosesEveryCatalog() throws Exception {
		Connection first = connect("");
		HashMap<String, Connection> catalogs = new HashMap<String, Connection>();
		catalogs.put("SECOND", connect("_secondary"));
		new SdgDAO(first, catalogs).closeConnection();
		assertTrue(first.isClosed() && catalogs.get("SECOND").isClosed());
	}
}
