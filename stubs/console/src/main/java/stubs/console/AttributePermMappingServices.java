/*
 * Stand-in for the backend server's REST services of the attribute to permission mappings (IAttributePermMappingServices).
 */
package stubs.console;

import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import java.io.Serializable;

/**
 * Stands in for the backend server's attribute to permission mappings of a target (an account
 * configuration's marker), on the Store: a mapping added is the target's and inactive (enabled 0)
 * until it is enabled (Enable / disable sends it with its state: enabled, it is disabled, else enabled); an update keeps its target and state; its values are its own (by target
 * and attribute name), changed and removed by their attribute value; a mapping removed takes its
 * values with it. The discovery of values follows GenericEjb's rules.
 */
public class AttributePermMappingServices {

	/** A value of a target's mapping, as held. */
	public static class Value implements Serializable {

		private static final long serialVersionUID = 1L;

		final String target;

		final AttributePermValueBean bean;

		Value(String target, AttributePermValueBean bean) {
			this.target = target;
			this.bean = bean;
		}

		boolean of(String target, String name, String attributeValue) {
			return this.target.equals(target) && bean.getAttributePermMapping_name().equals(name)
					&& (attributeValue == null || attributeValue.equals(bean.getAttributeValue()));
		}
	}

	private static boolean same(Object mapping, String target, String name) {
		return target.equals(((AttributePermMappingBean) mapping).getTarget()) && name.equals(((AttributePermMappingBean) mapping).getName());
	}

	private static AttributePermMappingBean held(String target, String name) {
		for (Object m : Store.get().all(AttributePermMappingBean.class))
			if (same(m, target, name))
				return (AttributePermMappingBean) m;
		return null;
	}

	public RestResponse<BeanList<AttributePermMappingBean>> getPermissionMappings(AttributePermMappingBean filter, Paging paging, String target, String token, String realm) {
		BeanList<AttributePermMappingBean> found = new BeanList<AttributePermMappingBean>();
		for (Object m : Store.get().all(AttributePermMappingBean.class))
			if (target.equals(((AttributePermMappingBean) m).getTarget()) && GenericEjb.matches(filter, m))
				found.add((AttributePermMappingBean) m);
		return new RestResponse<BeanList<AttributePermMappingBean>>(found, null);
	}

	public void addPermissionMapping(String target, AttributePermMappingBean mapping, String token, String realm) {
		mapping.setTarget(target);
		mapping.setEnabled(0L);
		Store.get().add(mapping);
	}

	public void updatePermissionMapping(String target, String attributeName, AttributePermMappingBean mapping, String token, String realm) {
		mapping.setTarget(target);
		mapping.setEnabled(held(target, attributeName).getEnabled());
		Store.get().replace(mapping, (b, given) -> same(b, target, attributeName));
	}

	public void activatePermissionMapping(String target, String name, AttributePermMappingBean mapping, String token, String realm) {
		AttributePermMappingBean held = held(target, name);
		held.setEnabled(Long.valueOf(1L).equals(mapping.getEnabled()) ? 0L : 1L);
		Store.get().replace(held, (b, given) -> same(b, target, name));
	}

	public void deletePermissionMapping(String target, String attributeName, String token, String realm) {
		Store.get().removeIf(AttributePermMappingBean.class, m -> same(m, target, attributeName));
		Store.get().removeIf(Value.class, v -> ((Value) v).of(target, attributeName, null));
	}

	public RestResponse<BeanList<AttributePermValueBean>> getPermissionMappingValues(AttributePermValueBean filter, Paging paging, String target, String attrName, String token, String realm) {
		BeanList<AttributePermValueBean> found = new BeanList<AttributePermValueBean>();
		for (Object v : Store.get().all(Value.class))
			if (((Value) v).of(target, attrName, null) && GenericEjb.matches(filter, ((Value) v).bean))
				found.add(((Value) v).bean);
		return new RestResponse<BeanList<AttributePermValueBean>>(found, null);
	}

	public void addPermissionMappingValues(String target, String attributeName, BeanList<AttributePermValueBean> values, String token, String realm) {
		for (AttributePermValueBean v : values) {
			v.setAttributePermMapping_name(attributeName);
			Store.get().add(new Value(target, v));
		}
	}

	public void updatePermissionMappingValues(String target, String attributeName, BeanList<AttributePermValueBean> values, String token, String realm) {
		for (AttributePermValueBean v : values) {
			v.setAttributePermMapping_name(attributeName);
			Store.get().replace(new Value(target, v), (held, given) -> ((Value) held).of(target, attributeName, v.getAttributeValue()));
		}
	}

	public void deletePermissionMappingValue(String target, String attributeName, String attributeValue, String token, String realm) {
		Store.get().removeIf(Value.class, v -> ((Value) v).of(target, attributeName, attributeValue));
	}
}
