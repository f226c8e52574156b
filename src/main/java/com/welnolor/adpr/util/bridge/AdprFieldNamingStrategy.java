/*
 * Gives Gson a lowercased JSON name for each field, so workflowMessage becomes workflowmessage; a
 * null field maps to "unknown".
 */
package com.welnolor.adpr.util.bridge;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

/**
 * Add any field name processing
 */
public class AdprFieldNamingStrategy implements FieldNamingStrategy {

	@Override
	public String translateName(Field f) {
		String newFieldName = "unknown";
		if (f != null) {
			newFieldName = f.getName().toLowerCase();
		}
		return newFieldName;
	}

}
