/*
 * Mutable bean carrying the details of one report execution: names, type, mode, package, statuses,
 * schedule key and boolean output flags keyed by name. The creation date and the output map are
 * filled in lazily the first time they are read, so getCreationDate, getCreatedOn and
 * getOutputPreferences never return null. toString reads the raw fields, so unset values print as
 * null there.
 */
package com.welnolor.adpr.util.workflow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ExecutionInformationVO {

	private Long schKey;
	private String reportName;
	private String reportTitle;
	private String reportType;
	private String reportMode;
	private Date creationDate;
	private String packageId;
	private String status;
	private String sdgStatus;
	/**
	 * Package-private with no modifier, so other classes in this package can reach the map without
	 * the lazy getter.
	 */
	HashMap<String, Boolean> outputPreferences;
	
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public void setReportMode(String reportMode) {
		this.reportMode = reportMode;
	}
	
	public void setCreationDate(Date date) {
		this.creationDate = date;
	}
	
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getReportName() {
		return reportName;
	}

	public String getReportTitle() {
		return reportTitle;
	}

	public String getReportType() {
		return reportType;
	}

	public String getReportMode() {
		return reportMode;
	}

	public Date getCreationDate() {
		// The first read with no date set stores the current time, so later calls return the same
		// instant instead of a new one.
		if (null == creationDate) {
			creationDate = new Date();
		}
		return creationDate;
	}

	public String getPackageId() {
		return packageId;
	}	
	
	public String getCreatedOn() {
		// Pattern gives two-digit month and day with a four-digit year, separated by slashes. A
		// new formatter is built on each call.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		return formatter.format(getCreationDate());
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setSdgStatus(String status) {
		this.sdgStatus = status;
	}
	
	public String getSdgStatus() {
		return sdgStatus;
	}
	
	public String getDisplayName() {
		// reportName must be set before this is called. A name "Sales" with title "Q1 Sales" gives
		// "Sales / Q1 Sales", while equal values give the title alone.
		if (!reportName.equals(reportTitle)) {
			return reportName +" / "+ reportTitle;
		}
		return reportTitle;
	}
	
	public HashMap<String, Boolean> getOutputPreferences() {
		// The map is created on demand so callers can put flags straight into the returned map. If
		// the setter stored null, the next call replaces it with an empty map.
		if (null == outputPreferences) {
			outputPreferences = new HashMap<String, Boolean>();
		}
		return outputPreferences;
	}
	
	public void setOutputPreferences(HashMap<String, Boolean> outputs) {
		this.outputPreferences = outputs;
	}
	
	public Long getSchKey() {
		return schKey;
	}

	public void setSchKey(Long schKey) {
		this.schKey = schKey;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ExecutionInformationVO [reportName=").append(reportName);
		sb.append(", reportTitle=").append(reportTitle);
		sb.append(", reportType=").append(reportType);
		sb.append(", reportMode=").append(reportMode);
		// The field is read directly, so an unset date prints null and does not trigger the lazy
		// default.
		sb.append(", creationDate=").append(creationDate);
		sb.append(", packageId=").append(packageId);
		sb.append(", status=").append(status);
		sb.append(", sdgStatus=").append(sdgStatus);
		sb.append(", outputPreferences=").append(outputPreferences);
		sb.append("]");		
		return sb.toString();
	}

}
