/*
 * Builds a console screen that links reports to entitlements (roles), and handles the screen's
 * events. The left side is a tab pane: tab 0 lists reports and tab 1 lists entitlements. The right
 * side is a detail pane that is rebuilt whenever a tab is activated; it shows either the
 * entitlements assigned to the selected report or the reports assigned to the selected
 * entitlement. The handlers read the panes' selections, ask the shared models to assign or remove
 * links, and update report status. A report becomes ASSIGNED on add, and becomes NEW with no
 * parent once its last entitlement is removed. The handlers then refresh the panes and reselect
 * rows so the detail stays in step with the selection.
 */
package com.ibm.igi.norterix.report.console.ctrl.consult;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.enums.ReportStatus;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.report.console.common.Invoker;
import com.ibm.igi.norterix.report.console.component.assign.ReportDashTablePane;
import com.ibm.igi.norterix.report.console.component.assign.RoleAssignedTablePane;
import com.ibm.igi.norterix.report.console.component.assign.byentitlement.EntitlementTablePane;
import com.ibm.igi.norterix.report.console.component.assign.byentitlement.ReportAssignedTablePane;
import com.ibm.igi.crossideas.report.console.component.report.ReportTablePane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.assign.MdEntitlement;
import com.ibm.igi.norterix.report.console.model.assign.MdReportDash;
import com.ibm.igi.norterix.report.console.model.assign.MdReportEntitlement;
import com.ibm.igi.norterix.report.console.model.assign.MdRoleReportEntitlement;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

public class CtrlAssign extends MainCtrl {
	
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  private static final long serialVersionUID = -3726484685188748393L;
  private ContentPane contentPane;
  private MdReportDash mdReport;
  private MdEntitlement mdEntitlement;
  private MdReportEntitlement mdReportEntitlement;
  private ReportTablePane reportTablePane;
  /**
   * Detail table of entitlements assigned to the selected report; a new instance is stored each
   * time createAccordionReport2Role runs.
   */
  private RoleAssignedTablePane ricercaRuoliAssociati;
  private MdRoleReportEntitlement mdRoleReportEntitlement;
  /**
   * Detail table of reports assigned to the selected entitlement; it is first set when the
   * constructor calls DO_TabChange.
   */
  private ReportAssignedTablePane ricercaReportAssociatiToRole;
  private EntitlementTablePane ricercaRuoliToRole;
  private TwoVerticalPane mainTwoVerticalPane;
  private DefaultTabPaneAuth mainTabPane;
  
  /**
   * Creates the four models first; if any of them throws, the constructor logs the error, shows a
   * generic system error dialog and returns before any pane is built or added to contentPane.
   */
  public CtrlAssign(ContentPane comp) {
    super();
    this.contentPane = comp;
    try {
      this.mdReport = new MdReportDash();
      this.mdEntitlement = new MdEntitlement();
      this.mdReportEntitlement = new MdReportEntitlement();
      this.mdRoleReportEntitlement = new MdRoleReportEntitlement();
    } catch(Exception e) {
      logger.error("Error during " + this.getClass() + " creation", e);
      Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR.SYSTEM")));
      return;
    }
    this.mainTabPane = new DefaultTabPaneAuth(this);
    this.mainTabPane.setStyleName("Wizard.TabPane");
    AuthTab reportToRole = new AuthTab("report2role");
    // The third argument matches the name of the handler below that rebuilds the right pane for
    // this tab.
    this.mainTabPane.addTab(Messages.getString("menu.title.report.start.report2role"), reportToRole, "doSomething_report2role");
    // The index passed to setTabPane pairs the report list with the first tab added; the
    // entitlement list gets index 1 after the second tab.
    this.mainTabPane.setTabPane(this.createReportTablePane(), 0);
    AuthTab roleToReport = new AuthTab("role2report");
    this.mainTabPane.addTab(Messages.getString("menu.title.report.start.role2report"), roleToReport, "doSomething_role2report");
    this.mainTabPane.setTabPane(this.createRuoliToRolePane(), 1);
    this.mainTabPane.setActiveTabIndex(0);
    // The right pane starts with a report-to-role detail, and the split is mirrored when the
    // pane's locale is right-to-left.
    this.mainTwoVerticalPane = new TwoVerticalPane(this.mainTabPane, this.createAccordionReport2Role(), 485, BIDIUtils.isRTLLocale(comp.getLocale()));
    this.contentPane.add(this.mainTwoVerticalPane);
    // Builds the role-to-report detail and then the report-to-role detail, so both detail fields
    // are set and the report-to-role detail stays on the right to match active tab 0; this
    // replaces the detail created just above.
    this.DO_TabChange();
  }

