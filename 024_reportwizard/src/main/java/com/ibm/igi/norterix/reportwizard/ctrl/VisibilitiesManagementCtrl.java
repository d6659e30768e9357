/*
 * Builds one wizard step pane per report visibility entry and pairs each entry with a data model
 * that the caller can read back from the supplied map. The constructor walks the visibility list
 * and gets a model from the shared model factory. It applies the security context, scope type and
 * role to that model, then hands it to createVisibilityPane, which picks table columns and a
 * layout from the entity name and scope type. Org unit entries get a tree-and-search layout with a
 * second search model, while other entities get a selected-items table with an icon from getImage.
 * Panes that come back null are left out of the step list.
 */
package com.ibm.igi.norterix.reportwizard.ctrl;

import com.norterix.crossreport.common.bean.webreport.WebVisibilityBean;
import com.norterix.crossreport.common.enums.Entities;
import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.security.SecurityContext;
import com.ibm.igi.norterix.reportwizard.component.VisibilitiesTablePane;
import com.ibm.igi.norterix.reportwizard.component.select.GenericTablePane;
import com.ibm.igi.norterix.reportwizard.component.visibilities.entitlement.EntitlementTableCellRenderer;
import com.ibm.igi.norterix.reportwizard.component.visibilities.ou.VisibilitiesOUTabPane;
import com.ibm.igi.norterix.reportwizard.model.GenericModel;
import com.ibm.igi.norterix.reportwizard.model.VisibilitiesSelectedModel;
import com.ibm.igi.norterix.reportwizard.model.ou.OUTreeModel;
import com.ibm.igi.norterix.reportwizard.utility.ModelFactory;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.ThemeResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Visibility Management Pane Controller
 *
 */
public class VisibilitiesManagementCtrl extends Ctrl {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
            "5725-T18\n" + //$NON-NLS-1$
            "(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";//$NON-NLS-1$

	private static final long serialVersionUID = -1136107063151498130L;


	/** model factory */
    private final  ModelFactory modelFactory = new ModelFactory();


    /**
	 * To initializes controller.
	 *
     */
	public VisibilitiesManagementCtrl(ILogger logger, BeanList<WebVisibilityBean> visibilities,
            ArrayList<WizardStepPane> list, HashMap<WebVisibilityBean, IModel> mapVisMod, SecurityContext ctx,
            EntitlementBean roleName) throws Exception {

        // Entries are handled in list order and the caller's map and step list fill as the loop
        // goes, so if one entry throws, the entries before it stay added.
        for (WebVisibilityBean visibilityBean : visibilities) {
            try {
	            this.logger.debug("creating " + visibilityBean.getEntity_name() + " visibility pane"); //$NON-NLS-1$ //$NON-NLS-2$
                // Matched case-insensitively; system entries get a null model in the map and no
                // pane at all.
                if (visibilityBean.getEntity_name().equalsIgnoreCase(Entities.SYSTEM.name())) {
	                this.logger.debug("jump " + visibilityBean.getEntity_name() + " visibility"); //$NON-NLS-1$ //$NON-NLS-2$
                    mapVisMod.put(visibilityBean, null);
                } else {
	                this.logger.debug("Get model for " + visibilityBean.getEntity_name() + " visibility"); //$NON-NLS-1$ //$NON-NLS-2$
                    // The factory is keyed by the raw entity name; the result must be a
                    // GenericModel or the cast below throws, which the catch turns into a failure
                    // of the whole constructor.
                    Object objModel = this.modelFactory.getModel(visibilityBean.getEntity_name());
                    GenericModel model = (GenericModel) objModel;
                    model.setSecurityCtx(ctx);
                    // A missing scope type defaults to the SELECT_FROM_ALL code;
                    // createVisibilityPane applies the same default, so both sides agree on the
                    // scope.
                    model.setType(visibilityBean.getVisType() == null ? ScopeType.SELECT_FROM_ALL.getCode() : visibilityBean
                            .getVisType().intValue());
                    model.setRoleName(roleName);

					// visibility-restricted scopes are not usable in admin context
                    if (ctx.isAdmin() && visibilityBean.getVisType() != null) {
						// Only these two scope codes are rewritten; SELECT_FROM_ALL and
						// SELECT_FROM_FIXED pass through unchanged in admin context.
						if (visibilityBean.getVisType().intValue() == ScopeType.SELECT_FROM_VISIBILITY.getCode()
								|| visibilityBean.getVisType().intValue() == ScopeType.VISIBILITY.getCode()) {

							this.logger.info("Admin Context. Warning!! The report visibility type is not operable for Admin context: "
									+ visibilityBean.getVisType() + " = "
									+ ScopeType.get(visibilityBean.getVisType().intValue()));
							this.logger.info("It will be replaced to " + ScopeType.SELECT_FROM_ALL + " scope");

							// The bean itself is changed, so the caller's visibility list holds
							// SELECT_FROM_ALL afterwards and createVisibilityPane, which reads the
							// type from the bean again, builds the select-from-all layout.
							visibilityBean.setVisType(ScopeType.SELECT_FROM_ALL.getCode());
							model.setType(visibilityBean.getVisType());
						}
					}
                    // The entry is mapped to its model before its pane is built, so it stays in
                    // the map even when no pane is produced.
                    mapVisMod.put(visibilityBean, model);
	                this.logger.debug("init create visibility pane"); //$NON-NLS-1$
                    // Failures inside pane creation are caught there and yield null, so they only
                    // skip this step and never reach the catch below.
                    WizardStepPane stepPane = createVisibilityPane(visibilityBean, ctx, (IModel) objModel, roleName);
                    if (stepPane != null) {
		                this.logger.debug("visibility pane ok."); //$NON-NLS-1$
                        list.add(stepPane);
                    }
                }
            } catch (Exception e) {
	            // Only errors from model lookup and setup arrive here; the error is logged and
	            // rethrown, which ends the loop and the constructor.
	            this.logger.error("Error creating " + visibilityBean.getEntity_name() //$NON-NLS-1$
                        + " visibility pane", e); //$NON-NLS-1$
                throw e;
            }
        }

    }

