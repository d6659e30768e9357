package com.norterix.scheduler.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.scheduler.common.frontendbean.ClassNameBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;

/**
 * Backend service "scheduler.ClassNameEJB": the classes works can run.
 * Every call carries the session token and the working realm.
 */
public interface IClassNameEJB {

	BeanList<ClassNameBean> find(ClassNameBean filter, Paging paging, String token, String realm) throws BackendException;

	BeanList<ClassNameBean> findAll(ClassNameBean filter, String token, String realm) throws BackendException;

	void insert(ClassNameBean className, String token, String realm) throws BackendException;

	void modify(ClassNameBean className, String token, String realm) throws BackendException;

	void delete(ClassNameBean className, String token, String realm) throws BackendException;

	/**
	 * The works that run the class.
	 */
	BeanList<WorkBean> findClassNameWork(WorkBean filter, ClassNameBean className, Paging paging, String token, String realm) throws BackendException;
}
