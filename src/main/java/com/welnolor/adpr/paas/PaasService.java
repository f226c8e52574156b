/*
 * Loads integration factories once per process and hands one out for a given integration code. The
 * properties file lists the provider codes and a root directory. Each code gets its own
 * URLClassLoader over the jars in `<root>/<code>`, wrapped in a ServiceLoader and stored by code.
 * getService walks that loader and returns the last factory it finds, logging a warning or an
 * error when it finds several or none.
 */
package com.welnolor.adpr.paas;

import com.welnolor.adpr.util.log.AdprLoggerHandler;

import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class PaasService {

	private static Logger logger = AdprLoggerHandler.getLogger(PaasService.class);
	/**
	 * A relative location that PropertiesConfiguration resolves when the singleton is built.
	 */
	private String CONFIGURATION_FILE = "conf/paas-configuration.properties";
	private static PaasService service;
	/**
	 * Filled only during construction, one loader per code, and only read afterwards.
	 */
	private ConcurrentHashMap<String, ServiceLoader<IntegrationFacadeFactory>> services = new ConcurrentHashMap<String, ServiceLoader<IntegrationFacadeFactory>>();

	/**
	 * A failure here throws out of getInstance before service is assigned, so the next getInstance
	 * call tries the whole setup again.
	 */
	private PaasService() {
		setupServices();
	}

	private void setupServices() {
		Configuration configuration = null;
		try {
			configuration = new PropertiesConfiguration(CONFIGURATION_FILE);
		} catch (ConfigurationException e) {
			throw new RuntimeException("Unable to found \"" + CONFIGURATION_FILE + "\" on classpath.", e);
		}
		// Each entry is an integration code that also names a subdirectory of
		// paas.provider.directory.
		List<Object> providers = configuration.getList("paas.providers");
		if (providers.isEmpty()) {
			throw new RuntimeException("No providers found, check \"paas.providers\" on paas-configuration.properties.");
		}
		String rootDir = configuration.getString("paas.provider.directory");
		File providerDirectories = new File(rootDir);
		// Only the root is checked here; a missing provider subdirectory makes File.list return
		// null in setupClassLoader, giving a loader with no jars.
		if (!providerDirectories.exists()) {
			throw new RuntimeException("Error trying to load integration providers from " + rootDir);
		}
		ServiceLoader<IntegrationFacadeFactory> loader;
		for (Object object : providers) {
			String integrationCode = (String) object;
			// ServiceLoader is lazy, so factories are instantiated when getService iterates, not
			// here.
			loader = ServiceLoader.load(IntegrationFacadeFactory.class, setupClassLoader(providerDirectories, integrationCode));
			// A code listed twice keeps only the loader created last.
			services.put(integrationCode, loader);
		}
	}

	private ClassLoader setupClassLoader(File rootDir, String integrationCode) {
		// load resources to get url for class loader
		logger.info("Adding PaaS implementation '" + integrationCode + "' to classpath (inside '" + rootDir.getAbsolutePath() + "').");
		String absolutePath = rootDir.getAbsolutePath() + File.separator;
		String providerDirectory = absolutePath + integrationCode;
		File file = new File(providerDirectory);
		// Only direct children whose names end in ".jar" (case-sensitive) are taken;
		// subdirectories are not searched.
		String[] files = file.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".jar");
			}
		});

		List<URL> urls = new ArrayList<>();
		if (null != files) {
			for (String path : files) {
				try {
					urls.add(new File(providerDirectory + File.separator + path).toURI().toURL());
				} catch (MalformedURLException e) {
					throw new RuntimeException("Unable to add file \"" + providerDirectory + File.separator + path
							+ "\" for PaaS integration \"" + integrationCode
							+ "\".", e);
				}
			}
		}

		// create isolated class loader for each provider
		if (logger.isDebugEnabled()) {
			logger.debug("Jars on classpath=" + urls);
		}

		// The parent is this class's loader, so a factory declared on the main classpath is also
		// found under every code.
		return new URLClassLoader(urls.toArray(new URL[] {}), this.getClass().getClassLoader());
	}

	/**
	 * Get singleton of service
	 * 
	 * @return the service instance
	 */
	public static synchronized PaasService getInstance() {
		// The synchronized method ensures concurrent first calls build only one instance.
		if (service == null) {
			service = new PaasService();
		}
		return service;
	}

	public IntegrationFacadeFactory getService(String integrationCode) {
		ServiceLoader<IntegrationFacadeFactory> serviceLoader = services.get(integrationCode);
		IntegrationFacadeFactory factory = null;
		// Return the last implementation found
		if (logger.isDebugEnabled()) {
			logger.debug("searching implementation for '" + integrationCode + "'.");
		}
		// ServiceLoader caches the providers it has created, so repeated calls return the same
		// factory objects. With two jars each declaring a factory, i ends at 2, a warning is
		// logged and the second one in iteration order is returned; with none, null is returned.
		Iterator<IntegrationFacadeFactory> iterator = serviceLoader.iterator();
		int i = 0;
		while (iterator.hasNext()) {
			factory = iterator.next();
			i++;
		}

		if (i > 1) {
			logger.warn("More than one implementation for '" + IntegrationFacadeFactory.class.getName() + "' found in classpath. (" + i + ")");
		} else if (i == 0) {
			logger.error("There is no implementations for '" + IntegrationFacadeFactory.class.getName() + "' in classpath. (" + i + ")");
		}
		return factory;
	}
}
