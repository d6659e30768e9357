/*
 * Builds the Vaadin component shown in each cell of a tree table of entitlement beans. It picks
 * the cell content by comparing the column name, case-insensitively, with localized header text.
 * The constructor folds its two flags into one of four display modes. getComponent unwraps
 * tree-table wrappers, turns the mode into an int through getWhatToShow and dispatches to one of
 * four render methods. Each render method branches on whether Console.getApp().getAuth() reports
 * multi-language, builds a Label, or a Row of icon plus label, from the bean's fields, and hands
 * any column it does not match to the parent renderer.
 */
package com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

/**
 * The rendering mode is fixed at construction: no method in this class changes the hide flags
 * afterwards, so a new renderer is needed to switch modes.
 */
public class ProfileTreePaneRenderer extends DefaultTreeCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n(C)Copyright Example Corp.\n\n";

	private static final long serialVersionUID = 6058163653708664168L;
	/**
	 * Copied straight from the constructor arguments and read only there, to pick which one of the
	 * four mode flags below is set.
	 */
	private boolean hideApp = false;
	private boolean hideAuth = false;

	/**
	 * After construction exactly one of the four mode flags is true; getWhatToShow tests them in
	 * declaration order.
	 */
	private boolean hideNone = false;
	private boolean hideOnlyAuth = false;
	private boolean hideOnlyApp = false;

	private boolean hideAppAndAuth = false;

	/**
	 * These must stay final with constant initializers: that makes them compile-time constants,
	 * which the case labels in getComponent require.
	 */
	private final int hideNoneInt = 1;
	private final int hideOnlyAuthInt = 2;
	private final int hideOnlyAppInt = 3;
	private final int hideAppAndAuthInt = 4;

	/**
	 * Message-key prefix: Messages.getString(tablePrefix + "NAME") and the like give header text,
	 * and the render methods compare that text with columnName. So columnName carries the
	 * displayed header rather than the key, and changing a header translation changes which branch
	 * a column reaches.
	 */
	private String tablePrefix = "table.header.permission.column.";

	/**
	 * The first argument goes to hideApp and the second to hideAuth. For example, (true, false)
	 * gives hideApp true and hideAuth false, so hideOnlyApp is set, getWhatToShow returns 3, and
	 * cells are built by getTreeCellRendererComponentHideAppOnly.
	 */
	public ProfileTreePaneRenderer(boolean showApp, boolean showAuth) {
		hideAuth=showAuth;
		hideApp=showApp;

		// The nested tests cover all four true/false combinations, so each construction sets
		// exactly one mode flag.
		if (hideAuth == true) {
			if (hideApp == true) {
				hideAppAndAuth = true;
			} else {
				hideOnlyAuth = true;
			}
		} else {
			if (hideApp == true) {
				hideOnlyApp = true;
			} else {
				hideNone = true;
			}
		}
	}

	/**
	 * Maps the single set mode flag to its int constant for the switch in getComponent. Because
	 * the constructor always sets one flag, the trailing return of hideNoneInt is reached only if
	 * that rule is broken, and it then renders like the default case.
	 */
	private int getWhatToShow() {
		if (hideNone == true) {
			return hideNoneInt;
		} else if (hideOnlyAuth == true) {
			return hideOnlyAuthInt;
		} else if (hideOnlyApp == true) {
			return hideOnlyAppInt;
		} else if (hideAppAndAuth == true) {
			return hideAppAndAuthInt;
		}
		return hideNoneInt;
	}

	@Override
	public Renderer<?> getColumnRenderer( String columnName ) {
		return new ComponentRenderer();
	}

	@Override
	public Component getComponent( AbstractBean currentBean, String columnName ) {
		// Tree-table rows may arrive wrapped. The cast through Object lets this instanceof test
		// compile between the declared types. The wrapped item is then cast to AbstractBean and
		// replaces the argument, so the render methods always see the bean itself; an item of
		// another type would throw ClassCastException here.
		if ((Object) currentBean instanceof TreeTable.Wrapper)
		{
			TreeTable.Wrapper currentWrapper = (TreeTable.Wrapper) (Object) currentBean;
			currentBean = (AbstractBean) currentWrapper.getItem();
		}
		// With the constants 1 to 4 the default branch cannot be reached; it falls back to the
		// same rendering as mode 1.
		switch (getWhatToShow()) {
			case hideNoneInt :
				return getTreeCellRendererComponentHideNone(currentBean,
					columnName);
			case hideOnlyAuthInt :
				return getTreeCellRendererComponentHideAuthOnly(currentBean,
					columnName);
			case hideOnlyAppInt :
				return getTreeCellRendererComponentHideAppOnly(currentBean,
					columnName);
			case hideAppAndAuthInt :
				return getTreeCellRendererComponentHideAppAndAuth(currentBean,
					columnName);
			default :
				return getTreeCellRendererComponentHideNone(currentBean,
					columnName);
		}
	}

	/**
	 * Renders a cell in mode 1. With multi-language on it handles NAME, CODE,
	 * FUNCTIONALITYTYPE_NAME, APPLICATION_NAME, STATE and AUTH; with it off, the same list without
	 * CODE. A new Label is built on every call, and a matched column returns it even when the bean
	 * is null or not an EntitlementBean, which leaves that cell blank.
	 */
	public Component getTreeCellRendererComponentHideNone(
		AbstractBean currentBean, String columnName) {

		Label l = new Label();
		AbstractBean aBean = currentBean;

		// Read on every call, so a change of this setting shows on the next repaint. The two
		// branches differ only in that CODE is handled here and not in the else branch.
		if (Console.getApp().getAuth().isMultiLanguage()) {
			if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "NAME"))) {
				// The NAME cell is a Row: an optional icon label from getTreeIcon, then the text
				// label.
				Row r = new Row();
				ExternalResource iconRef = null;
				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;
					l.setText(entitlementBean.getNameI18n());
					iconRef = getTreeIcon(entitlementBean);
					// setStyleName replaces earlier style names, so the unfulfilled check below
					// overrides the published style. For example, published 1 with isFulFilled()
					// false ends as "label_disabled_italic" plus the colour class added after it.
					// A null isFulFilled() counts as fulfilled and leaves the style alone.
					if (entitlementBean.getPublished() != null
						&& entitlementBean.getPublished().intValue() == 1) {
						l.setStyleName("label-treetable-bold-italic");
					}

					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
					// addStyleName appends rather than replaces, and it runs last, so neither
					// setStyleName call above can remove the class that Styles picks for this
					// bean.
					l.addStyleName(Styles
						.getAttrPermRequiredColor(entitlementBean));
				}
				// iconRef stays null for a bean that is not an entitlement, and then the Row holds
				// only the blank label.
				if (iconRef != null) {

					Label lIcon = new Label();
					lIcon.setIcon(iconRef);
					r.add(lIcon);
				}
				r.add(l);

				return r;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "CODE"))) {
				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;
					l.setText(entitlementBean.getCode());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}
				return l;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "FUNCTIONALITYTYPE_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;
					l.setText(entitlementBean.getFunctionalityType_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}
				return l;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "APPLICATION_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;
					l.setText(entitlementBean.getApplication_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}
				return l;
			} else {
				// The try covers only the STATE lookup. Any Throwable raised while resolving the
				// status, its code or its message yields an empty Label instead of breaking the
				// table render.
				try {
					if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
						+ "STATE"))) {
						// A row whose bean is not an entitlement gets the blank label for this
						// column.
						if (aBean == null || !(aBean instanceof EntitlementBean)) {
							return l;
						}
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;
						Long status = entitlementBean.getState();
						if (status != null) {
							// The stored Long is mapped to a PermissionStatus, and its code,
							// appended to "permission.status.", forms the common message key for
							// the displayed text.
							PermissionStatus on = PermissionStatus.get(status);
							l.setText(Messages.getCommonString("permission.status."
								+ on.getCode()));
							if (entitlementBean.isFulFilled() != null
								&& entitlementBean.isFulFilled() == false) {
								l.setStyleName("label_disabled_italic");
							}
							return l;
						} else {
							// A null state shows "-" and gets no disabled style, even for an
							// unfulfilled entry.
							l.setText("-");
							return l;
						}

					}
				} catch (Throwable t) {
					return new Label("");
				}

				// Reached only for columns other than STATE, since every path through the STATE
				// branch returns.
				if (columnName.equalsIgnoreCase(Messages
					.getString(tablePrefix + "AUTH"))) {

					if (aBean != null && aBean instanceof EntitlementBean) {
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;
						// getAuthRow returns null when the bean has no auth value, and that null
						// becomes this cell's component.
						return getAuthRow(entitlementBean);

					} else {
						return l;
					}
				}

			}
		} else {
			// Without multi-language there is no CODE branch; NAME still takes its text from
			// getNameI18n.
			if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "NAME"))) {
				ExternalResource iconRef = null;
				Row r = new Row();
				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;
					l.setText(entitlementBean.getNameI18n());
					iconRef = getTreeIcon(entitlementBean);
					if (entitlementBean.getPublished() != null
						&& entitlementBean.getPublished().intValue() == 1) {
						l.setStyleName("label-treetable-bold-italic");
					}

					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
					l.addStyleName(Styles
						.getAttrPermRequiredColor(entitlementBean));
				}
				if (iconRef != null) {

					Label lIcon = new Label();
					lIcon.setIcon(iconRef);
					r.add(lIcon);
				}
				r.add(l);

				return r;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "FUNCTIONALITYTYPE_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getFunctionalityType_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}

				return l;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "APPLICATION_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getApplication_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}

				return l;
			} else {
				try {

					if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
						+ "STATE"))) {
						if (aBean == null || !(aBean instanceof EntitlementBean)) {
							return l;
						}
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;

						Long status = entitlementBean.getState();
						if (status != null) {
							PermissionStatus on = PermissionStatus.get(status);
							l.setText(Messages.getCommonString("permission.status."
								+ on.getCode()));
							if (entitlementBean.isFulFilled() != null
								&& entitlementBean.isFulFilled() == false) {
								l.setStyleName("label_disabled_italic");
							}
							return l;
						} else {
							l.setText("-");
							return l;
						}

					}
				} catch (Throwable t) {
					return new Label("");
				}

				if (columnName.equalsIgnoreCase(Messages
					.getString(tablePrefix + "AUTH"))) {

					if (aBean != null && aBean instanceof EntitlementBean) {
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;
						return getAuthRow(entitlementBean);

					} else {
						return l;
					}
				}

			}
		}
		// Any column matched by none of the tests above, CODE included when multi-language is off,
		// goes to the parent renderer with the unwrapped bean.
		return super.getComponent(currentBean, columnName);
	}

	/**
	 * Renders a cell in mode 3. It matches getTreeCellRendererComponentHideNone except that
	 * neither language branch handles APPLICATION_NAME, so that column falls through to
	 * super.getComponent.
	 */
	public Component getTreeCellRendererComponentHideAppOnly(
		AbstractBean currentBean, String columnName) {

		Label l = new Label();
		AbstractBean aBean = currentBean;

		// As in mode 1, only the multi-language branch handles CODE.
		if (Console.getApp().getAuth().isMultiLanguage()) {
			if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "NAME"))) {
				Row r = new Row();
				ExternalResource iconRef = null;
				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getNameI18n());
					iconRef = getTreeIcon(entitlementBean);
					if (entitlementBean.getPublished() != null
						&& entitlementBean.getPublished().intValue() == 1) {
						l.setStyleName("label-treetable-bold-italic");
					}

					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
					l.addStyleName(Styles
						.getAttrPermRequiredColor(entitlementBean));
				}

				// The icon label goes first in the Row so it sits left of the text; it is added
				// only when getTreeIcon gave a resource.
				if (iconRef != null) {

					Label lIcon = new Label();
					lIcon.setIcon(iconRef);
					r.add(lIcon);
				}
				r.add(l);

				return r;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "CODE"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getCode());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}
				return l;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "FUNCTIONALITYTYPE_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getFunctionalityType_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}
				return l;
			} else {
				// Same guard as in mode 1: a failure while resolving the state text yields an
				// empty Label.
				try {
					if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
						+ "STATE"))) {
						if (aBean == null || !(aBean instanceof EntitlementBean)) {
							return l;
						}
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;

						Long status = entitlementBean.getState();
						if (status != null) {
							PermissionStatus on = PermissionStatus.get(status);
							l.setText(Messages.getCommonString("permission.status."
								+ on.getCode()));
							if (entitlementBean.isFulFilled() != null
								&& entitlementBean.isFulFilled() == false) {
								l.setStyleName("label_disabled_italic");
							}
							return l;
						} else {
							l.setText("-");
							return l;
						}

					}
				} catch (Throwable t) {
					return new Label("");
				}

				if (columnName.equalsIgnoreCase(Messages
					.getString(tablePrefix + "AUTH"))) {

					// The AUTH column keeps the getAuthRow cell here; only APPLICATION_NAME
					// differs from mode 1.
					if (aBean != null && aBean instanceof EntitlementBean) {
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;
						return getAuthRow(entitlementBean);
					} else
						return l;
				}

			}
		} else {
			// Non-multi-language branch: NAME, FUNCTIONALITYTYPE_NAME, STATE and AUTH only.
			if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "NAME"))) {
				ExternalResource iconRef = null;
				Row r = new Row();
				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getNameI18n());
					iconRef = getTreeIcon(entitlementBean);
					if (entitlementBean.getPublished() != null
						&& entitlementBean.getPublished().intValue() == 1) {
						l.setStyleName("label-treetable-bold-italic");
					}

					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
					l.addStyleName(Styles
						.getAttrPermRequiredColor(entitlementBean));
				}
				if (iconRef != null) {

					Label lIcon = new Label();
					lIcon.setIcon(iconRef);
					r.add(lIcon);
				}
				r.add(l);

				return r;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "FUNCTIONALITYTYPE_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getFunctionalityType_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}

				}
				return l;
			} else {
				// A STATE column whose text lookup throws yields an empty Label, as in the other
				// modes.
				try {
					if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
						+ "STATE"))) {
						if (aBean == null || !(aBean instanceof EntitlementBean)) {
							return l;
						}
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;

						Long status = entitlementBean.getState();
						if (status != null) {
							PermissionStatus on = PermissionStatus.get(status);
							l.setText(Messages.getCommonString("permission.status."
								+ on.getCode()));
							if (entitlementBean.isFulFilled() != null
								&& entitlementBean.isFulFilled() == false) {
								l.setStyleName("label_disabled_italic");
							}
							return l;
						} else {
							l.setText("-");
							return l;
						}

					}
				} catch (Throwable t) {
					return new Label("");
				}

				if (columnName.equalsIgnoreCase(Messages
					.getString(tablePrefix + "AUTH"))) {

					if (aBean != null && aBean instanceof EntitlementBean) {
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;
						return getAuthRow(entitlementBean);
					} else
						return l;
				}

			}
		}
		// APPLICATION_NAME and, without multi-language, CODE end here in the parent renderer.
		return super.getComponent(currentBean, columnName);
	}

	/**
	 * Renders a cell in mode 2. It handles the same columns as
	 * getTreeCellRendererComponentHideNone in both language branches, the AUTH column included.
	 */
	public Component getTreeCellRendererComponentHideAuthOnly(
		AbstractBean currentBean, String columnName) {

		Label l = new Label();
		AbstractBean aBean = currentBean;

		// Multi-language adds the CODE branch, as in the other modes.
		if (Console.getApp().getAuth().isMultiLanguage()) {
			if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "NAME"))) {
				Row r = new Row();
				ExternalResource iconRef = null;
				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getNameI18n());
					iconRef = getTreeIcon(entitlementBean);
					if (entitlementBean.getPublished() != null
						&& entitlementBean.getPublished().intValue() == 1) {
						l.setStyleName("label-treetable-bold-italic");
					}

					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
					l.addStyleName(Styles
						.getAttrPermRequiredColor(entitlementBean));
				}
				if (iconRef != null) {

					Label lIcon = new Label();
					lIcon.setIcon(iconRef);
					r.add(lIcon);
				}
				r.add(l);

				return r;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "CODE"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getCode());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}
				return l;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "FUNCTIONALITYTYPE_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getFunctionalityType_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}

				}
				return l;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "APPLICATION_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getApplication_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}

				}
				return l;
			} else {
				// Same STATE guard: any Throwable during lookup yields an empty Label.
				try {
					if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
						+ "STATE"))) {
						if (aBean == null || !(aBean instanceof EntitlementBean)) {
							return l;
						}
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;

						Long status = entitlementBean.getState();
						if (status != null) {
							PermissionStatus on = PermissionStatus.get(status);
							l.setText(Messages.getCommonString("permission.status."
								+ on.getCode()));
							if (entitlementBean.isFulFilled() != null
								&& entitlementBean.isFulFilled() == false) {
								l.setStyleName("label_disabled_italic");
							}
							return l;
						} else {
							l.setText("-");
							return l;
						}

					}
				} catch (Throwable t) {
					return new Label("");
				}

				if (columnName.equalsIgnoreCase(Messages
					.getString(tablePrefix + "AUTH"))) {

					// A bean that is not an entitlement gets the blank label; otherwise getAuthRow
					// builds the cell, or returns null when the bean has no auth value.
					if (aBean != null && aBean instanceof EntitlementBean) {
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;
						return getAuthRow(entitlementBean);
					} else
						return l;
				}

			}
		} else {
			// Non-multi-language branch: no CODE column.
			if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "NAME"))) {
				Row r = new Row();
				ExternalResource iconRef = null;
				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getNameI18n());
					iconRef = getTreeIcon(entitlementBean);
					if (entitlementBean.getPublished() != null
						&& entitlementBean.getPublished().intValue() == 1) {
						l.setStyleName("label-treetable-bold-italic");
					}

					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
					l.addStyleName(Styles
						.getAttrPermRequiredColor(entitlementBean));
				}
				if (iconRef != null) {

					Label lIcon = new Label();
					lIcon.setIcon(iconRef);
					r.add(lIcon);
				}
				r.add(l);

				return r;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "FUNCTIONALITYTYPE_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getFunctionalityType_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}

				}
				return l;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "APPLICATION_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getApplication_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}

				}
				return l;
			} else {
				// STATE lookup failures yield an empty Label here too.
				try {
					if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
						+ "STATE"))) {
						if (aBean == null || !(aBean instanceof EntitlementBean)) {
							return l;
						}
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;

						Long status = entitlementBean.getState();
						if (status != null) {
							PermissionStatus on = PermissionStatus.get(status);
							l.setText(Messages.getCommonString("permission.status."
								+ on.getCode()));
							if (entitlementBean.isFulFilled() != null
								&& entitlementBean.isFulFilled() == false) {
								l.setStyleName("label_disabled_italic");
							}
							return l;
						} else {
							l.setText("-");
							return l;
						}

					}
				} catch (Throwable t) {
					return new Label("");
				}

				if (columnName.equalsIgnoreCase(Messages
					.getString(tablePrefix + "AUTH"))) {

					if (aBean != null && aBean instanceof EntitlementBean) {
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;
						return getAuthRow(entitlementBean);
					} else
						return l;
				}

			}
		}
		// Only columns matched by none of the tests above reach the parent renderer.
		return super.getComponent(currentBean, columnName);
	}

	/**
	 * Renders a cell in mode 4. Its columns are the same as in
	 * getTreeCellRendererComponentHideNone; the one difference is the "brown" class on the NAME
	 * label.
	 */
	public Component getTreeCellRendererComponentHideAppAndAuth(
		AbstractBean currentBean, String columnName) {

		Label l = new Label();
		AbstractBean aBean = currentBean;

		if (Console.getApp().getAuth().isMultiLanguage()) {
			if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "NAME"))) {
				Row r = new Row();
				ExternalResource iconRef = null;
				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getNameI18n());
					iconRef = getTreeIcon(entitlementBean);
					if (entitlementBean.getPublished() != null
						&& entitlementBean.getPublished().intValue() == 1) {
						l.setStyleName("label-treetable-bold-italic");
					}

					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
					l.addStyleName(Styles
						.getAttrPermRequiredColor(entitlementBean));
				}

				// Added after the other styles and outside the entitlement check, so every NAME
				// label in this mode carries it, even a blank one. Moving it above the
				// setStyleName calls would let them remove it.
				l.addStyleName("brown");
				if (iconRef != null) {

					Label lIcon = new Label();
					lIcon.setIcon(iconRef);
					r.add(lIcon);
				}
				r.add(l);

				return r;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "CODE"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getCode());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}
				return l;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "FUNCTIONALITYTYPE_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getFunctionalityType_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}
				return l;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "APPLICATION_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getApplication_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}
				return l;
			} else {
				// STATE lookup is guarded as in the other modes.
				try {
					if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
						+ "STATE"))) {
						if (aBean == null || !(aBean instanceof EntitlementBean)) {
							return l;
						}
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;

						Long status = entitlementBean.getState();
						if (status != null) {
							PermissionStatus on = PermissionStatus.get(status);
							l.setText(Messages.getCommonString("permission.status."
								+ on.getCode()));
							if (entitlementBean.isFulFilled() != null
								&& entitlementBean.isFulFilled() == false) {
								l.setStyleName("label_disabled_italic");
							}
							return l;
						} else {
							l.setText("-");
							return l;
						}

					}
				} catch (Throwable t) {
					return new Label("");
				}

				if (columnName.equalsIgnoreCase(Messages
					.getString(tablePrefix + "AUTH"))) {

					// AUTH still gets the getAuthRow cell in this mode.
					if (aBean != null && aBean instanceof EntitlementBean) {
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;
						return getAuthRow(entitlementBean);
					} else
						return l;
				}

			}
		} else {
			// Non-multi-language branch: no CODE column, and NAME again gets "brown".
			if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "NAME"))) {
				Row r = new Row();
				ExternalResource iconRef = null;
				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getNameI18n());
					iconRef = getTreeIcon(entitlementBean);
					if (entitlementBean.getPublished() != null
						&& entitlementBean.getPublished().intValue() == 1) {
						l.setStyleName("label-treetable-bold-italic");
					}

					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
					l.addStyleName(Styles
						.getAttrPermRequiredColor(entitlementBean));
				}

				// Same unconditional "brown" class as in the multi-language branch.
				l.addStyleName("brown");
				if (iconRef != null) {

					Label lIcon = new Label();
					lIcon.setIcon(iconRef);
					r.add(lIcon);
				}
				r.add(l);

				return r;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "FUNCTIONALITYTYPE_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getFunctionalityType_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}
				return l;
			} else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
				+ "APPLICATION_NAME"))) {

				if (aBean != null && aBean instanceof EntitlementBean) {
					EntitlementBean entitlementBean =(EntitlementBean)  aBean;

					l.setText(entitlementBean.getApplication_name());
					if (entitlementBean.isFulFilled() != null
						&& entitlementBean.isFulFilled() == false) {
						l.setStyleName("label_disabled_italic");
					}
				}
				return l;
			} else {
				// A failing STATE lookup yields an empty Label.
				try {
					if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix
						+ "STATE"))) {
						if (aBean == null || !(aBean instanceof EntitlementBean)) {
							return l;
						}
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;

						Long status = entitlementBean.getState();
						if (status != null) {
							PermissionStatus on = PermissionStatus.get(status);
							l.setText(Messages.getCommonString("permission.status."
								+ on.getCode()));
							if (entitlementBean.isFulFilled() != null
								&& entitlementBean.isFulFilled() == false) {
								l.setStyleName("label_disabled_italic");
							}
							return l;
						} else {
							l.setText("-");
							return l;
						}

					}
				} catch (Throwable t) {
					return new Label("");
				}

				if (columnName.equalsIgnoreCase(Messages
					.getString(tablePrefix + "AUTH"))) {

					if (aBean != null && aBean instanceof EntitlementBean) {
						EntitlementBean entitlementBean =(EntitlementBean)  aBean;
						return getAuthRow(entitlementBean);
					} else
						return l;
				}

			}
		}
		// Unmatched columns go to the parent renderer with the unwrapped bean.
		return super.getComponent(currentBean, columnName);
	}

	
	
	/**
	 * Always asks Styles for the image with the true flag; a null result makes the caller add no
	 * icon label.
	 */
	private ExternalResource getTreeIcon(EntitlementBean eBean) {
		return Styles.getEntitlementTypeImage(eBean, true);
	}


	/**
	 * Builds the AUTH cell from the last two characters of the bean's auth string: "01" puts an
	 * icon only on the second label, "10" only on the first, and "11" on both. Any other ending,
	 * such as "00" or a one-character string, returns a row of two blank labels. A null auth
	 * returns null, not a Row.
	 */
	private Row getAuthRow(EntitlementBean entitlementBean) {
		String auth = entitlementBean.getAuth();
		if (auth == null) {
			return null;
		}
		// Both labels are added before any icon is chosen, so lblD always fills the first slot and
		// lblF the second, whether or not the other has an icon.
		Row riga = new Row();
		Label lblD = new Label();
		riga.add(lblD);
		Label lblF = new Label();
		riga.add(lblF);

		// Each test compares the same last two characters, so at most one branch runs; for example
		// "0110" ends with "10" and gives only lblD an icon. A locale language ending in "en"
		// selects the _EN image variants, and any other language selects the default ones.
		if (auth.endsWith("01")) {
			// forte
			lblF.setIcon(Console.getApp().getLocale().getLanguage().endsWith("en")?PMCStyle.IMG_AUTH_FORTE_EN_VAADIN:PMCStyle.IMG_AUTH_FORTE_VAADIN);
		} else if (auth.endsWith("10")) {
			// debole
			lblD.setIcon(Console.getApp().getLocale().getLanguage().endsWith("en")?PMCStyle.IMG_AUTH_DEBOLE_EN_VAADIN:PMCStyle.IMG_AUTH_DEBOLE_VAADIN);
		} else if (auth.endsWith("11")) {
			// debole e forte
			lblD.setIcon(Console.getApp().getLocale().getLanguage().endsWith("en")?PMCStyle.IMG_AUTH_DEBOLE_EN_VAADIN:PMCStyle.IMG_AUTH_DEBOLE_VAADIN);
			// For "11" both labels get icons, each with the same locale-based choice as in the
			// single cases.
			lblF.setIcon(Console.getApp().getLocale().getLanguage().endsWith("en")?PMCStyle.IMG_AUTH_FORTE_EN_VAADIN:PMCStyle.IMG_AUTH_FORTE_VAADIN);

		}
		// The Row is returned with its two labels even when neither got an icon.
		return riga;
	}

}
