/*
 * Stand-in for the backend server's rule engine EJB (ruleengine.FlowEJB): the rules of a rule flow,
 * its workspace and the entities of its tree, where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;
import com.jaldefen.ruleengine.common.bean.DefaultParamsBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowEntityBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.bean.RuleGroupBean;
import com.jaldefen.ruleengine.common.bean.WorkspaceBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Stands in for ruleengine.FlowEJB on the Store, for every console that opens the rule screens:
 * the rules of a flow are the held rules of its id (flow_id) (found by name), added to the flow
 * given; the workspace of a flow is the one held under its id, else an empty one named
 * after the flow; the roots of a flow's tree are one per kind of flow (FlowType) asked for; the
 * entities under a flow are its rule groups and the rules placed in it for that kind, under a
 * group the group's rules; a rule is placed in the tree (last), taken out of it (staying in its
 * flow) and moved before or after its neighbour of the same kind; the default parameters of a flow
 * are its held groups, by data group, each stored in place of the flow's group of that name; a rule verifies when its text holds its conditions (when) before its
 * actions (then). Every other call follows the generic rules of GenericEjb.
 */
public class RuleEngineServices implements InvocationHandler {

	private final GenericEjb generic;

	public RuleEngineServices(String name) {
		this.generic = new GenericEjb(name);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (method.getName()) {
		case "findRule":
			return rules((FlowRuleBean) a[0], (FlowBean) a[1], (Paging) a[2]);
		case "addRule":
			return addRule((FlowRuleBean) a[0], (FlowBean) a[1]);
		case "modifyRule":
			Store.get().replace(a[0]);
			return null;
		case "deleteRule":
			Store.get().remove(a[0]);
			return null;
		case "findFlowBean":
			if (a[0] instanceof FlowRuleBean)
				return flowsOf((FlowRuleBean) a[0]);
			break;
		case "findWorkspace":
			return workspace((FlowBean) a[0]);
		case "updateWorkspace":
			((WorkspaceBean) a[0]).setId(((FlowBean) a[1]).getId());
			Store.get().removeIf(WorkspaceBean.class, w -> Objects.equals(((WorkspaceBean) w).getId(), ((FlowBean) a[1]).getId()));
			Store.get().add(a[0]);
			return null;
		case "verifyWorkspace":
			return a.length == 4 ? verify((FlowRuleBean) a[1]) : null;
		case "findEntityRoot":
			return roots((Long) a[0], (FlowBean) a[1]);
		case "addEntity":
			if (a[0] instanceof FlowRuleBean) {
				place((FlowRuleBean) a[0], a[1], (Long) a[3]);
				return null;
			}
			break;
		case "deleteEntity":
			if (a[0] instanceof FlowRuleBean || a[0] instanceof RuleGroupBean)
				unplace(a[0]);
			if (a[0] instanceof FlowRuleBean)
				return null;
			break;
		case "moveEntity":
			move(a[0], a[1], (FlowBean) a[2], (Long) a[3], (Boolean) a[4]);
			return null;
		case "findDefaultParameters":
			return defaultParameters((FlowBean) a[0]);
		case "insertDefaultParameters":
		case "insertGlobalParameters":
			for (Object o : (List<?>) a[0]) {
				dropParameters((DefaultParamsBean) o, (FlowBean) a[1]);
				((DefaultParamsBean) o).setFlow_id(((FlowBean) a[1]).getId());
				Store.get().add(o);
			}
			return null;
		case "deleteDefaultParameters":
			for (Object o : (List<?>) a[0])
				dropParameters((DefaultParamsBean) o, (FlowBean) a[1]);
			return null;
		case "findEntity":
			// no parent: the entities right under the flow
			Object parent = a[0] == null ? a[1] : a[0];
			if (parent instanceof FlowBean || parent instanceof RuleGroupBean)
				return entities(parent, (FlowBean) a[1], (Long) a[2]);
			break;
		default:
			break;
		}
		return generic.invoke(proxy, method, args);
	}

	/** The rules of the flow that match the filter's name and description. */
	private static BeanList<Object> rules(FlowRuleBean filter, FlowBean flow, Paging paging) {
		BeanList<Object> result = new BeanList<Object>();
		FlowRuleBean f = new FlowRuleBean();
		if (filter != null)
			f.setName(filter.getName());
		List<Object> found = new ArrayList<Object>();
		for (Object o : Store.get().all(FlowRuleBean.class))
			if (flow != null && Objects.equals(((FlowRuleBean) o).getFlow_id(), flow.getId()) && GenericEjb.matches(f, o))
				found.add(o);
		if (paging != null && paging.getPageSize() > 0) {
			paging.setCount(found.size());
			int from = Math.max(0, (paging.getCurrentPage() - 1) * paging.getPageSize());
			found = found.subList(Math.min(from, found.size()), Math.min(found.size(), from + paging.getPageSize()));
			paging.setCountInPage(found.size());
			paging.setSinglePage(paging.getTotNoPages() <= 1);
		}
		result.addAll(found);
		result.setPaging(paging);
		return result;
	}

	/** Adds the rule to the flow. */
	private static FlowRuleBean addRule(FlowRuleBean rule, FlowBean flow) {
		rule.setFlow_id(flow.getId());
		Store.get().add(rule);
		return rule;
	}

	/** The flows that hold the rule. */
	private static BeanList<Object> flowsOf(FlowRuleBean rule) {
		BeanList<Object> result = new BeanList<Object>();
		for (Object o : Store.get().all(FlowBean.class))
			if (Objects.equals(((FlowBean) o).getId(), rule.getFlow_id()))
				result.add(o);
		return result;
	}

