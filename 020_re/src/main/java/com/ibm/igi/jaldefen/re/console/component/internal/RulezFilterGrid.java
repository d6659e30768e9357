/*
 * Three linked select fields let the user pick a rule class, then a queue for some classes, then a
 * rule flow loaded from the database. Every select change goes through listenerSystem. When
 * InspectEdit reports pending edits, a yes/no popup asks first. performAction then refills the
 * selects below the changed one and sends "CLEAR" or "REFRESH" to the one external listener.
 * Labels shown to the user are turned into FlowContext names by getDBKey before any query.
 * addRuleFlowSelectedListener must be called before the first selection change or
 * setFiltersDefault, because both call that listener.
 */
package com.ibm.igi.jaldefen.re.console.component.internal;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.backend.enumerations.FlowEventType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowEventTypeBean;
import com.jaldefen.toolkit.common.DBMSException;
import com.ibm.igi.jaldefen.re.console.ctrl.GestioneRulez;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcess;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcessType;
import com.ibm.igi.jaldefen.re.utility.RulesCfg;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.shared.ui.MarginInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RulezFilterGrid extends Grid {

	public static final String COPYRIGHT = "Licensed Materials - Property of ExampleCorp\n5725-T18\n(C)Copyright ExampleCorp 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with ExampleCorp.\n\n";
	private static final long serialVersionUID = 6389870463094537265L;
	
	/**
	 * Ids given to the rule-class and queue selects.
	 */
	public final String RULE_CLASS = "rule_class";
	public final String RULE_QUEUE = "rule_queue";
	private MdFlowProcess mdProcess;
	private MdFlowProcessType mdFlowProcess;
	private SelectField selectRuleClass;
	private SelectField selectQueue;
	private SelectField selectRuleFlow;
	private Label lblQueue;
	private Label lblRuleFlow;
	
	/**
	 * While true, listenerSystem opens no popup, so KO can restore the earlier indexes without
	 * asking again.
	 */
	private boolean hasChanged=false;
	
	/**
	 * Each context has a label, its concept name, which is shown in the rule-class select, and a
	 * key, its FlowContext name, which is used in queries.
	 */
	private static String CL_SYSTEM_LBL =FlowContext.SYSTEM.getConceptName();
	private static String CL_SYSTEM_DB_KEY=FlowContext.SYSTEM.getName();
	private static String CL_SCHEDULED_LBL = FlowContext.SCHEDULED.getConceptName();
	private static String CL_SCHEDULED_DB_KEY=FlowContext.SCHEDULED.getName();
	private static String CL_AUTH_LBL =FlowContext.AUTH.getConceptName();
	private static String CL_AUTH_DB_KEY=FlowContext.AUTH.getName();
	private static String CL_ADVANCED_LBL =FlowContext.ADVANCED.getConceptName();
	private static String CL_ADVANCED_DB_KEY=FlowContext.ADVANCED.getName();
	
	private static String CL_WORKFLOW_LBL =FlowContext.WORKFLOW.getConceptName();
	private static String CL_WORKFLOW_DB_KEY=FlowContext.WORKFLOW.getName();
	private static String CL_ATTESTATION_LBL =FlowContext.ATTESTATION.getConceptName();
	private static String CL_ATTESTATION_DB_KEY=FlowContext.ATTESTATION.getName();
	private static String CL_HIERARCHY_LBL =FlowContext.HIERARCHY.getConceptName();
	private static String CL_HIERARCHY_DB_KEY=FlowContext.HIERARCHY.getName();
	private static String CL_ACCOUNT_LBL =FlowContext.ACCOUNT.getConceptName();
	private static String CL_ACCOUNT_DB_KEY=FlowContext.ACCOUNT.getName();
	private static String CL_PASSWORD_LBL =FlowContext.PASSWORD.getConceptName();
	private static String CL_PASSWORD_DB_KEY=FlowContext.PASSWORD.getName();
	
	
	
	private ActionListener selectFieldEventListener;

	/**
	 * Maps a rule-flow select index to its FlowBean. Keys start at 1 because index 0 is the blank
	 * entry. getListRuleFlow rebuilds it each time it runs.
	 */
	private HashMap<Integer, FlowBean> flowProcessList;
	/**
	 * Index of each select when its first change was handled. -1 means none has been recorded yet.
	 * KO restores these indexes, and OK resets them to -1.
	 */
	private int firstItem;
	private int firstQueue;
	private int firstRuleFlow;
	private Ctrl ctrl;
	private RulesCfg rulesCfg;
	
	
	public RulezFilterGrid(Ctrl ctrl, RulesCfg rulesCfg) {
		// Labels go in column 0 at 20% of the width and selects in column 1 at 80%, added in pairs
		// row by row.
		super(2, 4);

		setColumnExpandRatio(0, 0.20f);
		setColumnExpandRatio(1, 0.80f);
		setSpacing(false);
		this.ctrl=ctrl;
		this.rulesCfg=rulesCfg;
		
		firstItem=-1;
		firstQueue=-1;
		firstRuleFlow=-1;
		setStyleName("spaced_layoutGrid");
		
		mdProcess=new MdFlowProcess();
		mdFlowProcess=new MdFlowProcessType();
		
		Label lblRuleClass = new Label(Messages.getString("rules.ruleclass"));
		lblRuleClass.setSizeUndefined();
		lblRuleClass.setStyleName("display-label-bold");

		add(lblRuleClass);
		// The choices depend on rulesCfg; see getListRuleClass.
		selectRuleClass=new SelectField(getListRuleClass());
		selectRuleClass.setId(RULE_CLASS);
		selectRuleClass.setSelectedIndex(0);
		selectRuleClass.setStyleName("Default.SelectField");
		selectRuleClass.addActionListener(listenerSystem);
		selectRuleClass.setWidth(new Extent(100, Extent.PERCENT));
		selectRuleClass.setMargin(new MarginInfo(false, false, true, true));
		add(selectRuleClass);
		
		lblQueue = new Label(Messages.getString("rules.queue"));
		lblQueue.setSizeUndefined();
		lblQueue.setStyleName("display-label-bold");
		// The queue row stays hidden until a class with queues is chosen.
		lblQueue.setVisible(false);
		add(lblQueue);
		
		selectQueue=new SelectField();
		selectQueue.setMargin(new MarginInfo(false, false, true, true));
		selectQueue.setId(RULE_QUEUE);
		selectQueue.setStyleName("Default.SelectField");
		selectQueue.addActionListener(listenerSystem);
		selectQueue.setWidth(new Extent(100, Extent.PERCENT));
		selectQueue.setSelectedIndex(0);
		selectQueue.setVisible(false);
		add(selectQueue);

		lblRuleFlow = new Label(Messages.getString("rules.ruleflow"));
		lblRuleFlow.setStyleName("display-label-bold");
		add(lblRuleFlow);
		
		selectRuleFlow=new SelectField();
		selectRuleFlow.setMargin(new MarginInfo(false, false, false, true));
		selectRuleFlow.setStyleName("Default.SelectField");
		selectRuleFlow.addActionListener(listenerSystem);
		selectRuleFlow.setWidth(new Extent(100, Extent.PERCENT));
		selectRuleFlow.setSelectedIndex(0);
		// Rule flow stays disabled until a queue or a queue-less class has been chosen.
		selectRuleFlow.setEnabled(false);
		add(selectRuleFlow);
	}
	
	/**
	 * Returns the selects to their start state: blank class, hidden queue, visible but disabled
	 * rule flow. The select models are not refilled. The external listener is told "CLEAR".
	 */
	public void setFiltersDefault() {
		selectRuleClass.setSelectedIndex(0);
		selectQueue.setSelectedIndex(0);
		selectQueue.setVisible(false);
		selectRuleFlow.setSelectedIndex(0);
		selectRuleFlow.setVisible(true);
		selectRuleFlow.setEnabled(false);
		lblQueue.setVisible(selectQueue.isVisible());
		lblRuleFlow.setVisible(selectRuleFlow.isVisible());
		selectFieldEventListener.actionPerformed(new ActionListener.ActionEvent(selectRuleClass, "CLEAR"));
		
	}
	/**
	 * Saves the source in sf for performAction. With no pending edit it acts at once. Otherwise OK
	 * discards the edit, forgets the recorded indexes and applies the change. KO puts back the
	 * indexes recorded at the first change.
	 */
	private ActionListener listenerSystem=new ActionListener() {

		private static final long serialVersionUID = 6482023127970201424L;

		public void actionPerformed(ActionEvent e) {

			sf=(SelectField)e.getSource();
			
				if (!InspectEdit.checkEdit()){
					performAction();
				}else{
					if (!hasChanged) {
						Label msg=new Label(IdeasMessages.getCommonString("caution.message"));
						MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
							@Override
							public void OK() {
								InspectEdit.setEdit(false);
								firstItem=-1;
								firstQueue=-1;
								firstRuleFlow=-1;
								performAction();
								hasChanged=false;
								InspectEdit.setEdit(false);
								close();
							}
		
							@Override
							public void KO() {
								hasChanged=true;
								selectRuleClass.setSelectedIndex(firstItem);
								selectQueue.setSelectedIndex(firstQueue);
								selectRuleFlow.setSelectedIndex(firstRuleFlow);
								hasChanged=false;
								close();
							}
						};
						md.setWidth(300);
						md.setHeight(200);
						md.show();
					}
				}
			}
		};

	/**
	 * A blank or unknown label gives null.
	 */
	public String getSelectedRuleClass() {
		return getDBKey((String) selectRuleClass.getSelectedItem());
	}
	
	/**
	 * Compares the label with each context label in turn, ignoring case, and returns the first
	 * matching key, or null. A null label throws NullPointerException.
	 */
	private String getDBKey(String cl_Label){
		
		if (cl_Label.equalsIgnoreCase(CL_SYSTEM_LBL))
			return CL_SYSTEM_DB_KEY;
		if (cl_Label.equalsIgnoreCase(CL_ADVANCED_LBL))
			return CL_ADVANCED_DB_KEY;
		if (cl_Label.equalsIgnoreCase(CL_AUTH_LBL))
			return CL_AUTH_DB_KEY;
		if (cl_Label.equalsIgnoreCase(CL_SCHEDULED_LBL))
			return CL_SCHEDULED_DB_KEY;
		if (cl_Label.equalsIgnoreCase(CL_WORKFLOW_LBL))
			return CL_WORKFLOW_DB_KEY;
		if (cl_Label.equalsIgnoreCase(CL_ATTESTATION_LBL))
			return CL_ATTESTATION_DB_KEY;
		if (cl_Label.equalsIgnoreCase(CL_HIERARCHY_LBL))
			return CL_HIERARCHY_DB_KEY;
		if (cl_Label.equalsIgnoreCase(CL_ACCOUNT_LBL))
			return CL_ACCOUNT_DB_KEY;
		if (cl_Label.equalsIgnoreCase(CL_PASSWORD_LBL))
			return CL_PASSWORD_DB_KEY;
		
		
		return null;
	}
	
	/**
	 * Index 0 is always blank. ADVANCED_ONLY gives two entries: blank and the advanced label.
	 * WORKFLOW_ONLY gives blank and the workflow label. Any other setting gives nine entries, and
	 * the workflow label is not among them.
	 */
	private DefaultListModel getListRuleClass(){
		
		String rClass[] = null; 
		if (rulesCfg.getValue()==RulesCfg.ADVANCED_ONLY.getValue()){
			
		rClass=new String[]{"",
			CL_ADVANCED_LBL
		};
		
		return new DefaultListModel(rClass);
		}
		
		if (rulesCfg.getValue()==RulesCfg.WORKFLOW_ONLY.getValue()){
			rClass=new String[]{"",
				CL_WORKFLOW_LBL
			};
			
			return new DefaultListModel(rClass);
			}
		
		rClass=new String[]{"",
				CL_SYSTEM_LBL, 
				CL_SCHEDULED_LBL,
				CL_AUTH_LBL,
				CL_ADVANCED_LBL,
				CL_ACCOUNT_LBL,
				CL_ATTESTATION_LBL,
				CL_HIERARCHY_LBL,
				CL_PASSWORD_LBL,
		};
		
		return new DefaultListModel(rClass);
	}

	/**
	 * Blank plus the EMPTY event type name. Queue-less classes select index 1 to query by that
	 * name.
	 */
	private DefaultListModel getEmptyList(){
		String rClass[]=new String[]{"",
				FlowEventType.EMPTY.getName()
		};
		
		return new DefaultListModel(rClass);
	}
	
	/**
	 * Takes a FlowContext name, not a label. It returns a blank-only list on ExceptionConsole. Index 0 is
	 * blank, so three queue types give an array of four.
	 */
	private DefaultListModel getListQueue(String systemName){
		
		FlowEventTypeBean fpT= new FlowEventTypeBean();
		fpT.setFlowContext(FlowContext.get(systemName));
		BeanList result=null;
		try {
			result = mdFlowProcess.find((fpT),null);
		} catch (ExceptionConsole e) {
			return new DefaultListModel(new String[] {""});
		}
		
		String queue[] = new String[result.size()+1];
		queue[0] = "";
		// Queue names keep the order find returned them in. Unlike rule flows, they are not
		// sorted.
		for (int i=0;i<result.size();i++){
			fpT=(FlowEventTypeBean)result.get(i);
			queue[i+1]=fpT.getName();
		}
		
		return new DefaultListModel(queue);
	}
	
	/**
	 * Takes the class label, not a key, and converts it here. Finds the event type by queue name
	 * and context, takes the first match's id, and lists the flows with that id, sorted by name.
	 * Any failed query gives a list with only a blank entry.
	 */
	private DefaultListModel getListRuleFlow(String systemName, String queueName){
		
		FlowEventTypeBean fpT= new FlowEventTypeBean();
		fpT.setName(queueName);
		fpT.setFlowContext(FlowContext.get(getDBKey(systemName)));
		BeanList result=null;
		try {
			result = mdFlowProcess.find(fpT,null);
		} catch (ExceptionConsole e) {
			return new DefaultListModel(new String[] {""});
		}
		// No matching event type shows a DBMSException dialog and leaves only the blank entry.
		if (result.isEmpty()) {
			Util.showExceptionDialog(new DBMSException(0));
			return new DefaultListModel(new String[] {""});
		}
		
		fpT=(FlowEventTypeBean)result.get(0);
		FlowBean fp=null;
		if (ctrl instanceof GestioneRulez) {
			// Under GestioneRulez, the event type id is set on the filter bean returned by
			// getFPFilter, so any other criteria it holds also narrow the search.
			fp=GestioneRulez.class.cast(ctrl).getFPFilter();
		}else {
			fp=new FlowBean();
		}
		fp.setFlowEventType_id(fpT.getId());//id di categoria
		
		BeanList<FlowBean> fpList=null;
		try {
			fpList = mdProcess.find(fp, null);
		} catch (ExceptionConsole e) {
			return new DefaultListModel(new String[] {""});
		}
		
		flowProcessList=new HashMap<Integer, FlowBean>();
		String ruleFlow[] = new String[fpList.size()+1];
		
		// Keyed by name, so flows sharing a name keep only the last one. The array still has
		// fpList.size()+1 slots. For example, three flows with two named "A" fill indexes 1 and 2,
		// and index 3 stays null.
		HashMap<String, Object> hm=new HashMap<String, Object>();
		
		//sorting
		for (FlowBean f : fpList) {
			hm.put(f.getName(), f);
		}
		
		// Natural String order is case-sensitive, so uppercase names sort before lowercase ones.
		ArrayList list=sortList(hm);
		
		ruleFlow[0] = "";
		for (int i=0;i<list.size();i++){
			ruleFlow[i+1]=((FlowBean)list.get(i)).getName();
			// Map key equals the select index, which getSelectedFlowProcess relies on.
			flowProcessList.put(i+1, (FlowBean)list.get(i));
		}
			
		return new DefaultListModel(ruleFlow);
	}
	
	/**
	 * Only one listener is kept; a later call replaces it.
	 */
	public void addRuleFlowSelectedListener(ActionListener l){
		this.selectFieldEventListener=l;
	}

	private FlowBean fp;
	/**
	 * A non-null bean makes getSelectedFlowProcess return it, whatever the selects show.
	 */
	public void init(FlowBean fb) {
		this.fp=fb;
		
	}
	
	public FlowBean getSelectedFlowProcess(){
		if (fp!=null) return fp;
		int selectedIndx=selectRuleFlow.getSelectedIndex();
		// Blank (0) or no selection (-1) gives null.
		if (selectedIndx<1) return null;
		return flowProcessList.get(selectedIndx);
	}
	
	private ArrayList<Object> sortList(HashMap<String, Object> input){
		List<String> list = new ArrayList<String>(input.keySet());
		Collections.sort(list);
		ArrayList<Object> result = new ArrayList<Object>();
		for (String elem : list) {
		  result.add(input.get(elem));
		}
		return result;
	}
	
