/*
 * Reads and writes SDG tracking data over a main JDBC connection and a map of named catalog
 * connections. For a given bst_guid, the main connection is probed first and then each catalog
 * connection. The first one holding batsdgtracking rows for that guid is used for the read or
 * insert. Other methods load session values, user details, the sender email parameter, a request's
 * client code and message-center flags into maps or Message beans, and store deep links in seclink
 * and seclinkparam. Each query prepares its own statement, which is closed in a finally block, and
 * writes commit explicitly on the connection they used. Some methods log and swallow SQL errors,
 * while others wrap them in DAORuntimeException.
 */
package com.welnolor.adpr.util.sdg;

import com.welnolor.adpr.exception.DAORuntimeException;
import com.welnolor.adpr.util.deeplink.DeepLink;
import com.welnolor.adpr.util.log.AdprLoggerHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Data access object related to SDG.
 *
 */
public class SdgDAO {

	/**
	 * Main connection, probed under the label "MAIN". It may be null until set, which is why
	 * getConnection guards it; closeConnection closes it together with the catalogs.
	 */
	private Connection connection;
	/**
	 * Catalog label to connection, searched only after MAIN misses. HashMap iteration order is
	 * unspecified, so if several catalogs hold the same guid, which one wins depends on hash
	 * order.
	 */
	private HashMap<String, Connection> catalogs = new HashMap<String, Connection>();
	
	public SdgDAO(Connection con) {
		this.setConnection(con);
	}
	
	/**
	 * The given map reference replaces the default empty map through setCatalogs, so later changes
	 * the caller makes to that map are seen here.
	 */
	public SdgDAO(Connection con, HashMap<String, Connection> catalogs) {
		this.setConnection(con);
		this.setCatalogs(catalogs);
	}

	/**
	 * Throws instead of returning null, so a DAO built with a null connection fails on its first
	 * main-connection query rather than with a NullPointerException deep inside JDBC.
	 */
	public Connection getConnection() throws DAORuntimeException {
		if (this.connection == null) {
			throw new DAORuntimeException("Connection was not properly initialized");
		}
		return connection;
	}
	
