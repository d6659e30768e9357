/*
 * Drives the flow-process screen: a search pane and a detail tab joined in a TwoVerticalPane.
 * Handlers prefixed RuleClass, the key also given to RicercaFlowProcess, react to search, select,
 * add and remove, while DettagliFlowProcess_Save writes the detail bean back. The search selection
 * feeds the detail view, and after each change the list is refreshed and the details cleared or
 * disabled.
 */
package com.ibm.igi.jaldefen.re.console.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.backend.enumerations.FlowEventType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowEventTypeBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.jaldefen.re.console.component.FlowProcessDetailTabPane;
import com.ibm.igi.jaldefen.re.console.component.RicercaFlowProcess;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcess;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcessType;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

import java.util.List;

public class CtrlFlowProcess extends Ctrl {

	public static final String	COPYRIGHT			=
							"Licensed Materials - Property of Acme\n" +
							"5725-T18\n" +
							"(C)Copyright Acme Ltd. 2014-2016.\n" +
							"US Government Users Restricted Rights - Use, duplication or\n" +
							"disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	private static final long serialVersionUID = 3596272373395777517L;

	TwoVerticalPane							tuP;
	MdFlowProcess							modelFlowProcess;
	RicercaFlowProcess						ricercaPane;
	FlowProcessDetailTabPane						flowProcessDetailView;
	/**
	 * Starts true so the first DO_TabChange only clears it, since the constructor has already
	 * loaded the default list.
	 */
	boolean firstLoad = true;

	public CtrlFlowProcess(ContentPane c) {
		ContentPane tab = c;
		modelFlowProcess = new MdFlowProcess();
		ricercaPane = new RicercaFlowProcess(this,modelFlowProcess,"RuleClass");
		FlowBean fp=new FlowBean();
        // The default filter asks for flows of the EMPTY event type; in the process designer
        // application it is narrowed further to the workflow context.
        fp.setFlowEventType_name(FlowEventType.EMPTY.getName());
        if(Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.PROCESSDESIGNER.getName())) {
        	fp.setFlowContext_id(FlowContext.WORKFLOW.getValue());
        }

        ricercaPane.init(fp);
        ricercaPane.refresh();
		flowProcessDetailView = new FlowProcessDetailTabPane(this,Messages.getString("rules.sequences.details"));
		flowProcessDetailView.setEnabled(false);
		GenericSingleTabPane detailTab = new GenericSingleTabPane(this,Messages.getString("flowprocess.button.details"), flowProcessDetailView);

