package com.welnolor.adpr.util.bridge;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.HashSet;
import java.util.Set;

/**
 * Exclude any set of fields based on a set of namespaces and field names
 */
public class AdprExclusionStrategy implements ExclusionStrategy {
	/**
	 * The set of allowed classes or namespaces
	 */
	private Set<String> allowedFieldClasses;

	/**
	 * The set of fields that should be excluded
	 */
	private Set<String> excludedFieldnames;

	/**
	 * Either set may be null, which turns that check off. The sets are kept by reference, not
	 * copied.
	 */
	public AdprExclusionStrategy(HashSet<String> allowedFieldClasses, HashSet<String> excludedFieldnames) {
		this.allowedFieldClasses = allowedFieldClasses;
		this.excludedFieldnames = excludedFieldnames;
	}

	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}

	/**
	 * Checks run in order: namespace prefix, then qualified field name, then underscore. For
	 * example, a field "a_b" in an allowed namespace is still skipped.
	 */
	@Override
	public boolean shouldSkipField(FieldAttributes field) {
		// If the allowed set isn't null, make sure the class name is in the namespaces
		Class<?> clazz = field.getDeclaringClass();
		if (this.allowedFieldClasses != null) {
			String className = clazz.getName();
			boolean inNamespace = false;
			for (String namespace : this.allowedFieldClasses) {
				if (className.startsWith(namespace)) {
					inNamespace = true;
					break;
				}
			}

			if (!inNamespace) {
				return true;
			}
		}

		// If the string is in the list, exclude it
		if (this.excludedFieldnames != null) {
			// Entries must have the form "fully.qualified.Class.field", matched ignoring case.
			String name = clazz.getName() + '.' + field.getName();
			for (String excluded : this.excludedFieldnames) {
				if (name.equalsIgnoreCase(excluded)) {
					return true;
				}
			}
		}

		// If the field name contains a '_', exclude it
		if (field.getName().indexOf('_') >= 0) {
			return true;
		}

		return false;
	}
}