  /**
   * Report list with its own table buttons removed; multiple selection is on and the list is
   * loaded right away.
   */
  private ReportTablePane createReportTablePane() {
    this.reportTablePane = new ReportDashTablePane(this, this.mdReport);
    this.reportTablePane.removeAllTableButtons();
    this.reportTablePane.setSelezioneMultipla(true);
    this.reportTablePane.refresh();
    return this.reportTablePane;
  }
  
  /**
   * The detail stays disabled until Report_Select enables it for a chosen report; adding and
   * removing are both off at creation.
   */
  private GenericSingleTabPane createAccordionReport2Role() {
    this.ricercaRuoliAssociati = new RoleAssignedTablePane(this, this.mdReportEntitlement);
    this.ricercaRuoliAssociati.disabilitaRicerca();
    this.ricercaRuoliAssociati.enableRemove(false);
    this.ricercaRuoliAssociati.enableAdd(false);
    this.ricercaRuoliAssociati.setSelezioneMultipla(true);
    GenericSingleTabPane accordionTabCreateRnR = new GenericSingleTabPane(this, Messages.getString("pane.report.assignable.detail.title"), this.ricercaRuoliAssociati);
    this.ricercaRuoliAssociati.setEnabled(false);
    return accordionTabCreateRnR;
  }

  /**
   * Entitlement list without add or remove actions, shown with its filters open and with multiple
   * selection allowed.
   */
  private EntitlementTablePane createRuoliToRolePane() {
    this.ricercaRuoliToRole = new EntitlementTablePane(this, this.mdEntitlement);
    this.ricercaRuoliToRole.disabilitaRemove();
    this.ricercaRuoliToRole.disabilitaAdd();
    this.ricercaRuoliToRole.setSelezioneMultipla(true);
    this.ricercaRuoliToRole.openFilters();
    return this.ricercaRuoliToRole;
  }
  
  /**
   * Same setup as the report-to-role detail, with the copy and try buttons also hidden.
   */
  private GenericSingleTabPane createAccordionRole2Report() {
    this.ricercaReportAssociatiToRole = new ReportAssignedTablePane(this, this.mdRoleReportEntitlement);
    this.ricercaReportAssociatiToRole.disabilitaRicerca();
    this.ricercaReportAssociatiToRole.enableRemove(false);
    this.ricercaReportAssociatiToRole.enableAdd(false);
    this.ricercaReportAssociatiToRole.setVisibleCopyButton(false);
    this.ricercaReportAssociatiToRole.setVisibleTryButton(false);
    this.ricercaReportAssociatiToRole.setSelezioneMultipla(true);
    GenericSingleTabPane accordionTabCreateRnR = new GenericSingleTabPane(this, Messages.getString("pane.report.assignable.detail.title"), this.ricercaReportAssociatiToRole);
    this.ricercaReportAssociatiToRole.setEnabled(false);
    return accordionTabCreateRnR;
  }
  
  /**
   * Empties the assigned-entitlements detail whenever the report list is searched.
   */
  public void Report_Search() {
    this.ricercaRuoliAssociati.clear();
  }

  /**
   * Empties the assigned-reports detail whenever the entitlement list is searched.
   */
  public void Role2Report_Role_Search() {
    this.ricercaReportAssociatiToRole.clear();
  }
  
