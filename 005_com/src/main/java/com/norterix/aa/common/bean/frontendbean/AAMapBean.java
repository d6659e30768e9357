/*
 * Carries an access-analytics map: a matrix of User against Permission and a hash of Integer keys
 * to untyped values.
 */
package com.norterix.aa.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import java.util.HashMap;

/**
 * An access-analytics map: its matrix and the blob hash it was drawn from.
 */
public class AAMapBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Matrix<User,Permission> matrix;
	/**
	 * The values are typed as Object, so readers must cast each one to the type stored under its
	 * key.
	 */
	private HashMap<Integer,Object> blobHash;

	public Matrix<User,Permission> getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix<User,Permission> matrix) {
		this.matrix = matrix;
	}

	public HashMap<Integer,Object> getBlobHash() {
		return blobHash;
	}

	public void setBlobHash(HashMap<Integer,Object> blobHash) {
		this.blobHash = blobHash;
	}
}
