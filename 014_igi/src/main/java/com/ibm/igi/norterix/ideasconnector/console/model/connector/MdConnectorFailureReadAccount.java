/*
 * Read-side model for a connector's failed IBRecon deltas, reached through the remote
 * "connector.ConnectorEJB" service with the session token and working realm. find pages through
 * the failures, getErrorDetails fetches one delta's trace, and resetAccountFailure clears them.
 * Both find and the reset pass true as the service's boolean flag, which is the only difference
 * from MdConnectorFailureReadPermission. Exceptions are wrapped in ExceptionConsole without
 * logging, and the IModel write methods are empty.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.connector;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.IBReconDeltaBean;
import com.norterix.ideasconnector.common.interfaces.IConnector;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdConnectorFailureReadAccount extends MdCommon implements IModel{
	
   public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
            + "5725-T18\n" //$NON-NLS-1$
            + "(C)Copyright IBM Corp. 2014-2016.\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$
	
    /**
     * Stored by init; the queries below take their connector as a parameter.
     */
    private ConnectorBean connectorBean; 
	
	@Override
	public BeanList<IBReconDeltaBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole{
		ConnectorBean cBean = null;
		// A null paging is replaced by a default Paging before the call.
		if(paging == null)
			paging = new Paging();
		// A null bean returns an empty BeanList without contacting the service.
		if(bean == null)
			return new BeanList();
		cBean = (ConnectorBean) bean;
		try{
            IConnector remote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
            BeanList<IBReconDeltaBean> bl = remote.findFailedIBReconDeltas(cBean, true, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            return bl;
            
		}
		catch (Exception e) {
			 throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * A null connector returns at once with no remote call.
	 */
	public void resetAccountFailure(ConnectorBean cBean) throws ExceptionConsole{	
		if(cBean == null)
			return;
		try{
            IConnector remote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
            remote.resetFailedIBReconDeltas(cBean, true, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            
		}
		catch (Exception e) {
			 throw new ExceptionConsole(e);
		}
	}
	
	public String getErrorDetails(ConnectorBean cBean, IBReconDeltaBean deltaBean) throws ExceptionConsole{
		// Returns null in three cases: either argument null, or the service returning no detail
		// bean; otherwise the trace text of the returned bean.
		if(cBean == null || deltaBean == null)
			return null;
		try{
            IConnector remote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
            IBReconDeltaBean traceBean = remote.getIBReconDeltaErrorDetail(cBean, deltaBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            if(traceBean == null)
            	return null;
            else
            	return traceBean.getTrace();
		}
		catch (Exception e) {
			 throw new ExceptionConsole(e);
		}

	}

	@Override
	public void init(AbstractBean bean) {
		this.connectorBean = (ConnectorBean) bean;
		
	}

	/**
	 * Empty, like the other write methods, so these IModel calls leave the backend untouched.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}

	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}

}
