/*
 * Reads and saves the external info entries of one user through the remote profile manager user
 * service. Call init first to set the user, and optionally initOnlyVisible. find then returns that
 * user's entries, and when a renderer is attached it also fills the renderer with a label for each
 * entry. modifyBL turns each entry's string value into a typed object value, parsing a Date for
 * type 1, and sends the whole list back in one update. Remote failures reach the caller as
 * ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.localizationservice.common.bean.LocalizationBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserExtInfoBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern;
import com.ibm.igi.jaldefen.pm.console.component.utente.DatiEsterniCellRenderer;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.localization.model.MdLocalization;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;

import javax.ejb.EJBException;

public class ModExtDati extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor Inc."
			+ "\n"
			+ "5725-T18"
			+ "\n"
			+ "(C)Copyright Sample Vendor Inc. 2014-2016."
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc."
			+ "\n\n";
	/**
	 * The user whose entries are read and written. Only init sets it, and find returns an empty
	 * list while it is null or empty.
	 */
	private AbstractBean userBean;
	protected ILogger logger = LogConsole.getLogger();
	/**
	 * Passed unchanged to findUserExtInfo. It stays false unless initOnlyVisible is called before
	 * find.
	 */
	private boolean onlyVisible = false;

	public void setRender(DatiEsterniCellRenderer render) {
		this.render = render;
	}

	/**
	 * Optional. When it is set, each successful find replaces its label map.
	 */
	private DatiEsterniCellRenderer render = null;

	/**
	 * The bean argument only appears in error logs. The search key is the userBean given to init,
	 * and p is not used.
	 */
	public BeanList find(AbstractBean bean, Paging p)
			throws ExceptionConsole {
		if (userBean == null || userBean.isEmpty())
			return new BeanList();
		try {
			IUser remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
			logger.debug("Search External Data for user : " + userBean);
			BeanList<UserExtInfoBean> bl = remote.findUserExtInfo(
					(UserBean) userBean, onlyVisible, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			// Labels are built only when a renderer is attached, because findLocalizedUserExtInfo
			// runs one localization query for each entry that has a localization id.
			if(render!=null)
				render.setLocalizedMap(findLocalizedUserExtInfo(bl));
			return bl;
		} 
		catch (BackendException ex) {
			logger.error("Error during find user ext info " + bean, ex);
			throw new ExceptionConsole(ex);
		} 
		catch (EJBException t) {
			logger.error("Error during find user ext info " + bean, t);
			// A BackendException wrapped by the container is unwrapped so that its own error
			// reaches the console. Any other cause becomes a generic BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} 
		catch (Throwable t) {
			logger.error("Error during find user ext info " + bean, t);
			// Every remaining failure, including runtime exceptions, is reported as
			// BackendException(0).
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void init(AbstractBean bean) {
		userBean = bean;
	}
	
	public void initOnlyVisible(boolean onlyVisible) {
		this.onlyVisible=onlyVisible;
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * A null list does nothing. The cast is unchecked, so a list of other bean types fails inside
	 * the loop and lands in the Throwable handler.
	 */
	@SuppressWarnings("unchecked")
	public void modifyBL(BeanList bl) throws ExceptionConsole {
		if (bl == null)
			return;
		BeanList<UserExtInfoBean> userInfoBeanBL = (BeanList<UserExtInfoBean>) bl;
		try {
			SimpleDateFormat sdf;
			for (UserExtInfoBean tmp : userInfoBeanBL) {
				// type 1 holds a date value
				if (tmp.getType().intValue() == 1) {
					// An empty date string clears the stored value instead of being parsed.
					if (tmp.getValue().equals(""))
						tmp.setObjectValue(null);
					else {
						// DATE_ONLY is the default. A uiRendering of 4, 5 or 6 selects DATE_ONLY,
						// DATE_AND_TIME or DATE_AND_TIME_SECONDS, and any other value keeps the
						// default.
						sdf = new SimpleDateFormat(DatePattern.DATE_ONLY);
						int hour=0,minute=0;
						if(tmp.getUiRendering()!=null){
							if (tmp.getUiRendering().longValue() == 4L) {
								sdf = new SimpleDateFormat(DatePattern.DATE_ONLY);		
							} else if (tmp.getUiRendering().longValue() == 5L) {
								sdf = new SimpleDateFormat(DatePattern.DATE_AND_TIME);
							}else if(tmp.getUiRendering().longValue() == 6L){
								sdf = new SimpleDateFormat(DatePattern.DATE_AND_TIME_SECONDS);
							}
						}												
						// If parsing throws, the Throwable handler reports BackendException(0) and
						// the remote update is never called, so no entry in the list is saved.
						Date data = sdf.parse(tmp.getValue());
						// With no rendering set, the parsed date gets the current local hour and
						// minute. For example, a date-only value saved at 14:37 is stored with
						// 14:37 as its time.
						if(tmp.getUiRendering()==null){
				            LocalDateTime nowTime = LocalDateTime.now() ;
				            data.setHours(nowTime.getHour());
				            data.setMinutes(nowTime.getMinute());
						}
						tmp.setObjectValue(data);
					}
				} else {
					// Entries of any other type keep their raw string as the object value.
					tmp.setObjectValue(tmp.getValue());
				}
			}
			IUser remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
			logger.debug("Update external data for user : " + userBean);
			// The update sends the init user together with the whole converted list.
			remote.update((UserBean) userBean, userInfoBeanBL,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (BackendException ex) {
			logger.error("Error during Update external data for user : "
					+ userBean, ex);
			throw new ExceptionConsole(ex);
		} 
		catch (EJBException t) {
			logger.error("Error during Update external data for user : "
					+ userBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} 
		catch (Throwable t) {
			logger.error(
					"Error during Update external data for user : " + userBean,
					t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}


	/**
	 * This method find UserExtInfoBean label
	 * 
	 * @param bl
	 *            BeanList<UserExtInfoBean>
	 * @return A map containing the UserExtInfoBean label if it was found.
	 */
	@SuppressWarnings("deprecation")
	private HashMap<UserExtInfoBean, String> findLocalizedUserExtInfo(
			BeanList<UserExtInfoBean> bl) {
		// Each entry's label starts as its name. For an entry with a localization id, one message
		// search is filtered by that id, the core application and the console locale's language
		// and country, and the first message found replaces the name. Keys are the entry beans
		// themselves, so reading the map relies on UserExtInfoBean's equals and hashCode.
		MdLocalization mdLoc = new MdLocalization();
		HashMap<UserExtInfoBean, String> mapLocalizedUserExtInfo = new HashMap<UserExtInfoBean, String>();
		String locName = null;

		for (UserExtInfoBean userExtInfoBean : bl) {

			locName = userExtInfoBean.getName();

			if (userExtInfoBean.getLocalization() != null) {
				LocalizationBean localizationBean = new LocalizationBean();
				localizationBean.setId(userExtInfoBean.getLocalization());

				I18nMessageBean filter = new I18nMessageBean();
				filter.setLocalization_id(userExtInfoBean.getLocalization());
				filter.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
				filter.setLanguage_code(Console.getApp().getLocale()
						.getLanguage());
				filter.setLanguage_country(Console.getApp().getLocale()
						.getCountry());
				try {
					BeanList<I18nMessageBean> locBL = mdLoc
							.findLocalizedMessages(filter, localizationBean);
					// A null or empty result keeps the name.
					if (locBL != null && !locBL.isEmpty())
						locName = locBL.get(0).getMessage();
				} 
				catch (ExceptionConsole console) {
				}
			}

			mapLocalizedUserExtInfo.put(userExtInfoBean, locName);

		}
		return mapLocalizedUserExtInfo;
	}
	

}
