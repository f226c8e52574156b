/*
 * Reads report execution details and portal environment settings over JDBC for the caller's
 * connection. populatePortalRequest finds the portal environment of a client, fills the given
 * PortalCacheRequest from it and then loads that environment's attribute and value pairs into the
 * same object. The two loadReportInformation overloads build maps of ExecutionInformationVO keyed
 * by map code, one from a request key and one from a schedule key. Every query closes its result
 * set and statement through cleanup in a finally block, while the connection is left open for the
 * caller.
 */
package com.welnolor.adpr.util.workflow.persistence;

import com.welnolor.adpr.util.bridge.PortalCacheRequest;
import com.welnolor.adpr.util.log.AdprLoggerHandler;
import com.welnolor.adpr.util.workflow.ExecutionInformationVO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * DAO class to load report execution information
 * 
 */
public class ExecutionInformationDAO {

	/**
	 * Returns the bridge URL of the matching environment, or null when the client has no row, in
	 * which case pcr is left untouched. A SQLException is logged and rethrown only after cleanup
	 * has run.
	 */
	public String populatePortalRequest(Connection connection, PortalCacheRequest pcr, String clientCode)
			throws SQLException {

		Logger logger = AdprLoggerHandler.getLogger();

		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		sql.append("select bpi.* ");
		sql.append("  from catversion cv ");
		sql.append("  join batclientproduct bcp on bcp.prd_code = cv.prd_code and bcp.ver_code = cv.ver_code ");
		// nvl takes the client product's environment key when it is set and otherwise falls back
		// to the catalog version's key.
		sql.append("  join batportalenvironment bpi on bpi.bpe_key = nvl(bcp.bpe_key, cv.bpe_key) ");
		// rownum = 1 keeps a single row, so one environment is used even when several products of
		// the client match.
		sql.append(" where bcp.client_code = ? and rownum = 1");

		if (logger.isDebugEnabled()) {
			logger.debug(sql.toString());
		}

		String url = null;
		// Zero is only a starting value; bpeKey is read back only after a row has been found.
		long bpeKey = 0;

		try {
			ps = connection.prepareStatement(sql.toString());
			ps.setString(1, clientCode);

			rs = ps.executeQuery();

			if (rs.next()) {
				bpeKey = rs.getLong("bpe_key");
				url = rs.getString("bpe_bridge_url");
				pcr.setIntegrationCode(rs.getString("bpe_paas_code"));
				pcr.setPassUrl(rs.getString("bpe_default_paas_url"));

				// Runs while the outer result set is still open, on the same connection but with
				// its own statement.
				populateIntegrationProperties(connection, pcr, bpeKey);
			}
		} catch (SQLException sqle) {
			logger.error("Error on load report information", sqle);
			throw sqle;
		} finally {
			cleanup(rs, ps);
		}

		return url;
	}

