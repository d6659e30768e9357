/*
 * Turns entity scope fields into PropertyBean rows for a console list. initEntities stores either
 * a flat list, giving one row per entry, or a field-name map, giving one multi-valued row per
 * field; find reads whichever was stored, and every write method is a no-op.
 */
package com.norterix.provisioning.model.account;

import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MdMultiAccountEntities extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * When non-null, this list wins in find even if empty, so a map stored through the other
	 * initEntities overload is then ignored.
	 */
	private List<EntityScopeFieldBean> entities;
	
	private Map<String, List<EntityScopeFieldBean>> mapMultiField;

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		BeanList bl = new BeanList();
		// Each row keeps the entity id, uses the field as key name, and carries the new value both
		// under the VALUE attribute and in attr3.
		if(entities != null) {
		for (EntityScopeFieldBean entityBean : entities) {
			PropertyBean tmpBean = new PropertyBean();
			tmpBean.setId(entityBean.getId());
			tmpBean.setPropertyKey_name(entityBean.getField());
			tmpBean.setAttribute("VALUE", entityBean.getNewValue());
			tmpBean.setAttr3(entityBean.getNewValue());
			bl.add(tmpBean);
		}
		}else if(mapMultiField != null && !mapMultiField.isEmpty()) {
			
			// one property per field, carrying all of its new values
			for (Map.Entry<String, List<EntityScopeFieldBean>> e : mapMultiField.entrySet()) {
				  String key = e.getKey();
				  List<EntityScopeFieldBean> values = e.getValue();
				  // Rows built from the map carry no id; values keep each list's order, while row
				  // order follows the map's own iteration order.
				  PropertyBean tmpBean = new PropertyBean();
				  tmpBean.setPropertyKey_name(key);
				  List<String> vs = new ArrayList<>();
				  for (EntityScopeFieldBean entityScopeFieldBean : values) {
					  vs.add(entityScopeFieldBean.getNewValue());
				  }
				  tmpBean.setMultiValue(vs );
				  bl.add(tmpBean);
			}
		}
		// Returns an empty list when neither source was set.
		return bl;
	}

	public void initEntities(Map<String, List<EntityScopeFieldBean>> mapMultiField) {
		this.mapMultiField = mapMultiField;
	}
	
	public void initEntities(List<EntityScopeFieldBean> entities) {
		this.entities = entities;
	}

	@Override
	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

}