  /**
   * With no report selected, the detail is cleared and disabled. Otherwise it builds a query bean
   * for the report's permission entitlement and loads the detail from it: attr5 holds the report
   * id as text, plus the functionality type from Invoker, type PERMISSION and administrative 1.
   * The remove handlers reuse the same four fields.
   */
  public void Report_Select() {
    logger.debug("Report_Select" + this.getClass());
    ReportBean selectedBean = (ReportBean) this.reportTablePane.getSelectedBean();
    if(selectedBean == null) {
      this.ricercaRuoliAssociati.clear();
      this.ricercaRuoliAssociati.setEnabled(false);
      return;
    }
    EntitlementBean reportEntitlement = new EntitlementBean();
    reportEntitlement.setAttr5(String.valueOf(selectedBean.getId()));
    reportEntitlement.setFunctionalityType_name(Invoker.getInstance().getFunctionalityType(selectedBean));
    reportEntitlement.setType(EntitlementType.PERMISSION.getCode());
    reportEntitlement.setAdministrative(1L);
    this.ricercaRuoliAssociati.setEnabled(true);
    this.ricercaRuoliAssociati.init(reportEntitlement);
    // Add is allowed at once, but remove waits for RoleAssigned_Select to check the report's
    // status.
    this.ricercaRuoliAssociati.enableRemove(false);
    this.ricercaRuoliAssociati.enableAdd(true);
  }
  

  /**
   * Only asks for confirmation; the action name passed to the dialog matches the prefix of
   * RoleReportAssigned_Remove_OK and RoleReportAssigned_Remove_KO below.
   */
  public void Role2Report_RoleAssigned_Remove() {
    BeanList<ReportBean> beansToDelete = (BeanList<ReportBean>) this.ricercaReportAssociatiToRole.getSelectedBeans();
    if(beansToDelete == null || beansToDelete.isEmpty()) {
      Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
      return;
    }
    String msg = Messages.getString("pane.delete.message");
    Util.showConfirmMessage(Messages.getString("warning.title"), msg, "RoleReportAssigned_Remove", this);
  }

  
  /**
   * Unlinks each selected report from the one entitlement returned by getSelectedBean. After each
   * removal it checks whether the report still has any permission entitlement. For example, take a
   * report linked to roles A and B: removing A leaves B, so its status stays as it is; a later
   * removal of B finds none, so the report is saved as NEW.
   */
  public void RoleReportAssigned_Remove_OK() {
    logger.debug("RoleReportAssigned_Remove_OK");
    logger.info("Delete entitlement report option accepted");
    EntitlementBean selectedRoles = (EntitlementBean) this.ricercaRuoliToRole.getSelectedBean();
    if(selectedRoles == null){
      Util.showMessageDialog(Messages.getString("pane.notselected"));
      return;
    }
    BeanList<ReportBean> reportsToDelete = (BeanList<ReportBean>) this.ricercaReportAssociatiToRole.getSelectedBeans();
    if(reportsToDelete == null || reportsToDelete.isEmpty()) {
      Util.showMessageDialog(Messages.getString("reports.notSelected"));
      return;
    }
    BeanList<EntitlementBean> entitlements = new BeanList<EntitlementBean>();
    entitlements.add(selectedRoles);
    try {
      for (ReportBean currentReportBean : reportsToDelete) {
        // The entitlement list holds a single bean, so each report loses only that entitlement.
        mdEntitlement.removeReportToEntitlements(entitlements, currentReportBean);
        EntitlementBean reportEntitlement = new EntitlementBean();
        reportEntitlement.setAttr5(String.valueOf(currentReportBean.getId()));
        reportEntitlement.setFunctionalityType_name(Invoker.getInstance().getFunctionalityType(currentReportBean));
        reportEntitlement.setType(EntitlementType.PERMISSION.getCode());
        reportEntitlement.setAdministrative(1L);
        BeanList<EntitlementBean> reportEnts = mdReportEntitlement.find(reportEntitlement, new Paging(1));
        // Only an empty result counts, so the check needs no more than one match.
        if(reportEnts.size() == 0) {
          //only if this report has no more entitlement , then set report status as new
          currentReportBean = mdReport.getCompleteReportBean(currentReportBean);
          currentReportBean.setStatus(Long.valueOf((long) ReportStatus.NEW.getCode()));
          currentReportBean.setParent_id(null);//reset parent id
          mdReport.saveOrUpdate(currentReportBean);
          BeanList<ReportBean> bl = new BeanList<ReportBean>();
          bl.add(currentReportBean);
          new MdEntitlement().deleteReportAsEntitlement(bl);
        }
      }
      // Runs only after every report has been processed; if a model call throws, the reports
      // handled before it stay changed, no refresh happens and the error is shown instead.
      ricercaReportAssociatiToRole.enableRemove(false);
      ricercaReportAssociatiToRole.refresh();
      ricercaRuoliToRole.refresh();
      // Reselects the same entitlement so the assigned-reports detail is shown again for it.
      ricercaRuoliToRole.setSelectedBeans(entitlements);
    } catch(ExceptionConsole e) {
      logger.error("Report_remove_OK entitlement - error: ", e);
      Util.showExceptionDialog(e);
    }
  }
  
