/*
 * Shows and edits one rule: a name, a description, and a large text area with the rule text, plus
 * a button that asks the controller for the expression query popup. init accepts either a rule or
 * a workspace, keeps a RuleBean as the pane's current bean, and hands the owning workspace to the
 * model. viewDetail then loads that bean into the controls. Save copies the controls back into the
 * bean before passing control to the controller, and cancel reloads the controls from the bean,
 * which discards edits.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.rules;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.RuleBean;
import com.jaldefen.ruleengine.common.bean.WorkspaceBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class DettagliRulesPane extends DefaultDetailPane {

	private static final long serialVersionUID = 7717102382902936766L;
	public static final String COPYRIGHT ="Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Action command of the expression-query button, matched in mainActionProcessor.
	 */
	private final String EVENT_EXPQUERY = "expquery";

	private TextField fieldNome;
	private TextField fieldDescrizione;
	private TextArea areaRegola;
	private boolean isEditTab;
	private RuleBean rules;
	private final Ctrl ctrl;
	private final IModel iModel;
	private Button btnExpQuery;
	private Column col;
	private Row areaRegolaWrapper;

	/**
	 * Static, so the counter is shared by all panes and each text area id it feeds is distinct.
	 */
	private static int seq = 0;

	/**
	 * Synchronized so concurrent callers never receive the same number; it returns the value
	 * before incrementing, so ids start at 0.
	 */
	private static synchronized int nextSeq() {
		return seq++;
	}

	public DettagliRulesPane(Ctrl ctrl, IModel imodel, boolean isEditable){
		super(isEditable);
		isEditTab = isEditable;
		this.ctrl = ctrl;
		this.iModel = imodel;
		// mainActionProcessor is an instance field initialised after super returns and before this
		// body runs, so it is already non-null here even though it is declared below.
		setBottonRow(mainActionProcessor,30,true);

		setMainScreen(createWorkspacePane());
	}
	ActionListener mainActionProcessor = new ActionListener(){

		private static final long serialVersionUID = 3600517219523784696L;
		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			if (command.equals(EVENT_EXPQUERY)) { // logica per aprire PopUp
				ctrl.execute("DettagliRulesPane_ExpressionQuery");
			}
			if (command.equals("salva")) { // logica per salvare
				// Before init there is no bean to write into, so save does nothing.
				if(rules==null) {
					return;
				}
				rules.setName(fieldNome.getText());
				rules.setDescription(fieldDescrizione.getText());

				String text = areaRegola.getText();
				rules.setRules(text);

				// The bean is updated first so the controller's save step sees the edited values.
				ctrl.execute("DettagliRulesPane_Save");
			}
			// Cancel rebuilds the text area and reloads every field from the bean, so unsaved
			// edits are lost.
			if(command.equals("annulla")) {

				refresh();

			}

		}

	};
	/**
	 * Removes all actions: the inherited button row and the expression-query button beside the
	 * text area.
	 */
	public void removeButtons(){
		detailPaneButtonRow.removeAllComponents();
		col.removeComponent(btnExpQuery);
	}


	private Component createWorkspacePane(){
		Grid grid = new Grid(2);
		grid.setWidth(new Extent(95,Extent.PERCENT));
		grid.setColumnWidth(0, new Extent(10,Extent.PERCENT));
		grid.setColumnWidth(1, new Extent(90,Extent.PERCENT));
		grid.setStyleName("Default.LayoutGrid");

		Label lblNome = new Label(	Messages.getString("name"));
		lblNome.setStyleName("display-label-bold");

		grid.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(90,Extent.PERCENT));
		grid.add(fieldNome);

		Label lblDescrizione = new Label(Messages.getString("descrizione"));
		lblDescrizione.setStyleName("display-label-bold");
		grid.add(lblDescrizione);
		fieldDescrizione = new TextField();
		fieldDescrizione.setStyleName("Default.TextField");
		fieldDescrizione.setWidth(new Extent(90,Extent.PERCENT));
		grid.add(fieldDescrizione);

		grid.add(new Label(""));

		Row rigaAreaRegola = new Row();
		areaRegola = new TextArea();
		// With a shared counter, the first pane built in edit mode gets TextArea__EDIT_0 and a
		// view pane built next gets TextArea_VIEW_1.
		areaRegola.setId("TextArea_" + (isEditTab? "_EDIT_":"VIEW_")+ nextSeq());
		areaRegola.setHeight(new Extent(450,Extent.PX));
		areaRegola.setWidthOverride(new Extent(70,Extent.PERCENT));
		areaRegola.setStyleName("Default.textarea.12");
		// The wrapper row holds only the text area, so viewDetail can swap the area without
		// touching the button column.
		areaRegolaWrapper = new Row();
		areaRegolaWrapper.add(areaRegola);
		rigaAreaRegola.add(areaRegolaWrapper);

		col = new Column();
		btnExpQuery = new Button();
		btnExpQuery.setIcon(Styles.IMG_RULES_EXPQUERY);
		btnExpQuery.setDisabledIcon(Styles.IMG_RULES_EXPQUERY_DIS);
		btnExpQuery.setStyleName("borderless v-button-borderless");
		btnExpQuery.setActionCommand(EVENT_EXPQUERY);
		btnExpQuery.setToolTipText(Messages.getString("rules.rule.expquery"));
		btnExpQuery.addActionListener(mainActionProcessor);
		col.add(btnExpQuery);

		rigaAreaRegola.add(col);

		grid.add(rigaAreaRegola);

		return grid;
	}

	/**
	 * Affects only the current area; viewDetail replaces it with a new one of 450 by 750 pixels.
	 */
	public void setAreaRegolaDim(int height, int width) {
		areaRegola.setHeight(new Extent(height, Extent.PX));
		areaRegola.setWidth(new Extent(width, Extent.PX));
	}

	/**
	 * Requires init first, since rules is read without a null check. A new text area with a fresh
	 * id replaces the old one on every call, and a null name, description or rule text shows as an
	 * empty string.
	 */
	public void viewDetail(){
		areaRegolaWrapper.removeAllComponents();

		areaRegola = new TextArea();
		areaRegola.setId("TextArea_" + (isEditTab? "_EDIT_":"VIEW_")+ nextSeq());
		areaRegola.setHeight(new Extent(450,Extent.PX));
		areaRegola.setWidth(new Extent(750,Extent.PX));
		areaRegola.setStyleName("Default.textarea.12");
		areaRegolaWrapper.add(areaRegola);


		if(rules.getName()!=null){
			fieldNome.setText(rules.getName());

		}else
			fieldNome.setText("");

		if(rules.getDescription()!=null){
			fieldDescrizione.setText(rules.getDescription());
		}else
			fieldDescrizione.setText("");

		if(rules.getRules()!=null){
			String text = rules.getRules();
			areaRegola.setText(text);
		}else
			areaRegola.setText("");
	}


	public void clear() {
		fieldNome.setText("");
		fieldDescrizione.setText("");
		areaRegola.setText("");
	}
	public String getTextArea(){
		return areaRegola.getText();
	}
	public void setTextArea(String rule) {
		areaRegola.setText(rule);
	}

	/**
	 * A rule is kept as is and its workspace is rebuilt from the rule's workspace id and name. Any
	 * other bean is cast to WorkspaceBean and paired with a new empty RuleBean, so a bean of
	 * another type fails the cast. Either way, the model is initialised with the workspace.
	 */
	public void init(AbstractBean bean) {
		WorkspaceBean wB = null;
		if(bean instanceof RuleBean) {
			rules = (RuleBean)bean;
			wB = new WorkspaceBean();
			wB.setId(rules.getWorkspace_id());
			wB.setName(rules.getWorkspace_name());
		}  else {
			rules= new RuleBean();
			wB = (WorkspaceBean)bean;
		}
		iModel.init(wB);
	}

	public void refresh() {
		viewDetail();
	}

	/**
	 * Both getters return the same object, and edits reach it only when save runs.
	 */
	public AbstractBean getCurrentBean() {
		return rules;
	}
	public AbstractBean getModifiedBean() {
		return rules;
	}

	/**
	 * Adds the inherited disabled-colour style to the three inputs; a later viewDetail builds a
	 * new area without that style.
	 */
	public void setViewMode(){
		fieldNome.addStyleName(color_dis);
		fieldDescrizione.addStyleName(color_dis);
		areaRegola.addStyleName(color_dis);
	}
}
