/*
 * Console-side model for the history records of one connector. Every read and write goes to the
 * remote ConnectorHistoryEJB, which is looked up through InterfaceFactory on each call and given
 * the session token and working realm. Call init with the ConnectorBean first;
 * setChannelStatusMode then picks which channel mode find and the bulk clear apply to. Both values
 * are plain fields kept between calls. Any failure in a remote call, the lookup included, is
 * rethrown as ExceptionConsole wrapping the original exception.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.connector;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.ConnectorHistoryBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.interfaces.IConnectorHistory;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdConnectorHistory extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Connector whose history is handled. Its id is stamped onto the filter in find and onto the
	 * template in deleteAllByConnectorAndChannelMode.
	 */
	private ConnectorBean connectorBean;

	/**
	 * Channel status selector. The value "CONNECTOR" makes the bulk clear cover both the write and
	 * read channels, any other value clears reconciliation history, and null makes find return an
	 * empty list.
	 */
	private String channelStatusMode;

	public MdConnectorHistory() {
		super();
	}

	@Override
	public void init(AbstractBean bean) {
		// Unchecked cast: the bean must be a ConnectorBean or null, or a ClassCastException is
		// thrown.
		connectorBean = (ConnectorBean) bean;
	}

	/**
	 * Deletes one history record. The cast sits inside the try, so a bean that is not a
	 * ConnectorHistoryBean also surfaces as ExceptionConsole.
	 */
	public void delete(AbstractBean ab) throws ExceptionConsole {
		try {
			IConnectorHistory remote = (IConnectorHistory) InterfaceFactory.getInterface("connector.ConnectorHistoryEJB");
			remote.delete((ConnectorHistoryBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Clears all history of the current connector for the selected mode by sending a template bean
	 * to clearAll. init and setChannelStatusMode must have been called first, since both fields
	 * are dereferenced here outside any try.
	 */
	public void deleteAllByConnectorAndChannelMode() throws ExceptionConsole {
		ConnectorHistoryBean chb = new ConnectorHistoryBean();
		chb.setConnector_id(connectorBean.getId());
		if (channelStatusMode.equals("CONNECTOR")) {
			try {
				IConnectorHistory remote = (IConnectorHistory) InterfaceFactory.getInterface("connector.ConnectorHistoryEJB");
				// The same template goes out twice, changing only its channel mode: first
				// write-to, then read-from. If the first clearAll throws, the second is never
				// sent.
				chb.setChannelMode(ChannelMode.WRITETO.getCode());
				remote.clearAll(chb, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				chb.setChannelMode(ChannelMode.READFROM.getCode());
				remote.clearAll(chb, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} catch (Exception e) {
				throw new ExceptionConsole(e);
			}

		} else {
			try {
				IConnectorHistory remote = (IConnectorHistory) InterfaceFactory.getInterface("connector.ConnectorHistoryEJB");
				// Any status mode other than "CONNECTOR" clears only the reconciliation entries.
				chb.setChannelMode(ChannelMode.RECONCILIATION.getCode());
				remote.clearAll(chb, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} catch (Exception e) {
				throw new ExceptionConsole(e);
			}

		}
	}

	@Override
	public void deleteBL(BeanList list) throws ExceptionConsole {
		// Deletes with one remote call per item. A failure stops the loop, so earlier items stay
		// deleted and later ones are kept.
		for (int i = 0; i < list.size(); i++) {
			delete((AbstractBean) list.get(i));
		}
	}

	@Override
	public BeanList<ConnectorHistoryBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		ConnectorHistoryBean cHistoryBean = null;
		// A null paging is replaced by a default Paging, so the remote find always receives one.
		if (p == null) {
			p = new Paging();
		}
		// A null filter, a missing connector or an unset status mode each yield an empty list
		// without any remote call.
		if (bean == null) {
			return new BeanList<ConnectorHistoryBean>();
		}
		cHistoryBean = (ConnectorHistoryBean) bean;

		try {
			if (this.connectorBean == null) {
				return new BeanList<ConnectorHistoryBean>();
			}
			// Overwrites the connector id on the caller's filter object, so a search always stays
			// inside the current connector's history.
			cHistoryBean.setConnector_id(this.connectorBean.getId());
			IConnectorHistory remote = (IConnectorHistory) InterfaceFactory.getInterface("connector.ConnectorHistoryEJB");
			if (channelStatusMode != null) {
				// The status mode travels inside the filter bean rather than as a separate
				// argument.
				cHistoryBean.setChannelModeStatus(channelStatusMode);
				BeanList<ConnectorHistoryBean> list = remote.find(cHistoryBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				return list;
			}
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
		return new BeanList<ConnectorHistoryBean>();

	}

	public void insert(AbstractBean ab) throws ExceptionConsole {
		try {
			IConnectorHistory remote = (IConnectorHistory) InterfaceFactory.getInterface("connector.ConnectorHistoryEJB");
			remote.insert((ConnectorHistoryBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void insertBL(BeanList list) throws ExceptionConsole {
	}

	public void modify(AbstractBean ab) throws ExceptionConsole {
		try {
			IConnectorHistory remote = (IConnectorHistory) InterfaceFactory.getInterface("connector.ConnectorHistoryEJB");
			remote.modify((ConnectorHistoryBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {
	}

	public void setChannelStatusMode(String channelStatusMode) {
		this.channelStatusMode = channelStatusMode;
	}

}
