package com.jaldefen.rpd.common.risk;

import com.jaldefen.rpd.common.bean.DomainBean;
import java.util.HashSet;

/**
 * A domain of the SoD risks a user incurs, with the risk containers it holds.
 */
public class DomainContainer {

	private DomainBean dBean;
	private HashSet<RiskContainer> riskCntHS;

	public HashSet<RiskContainer> getRiskCntHS() {
		return riskCntHS;
	}

	public void setRiskCntHS(HashSet<RiskContainer> riskCntHS) {
		this.riskCntHS = riskCntHS;
	}

	public DomainBean getdBean() {
		return dBean;
	}

	public void setdBean(DomainBean dBean) {
		this.dBean = dBean;
	}
}
