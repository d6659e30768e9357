package com.ibm.igi.jaldefen.pm.console.model.setup;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.interfaces.IConfiguration;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Model for the single system configuration bean.
 */
public class MdSetup extends MdCommon implements IModel, Serializable {

	private static final long serialVersionUID = -5470618890158173906L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
	/**
	 * This field hides the logger inherited from MdCommon, so the methods here log through this
	 * one.
	 */
	protected ILogger logger = LogConsole.getLogger();

	public MdSetup() {
		
	}

	public void delete(AbstractBean abstractbean) throws ExceptionConsole {
	}

	/**
	 * Restituisce la lista dei parametri comportamentali del sistema
	 * 
	 * @param bean
	 *            non utilizzato
	 * @param paging
	 *            non utilizzato
	 * 
	 */
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		try {
			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");

			ConfigurationBean configBean = new ConfigurationBean();
			logger.debug("Search configuration");

			// The returned bean replaces the empty one built above. The result list always holds
			// exactly this one entry, and isExternalSodEnabled relies on that.
			configBean = remote.find(configBean, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
			

			BeanList result = new BeanList();
			result.add(configBean);

			return result;

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean abstractbean) throws ExceptionConsole {
	}

	/**
	 * Modifica i parametri comportamentali
	 * 
	 * @param abstractbean un bean ConfigurationBean con i nuovi valori
	 * 
	 */
	public void modify(AbstractBean abstractbean) throws ExceptionConsole {
		try {
			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");

			// A bean that is not a ConfigurationBean fails this cast and surfaces as
			// ExceptionConsole.
			ConfigurationBean cfgBeanNew = (ConfigurationBean) abstractbean;// nuovo
																			// bean

			ConfigurationBean cfgBeanOld = remote.find(null, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());// vecchio bean

			// Names that exist only in the new bean are dropped. A null new value keeps the stored
			// value, so a parameter cannot be cleared here. The match is case-sensitive, so
			// changing "true" to "TRUE" is written.
			Iterator iter = cfgBeanOld.getAttributi().iterator();
			while (iter.hasNext()) {// ciclo tutti gli attributi del vecchio bean
				String name = (String) iter.next();
				String value = (String) cfgBeanNew.getAttribute(name);
				if (value != null) {
					String oldValue = (String) cfgBeanOld.getAttribute(name);
					if (oldValue == null || !oldValue.equals(value)) {// se
																				// il
																				// nuovo
																				// bean
																				// contiene
																				// un
																				// attributo
																				// gia'presente
																				// sul
																				// vecchio
																				// e
																				// diverso
																				// dal
																				// vecchio
																				// devo
																				// aggiornare
																				// il
																				// vecchio
						logger.debug("Modify Configuration NAME : " + name
								+ "  VALUE : " + value);

						cfgBeanOld.setAttribute(name, value);
					}
				}
			}

			// The whole stored bean is sent back, even when no attribute differed.
			remote.update(cfgBeanOld, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
	
	
	/*
	 * indica se il parametro ENABLE_EXTERNAL_SOD vale "1"
	 */
	public boolean isExternalSodEnabled()
	{
		String sodEnable	= null;
		
		ConfigurationBean configurationBean	= new ConfigurationBean();
		
		try {
			// Any ExceptionConsole from find yields false. Index 0 always exists because find
			// returns exactly one entry.
			BeanList<ConfigurationBean> listConfig	= find(null, new Paging(1));
			configurationBean	= listConfig.get(0);
		}
		catch(ExceptionConsole e)
		{
			return false;
		}

		// Only the exact string "1" counts as enabled. "01", " 1" or "true" all give false.
		sodEnable	= (configurationBean.getAttribute("ENABLE_EXTERNAL_SOD") != null) ? (String)configurationBean.getAttribute("ENABLE_EXTERNAL_SOD") : null;
		
		if((sodEnable != null) && sodEnable.equals("1"))
		{
		  return true;	 
		}
		else
		{
			return false;
		}
		
	}

}
