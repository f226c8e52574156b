/*
 * Mutable holder of the settings for one Sdg run, each read and written through a plain getter and
 * setter pair. Only the input path has a starting value; the other fields stay null, or zero for
 * the key, until set.
 */
package com.welnolor.adpr.util.sdg;

/**
 * Sdg's configurations.
 * 
 */
public class SdgConfig {
	
	private static final String DEFAULT_INPUT_PATH = "temp/";
	
	/**
	 * Starts as "temp/", with a trailing slash; the setter replaces it unchecked, so null or a
	 * path without the slash is kept as given.
	 */
	private String fileInputPath = DEFAULT_INPUT_PATH;
	/**
	 * A primitive int, so an unset key reads as 0 rather than null.
	 */
	private int sdgKey;
	private String clientCode;
	private String sdgLabel;
	private String packageId;
	private String fileName;
	private String fileFormat;
	private String clientOid;
	
	public String getFileInputPath() {
		return fileInputPath;
	}
	
	public void setFileInputPath(String fileInputPath) {
		this.fileInputPath = fileInputPath;
	}
	
	public int getSdgKey() {
		return sdgKey;
	}
	
	public void setSdgKey(int sdgKey) {
		this.sdgKey = sdgKey;
	}

	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getSdgLabel() {
		return sdgLabel;
	}

	public void setSdgLabel(String sdgLabel) {
		this.sdgLabel = sdgLabel;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	public void setFileFormat(String fileformat) {
		this.fileFormat = fileformat;
	}

	public String getClientOid() {
		return clientOid;
	}

	public void setClientOid(String clientOid) {
		this.clientOid = clientOid;
	}

}