    /**
	 * Create the visibility pane for target.
	 *
     * @param webVisibilityBean
     * @param ctx
	 * @param model
	 * @param roleName
     * @return visibilities pane, or null if it could not be created
     */
    private WizardStepPane createVisibilityPane(WebVisibilityBean webVisibilityBean, SecurityContext ctx,
            IModel model, EntitlementBean roleName) {

        // Entity names are compared by upper-casing this name, so "user" and "USER" pick the same
        // columns, bean and icon.
        String name = webVisibilityBean.getEntity_name();
        // Same default as the constructor: a null visType becomes the SELECT_FROM_ALL code.
        Integer type = webVisibilityBean.getVisType() == null ? Integer.valueOf(ScopeType.SELECT_FROM_ALL.getCode())
                : webVisibilityBean.getVisType();
		WizardStepPane pane = null;
		try {

            // Column keys handed to the tables, in the order they are added.
            List<String> columnName = new ArrayList<String>();
            if (Entities.ORG_UNIT.name().equals(name.toUpperCase())) {
                columnName.add("NAME"); //$NON-NLS-1$
                columnName.add("CODE");
            } else if (Entities.USER.name().equals(name.toUpperCase())) {
                columnName.add("NAME"); //$NON-NLS-1$
                columnName.add("SURNAME");
                columnName.add("CODE");
            } else if (Entities.ENTITLEMENT.name().equals(name.toUpperCase())) {
				columnName.add("TYPE"); //$NON-NLS-1$
                // CODE sits between TYPE and NAME only when the application is multi-language, so
                // entitlements show either three or four columns.
                if (Console.getApp().getAuth().isMultiLanguage()) {
                    columnName.add("CODE");
                }
                columnName.add("NAME");
				columnName.add("APPLICATION_NAME"); //$NON-NLS-1$
            } else if (Entities.TASK.name().equals(name.toUpperCase())) {
				columnName.add("PATH"); //$NON-NLS-1$
                columnName.add("NAME");
            } else if (Entities.HIERARCHY.name().equals(name.toUpperCase())) {
				columnName.add("NAME"); //$NON-NLS-1$
				columnName.add("HIERARCHY_NAME"); //$NON-NLS-1$
            } else {
                // Any entity not listed above, such as application or resource, shows NAME and
                // DESCRIPTIONI18N.
                columnName = new ArrayList<String>();
                columnName.add("NAME");
                columnName.add("DESCRIPTIONI18N");
            }

			ScopeType sc = ScopeType.get(type);

			logger.debug("Create " + webVisibilityBean.getEntity_name() + " visibility pane with type " + sc.name());

            // Only three scope types have cases; any other type, such as VISIBILITY, matches none,
            // so the method returns null and the constructor adds no pane.
            switch (sc) {
			case SELECT_FROM_ALL:

				// Stays a plain AbstractBean for an entity name that none of the branches below
				// match, and that plain bean is then given to the model.
				AbstractBean rightBean = new AbstractBean();

				if (Entities.APPLICATION.name().equals(name.toUpperCase())) {
					model.init(new ApplicationBean());
					rightBean = new ApplicationBean();
				} else if (Entities.USER.name().equals(name.toUpperCase())) {
					model.init(new UserBean());
					rightBean = new UserBean();
				} else if (Entities.TASK.name().equals(name.toUpperCase())) {
					model.init(new TaskBean());
					rightBean = new TaskBean();
				} else if (Entities.PWDCFG.name().equals(name.toUpperCase())) {
					model.init(new PwdCfgBean());
					rightBean = new PwdCfgBean();
				} else if (Entities.RESOURCE.name().equals(name.toUpperCase())) {
					model.init(new ResourceBean());
                    rightBean = new ResourceBean();
				} else if (Entities.ENTITLEMENT.name().equals(name.toUpperCase())) {
					model.init(new EntitlementBean());
					rightBean = new EntitlementBean();
				} else if (Entities.ORG_UNIT.name().equals(name.toUpperCase())) {
					// Org units skip the typed init, so the init below receives null; the org unit
					// model is used as an OUTreeModel further down.
					rightBean = null;
				} else if (Entities.HIERARCHY.name().equals(name.toUpperCase())) {
					model.init(new GroupBean());
					rightBean = new GroupBean();
				}
				// For the entities matched above other than org unit, this is a second init with a
				// fresh bean of the same type; rightBean is also the bean passed to the table
				// pane.
				model.init(rightBean);

				if (Entities.ORG_UNIT.name().equals(name.toUpperCase())) {
                    GenericModel modelSearch;
                    try {
                        // The factory gets the entity name exactly as given with "_SEARCH"
                        // appended; for example "ORG_UNIT" asks for "ORG_UNIT_SEARCH".
                        modelSearch = (GenericModel) this.modelFactory.getModel(name + "_SEARCH");
                    } catch (Exception e) {
                        logger.error("Error creating " + name + " search model", e); //$NON-NLS-1$ //$NON-NLS-2$
                        // break leaves pane null, so the constructor skips this step without
                        // failing.
                        break;
                    }
					modelSearch.setSecurityCtx(ctx);
					// The search model takes the bean's type (SELECT_FROM_ALL when unset), which in
					// admin context may already have been rewritten to SELECT_FROM_ALL.
					modelSearch.setType(type);
					modelSearch.setRoleName(roleName);

					// The left side lists the already selected org units and the right side is the
					// tree-and-search tab pane, which needs the main model to be an OUTreeModel;
					// otherwise the cast throws and the outer catch returns null.
					GenericTablePane leftPane = new GenericTablePane(VisibilitiesSelectedModel.getInstance(name,
							type.intValue(), ctx), columnName, new OrgUnitBean(), null);
					VisibilitiesOUTabPane rightTable = new VisibilitiesOUTabPane(this, (OUTreeModel) model, modelSearch);

					// The title joins the generic visibilities title with the localized entity
					// label, looked up under the upper-cased entity name.
					pane = new VisibilitiesTablePane(this, model, webVisibilityBean, Messages
							.getString("report.wizard.visibilities.title") //$NON-NLS-1$
							+ " - " //$NON-NLS-1$
							+ Messages.getString("report.wizard.visibilities.entities."
									+ webVisibilityBean.getEntity_name().toUpperCase()), leftPane, rightTable);

                } else {
                    // Entitlement rows get a dedicated cell renderer; other entities use the
                    // constructor without a renderer.
                    if (Entities.ENTITLEMENT.name().equals(name.toUpperCase())) {
                        pane = new VisibilitiesTablePane(this, webVisibilityBean, model, VisibilitiesSelectedModel
                                .getInstance(name, type.intValue(), ctx), getImage(name), columnName, rightBean,
                                new EntitlementTableCellRenderer());
                    } else {
                        pane = new VisibilitiesTablePane(this, webVisibilityBean, model, VisibilitiesSelectedModel
                                .getInstance(name, type.intValue(), ctx), getImage(name), columnName, rightBean);
                    }
                }
                break;

			// Same structure as SELECT_FROM_ALL, but each model is initialised once and the
			// selected-items model is also given the logger. The org unit model and any unmatched
			// entity's model are left uninitialised.
			case SELECT_FROM_VISIBILITY:
				AbstractBean rightBean1 = new AbstractBean();

				if (Entities.APPLICATION.name().equals(name.toUpperCase())) {
					rightBean1 = new ApplicationBean();
					model.init(rightBean1);
				} else if (Entities.USER.name().equals(name.toUpperCase())) {
					rightBean1 = new UserBean();
					model.init(rightBean1);
				} else if (Entities.TASK.name().equals(name.toUpperCase())) {
					rightBean1 = new TaskBean();
					model.init(rightBean1);
				} else if (Entities.PWDCFG.name().equals(name.toUpperCase())) {
					rightBean1 = new PwdCfgBean();
					model.init(rightBean1);
				} else if (Entities.RESOURCE.name().equals(name.toUpperCase())) {
					rightBean1 = new ResourceBean();
					model.init(rightBean1);
				} else if (Entities.HIERARCHY.name().equals(name.toUpperCase())) {
					rightBean1 = new GroupBean();
					model.init(rightBean1);
				} else if (Entities.ENTITLEMENT.name().equals(name.toUpperCase())) {
					model.init(new EntitlementBean());
					rightBean1 = new EntitlementBean();
                }

                if (Entities.ORG_UNIT.name().equals(name.toUpperCase())) {
                    GenericModel modelSearch;
                    try {
                        modelSearch = (GenericModel) this.modelFactory.getModel(name + "_SEARCH");
                    } catch (Exception e) {
                        logger.error("Error creating " + name + " search model", e); //$NON-NLS-1$ //$NON-NLS-2$
                        break;
                    }
					modelSearch.setSecurityCtx(ctx);
					// visType can be used directly here because a null visType would have
					// defaulted to SELECT_FROM_ALL and never reached this case.
					modelSearch.setType(webVisibilityBean.getVisType());
					modelSearch.setRoleName(roleName);

					GenericTablePane leftPane = new GenericTablePane(VisibilitiesSelectedModel.getInstance(name,
							type.intValue(), ctx, logger), columnName, new OrgUnitBean(), null);

					// Unlike the SELECT_FROM_ALL branch, this tree pane is built with two extra
					// arguments, null and true.
					VisibilitiesOUTabPane rightTable = new VisibilitiesOUTabPane(this, (OUTreeModel) model, modelSearch,
							null, true);

					pane = new VisibilitiesTablePane(this, model, webVisibilityBean, Messages
							.getString("report.wizard.visibilities.title") //$NON-NLS-1$
							+ " - " //$NON-NLS-1$
							+ Messages.getString("report.wizard.visibilities.entities."
									+ webVisibilityBean.getEntity_name().toUpperCase()), leftPane, rightTable);
				} else {
					if (Entities.ENTITLEMENT.name().equals(name.toUpperCase())) {
						pane = new VisibilitiesTablePane(this, webVisibilityBean, model, VisibilitiesSelectedModel
								.getInstance(name, type.intValue(), ctx, logger), getImage(name), columnName, rightBean1,
								new EntitlementTableCellRenderer());
					} else {
						pane = new VisibilitiesTablePane(this, webVisibilityBean, model, VisibilitiesSelectedModel
								.getInstance(name, type.intValue(), ctx, logger), getImage(name), columnName,
								rightBean1);
					}
                }
				break;

			// Fixed scopes skip model initialisation and pass no bean for the right side; every
			// entity, org unit included, gets the selected-items table.
			case SELECT_FROM_FIXED:
				pane = new VisibilitiesTablePane(this, webVisibilityBean, model,
						VisibilitiesSelectedModel.getInstance(name, type.intValue(), ctx, logger), getImage(name),
						columnName, null);
				break;
            }


		} catch (Exception e) {
			// Any exception here, including failed casts, is logged and shown to the user in a
			// dialog; pane is assigned only as a construction's last step, so the method then
			// returns null.
			logger.error("Error creating visibilty pane. ", e);
			Util.showExceptionDialog(e);
		}
		// Logged on every return, including the ones that return null.
		logger.debug("Visibility pane created.");
        return pane;

	}

	/**
	 * Returns the icon for the given entity name, or null if there is none.
	 */
	public ThemeResource getImage(final String name) {
		// Matched case-insensitively; for example "task" returns the task icon.
		if (name.toUpperCase().equals(Entities.APPLICATION.name())) {
			return Styles.IMG_APPLICATION_VAADIN;
		} else if (name.toUpperCase().equals(Entities.ENTITLEMENT.name())) {
			return Styles.IMG_ENTITLEMENT_VAADIN;
		} else if (name.toUpperCase().equals(Entities.ORG_UNIT.name())) {
			return Styles.IMG_OU_GEN_VAADIN;
		} else if (name.toUpperCase().equals(Entities.USER.name())) {
			return Styles.IMG_USER_VAADIN;
		} else if (name.toUpperCase().equals(Entities.PWDCFG.name())) {
			return Styles.IMG_ACCOUNT_VAADIN;
		} else if (name.toUpperCase().equals(Entities.TASK.name())) {
			return Styles.IMG_TASK_VAADIN;
		}
		// Hierarchy, resource and any other entity have no icon here, so their tables receive
		// null.
		return null;
	}

}
