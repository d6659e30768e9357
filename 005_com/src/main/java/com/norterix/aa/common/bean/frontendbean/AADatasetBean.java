/*
 * Carries a dataset between the console and the backend: its id, name, description, state and
 * creator, its type by id and name, its parameters by Integer key, and black, white and automatic
 * lists of AADatasetBlackWhiteBean entries; clone copies it property by property.
 */
package com.norterix.aa.common.bean.frontendbean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;
import java.util.HashMap;

/**
 * An AA dataset exchanged with the backend.
 */
public class AADatasetBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * datasetType_name and datasetType_id have the same types as AADatasetTypeBean's name and id;
	 * their getters keep the underscore in their names, as in getDatasetType_id.
	 */
	private String datasetType_name;
	private Long id;
	private Date creationDate;
	private String creationUser;
	/**
	 * blackMap and whiteMap share one type, Integer keys to lists of AADatasetBlackWhiteBean,
	 * while automatic is a single list of the same bean.
	 */
	private HashMap<Integer, BeanList<AADatasetBlackWhiteBean>> blackMap;
	private HashMap<Integer, BeanList<AADatasetBlackWhiteBean>> whiteMap;
	private String name;
	private Long state;
	private String description;
	private Long datasetType_id;
	private HashMap<Integer, BeanList<AAParamBean>> hashParam;
	private BeanList<AADatasetBlackWhiteBean> automatic;

	public String getDatasetType_name() {
		return datasetType_name;
	}

	public void setDatasetType_name(String datasetType_name) {
		this.datasetType_name = datasetType_name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getCreationUser() {
		return creationUser;
	}

	public void setCreationUser(String creationUser) {
		this.creationUser = creationUser;
	}

	public HashMap<Integer, BeanList<AADatasetBlackWhiteBean>> getBlackMap() {
		return blackMap;
	}

	public void setBlackMap(HashMap<Integer, BeanList<AADatasetBlackWhiteBean>> blackMap) {
		this.blackMap = blackMap;
	}

	public HashMap<Integer, BeanList<AADatasetBlackWhiteBean>> getWhiteMap() {
		return whiteMap;
	}

	public void setWhiteMap(HashMap<Integer, BeanList<AADatasetBlackWhiteBean>> whiteMap) {
		this.whiteMap = whiteMap;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getDatasetType_id() {
		return datasetType_id;
	}

	public void setDatasetType_id(Long datasetType_id) {
		this.datasetType_id = datasetType_id;
	}

	public HashMap<Integer, BeanList<AAParamBean>> getHashParam() {
		return hashParam;
	}

	public void setHashParam(HashMap<Integer, BeanList<AAParamBean>> hashParam) {
		this.hashParam = hashParam;
	}

	/**
	 * automatic may be null, as every field is until it is set; no constructor here fills it.
	 */
	public BeanList<AADatasetBlackWhiteBean> getAutomatic() {
		return automatic;
	}

	public void setAutomatic(BeanList<AADatasetBlackWhiteBean> automatic) {
		this.automatic = automatic;
	}

	/**
	 * A copy of the dataset: a new bean given each of this one's properties.
	 */
	@Override
	public AADatasetBean clone() {
		// Builds a new AADatasetBean instead of calling super.clone, so no Cloneable check applies
		// and a subclass gets an AADatasetBean back; each value is passed on as getAttribute
		// returns it, so this method makes no copies of maps or lists.
		AADatasetBean copy = new AADatasetBean();
		for (String field : getFields()) {
			copy.setAttribute(field, getAttribute(field));
		}
		return copy;
	}
}
