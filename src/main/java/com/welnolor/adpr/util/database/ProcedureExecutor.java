package com.welnolor.adpr.util.database;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class ProcedureExecutor {

	/** the amount of time to wait for the procedure to complete. */
	private long timeout;
	
	/**
	 * creates a new procedure executor.
	 * 
	 * @param milliSecTimeout the amount of time to wait for the procedure to complete.
	 * @param milliSecMonitorInterval not used.
	 */
	public ProcedureExecutor(long milliSecTimeout, long milliSecMonitorInterval) {
		this.timeout = milliSecTimeout;
	}
	/**
	 * executes a database procedure.
	 * @param stmtCall the procedure to execute.
	 * @throws SQLException when the database executes a procedure in error.
	 * @throws InterruptedException when the thread is interrupted.
	 */
	public synchronized void executeProcedure(CallableStatement stmtCall) throws SQLException, InterruptedException {
		// Integer division truncates the milliseconds to whole seconds, so 2500 gives 2. Anything
		// under 1000 gives 0, which JDBC treats as no time limit.
		stmtCall.setQueryTimeout((int)(this.timeout / 1000));
		// Runs under this executor's lock, so only one procedure runs at a time per instance.
		stmtCall.execute();
	}
	
	/** always reports completion. */
	public boolean isCompleted() {
		return true;
	}

	/** nothing to release. */
	public void close() {
	}
}
