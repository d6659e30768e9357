package com.ibm.igi.jaldefen.batch.web.bean.batch;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Date;

public class BatchScheduledJobBean extends AbstractBean {
	
	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * The serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	public static final String FILE_NAME = "fileName";
	public static final String RESULT_FILE = "resultFileName";
	public static final String ERROR_FILE = "errorFileName";
	public static final String TYPE = "type";
	public static final String DATE = "date";
	public static final String KEY = "key";
	
	protected String fileName;
	protected String resultFileName;
	protected String errorFileName;
	protected Date date;
	protected Integer type;
	protected String key;

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return the resultFileName
	 */
	public String getResultFileName() {
		return resultFileName;
	}

	/**
	 * @return the errorFileName
	 */
	public String getErrorFileName() {
		return errorFileName;
	}

	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}
	
	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}
	
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param propertyKey
	 *            the key, holding the file name and the timestamp
	 * @param propertyValue
	 *            comma separated result file, error file and type
	 */
	public BatchScheduledJobBean(String propertyKey, String propertyValue) {
		this.key = propertyKey;
		// The value needs at least three comma fields, or list[1] or list[2] throws. A non-numeric
		// third field throws NumberFormatException.
		String[] list = propertyValue.split(",");
		// Takes the text between the last underscore and the last four characters. For example,
		// "load_1400000000000.csv" gives "1400000000000".
		String dateText = new String(key.substring(propertyKey.lastIndexOf("_")+1, key.length()-3-1));
		// Only the last underscore splits, so "my_load_1400000000000.csv" gives "my_load".
		this.fileName = key.substring(0, key.lastIndexOf("_"));
		// The timestamp is read as epoch milliseconds.
		this.date = new Date(Long.parseLong(dateText));
		this.resultFileName = list[0];
		this.errorFileName = list[1];
		this.type = new Integer(list[2]);
	}
	
	@Override
	public String toString()
	{
		return key;
	}

}
