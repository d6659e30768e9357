package com.jaldefen.xml.security.exception;

/**
 *  Exception catturata durante il lavoro di criptazione trarsformazione del messagggio
 */
public class XmlMsgException extends Exception 
{
	private static final long serialVersionUID = 3689096207220971555L;
	
	// costante funzionale
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	// Nuovi metodi sovrascritti per personalizzazione del messaggio di errore
	// peraltro il messaggio è lo stessso
	public XmlMsgException(String msg) 
	{
		super(msg);
	}
	
	public XmlMsgException(Throwable lowLevelEx) 
	{
		// rimane l'identico messaggio di errore della exception incapsulata
		super(lowLevelEx.toString());
		// si memorizza anche la exception sottostante
		carriedEx=lowLevelEx;
	}
	

	private Throwable carriedEx = null;


	// getter della classica exception incapsultata
	public Throwable getCarriedEx() 
	{
		return carriedEx;
	}



}
