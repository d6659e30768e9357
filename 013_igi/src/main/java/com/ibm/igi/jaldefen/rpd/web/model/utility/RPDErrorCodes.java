package com.ibm.igi.jaldefen.rpd.web.model.utility;

/**
 * Codes are grouped by operation: each group starts at a multiple of 100 from 10000, and its
 * specific errors are the base plus a small offset. For example, INSERT_PADRE is 10300+5 = 10305.
 */
public class RPDErrorCodes {

	//Importante: prima di aggiungere un codice errore, verificare qual
	//è il successivo di 100 del valore più alto utilizzato per la classe a
	//cui si aggiunge (e.g. se l'ultimo errore su MODIFY ha codice
	//10100+200, nuovo errore deve avere codice 10300)
	public static final String COPYRIGHT =
		  "Licensed Materials - Property of Acme Vendor\n"
		+ "5725-T18\n"
		+ "(C)Copyright Acme Vendor 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";
	/**
	 * GENERIC lies outside every operation range.
	 */
	public static final int		GENERIC							= 0;
	public static final int		FIND							= 10000;	
	public static final int		MODIFY							= 10100;	
	public static final int		MODIFY_VALUE					= MODIFY+1;	
	public static final int		DELETE							= 10200;	
	public static final int		DELETE_NODIRECT					= DELETE+1;	
	/**
	 * An offset must stay below 100, or the code collides with the next group's base.
	 */
	public static final int		INSERT							= 10300;	
	public static final int		INSERT_VALUE					= INSERT+1;	
	public static final int		INSERT_EXIST					= INSERT+2;	
	public static final int		INSERT_UGUALI					= INSERT+3;	
	public static final int		INSERT_FIGLIA					= INSERT+4;	
	public static final int		INSERT_PADRE					= INSERT+5;	
	public static final int		MOVE							= 10400;	
	public static final int		MOVE_INCLUSO					= MOVE+1;	
	public static final int		MOVE_INCOMP						= MOVE+2;	
	public static final int		CONNECTION						= 10500;	

}
