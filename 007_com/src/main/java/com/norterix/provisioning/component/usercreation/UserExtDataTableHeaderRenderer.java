/*
 * Supplies the column header captions for the user grid, taken from the external user mapping of
 * the repository used by the selected activity. The constructor loads two things through remote
 * lookups: the mapping entries of that repository and a map from grid column names to backend
 * column names. Any load failure is logged, and headers then fall back to the parent's captions.
 * For each header, convertColumnName translates the grid name, finds the matching mapping entry
 * and asks the localization service for its message in the console locale.
 */
package com.norterix.provisioning.component.usercreation;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.profilemanager.common.bean.UsrErcBean;
import com.jaldefen.profilemanager.common.interfaces.IConfiguration;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.vaadin.table.HeaderRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.sort.SortableTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.interfaces.ILocalizationServices;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;

public class UserExtDataTableHeaderRenderer extends HeaderRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Mapping entries for the repository. The list is empty when no activity or entity fields are
	 * selected or when loading fails.
	 */
	private BeanList<ExternalMappingBean> externalMappingBeans = new BeanList<ExternalMappingBean>();
	/**
	 * Maps grid column names to backend column names, as reported by the user lookup. It stays
	 * empty if either load fails.
	 */
	private Map<String, String> columns = new HashMap<String, String>();

	/**
	 * Default constructor
	 * 
	 * @param suffisso
	 *            suffix to be added to the table column name
	 */
	public UserExtDataTableHeaderRenderer(String suffisso) {
		super(suffisso);
		try {
			// A failure here skips the second load and leaves both defaults empty. A failure in
			// the second load keeps the loaded entries but leaves the column map empty.
			externalMappingBeans = findEntityFieldByRepository();
			columns = getMappingColumns();
		} catch (ExceptionConsole e) {
			logger.error("Unexpected Error searching findEntityFieldByRepository ", e);
		}
	}

	@Override
	public String convertColumnName(SortableTable grid, Object columnName) {
		String value = (String) columnName;
		String mappedColumn = columns.get(value);
		// A name with no map entry is matched as given; for example, a column X with no entry is
		// compared directly against the mapping names.
		if (mappedColumn == null) {
			mappedColumn = value;
		}
		for (ExternalMappingBean exBean : externalMappingBeans) {
			// Fallback caption: the entry's label, or its name when the label is null.
			String candidateLocalization = exBean.getLabel() != null ? exBean.getLabel() : exBean.getName();
			if (exBean.getName().equalsIgnoreCase(mappedColumn)) {
				try {
					I18nMessageBean mess = findLocalization(exBean.getLocalization());
					// A null message, which findLocalization returns when there is no localization
					// id or no message is found, falls back to the label or name.
					if (mess.getMessage() == null) {
						return candidateLocalization;
					}
					return mess.getMessage();
				} catch (ExceptionConsole e) {
					return candidateLocalization;
				}
			}

		}
		// When no mapping entry has that name, the parent chooses the caption.
		return super.convertColumnName(grid, columnName);

	}

	/**
	 * Method for finding the mapped columns of the user erc
	 * 
	 * @return the mapped columns
	 */
	private Map<String, String> getMappingColumns() throws ExceptionConsole {
		ISwimUser remote = null;
		try {
			remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
		} catch (RemoteException e) // NOSONAR
		{
			logger.error("Error during lookup ISwimUser Remote", e);
			// A failed remote lookup is reported with the common ERROR_0 message.
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		UsrErcBean bean = new UsrErcBean();
		// The probe bean carries only id -1, and only the mapped columns of the first returned
		// bean are used.
		bean.setId(-1L);
		try // NOSONAR
		{
			BeanList<UsrErcBean> bl = remote.findErcUser(bean, new Paging(), ((APConsole) APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());

			// An empty result gives an empty map, so every grid name is matched as given.
			if (bl.isEmpty()) {
				return new HashMap<String, String>();
			}
			return bl.get(0).getMappedColumns();
		} // NOSONAR
		catch (BackendException ex) {
			logger.error("Error searching for user erc " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t)
		{
			logger.error("Error searching for user erc " + bean, t);
			// If an EJB error's cause is a BackendException, that original error reaches the
			// console; otherwise a generic code-0 error is raised.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable t) {
			// Any other throwable, including runtime errors, becomes a generic code-0 error.
			logger.error("Unexpected Error searching for repository " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	private I18nMessageBean findLocalization(Long localizationId) throws ExceptionConsole {
		I18nMessageBean empty = new I18nMessageBean();
		// A null message is the marker that convertColumnName treats as meaning no translation
		// exists.
		empty.setMessage(null);
		if (localizationId == null) {
			return empty;
		}
		try {
			ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);

			I18nMessageBean filter = new I18nMessageBean();
			filter.setLocalization_id(localizationId);
			filter.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
			// The language and country both come from the console locale, so a message is looked
			// up for that exact locale.
			filter.setLanguage_code(Console.getApp().getLocale().getLanguage());
			filter.setLanguage_country(Console.getApp().getLocale().getCountry());

			// Requests a single message for the id, application and locale.
			RestResponse<BeanList<I18nMessageBean>> response = clientRest.findMessages(filter, new Paging(1), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());

			BeanList<I18nMessageBean> messages = response.getResponse();
			if (messages.isEmpty()) {
				return empty;
			}
			return messages.get(0);
		} catch (BackendException e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Private method for searching configuration attribute.
	 * 
	 * @throws ExceptionConsole
	 */
	private BeanList<ExternalMappingBean> findEntityFieldByRepository() throws ExceptionConsole {
		ActivityInfoBean activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
		// With no activity or no entity fields, the headers fall back to the parent's captions.
		if (activityInfoBean == null || activityInfoBean.getEntityFields().isEmpty()) {
			return new BeanList<ExternalMappingBean>();
		}
		RepositoryBean repositoryBean = new RepositoryBean();
		// The repository name is taken from the first entity field only.
		repositoryBean.setName(activityInfoBean.getEntityFields().get(0).getRepository());

		IConfiguration remote = null;
		try // NOSONAR
		{
			remote = (IConfiguration) InterfaceFactory.getInterface("profilemanager.ConfigurationEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IConfiguration Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		BeanList<ExternalMappingBean> repositories = new BeanList<ExternalMappingBean>();

		try // NOSONAR
		{
			repositories = remote.getSelectedUserData(new ExternalMappingBean(), repositoryBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during getSelectedUserData with param " + e);
			throw new ExceptionConsole(new BackendException(0));
		}catch (EJBException t)
		{
			logger.error("BackendException during getSelectedUserData with param " + t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Exception during getSelectedUserData with param " + e);
			// Any other throwable is wrapped in a BackendException built with no code.
			throw new ExceptionConsole(new BackendException());
		}
		return repositories;
	}

}
