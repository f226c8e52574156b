package com.welnolor.adpr.util.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * File helpers used to save the outputs retrieved from the reporting backend.
 * 
 */
public class FileUtil {

	/**
	 * Finds a file name not yet taken in the folder.
	 * 
	 * @return fileName.extension, or fileName_N.extension with the first N that is free.
	 */
	public static String checkFileExists(String folder, String fileName, String extension) {
		String name = fileName + "." + extension;
		for (int i = 1; new File(folder, name).exists(); i++) {
			name = fileName + "_" + i + "." + extension;
		}
		return name;
	}

	/**
	 * Writes the stream to folder + fileName.
	 * 
	 * @throws IOException when there is no stream or it cannot be written.
	 */
	public static void saveFileFromInput(String folder, InputStream in, String fileName) throws IOException {
		if (in == null) {
			throw new IOException("No input to save as " + folder + fileName);
		}
		FileUtils.copyInputStreamToFile(in, new File(folder + fileName));
	}
}
