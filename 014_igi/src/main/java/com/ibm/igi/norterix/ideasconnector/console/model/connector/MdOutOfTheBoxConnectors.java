/*
 * Lists the out-of-the-box connector files reported by the remote ConnectorEJB and turns each file
 * into a name/value PropertyBean for display. The lookup and the query both use the session token
 * and working realm, and find builds its result from that remote list alone. The result is always
 * one page holding every entry. Failures are printed, logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.connector;

import com.norterix.ideasconnector.common.interfaces.IConnector;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class MdOutOfTheBoxConnectors extends MdCommon implements IModel, Serializable {

	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// Returned as is, with no paging set, when the remote side reports null or an empty list.
		BeanList<PropertyBean> bl = new BeanList<PropertyBean>();
		IConnector connectorRemote = null;
		try {
			connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IConnector Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {

			List<File> files = connectorRemote.findOutOfTheBoxConnectors(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			if (files != null && !files.isEmpty() ) {
				// A single page sized to the whole list: for 12 files, the page size and count are
				// both 12, so no further page is ever requested.
				Paging p = new Paging();
				p.setSinglePage(true);
				p.setPageSize(files.size());
				p.setCount(files.size());
				bl.setPaging(p);
				for (File file : files) {
					PropertyBean fB = new PropertyBean();
					// The name is the file's last path element and the value its absolute path.
					// For example, a file a/b/c.zip gives the name c.zip. A relative path is
					// resolved against this JVM's working directory.
					fB.setName(file.getName());
					fB.setValue(file.getAbsolutePath());
					bl.add(fB);
				}
			}
			return bl;
		} catch (BackendException e) {
			e.printStackTrace();
			logger.error("Exception during find Out Of the box connectors ", e);
			throw new ExceptionConsole(e);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error("BackendException during find Out Of the box connectors ", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void init(AbstractBean bean) {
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
