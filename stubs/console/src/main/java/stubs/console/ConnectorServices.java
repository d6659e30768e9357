/*
 * Stand-in for the backend server's enterprise connector EJBs (connector.ClassNameEJB,
 * connector.ConnectorEJB, DriverEJB, MappingEJB, IBChangeLogSynchEJB), where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.toolkit.common.BackendException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.bean.IBChangeLogSynchBean;
import com.norterix.ideasconnector.common.bean.IBReconDeltaBean;
import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.bean.MappingObjClassBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the enterprise connector EJBs on the Store. The driver classes available to a new
 * profile are those the store's profiles and drivers name that the server can load; a new profile names its type. A driver type's name is unique
 * (ignoring case): inserting or renaming to a name in use is refused with the backend's code 7052.
 * The failed reads of an identity brokerage connector (seed "connectorFailures": of accounts, or
 * of groups when "account" is false) are listed with their short trace, one gives its full trace,
 * and re-executing them all takes them off the list. The connectors of a channel's monitor are
 * those whose channel mode holds that channel (write to or read from; reconciliation), those of
 * the changelog synchronisation those that synchronise; a target's changelog synchronisation runs are
 * listed latest first, those of the statuses whose initials the filter holds (any without one). A driver's schema is its object classes
 * (by the driver's name) with their fields: a field added to an object class is stored as one of
 * its fields. A connector's channel maps the object classes of one driver onto those of the other: writing to the
 * target, the classes of its source driver onto those of its destination driver, reading or reconciling the other way
 * round; each attribute mapping (seed "attributeMappings") belongs to a connector and a channel, gives a destination
 * field its source field or value, and one of a destination class may be its key. Every other call follows the
 * generic rules of GenericEjb.
 */
public class ConnectorServices implements InvocationHandler {

	/** The EJB names this stand-in serves. */
	public static final List<String> NAMES = Arrays.asList("connector.ClassNameEJB", "connector.ConnectorEJB", "connector.DriverEJB", "connector.MappingEJB",
			"connector.IBChangeLogSynchEJB");

	/** Backend code of a driver type name already in use. */
	static final int DUPLICATE_TYPE = 7052;

	private final String name;

	private final GenericEjb generic;

