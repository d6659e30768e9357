/*
 * Manages the dictionary words of a password configuration through the remote service found under
 * "profilemanager.PwdCfgEJB". Each call passes that service the configuration stored by init, plus
 * the session token and client info from the console's auth. delete and modify wrap one bean in a
 * list and hand it to their list versions, while insert calls the service directly. modifyBL
 * splits its list into new words, which are inserted, and existing words, which are updated.
 * isDictionaryenabled reads the configuration's PWD_DICTIONARY property to report whether the
 * dictionary is switched on.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.DictionaryBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.DBMSException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

public class MdVocabolario extends MdCommon implements
	IModel, Serializable {

    private static final long serialVersionUID = -5805313133294818865L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5725-T18\n" +
    "(C)Copyright IBM Corp. 2014-2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    	
    protected ILogger logger = LogConsole.getLogger();

    /**
     * Configuration whose dictionary is read and changed; it stays null until init is called.
     */
    private PwdCfgBean pwdCfg;

    @SuppressWarnings("unchecked")
	@Override
    public void delete(AbstractBean bean) throws ExceptionConsole {
	// A null bean is ignored rather than sent to the service.
	DictionaryBean dB = (DictionaryBean) bean;
	if (dB == null)
	    return;

	@SuppressWarnings("rawtypes") BeanList bl = new BeanList();
	bl.add(dB);
	deleteBL(bl);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deleteBL(BeanList beanList) throws ExceptionConsole {
	// A null or empty list returns without any remote call.
	if (beanList == null || beanList.isEmpty())
	    return;
	try {
	    IPwdCfg remote = (IPwdCfg) InterfaceFactory
		    .getInterface("profilemanager.PwdCfgEJB");
	    remote.removeDictionary(beanList, pwdCfg, null, Console.getApp()
		    .getAuth().getToken(), Console.getApp().getAuth()
		    .getClientInfoXml());
	} catch (Exception ex) {
	    throw new ExceptionConsole(ex);
	}
    }

    @SuppressWarnings("unchecked")
	@Override
    public BeanList find(AbstractBean bean, Paging paging)
	    throws ExceptionConsole {

	BeanList result;
	DictionaryBean dB = (DictionaryBean) bean;
	if (dB == null) // ricerca tutte le parole
	    dB = new DictionaryBean();

	try {
	    IPwdCfg remote = (IPwdCfg) InterfaceFactory
		    .getInterface("profilemanager.PwdCfgEJB");
	    // The caller's paging goes to the service as given, which may be null.
	    result = remote.findDictionary(dB, pwdCfg, paging, Console.getApp()
		    .getAuth().getToken(), Console.getApp().getAuth()
		    .getClientInfoXml());
	} catch (Exception ex) {
	    throw new ExceptionConsole(ex);
	}
	return result;
    }

    @Override
    public void init(AbstractBean bean) {
	this.pwdCfg = (PwdCfgBean) bean;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
	DictionaryBean dB = (DictionaryBean) bean;
	if (dB == null)
	    return;

	try {
	    IPwdCfg remote = (IPwdCfg) InterfaceFactory
		    .getInterface("profilemanager.PwdCfgEJB");
	    // ins
	    @SuppressWarnings("rawtypes") BeanList bl = new BeanList();
	    // The bean is wrapped in a one-element list because addDictionary takes a list.
	    bl.add(bean);
	    remote.addDictionary(bl, pwdCfg, null, Console.getApp()
		    .getAuth().getToken(), Console.getApp().getAuth()
		    .getClientInfoXml());
	} catch (BackendException ex) { // gestione doppioni
	    // When the backend failure is caused by a DBMSException with error code 720, that cause is
	    // wrapped directly instead of the outer backend exception, so the console gets the
	    // database error itself.
	    Exception causedBy = ex.getCausedBy();
	    if (causedBy instanceof DBMSException
		    && ((DBMSException) causedBy).getErrorCode()
			    == 720)
		throw new ExceptionConsole(causedBy);
	    throw new ExceptionConsole(ex);

	} catch (Exception ex) {
	    throw new ExceptionConsole(ex);
	}
    }

    @SuppressWarnings("unchecked")
	@Override
    public void insertBL(BeanList beanList) throws ExceptionConsole {
	// Null or empty lists are skipped, which also lets modifyBL pass an empty insert list safely.
	if (beanList == null || beanList.isEmpty())
	    return;
	try {
	    IPwdCfg remote = (IPwdCfg) InterfaceFactory
		    .getInterface("profilemanager.PwdCfgEJB");
	    // ins
	    remote.addDictionary(beanList, pwdCfg, null, Console.getApp()
		    .getAuth().getToken(), Console.getApp().getAuth()
		    .getClientInfoXml());
	} catch (Exception ex) {
	    throw new ExceptionConsole(ex);
	}
    }

    @SuppressWarnings("unchecked")
	@Override
    public void modify(AbstractBean bean) throws ExceptionConsole {

	DictionaryBean dB = (DictionaryBean) bean;
	if (dB == null)
	    return;
	logger.debug("Modifying dictionary: " + dB);

	@SuppressWarnings("rawtypes") BeanList bl = new BeanList();
	bl.add(bean);

	modifyBL(bl);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void modifyBL(BeanList beanList) throws ExceptionConsole {
	if (beanList == null || beanList.isEmpty())
	    return;

	@SuppressWarnings("rawtypes") BeanList blToIns = new BeanList();
	@SuppressWarnings("rawtypes") BeanList blToUp = new BeanList();

	for (int i = 0; i < beanList.size(); i++) {
	    DictionaryBean dB = (DictionaryBean) beanList.get(i);
	    // An id of 1 or more marks a stored word to update, and a null id or one below 1 marks a
	    // new word; for example, id 5 goes to the updates, and id 0 or null goes to the inserts.
	    if (dB.getId() != null && dB.getId() >= 1) { // erano parole esistenti
		blToUp.add(dB);
	    } else
		blToIns.add(dB); // nuove parole
	}

	// New words are inserted before existing ones are updated; if the insert fails, its exception
	// stops the method before any update.
	insertBL(blToIns);

	/*
	 * Se nessun record ha un id non c'è niente da modificare.
	 */
	if (blToUp.isEmpty())
	    return;
	try {
	    IPwdCfg remote = (IPwdCfg) InterfaceFactory
		    .getInterface("profilemanager.PwdCfgEJB");
	    // The log line prints the whole input list, not only the words being updated.
	    logger.debug("Modifying dictionary: " + beanList);
	    remote.modifyDictionary(blToUp, pwdCfg, null, Console.getApp()
		    .getAuth().getToken(), Console.getApp().getAuth()
		    .getClientInfoXml());
	} catch (Exception ex) {
	    throw new ExceptionConsole(ex);
	}
    }

    /*
     * Metodo che restituisce la property del cfg relativa al dizionario indicando se attivo o disabilitato
     */
    public PropertyBean isDictionaryenabled(PwdCfgBean pwdCfgBean) throws ExceptionConsole {
	if (pwdCfgBean == null)
	    return null;
	PropertyBean f = new PropertyBean();
	// The name alone serves as the search filter, so only the PWD_DICTIONARY property is
	// requested.
	f.setName("PWD_DICTIONARY");
	BeanList<PropertyBean> l = new BeanList<PropertyBean>();
	try {
	    IPwdCfg remote = (IPwdCfg) InterfaceFactory
		    .getInterface("profilemanager.PwdCfgEJB");

	    l = remote.findProperties(f, pwdCfgBean, Console.getApp().getAuth()
		    .getToken(), Console.getApp().getAuth().getClientInfoXml());
	} catch (Exception ex) {
	    throw new ExceptionConsole(ex);
	}
	if (!l.isEmpty()) {
	    PropertyBean p = l.get(0);
	    // The property's value is the first entry of its multi-value list.
	    f.setValue(p.getMultiValue().get(0));
	} else // se non ho trovato la prop restituisco un null
	    return null;
	return f;
    }
}
