/*
 * Holds the settings of one table column for a column menu: its name, field name, localized label,
 * mandatory flag, sort option, position, selected state and a date. The fields are plain get and
 * set properties. Only the sort option and the text form add any logic.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns.ORDER_OPTION;

import java.io.Serializable;
import java.util.Date;

public class MenuColumnBean extends AbstractBean implements Serializable {

	
	private String name;	
	private String fieldName;
	private String localizedName;
	private Long mandatory;
	
	private ORDER_OPTION order;
	private int position;
	private boolean selected;
	private Date birthDate;
	
	public ORDER_OPTION getOrder() {
		// An order that was never set reads as ENABLE_ORDER.
		return (order == null)?ORDER_OPTION.ENABLE_ORDER:order;
	}
	
	public void setOrder(ORDER_OPTION order) {
		this.order = order;
	}
		
	public Long getMandatory() {
		return mandatory;
	}

	public void setMandatory(Long mandatory) {
		this.mandatory = mandatory;
	}

	public String getLocalizedName() {
		return localizedName;
	}

	public void setLocalizedName(String localizedName) {
		this.localizedName = localizedName;
	}

	
	public String getFieldName() {
		return fieldName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public MenuColumnBean() {
		super();
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date date) {
		this.birthDate = date;
	}
	@Override
	public String toString() {
		// Returns the name in double quotes, or the field name when there is no name. When both
		// are null it returns null rather than a string.
		String result = null;
		if (name != null) {
			result = "\"" + name + "\"";
		} else if (fieldName != null) {
			result = "\"" + fieldName + "\"";
		}
		return result;
	}
}
