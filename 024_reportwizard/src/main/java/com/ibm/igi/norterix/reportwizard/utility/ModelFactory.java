package com.ibm.igi.norterix.reportwizard.utility;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Classe Factory, ogni volta che viene invocato il metodo {@link ModelFactory#getModel(String)}
 * controlla nel file di properties se esite una corrispondenza. Se la trova quella viene utilizzata,
 * altrimenti viene utilizzato il model di default <code>MdDefaultSearch</code>.
 */
public class ModelFactory {
	
	public static final String COPYRIGHT=
		"Licensed Materials - Property of IBM\n"+
				"5725-T18\n"+
				"(C)Copyright IBM Corp. 2014-2016.\n"+
				"US Government Users Restricted Rights - Use, duplication or\n"+
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * {@link Properties} con il mapping tra chiavi e classi Model da istanziare
	 */
	private Properties properties; 

	/**
	 * Built per instance, so the file is read again for each new factory.
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	
	/** 
	 * Costruttore che carica il file di properties "reportwizard/wizard.properties"
	 * sotto il path puntato dal parametro d'ambiente IDEAS_HOME.
	 * Se il file non è presente o non è leggibile l'errore viene registrato nel log.
	 */
	public ModelFactory() {
		String pathFile = IdeasEnvironments.IDEAS_HOME.getValue();
		this.properties = new Properties();
		// If the file is missing or unreadable, properties stay empty and every key falls back to
		// MdDefaultSearch.
		try (FileInputStream in = new FileInputStream(pathFile +"/reportwizard/wizard.properties")) {
			this.properties.load(in);
		} catch (Throwable e) {
			logger.error("Error during load property file " + pathFile +"/reportwizard/wizard.properties", e);
		}
	}
	
	/**
	 * Ritorna una nuova istanza del model associato a key
	 */
	
	public Object getModel(String key) throws Exception{
		String specificModel = null;
		try {
			specificModel = this.properties.getProperty(key.toUpperCase());
			if(specificModel==null){
				specificModel = "com.ibm.igi.norterix.reportwizard.model.MdDefaultSearch";
			}
			return Class.forName(specificModel).newInstance();
		} catch (Throwable e) {
			logger.error("Error during new instance of model " + specificModel, e);
			throw new BackendException(0);
		}		
	}
}
