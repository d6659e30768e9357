/*
 * Contract the console calls for rule flows. It can create, update, delete, list and execute
 * flows, and it manages their event types, rules, entities, default and global parameters and
 * workspace. It also imports rules and flows from a file path and exports them as byte arrays.
 * Every method ends with a session token followed by either a realm or a clientInfo string, and
 * every method can throw BackendException. Most methods also take the FlowBean that scopes the
 * operation, and listing methods take a Paging and return a BeanList.
 */
package com.jaldefen.ruleengine.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.ruleengine.common.bean.DefaultParamsBean;
import com.jaldefen.ruleengine.common.bean.FlowEventTypeBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.bean.WorkspaceBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Backend service "ruleengine.FlowEJB": the rule flows.
 */
public interface IFlow {

	/**
	 * The entities (rules ...) of the flow of the given flow type, under the parent entity.
	 */
	BeanList findEntity(AbstractBean parent, FlowBean flow, Long flowType, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Entity and parent are untyped AbstractBean values, so the concrete bean decides what is
	 * added. typeFlow is a raw Long flow type, the same kind of value FlowType.getValue returns
	 * (RUN is 1).
	 */
	void addEntity(AbstractBean entity, AbstractBean parent, FlowBean flowBean, Long typeFlow, String token, String realm) throws BackendException;

	/**
	 * Unlike the other add and insert methods, which return void, this one returns a FlowRuleBean,
	 * so callers should work with the returned bean.
	 */
	FlowRuleBean addRule(FlowRuleBean flowRuleBean, FlowBean flowBean, String token, String realm) throws BackendException;

	void deleteDefaultParameters(List<DefaultParamsBean> list, FlowBean flowBean, String token, String realm) throws BackendException;

	void deleteEntity(AbstractBean entity, AbstractBean parent, FlowBean flowBean, Long typeFlow, String token, String realm) throws BackendException;

	void deleteFlowBean(FlowBean flowBean, String token, String realm) throws BackendException;

	void deleteRule(FlowRuleBean flowRuleBean, FlowBean flowBean, String token, String realm) throws BackendException;

	void executeFlowBean(FlowBean flowBean, String token, String realm) throws BackendException;

	/**
	 * Both export methods return their content as a byte array and pass clientInfo where other
	 * methods pass a realm; the flow export is scoped by both a flow and an event type.
	 */
	byte[] exportRuleClass(FlowEventTypeBean flowEventTypeBean, String token, String clientInfo) throws BackendException;

	byte[] exportRuleFlow(FlowBean flowBean, FlowEventTypeBean flowEventTypeBean, String token, String clientInfo) throws BackendException;

	/**
	 * Returns the flow's DefaultParamsBean groups in a map keyed by String; DefaultParamsBean
	 * defines the DEFAULT and GLOBAL group names.
	 */
	HashMap<String, DefaultParamsBean> findDefaultParameters(FlowBean flowBean, String token, String realm) throws BackendException;

	BeanList findEntityRoot(Long typeFlow, FlowBean flowBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findFlowBean(AbstractBean abstractBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findFlowEventType(FlowEventTypeBean flowEventTypeBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Returns a wildcard BeanList, unlike the raw BeanList of the other find methods, and is
	 * scoped by the flow and a raw flow type value.
	 */
	BeanList<?> findLinkedRules(FlowBean flowBean, Long typeFlow, Paging paging, String token, String realm) throws BackendException;

	BeanList findRule(FlowRuleBean flowRuleBean, FlowBean flowBean, Paging paging, String token, String realm) throws BackendException;

	WorkspaceBean findWorkspace(FlowBean flowBean, String token, String realm) throws BackendException;

	/**
	 * Unlike the exports, which return bytes, the imports take a file path plus two boolean
	 * options, and pass clientInfo instead of a realm.
	 */
	void importRuleClass(String filePath, boolean preserveOldData, boolean flag, String token, String clientInfo) throws BackendException;

	void importRuleFlow(String filePath, boolean preserveOldData, boolean flag, String token, String clientInfo) throws BackendException;

	/**
	 * Takes an untyped BeanList, while deleteDefaultParameters takes a List and
	 * insertGlobalParameters takes an ArrayList of DefaultParamsBean.
	 */
	void insertDefaultParameters(BeanList beanList, FlowBean flowBean, String token, String realm) throws BackendException;

	void insertFlowBean(FlowBean flowBean, String token, String realm) throws BackendException;

	void insertFlowEventType(FlowEventTypeBean flowEventTypeBean, String token, String realm) throws BackendException;

	void insertGlobalParameters(ArrayList<DefaultParamsBean> arrayList, FlowBean flowBean, String token, String realm) throws BackendException;

	void modifyRule(FlowRuleBean flowRuleBean, FlowBean flowBean, String token, String realm) throws BackendException;

	/**
	 * Same entity, parent and typeFlow arguments as addEntity and deleteEntity; the boolean up
	 * picks the direction of the move.
	 */
	void moveEntity(AbstractBean entity, AbstractBean parent, FlowBean flowBean, Long typeFlow, boolean up, String token, String realm) throws BackendException;

	/**
	 * Takes only the bean, with no FlowBean or parent to scope it, unlike addEntity and
	 * deleteEntity.
	 */
	void updateEntity(AbstractBean abstractBean, String token, String realm) throws BackendException;

	void updateFlowBean(FlowBean flowBean, String token, String realm) throws BackendException;

	void updateFlowEventType(FlowEventTypeBean flowEventTypeBean, String token, String realm) throws BackendException;

	/**
	 * Passes clientInfo instead of a realm, like the import and export methods.
	 */
	void updateWorkspace(WorkspaceBean workspaceBean, FlowBean flowBean, String token, String clientInfo) throws BackendException;

	String verifyWorkspace(FlowBean flowBean, String token, String realm) throws BackendException;

	/**
	 * Both overloads return a String; this one also takes a FlowRuleBean alongside the flow.
	 */
	String verifyWorkspace(FlowBean flowBean, FlowRuleBean flowRuleBean, String token, String realm) throws BackendException;
}
