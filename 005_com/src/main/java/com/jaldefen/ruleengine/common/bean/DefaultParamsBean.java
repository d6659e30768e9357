package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.ruleparam.DataObj;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The default parameters of a rule flow for one data group: a value with its data type for each
 * parameter name, in the order they were set. The DEFAULT group holds the flow's own defaults
 * (and names, in multipleCfgEntity, the entity a further group is kept for); the GLOBAL group
 * holds the global parameters.
 */
public class DefaultParamsBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	public static final String DEFAULT_GROUP_NAME = "DEFAULT";

	public static final String GLOBAL_GROUP_NAME = "GLOBAL";

	private Long flow_id;
	private String flow_name;
	private String dataGroup;
	private String multipleCfgEntity;
	private String defaultRuleText;
	private LinkedHashMap<String, DataObj<?>> params = new LinkedHashMap<String, DataObj<?>>();

	/**
	 * A new, empty group of parameters of the flow.
	 */
	public static DefaultParamsBean getBeanInstance(FlowBean flow) {
		DefaultParamsBean bean = new DefaultParamsBean();
		if (flow != null) {
			bean.setFlow_id(flow.getId());
			bean.setFlow_name(flow.getName());
		}
		return bean;
	}

	public Long getFlow_id() {
		return flow_id;
	}

	public void setFlow_id(Long flow_id) {
		this.flow_id = flow_id;
	}

	public String getFlow_name() {
		return flow_name;
	}

	public void setFlow_name(String flow_name) {
		this.flow_name = flow_name;
	}

	public String getDataGroup() {
		return dataGroup;
	}

	public void setDataGroup(String dataGroup) {
		this.dataGroup = dataGroup;
	}

	public String getMultipleCfgEntity() {
		return multipleCfgEntity;
	}

	public void setMultipleCfgEntity(String multipleCfgEntity) {
		this.multipleCfgEntity = multipleCfgEntity;
	}

	public String getDefaultRuleText() {
		return defaultRuleText;
	}

	public void setDefaultRuleText(String defaultRuleText) {
		this.defaultRuleText = defaultRuleText;
	}

	/**
	 * The parameter names, in the order they were set.
	 */
	public ArrayList<String> getKeys() {
		return new ArrayList<String>(params.keySet());
	}

	@SuppressWarnings("unchecked")
	public <T> DataObj<T> getParam(String key) {
		return (DataObj<T>) params.get(key);
	}

	/**
	 * Sets the parameter; a null value keeps the name with no value (the backend drops it).
	 */
	public void setParam(String key, DataObj<?> value) {
		params.put(key, value);
	}

	public Map<String, DataObj<?>> getParams() {
		return params;
	}

	/**
	 * A copy whose parameters are copies too, so changing the copy leaves this group as it is.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		DefaultParamsBean copy = getBeanInstance(null);
		copy.setFlow_id(flow_id);
		copy.setFlow_name(flow_name);
		copy.setDataGroup(dataGroup);
		copy.setMultipleCfgEntity(multipleCfgEntity);
		copy.setDefaultRuleText(defaultRuleText);
		for (Map.Entry<String, DataObj<?>> e : params.entrySet()) {
			copy.params.put(e.getKey(), e.getValue() == null ? null : e.getValue().copy());
		}
		return copy;
	}
}