		tuP = new TwoVerticalPane(ricercaPane, detailTab, BIDIUtils.isRTLLocale(c.getLocale()));
		tab.add(this.tuP);
	}

     /**
      * Re-runs the search with the filter bean the search pane now holds, and disables and clears
      * the details so nothing from an earlier selection stays shown.
      */
     public void RuleClass_Search(){

		flowProcessDetailView.setEnabled(false);
		FlowBean fp=ricercaPane.getFlowProcess();
		ricercaPane.init(fp);
		ricercaPane.refresh();
		flowProcessDetailView.clear();

	}
	/**
	 * Loads the selected row into the enabled detail view and resets the shared static InspectEdit
	 * flag to false.
	 */
	public void RuleClass_Select(){

		flowProcessDetailView.setEnabled(true);
		AbstractBean ab = ricercaPane.getSelectedBean();
		flowProcessDetailView.init(ab);
		flowProcessDetailView.refresh();
		InspectEdit.setEdit(false);
	}
	/**
	 * DettagliFlowProcess_Save treats a bean with a null or zero id as new and inserts it.
	 */
	public void RuleClass_Add(){

		flowProcessDetailView.clear();
		flowProcessDetailView.addBeanNew(new FlowBean());
	}

	/**
	 * Only asks for confirmation; the deletion happens in RuleClassRemove_OK, whose name is the
	 * confirm key passed below plus _OK.
	 */
	public void RuleClass_Remove(){
    	AbstractBean aBFlowProcess = ricercaPane.getSelectedBean();
    	if(aBFlowProcess== null) {
    		Util.showMessageDialog(Messages.getString("rules.flow.notselected"));
    	} else {
	    	MdFlowProcess mdFlowProcess = new MdFlowProcess();
	    	List<String> referredByPwdPolicies = null;
			try {
				// A lookup failure shows the error and abandons the removal before any confirm
				// dialog.
				referredByPwdPolicies = mdFlowProcess.findPwdPolicies(aBFlowProcess, null);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
	    	if (referredByPwdPolicies!=null && !referredByPwdPolicies.isEmpty()){

				// list at most 10 policies, then "..."
				StringBuffer pwdPoliciesMsg = new StringBuffer();
				int count = 0;
				for (String pp: referredByPwdPolicies){
					// With 12 names the first 10 are joined by commas and the eleventh pass
					// appends ",..."; with exactly 10 the loop ends first, so no ellipsis is
					// added.
					if (count == 10){
						pwdPoliciesMsg.append(",").append("...");
						break;
					}
					if (count==0){
						pwdPoliciesMsg.append(pp);
					}else{
						pwdPoliciesMsg.append(",").append(pp);
					}
					count++;
				}

				// The flow name fills the first and third placeholders, the policy list the
				// second.
				String msg = Messages.getFormattedString("flowprocess.tipo.remove.confirm.usedByPwdPolicies",
						new String[] { (String) aBFlowProcess.getAttribute("NAME"),
								pwdPoliciesMsg.toString(), (String) aBFlowProcess.getAttribute("NAME") });
				Util.showConfirmMessage(Messages.getString("rules.flow.remove.confirm"), msg, "RuleClassRemove", this);

	    	}else{
				String msg = Messages.getFormattedString("flowprocess.tipo.remove.confirm",
						new String[] { (String) aBFlowProcess.getAttribute("NAME") });
	    		Util.showConfirmMessage(Messages.getString("rules.flow.remove.confirm"),msg,"RuleClassRemove",this);
			}
    	}
	}

	/**
	 * Deletes the bean selected in the search pane through a fresh model; on a delete error it
	 * returns before the refresh, leaving list, details and edit flag untouched.
	 */
	public void RuleClassRemove_OK(){

		if(ricercaPane!=null) {
			AbstractBean aBFlowProcess = ricercaPane.getSelectedBean();
			MdFlowProcess mdFlowProcess = new MdFlowProcess();
			FlowBean fp=new FlowBean();
			mdFlowProcess.init(fp);
			try {
				mdFlowProcess.delete(aBFlowProcess);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
			ricercaPane.refresh();
			flowProcessDetailView.clear();
		}
		InspectEdit.setEdit(false);
	}

	/**
	 * Attaches the EMPTY event type of the bean's flow context, then inserts or modifies, then
	 * refreshes the list and selects the saved rows.
	 */
	public void DettagliFlowProcess_Save (){

		FlowBean fb=(FlowBean)flowProcessDetailView.getModifiedBean();
		BeanList<FlowBean> blist = new BeanList<>();
		MdFlowProcessType mdFlowEventType = new MdFlowProcessType();
		FlowEventTypeBean fetBean = new FlowEventTypeBean();
		fetBean.setName(FlowEventType.EMPTY.getName());
		fetBean.setFlowContext(FlowContext.get(fb.getFlowContext_id().longValue()));
		BeanList result = null;
		try {
			// Only the first match is used; its name and id are copied onto the flow bean below.
			result = mdFlowEventType.find(fetBean, null);
			// When no event type matches, the save is dropped without any message.
			if(result == null || result.size() == 0)  {
				return;
			}
			else {
				fetBean = (FlowEventTypeBean)result.get(0);
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;	
		}
		fb.setFlowEventType_name(fetBean.getName());
		fb.setFlowEventType_id(fetBean.getId());

		// A new flow is inserted only if a find on the same name, context and event type returns
		// no rows.
		if(fb.getId()==null || fb.getId().longValue()==0L){
			FlowBean tmpFlowBean = new FlowBean();
			tmpFlowBean.setName(fb.getName());
	        tmpFlowBean.setFlowContext_id(fb.getFlowContext_id());
	        tmpFlowBean.setFlowEventType_name(fetBean.getName());
	        tmpFlowBean.setFlowEventType_id(fetBean.getId());
			BeanList<FlowBean> bl = new BeanList<>();
			try {
				bl = (BeanList<FlowBean>) modelFlowProcess.find(tmpFlowBean, new Paging(1));
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
			if(bl!=null && bl.size()>0){
				Util.showMessageDialog(Messages.getString("rules.rulename.present"));
				return;
	        }
			try {
				modelFlowProcess.insert(fb);
				// Re-reading the saved bean gives the list that setSelectedBeans highlights after
				// the refresh.
				blist = (BeanList<FlowBean>) modelFlowProcess.find(fb, null);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		}else{
			try {
				modelFlowProcess.modify(fb);
				blist = (BeanList<FlowBean>) modelFlowProcess.find(fb, null);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		}
		InspectEdit.setEdit(false);

		ricercaPane.refresh();
		ricercaPane.setSelectedBeans(blist);
		InspectEdit.setEdit(false);
	}

	public void VIEW(){

	}
    public void EDIT() {

    }

    /**
     * Run through GestioneCtrlTab.doSomething for the controller at the active tab index; after
     * the first call it resets the filters, reloads the default list and clears the details.
     */
    public void DO_TabChange() {
    	if(!firstLoad) {
        	FlowBean fp=new FlowBean();
            fp.setFlowEventType_name(FlowEventType.EMPTY.getName());
            if(Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.PROCESSDESIGNER.getName())) {
            	fp.setFlowContext_id(FlowContext.WORKFLOW.getValue());
            }
            ricercaPane.setFiltersDefault();
            ricercaPane.init(fp);
            ricercaPane.refresh();
            flowProcessDetailView.clear();

    	}
    	firstLoad = false;
    }
}
