/*
 * Maps a 13-character request key onto a two-level folder tree under a root path: characters 0–4
 * name the first folder, 5–9 the second, and the last three become the file name with ".xml" or
 * "_definition.xml" appended. getPath validates the root and the key and creates missing folders
 * on the way down. getPathRelativeFileName, getPathFolder and getDefinitionPath only build strings
 * and check nothing. getDefinitionFile validates the key and touches the file, and
 * getBufferedReader opens a path, falling back to a gzipped copy.
 */
package com.welnolor.adpr.util.output;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class OutputPathHelper {

	private static final Logger LOG = Logger.getLogger(OutputPathHelper.class);

	private static void checkReqKeyNotNull(String reqKey) throws Exception {
		if (reqKey == null || reqKey.equals(""))
			throw new Exception("REQ_KEY not specified");
	}

	private static void checkReqKeyLength(String reqKey) throws Exception {
		// Exactly 13 is required because every path builder slices at 5 and 10 and treats the rest
		// as the file name; a shorter key would make substring throw, and a longer one would
		// lengthen the file name.
		if (reqKey.length() != 13)
			throw new Exception("REQ_KEY does not have the length specified");
	}

	private static void checkFolderNotNull(String initPath) throws Exception {
		if (initPath == null || initPath.equals(""))
			throw new Exception("Root path not specified");
	}

	private static void checkFolderExistence(String initPath) throws Exception {
		File f = new File(initPath);
		if (!f.exists())
			throw new Exception("Folder '"+initPath+"' does not exist");
	}

	/**
	 * No root and no validation here, so a key shorter than 10 characters throws
	 * StringIndexOutOfBoundsException. With "/" as separator, "ABCDEFGHIJKLM" gives
	 * "/ABCDE/FGHIJ/KLM.xml".
	 */
	public static String getPathRelativeFileName(String reqKey) {
		String fileName;
		String folderLevel1;
		String folderLevel2;

		// Determine first level of folders
		folderLevel1 = reqKey.substring(0, 5);
		folderLevel1 = File.separator + folderLevel1;

		// Determine second level of folders
		folderLevel2 = reqKey.substring(5, 10);
		folderLevel2 = folderLevel1 + File.separator + folderLevel2;

		// File name
		fileName = reqKey.substring(10) + ".xml";
		fileName = folderLevel2 + File.separator + fileName;
		return fileName;
	}

	/**
	 * mkdir creates only the last path element, so the parent must already exist. On failure it
	 * recurses after sleeping 1, 2 and then 3 seconds, and throws when the fourth attempt fails
	 * with retry at 3. If another process creates the folder between the exists check and mkdir,
	 * the next attempt sees it and returns quietly.
	 */
	private static void createFolder(String folder, int retry)
			throws IOException, Exception {

		File folderLevel1 = new File(folder);
		boolean created = true;
		if (!folderLevel1.exists()) {
			created = folderLevel1.mkdir();
			if (!created) {
				if (retry >= 3)
					throw new Exception("Could not create folder " + folder);
				retry++;
				try {
					Thread.sleep(1000 * (retry));
				} catch (InterruptedException e1) {
				}
				createFolder(folder, retry);
			}
		}
	}

	public static String getPath(String initPath, String reqKey)
			throws Exception {
		String fileName;
		String folderLevel1;
		String folderLevel2;

		// check the root folder and the REQ_KEY
		checkFolderNotNull(initPath);
		checkFolderExistence(initPath);
		checkReqKeyNotNull(reqKey);
		checkReqKeyLength(reqKey);

		// The root and key checks above must come first: they guarantee the substrings below are
		// in range and that the root exists for mkdir.
		File root = new File(initPath);
		// Determine first level of folders
		folderLevel1 = reqKey.substring(0, 5);
		folderLevel1 = root.getPath() + File.separator + folderLevel1;
		// Create folder for first level if necessary
		createFolder(folderLevel1, 0);

		// Determine second level of folders
		folderLevel2 = reqKey.substring(5, 10);
		folderLevel2 = folderLevel1 + File.separator + folderLevel2;
		// Create folder for second level if necessary
		createFolder(folderLevel2, 0);

		// File name
		fileName = reqKey.substring(10) + ".xml";
		fileName = folderLevel2 + File.separator + fileName;
		return fileName;
	}

	public static String getPathFolder(String initPath, String reqKey) {
		String folder;
		String folderLevel1;
		String folderLevel2;

		// Determine first level of folders
		folderLevel1 = reqKey.substring(0, 5);
		folderLevel1 = initPath + File.separator + folderLevel1;

		// Determine second level of folders
		folderLevel2 = reqKey.substring(5, 10);
		folderLevel2 = folderLevel1 + File.separator + folderLevel2;

		// Folder path with trailing separator
		folder = folderLevel2 + File.separator;
		return folder;
	}

	public static String getDefinitionPath(String initPath, String reqKey) {
		String fileName;
		String folderLevel1;
		String folderLevel2;

		// Determine first level of folders
		folderLevel1 = reqKey.substring(0, 5);
		folderLevel1 = initPath + File.separator + folderLevel1;

		// Determine second level of folders
		folderLevel2 = reqKey.substring(5, 10);
		folderLevel2 = folderLevel1 + File.separator + folderLevel2;

		// File name
		fileName = reqKey.substring(10) + "_definition.xml";
		fileName = folderLevel2 + File.separator + fileName;
		return fileName;
	}

	/**
	 * The plain file is preferred; otherwise path + ".gz" is opened, and FileInputStream throws
	 * FileNotFoundException when neither exists. The caller owns the returned reader, and closing
	 * it closes the whole stream chain. Bytes are decoded with the platform default charset.
	 */
	public static BufferedReader getBufferedReader(String path)
			throws IOException {
		BufferedReader bufferedReader = null;

		InputStream fileInputStream = null;
		InputStream gzipInputStream = null;
		Reader streamReader = null;

		File file = new File(path);

		if (file.exists()) {
			LOG.debug("Reading Stream from a regular file: "
					+ file.getAbsolutePath());
			fileInputStream = new FileInputStream(file);
			streamReader = new InputStreamReader(fileInputStream);
			bufferedReader = new BufferedReader(streamReader);
		} else {
			String filenameAsZip = path + ".gz";
			file = new File(filenameAsZip);

			LOG.debug("Reading Stream from a .gz file: "
					+ file.getAbsolutePath());
			fileInputStream = new FileInputStream(file);
			try {
				gzipInputStream = new GZIPInputStream(fileInputStream);
			} catch (IOException e) {
				// GZIPInputStream reads the header in its constructor, so a non-gzip file fails
				// here; closing the file stream first keeps its handle from being left open, since
				// the caller never receives it.
				fileInputStream.close();
				throw e;
			}
			streamReader = new InputStreamReader(gzipInputStream);
			bufferedReader = new BufferedReader(streamReader);
		}

		return bufferedReader;
	}

	public static File getDefinitionFile(String initPath, String reqKey)
			throws Exception {
		String fileName;
		String folderLevel1;
		String folderLevel2;

		// check the REQ_KEY
		checkReqKeyNotNull(reqKey);
		checkReqKeyLength(reqKey);

		// Determine first level of folders
		folderLevel1 = reqKey.substring(0, 5);
		folderLevel1 = initPath + File.separator + folderLevel1;

		// Determine second level of folders
		folderLevel2 = reqKey.substring(5, 10);
		folderLevel2 = folderLevel1 + File.separator + folderLevel2;

		// File name
		fileName = reqKey.substring(10) + "_definition.xml";
		fileName = folderLevel2 + File.separator + fileName;
		File file = new File(fileName);
		// touch creates an empty file when none exists and otherwise updates its modification
		// time, so the returned File exists on disk.
		FileUtils.touch(file);
		return file;
	}
}
