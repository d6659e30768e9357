/*
 * Builds the caption, icon and CSS style for nodes of a segregation-of-duties risk tree that holds
 * domains, risks, tasks, remediations, entitlements and profile groups. Each public method unwraps
 * a TreeDataLocal.Wrapper first and then dispatches on the bean class; a bean of any other class,
 * or null, gets a null caption and icon. Entitlement captions and icons depend on whether the
 * running console application matches ACCESSRISKCONTROLS4SAP. The only instance state is the
 * showTaskCode flag, set through setShowTaskCode, and it changes task captions only.
 */
package com.ibm.igi.jaldefen.pm.console.component.sodrisk.tree;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.model.TreeDataLocal;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Resource;

public class SodRiskInfoTreeCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure "
			+ "restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	private static final long serialVersionUID = -875054542076050262L;
	/**
	 * Off by default, so task captions show only the name until setShowTaskCode(true) is called.
	 */
	private boolean showTaskCode = false;

	public String getCaption(AbstractBean value) {
		if ((Object) value instanceof TreeDataLocal.Wrapper) {
			value = (AbstractBean) ((TreeDataLocal.Wrapper) (Object) value).getItem();
		}

		String caption = null;
		if (value instanceof DomainBean) {
			DomainBean dB = (DomainBean) value;
			caption = dB.getName();
		} else if (value instanceof RiskBean) {

			RiskBean rB = (RiskBean) value;

			// A non-blank type name is prefixed, e.g. type "SOD" and name "R1" give "SOD || R1". A
			// blank or null type name gives the name alone.
			if (rB.getRiskType_name() != null
					&& rB.getRiskType_name().trim().length() > 0) {
				caption = rB.getRiskType_name() + " || " + rB.getName();
			} else
				caption = rB.getName();
		} else if (value instanceof TaskBean) {
			TaskBean task = (TaskBean) value;
			String code = task.getCode();
			// With the flag on and code "T01", a task named "Pay" reads "Pay  [T01]" with two
			// spaces. A null or blank code leaves the plain name.
			if (showTaskCode && code != null && code.trim().length() > 0)
				caption = task.getName() + "  [" + code + "]";
			else
				caption = task.getName();

		} else if (value instanceof RemediationBean) {
			RemediationBean remB = (RemediationBean) value;
			caption = remB.getName();
		} else if (value instanceof EntitlementBean) {
			EntitlementBean entitlement = (EntitlementBean) value;
			// get application instance arcs or ideas
			ExternalResource iconEnt = null;
			// The application name is compared ignoring case. The same check in getIcon decides
			// which entitlement icons are used.
			Boolean isArcs = Console.getApp().getApplicationName()
					.equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName());

			// Only a type above zero gets the localised name (outside ACCESSRISKCONTROLS4SAP) and
			// the application suffix. A null or non-positive type shows the raw name alone.
			if (entitlement.getType() != null && entitlement.getType() > 0) {
				if (!isArcs)
					caption = entitlement.getNameI18n();
				else {
					caption = entitlement.getName();
				}
				if (entitlement.getApplication_name() != null && !entitlement.getApplication_name().isEmpty()) {
					caption += " || " + entitlement.getApplication_name();
				}
			} else {
				caption = entitlement.getName();
			}
		} else if (value instanceof ProfileGroupBean) {
			ProfileGroupBean group = (ProfileGroupBean) value;
			Long type = group.getType();
			Long condition = group.getCondition();
			// Both condition and type are unboxed from Long, so neither may be null. Condition 0
			// gives " [OR]" and any other value " [AND]".
			String condString = " [" + (condition == 0 ? "OR" : "AND") + "]";
			// Types 1 to 5 each build a different label; any other type leaves the caption null.
			switch (type.intValue()) {
			case 1:
				caption = group.getValue() != null ? group.getValue() + "" : "";
				break;
			case 2:
				caption = group.getServiceAttribute_name() != null
						? group.getServiceAttribute_name() + condString
						: "";
				break;
			case 3:
				String labelText = group.getEntitlement_name();
				boolean isLeaf = true;

				if (!isLeaf) {
					caption = group.getName();
				}
				// With a non-empty application name the result is e.g. "Read || App1". Otherwise
				// it is the entitlement name alone, which may be null.
				caption = group.getEntitlement_application_name() != null
						&& !group.getEntitlement_application_name().isEmpty()
								? (labelText += " || " + group.getEntitlement_application_name())
								: group.getEntitlement_name();
				break;
			case 4:
				caption = condString;
				break;
			case 5:
				// For example, entitlement "Admin" with condition 1 reads "Admin [AND]".
				caption = group.getEntitlement_name() + condString;
				break;

			}

		}
		return caption;
	}

	public Resource getIcon(AbstractBean value) {
		if ((Object) value instanceof TreeDataLocal.Wrapper) {
			value = (AbstractBean) ((TreeDataLocal.Wrapper) (Object) value).getItem();
		}

		Resource icon = null;
		if (value instanceof DomainBean) {
			DomainBean dB = (DomainBean) value;
			icon = Styles.IMG_DOMAIN_VAADIN;
		} else if (value instanceof RiskBean) {
			RiskBean rB = (RiskBean) value;

			if (rB.getRiskType_name() != null
					&& rB.getRiskType_name().equals("SOD"))
				icon = Styles.IMG_CHECK_INCOMP_VAADIN;
			else
				icon = Styles.IMG_RISK_VAADIN;
		} else if (value instanceof TaskBean) {

			TaskBean task = (TaskBean) value;
			String code = task.getCode();
			icon = DeskStyles.getImage("/images/igi/images16x16/task.png");
		} else if (value instanceof RemediationBean) {
			RemediationBean remB = (RemediationBean) value;
			icon = Styles.IMG_REMEDIATION_VAADIN;
		} else if (value instanceof EntitlementBean) {
			// get application instance arcs or ideas
			Boolean isArcs = Console.getApp().getApplicationName()
					.equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName());
			EntitlementBean entitlement = (EntitlementBean) value;
			// Outside ACCESSRISKCONTROLS4SAP the icon path is derived from the whole entitlement
			// through Styles. Inside it, only the type and family ids matter.
			if (!isArcs)
				icon = getTreeIcon(entitlement);
			else {
				// get other icon for arcs
				icon = getTreeIcon4Arcs(entitlement.getType(), entitlement.getEntitlementFamily_id());
			}
		} else if (value instanceof ProfileGroupBean) {
			ProfileGroupBean group = (ProfileGroupBean) value;
			Long type = group.getType();
			Long condition = group.getCondition();
			// Types 4 and 5 share the group icon. A type outside 1 to 5 leaves the icon null, and
			// a null type throws on unboxing.
			switch (type.intValue()) {
			case 1:
				icon = Styles.IMG_BULLET_VAADIN;
				break;
			case 2:
				icon = Styles.IMG_RIGHTS_VAADIN;
				break;
			case 3:

				boolean isLeaf = true;

				if (isLeaf) {
					icon = Styles.IMG_PROFILE_VAADIN;
				} else {
					icon = Styles.IMG_RESTRICTED_PERMISSION_VAADIN;
				}
				break;
			case 4:
			case 5:
				icon = Styles.IMG_GROUP_VAADIN;
				break;
			}

		}
		return icon;
	}

	public String getStyle(AbstractBean value) {
		if ((Object) value instanceof TreeDataLocal.Wrapper) {
			value = (AbstractBean) ((TreeDataLocal.Wrapper) (Object) value).getItem();
		}

		String caption = null;
		if (value instanceof RiskBean) {
			RiskBean rB = (RiskBean) value;
			if (rB.getRiskLevel() != null)
				switch (rB.getRiskLevel().intValue()) {
				case 0:
					return "risk-dot " + Styles.COLOR_TREE_DOT_BLUE;
				case 1:
					return "risk-dot " + Styles.COLOR_TREE_DOT_YELLOW;
				case 2:
					return "risk-dot " + Styles.COLOR_TREE_DOT_RED;
				}
		}

		return null;
	}

	/**
	 * Loads through DeskStyles the image at the path that Styles derives from the entitlement
	 * bean.
	 */
	private ExternalResource getTreeIcon(EntitlementBean typeBean) {
		return DeskStyles.getImage(Styles.getEntitlementTypeImagePath(typeBean, true));
	}

	/**
	 * A null type becomes -1 and so returns null, while a null family defaults to 1. Type 2 with a
	 * null family yields the SAP role image and with family 3 the collective role image; type 1
	 * ignores the family.
	 */
	private ExternalResource getTreeIcon4Arcs(Long typeBean, Long familyBean) {

		int type = -1;
		if (typeBean != null)
			type = typeBean.intValue();
		int family = 1;
		if (familyBean != null)
			family = familyBean.intValue();

		switch (type) {
		case 1:
			return DeskStyles.getImage("/images/igi/images16x16/sap_a.gif");
		case 2:
			if (family == 1) {
				return DeskStyles.getImage("/images/igi/images16x16/sap_role.png");
			} else {
				return DeskStyles.getImage("/images/igi/images16x16/collective_role.png");
			}

		default:
			return null;
		}

	}

	/**
	 * Affects only captions built after this call; icons ignore the flag.
	 */
	public void setShowTaskCode(boolean flag) {
		this.showTaskCode = flag;
	}
}