	public ConnectorServices(String name) {
		this.name = name;
		this.generic = new GenericEjb(name);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (name.substring("connector.".length()) + "." + method.getName()) {
		case "ClassNameEJB.getAvailableCustomDriverClass":
			return driverClasses();
		case "ClassNameEJB.insert":
			// a profile names its driver type
			for (Object o : Store.get().all(DriverTypeBean.class))
				if (((DriverTypeBean) o).getId().equals(((ClassNameBean) a[0]).getDriverType_id()))
					((ClassNameBean) a[0]).setDriverType_name(((DriverTypeBean) o).getName());
			break;
		case "IBChangeLogSynchEJB.findHistory":
			return history((IBChangeLogSynchBean) a[0], (Integer) a[1]);
		case "ClassNameEJB.insertDriverType":
		case "ClassNameEJB.modifyDriverType":
			checkUnique((DriverTypeBean) a[0]);
			break;
		case "DriverEJB.findObjectClass": {
			ObjectClassBean filter = a[0] == null ? new ObjectClassBean() : (ObjectClassBean) a[0];
			filter.setDriver_name(((DriverBean) a[1]).getName());
			return generic.call(method.getName(), method.getReturnType(), method.getGenericReturnType(), new Object[] { filter, a[2] });
		}
		case "DriverEJB.addObjectClass":
			// a held one (by its id) is replaced: the console saves its changes through the same call
			for (Object o : (List<?>) a[0]) {
				ObjectClassBean oc = (ObjectClassBean) o;
				if (oc.getDriver_name() == null)
					oc.setDriver_name(((DriverBean) a[1]).getName());
				if (oc.getId() == null || !Store.get().replace(oc))
					Store.get().add(oc);
			}
			return null;
		case "DriverEJB.findAllChildren": {
			ObjectClassFieldBean filter = new ObjectClassFieldBean();
			filter.setObjectClass_id(((ObjectClassBean) a[0]).getId());
			BeanList<ObjectClassFieldBean> result = new BeanList<ObjectClassFieldBean>();
			for (Object o : (List<?>) generic.call("find", BeanList.class, null, new Object[] { filter }))
				if (((ObjectClassFieldBean) o).getParent_id() == null)
					result.add((ObjectClassFieldBean) o);
			return result;
		}
		case "DriverEJB.addField":
			// the fields only (a held one, by its id, is replaced): the class they belong to stays as it is
			for (Object o : (List<?>) a[0]) {
				((ObjectClassFieldBean) o).setObjectClass_id(((ObjectClassBean) a[1]).getId());
				((ObjectClassFieldBean) o).setObjectClass_name(((ObjectClassBean) a[1]).getName());
				if (((ObjectClassFieldBean) o).getId() == null || !Store.get().replace(o))
					Store.get().add(o);
			}
			return null;
		case "DriverEJB.findAllChildrenByChannelMode": {
			if (a[1] == null || ((ObjectClassBean) a[1]).getId() == null)
				break;
			ObjectClassFieldBean filter = a[2] == null ? new ObjectClassFieldBean() : Store.copy((ObjectClassFieldBean) a[2]);
			filter.setObjectClass_id(((ObjectClassBean) a[1]).getId());
			return generic.call("find", BeanList.class, null, new Object[] { filter });
		}
		case "MappingEJB.findObjClassMapping":
			return classMappings((ConnectorBean) a[0], (ChannelMode) a[1]);
		case "MappingEJB.find": {
			BeanList<MappingBean> result = new BeanList<MappingBean>();
			for (AttributeMapping m : mappings((ConnectorBean) a[1], (ChannelMode) a[2]))
				if (matches((MappingBean) a[0], m.mapping))
					result.add(m.mapping);
			return paged(result, (Paging) a[3]);
		}
		case "MappingEJB.insert":
			// a destination field takes its value from one source: a new mapping replaces the field's one
			for (Object o : (List<?>) a[0]) {
				MappingBean mapping = (MappingBean) o;
				Long field = mapping.getDestinationBean().getId();
				Store.get().removeIf(AttributeMapping.class, m -> ((AttributeMapping) m).of((ConnectorBean) a[1], (ChannelMode) a[2])
						&& field.equals(((AttributeMapping) m).mapping.getDestinationBean().getId()));
				AttributeMapping held = new AttributeMapping();
				held.connector_id = ((ConnectorBean) a[1]).getId();
				held.channel = ((ChannelMode) a[2]).name();
				held.mapping = mapping;
				Store.get().add(held);
				mapping.setId(held.id);
				Store.get().replace(held);
			}
			return null;
		case "MappingEJB.modify":
			for (Object o : (List<?>) a[0]) {
				for (AttributeMapping m : mappings((ConnectorBean) a[1], (ChannelMode) a[2])) {
					if (m.id.equals(((MappingBean) o).getId())) {
						m.mapping = (MappingBean) o;
						Store.get().replace(m);
					}
				}
			}
			return null;
		case "MappingEJB.delete":
			for (Object o : (List<?>) a[0])
				Store.get().removeIf(AttributeMapping.class, m -> ((AttributeMapping) m).id.equals(((MappingBean) o).getId()));
			return null;
		case "ConnectorEJB.findConnectorChannel":
			return channel(method, a, ChannelMode.WRITETO.getCode() | ChannelMode.READFROM.getCode());
		case "ConnectorEJB.findReconciliationChannel":
			return channel(method, a, ChannelMode.RECONCILIATION.getCode());
		case "ConnectorEJB.findIBSyncChannel": {
			List<?> found = (List<?>) generic.call(method.getName(), method.getReturnType(), method.getGenericReturnType(), new Object[] { a[0] });
			BeanList<ConnectorBean> result = new BeanList<ConnectorBean>();
			for (Object c : found)
				if (((ConnectorBean) c).getHasSynch() != null && ((ConnectorBean) c).getHasSynch() == 1)
					result.add((ConnectorBean) c);
			return paged(result, (Paging) a[1]);
		}
		case "ConnectorEJB.findFailedIBReconDeltas":
			return paged(failures((ConnectorBean) a[0], (Boolean) a[1]), (Paging) a[2]);
		case "ConnectorEJB.getIBReconDeltaErrorDetail":
			return failure((ConnectorBean) a[0], (IBReconDeltaBean) a[1]);
		case "ConnectorEJB.resetFailedIBReconDeltas":
			Store.get().record(name + "." + method.getName() + Arrays.deepToString(a));
			for (JsonObject f : failureEntries((ConnectorBean) a[0], (Boolean) a[1]))
				Store.get().section("connectorFailures").remove(f);
			return null;
		default:
			break;
		}
		return generic.invoke(proxy, method, args);
	}