/**
 * Source of the change being handled, set by listenerSystem.
 */
SelectField sf;
/**
 * Sends the change to the block for sf, then makes each label follow its select's visibility and
 * clears the edit flag.
 */
private void performAction() {
	if (sf.equals(selectRuleClass)) {
		String item = (String) selectRuleClass.getSelectedItem();
		if (firstItem == -1)
			firstItem = selectRuleClass.getSelectedIndex();

		// These classes have no queue choice. The queue select gets blank plus EMPTY, is hidden,
		// and selects EMPTY. A nested queue event then loads the rule flows. The return skips the
		// rule-class "CLEAR" and the label update, and the nested call does both.
		if (
			CL_AUTH_LBL.equalsIgnoreCase(item)	
			||CL_ADVANCED_LBL.equalsIgnoreCase(item)
			|| 
			CL_WORKFLOW_LBL.equalsIgnoreCase(item)
			|| 
			CL_ATTESTATION_LBL.equalsIgnoreCase(item)
			||
			CL_HIERARCHY_LBL.equalsIgnoreCase(item)
			||CL_ACCOUNT_LBL.equalsIgnoreCase(item)
			||CL_PASSWORD_LBL.equalsIgnoreCase(item)
			){
			selectQueue.setModel(getEmptyList());
			selectQueue.setVisible(false);
			selectQueue.setSelectedIndex(1);
			selectRuleFlow.setSelectedIndex(0);
			listenerSystem.actionPerformed(new ActionListener.ActionEvent(selectQueue, ""));
			return;//Salto riempimento lista e post click queue
		}else{
			
			// A blank class empties both lower selects and hides the queue.
			if (item == null || item.equals("")) {
				selectQueue.setModel(new DefaultListModel());
				selectQueue.setVisible(false);
				selectQueue.setSelectedIndex(0);
				selectRuleFlow.setModel(new DefaultListModel());
				selectRuleFlow.setVisible(true);
				selectRuleFlow.setSelectedIndex(0);
				selectRuleFlow.setEnabled(false);
			} else {
				// SYSTEM and SCHEDULED arrive here. getListQueue takes the key, while
				// getListRuleFlow later takes the label.
				selectQueue.setModel(getListQueue(getDBKey(item)));
				selectQueue.setVisible(true);
				selectQueue.setSelectedIndex(0);
				selectRuleFlow.setVisible(false);
				selectRuleFlow.setSelectedIndex(0);
			}
		}
		selectFieldEventListener.actionPerformed(new ActionListener.ActionEvent(selectRuleClass, "CLEAR"));
	}
	if (sf.equals(selectQueue)) {
		String ruleClassItem = (String) selectRuleClass.getSelectedItem();
		String queueItem = (String) selectQueue.getSelectedItem();
		if (firstQueue == -1)
			firstQueue = selectQueue.getSelectedIndex();
		// A blank queue hides the rule flow and empties it.
		if (queueItem == null || queueItem.equals("")) {
			selectRuleFlow.setModel(new DefaultListModel());
			selectRuleFlow.setVisible(false);
			selectRuleFlow.setSelectedIndex(0);
		} else {
			selectRuleFlow.setModel(getListRuleFlow(ruleClassItem, queueItem));
			selectRuleFlow.setVisible(true);
			selectRuleFlow.setSelectedIndex(0);
			selectRuleFlow.setEnabled(true);
		}
		selectFieldEventListener.actionPerformed(new ActionListener.ActionEvent(selectQueue, "CLEAR"));
	}

	if (sf.equals(selectRuleFlow)) {
		if (firstRuleFlow == -1)
			firstRuleFlow = selectRuleFlow.getSelectedIndex();
		if (selectFieldEventListener != null) {
			// A real flow (index 1 or more) asks for "REFRESH", and blank asks for "CLEAR".
			if (sf.getSelectedIndex() > 0) {
				selectFieldEventListener.actionPerformed(new ActionListener.ActionEvent(selectRuleFlow, "REFRESH"));
			} else {
				selectFieldEventListener.actionPerformed(new ActionListener.ActionEvent(selectRuleFlow, "CLEAR"));
			}
		}
	}
	lblQueue.setVisible(selectQueue.isVisible());
	lblRuleFlow.setVisible(selectRuleFlow.isVisible());
	// Each handled change clears the edit flag, so the next change runs without a popup until
	// something marks an edit again.
	InspectEdit.setEdit(false);
}
	
}
