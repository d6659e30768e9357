/*
 * Hands out logger objects through a lazily created singleton. The first call to getInstance takes
 * a write lock, sets the backend name, and applies a log4j2 XML configuration read from a path
 * built from environment values. Only after that does it publish the instance, so the
 * configuration is in place before any caller gets a logger. getLogger, by key or by class, goes
 * to createLogger, which switches on the backend name; both branches build a Log4JImpl.
 */
package com.jaldefen.logger;

import com.jaldefen.logger.impl.Log4JImpl;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.icu.text.SimpleDateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.xml.XmlConfigurationFactory;

public class CreateLogger {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private final static String LOG4J = "log4j2";

	private static final String PROPERTIES_LOG4J = "/logging/log4j.xml";

	/**
	 * Volatile, so a thread that passes the unlocked null check sees an instance that another
	 * thread has fully built and published.
	 */
	private static volatile CreateLogger instance = null;
	
	private static String nameLogger = null;
	
	private static ReadWriteLock criticalsection = new ReentrantReadWriteLock();
    private static Lock readLock = criticalsection.readLock();

	public static CreateLogger getInstance() {
		
		if(instance == null){

			Lock writeLock = criticalsection.writeLock();
			writeLock.lock();
			try {
				// Checked again under the lock, because another thread may have created the
				// instance while this one waited for the lock.
				if(instance == null){
					nameLogger = LOG4J;
					// Runs before the instance is assigned, so no thread gets an instance ahead of
					// the configuration.
					configureLog4jPropertiesFile();
					
					instance = new CreateLogger();
				}
			} finally {
				writeLock.unlock();
			}
		}
		return instance;
	}
	
	private CreateLogger(){
	}
	
	public ILogger getLogger(String key){
		return createLogger(key);
	}
	
	public ILogger getLogger(Class<?> clazz){ 
		return createLogger(clazz);
	}
	
    /**
     * Sets the date pattern system property and reloads the log4j2 configuration
     * from the installation directory, if present.
     */
    private static void configureLog4jPropertiesFile(){
    	
    	// Takes the medium date and medium time pattern for the locale named by the environment
    	// value.
    	SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM, new Locale(IdeasEnvironments.IDEAS_SYSTEM_LOCALE.getValue()));
    	String pattern = sdf.toPattern();
    	// The pattern is wrapped in braces, so a pattern P is stored as {P}. It is set before the
    	// XML is loaded below, so the property already exists when that configuration is read.
    	System.setProperty("PROPERTIES_DATE", "{"+pattern+"}");
    	String log4jConfigFile = null;

    	// The path is home + /logging/ + database type + /log4j2.xml, so each database type has
    	// its own configuration.
    	log4jConfigFile = IdeasEnvironments.IDEAS_HOME.getValue() + "/logging/" + IdeasEnvironments.IDEAS_DB_TYPE.getValue() + "/log4j2.xml";
    	
		File file = new File(log4jConfigFile);
		// When the file is absent nothing is reloaded, and log4j keeps whatever configuration it
		// already has.
		if (file.exists()){

			InputStream is = null;
			
	    	try {
	    		is = new FileInputStream(file);
		        final ConfigurationSource source = new ConfigurationSource(is, file);
		        LogManager.getFactory();
		        // Passing false asks for the shared context instead of one tied to the caller's
		        // class loader.
		        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
	    		
	    		Configuration conf = new XmlConfigurationFactory().getConfiguration(ctx, source);
	    	    // Replaces the active configuration of the running context with the one parsed
	    	    // from the file.
	    	    Configurator.reconfigure(conf);
	    	
	    	} catch (Exception e) {
	    		// Failures are only printed and not rethrown, so getInstance still creates the
	    		// instance.
	    		e.printStackTrace();
	        }
    	}
    }

    
    private ILogger createLogger(String key) {
		// nameLogger is set inside getInstance before any instance exists, so it is non-null
		// whenever this method runs.
		switch (nameLogger) {
		case LOG4J:
			return new Log4JImpl(key);

		default:
			return new Log4JImpl(key);
		}
	}
	
	private ILogger createLogger(Class<?> clazz) {
		switch (nameLogger) {
		
		case LOG4J:
			return new Log4JImpl(clazz);

		default:
			return new Log4JImpl(clazz);
		}
	}
}
