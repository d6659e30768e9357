/*
 * Shows and edits the rule workspace text tied to a flow. init loads the workspace for the given
 * FlowBean through MdWorkspace, viewDetail copies its package text into one text area, and the
 * "salva" command writes that text back and saves it through workSpaceSave. The side buttons for
 * import, variable and function append snippets to the end of the text through writeIntoTextArea.
 * The variable and function buttons set the InspectEdit flag, and import sets it only when
 * something is picked. init must run before viewDetail, since viewDetail reads the workspace field
 * directly.
 */
package com.ibm.igi.jaldefen.re.console.component;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.WorkspaceBean;
import com.ibm.igi.jaldefen.re.console.model.MdWorkspace;
import com.ibm.igi.jaldefen.re.console.model.MdWorkspaceImporter;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class DettagliWorkspacePane extends DefaultDetailPane {
	private static final long serialVersionUID = -2481883701755568533L;
	public static final String COPYRIGHT="Licensed Materials - Property of Example Vendor"+"\n"+
			"5725-T18"+"\n"+
			"(C)Copyright Example Vendor 2014-2016."+"\n"+
			"US Government Users Restricted Rights - Use, duplication or"+"\n"+
			 "disclosure restricted by GSA ADP Schedule Contract with Example Vendor."+"\n"+"\n";
	
	/**
	 * Action commands shared by the side buttons and mainActionProcessor; each button's command
	 * must match one branch of the listener.
	 */
	private final String EVENT_IMPORT = "import";
	private final String EVENT_VARIABLE = "variable";
	private final String EVENT_FUNCTION = "function";

	private TextArea areaRegola;
	/**
	 * Rebuilt by every writeIntoTextArea and clear call, so it carries nothing from one call to
	 * the next.
	 */
	private StringBuffer buf;
	/**
	 * Set only when init's find succeeds, and read by viewDetail, getCurrentBean and
	 * getModifiedBean; it stays null until then.
	 */
	private WorkspaceBean workspace;
	/**
	 * Kept from init so workSpaceSave can initialise MdWorkspace for the same flow.
	 */
	private FlowBean flowBean;
	private final Ctrl ctrl;
	    

    public DettagliWorkspacePane(Ctrl ctrl,boolean isEditable){
		super(isEditable);
		this.ctrl = ctrl;
		// mainActionProcessor is an instance field, so it is already set here: field initialisers
		// run right after super returns. The bottom row gets the same listener that handles salva
		// and annulla.
		setBottonRow(mainActionProcessor, 30,true);
		setMainScreen(createWorkspacePane());		
		super.detailPaneButtonRow.setMargin(new MarginInfo(true, true, true, true));
	}
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 7936974839980421490L;
		
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();		
			
			if (command.equals("salva")) {
				// If init never loaded a workspace, a fresh bean is made so the typed text can
				// still be saved.
				if(workspace==null){
					workspace = new WorkspaceBean();
				}
				workspace.setPackageStr(areaRegola.getText());				
				workSpaceSave();			
				// Runs even when workSpaceSave showed an error, because that method reports
				// through its own dialog and returns normally.
				InspectEdit.setEdit(false);
			} else if (command.equals("annulla")) {
				cancel();
			} else if (command.equals(EVENT_IMPORT)) {
				final ImporterPane importerPane = new ImporterPane(ctrl, new MdWorkspaceImporter());
				MD2 md = new MD2(Messages.getString("rules.expquery.import"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
						importerPane) {
					private static final long serialVersionUID = -7591981138272267727L;

					@Override
					public void OK() { 
						// Each selected element becomes one "import <element>; " line. For
						// example, the text "a" plus a single pick x becomes "a\nimport x; \n\n"
						// after writeIntoTextArea.
						BeanList classesToImport = importerPane.getSelectedElements();
						// An empty selection still appends blank lines, but it does not mark the
						// page as edited.
						if(!classesToImport.isEmpty()){				    	  
							InspectEdit.setEdit(true);
						}							
						StringBuffer sb = new StringBuffer();
						for(int i = 0;i< classesToImport.size();i++){	
							sb.append("import ");
							sb.append(classesToImport.get(i));
							sb.append("; \n");						      
						}							
						writeIntoTextArea(sb.toString());
						close();
					}
				};
				md.setWidth(560);
				md.setHeight(450);
				md.show(); 
			} else if (command.equals(EVENT_VARIABLE)) {								
				// This placeholder must be filled in by the user. It is appended after the current
				// text, the same way as imports.
				String variableText = "global <your class here> <variable name>";
				writeIntoTextArea(variableText);						
				InspectEdit.setEdit(true);
			} else if (command.equals(EVENT_FUNCTION)) {								
				String functionText = "function <returnType> test(<args here>) {}";
				writeIntoTextArea(functionText);	
				InspectEdit.setEdit(true);
				
			}
		}
	};
    
    
	private Component createWorkspacePane() {
		// Two columns: the text area on the left and the button column on the right. The expand
		// ratio on column 1 gives any extra width to the button column.
		Grid grid = new Grid(2);
		grid.setWidth(new Extent(90, Extent.PERCENT));
		grid.setColumnExpandRatio(1, 1);

		// Definizione testarea flows
		areaRegola = new TextArea();
		areaRegola.setHeight(new Extent(320, Extent.PX));
		areaRegola.setWidth(new Extent(750, Extent.PX));
		areaRegola.setStyleName("Default.textarea.12");
		grid.add(areaRegola);			
		grid.setComponentAlignment(areaRegola,  Alignment.TOP_CENTER);

		// This runs while the grid holds only the text area, before the button column is added.
		AssignListenerUtil.addListeners(grid);
		
		Column col = new Column();
		col.setHeightUndefined(); //Set size based on content
		col.setDefaultComponentAlignment(Alignment.MIDDLE_CENTER);
		col.setSpacing(true);
		
		Button btnImport = new Button();
		btnImport.setIcon(Styles.IMG_RULES_IMPORT);
		btnImport.setDisabledIcon(Styles.IMG_RULES_IMPORT_DIS);
		btnImport.setStyleName("borderless v-button-borderless");
		btnImport.setActionCommand(EVENT_IMPORT);
		btnImport.setDescription(Messages.getString("rules.workspace.new.import"));
		btnImport.addActionListener(mainActionProcessor);
		col.add(btnImport);
		
		Button btnVariable = new Button();
		btnVariable.setIcon(Styles.IMG_RULES_VARIABLE);
		btnVariable.setDisabledIcon(Styles.IMG_RULES_VARIABLE_DIS);
		btnVariable.setStyleName("borderless v-button-borderless");
		btnVariable.setActionCommand(EVENT_VARIABLE);
		btnVariable.setDescription(Messages.getString("rules.workspace.new.variable"));
		btnVariable.addActionListener(mainActionProcessor);
		col.add(btnVariable);
		
		Button btnFunction = new Button();
		btnFunction.setIcon(Styles.IMG_RULES_FUNCTION);
		btnFunction.setDisabledIcon(Styles.IMG_RULES_FUNCTION_DIS);
		btnFunction.setStyleName("borderless v-button-borderless");
		btnFunction.setActionCommand(EVENT_FUNCTION);
		btnFunction.setDescription(Messages.getString("rules.workspace.new.function"));
		btnFunction.addActionListener(mainActionProcessor);
		col.add(btnFunction);
		grid.add(col);
		grid.setComponentAlignment(col, Alignment.MIDDLE_CENTER);
		return grid;
	}

	/**
	 * Il workspace deve essere gia' caricato da {@link #init(AbstractBean)}.
	 */
	public void viewDetail() {
		// A null package string is shown as empty text.
		areaRegola.setText((workspace.getPackageStr()==null ?"":workspace.getPackageStr()));
	}

	@Override
	public void clear() {		
		buf = new StringBuffer(1024);
		areaRegola.setText("");
	}

	@Override
	public void init(AbstractBean fpb) {
		flowBean= (FlowBean)fpb;
		
		//lettura workspace associato
		MdWorkspace mdWork = new MdWorkspace();
		mdWork.init(fpb);				
		// Pre-filled with an empty list so the catch block can still test its size when find
		// throws.
		BeanList<WorkspaceBean> bl = new BeanList();
		try {
			bl = mdWork.find(null,null);				
		} catch (ExceptionConsole ex) {
			// When find throws, bl still holds the list created above, so if that list is empty
			// the not-found message is shown instead of the exception dialog.
			if(bl!=null && bl.size()==0){
				Util.showExceptionDialog(new Exception(Messages.getString("rules.workspace.notfound")));
			}else{
				Util.showExceptionDialog(ex);
			}
			return ;
		}
		
		
		// Only the first workspace returned by find is kept; any others are ignored.
		WorkspaceBean wsb = bl.get(0);		
		workspace = wsb;	
		
	}

	@Override
	public void refresh() {
		viewDetail();

	}

	public AbstractBean getCurrentBean() {		
		return workspace;
	}
	
	private void writeIntoTextArea(String mess) {
		buf = new StringBuffer(1024);
		// The result is the current text, a newline, the snippet, then another newline. For
		// example, "a" plus "b" gives "a\nb\n", and then adding "c" gives "a\nb\n\nc\n".
		buf.append(areaRegola.getText()+"\n");
		buf.append(mess+"\n");
		areaRegola.setText(buf.toString());
	}

	@Override
	public AbstractBean getModifiedBean() {		
		return workspace;
	}

	@Override
	public void setViewMode() {
		areaRegola.addStyleName(color_dis);
	}
	/**
	 * Saves the workspace with modify and then reads it again with find. The OK dialog appears
	 * only if both calls succeed. Error code 1020 shows the wrong-import-text message, and any
	 * other error shows the exception dialog.
	 */
	private void workSpaceSave() {
		BeanList<WorkspaceBean> bl = new BeanList();
		WorkspaceBean wsB = (WorkspaceBean) getModifiedBean(); 
		MdWorkspace mdWork = new MdWorkspace();
		try {
			mdWork.init(flowBean);			
			mdWork.modify(wsB);
			bl= mdWork.find(null,null);
			Util.showOperazioneOKDialog();							
		} catch (ExceptionConsole e) {			
			if(e.getErrorCode()== 1020){
				Util.showMessageDialog(Messages.getString("rules.workspace.import.text.wrong"));
				return;
			}
			Util.showExceptionDialog(e);
			return;
		}
		wsB=bl.get(0);		
	} 
	
	public boolean isPlaceButtonsOnTop(){
		return true;
	}
}
