package com.norterix.pd.common.bean.contract;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A required data of the process designer, as the backend exchanges it.
 */
public class CfgRequiredDataBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String key;

	private Long required;

	private Integer selected;

	private Integer type;

	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Long getRequired() {
		return required;
	}

	public void setRequired(Long required) {
		this.required = required;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** Two beans of the same required data (key) are equal, whatever value they hold. */
	@Override
	public boolean equals(Object o) {
		return o instanceof CfgRequiredDataBean && key != null && key.equals(((CfgRequiredDataBean) o).key);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}

	/**
	 * How a required data is shown (type): a choice among its values, a text, or a list of
	 * values.
	 */
	public enum DATAVIEW {
		SELECTFIELD(1), TEXTFIELD(2), LISTBOX(3);

		private final int value;

		private DATAVIEW(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * The view with the given value; null when none has it.
		 */
		public static DATAVIEW get(int value) {
			for (DATAVIEW v : values()) {
				if (v.value == value)
					return v;
			}
			return null;
		}
	}
}