  /**
   * The cancel path only logs; no links change.
   */
  public void RoleReportAssigned_Remove_KO() {
    logger.info("Delete reports to entitlement discarded");
  }
  
  /**
   * Report-side counterpart of Role2Report_RoleAssigned_Remove, with its own confirmation action
   * prefix.
   */
  public void RoleAssigned_Remove() {
    BeanList<EntitlementBean> beansToDelete = (BeanList<EntitlementBean>) this.ricercaRuoliAssociati.getSelectedBeans();
    if(beansToDelete == null || beansToDelete.isEmpty()) {
      Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
      return;
    }
    String msg = Messages.getString("pane.entitlement.remove.confirm.question");
    Util.showConfirmMessage(Messages.getString("warning.title"), msg, "RoleAssigned_Remove", this);
  }
  
  /**
   * Removes every selected entitlement from the single selected report, then applies the same
   * leftover-entitlement check: with none left, the report is reset to NEW, its parent is cleared
   * and its own entitlement is deleted.
   */
  public void RoleAssigned_Remove_OK() {
    logger.debug("RoleAssigned_Remove_OK");
    logger.info("Delete entitlement report option accepted");
    BeanList<EntitlementBean> entitlements = (BeanList<EntitlementBean>) this.ricercaRuoliAssociati.getSelectedBeans();
    if(entitlements == null || entitlements.isEmpty()) {
      Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
      return;
    }
    ReportBean selectedBean = (ReportBean) this.reportTablePane.getSelectedBean();
    if(selectedBean == null) {
      Util.showMessageDialog(Messages.getString("reports.notSelected"));
      return;
    }
    try {
      mdEntitlement.removeReportToEntitlements(entitlements, selectedBean);
      EntitlementBean reportEntitlement = new EntitlementBean();
      reportEntitlement.setAttr5(String.valueOf(selectedBean.getId()));
      reportEntitlement.setFunctionalityType_name(Invoker.getInstance().getFunctionalityType(selectedBean));
      reportEntitlement.setType(EntitlementType.PERMISSION.getCode());
      reportEntitlement.setAdministrative(1L);
      BeanList<EntitlementBean> reportEnts = mdReportEntitlement.find(reportEntitlement, new Paging(1));
      if(reportEnts.size() == 0) {
        //only if this report has no more entitlement , then set report status as new
        selectedBean = mdReport.getCompleteReportBean(selectedBean);
        selectedBean.setStatus(Long.valueOf((long) ReportStatus.NEW.getCode()));
        selectedBean.setParent_id(null);//reset parent id
        mdReport.saveOrUpdate(selectedBean);
        BeanList<ReportBean> bl = new BeanList<ReportBean>();
        bl.add(selectedBean);
        new MdEntitlement().deleteReportAsEntitlement(bl);
      }
      ricercaRuoliAssociati.enableRemove(false);
      ricercaRuoliAssociati.refresh();
      reportTablePane.refresh();
      // Reselects the report, using the reloaded bean if it was reset, so the detail reloads for
      // it.
      BeanList<ReportBean> bL = new BeanList<ReportBean>();
      bL.add(selectedBean);
      reportTablePane.setSelectedBeans(bL);
    } catch(ExceptionConsole e) {
      logger.error("Report_remove_OK entitlement - error: ", e);
      Util.showExceptionDialog(e);
    }
  }
  
  public void RoleAssigned_Remove_KO() {
    logger.info("Delete Entitlement to report option discarded");
  }
  
