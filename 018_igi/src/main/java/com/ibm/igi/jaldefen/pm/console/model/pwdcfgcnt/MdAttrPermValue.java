/*
 * Supplies a console data model for attribute-permission values belonging to a password
 * configuration. init stores the configuration. find uses it as criteria to ask the profile
 * manager for targets, keeps the value of the first target, then asks the attribute-permission
 * mapping REST service for values of that target and of the mapping name held by the given bean.
 * The session token and a fixed realm go with each remote call. Backend and remote failures are
 * logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.interfaces.IAttributePermMappingServices;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Iterator;

public class MdAttrPermValue extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -1875611150275235186L;

	/**
	 * Configuration stored by init. find passes it as the target search criteria, so init has to
	 * run before find.
	 */
	private PwdCfgBean pwdCfgBean;

	protected ILogger logger = LogConsole.getLogger();


	public MdAttrPermValue() {
	}

	@Override
	public void delete(AbstractBean arg0) throws ExceptionConsole {
		try {
			IAccount remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB");
			AttributePermValueBean bean = (AttributePermValueBean) arg0;
			return;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void deleteBL(BeanList arg0) throws ExceptionConsole {
		try {
			IAccount remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB");
			for (int i = 0; i < arg0.size(); i++) {
				AttributePermValueBean attrPermValueBean = (AttributePermValueBean) arg0
						.get(i);
			}
			return;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

    @Override
    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole
    {
        IAttributePermMappingServices client = RestClientFactory
                .getClient(IAttributePermMappingServices.class);
        BeanList<AttributePermValueBean> attrPermValueList = new BeanList<AttributePermValueBean>();
        try
        {
            // Fixed realm sent with the token to the mapping service.
            String realm = "Ideas";
            String token = Console.getApp().getAuth().getToken();
            // Stays empty when findTarget returns no targets, and the value query then goes out
            // with this empty target name.
            String target="";
            IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
            PwdCfgBean pwdBeancriteria = pwdCfgBean;
            // The caller's paging applies only to this target search, not to the value query
            // below.
            BeanList<TargetBean> targetBeanList = remote.findTarget(new TargetBean(),
                    pwdBeancriteria, p, token,Console.getApp().getAuth().getClientInfoXml());

            // only the first target is used
            Iterator<TargetBean> iterator = targetBeanList.iterator();
            // The loop breaks after one element, so for targets [A, B] the target name becomes A's
            // value and B is never read.
            while (iterator.hasNext())
            {
                TargetBean targetBean = iterator.next();
                target = targetBean.getValue();
                break;
            }
            AttributePermValueBean objBean = (AttributePermValueBean) bean;
            // Passes Integer.MAX_VALUE to Paging, so the caller's paging does not limit this
            // query.
            RestResponse<BeanList<AttributePermValueBean>> restResponse = client
                    .getPermissionMappingValues(objBean, new Paging(Integer.MAX_VALUE),target, objBean
                            .getAttributePermMapping_name(), token,realm);
            // The empty list created above is only a placeholder; on success, whatever getResponse
            // returns is handed back unchanged.
            attrPermValueList = restResponse.getResponse();
        }
        catch (BackendException e)
        {
            // Only BackendException and RemoteException are logged and wrapped here. Other runtime
            // failures escape unwrapped, such as a ClassCastException when bean is not an
            // AttributePermValueBean.
            logger.error(e.getMessage(), e);
            throw new ExceptionConsole(e);
        }
        catch (RemoteException e)
        {
            logger.error(e.getMessage(), e);
            throw new ExceptionConsole(e);
        }
        return attrPermValueList;
    }

	@Override
	public void init(AbstractBean pwdCfgBean) {
		// The cast makes a non-PwdCfgBean argument fail here with ClassCastException instead of
		// later inside find.
		this.pwdCfgBean = (PwdCfgBean) pwdCfgBean;
	}

	@Override
	public void insert(AbstractBean arg0) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList arg0) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		AttributePermValueBean attrPermValueBean = (AttributePermValueBean) bean;
		// A null bean is ignored without error.
		if (attrPermValueBean == null)
			return;
		// A bean without an id is routed to insert instead of the update path.
		if (attrPermValueBean.getId() == null) {
			insert(attrPermValueBean);
			return;
		}
		try {
			IAccount remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB");
			logger.debug("Modifying user Account: " + attrPermValueBean);
			return;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void modifyBL(BeanList blAccount) throws ExceptionConsole {
	}
}
