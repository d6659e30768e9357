/*
 * Offers a choice of workflow flows as an activity action and stores the chosen flow name as the
 * action class of a CfgProcessActivityActionBean. The list comes from flows with event type
 * "<Empty>" in the WORKFLOW context, and the preview button opens a popup with the linked rules of
 * the selected flow. refresh and getModifiedBean both read processActivityActionBean, so init must
 * have run first.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions;

import com.norterix.pd.common.bean.process.CfgProcessActivityActionBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.ibm.igi.jaldefen.re.console.model.MdLinkedRules;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcess;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.HashSet;
import java.util.Set;

public class PrePostActionPane extends AbstractActionPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 4937725065282584070L;

	private Label labelTemplate;
	private SelectField selectTemplate;
	
	/**
	 * Kept so the rule preview can build its RulesActionPane.
	 */
	private Ctrl ctrl;

	public PrePostActionPane(Ctrl ctrl, long type, boolean disabled) {
		super(ctrl, type, disabled, null);
		this.ctrl = ctrl;
	}

	@Override
	protected Component createContentScreen() {

		// Init label
		labelTemplate = new Label();
		labelTemplate.setStyleName("display-label-bold");

		// Action select field
		selectTemplate = new SelectField();
		selectTemplate.setEnabled(true);
		selectTemplate.setStyleName("Default.SelectField");
		selectTemplate.setWidth(new Extent(250, Extent.PX));
		selectTemplate.setSelectedIndex(0);

		Row rowTemplate = new Row();
		rowTemplate.setSpacing(true);
		rowTemplate.add(labelTemplate);
		rowTemplate.add(selectTemplate);
		rowTemplate.add(createPreviewButton());

		return rowTemplate;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh() {
		super.refresh();
		// The list is rebuilt from getActionModel on each refresh; because it comes from a
		// HashSet, its order is not fixed.
		DefaultListModel actionModel = new DefaultListModel(getActionModel().toArray());
		selectTemplate.setModel(actionModel);
		// The stored action class is reselected; when none is set, the first entry is selected.
		String item = CfgProcessActivityActionBean.class.cast(processActivityActionBean)
				.getActionClass();
		if (item == null)
			selectTemplate.setSelectedIndex(0);
		else
			selectTemplate.setSelectedItem(item);
	}

	@Override
	public AbstractBean getModifiedBean() {
		// The selected flow name is written as the action class onto the bean from
		// getProcessActivityActionBean, and that same bean is returned.
		CfgProcessActivityActionBean modifiedBean = (CfgProcessActivityActionBean) getProcessActivityActionBean();
		modifiedBean.setActionClass((String) selectTemplate.getSelectedItem());
		return modifiedBean;
	}

	@Override
	protected Set<String> getActionModel() {
		// Prepare filter for find
		FlowBean fpBean = new FlowBean();
		fpBean.setFlowEventType_name("<Empty>");
		fpBean.setFlowContext_id(FlowContext.WORKFLOW.getValue());

		MdFlowProcess mdFlowProcess = new MdFlowProcess();
		BeanList<FlowBean> resultFP = null;
		try {
			resultFP = mdFlowProcess.find(fpBean, null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new HashSet<String>();
		}

		Set<String> actionSet = new HashSet<String>();
		if (null != resultFP) {
			for (FlowBean flowBean : resultFP) {
				actionSet.add(flowBean.getName());
			}
		}
		return actionSet;
	}

	@Override
	protected void showPreview() {
		// With nothing selected, no popup opens.
		if (this.selectTemplate.getSelectedItem() == null)
			return;

		// Show a popup with the rules of the selected flow
		FlowBean flowBean = new FlowBean();
		flowBean.setFlowEventType_name("<Empty>");
		flowBean.setFlowContext_id(FlowContext.WORKFLOW.getValue());
		flowBean.setName((String) this.selectTemplate.getSelectedItem());

		MdLinkedRules mdLinkedRules = new MdLinkedRules();

		RulesActionPane rulesActionPane = new RulesActionPane(ctrl, mdLinkedRules);
		rulesActionPane.init(flowBean);
		rulesActionPane.refresh();

		MDTransient md = new MDTransient(Messages.getString("process.workflow.action.rule.preview"), 4,
				rulesActionPane, null) {
			private static final long serialVersionUID = 8882528028714759034L;

			// KO is overridden to close the dialog.
			public void KO() {
				close();
			}
		};
		md.setWidth(new Extent(450));
		md.setHeight(new Extent(500));
		md.setResizable(true);
		md.setClosable(false);

		md.show();
	}

	@Override
	public void init(AbstractBean ab) {
		// A null argument creates a new bean with the pane's event type and an empty description;
		// any other argument must be a CfgProcessActivityActionBean or the cast throws
		// ClassCastException.
		if (ab == null) {
			processActivityActionBean = new CfgProcessActivityActionBean();
			CfgProcessActivityActionBean.class.cast(processActivityActionBean)
					.setActionType(typeEvent);
			CfgProcessActivityActionBean.class.cast(processActivityActionBean)
					.setDescription("");
		} else
			processActivityActionBean = (CfgProcessActivityActionBean) ab;
	}
}
