/*
 * Carries an AA map as two independent parts: a map from Integer keys to arbitrary objects, and a
 * user-by-permission matrix from the algorithm library. The accessors store and return the
 * references unchanged.
 */
package com.norterix.rolemining.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import java.util.HashMap;

/**
 * A AA map exchanged with the backend.
 */
public class AAMapBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private HashMap<Integer, Object> BLOB_HASH;
	private Matrix<User, Permission> matrix;

	public HashMap<Integer, Object> getBLOB_HASH() {
		return BLOB_HASH;
	}

	public void setBLOB_HASH(HashMap<Integer, Object> BLOB_HASH) {
		this.BLOB_HASH = BLOB_HASH;
	}

	public Matrix<User, Permission> getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix<User, Permission> matrix) {
		this.matrix = matrix;
	}
}
