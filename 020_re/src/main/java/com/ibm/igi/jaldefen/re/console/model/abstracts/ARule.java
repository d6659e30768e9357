package com.ibm.igi.jaldefen.re.console.model.abstracts;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

/**
 * Base for models that can reorder a group or rule among its siblings; each subclass supplies
 * move.
 */
public abstract class ARule extends MdCommon implements IModel, Serializable{

	private static final long serialVersionUID = -1921814492858815411L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	 /**
	  * Transient, so the logger is not serialized; after deserialization this field is null
	  * because field initializers do not run again.
	  */
	 protected transient ILogger logger = LogConsole.getLogger();

	 /**
	  * Move di un gruppo o regola in un gruppo - sposta la regola o gruppo
	  * nell'albero a seconda della posizione up o down
	  * 
	  * @param bean
	  *            grpuppo o regola da muovere
	  * @param up
	  *            true se va verso l'alto, false se va verso il basso
	  * @throws ExceptionConsole
	  */
	public abstract void move(AbstractBean bean, boolean up) throws ExceptionConsole;	 
}
