/*
 * Model whose search passes the given RightsLookupBean and paging to the remote service's service
 * attribute lookup, with the console user's token and working realm. Only find and isInitialized
 * are defined here; everything else comes from FastModel. Failures become ExceptionConsole with
 * code 0 when the interface lookup fails or something unexpected is thrown. A BackendException
 * keeps its code, whether it was thrown directly or is the cause of an EJBException.
 */
package com.ibm.igi.norterix.rights.console.model.definition;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdRightsLookup extends FastModel {
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
		/**
		 * Always true, since there is no setup step.
		 */
		private boolean isInitialized=true;

		public boolean isInitialized() {
			return isInitialized;
		}

		@Override
		public BeanList<RightsLookupBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
			IRights remote=null;
			BeanList <RightsLookupBean> bl=null;
			try {
				remote = (IRights)InterfaceFactory.getInterface("profilemanager.RightsEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IRights Remote", e);
				throw new ExceptionConsole(new BackendException(0));
			}
			// The cast is inside the try, so a bean of another type becomes an ExceptionConsole
			// with code 0 rather than a ClassCastException.
			try {
				bl = remote.findServiceAttributeLookup((RightsLookupBean)bean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			catch (BackendException ex) {
				logger.error("Error during find service attribute lookup "+bean, ex);
				throw new ExceptionConsole(ex);
			}
			catch (EJBException t) {
				logger.error("Error during find service attribute lookup "+bean, t);
				if(t.getCause() instanceof BackendException){
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}else throw new ExceptionConsole(new BackendException(0));
			}
			catch (Throwable t) {
				logger.error("Unexpected find service attribute lookup "+bean, t);
				throw new ExceptionConsole(new BackendException(0));
			}

			return bl;
		}
	}