  /**
   * Remove is enabled only when exactly one entitlement is selected on the left, because the
   * confirm handler unlinks a single entitlement. It is then turned off if the first selected
   * report is BLOCKED or NEW. Only that first report is checked.
   */
  public void Role2Report_RoleAssigned_Select() {
    logger.debug("Role2Report_RoleAssigned_Select " + this.getClass());
    BeanList<ReportBean> selectedBeans = (BeanList<ReportBean>) this.ricercaReportAssociatiToRole.getSelectedBeans();
    if(selectedBeans == null || selectedBeans.isEmpty()) {
      Util.showMessageDialog(Messages.getString("pane.notselected"));
      return;
    }
    this.ricercaReportAssociatiToRole.enableRemove(this.ricercaRuoliToRole.getSelectedBeans().size() == 1);
    ReportBean selectedBean = selectedBeans.get(0);
    //no remove if report is blocked or isn't released ( in 'new' status)
    if(selectedBean.getStatus().intValue() == ReportStatus.BLOCKED.getCode() ||
        selectedBean.getStatus().intValue() == ReportStatus.NEW.getCode()) {
      this.ricercaReportAssociatiToRole.enableRemove(false);
    }
  }
  
  /**
   * Reads the selection of the left report list, not of the detail: remove is enabled only for
   * exactly one report, and not when that report is BLOCKED or NEW. For example, a single report
   * in NEW status leaves remove off.
   */
  public void RoleAssigned_Select() {
    logger.debug("RoleAssigned_Select " + this.getClass());
    BeanList<ReportBean> selectedBeans = (BeanList<ReportBean>) this.reportTablePane.getSelectedBeans();
    if(selectedBeans == null || selectedBeans.isEmpty()) {
      Util.showMessageDialog(Messages.getString("pane.notselected"));
      return;
    }
    this.ricercaRuoliAssociati.enableRemove(selectedBeans.size() == 1);
    ReportBean selectedBean = selectedBeans.get(0);
    //no remove if report is blocked or isn't released ( in 'new' status)
    if(selectedBean.getStatus().intValue() == ReportStatus.BLOCKED.getCode() ||
        selectedBean.getStatus().intValue() == ReportStatus.NEW.getCode()) {
      this.ricercaRuoliAssociati.enableRemove(false);
    }
  }
  
  public void Role2Report_Report_Select() {
  }
  
  /**
   * The reports to add come in as the argument, while the entitlements come from the left list;
   * the entitlements are checked first, so with both empty only the entitlement message appears.
   */
  public void Role2Report_Report_Add(BeanList<ReportBean> beanlist) {
    logger.debug("Role2Report_Report_Add " + this.getClass());
    BeanList<EntitlementBean> blAddRoles = (BeanList<EntitlementBean>) this.ricercaRuoliToRole.getSelectedBeans();
    if(blAddRoles == null || blAddRoles.isEmpty()) {
      Util.showMessageDialog(Messages.getFormattedString("pane.param.notselected", new String[]{Messages.getString("entity.entitlement")}));
      return;
    }
    if(beanlist == null || beanlist.isEmpty()) {
      Util.showMessageDialog(Messages.getFormattedString("pane.param.notselected", new String[]{Messages.getString("menu.title.report.report")}));
      return;
    }
    try {
      // Each report is linked to all the selected entitlements, then reloaded in full and saved as
      // ASSIGNED.
      for (ReportBean selectedBean : beanlist) {
        mdEntitlement.assignReportToEntitlements(blAddRoles, selectedBean);
        selectedBean = mdReport.getCompleteReportBean(selectedBean);
        selectedBean.setStatus(Long.valueOf((long) ReportStatus.ASSIGNED.getCode()));
        mdReport.saveOrUpdate(selectedBean);
      }
      //refresh the grid of association reports to roles
      this.ricercaReportAssociatiToRole.refresh();
      this.ricercaRuoliToRole.refresh();
      this.ricercaRuoliToRole.setSelectedBeans(blAddRoles);
    } catch (ExceptionConsole t1) {
      logger.error("Role2Report_Report_Add - fatal error: ", t1);
      Util.showExceptionDialog(t1);
    } catch (Throwable t) {
      logger.error("Role2Report_Report_Add - fatal error: ", t);
      Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
    }
  }
  
  
  /**
   * Reverse of Role2Report_Report_Add: the entitlements come in as the argument and the reports
   * come from the left list, and each selected report receives every given entitlement.
   */
  public void Role_Add(BeanList<EntitlementBean> beanlist) {
    logger.debug("Role_Add " + this.getClass());
    if(beanlist == null || beanlist.isEmpty()) {
      Util.showMessageDialog(Messages.getString("pane.notselected"));
      return;
    }
    BeanList<ReportBean> selectedBeans = (BeanList<ReportBean>) this.reportTablePane.getSelectedBeans();
    if(selectedBeans == null || selectedBeans.isEmpty()) {
      Util.showMessageDialog(Messages.getFormattedString("pane.param.notselected", new String[]{Messages.getString("menu.title.report.report")}));
      return;
    }
    try {
      for (ReportBean selectedBean : selectedBeans) {
        mdEntitlement.assignReportToEntitlements(beanlist, selectedBean);
        // Reassigning the loop variable does not change selectedBeans, so the reselection below
        // uses the beans as they were selected, not the reloaded ones.
        selectedBean = mdReport.getCompleteReportBean(selectedBean);
        selectedBean.setStatus(Long.valueOf((long) ReportStatus.ASSIGNED.getCode()));
        mdReport.saveOrUpdate(selectedBean);
      }
      //refresh the grid of roles assigned to the reports
      this.ricercaRuoliAssociati.refresh();
      this.reportTablePane.refresh();
      BeanList<ReportBean> bL = new BeanList<ReportBean>();
      bL.addAll(selectedBeans);
      this.reportTablePane.setSelectedBeans(bL);
    } catch (ExceptionConsole t1) {
      logger.error("Role_Add - fatal error: ", t1);
      Util.showExceptionDialog(t1);
    } catch (Throwable t) {
      logger.error("Role_Add - fatal error: ", t);
      Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
    }
  }
  
