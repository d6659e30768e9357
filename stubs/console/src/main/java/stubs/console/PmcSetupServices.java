/*
 * Stand-in for the backend server's configuration EJB of the identity data (profilemanager.ConfigurationEJB):
 * the realm's general settings and the repositories of the custom tables with their attributes and fields;
 * the saving of the password recovery settings (profilemanager.PwdCfgEJB) and the lookup tables of rights
 * (profilemanager.RightsEJB); the saving of the e-mail settings (email.configEJB); the password policies'
 * properties and vocabulary (profilemanager.PwdSyncCfgEJB).
 */
package stubs.console;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldefen.passwordservice.common.bean.PwdPolicyWordBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.toolkit.common.IBean;
import com.norterix.email.common.bean.EmailConfigurationBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the configuration EJB on the Store. The configuration is one set of settings: find
 * answers the settings of every held configuration record (the first record holding a setting
 * gives its value), update keeps the bean given as the only record. A repository's attributes
 * (seed "pmcRepositoryAttributes") are kept by repository id: updateRepository replaces them with
 * the list given, insertRepository stores a new repository (and the list's attributes for it),
 * deleteRepository drops the repository with its attributes and fields. The fields that a
 * repository's table offers are the seed's "pmcRepositoryColumns" of that repository
 * (getAllUserData); the fields chosen for the custom table are held ExternalMappingBeans with the
 * repository's id, in the order of their position (getSelectedUserData); the
 * insert/modify/deleteSelectedUserData calls store, replace and drop them. Every other call follows
 * the generic rules of GenericEjb. For the account configurations' EJB (profilemanager.PwdCfgEJB) it
 * keeps, for the governance core console, the password recovery settings saved (modifyProperties)
 * as the properties of the seed's "passwordService" that the password service reads; the rest it
 * hands on. For the rights EJB (profilemanager.RightsEJB) the lookup tables of rights: a lookup is
 * a RightsLookupBean with a content and no value, its values are those of the same content with a
 * value (the value lists answer them by the content asked for); deleting a lookup drops its values.
 * For the e-mail configuration EJB (email.configEJB) it saves, for the governance core console, each
 * setting given in place of the held one of the same name (a new name is added). For the password policies' EJB
 * (profilemanager.PwdSyncCfgEJB) a policy's properties and the words of its vocabulary are those linked to it
 * (RiskControlsServices.Link): modifyProperties puts each property given in place of the policy's one of the same
 * name, the vocabulary being off ("0" for PWD_DICTIONARY) until the policy holds that property; addDictionary
 * stores the words for the policy, removeDictionary drops them (the policy stays).
 */
public class PmcSetupServices implements InvocationHandler {

	/** An attribute (name, value) of a repository. */
	public static class RepositoryAttribute implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		Long repository;
		String name;
		String value;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	private final GenericEjb generic;

	private final String name;

	public PmcSetupServices(String name) {
		this.name = name;
		this.generic = new GenericEjb(name);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		Store store = Store.get();
		String m = method.getName();
		if (m.equals("modifyProperties") && a[1] instanceof PwdCfgBean
				&& "ACCESSGOVERNANCECORE".equals(BackendContextFactory.application(a))) {
			JsonObject properties = Store.get().seed().getAsJsonObject("passwordService").getAsJsonObject("properties");
			for (Object o : (Collection<?>) a[0])
				properties.addProperty(((PropertyBean) o).getName(), ((PropertyBean) o).getValue());
			return null;
		}
		if (m.equals("saveConfigurations") && "ACCESSGOVERNANCECORE".equals(BackendContextFactory.application(a))) {
			for (Object o : (Collection<?>) a[0])
				if (!store.replace(o, (held, given) -> ((EmailConfigurationBean) held).getName().equals(((EmailConfigurationBean) given).getName())))
					store.add(o);
			return null;
		}
		if (method.getDeclaringClass().getName().endsWith(".IRights"))
			return rights(proxy, method, args, a);
		if (method.getDeclaringClass().getName().endsWith(".IPwdSyncCfg"))
			return policy(proxy, method, args, a);
		if (!method.getDeclaringClass().getName().endsWith(".IConfiguration"))
			return BackendContextFactory.next(name, PmcSetupServices.class).invoke(proxy, method, args);
		if (m.equals("find") && method.getReturnType() == ConfigurationBean.class)
			return configuration(store);
		if (m.equals("update") && a.length > 0 && a[0] instanceof ConfigurationBean) {
			store.removeIf(ConfigurationBean.class, b -> true);
			store.add(a[0]);
			return null;
		}
		RepositoryBean rep = null;
		Collection<?> list = null;
		for (Object o : a) {
			if (o instanceof RepositoryBean)
				rep = (RepositoryBean) o;
			else if (o instanceof Collection)
				list = (Collection<?>) o;
		}
		switch (m) {
		case "findRepositoryAttributes":
			return attributes(store, rep);
		case "insertRepository":
			if (rep.getId() == null)
				store.add(rep);
			setAttributes(store, rep, list, false);
			return null;
		case "updateRepository":
			store.replace(rep);
			setAttributes(store, rep, list, true);
			return null;
		case "deleteRepository":
			Long id = rep.getId();
			store.remove(rep);
			store.removeIf(RepositoryAttribute.class, b -> id.equals(((RepositoryAttribute) b).repository));
			store.removeIf(ExternalMappingBean.class, b -> id.longValue() == ((ExternalMappingBean) b).getRepository());
			return null;
		case "getAllUserData":
			return columns(store, rep);
		case "getSelectedUserData":
			return selected(store, rep, a[0] instanceof ExternalMappingBean ? (ExternalMappingBean) a[0] : null);
		case "insertSelectedUserData":
			for (Object o : list) {
				ExternalMappingBean field = (ExternalMappingBean) o;
				field.setRepository(rep.getId());
				if (field.getPosition() == null)
					field.setPosition(Long.valueOf(selected(store, rep, null).size() + 1));
				store.add(field);
			}
			return null;
		case "modifySelectedUserData":
			for (Object o : list) {
				((ExternalMappingBean) o).setRepository(rep.getId());
				store.replace(o);
			}
			return null;
		case "deleteSelectedUserData":
			for (Object o : list)
				store.remove(o);
			return null;
		default:
			return generic.invoke(proxy, method, args);
		}
	}

	/** The lookups of rights: a lookup is a RightsLookupBean with no value, its values those of its content with one. */
	private Object rights(Object proxy, Method method, Object[] args, Object[] a) throws Throwable {
		Store store = Store.get();
		switch (method.getName()) {
		case "findContentLookup": {
			BeanList<RightsLookupBean> result = new BeanList<RightsLookupBean>();
			for (Object o : store.all(RightsLookupBean.class))
				if (((RightsLookupBean) o).getValue() == null && (a[0] == null || GenericEjb.matches(a[0], o)))
					result.add((RightsLookupBean) o);
			return PmcServices.page((List) result, a);
		}
		case "findServiceAttrLookup":
		case "findServiceAttributeLookup": {
			String content = null;
			for (Object o : a) {
				if (o instanceof ServiceAttributeBean)
					content = ((ServiceAttributeBean) o).getContent();
				else if (o instanceof RightsLookupBean)
					content = ((RightsLookupBean) o).getContent();
			}
			BeanList<RightsLookupBean> result = new BeanList<RightsLookupBean>();
			for (Object o : store.all(RightsLookupBean.class)) {
				RightsLookupBean value = (RightsLookupBean) o;
				if (value.getValue() != null && value.getContent() != null && value.getContent().equals(content))
					result.add(value);
			}
			return PmcServices.page((List) result, a);
		}
		case "deleteRightsLookup":
			for (Object o : (Collection<?>) a[0]) {
				RightsLookupBean b = (RightsLookupBean) o;
				store.remove(b);
				if (b.getValue() == null && b.getContent() != null)
					store.removeIf(RightsLookupBean.class, held -> b.getContent().equals(((RightsLookupBean) held).getContent()));
			}
			return null;
		default:
			return generic.invoke(proxy, method, args);
		}
	}

	/** A password policy's properties and vocabulary words: those linked to the policy. */
	private Object policy(Object proxy, Method method, Object[] args, Object[] a) throws Throwable {
		Store store = Store.get();
		switch (method.getName()) {
		case "findPolicyProperties": {
			BeanList<PropertyBean> result = new BeanList<PropertyBean>();
			for (Object o : RiskControlsServices.linked(a[1], PropertyBean.class))
				if (a[0] == null || GenericEjb.matches(a[0], o))
					result.add((PropertyBean) o);
			PropertyBean off = new PropertyBean();
			off.setName("PWD_DICTIONARY");
			off.setValue("0");
			if (!result.contains(off) && (a[0] == null || GenericEjb.matches(a[0], off)))
				result.add(off);
			return result;
		}
		case "modifyProperties":
			for (Object o : (Collection<?>) a[0]) {
				for (Object held : RiskControlsServices.linked(a[1], PropertyBean.class))
					if (held.equals(o))
						store.remove(held);
				((PropertyBean) o).setId(null);
				store.add(o);
				RiskControlsServices.link(a[1], o);
			}
			return null;
		case "findDictionary": {
			List<Object> found = new ArrayList<Object>();
			for (Object o : RiskControlsServices.linked(a[1], PwdPolicyWordBean.class))
				if (a[0] == null || GenericEjb.matches(a[0], o))
					found.add(o);
			return RiskControlsServices.page(found, (Paging) a[2]);
		}
		case "addDictionary":
			for (Object o : (Collection<?>) a[0]) {
				store.add(o);
				RiskControlsServices.link(a[1], o);
			}
			return null;
		case "removeDictionary":
			for (Object o : (Collection<?>) a[0])
				store.remove(o);
			return null;
		default:
			return generic.invoke(proxy, method, args);
		}
	}

	private static ConfigurationBean configuration(Store store) {
		ConfigurationBean result = new ConfigurationBean();
		for (Object held : store.all(ConfigurationBean.class)) {
			ConfigurationBean b = (ConfigurationBean) held;
			for (String name : b.getFields()) {
				Object value = b.getAttribute(name);
				if (value != null && result.getAttribute(name) == null)
					result.setAttribute(name, value);
			}
		}
		return result;
	}

	private static BeanList<PropertyBean> attributes(Store store, RepositoryBean rep) {
		BeanList<PropertyBean> result = new BeanList<PropertyBean>();
		if (rep == null || rep.getId() == null)
			return result;
		for (Object o : store.all(RepositoryAttribute.class)) {
			RepositoryAttribute attribute = (RepositoryAttribute) o;
			if (rep.getId().equals(attribute.repository)) {
				PropertyBean p = new PropertyBean();
				p.setName(attribute.name);
				p.setValue(attribute.value);
				result.add(p);
			}
		}
		return result;
	}

	private static void setAttributes(Store store, RepositoryBean rep, Collection<?> list, boolean replace) {
		if (list == null)
			return;
		for (Object o : list) {
			PropertyBean p = (PropertyBean) o;
			store.removeIf(RepositoryAttribute.class, b -> rep.getId().equals(((RepositoryAttribute) b).repository)
					&& (replace || p.getName().equals(((RepositoryAttribute) b).name)));
		}
		for (Object o : list) {
			PropertyBean p = (PropertyBean) o;
			RepositoryAttribute attribute = new RepositoryAttribute();
			attribute.repository = rep.getId();
			attribute.name = p.getName();
			attribute.value = p.getValue();
			store.add(attribute);
		}
	}

	private static BeanList<ExternalMappingBean> columns(Store store, RepositoryBean rep) {
		BeanList<ExternalMappingBean> result = new BeanList<ExternalMappingBean>();
		Gson gson = new Gson();
		for (JsonElement e : store.section("pmcRepositoryColumns")) {
			ExternalMappingBean field = gson.fromJson(e, ExternalMappingBean.class);
			if (rep != null && rep.getId() != null && field.getRepository() == rep.getId().longValue())
				result.add(field);
		}
		return result;
	}

	private static BeanList<ExternalMappingBean> selected(Store store, RepositoryBean rep, ExternalMappingBean filter) {
		List<ExternalMappingBean> found = new ArrayList<ExternalMappingBean>();
		// a repository given by its name alone (an activity's entity fields name theirs)
		if (rep != null && rep.getId() == null && rep.getName() != null)
			for (Object o : store.all(RepositoryBean.class))
				if (rep.getName().equals(((RepositoryBean) o).getName()))
					rep = (RepositoryBean) o;
		for (Object o : store.all(ExternalMappingBean.class)) {
			ExternalMappingBean field = (ExternalMappingBean) o;
			if (rep != null && rep.getId() != null && field.getRepository() == rep.getId().longValue()
					&& (filter == null || GenericEjb.matches(filter, field)))
				found.add(field);
		}
		found.sort(Comparator.comparing(f -> f.getPosition() == null ? Long.MAX_VALUE : f.getPosition()));
		BeanList<ExternalMappingBean> result = new BeanList<ExternalMappingBean>();
		result.addAll(found);
		return result;
	}
}
