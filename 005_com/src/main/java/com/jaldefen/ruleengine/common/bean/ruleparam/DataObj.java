package com.jaldefen.ruleengine.common.bean.ruleparam;

import com.jaldefen.ruleengine.backend.enumerations.DataType;
import java.io.Serializable;

/**
 * The value of a rule parameter with its data type, taken from the class of the value.
 */
public class DataObj<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private T data;
	private DataType dt;

	public DataObj(T data) {
		this.data = data;
		if (data instanceof Boolean) {
			dt = DataType.BOOLEAN;
		} else if (data instanceof Long) {
			dt = DataType.LONG;
		} else if (data instanceof String) {
			dt = DataType.STRING;
		}
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public DataType getDt() {
		return dt;
	}

	/**
	 * A new holder of the same value and data type.
	 */
	public DataObj<T> copy() {
		DataObj<T> copy = new DataObj<T>(data);
		copy.dt = dt;
		return copy;
	}
}
