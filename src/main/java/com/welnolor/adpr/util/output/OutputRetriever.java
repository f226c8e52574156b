/*
 * Fetches a report from a backend with an HTTP POST and writes it to a file under fileSavePath.
 * The caller builds the object with the URL, requisition key and save path, may call
 * setDefaultOutput, then calls prepare. prepare sends the request, gets a file name from FileUtil,
 * streams the response to disk and marks the object prepared. getFile works only after that, and
 * joins path and name by plain concatenation, so fileSavePath must end with a separator.
 */
package com.welnolor.adpr.util.output;

import com.welnolor.adpr.util.io.FileUtil;
import com.welnolor.adpr.util.io.HttpUtil;
import com.welnolor.adpr.util.log.AdprLoggerHandler;
import com.welnolor.adpr.util.log.FieldFormatterEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Class to get the output from the reporting backend and save it to a file.
 * 
 */
public class OutputRetriever
{
	private String reqKey;
	private URL viewerURL;
	private InputStream inputStream;
	
	private boolean prepared = false;

	private String savedFileName;
	private String fileSavePath;
	private String fileName = "";
	private String typeFormat = "";
	
	/**
	 * If true, the request asks the backend for the default output
	 */
	private boolean defaultOutput;
	
	public OutputRetriever()
	{
	}

	/**
	 * The requisition key doubles as the base file name, and typeFormat stays empty, so the
	 * extension passed on is empty.
	 */
	public OutputRetriever(URL viewerURL, String reqKey, String fileSavePath)
	{
		this.viewerURL = viewerURL;
		this.reqKey    = reqKey;
		this.fileSavePath = fileSavePath;
		this.fileName = this.reqKey;
		
	}
	
	public OutputRetriever(URL viewerURL, String reqKey, String fileSavePath, String fileName, String typeFormat)
	{
		this.viewerURL = viewerURL;
		this.reqKey    = reqKey;
		this.fileSavePath = fileSavePath;
		this.fileName = fileName;
		this.typeFormat = typeFormat;
	}

	public void prepare() throws OutputRetrieverException
	{
		// Cleared first so that the error handlers and the finally block never touch a stream left
		// from an earlier call.
		inputStream = null;
		Logger logger = AdprLoggerHandler.getLogger();
		OutputStreamWriter outPost = null;
		logger.debug("Prepare to getting ReqKey: " + reqKey + ", on " + viewerURL.toString());
		
		try
		{
			HttpURLConnection connection = (HttpURLConnection) viewerURL.openConnection();
			// Output must be enabled before getOutputStream, or the connection will not send a
			// request body.
			connection.setDoOutput(true);
			connection.setRequestMethod( "POST" );
			connection.setRequestProperty("User-Agent", "ADPReporting (Listener)");
			connection.setRequestProperty( "Content-type", "application/x-www-form-urlencoded" );
			
			outPost = new OutputStreamWriter( connection.getOutputStream() );
			// The body is form-encoded, for example iRequisitionId=42, or
			// iRequisitionId=42&defaultOutput=1 when defaultOutput is set.
			String requestBody = "iRequisitionId=" + reqKey;

			if ( defaultOutput )
			{
				requestBody += "&defaultOutput=1";
			}
			outPost.write( requestBody );
			// Closing the writer flushes the body, and getInputStream then sends the request and
			// waits for the response.
			outPost.close();
			inputStream = connection.getInputStream();
			
			HttpUtil.logHeaders( connection );
			
			// A typeFormat of "XML" gives the extension "xml_1". Any other value is only
			// lower-cased.
			String extension = typeFormat.toLowerCase();
			if ( extension.equals("xml") )
			{
				extension = extension.concat("_1");
			}
			// The name chosen here is kept, because getFile rebuilds the path from it.
			savedFileName = FileUtil.checkFileExists( fileSavePath, fileName, extension );

			logger.debug("We acquire!!!");
			FileUtil.saveFileFromInput(fileSavePath, inputStream, savedFileName);
			connection.disconnect();
			// Reached only if saving succeeded, since any exception above skips this line.
			prepared = true;
			
		}
		catch (MalformedURLException e)
		{
			logger.error(e);
			try
			{
				FileUtil.saveFileFromInput(fileSavePath, inputStream, "error.txt");
			} catch (IOException e1)
			{
			}
		
			throw new OutputRetrieverException(e.getMessage(), e);
		} catch (ProtocolException e)
		{
			logger.error( e );
			try
			{
				FileUtil.saveFileFromInput( fileSavePath, inputStream, "error.txt");
			} catch (IOException e1)
			{
			}
			throw new OutputRetrieverException( e.getMessage(), e );
		}
		catch (FileNotFoundException e)
		{
			// HttpURLConnection throws this when the backend answers 404 or 410. In this case no
			// error.txt is written.
			logger.error( FieldFormatterEvent.format("Error on get http connection with reporting backend.", 
													FieldFormatterEvent.REQID, reqKey, 
													"viewerURL", viewerURL.toString()), e );
			throw new OutputRetrieverException("Error on get http connection with reporting be: " + reqKey + ", on " + viewerURL.toString(), e);
		}
		catch (Exception e)
		{
			logger.error(e);
			try
			{
				FileUtil.saveFileFromInput(fileSavePath, inputStream, "error.txt");
			} catch (IOException e1)
			{}
			throw new OutputRetrieverException(e.getMessage(), e);
		}
		
		finally
		{
			try
			{
				// Closes both streams whether prepare succeeded or not. A failure to close is
				// ignored so it cannot replace the exception being thrown.
				if (inputStream != null) inputStream.close();
					if (outPost != null) outPost.close();
				
			} catch (IOException ioe)
			{
				// Ignore
			}
		}

	}

	/**
	 * File to access the saved file
	 * 
	 * @return the saved file
	 * @throws OutputRetrieverException if the file is not prepared
	 */
	public File getFile() throws  OutputRetrieverException
	{
		if (!prepared)
		{
			throw new OutputRetrieverException("File is not prepared");
		}
		return new File(fileSavePath + savedFileName);
	}

	public boolean isPrepared()
	{
		return prepared;
	}

	public String getSavedFileName() {
		return savedFileName;
	}

	public String getReqKey() {
		return reqKey;
	}

	public void setReqKey(String reqKey) {
		this.reqKey = reqKey;
	}

	public URL getViewerURL() {
		return viewerURL;
	}

	public void setViewerURL(URL viewerURL) {
		this.viewerURL = viewerURL;
	}

	/**
	 * Read by the next prepare call, which appends defaultOutput=1 to the body.
	 */
	public void setDefaultOutput(boolean defaultOutput) {
		this.defaultOutput = defaultOutput;
	}
}
