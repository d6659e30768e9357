/*
 * Bundles three references for one map as a plain bean: a Matrix typed over User and Permission, a
 * HashMap from integers to untyped objects, and an InputData. Each accessor stores or returns the
 * reference itself, so changes through either side show in both.
 */
package com.norterix.rm.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.InputData;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import java.util.HashMap;

/**
 * A role-mining map: its matrix, the blob hash it was drawn from and the request's input data.
 */
public class RMMapBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Matrix<User,Permission> matrix;
	/**
	 * Values are typed Object, so readers must cast them. A wrong cast fails only at run time with
	 * ClassCastException.
	 */
	private HashMap<Integer, Object> blobHash;
	private InputData inputData;

	public Matrix<User,Permission> getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix<User,Permission> matrix) {
		this.matrix = matrix;
	}

	public HashMap<Integer, Object> getBlobHash() {
		return blobHash;
	}

	public void setBlobHash(HashMap<Integer, Object> blobHash) {
		this.blobHash = blobHash;
	}

	public InputData getInputData() {
		return inputData;
	}

	public void setInputData(InputData inputData) {
		this.inputData = inputData;
	}
}
