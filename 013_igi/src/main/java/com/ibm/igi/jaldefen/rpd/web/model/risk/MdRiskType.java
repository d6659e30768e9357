/*
 * Console model for risk types that turns create, search, update and delete requests into calls on
 * the remote service found under "rpd.RiskTypeEJB". Each call carries the console environment, the
 * user's token and the working realm. Single-bean methods make one lookup and one remote call,
 * while deleteBL and modifyBL look the service up once and loop over the list. modifyBL saves an
 * edited list: beans without an ID are inserted after a name check, and the others are updated.
 * Errors are wrapped in ExceptionConsole, and no state is kept between calls.
 */
package com.ibm.igi.jaldefen.rpd.web.model.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RiskTypeBean;
import com.jaldefen.rpd.common.interfaces.IRiskType;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

public class MdRiskType extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	public void delete(AbstractBean bean) throws ExceptionConsole {
        RiskTypeBean riskTypeBean = null;
        // A null bean is replaced by a new RiskTypeBean, which is still sent to the service's
        // delete.
        if(bean == null)
            riskTypeBean = new RiskTypeBean();
        else
            riskTypeBean = (RiskTypeBean) bean;
        
        try
        {
            IRiskType remote = (IRiskType) InterfaceFactory.getInterface("rpd.RiskTypeEJB");
            EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
            remote.delete(riskTypeBean, envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch(Exception e)
        {
            throw new ExceptionConsole(e);
        }
	}

	public void deleteBL(BeanList lista) throws ExceptionConsole {
		try {
            IRiskType remote = (IRiskType) InterfaceFactory.getInterface("rpd.RiskTypeEJB");
            EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
            
			// Deletes in list order. An exception stops the loop with earlier items already
			// deleted and is reported as ExceptionConsole.
			for (int i = 0; i < lista.size(); i++) {
				remote.delete((RiskTypeBean) lista.get(i), envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
        RiskTypeBean riskType = null;
        // A null criteria bean becomes a new RiskTypeBean so the remote find always gets a
        // non-null bean.
        if(bean == null)
            riskType = new RiskTypeBean();
        else
            riskType = (RiskTypeBean) bean;
        
        try
        {
            IRiskType remote = (IRiskType) InterfaceFactory.getInterface("rpd.RiskTypeEJB");
            EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
            return remote.find(riskType, envBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch(Exception e)
        {
            throw new ExceptionConsole(e);
        }
	}

	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

        try
        {
            IRiskType remote = (IRiskType) InterfaceFactory.getInterface("rpd.RiskTypeEJB");
            EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
            remote.insert((RiskTypeBean) bean, envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch(Exception e)
        {
            throw new ExceptionConsole(e);
        }
	
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
        try
        {
            IRiskType remote = (IRiskType) InterfaceFactory.getInterface("rpd.RiskTypeEJB");
            EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
            remote.update((RiskTypeBean) bean, envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch(Exception e)
        {
            throw new ExceptionConsole(e);
        }
	}

	public void modifyBL(BeanList lista) throws ExceptionConsole {
        // The lookup runs once, before and outside the per-bean try blocks, so a lookup failure
        // ends the call before any bean is saved.
        IRiskType remote = null;
		try {
			remote = (IRiskType) InterfaceFactory.getInterface("rpd.RiskTypeEJB");
		} catch (RemoteException e1) {
			 throw new ExceptionConsole(e1);
		}
        EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
		for (int i = 0; i < lista.size(); i++) {
			RiskTypeBean bean = (RiskTypeBean) lista.get(i);
			// Beans without an ID are new: insert them unless the name is already taken
			if (bean.getAttribute("ID") == null) {
				try {
					// Probe bean with only NAME copied from the new bean, used to look for an
					// existing risk type with that name.
					RiskTypeBean rtB = new RiskTypeBean();
					rtB.setName((String) bean.getAttribute("NAME"));
					BeanList bl = remote.find(rtB, envBean, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					// A null result ends the whole method without a message, so later beans in the
					// list are not saved.
					if (bl == null) {
						return;
					}
					// For the list [A without ID named "X", B with ID], if "X" already exists the
					// dialog shows and the method returns, so B is not updated either.
					if (bl.size() > 0) {
						String msg = Messages.getFormattedString("risk.type.exist", new String[] {
                            (String) bean.getAttribute("NAME") });
						Util.showMessageDialog(msg);
						return;
					} else {
						// The original bean is inserted, not the probe, so all its attributes
						// reach the service.
						remote.insert(bean, envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					}
				} catch (BackendException e) {
					throw new ExceptionConsole(e);
				} catch (Exception e) {
					throw new ExceptionConsole(e);
				}
			} else {

                try
                {
                    // Beans that already have an ID are updated directly, with no name check.
                    remote.update(bean, envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
                }
                catch(BackendException e)
                {
                    throw new ExceptionConsole(e);
                }
				catch(Exception e)
				{
			        throw new ExceptionConsole(e);
				}
			}

		}
	}
}
