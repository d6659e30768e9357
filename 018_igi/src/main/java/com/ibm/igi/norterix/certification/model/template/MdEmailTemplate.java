/*
 * Reads email templates through the remote web email EJB, using the current console session's
 * token and working realm. find returns a page of templates, and findTemplateLocalized returns the
 * details of one template in a requested locale. The write operations are empty, and init only
 * keeps the bean it is given.
 */
package com.ibm.igi.norterix.certification.model.template;

import com.norterix.email.common.bean.EmailTemplateBean;
import com.norterix.email.common.interfaces.IWebEmail;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.Locale;

import javax.ejb.EJBException;

@SuppressWarnings("serial")
public class MdEmailTemplate extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	protected ILogger logger = LogConsole.getLogger();
	
	private AbstractBean abstractBean;

	/**
	 * The bean argument is not used as a filter: an empty EmailTemplateBean is sent, so all
	 * templates visible in the working realm come back, paged by the given Paging as it is. Any
	 * exception is logged and wrapped in ExceptionConsole.
	 */
	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		BeanList<EmailTemplateBean> result = null;
		try {
            IWebEmail remote = (IWebEmail) InterfaceFactory.getInterface("email.webEmailEJB");
            result = remote.findEmailTemplates(new EmailTemplateBean () , paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            logger.debug("Found : " + result.size() + " records");
        } catch (Exception ex) {
            logger.error("Error searching for email templates", ex);
            throw new ExceptionConsole(ex);
        }
        return result;
    }

	/**
	 * Looks up the template described by bean, or an empty one when bean is null, and returns the
	 * bean the remote call gives back, not the one passed in. Error mapping: a BackendException is
	 * wrapped directly, an EJBException is unwrapped when its cause is a BackendException, and
	 * anything else becomes a generic BackendException(0).
	 */
	public EmailTemplateBean findTemplateLocalized(AbstractBean bean, Locale locale) throws ExceptionConsole {
		EmailTemplateBean tB = (EmailTemplateBean) bean;
		if (tB == null)
			tB = new EmailTemplateBean();
		
		try {
			IWebEmail remote = (IWebEmail) InterfaceFactory.getInterface("email.webEmailEJB");

			tB = remote.findEmailTemplateDetails(tB, locale, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

			return tB;
		} catch (BackendException ex) {
			logger.error("Error searching for email template details " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for email template details " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected searching for email template details " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
		this.abstractBean = bean;
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

}
