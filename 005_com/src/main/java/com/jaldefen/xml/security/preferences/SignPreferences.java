/*
 * Holds the XML signature settings as string properties under four fixed keys, either read from a
 * properties file or preset to defaults by the no-argument constructor. XmlSigUtil.sign hands
 * getSignatureAlg to the XMLSignature it builds, so this value decides the signature method URI
 * written into each new signature.
 */
package com.jaldefen.xml.security.preferences;

import com.jaldefen.xml.security.exception.XmlMsgException;

import java.io.FileInputStream;
import java.util.Properties;

public class SignPreferences extends Properties 
{
	// costante funzionale
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	private static final long serialVersionUID = 2033220993923536897L;
	
	// costanti interne
	private static final String	SIGNATURE_ALG	= "SIGNATURE_ALG";
	private static final String	NAMESPACE_PREFIX= "NAMESPACE_PREFIX";
	private static final String	SIGNED_NODE_LABEL= "SIGNED_NODE_LABEL";
	private static final String	TRANSFORM_ALG	= "TRANSFORM_ALG";
	
	
	
	// costruttore tramite file properties
	public SignPreferences(String filename)
		throws XmlMsgException
	{		
		// lettura delle proprietà
		try (FileInputStream in = new FileInputStream(filename))
		{
			// No defaults are set before loading, so a key the file omits makes its getter return
			// null; for SIGNATURE_ALG that null reaches XMLSignature in XmlSigUtil.sign.
			load(in);
		}
		catch(Exception ex)
		{
			
			// Only the message text is kept; the underlying exception is dropped.
			throw new XmlMsgException(ex.getMessage());
		}	
	}

	
	// costruttore tramite default propriet.
	public SignPreferences()
	{		
		
		// settaggio dei default
		this.setProperty(NAMESPACE_PREFIX,"ds");
		this.setProperty(SIGNATURE_ALG,"http://www.w3.org/2000/09/xmldsig#rsa-sha1");
		this.setProperty(SIGNED_NODE_LABEL,"Signature");
		this.setProperty(TRANSFORM_ALG,"http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
	}

	
	/**
	 * Read once per XmlSigUtil.sign call, when its XMLSignature container is created.
	 */
	public String getSignatureAlg() 
	{
	    return this.getProperty(SIGNATURE_ALG);
	}

	
	/**
	 * A null argument throws NullPointerException, since Properties.setProperty rejects null
	 * values.
	 */
	public void setSignatureAlg(String signAlg) 
	{
		this.setProperty(SIGNATURE_ALG,signAlg);
	}


	public String getNSPrefix() 
	{
	    return this.getProperty(NAMESPACE_PREFIX);
	}

	
	public void setNSPrefix(String nsPrefix) 
	{
		this.setProperty(NAMESPACE_PREFIX,nsPrefix);
	}


	public String getLabel() 
	{
	    return this.getProperty(SIGNED_NODE_LABEL);
	}
	
	public void setLabel(String label) 
	{
		this.setProperty(SIGNED_NODE_LABEL,label);
	}
	
	public String getTransform() 
	{
	    return this.getProperty(TRANSFORM_ALG);
	}

	
	public void setTransform(String transform) 
	{
		this.setProperty(TRANSFORM_ALG,transform);
	}
	
	
}
