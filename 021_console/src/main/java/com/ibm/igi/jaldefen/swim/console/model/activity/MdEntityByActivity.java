/*
 * Builds the list of entity fields, as FixedEntityScopeBean rows, that an activity can work with.
 * With no activity, rows come from a repository's external mapping when a repository is set.
 * Otherwise they come from the declared fields of the Java class that EntityRequestType gives for
 * the current entity. With an activity, only USER entities load stored scopes from the activity
 * designer service. Those scopes are then matched against the mapping of the repository named in
 * the first scope. The entity and repository fields are shared state that callers must set before
 * find. Display names come from a REST localization service using the console locale.
 */
package com.ibm.igi.jaldefen.swim.console.model.activity;

import com.norterix.ap.backend.util.enums.EntityRequestType;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.contract.CfgEntityScopeBean;
import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;
import com.norterix.pd.common.exceptions.ActivityException;
import com.norterix.pd.common.interfaces.IActivity;
import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.profilemanager.common.enumerations.DBColumnType;
import com.jaldefen.profilemanager.common.interfaces.IConfiguration;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.interfaces.ILocalizationServices;

import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBException;

public class MdEntityByActivity extends Model {
	
	public static final java.lang.String COPYRIGHT = 
		     "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * Setting this list through its setter also makes its first element the current entity.
	 */
	protected List<CfgEntityScopeBean> listaEntityScopeData = new ArrayList<CfgEntityScopeBean>();
	
	/**
	 * When set, find with a null activity lists this repository's mapped fields instead of class
	 * fields.
	 */
	private RepositoryBean	repository;
	/**
	 * Supplies the entity value and attr1 to attr5 copied into every row. It must be set before
	 * find runs with an activity, with a repository, or through addDefaultFields.
	 */
	protected CfgEntityScopeBean entity;

	/**
	 * No setup happens here; find reads the entity and repository fields as they stand at call
	 * time.
	 */
	@Override
	public void init(FrontendBean activity) {

	}

