package com.jaldefen.job.common.interfaces;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.bean.PropertyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service of the jobs ("job.JobEJB"), of the report jobs ("report.JobREJB") and of the
 * e-mail jobs ("email.JobEJB").
 */
public interface IJob {

	/**
	 * The jobs matching the filter.
	 */
	BeanList<JobBean> find(JobBean filter, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The job with the id of the one given.
	 */
	JobBean findOne(JobBean job, String token, String realm) throws BackendException;

	/**
	 * The report jobs whose result is protected by the passphrase.
	 */
	BeanList<JobBean> findByPassphrase(String passphrase, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The properties of the job matching the filter.
	 */
	BeanList<PropertyBean> findProperty(PropertyBean filter, JobBean job, Paging paging, String token, String realm) throws BackendException;

	void update(JobBean job, String token, String realm) throws BackendException;

	void delete(JobBean job, String token, String realm) throws BackendException;

	/**
	 * Runs a failed job again.
	 */
	void retry(JobBean job, String token, String realm) throws BackendException;

	/**
	 * Up to length bytes of the job's result (the file it produced) from offset on; an empty
	 * block past its end.
	 */
	byte[] getResultBlock(JobBean job, long offset, int length, String realm) throws BackendException;

	void insert(JobBean jobBean, BeanList<PropertyBean> beanList, Object value, String token, String realm) throws BackendException;
}