  /**
   * An empty entitlement selection clears and disables the assigned-reports detail. Otherwise the
   * detail is filled from the first selected entitlement only. With two entitlements selected, the
   * detail shows the first one's reports in single-selection mode, and
   * Role2Report_RoleAssigned_Select keeps remove off.
   */
  public void Role2Report_Role_Select() {
	  logger.debug("Role2Report_Role_Select" + this.getClass());
	  BeanList bl = this.ricercaRuoliToRole.getSelectedBeans();
	  if(bl.isEmpty()) {
		  this.ricercaReportAssociatiToRole.clear();
		  this.ricercaReportAssociatiToRole.setEnabled(false);
		  return;
	  }	
	  if(bl.size() > 1)
		  this.ricercaReportAssociatiToRole.setSelezioneMultipla(false);
	  else
		  this.ricercaReportAssociatiToRole.setSelezioneMultipla(true);
	  EntitlementBean selectedBean = (EntitlementBean) bl.get(0);
	  this.ricercaReportAssociatiToRole.setEnabled(true);
	  this.ricercaReportAssociatiToRole.enableAdd(true);
	  this.ricercaReportAssociatiToRole.init(selectedBean);
	  // Remove starts off after each reload until a report row is selected in the detail.
	  this.ricercaReportAssociatiToRole.enableRemove(false);
	}
  
  public void Role_Select() {
	  logger.debug("Role_Select ");
	  
  }
	
  	/**
  	 * The order matters: the report-to-role call runs last, so its detail is the one left in the
  	 * right pane. Each call creates a new detail pane and overwrites the matching field.
  	 */
  	public void DO_TabChange() {
		logger.info("DO_TabChange " + this.getClass().getName());
		doSomething_role2report();
		doSomething_report2role();
	}
	
	/**
	 * Activated with the entitlement tab; it shows a fresh, empty assigned-reports detail and
	 * reloads the entitlement list, so no earlier detail content carries over.
	 */
	public void doSomething_role2report(){
		this.mainTwoVerticalPane.setRightPane(this.createAccordionRole2Report());
		this.ricercaRuoliToRole.refresh();
		this.ricercaReportAssociatiToRole.clear();
	}
	
	/**
	 * Activated with the report tab; it shows a fresh assigned-entitlements detail, reloads the
	 * report list and empties the detail until a report is selected.
	 */
	public void doSomething_report2role(){
		this.mainTwoVerticalPane.setRightPane(this.createAccordionReport2Role());
		reportTablePane.refresh();
		this.ricercaRuoliAssociati.clear();
	}
}
