package com.norterix.crossreport.common.bean.webreport.menu;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;

/**
 * A node of the report menu: the root, a category, or a report (a leaf, named after the report
 * and carrying the role it is run as).
 */
public class ReportTreeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String title;
	private boolean root;
	private EntitlementBean entitlement;
	private BeanList<ReportTreeBean> children = new BeanList<ReportTreeBean>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public EntitlementBean getEntitlement() {
		return entitlement;
	}

	public void setEntitlement(EntitlementBean entitlement) {
		this.entitlement = entitlement;
	}

	public BeanList<ReportTreeBean> getChildren() {
		return children;
	}

	public void setChildren(BeanList<ReportTreeBean> children) {
		this.children = children;
	}

	public String toString() {
		return title != null ? title : name;
	}
}
