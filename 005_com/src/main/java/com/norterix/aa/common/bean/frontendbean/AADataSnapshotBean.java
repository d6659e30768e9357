/*
 * Carries a data snapshot between the console and the backend: its id, type, state and start and
 * end times, a tree of strings with a string-to-string bridge map, and parameters grouped by
 * Integer key.
 */
package com.norterix.aa.common.bean.frontendbean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.utilities.Tree;
import java.util.Date;
import java.util.HashMap;

/**
 * An AA data snapshot exchanged with the backend.
 */
public class AADataSnapshotBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds String nodes; getTree and the other getters return the held objects themselves, so
	 * changes made through them change this bean.
	 */
	private Tree<String> tree;
	private HashMap<String,String> bridge;
	/**
	 * Here state is a Long and type is a String, unlike the Integer type fields of the other
	 * beans.
	 */
	private Long state;
	private Date startTime;
	private String type;
	private Long id;
	private Date endTime;
	private Date dtaDiffTimeStamp;
	/**
	 * Has the same map shape as AADatasetBean's hashParam: Integer keys to lists of AAParamBean.
	 */
	private HashMap<Integer, BeanList<AAParamBean>> hashParam;

	public Tree<String> getTree() {
		return tree;
	}

	public void setTree(Tree<String> tree) {
		this.tree = tree;
	}

	public HashMap<String,String> getBridge() {
		return bridge;
	}

	public void setBridge(HashMap<String,String> bridge) {
		this.bridge = bridge;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getDtaDiffTimeStamp() {
		return dtaDiffTimeStamp;
	}

	public void setDtaDiffTimeStamp(Date dtaDiffTimeStamp) {
		this.dtaDiffTimeStamp = dtaDiffTimeStamp;
	}

	public HashMap<Integer, BeanList<AAParamBean>> getHashParam() {
		return hashParam;
	}

	public void setHashParam(HashMap<Integer, BeanList<AAParamBean>> hashParam) {
		this.hashParam = hashParam;
	}
}
