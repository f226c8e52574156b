package com.welnolor.adpr.util.log;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Logging Field Formatter helper for logging information consistently.
 *
 */
public class FieldFormatterEvent implements LoggableEvent
{

	public static final String INSTID = "INSTID";
	public static final String SETID = "SETID";
	public static final String REQID = "REQID";
	public static final String SCHEDULEID = "SCHEDULEID";
	public static final String LISTENERID = "LISTENERID";	
	public static final String OOID = "OOID";	
	public static final String AOID = "AOID";	
	public static final String ELAPSEDTIME = "ET";
	public static final String REQSTATUS = "REQSTATUS";
	public static final String REQSUBSTATUS = "REQSUBSTATUS";
	public static final String REQTXID = "REQTXID";
	public static final String ERROR = "ERRORMSG";
	public static final String STEP = "STEP";
	
	/**	Enum to track specific processing steps */
	public enum Step
	{
		MAIN,
		RUNDATAMART,
		OUTPUTXML,
		RENDERQUEUE,
		RENDEROUTPUT,
		SENDNOTIFICATION,
		INVOKINGHRBWS,
		FORECASTPROCS,
		RUNVPDPROCS,
		RUNTABLEPROCS,
		RUNSECURITYPROCS,
		CREATETABLES,
		COMPARETABLES,
		SHRINKINGTABLES,
		INDEXINGABLES,
		SQLENGINE,
		SQLENGINE_LOADMODEL,
		SQLENGINE_INITPARSER,
		SQLENGINE_RUNOPTIMIZER,
		SQLENGINE_RUNSQLENGINE,
		SQLENGINE_BUILDXML;
	}
	
	private boolean jsonOutput;
	private String message;
	private List<Object> parameters;
	private Step step;

	public FieldFormatterEvent(String message, List<Object> parameters, boolean jsonOutput, Step step)
	{
		if (parameters!=null && parameters.size()%2!=0)
		{
			throw new RuntimeException("You must give key/value pairs. Currently you are specifying: "+parameters.size());
		}
		
		this.message = message;
		this.parameters = parameters;
		this.jsonOutput = jsonOutput;
		this.step = step;
	}

	/**
	 * Formats key/value pairs, writing every value as a quoted, escaped string.
	 */
	public static FieldFormatterEvent format(String message, Object... parameters)
	{
		return new FieldFormatterEvent(message, Arrays.asList(parameters), false, null);
	}

	/**
	 * Formats key/value pairs along with the given step, writing every value as a quoted, escaped string.
	 */
	public static FieldFormatterEvent format(String message, Step step, Object... parameters)
	{	
		return new FieldFormatterEvent(message, Arrays.asList(parameters), false, step);
	}
	
	/**
	 * Formats key/value pairs, writing values other than strings and numbers as JSON.
	 */
	public static FieldFormatterEvent formatJSON(String message, Object... parameters)
	{
		return new FieldFormatterEvent(message, Arrays.asList(parameters), true, null);
	}
	
	/**
	 * Formats key/value pairs along with the given step, writing values other than strings and numbers as JSON.
	 */
	public static FieldFormatterEvent formatJSON(String message, Step step, Object... parameters)
	{
		return new FieldFormatterEvent(message, Arrays.asList(parameters), true, step);
	}
	
	public String getLogMessage()
	{
		String fmt = null;
		
		try
		{
			StringBuilder builder = new StringBuilder();
			Gson json = new Gson();
			builder.append(message);
			
			// write in progress step if provided
			if (step!=null)
			{
				builder.append(" ");
				builder.append(STEP);
				builder.append("=");
				builder.append("\"");
				builder.append(step.name());
				builder.append("\"");
			}
			
			// write in additional data, assumes even positions are keys
			for (int i=0; i<parameters.size(); i+=2)
			{
				Object key = parameters.get(i);
				Object value = parameters.get(i+1);
				
				builder.append(" ");
				builder.append(key);
				builder.append("=");
				
				// write out JSON if we set it to do so
				if (jsonOutput && value!=null && !(value instanceof String) && !(value instanceof Integer) && !(value instanceof Float) && !(value instanceof Long))
				{
					builder.append(json.toJson(value));
				}
				else
				{
					builder.append("\"");
					
					// Handle list for CSV conversions
					if (value instanceof Collection)
					{
						builder.append(StringEscapeUtils.escapeJavaScript(StringUtils.defaultString(StringUtils.join((Collection<?>)value, ","))));
					}
					else
					{
						builder.append(StringEscapeUtils.escapeJavaScript(StringUtils.defaultString(ObjectUtils.toString(value))));
					}
					
					builder.append("\"");
				}
			}
			
			fmt = builder.toString();
		}
		catch (Throwable t)
		{
			fmt = "Cannot format log message: " + message + ", " + t.getMessage();
		}		
		
		return fmt;
	}
	

	@Override
	public String toString()
	{
		return this.getLogMessage();
	}
}
