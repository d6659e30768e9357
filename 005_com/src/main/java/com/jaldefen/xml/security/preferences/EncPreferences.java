/*
 * Holds the XML encryption settings as string properties under five fixed keys, either read from a
 * properties file or preset to defaults by the no-argument constructor. Each getter and setter
 * reads or writes one key through the inherited Properties methods, so the object can also be
 * saved, listed or passed on as a plain Properties table.
 */
package com.jaldefen.xml.security.preferences;

import com.jaldefen.xml.security.exception.XmlMsgException;

import java.io.FileInputStream;
import java.util.Properties;

public class EncPreferences extends Properties 
{
	// costante funzionale
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	
	private static final long serialVersionUID = -5962019732215690881L;
	
	// costanti interne alle preferences di cifratura
	private static final String	LABEL			= "LABEL";
	private static final String	SESSION_KEY_NAME= "SESSION_KEY_NAME";
	private static final String	NAMESPACE_PREFIX= "NAMESPACE_PREFIX";
	private static final String	SIMM_ENC_ALG	= "SIMM_ENC_ALG";
	private static final String	KEY_TRANSPORT_ALG= "KEY_TRANSPORT_ALG";
	
	
	/**
	 * Loads key/value pairs from the named file with no defaults set first, so a getter returns
	 * null for any key the file leaves out.
	 */
	public EncPreferences(String filename)
		throws XmlMsgException
	{		
		// lettura del file passato al costruttore
		try (FileInputStream in = new FileInputStream(filename))
		{
			load(in);
		}
		catch(Exception ex)
		{	
			// A missing or unreadable file is rethrown with only the original message text, so the
			// low-level exception is not kept as the cause.
			throw new XmlMsgException(ex.getMessage());
		}	
	}

	
	/**
	 * Every one of the five keys gets a value here, so on an object built this way each getter
	 * returns non-null until a key is removed through the Properties API.
	 */
	public EncPreferences()
	{		
		// settaggio dei default
		this.setProperty(LABEL,"Encrypted");
		this.setProperty(SESSION_KEY_NAME,"SessionKey");
		this.setProperty(NAMESPACE_PREFIX,"xenc");
		this.setProperty(SIMM_ENC_ALG,"http://www.w3.org/2001/04/xmlenc#tripledes-cbc");
		this.setProperty(KEY_TRANSPORT_ALG,"http://www.w3.org/2001/04/xmlenc#rsa-1_5");
	}

	
	
	public String getKeyTransportAlg() 
	{
		return this.getProperty(KEY_TRANSPORT_ALG);
	}


	/**
	 * Properties.setProperty rejects null, so passing null to this or any other setter throws
	 * NullPointerException rather than clearing the key.
	 */
	public void setKeyTransportAlg(String keyTransportAlg) 
	{
		this.setProperty(KEY_TRANSPORT_ALG, keyTransportAlg);
	}

	
	public String getNSPrefix()
	{
		return this.getProperty(NAMESPACE_PREFIX);
	}
	
	
	public void setNSPrefix(String prefix)
	{
		this.setProperty(NAMESPACE_PREFIX,prefix);
	}
	
	
	public String getEncLabel() 
	{
		return this.getProperty(LABEL);
	}


	public void setEncLabel(String label) 
	{
		this.setProperty(LABEL, label);
	}




	public String getSessionKeyName() 
	{
		return this.getProperty(SESSION_KEY_NAME);
	}


	public void setSessionKeyName(String sessionKeyName) 
	{
		this.setProperty(SESSION_KEY_NAME, sessionKeyName);
	}


	public String getEncryptAlg() 
	{
		return this.getProperty(SIMM_ENC_ALG);
	}


	public void setEncryptAlg(String encryptAlg) 
	{
		this.setProperty(SIMM_ENC_ALG, encryptAlg);
	}
	
}
