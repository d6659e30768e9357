/*
 * Maps the fully qualified class names of seven review bean types to enum constants, so that a
 * bean's class name held as a string can be turned into a constant. The lookup table is filled
 * once, when the enum class is initialized.
 */
package com.norterix.certification.component.reviewer.abs.components;

import com.norterix.certification.common.bean.AccountReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EntitlementReviewBean;
import com.norterix.certification.common.bean.JobUnitReviewBean;
import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.norterix.certification.common.bean.UserReviewBean;

import java.util.HashMap;
import java.util.Map;

public enum ClassSwitcher {

	USER_REVIEW_BEAN(UserReviewBean.class),
	OU_REVIEW_BEAN(OrgUnitReviewBean.class),
	ENTITLEMENT_REVIEW_BEAN(EntitlementReviewBean.class),
	ACCOUNT_REVIEW_BEAN(AccountReviewBean.class),
	PERSON_REMEDIATION_REVIEW_BEAN(PersonRemediationReviewBean.class),
	EMPLOYMENT_REVIEW_BEAN(EmploymentReviewBean.class),
	JOBUNIT_REVIEW_BEAN(JobUnitReviewBean.class);

	/**
	 * Holds Class.getName() of the constant's bean class, which is the package-qualified name.
	 */
	private String className;
	private static final Map<String, ClassSwitcher> classNameToEnum;
	static {
		// Enum constants are built before this static block runs, so values() is complete here.
		classNameToEnum = new HashMap<String, ClassSwitcher>();
		for (ClassSwitcher cl : values()) {
			classNameToEnum.put(cl.className, cl);
		}
	}
	
	private ClassSwitcher(Class<?> clazz) {
		this.className = clazz.getName();
	}

	/**
	 * The match is exact and case-sensitive on the qualified name, so a simple name such as
	 * "UserReviewBean" gives null, as does any other unknown name.
	 */
	public static ClassSwitcher getString(String className) {
		return classNameToEnum.get(className);
	}
}
