package com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload;

import java.io.Serializable;

/**
 * Wrap di file 
 */
public interface FileWrapper extends Serializable
{

	/**
	 * Describes an uploaded file: its name, MIME type, size in bytes, raw content, and the path
	 * where it is stored on the machine running Vaadin.
	 */
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Example Vendor Inc. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	/**
	 * Restituisce il nome dello stream
	 * @return String nome stream
	 */
	public String getName(); 
	
	/**
	 * Restituisce il tipo di file dello stream
	 * (es. application/pdf)
	 * @return String tipo di file
	 */
	public String getType();
	
	/**
	 * Returns file size (in byte)
	 * @return long file size
	 */
	public long getSize();
	
	/**
	 * Restituisce lo stream del file in byte[]
	 * @return byte[] stream del file
	 */
	public byte[] getContent();
	
	/**
	 * Controllo se il file può essere scaricato ("rotto")
	 * @return boolean true se può scaricarlo
	 */
	public boolean canBeDownloaded();
	
	/**
	 * Restituisco il path dove si trova il file
	 * @return
	 */
	public String getPath();
}