	/**
	 * Three paths: null activity with a repository, null activity with only an entity, or an
	 * activity. A null activity with neither field set returns an empty list with no paging.
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	@Override
	public BeanList<FrontendBean> find(FrontendBean activity, Paging paging) throws ExceptionConsole {
		BeanList<FrontendBean> res = new BeanList<FrontendBean>();
		if(activity==null) {
			if(repository!=null) {
				// The mapping comes back with single-page paging sized to its row count, and that
				// paging is reused for the result.
				BeanList<ExternalMappingBean> map = findEntityFieldByRepository(repository);
				FixedEntityScopeBean feb = null;
				res.setPaging(map.getPaging());
				for(ExternalMappingBean b : map) {
					feb = new FixedEntityScopeBean();
					feb.setAttr1(entity.getAttr1());
					feb.setAttr2(entity.getAttr2());
					feb.setAttr3(entity.getAttr3());
					feb.setAttr4(entity.getAttr4());
					feb.setAttr5(entity.getAttr5());
					feb.setEntity(entity.getValue());
					feb.setRepository(repository.getName());
					feb.setColumnType(b.getColumntype());
					feb.setField(b.getName());
					feb.setVisible(b.getVisible());
					// a required value of 2 is treated as mandatory
					feb.setMandatory(b.getRequired()==null? 0l : (b.getRequired() == 2)? 1l : b.getRequired());
					// Key is entity, field and "text" joined by dots, lower-cased: entity "User",
					// field "Email" gives "user.email.text".
					feb.setLocalization(String.valueOf(feb.getEntity() + "." +feb.getField() + ".text").toLowerCase());
					feb.setExternalMappingBean(b);
					// One localization lookup may be made for each mapping row; a row without a
					// localization id falls back to its label or name.
					feb.setLocalizedName(findLocalization(b).getMessage());
					feb.setDefaultValue(b.getDefaultValue());
					// A missing editable flag is stored as 0.
					feb.setEditable(b.getEditable()==null? 0l:b.getEditable());
					// Marked as existing because every row here comes from the repository mapping.
					feb.setAlreadyExist(true);
					res.add(feb);
				}
			} else if(entity!=null){
				// get returns null for a value it does not know, which is reported as an unknown
				// entity.
				EntityRequestType ett = EntityRequestType.get(entity.getValue());
				if(ett == null) {
					throw new ExceptionConsole(new BackendException("Entity " +entity.getValue() + " unknown"));
				}
				String clazz = ett.getClazz();
				try {
					// APPLICATION, RESOURCE and any other type not listed get rows from the
					// class's declared fields. USER, ACCOUNT and ENTITLEMENT return an empty list
					// on this path.
					Class cl = Class.forName(clazz);
					switch (ett) {
					case APPLICATION:
					case RESOURCE:
						addDefaultFields(res, cl);
						break;
					case USER:
					case ACCOUNT:
					case ENTITLEMENT:
						break;
					default:
						addDefaultFields(res, cl);
					}
				} catch (ClassNotFoundException e) {
					logger.error("Class not found "+ clazz, e);
					throw new ExceptionConsole(new BackendException("Entity " +entity.getValue() + " unknown"));
				}
			}
			return res;
		}
		IActivity iactivity = null;
		try {
			// The lookup happens before the entity check, so a failed lookup is reported even when
			// the entity is unknown.
			iactivity = (IActivity) InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		}catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		Long idActivity = CfgActivityBean.class.cast(activity).getId();
		// Needs the entity field set; only USER returns stored scopes, and every other type ends
		// with an empty list.
		EntityRequestType ett = EntityRequestType.get(entity.getValue());
		if(ett == null) {
			throw new ExceptionConsole(new BackendException("Entity " +entity.getValue() + " unknown"));
		}
		switch (ett) {
		case APPLICATION:
		case RESOURCE:
			break;
		case USER:
			BeanList<FrontendBean> scopes = new BeanList<FrontendBean>();
			try {
				scopes = iactivity.findCfgFixedEntityScopeByActivityID(idActivity, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} catch (BackendException e) {
				logger.error("BackendException during findCfgFixedEntityScopeByActivityID with param "+activity, e);
				throw new ExceptionConsole(new ActivityException(20015));
			} catch (EJBException t) {
				logger.error("BackendException during findCfgFixedEntityScopeByActivityID with param "+activity, t);
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else {
					throw new ExceptionConsole(new BackendException(0));
				}
			} catch (Throwable t) {
				logger.error("Exception during findCfgFixedEntityScopeByActivityID with param " + activity, t);
				throw new ExceptionConsole(new BackendException(0));
			}
			// Nothing stored for the activity: the empty result is returned unchanged.
			if(scopes.isEmpty()) {
				return scopes;
			}
			// The first scope's repository name is used to match every scope. This local variable
			// hides the repository field.
			FixedEntityScopeBean tmp = FixedEntityScopeBean.class.cast(scopes.get(0));
			RepositoryBean repository = new RepositoryBean();
			repository.setName(tmp.getRepository());
			// For "NO-REPOSITORY" the scopes are returned as stored, without matching, localized
			// names or new paging.
			if(tmp.getRepository().equalsIgnoreCase("NO-REPOSITORY")) {
				return scopes;
			}
			BeanList<ExternalMappingBean> map = findEntityFieldByRepository(repository);
			// Each scope starts with its own field as display name and is not marked existing. The
			// first mapping whose label matches, ignoring case, wins and also replaces the field
			// with the mapping name. Otherwise the first name match wins. Example: field "mail",
			// mapping label "MAIL", name "EMAIL" gives field "EMAIL".
			for(FrontendBean f : scopes) {
				FixedEntityScopeBean feb = FixedEntityScopeBean.class.cast(f);
				feb.setLocalizedName(feb.getField());
				feb.setAlreadyExist(false);
				String fieldName = feb.getField();
				for(ExternalMappingBean b : map) {
					String label = b.getLabel();
					String name = b.getName();
					// The localized name is fetched for every mapping visited, matching or not, so
					// one scope can cause several localization calls.
					String localized = findLocalization(b).getMessage(); 
					if(label!=null && fieldName.equalsIgnoreCase(label)) {
						feb.setLocalizedName(localized);
						feb.setExternalMappingBean(b);
						feb.setAlreadyExist(true);
						feb.setField(name);
						break;
					} else if(name!=null && fieldName.equalsIgnoreCase(name)){
						feb.setLocalizedName(localized);
						feb.setExternalMappingBean(b);
						feb.setAlreadyExist(true);
						break;
					}
				}
			}
			// Paging is replaced by one page holding all matched scopes.
			Paging newPage= new Paging(); 
			newPage.setPageSize(scopes.size());
			newPage.setCount(scopes.size());
			newPage.setSinglePage(true);
			scopes.setPaging(newPage);
			return scopes;
		case ENTITLEMENT:
		case ACCOUNT:
		default:
		}
		return new BeanList<FrontendBean>();

	}

	/**
	 * Same stored-scope query as the USER path in find, with the same error mapping, but with no
	 * repository matching or paging change.
	 */
	protected BeanList<FrontendBean> getEntityScopeByActivityId(Long idActivity) throws ExceptionConsole {
		IActivity iactivity = null;
		try {
			iactivity = (IActivity) InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		}catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		BeanList<FrontendBean> scopes = new BeanList<FrontendBean>();
		try {
			scopes = iactivity.findCfgFixedEntityScopeByActivityID(idActivity, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during findCfgFixedEntityScopeByActivityID with id Activity "+idActivity, e);
			throw new ExceptionConsole(new ActivityException(20015));
		} catch (EJBException t) {
			logger.error("BackendException during findCfgFixedEntityScopeByActivityID with id Activity "+idActivity, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Exception during findCfgFixedEntityScopeByActivityID with id Activity " + idActivity, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		return scopes;

	}

	/**
	 * Reads the class's declared fields by reflection and skips id, lastmoduser and lastmodtime,
	 * ignoring case. Each other field becomes a visible, non-mandatory row with no repository.
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	protected void addDefaultFields(BeanList<FrontendBean> result, Class cl) throws ExceptionConsole {
		for (Field f : cl.getDeclaredFields()) {
			Class<?> c = f.getType();
			if (!f.getName().equalsIgnoreCase("id") && !f.getName().equalsIgnoreCase("lastmoduser")
					&& !f.getName().equalsIgnoreCase("lastmodtime")) {
				FixedEntityScopeBean b = new FixedEntityScopeBean();
				b.setAttr1(entity.getAttr1());
				b.setAttr2(entity.getAttr2());
				b.setAttr3(entity.getAttr3());
				b.setAttr4(entity.getAttr4());
				b.setAttr5(entity.getAttr5());
				b.setEntity(entity.getValue());
				b.setRepository(null);
				b.setField(f.getName());
				b.setVisible(1l);
				// String maps to TEXT, Boolean to BOOLEAN, Long, long, Integer and int to NUMBER,
				// and Date to DATE. Anything else, including primitive boolean, stays UNKNOWN.
				Integer columnType = DBColumnType.UNKNOWN.getValue();
				if (String.class.isAssignableFrom(c)) {
					columnType = DBColumnType.TEXT.getValue();
				} else if (Boolean.class.isAssignableFrom(c)) {
					columnType = DBColumnType.BOOLEAN.getValue();
				} else if (Boolean.class.isAssignableFrom(c)) {
					columnType = DBColumnType.BOOLEAN.getValue();
				} else if (Long.class.isAssignableFrom(c) || c.getName().equals("long")) {
					columnType = DBColumnType.NUMBER.getValue();
				} else if (Integer.class.isAssignableFrom(c) || c.getName().equals("int")) {
					columnType = DBColumnType.NUMBER.getValue();
				} else if (Date.class.isAssignableFrom(c)) {
					columnType = DBColumnType.DATE.getValue();
				}
				b.setColumnType(columnType);
				b.setMandatory(0l);
				b.setLocalization(String.valueOf(b.getEntity() + "." + b.getField() + ".text").toLowerCase());
				// With a null id, localize makes no remote call and the display name is just the
				// field name.
				b.setLocalizedName(localize(b.getField(), null).getMessage());
				result.add(b);
			}
		}
	}

	/**
	 * Asks the configuration service for the repository's mapped fields, filtered to visible ones
	 * through bean visible = 1. The result is then given single-page paging sized to its row
	 * count.
	 */
	private BeanList<ExternalMappingBean> findEntityFieldByRepository(String repository) throws ExceptionConsole {
		RepositoryBean b = new RepositoryBean();
		b.setName(repository);
		IConfiguration remote = null;
		try {
			remote = (IConfiguration) InterfaceFactory.getInterface("profilemanager.ConfigurationEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IConfiguration Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		BeanList<ExternalMappingBean> repositories = new BeanList<ExternalMappingBean>();
		try {
			ExternalMappingBean bean = new ExternalMappingBean();
			bean.setVisible(1l);
			repositories = remote.getSelectedUserData(bean, b, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			Paging newPage= new Paging(); 
			newPage.setPageSize(repositories.size());
			newPage.setCount(repositories.size());
			newPage.setSinglePage(true);
			repositories.setPaging(newPage);
		} catch (BackendException e) {
			logger.error("BackendException during getSelectedUserData with param "+e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during getSelectedUserData with param "+t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Exception during getSelectedUserData with param "+t);
			throw new ExceptionConsole(new BackendException());
		}
		return repositories;
	}
	
	/**
	 * Convenience overload that uses only the bean's name.
	 */
	private BeanList<ExternalMappingBean> findEntityFieldByRepository(RepositoryBean b) throws ExceptionConsole {
		return findEntityFieldByRepository(b.getName());
	}
	
	/**
	 * The fallback text is the mapping's label, or its name when the label is null. The fallback
	 * is returned when there is no localization id or the service finds no message. Only
	 * BackendException is converted; other failures propagate as they are.
	 */
	private I18nMessageBean findLocalization(ExternalMappingBean extenalMappingBean) throws ExceptionConsole {
		String candidateLocalization = extenalMappingBean.getLabel()==null? extenalMappingBean.getName() : extenalMappingBean.getLabel(); 
		I18nMessageBean empty = new I18nMessageBean();
		empty.setMessage(candidateLocalization);
		Long localizationId = extenalMappingBean.getLocalization();
		if (localizationId == null) {
			return empty;
		}
		try {
			ILocalizationServices clientRest =  RestClientFactory.getClient(ILocalizationServices.class);
			I18nMessageBean filter = new I18nMessageBean();
			filter.setLocalization_id(localizationId);
			filter.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
			filter.setLanguage_code(Console.getApp().getLocale().getLanguage());
			filter.setLanguage_country(Console.getApp().getLocale().getCountry());
			// Queries with the console locale's language and country and a Paging of 1, then uses
			// the first message returned.
			RestResponse<BeanList<I18nMessageBean>> response = clientRest.findMessages(filter, new Paging(1), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
			BeanList<I18nMessageBean> messages = response.getResponse();
			if (messages.isEmpty()) {
				return empty;
			}
			return messages.get(0);
		}catch (BackendException e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
	}
	
	/**
	 * Same lookup as findLocalization, but the caller supplies the fallback text and id directly.
	 */
	protected I18nMessageBean localize(String candidateLocalization, Long localizationId) throws ExceptionConsole {
		I18nMessageBean empty = new I18nMessageBean();
		empty.setMessage(candidateLocalization);
		if (localizationId == null) {
			return empty;
		}
		try {
			ILocalizationServices clientRest =  RestClientFactory.getClient(ILocalizationServices.class);
			I18nMessageBean filter = new I18nMessageBean();
			filter.setLocalization_id(localizationId);
			filter.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
			filter.setLanguage_code(Console.getApp().getLocale().getLanguage());
			filter.setLanguage_country(Console.getApp().getLocale().getCountry());
			RestResponse<BeanList<I18nMessageBean>> response = clientRest.findMessages(filter, new Paging(1), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
			BeanList<I18nMessageBean> messages = response.getResponse();
			if (messages.isEmpty()) {
				return empty;
			}
			return messages.get(0);
		}catch (BackendException e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
	}

	public List<CfgEntityScopeBean> getListaEntityScopeData() {
		return listaEntityScopeData;
	}

	/**
	 * Also makes the list's first element the current entity, so an empty list throws
	 * IndexOutOfBoundsException and a null list throws NullPointerException.
	 */
	public void setListaEntityScopeData(List<CfgEntityScopeBean> listaEntityScopeData) {
		this.listaEntityScopeData = listaEntityScopeData;
		setEntity(this.listaEntityScopeData.get(0));
	}

	public RepositoryBean getRepository() {
		return repository;
	}

	/**
	 * Setting a non-null repository switches find with a null activity to the mapping path.
	 */
	public void setRepository(RepositoryBean repository) {
		this.repository = repository;
	}

	/**
	 * Changes the entity whose value and attributes are copied into built rows and which selects
	 * the EntityRequestType.
	 */
	public void setEntity(CfgEntityScopeBean entity) {
		this.entity = entity;
	}

}
