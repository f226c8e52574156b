/*
 * Builds a database configuration, hands it to the property configurator, and prints its catalog
 * name, server and port. It then prints what several library helpers return for fixed inputs: a
 * Canadian French date format, an output file name, a SQL dump, a formatted log line and the
 * current process id.
 */
import com.welnolor.adpr.util.configuration.AdprPropertyConfigurator;
import com.welnolor.adpr.util.configuration.DatabaseConfiguration;
import com.welnolor.adpr.util.i18n.LocaleUtils;
import com.welnolor.adpr.util.log.FieldFormatterEvent;
import com.welnolor.adpr.util.log.SqlLoggingUtility;
import com.welnolor.adpr.util.output.OutputPathHelper;
import com.welnolor.adpr.util.system.PlatformSpecificUtils;

import java.util.Locale;

/**
 * Calls a few of the library's jobs and prints what they return.
 */
public class Example {
	public static void main(String[] args) {
		DatabaseConfiguration database = new DatabaseConfiguration();
		// The configurator runs before any getter below is read.
		AdprPropertyConfigurator.configure(database);
		System.out.println("catalog: " + database.getDatabaseName() + " on " + database.getDatabaseServerName() + ":" + database.getDatabasePort());
		System.out.println("fr_CA date format: " + LocaleUtils.getDateFormat(Locale.CANADA_FRENCH));
		System.out.println("output file: " + OutputPathHelper.getPathRelativeFileName("2026121000042"));
		System.out.println("sql: " + SqlLoggingUtility.dumpSql("select * from batreq where req_key = ?", "2026121000042"));
		System.out.println("log: " + FieldFormatterEvent.format("Report sent", FieldFormatterEvent.REQID, "2026121000042"));
		System.out.println("pid: " + PlatformSpecificUtils.getInstance().getCurrentPID());
	}
}
