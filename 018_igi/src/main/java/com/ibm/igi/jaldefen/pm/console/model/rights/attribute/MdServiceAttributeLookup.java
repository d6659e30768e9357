/*
 * Read-only console model that fetches the lookup entries of one service attribute from the remote
 * rights service. init stores the attribute. find queries the service for it, using a 100-row page
 * when no paging is supplied. Backend errors are turned into localized messages that name the
 * attribute. All write methods are empty.
 */
package com.ibm.igi.jaldefen.pm.console.model.rights.attribute;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdServiceAttributeLookup extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Set by init. find queries this attribute, not the vo argument.
	 */
	protected ServiceAttributeBean serviceAttrBean;

	public MdServiceAttributeLookup() {
		super();
	}

	@Override
	public void delete(AbstractBean vo) throws ExceptionConsole {
		// do nothing
	}

	@Override
	public void deleteBL(BeanList v) throws ExceptionConsole {
		// do nothing
	}

	@Override
	public BeanList find(AbstractBean vo, Paging p) throws ExceptionConsole {
		try {
			// A missing paging object is replaced by a new one of 100 rows, so the service always
			// receives a page size.
			if (p == null) {
				p = new Paging();
				p.setPageSize(100);
			}

			ServiceAttributeBean salB = null;

			if (vo != null)
				salB = (ServiceAttributeBean) vo;
			else
				salB = new ServiceAttributeBean();

			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");

			// The lookup is keyed only by the attribute given to init.
			BeanList<RightsLookupBean> result = remote.findServiceAttrLookup(serviceAttrBean, p,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error(ex);
			// The message key is "ERROR_" plus the backend code, so code 12 looks up "ERROR_12",
			// formatted with the attribute name.
			String message = IdeasMessages.getCommonFormattedString("ERROR_" + ex.getErrorCode(),
					new Object[] { serviceAttrBean.getName() });
			// The new exception keeps the original error code but carries the localized text.
			throw new ExceptionConsole(new BackendException(ex.getErrorCode(), message));
		} catch (Exception ex) {
			logger.error(ex);
			// Any other failure is logged, then replaced by a bare BackendException, so its detail
			// never reaches the console.
			throw new ExceptionConsole(new BackendException());
		}
	}

	@Override
	public void init(AbstractBean vo) {
		// The cast is unchecked, so a bean of another type throws here.
		serviceAttrBean = (ServiceAttributeBean) vo;

	}

	@Override
	public void insert(AbstractBean vo) throws ExceptionConsole {
		//do nothing
	}

	@Override
	public void insertBL(BeanList v) throws ExceptionConsole {
		//do nothing
	}

	@Override
	public void modify(AbstractBean vo) throws ExceptionConsole {
		//do nothing
	}

	@Override
	public void modifyBL(BeanList v) throws ExceptionConsole {
		//do nothing
	}

}
