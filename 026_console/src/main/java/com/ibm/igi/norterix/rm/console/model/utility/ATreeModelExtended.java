/*
 * Abstract base for console tree models whose nodes are RMFrontendBean objects. A subclass
 * supplies getRoot, findHier and getPath, each returning beans and able to fail with
 * ExceptionConsole. The base also keeps the bean currently chosen in the tree, in a protected
 * field that subclasses can read directly.
 */
package com.ibm.igi.norterix.rm.console.model.utility;

import com.norterix.rm.common.bean.frontendbean.RMFrontendBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public abstract class ATreeModelExtended extends ATreeModel {

		private static final long serialVersionUID = 7566123884292252900L;

		/**Costante per il copyright*/
		public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	
		

		/*
		 * Metodi astratti
		 * */
		public abstract RMFrontendBean getRoot() throws ExceptionConsole;
		public abstract BeanList<?> findHier(RMFrontendBean bean) throws ExceptionConsole;
		public abstract BeanList<?> getPath(RMFrontendBean bean) throws ExceptionConsole;
		
		
		/*
		 * getter e setter
		 * */
		protected RMFrontendBean selectedBean;
		
		public RMFrontendBean getSelectedBean() {
			return selectedBean;
		}
		/**
		 * No check is made, and a null argument is stored as it is.
		 */
		public void setSelectedBean(RMFrontendBean selectedBean) {
			this.selectedBean = selectedBean;
		}
		
		
}