	/** An attribute mapping of a connector's channel. */
	public static class AttributeMapping implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		Long id;
		int connector_id;
		String channel;
		MappingBean mapping;

		boolean of(ConnectorBean connector, ChannelMode mode) {
			return connector_id == connector.getId() && mode.name().equals(channel);
		}
	}

	private static List<AttributeMapping> mappings(ConnectorBean connector, ChannelMode mode) {
		List<AttributeMapping> result = new ArrayList<AttributeMapping>();
		for (Object o : Store.get().all(AttributeMapping.class))
			if (((AttributeMapping) o).of(connector, mode))
				result.add((AttributeMapping) o);
		return result;
	}

	/** The mapping fits the filter: its id, its key flag and the name of its destination field's class where set. */
	private static boolean matches(MappingBean filter, MappingBean mapping) {
		if (filter.getId() != null && !filter.getId().equals(mapping.getId()))
			return false;
		if (Boolean.TRUE.equals(filter.getMappingKey()) && !Boolean.TRUE.equals(mapping.getMappingKey()))
			return false;
		return filter.getDestinationBean() == null || filter.getDestinationBean().getObjectClass_name() == null
				|| filter.getDestinationBean().getObjectClass_name().equals(mapping.getDestinationBean().getObjectClass_name());
	}

	/** Each object class of the channel's destination driver with each of its source driver's. */
	private BeanList<MappingObjClassBean> classMappings(ConnectorBean connector, ChannelMode mode) {
		String governance = connector.getDriverSource_name();
		String target = null;
		for (Object d : Store.get().all(DriverBean.class))
			if (((DriverBean) d).getId().equals(connector.getDriverDestination_id()))
				target = ((DriverBean) d).getName();
		boolean writing = mode == ChannelMode.WRITETO;
		BeanList<MappingObjClassBean> result = new BeanList<MappingObjClassBean>();
		for (ObjectClassBean dest : classes(writing ? target : governance)) {
			for (ObjectClassBean source : classes(writing ? governance : target)) {
				MappingObjClassBean pair = new MappingObjClassBean();
				pair.setConnector_id(connector.getId());
				pair.setSourceObjClassBean(source);
				pair.setDestObjClassBean(dest);
				result.add(pair);
			}
		}
		return result;
	}

	private static List<ObjectClassBean> classes(String driver) {
		List<ObjectClassBean> result = new ArrayList<ObjectClassBean>();
		for (Object o : Store.get().all(ObjectClassBean.class))
			if (driver != null && driver.equals(((ObjectClassBean) o).getDriver_name()))
				result.add((ObjectClassBean) o);
		return result;
	}

	private static List<JsonObject> failureEntries(ConnectorBean connector, boolean accounts) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonElement e : Store.get().section("connectorFailures")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("connector_id").getAsInt() == connector.getId() && f.get("account").getAsBoolean() == accounts)
				result.add(f);
		}
		return result;
	}

	private static BeanList<IBReconDeltaBean> failures(ConnectorBean connector, boolean accounts) {
		BeanList<IBReconDeltaBean> result = new BeanList<IBReconDeltaBean>();
		for (JsonObject f : failureEntries(connector, accounts)) {
			IBReconDeltaBean delta = new IBReconDeltaBean();
			for (Map.Entry<String, JsonElement> e : f.entrySet()) {
				if (e.getKey().equals("createdTime"))
					delta.setCreatedTime(Date.from(Instant.parse(e.getValue().getAsString())));
				else if (!e.getKey().equals("trace") && e.getValue().isJsonPrimitive())
					delta.setAttribute(e.getKey(), e.getValue().getAsString());
			}
			result.add(delta);
		}
		return result;
	}

	/** The connectors whose channel mode holds one of the channels (bits of the mode's code). */
	private Object channel(Method method, Object[] a, long channels) throws Throwable {
		BeanList<ConnectorBean> result = new BeanList<ConnectorBean>();
		for (Object o : (List<?>) generic.call(method.getName(), method.getReturnType(), method.getGenericReturnType(), new Object[] { a[0] })) {
			ConnectorBean c = (ConnectorBean) o;
			if (c.getChannelMode() != null && (c.getChannelMode() & channels) != 0)
				result.add(c);
		}
		return paged(result, (Paging) a[1]);
	}

	/** The whole list as one page. */
	private static <T> BeanList<T> paged(BeanList<T> list, Paging paging) {
		if (paging != null) {
			paging.setCount(list.size());
			paging.setCountInPage(list.size());
			paging.setSinglePage(true);
			list.setPaging(paging);
		}
		return list;
	}

	/** The failure with the trace, found by its id. */
	private static IBReconDeltaBean failure(ConnectorBean connector, IBReconDeltaBean delta) {
		for (boolean accounts : new boolean[] { true, false }) {
			for (JsonObject f : failureEntries(connector, accounts)) {
				if (f.get("id").getAsString().equals(delta.getAttribute("id"))) {
					IBReconDeltaBean found = failures(connector, accounts).get(failureEntries(connector, accounts).indexOf(f));
					found.setTrace(f.get("trace").getAsString());
					return found;
				}
			}
		}
		return null;
	}

	/** The classes named by the profiles and drivers, by name, that can be loaded. */
	private static Map<String, Class> driverClasses() {
		List<String> names = new ArrayList<String>();
		for (Object o : Store.get().all(ClassNameBean.class))
			names.add(((ClassNameBean) o).getValue());
		for (Object o : Store.get().all(DriverBean.class))
			names.add(((DriverBean) o).getClassName());
		Map<String, Class> result = new TreeMap<String, Class>();
		for (String n : names) {
			try {
				if (n != null)
					result.put(n, Class.forName(n));
			} catch (ClassNotFoundException notDeployed) {
				// not available on this server
			}
		}
		return result;
	}

	/** The target's runs of the filter's statuses (by initial) started in its days (from, to), latest first, at most the limit. */
	private static BeanList<IBChangeLogSynchBean> history(IBChangeLogSynchBean filter, int limit) {
		BeanList<IBChangeLogSynchBean> result = new BeanList<IBChangeLogSynchBean>();
		for (Object o : Store.get().all(IBChangeLogSynchBean.class)) {
			IBChangeLogSynchBean run = (IBChangeLogSynchBean) o;
			String status = run.getStatus() == null || run.getStatus().isEmpty() ? "?" : run.getStatus().substring(0, 1).toUpperCase();
			if ((filter.getTargetId() == null || filter.getTargetId().equals(run.getTargetId()))
					&& (filter.getStatusFilter() == null || filter.getStatusFilter().contains(status))
					&& GenericEjb.withinDays(run.getStarted(), filter.getStartDateFrom(), filter.getStartDateTo()))
				result.add(run);
		}
		result.sort((x, y) -> y.getStarted() == null || x.getStarted() == null ? 0 : y.getStarted().compareTo(x.getStarted()));
		return result.size() > limit ? new BeanList<IBChangeLogSynchBean>(result.subList(0, limit)) : result;
	}

	private static void checkUnique(DriverTypeBean type) throws BackendException {
		for (Object o : Store.get().all(DriverTypeBean.class)) {
			DriverTypeBean held = (DriverTypeBean) o;
			if (held.getName() != null && held.getName().equalsIgnoreCase(type.getName()) && !held.getId().equals(type.getId()))
				throw new BackendException(DUPLICATE_TYPE, "The driver type " + type.getName() + " exists");
		}
	}
}