	/**
	 * Retrieve a configured catalog connection that contains the select bstGuid.
	 * @param 	bstGuid related to message bst_guid.
	 * @return	Connection returns a database connection if exists any catalog that
	 * 					contains the specified bst_guid or null if not exists any.
	 */
	public Connection getConfiguredConnection(String bstGuid) {
		// Example: if the guid exists only in catalog "B", the MAIN query finds no rows and the
		// loop checks catalogs until "B" matches and its connection is returned. Any
		// DAORuntimeException from a probe ends the whole search, is logged at debug level, and
		// yields null like a miss.
		try {
			if (hasTracking("MAIN", bstGuid)) {
				return getConnection();
			} else {
				Iterator<String> it = this.catalogs.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					Connection con = this.catalogs.get(key);
					if (hasTracking(key, bstGuid, con)) {
						return con;
					}
				}
			} 
		} catch (DAORuntimeException ex) {
			AdprLoggerHandler.getLogger().debug(ex);
		}
		return null;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}
	
	/**
	 * Closes the main connection first, then each catalog. The first SQLException stops the
	 * remaining closes and propagates, and the debug line is logged only when every close
	 * succeeded.
	 */
	public void closeConnection() throws SQLException {
		connection.close();
		for (Connection catalogConnection : this.catalogs.values()) {
			catalogConnection.close();
		}
		AdprLoggerHandler.getLogger().debug("Catalog connection closed.");
	}

	public HashMap<String, Connection> getCatalogs() {
		return catalogs;
	}
	
	public void setCatalogs(HashMap<String, Connection> catalogs) {
		this.catalogs = catalogs;
	}

    /**
     * Looks up by bst_guid. The req_key lookup is reachable only through the private overload with
     * byReqKey set to true.
     */
    public HashMap<String, String> getSessionInformation(String catalog, String bstGuid, Connection con) throws DAORuntimeException {
    	return getSessionInformation(catalog, bstGuid, con, false);
    }
    
	/**
	 * Chooses one of two joins reaching secsessionval through batreq, keeping only rows with
	 * is_parent = 'f'. A repeated val_name keeps the last row read. No rows gives an empty map,
	 * not null. The catalog argument is used only in log text.
	 */
	private HashMap<String, String> getSessionInformation(String catalog, String identifier, Connection con, boolean byReqKey) throws DAORuntimeException {
		Logger LOG = AdprLoggerHandler.getLogger();
		PreparedStatement ps = null;
		ResultSet rs = null;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		StringBuilder sql = new StringBuilder();
		
		if (byReqKey) {
			sql.append("SELECT ssv.val_name, ssv.val_value ");
			sql.append("FROM batreq br ");
			sql.append("INNER JOIN secsessionval ssv ON ssv.session_id = br.session_id ");
			sql.append("WHERE br.req_key = ? AND ssv.is_parent = 'f'");
	        LOG.debug("Looking session info, on catalog : " + catalog);			
		} else {
			sql.append("SELECT ssv.val_name, ssv.val_value ");
			sql.append("FROM batsdgtracking bst ");
			sql.append("INNER JOIN batreq br ON br.req_key = bst.req_key ");
			sql.append("INNER JOIN secsessionval ssv ON ssv.session_id = br.session_id ");
			sql.append("WHERE bst.bst_guid = ? AND ssv.is_parent = 'f'");	
			LOG.debug("Looking session info for bst_guid: " + identifier + ", on catalog : " + catalog);
		}
		
		try {
			ps = con.prepareStatement(sql.toString());
			// The single placeholder takes either a req_key or a bst_guid, depending on which SQL
			// text was built above.
			ps.setString(1, identifier);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Null names or values are stored as-is, because HashMap accepts null keys and
				// values.
				hashMap.put(rs.getString("val_name"), rs.getString("val_value"));
			}
		} catch (SQLException ex) {
			LOG.error(ex.getMessage(), ex);
			if (byReqKey) {
				throw new DAORuntimeException("Error on find session information", ex);	
			} else {
				throw new DAORuntimeException("Error on find tracking bst_guid: " + identifier, ex);
			}
		} finally {
			this.cleanup(rs, ps);
		}
		return hashMap;
	}

	/**
	 * Copies email and user key from the first matching secuser row into the message. With no
	 * match, or on an SQL error, the message keeps whatever values it already had.
	 */
	public void loadUser(String userAoid, Message message, Connection con) {
		Logger LOG = AdprLoggerHandler.getLogger();
		PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer();
        sql.append("/* FACADE=SDG EP=SDG DAO=CatalogDAO DAOSQL=loadUserEmail */ ");
        sql.append("select user_email, user_key ");
        sql.append("  from secuser s ");
        sql.append(" where s.user_aoid = ?");
		
        try {
            ps = con.prepareStatement(sql.toString());
            ps.setString(1, userAoid);
            rs = ps.executeQuery();

            if (rs.next()) {            	
            	message.setUserEmail(rs.getString("user_email"));
            	message.setUserKey(rs.getString("user_key"));
            }
        } catch (SQLException ex) {
        	// Should not interfere on normal SDG workflow if this method fails
			LOG.warn("Error on load session: ",  ex);
            return;
        } finally {
        	this.cleanup(rs, ps);
        }
	}
	
	/**
	 * The CASE prefers a catparamval value and falls back to catparam's default. The result is
	 * null when the parameter row is missing or the query fails. Because of the LEFT JOIN, several
	 * catparamval rows yield several rows, and only the first one read is used.
	 */
	public String loadSenderEmail(Connection con) {
		Logger LOG = AdprLoggerHandler.getLogger();
		PreparedStatement ps = null;
        ResultSet rs = null;
        String senderMail = null;
        StringBuffer sql = new StringBuffer();
        sql.append("/* FACADE=SDG EP=SDG DAO=CatalogDAO DAOSQL=loadSenderEmail */ ");
        sql.append("SELECT ");
        sql.append("cpa.par_code, ");
        sql.append("CASE ");
        sql.append("WHEN cpv.parvl_value IS NOT NULL THEN cpv.parvl_value ");
        sql.append("ELSE cpa.par_default ");
        sql.append("END parameter_value ");
        sql.append("FROM ");
        sql.append("catparam cpa ");
        sql.append("LEFT JOIN ");
        sql.append("catparamval cpv ON (cpa.par_code = cpv.par_code) ");
        sql.append("WHERE ");
        sql.append("cpa.par_code = ?");
		
        try {
            ps = con.prepareStatement(sql.toString());
            ps.setString(1, "SCHEDULER_SENDER_EMAIL");
            rs = ps.executeQuery();

            if (rs.next()) {
            	senderMail = rs.getString("parameter_value");
            }
        } catch (SQLException ex) {
        	// Should not interfere on normal SDG workflow if this method fails
			LOG.warn(ex.getMessage(), ex);
        } finally {
        	this.cleanup(rs, ps);
        }
        return senderMail;
	}
	
	/**
	 * Returns the client_code of the first batreq row for the key, or null when none exists or the
	 * query fails.
	 */
	public String loadRequestClient(Connection con, String reqKey) {
		Logger LOG = AdprLoggerHandler.getLogger();
		PreparedStatement ps = null;
        ResultSet rs = null;
        String clientCode = null;
        StringBuffer sql = new StringBuffer();
        sql.append("/* FACADE=SDG EP=SDG DAO=CatalogDAO DAOSQL=loadRequestClient */ ");
        sql.append("select client_code from batreq where req_key = ?");
		
        try {
            ps = con.prepareStatement(sql.toString());
            ps.setString(1, reqKey);
            rs = ps.executeQuery();
            if (rs.next()) {
            	clientCode = rs.getString("client_code");
            }
        } catch (SQLException ex) {
        	// Should not interfere on normal SDG workflow if this method fails
			LOG.warn(ex.getMessage(), ex);
        } finally {
        	this.cleanup(rs, ps);
        }
        return clientCode;
	}
	
	/**
	 * Picks a link id not yet in seclink, then inserts the link and its parameters. The parameter
	 * insert reads seq_lnk_key.currval, which refers to the nextval drawn by the link insert in
	 * the same session. That is why both inserts must run, in this order, on the same connection.
	 */
	public void insertLink(DeepLink deepLink, Connection con) {
		Logger LOG = AdprLoggerHandler.getLogger();
		PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer();
        
        // Each pass replaces the id with a new generated one. isValidLinkId returns false when the
        // count query gives no row, so the loop continues in that case, and it returns true on an
        // SQL error, so the loop ends.
        while (!isValidLinkId(deepLink, con)) {
    		deepLink.setLinkId(deepLink.generateLinkId());
        }
        
        // Insert into seclink
        sql.append("/* FACADE=SDG EP=SDG DAO=CatalogDAO DAOSQL=insertLink */");
		sql.append("insert into seclink (lnk_key, user_key, lnk_id, lnk_method, lnk_url)");
		sql.append("values (seq_lnk_key.nextval, ?, ?, ?, ?)");
		try {
			ps = con.prepareStatement(sql.toString());
			ps.setLong(1, deepLink.getUserId());
			ps.setString(2, deepLink.getLinkId());
			ps.setString(3, deepLink.getMethod().toString());
			ps.setString(4, deepLink.getAction());			
			ps.executeQuery();
			// Committed before the parameters are written, so if the parameter step fails, the
			// link row stays stored without some or all of its parameters.
			con.commit();
		} catch (SQLException ex) {
			LOG.warn("Error on insert a new link", ex);
			// Returning here skips the parameter inserts entirely.
			return;
		} finally {
        	this.cleanup(rs, ps);
        }
		
		// Insert into seclinkparam
        sql = new StringBuffer();
        sql.append("/* FACADE=SDG EP=SDG DAO=CatalogDAO DAOSQL=insertLink */");
        sql.append("insert into seclinkparam (lnk_key, lnp_name, lnp_val)");
        sql.append("values (seq_lnk_key.currval, ?, ?)");
        
        try {
        	ps = con.prepareStatement(sql.toString());
        	HashMap<String, String> params = deepLink.getParams();
        	Set<String> keySet = params.keySet();
        	// Each parameter is committed on its own, so a failure partway through keeps the
        	// parameters already written. An empty map inserts nothing.
        	for (String key : keySet) {
        		ps.setString(1, key);
        		ps.setString(2, params.get(key));
        		ps.executeQuery();
    			con.commit();	
        	}
        } catch (SQLException ex) {
			LOG.warn("Error on link parameters", ex);
			return;
		} finally {
        	this.cleanup(rs, ps);
        }
	}
	
	/**
	 * Counts product versions reachable from the request's tables that have prd_use_mc = 't'.
	 * Example: a counter of 2 sets the flag to true, and then reqUseMessageCenter may reset it to
	 * false if the request's settings say so. Relies on message.getReqkey being already set; guid
	 * appears only in the error text.
	 */
	public void populateMessageCenterUsage(String guid, Message message, Connection con) throws DAORuntimeException {
		Logger LOG = AdprLoggerHandler.getLogger();
		PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuilder sql = new StringBuilder();
        boolean useMessageCenter = false;
                
        sql.append("select count(1) counter ");
        sql.append("from catversion ctv ");
        sql.append("inner join (select distinct ct.prd_code, ct.ver_code ");
        sql.append("from batreq br ");
        sql.append("inner join qrytable qt ON qt.qry_key = br.qry_key ");
        sql.append("inner join cattable ct ON ct.tab_code = qt.tab_code ");
        sql.append("where br.req_key = ?) prds ON ctv.prd_code = prds.prd_code AND ctv.ver_code = prds.ver_code ");
        sql.append("where ctv.prd_use_mc = 't'");

		try {
			ps = con.prepareStatement(sql.toString());
			ps.setString(1, message.getReqkey());
			rs = ps.executeQuery();
    		if (rs.next()) {
    			useMessageCenter = rs.getInt("counter") > 0;
    			message.setMessageCenterUsage(useMessageCenter);
    			if (useMessageCenter) {
    				reqUseMessageCenter(message, con);
    			}
    		} else {
    			// A count query normally returns one row, so this branch leaves the message flag
    			// untouched only when no row comes back.
    			return;
    		}
		} catch (SQLException ex) {
			LOG.error(ex.getMessage(), ex);
			throw new DAORuntimeException("Error on find tracking bst_guid: " + guid, ex);
		} finally {
			this.cleanup(rs, ps);
		}
	}

	/**
	 * Always writes to the main connection with bst_code '002'. bst_seq is one above the guid's
	 * current maximum: existing sequences 1 and 2 give 3, and a new guid starts at 1 through NVL.
	 */
	public void addMessageToTracking(String reqKey, String bstGuid, String message)  throws DAORuntimeException {
		Logger LOG = AdprLoggerHandler.getLogger();
		PreparedStatement ps = null;
	    StringBuffer sql = new StringBuffer();
	    
	    sql.append("INSERT INTO batsdgtracking (req_key, bst_guid, bst_seq, bst_code, bst_message) ");
	    sql.append(" VALUES (?, ?, (SELECT NVL(MAX(bst_seq), 0) + 1 FROM batsdgtracking WHERE bst_guid = ?), '002', ?) ");
	    
	    try {
			ps = getConnection().prepareStatement(sql.toString());
			ps.setString(1, reqKey);
			ps.setString(2, bstGuid);
			ps.setString(3, bstGuid);
			ps.setString(4, message);
			ps.executeUpdate();
			// Commits on the field directly; getConnection above has already thrown if it was
			// null.
			this.connection.commit();
		  	LOG.debug("Added message on batsdgtracking req_key: " + reqKey + ", bst_guid: " + bstGuid);
		} catch (SQLException ex) {
			LOG.error(ex.getMessage(), ex);
			throw new DAORuntimeException("Error on insert a new message on batsdgtracking with REQID=\"" + reqKey + 
															"\" bstGuid=\"" + bstGuid + "\"", ex);
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
				LOG.error(ex.getMessage(), ex);
			}		
		}
	}

	/**
	 * Adds a new message into database.
	 * 
	 * @param 	message represents the message to be added.
	 * @throws 	DAORuntimeException, if an error occurs.
	 */
	public void addMessageToTracking(String bstGuid, Message message) throws DAORuntimeException {
		// Unlike the lookup method, exceptions from the probes propagate to the caller here
		// instead of being logged.
		boolean stored = false;
		if (hasTracking("MAIN", bstGuid)) {
			stored = true;
			addMessageToCatalog("MAIN", bstGuid, message, getConnection());
		} else {
			Iterator<String> it = this.catalogs.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				Connection con = this.catalogs.get(key);
				if (hasTracking(key, bstGuid, con)) {
					stored = true;
					addMessageToCatalog(key, bstGuid, message, con);
					return;
				}
			}
		} 
		// Reached with stored false only when neither MAIN nor any catalog held the guid, so the
		// message is dropped after a debug log.
		if (!stored) {
			AdprLoggerHandler.getLogger().debug("Sorry, but we don't know where to store your message '" + bstGuid + "' :P");
		}
	}
	
	/**
	 * req_key is copied from an existing row of the same guid (rownum = 1 takes any one), so the
	 * guid must already be tracked on this connection. populateReqKey runs first so the bean
	 * carries the same req_key.
	 */
	private void addMessageToCatalog(String catalog, String bstGuid, Message message, Connection con)  throws DAORuntimeException {
		Logger LOG = AdprLoggerHandler.getLogger();
		PreparedStatement ps = null;
	    StringBuffer sql = new StringBuffer();
	    
	    sql.append("INSERT INTO batsdgtracking (req_key, bst_guid, bst_seq, bst_code, bst_message, bst_reasoncode, bst_reasonmessage) ");
	    sql.append("VALUES ((SELECT req_key FROM batsdgtracking WHERE bst_guid = ? AND rownum = 1), ?, (SELECT NVL(MAX(bst_seq), 0) + 1 FROM batsdgtracking WHERE bst_guid = ?), ");
	    sql.append("?, ?, ?, ?) ");	   
	    
	    populateReqKey(bstGuid, message, con);
	    
	    try {
			ps = con.prepareStatement(sql.toString());
			ps.setString(1, bstGuid);
			ps.setString(2, bstGuid);
			ps.setString(3, bstGuid);
			// Code and reason code are bound as ints, while the other overload inserts the literal
			// '002'.
			ps.setInt(4, message.getCode());
			ps.setString(5, message.getMessage());
			ps.setInt(6, message.getReasonCode());
			ps.setString(7, message.getReasonMessage());
			ps.executeUpdate();
			con.commit();
		  	LOG.debug("Added message on batsdgtracking bst_guid: " + bstGuid + ", message code: " + message.getCode() + ", catalog: " + catalog);
		} catch (SQLException ex) {
			LOG.error(ex.getMessage(), ex);
			throw new DAORuntimeException("Error on insert a new message on batsdgtracking with bst_guid: " + bstGuid, ex);
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ex) {
				LOG.error(ex.getMessage(), ex);
			}		
		}
	}

	/**
	 * Populates the requestKey value in the received message bean. 
	 * 
	 * @param bstGuid related to message bst_guid.
	 * @param message represents the message to be added.
	 * @throws DAORuntimeException, if an error occurs.
	 */
    private void populateReqKey(String bstGuid, Message message, Connection con) throws DAORuntimeException {
        
    	PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuilder sql = new StringBuilder();
        
        // rownum = 1 limits the result to at most one row, so the loop below sets the key at most
        // once. With no row, the message's req_key is left unchanged.
        sql.append("SELECT req_key FROM batsdgtracking WHERE bst_guid = ? AND rownum = 1");
        
        try {
			ps = con.prepareStatement(sql.toString());			
			ps.setString(1, bstGuid);
			rs = ps.executeQuery();
	        
			while (rs.next()) {
	        	message.setReqkey(rs.getString("req_key"));
	        }
		} catch (SQLException ex) {
			AdprLoggerHandler.getLogger().error(ex.getMessage(), ex);
			throw new DAORuntimeException("Error on find tracking bst_guid: " + bstGuid, ex);
		} finally {
			this.cleanup(rs, ps);
		}
	}
	
	/**
	 * Probes the main connection through getConnection, so a null connection raises
	 * DAORuntimeException.
	 */
	private boolean hasTracking(String catalog, String bstGuid) throws DAORuntimeException {
		return hasTracking(catalog, bstGuid, this.getConnection());
	}
	
	/**
	 * Identifies if exists existing tracking at batsdgtracking associated with the bstGuid.
	 * 
	 * @param bstGuid related to message bst_guid.
	 * @return boolean.
	 * @throws DAORuntimeException, if an error occurs.
	 */
	private boolean hasTracking(String catalog, String bstGuid, Connection con) throws DAORuntimeException {
		// Counts every matching row, though any single row makes the result true. Zero rows gives
		// false.
		Logger LOG = AdprLoggerHandler.getLogger();
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		String sqlSearchTracking = "SELECT 1 FROM batsdgtracking WHERE bst_guid = ?";
		
		LOG.debug("Looking batsdgtracking bst_guid: " + bstGuid + " on catalog : " + catalog);
			
		try {
			ps = con.prepareStatement(sqlSearchTracking);
			ps.setString(1, bstGuid);
			rs = ps.executeQuery();
	        
			while (rs.next()) {
				count++;
			}	
		} catch (SQLException ex) {
			LOG.error(ex.getMessage(), ex);
			throw new DAORuntimeException("Error on find tracking bst_guid: " + bstGuid, ex);
		} finally {
			this.cleanup(rs, ps);
			
		}
		return count > 0;
	}
	
	/**
	 * Only the exact string "t" in set_use_mc gives true. With no settings row for the request,
	 * the flag set by the caller stays as it was.
	 */
	private void reqUseMessageCenter(Message message, Connection con) throws DAORuntimeException {
    	PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuilder sql = new StringBuilder();
        boolean useMessageCenter = false;
                
        sql.append("select qs.set_use_mc");
        sql.append("  from batreq br");
        sql.append(" inner join qrysettings qs on qs.set_key = br.set_key");
        sql.append(" where br.req_key = ?");

		try {
			ps = con.prepareStatement(sql.toString());
			ps.setString(1, message.getReqkey());
			rs = ps.executeQuery();
    		if (rs.next()) {
    			useMessageCenter = rs.getString("set_use_mc").equals("t");
    			message.setMessageCenterUsage(useMessageCenter);
    		}
		} catch (SQLException ex) {
			AdprLoggerHandler.getLogger().error(ex.getMessage(), ex);
			throw new DAORuntimeException("Error on get message center usage information", ex);
		} finally {
			this.cleanup(rs, ps);
		}
	}
	
    /**
     * True when no seclink row already uses the link id, meaning the id may be inserted.
     */
    private boolean isValidLinkId(DeepLink deepLink, Connection con) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer();
        sql.append("/* FACADE=Listener EP=Listener DAO=CatalogDAO DAOSQL=isValidLinkId */ ");
        sql.append("select count(1) counter from seclink where lnk_id = ?");
		try {
			ps = con.prepareStatement(sql.toString());
			ps.setString(1, deepLink.getLinkId());
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getInt("counter") < 1;
			} else {
				return false;
			}	
		} catch (SQLException ex) {
			AdprLoggerHandler.getLogger().warn("Error on check link id", ex);
			// the insert reports the failure; a new id would fail the same way
			return true;
		} finally {
			this.cleanup(rs, ps);
		}
        
    }
    
    /**
     * Closes the result set before its statement. Each close is wrapped separately so that a
     * failure closing the result set still lets the statement be closed.
     */
    private void cleanup (ResultSet rs, Statement st) {
        try {
        	if (rs != null) {
        		rs.close();
        	}
        } catch (SQLException ex) {
        	// close failures are ignored
        }
        try {
        	if (st != null) {
        		st.close();
        	}
        } catch (SQLException ex) {
        	// close failures are ignored
        }
    }
}