	/**
	 * Adds every attribute and value row of the environment to pcr, and adds nothing when there
	 * are none. There is no catch here, so a SQLException reaches the catch in
	 * populatePortalRequest, which logs it.
	 */
	private void populateIntegrationProperties(Connection connection, PortalCacheRequest pcr, long bpeKey)
			throws SQLException {
		StringBuilder sql = new StringBuilder();
		sql.append("select b.bpp_attribute, b.bpp_value ");
		sql.append("  from batportalenvironmentparam b ");
		sql.append(" where b.bpe_key = ?");

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = connection.prepareStatement(sql.toString());
			ps.setLong(1, bpeKey);

			rs = ps.executeQuery();

			while (rs.next()) {
				pcr.addProperties(rs.getString("bpp_attribute"), rs.getString("bpp_value"));
			}
		} finally {
			cleanup(rs, ps);
		}
	}

	/**
	 * Retrieves the report information associated to a REQKEY.
	 * 
	 * @return the map of ExecutionInformationVO keyed by map code.
	 * @throws SQLException
	 */
	public HashMap<String, ExecutionInformationVO> loadReportInformation(Connection connection, final String reqKey)
			throws SQLException {

		Logger logger = AdprLoggerHandler.getLogger();
		if (logger.isDebugEnabled()) {
			logger.debug("REQID=" + reqKey);
		}

		PreparedStatement ps = null;
		ResultSet rs = null;

		HashMap<String, ExecutionInformationVO> reportNames = new HashMap<String, ExecutionInformationVO>();

		StringBuffer sql = new StringBuffer();
		sql.append("/* FACADE=Listener EP=Listener DAO=CatalogDAO DAOSQL=getReportInformation */ ");
		// The first branch takes the localized query name from qryquery_nls, while the second
		// takes the plain name and bundle from qryquery only for queries with no qryquery_nls row,
		// so each query is read through just one branch.
		sql.append(" select br.req_key, cnm.map_code, br.req_title, qq_nls.qry_name, qq.qry_type, qq.qry_mode, br.req_timestamp, br.req_sdg_approval, bsc.sdg_package_id");
		sql.append("   from batreq br");
		sql.append("  inner join qryquery qq on qq.qry_key = br.qry_key");
		sql.append("  inner join qryquery_nls qq_nls on qq_nls.qry_key = br.qry_key");
		sql.append("  inner join catnlsbundle cnb on cnb.bnd_code = qq_nls.bnd_code");
		sql.append("  inner join catnlsmapping cnm on cnb.bnd_code = cnm.bnd_code");
		// Left joins keep requests that have no schedule or no SDG config, and for those
		// sdg_package_id comes back null.
		sql.append("   left join batsched bs on bs.sch_key = br.sch_key");
		sql.append("   left join batsdgconfig bsc on bsc.sdg_key = bs.sdg_key");
		sql.append("  where br.req_key = ?");
		sql.append(" union all");
		sql.append(" select br.req_key, cnm.map_code, br.req_title, qq.qry_name, qq.qry_type, qq.qry_mode, br.req_timestamp, br.req_sdg_approval, bsc.sdg_package_id");
		sql.append("   from batreq br");
		sql.append("  inner join qryquery qq on qq.qry_key = br.qry_key");
		sql.append("  inner join catnlsbundle cnb on cnb.bnd_code = qq.bnd_code");
		sql.append("  inner join catnlsmapping cnm on cnb.bnd_code = cnm.bnd_code");
		sql.append("   left join batsched bs on bs.sch_key = br.sch_key");
		sql.append("   left join batsdgconfig bsc on bsc.sdg_key = bs.sdg_key");
		sql.append("  where br.req_key = ?");
		sql.append("   and not exists (select 1 from qryquery_nls qq_nls where qq_nls.qry_key = br.qry_key)");

		if (logger.isDebugEnabled()) {
			logger.debug(sql.toString());
		}

		try {
			ps = connection.prepareStatement(sql.toString());
			ps.setString(1, reqKey);
			// The same key is bound twice because the placeholder appears once in each branch of
			// the union.
			ps.setString(2, reqKey);

			rs = ps.executeQuery();

			while (rs.next()) {
				String mapCode = rs.getString("map_code");
				if (logger.isDebugEnabled()) {
					logger.debug("mapCode=" + mapCode);
				}

				ExecutionInformationVO executionInfo = new ExecutionInformationVO();
				executionInfo.setReportName(rs.getString("qry_name"));
				executionInfo.setReportTitle(rs.getString("req_title"));
				executionInfo.setReportType(rs.getString("qry_type"));
				executionInfo.setReportMode(rs.getString("qry_mode"));

				// A null timestamp falls back to the current time; otherwise the java.sql.Date is
				// copied into a java.util.Date through its milliseconds.
				Date date = rs.getDate("req_timestamp");
				if (null != date) {
					executionInfo.setCreationDate(new java.util.Date(date.getTime()));
				} else {
					executionInfo.setCreationDate(new java.util.Date());
				}
				
				executionInfo.setPackageId(rs.getString("sdg_package_id"));
				// Rows sharing a map code overwrite one another, so the last row read wins; when
				// no rows match, the map is returned empty.
				reportNames.put(mapCode, executionInfo);
			}
		} catch (SQLException sqle) {
			logger.error("Error on load report information", sqle);
			throw sqle;
		} finally {
			cleanup(rs, ps);
		}

		return reportNames;
	}

	/**
	 * Close the opened cursors.
	 * 
	 * @param rs
	 *            Result set
	 * @param st
	 *            Statement
	 */
	private void cleanup(ResultSet rs, Statement st) {
		// Closes the result set before its statement. A SQLException here is logged and swallowed,
		// so the exception from the calling query is the one that reaches the caller.
		Logger logger = AdprLoggerHandler.getLogger();

		if (logger.isTraceEnabled()) {
			logger.trace("closing cursors...");
		}

		try {
			if (rs != null) {
				rs.close();
			}

			if (st != null) {
				st.close();
			}
		} catch (SQLException e) {
			logger.error("Error on closing cursors", e);
		}
	}
	
	/**
	 * Retrieves the report information from the SCHEDULE KEY
	 * 
	 * @throws SQLException
	 */
	public HashMap<String, ExecutionInformationVO> loadReportInformation(Connection connection, final Long schKey)
	throws SQLException {
		
		Logger logger = AdprLoggerHandler.getLogger();
		if (logger.isDebugEnabled()) {
			logger.debug("[schKey=" + schKey +"]");
		}
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		HashMap<String, ExecutionInformationVO> reportNames = new HashMap<String, ExecutionInformationVO>();
		
		// The report title comes from the schedule's query settings, limited to settings of type
		// 'SCH', instead of from the request title.
		StringBuffer sql = new StringBuffer();
		sql.append(" /* FACADE=Listener EP=Listener DAO=CatalogDAO DAOSQL=getReportInformation */");
		sql.append(" select sch.sch_key,");
		sql.append("        cnm.map_code,");
		sql.append("        qs.set_title,");
		sql.append("        qq_nls.qry_name,");
		sql.append("        qq.qry_type,");
		sql.append("        qq.qry_mode");
		sql.append("   from batsched sch");
		sql.append("  inner join qrysettings qs on qs.set_key = sch.set_key");
		sql.append("  inner join qryquery qq on qq.qry_key = sch.qry_key");
		sql.append("  inner join qryquery_nls qq_nls on qq_nls.qry_key = qs.qry_key");
		sql.append("  inner join catnlsbundle cnb on cnb.bnd_code = qq_nls.bnd_code");
		sql.append("  inner join catnlsmapping cnm on cnb.bnd_code = cnm.bnd_code");
		sql.append("  where sch.sch_key = ?");
		sql.append("    and qs.set_type = 'SCH'");
		sql.append(" union all");
		sql.append(" select sch.sch_key,");
		sql.append("        cnm.map_code,");
		sql.append("        qs.set_title,");
		sql.append("        qq.qry_name,");
		sql.append("        qq.qry_type,");
		sql.append("        qq.qry_mode");
		sql.append("   from batsched sch");
		sql.append("  inner join qrysettings qs on qs.set_key = sch.set_key");
		sql.append("  inner join qryquery qq on qq.qry_key = sch.qry_key");
		sql.append("  inner join catnlsbundle cnb on cnb.bnd_code = qq.bnd_code");
		sql.append("  inner join catnlsmapping cnm on cnb.bnd_code = cnm.bnd_code");
		sql.append("  where sch.sch_key = ?");
		sql.append("    and qs.set_type = 'SCH'");
		sql.append("    and not exists");
		sql.append("  (select 1 from qryquery_nls qq_nls where qq_nls.qry_key = qq.qry_key)");
		
		if (logger.isDebugEnabled()) {
			logger.debug(sql.toString());
		}
		
		try {
			ps = connection.prepareStatement(sql.toString());
			// The Long is unboxed for setLong, so a null schKey throws a NullPointerException
			// before the query runs.
			ps.setLong(1, schKey);
			ps.setLong(2, schKey);
			
			rs = ps.executeQuery();
			
			while (rs.next()) {
				String mapCode = rs.getString("map_code");
				if (logger.isDebugEnabled()) {
					logger.debug("[mapCode=" + mapCode +"]");
				}
				
				ExecutionInformationVO executionInfo = new ExecutionInformationVO();
				executionInfo.setReportName(rs.getString("qry_name"));
				executionInfo.setReportTitle(rs.getString("set_title"));
				executionInfo.setReportType(rs.getString("qry_type"));
				executionInfo.setReportMode(rs.getString("qry_mode"));
				// The query selects no timestamp or package, so the creation date is always the
				// time of loading and the package id is always null.
				executionInfo.setCreationDate(new java.util.Date());
				executionInfo.setPackageId(null);		
				
				if (logger.isDebugEnabled()) {
					logger.debug("[info=" + executionInfo +"]");
				}				
				// As in the request-key variant, a repeated map code replaces the earlier entry.
				reportNames.put(mapCode, executionInfo);
			}
		} catch (SQLException sqle) {
			logger.error("Error on load report information", sqle);
			throw sqle;
		} finally {
			cleanup(rs, ps);
		}
		
		return reportNames;
	}

}
