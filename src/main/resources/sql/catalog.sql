-- Catalog schema: the tables and columns that the DAOs read and write.
CREATE TABLE IF NOT EXISTS batreq (req_key VARCHAR2(13) PRIMARY KEY, session_id VARCHAR2(64), client_code VARCHAR2(20),
	qry_key NUMBER, set_key NUMBER, sch_key NUMBER, req_title VARCHAR2(255), req_timestamp DATE, req_sdg_approval VARCHAR2(1));
CREATE TABLE IF NOT EXISTS secsessionval (session_id VARCHAR2(64), val_name VARCHAR2(64), val_value VARCHAR2(255), is_parent VARCHAR2(1));
CREATE TABLE IF NOT EXISTS batsdgtracking (req_key VARCHAR2(13), bst_guid VARCHAR2(64), bst_seq NUMBER, bst_code VARCHAR2(10),
	bst_message VARCHAR2(4000), bst_reasoncode NUMBER, bst_reasonmessage VARCHAR2(4000));
CREATE TABLE IF NOT EXISTS secuser (user_key NUMBER PRIMARY KEY, user_aoid VARCHAR2(64), user_email VARCHAR2(255));
CREATE TABLE IF NOT EXISTS catparam (par_code VARCHAR2(64) PRIMARY KEY, par_default VARCHAR2(255));
CREATE TABLE IF NOT EXISTS catparamval (par_code VARCHAR2(64), parvl_value VARCHAR2(255));
CREATE TABLE IF NOT EXISTS seclink (lnk_key NUMBER PRIMARY KEY, user_key NUMBER, lnk_id VARCHAR2(64), lnk_method VARCHAR2(1), lnk_url VARCHAR2(1000));
CREATE TABLE IF NOT EXISTS seclinkparam (lnk_key NUMBER, lnp_name VARCHAR2(64), lnp_val VARCHAR2(1000));
CREATE SEQUENCE IF NOT EXISTS seq_lnk_key;
CREATE TABLE IF NOT EXISTS catversion (prd_code VARCHAR2(20), ver_code VARCHAR2(20), prd_use_mc VARCHAR2(1), bpe_key NUMBER);
CREATE TABLE IF NOT EXISTS cattable (tab_code VARCHAR2(64) PRIMARY KEY, prd_code VARCHAR2(20), ver_code VARCHAR2(20));
CREATE TABLE IF NOT EXISTS qrytable (qry_key NUMBER, tab_code VARCHAR2(64));
CREATE TABLE IF NOT EXISTS qrysettings (set_key NUMBER PRIMARY KEY, qry_key NUMBER, set_type VARCHAR2(3), set_title VARCHAR2(255), set_use_mc VARCHAR2(1));
CREATE TABLE IF NOT EXISTS batclientproduct (client_code VARCHAR2(20), prd_code VARCHAR2(20), ver_code VARCHAR2(20), bpe_key NUMBER);
CREATE TABLE IF NOT EXISTS batportalenvironment (bpe_key NUMBER PRIMARY KEY, bpe_bridge_url VARCHAR2(1000), bpe_paas_code VARCHAR2(64),
	bpe_default_paas_url VARCHAR2(1000));
CREATE TABLE IF NOT EXISTS batportalenvironmentparam (bpe_key NUMBER, bpp_attribute VARCHAR2(64), bpp_value VARCHAR2(1000));
CREATE TABLE IF NOT EXISTS qryquery (qry_key NUMBER PRIMARY KEY, qry_name VARCHAR2(255), qry_type VARCHAR2(20), qry_mode VARCHAR2(20), bnd_code VARCHAR2(64));
CREATE TABLE IF NOT EXISTS qryquery_nls (qry_key NUMBER, bnd_code VARCHAR2(64), qry_name VARCHAR2(255));
CREATE TABLE IF NOT EXISTS catnlsbundle (bnd_code VARCHAR2(64) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS catnlsmapping (bnd_code VARCHAR2(64), map_code VARCHAR2(10));
CREATE TABLE IF NOT EXISTS batsched (sch_key NUMBER PRIMARY KEY, qry_key NUMBER, set_key NUMBER, sdg_key NUMBER);
CREATE TABLE IF NOT EXISTS batsdgconfig (sdg_key NUMBER PRIMARY KEY, sdg_package_id VARCHAR2(64));
