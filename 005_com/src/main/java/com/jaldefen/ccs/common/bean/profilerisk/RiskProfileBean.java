package com.jaldefen.ccs.common.bean.profilerisk;

import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;

/**
 * A risk entitlement of a SAP system: an entitlement (of functionality type RISK_ENTITLEMENT) made of the
 * transactions and authorization objects that make up a permission at risk.
 */
public class RiskProfileBean extends EntitlementBean {

	private static final long serialVersionUID = 1L;

	private long riskCondition;
	private Long transaction_id;
	private String value;
	private String transaction_name;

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

	public void setTransaction_name(String transaction_name) {
		this.transaction_name = transaction_name;
	}
}
