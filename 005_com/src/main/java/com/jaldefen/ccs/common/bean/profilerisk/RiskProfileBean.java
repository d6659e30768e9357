package com.jaldefen.ccs.common.bean.profilerisk;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A risk entitlement of a SAP system: the transactions and authorization objects that make up a permission at risk.
 */
public class RiskProfileBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long application_id;
	private String application_name;
	private String description;
	private Long functionalityType_id;
	private Long id;
	private String name;
	private long riskCondition;
	private Long transaction_id;
	private String value;
	private String functionalityType_name;
	private String transaction_name;

	public void setApplication_id(Long application_id) {
		this.application_id = application_id;
	}

	public Long getApplication_id() {
		return application_id;
	}

	public String getApplication_name() {
		return application_name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public Long getFunctionalityType_id() {
		return functionalityType_id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setRiskCondition(long riskCondition) {
		this.riskCondition = riskCondition;
	}

	public long getRiskCondition() {
		return riskCondition;
	}

	public Long getTransaction_id() {
		return transaction_id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setFunctionalityType_name(String functionalityType_name) {
		this.functionalityType_name = functionalityType_name;
	}

	public void setTransaction_name(String transaction_name) {
		this.transaction_name = transaction_name;
	}
}
