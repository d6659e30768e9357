package com.ibm.igi.toolkit.web.messages;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.DBMSException;
import com.jaldefen.toolkit.common.PWDException;
import com.jaldefen.toolkit.utility.Jboss6Exception;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * Definizione delle Exception specifiche dell' <em>AGGREGATOR FRAMEWORK</em>.
 * 
 * 
 */
public class ExceptionConsole extends Exception {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4359168268183551481L;

	/**
	 * Codice della Exception sollevata
	 */
	private int errorCode = -1;

	private String key = null;

	private int type = MD2.POPUP_TYPE.TYPE_ERROR.getValue();

	private String msg = null;

	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * No message is passed to Exception, so getMessage returns null and the text comes from
	 * toString.
	 */
	public ExceptionConsole(String msg, int code) {
		this.errorCode = code;
		this.msg = msg;
		key = null;
	}

	/** Crea una ExceptionConsole associata alla chiave key. */
	public ExceptionConsole(String key) {
		super(key);
		this.key = key;
		// ERROR_2 is shown as a warning and every other key as an error; the exception is logged
		// as soon as it is built.
		type = getType(key);
		logger.error(key, this);
	}

	/**
	 * crea una ExceptionConsole associata al codice d'errore dell'eccezione
	 * specificata.
	 */
	public ExceptionConsole(Exception ex) {
		super(ex);
		Exception e = Jboss6Exception.checkException(ex);
		if (e instanceof DBMSException) {
			DBMSException pmExc = (DBMSException) e;
			errorCode = pmExc.getErrorCode();
			msg = pmExc.getMessage();
		} else if (e instanceof PWDException) {
			BackendException pmExc = (BackendException) e;
			errorCode = pmExc.getErrorCode();
			msg = pmExc.getMessage();
			type = MD2.POPUP_TYPE.TYPE_WARNING.getValue();
		} else if (e instanceof BackendException) {
			BackendException pmExc = (BackendException) e;
			errorCode = pmExc.getErrorCode();
			msg = pmExc.getMessage();
		} else {
			logger.error(key, this);
			key = e.getMessage();
		}
	}

	public ExceptionConsole(Exception ex, int type) {
		this(ex);
		// Assigned after this(ex), so an explicit type overrides the warning set for PWDException.
		this.type = type;
	}

	public int getMessageType() {
		return type;
	}

	public void setMessageType(int type) {
		this.type = type;
	}

	private String getLocalizedMessage(String key) {
		String msg = IdeasMessages.getCommonString(key);
		if (msg.equalsIgnoreCase("!" + key + "!"))
			msg = IdeasMessages.getString(key);
		return msg;
	}

	/** Ritorna il codice associato all'errore. */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * 
	 * Returns the message relative to the exception informations. If the
	 * message is not specified the resource file of default showMessage are
	 * used, so in base of the error code relative to the subclass instantiated
	 * the message of the specific context are used.
	 * 
	 */
	public String toString() {
		// A message of " - " counts as no message, and a key, when set, wins over msg. With
		// neither, the text comes from ERROR_<code>, for example ERROR_42.
		if (msg != null && !msg.equals(" - ") && key == null)
			return msg;
		if (key != null) {
			String appo = IdeasMessages.getCommonString(key);
			// A "!key!" result means the common bundle lacks the key, so the application bundle is
			// tried next.
			if (appo.equalsIgnoreCase("!" + key + "!"))
				appo = IdeasMessages.getString(key);
			return appo;
		}

		return getLocalizedMessage("ERROR_" + errorCode);
	}

	/** Fornisce il possibile suggerimento per la soluzione dell'errore. */
	public String getSolution() {
		// -1 means no error code was set, so there is nothing to suggest. Otherwise
		// SOLUTION_<code> is used unless a plain message is present.
		if (errorCode == -1)
			return null;

		if (key != null || msg == null || msg.equals(" - "))
			return getLocalizedMessage("SOLUTION_" + errorCode);
		return msg;
	}

	private int getType(String key) {
		if (key.equalsIgnoreCase("ERROR_2")) {
			return MD2.POPUP_TYPE.TYPE_WARNING.getValue();
		}
		return MD2.POPUP_TYPE.TYPE_ERROR.getValue();
	}
}