	private static WorkspaceBean workspace(FlowBean flow) {
		for (Object o : Store.get().all(WorkspaceBean.class))
			if (Objects.equals(((WorkspaceBean) o).getId(), flow.getId()))
				return (WorkspaceBean) o;
		WorkspaceBean w = new WorkspaceBean();
		w.setId(flow.getId());
		w.setName(flow.getName());
		w.setFprocess_name(flow.getName());
		w.setImports(new ArrayList<String>());
		return w;
	}

	/** Null when the rule's text holds its conditions (when) before its actions (then), else the error. */
	private static String verify(FlowRuleBean rule) {
		String text = rule.getRuleStr() == null ? "" : rule.getRuleStr().trim();
		int when = text.indexOf("when");
		int then = text.lastIndexOf("then");
		if (when != 0 || then < when)
			return "Error: the rule " + rule.getName() + " must start with its conditions (when) followed by its actions (then)";
		return null;
	}

	/** One root a kind of flow: the kind asked for, or all of them. */
	private static BeanList<Object> roots(Long flowType, FlowBean flow) {
		BeanList<Object> result = new BeanList<Object>();
		if (flow == null)
			return result;
		for (FlowType t : FlowType.values()) {
			if (flowType == null || flowType.equals(t.getValue())) {
				FlowEntityBean root = new FlowEntityBean();
				root.setFlowType(t.getValue());
				result.add(root);
			}
		}
		return result;
	}

	/** Places the held rule last in the tree of its flow for the kind, in the group when the parent is one. */
	private static void place(FlowRuleBean rule, Object parent, Long flowType) {
		for (Object o : Store.get().all(FlowRuleBean.class)) {
			FlowRuleBean held = (FlowRuleBean) o;
			if (Objects.equals(held.getId(), rule.getId())) {
				held.setFlowType(FlowType.get(flowType));
				held.setGroup_id(parent instanceof RuleGroupBean ? (Long) Store.id(parent) : null);
				Store.get().remove(held);
				Store.get().add(held);
			}
		}
	}

	/** Takes the rule, or the rules of the group, out of the tree; the rules stay in their flow. */
	private static void unplace(Object entity) {
		for (Object o : Store.get().all(FlowRuleBean.class)) {
			FlowRuleBean held = (FlowRuleBean) o;
			if (entity instanceof FlowRuleBean ? Objects.equals(held.getId(), Store.id(entity)) : Objects.equals(held.getGroup_id(), Store.id(entity))) {
				held.setFlowType(null);
				held.setGroup_id(null);
				Store.get().replace(held);
			}
		}
	}

	/** Swaps the entity with the one of its kind before (up) or after it under the same parent. */
	private static void move(Object entity, Object parent, FlowBean flow, Long flowType, boolean up) {
		List<Object> siblings = new ArrayList<Object>();
		for (Object o : entities(parent == null ? flow : parent, flow, flowType))
			if (o.getClass() == entity.getClass())
				siblings.add(o);
		int i = 0;
		while (i < siblings.size() && !Objects.equals(Store.id(siblings.get(i)), Store.id(entity)))
			i++;
		int j = up ? i - 1 : i + 1;
		if (i == siblings.size() || j < 0 || j >= siblings.size())
			return;
		java.util.Collections.swap(siblings, i, j);
		List<Object> moved = siblings.subList(Math.min(i, j), siblings.size());
		for (Object o : moved)
			Store.get().remove(o);
		for (Object o : moved)
			Store.get().add(o);
	}

	/** The groups of default parameters held for the flow, by their data group. */
	private static HashMap<String, DefaultParamsBean> defaultParameters(FlowBean flow) {
		HashMap<String, DefaultParamsBean> groups = new HashMap<String, DefaultParamsBean>();
		for (Object o : Store.get().all(DefaultParamsBean.class))
			if (Objects.equals(((DefaultParamsBean) o).getFlow_id(), flow.getId()))
				groups.put(((DefaultParamsBean) o).getDataGroup(), (DefaultParamsBean) o);
		return groups;
	}

	/** Drops the flow's held group of the same data group. */
	private static void dropParameters(DefaultParamsBean group, FlowBean flow) {
		Store.get().removeIf(DefaultParamsBean.class, o -> Objects.equals(((DefaultParamsBean) o).getFlow_id(), flow.getId())
				&& Objects.equals(((DefaultParamsBean) o).getDataGroup(), group.getDataGroup()));
	}

	/** Under a flow its rule groups and the rules placed in it for the kind; under a group its rules. */
	private static BeanList<Object> entities(Object parent, FlowBean flow, Long flowType) {
		BeanList<Object> result = new BeanList<Object>();
		if (parent instanceof FlowBean) {
			Long id = ((FlowBean) parent).getId();
			for (Object o : Store.get().all(RuleGroupBean.class))
				if (Objects.equals(((RuleGroupBean) o).getFlow_id(), id) && ((RuleGroupBean) o).getSplit_id() == null)
					result.add(o);
			for (Object o : Store.get().all(FlowRuleBean.class)) {
				FlowRuleBean r = (FlowRuleBean) o;
				if (Objects.equals(r.getFlow_id(), id) && r.getGroup_id() == null && r.getFlowType() != null
						&& (flowType == null || flowType.equals(r.getFlowType().getValue())))
					result.add(o);
			}
		} else {
			Long group = (Long) Store.id(parent);
			for (Object o : Store.get().all(FlowRuleBean.class))
				if (Objects.equals(((FlowRuleBean) o).getGroup_id(), group))
					result.add(o);
		}
		return result;
	}
}
