/*
 * Builds an input form for a type-6 request and submits it: a name, a pre-mining type and depth,
 * and filters on organization unit, application, entitlement type, inheritance and up to ten
 * person and ten entitlement attributes. The constructor's flag arrays decide which attribute rows
 * exist. Every button sends a command to one listener, which opens search popups whose OK handlers
 * write the selection into the form and into the ou and appBean fields. On save, executeSave
 * copies the form into an RMRequestBean, asks MdQuery how many assignments the filters match, and
 * then either inserts through lancioRequest or raises a confirmation dialog when the count exceeds
 * 5000. Attribute text fields are reached by grid row index, using offsets recorded while the grid
 * is built, so the build order and the flag arrays must stay in step.
 */
package com.ibm.igi.norterix.rm.console.component.premining;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestParamBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.utility.PreMiningConstants;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.upload.application.SearchApplication;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.igi.norterix.rm.console.component.utility.OnlyOneColumnSearch;
import com.ibm.igi.norterix.rm.console.model.MdEntitlementAttributes;
import com.ibm.igi.norterix.rm.console.model.MdQuery;
import com.ibm.igi.norterix.rm.console.model.MdRequestPreMining;
import com.ibm.igi.norterix.rm.console.model.MdUserAttributes;
import com.ibm.igi.norterix.rm.console.model.upload.MdApplication;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.norterix.rm.console.resource.utility.ParametersAttributes;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.HashMap;
import java.util.List;

public class InsertDataExploration extends DefaultPMPane {
	private static final long serialVersionUID = 2075798081581596281L;

	public static final String COPYRIGHT = 
	        "Licensed Materials - Property of Example Corp\n" +
	        "5725-T18\n" +
	        "(C)Copyright Example Corp. 2014-2016.\n" +
	        "US Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
	        "\n";
	
	/**
	 * Holds the request name; executeSave copies it only when non-empty, so a cleared field leaves
	 * the bean's name unset.
	 */
	private TextField fieldName;
	private Group dbGroup;
	/**
	 * Two-column filter grid with labels in column 0 and inputs in column 1; attribute text fields
	 * are later found by (1, row) index, so any row added before them shifts every attribute
	 * lookup.
	 */
	private Grid dbGrid;
	
	/**
	 * Ticked by default; executeSave stores the inverse of its state as the inherited flag.
	 */
	private CheckBox checkInherited;

	// OU PARAMETER
	private final static String EVENT_POP_OU = "EVENT_POP_OU";
	private final static String EVENT_POP_CLEAN_OU = "EVENT_POP_CLEAN_OU";
	/**
	 * One model instance is reused for the root lookup in setOURootName and for each search popup,
	 * and both re-init it with null first.
	 */
	private MdOrganizationUnit mdOrgUnit = new MdOrganizationUnit();
	/**
	 * Set only by ricercaOU; ricercaOU_Select and ricercaOU_Search dereference it, so they need a
	 * popup to have been opened first.
	 */
	private TabOrganizationUnit ouPane; 
	/**
	 * The chosen organization unit; null means the root lookup failed, and executeSave then sends
	 * id 1.
	 */
	private RMOrgUnitBean ou = null;
	private TextField fieldOU;
	private CheckBox checkHierOU;

	// APPLICATION PARAMETER
	private final static String EVENT_POP_APPL = "EVENT_POP_APPL";
	private final static String EVENT_POP_CLEAN_APPL = "EVENT_POP_CLEAN_APPL";
	/**
	 * Chosen application, cleared by its clean button and by refresh; while null, the request's
	 * application id stays unset.
	 */
	private RMApplicationBean appBean = null;
	private TextField fieldApplicazione;

	// ENTITLEMENT TYPE
	private SelectField selectEntitlementType;

	/* PRE-MINING TYPE AND DEPTH */
	private HashMap<String,Integer> hashPreminingType;
	/**
	 * Its items are display strings; hashPreminingType maps each one to the numeric code that
	 * prepareParams sends.
	 */
	private SelectField	selectPreminingType;
	/**
	 * Same pattern for depth labels, where the "max.levels" label maps to -1.
	 */
	private HashMap<String,Integer> hashPreminingDepth;
	private SelectField	selectPreminingDepth;
	
	/**
	 * Row index in dbGrid of the first person-attribute row, captured from getRows() once the
	 * fixed rows are in place.
	 */
	private int componentBeforePersAttr = 0;
	/**
	 * Indexed by attribute slot, not by grid row; the ten entries match the ten flag slots, and
	 * the loops index these arrays with the flag array's positions, so flag arrays must not be
	 * longer than ten.
	 */
	private static final String[] EVENT_POP_PERS_ATTR = {
		"EVENT_POP_PERS_ATTR0",
		"EVENT_POP_PERS_ATTR1",
		"EVENT_POP_PERS_ATTR2",
		"EVENT_POP_PERS_ATTR3",
		"EVENT_POP_PERS_ATTR4",
		"EVENT_POP_PERS_ATTR5",
		"EVENT_POP_PERS_ATTR6",
		"EVENT_POP_PERS_ATTR7",
		"EVENT_POP_PERS_ATTR8",
		"EVENT_POP_PERS_ATTR9"};
	private static final String[] EVENT_POP_CLEAN_PERS_ATTR = {
		"EVENT_POP_CLEAN_PERS_ATTR0",
		"EVENT_POP_CLEAN_PERS_ATTR1",
		"EVENT_POP_CLEAN_PERS_ATTR2",
		"EVENT_POP_CLEAN_PERS_ATTR3",
		"EVENT_POP_CLEAN_PERS_ATTR4",
		"EVENT_POP_CLEAN_PERS_ATTR5",
		"EVENT_POP_CLEAN_PERS_ATTR6",
		"EVENT_POP_CLEAN_PERS_ATTR7",
		"EVENT_POP_CLEAN_PERS_ATTR8",
		"EVENT_POP_CLEAN_PERS_ATTR9"};
	
	/**
	 * Row index of the first entitlement-attribute row; these rows follow the person rows, so it
	 * equals componentBeforePersAttr plus the number of enabled person slots.
	 */
	private int componentBeforeProfAttr = 0;
	private static final String[] EVENT_POP_PROF_ATTR = {
		"EVENT_POP_PROF_ATTR0",
		"EVENT_POP_PROF_ATTR1",
		"EVENT_POP_PROF_ATTR2",
		"EVENT_POP_PROF_ATTR3",
		"EVENT_POP_PROF_ATTR4",
		"EVENT_POP_PROF_ATTR5",
		"EVENT_POP_PROF_ATTR6",
		"EVENT_POP_PROF_ATTR7",
		"EVENT_POP_PROF_ATTR8",
		"EVENT_POP_PROF_ATTR9"};
	private static final String[] EVENT_POP_CLEAN_PROF_ATTR = {
		"EVENT_POP_CLEAN_PROF_ATTR0",
		"EVENT_POP_CLEAN_PROF_ATTR1",
		"EVENT_POP_CLEAN_PROF_ATTR2",
		"EVENT_POP_CLEAN_PROF_ATTR3",
		"EVENT_POP_CLEAN_PROF_ATTR4",
		"EVENT_POP_CLEAN_PROF_ATTR5",
		"EVENT_POP_CLEAN_PROF_ATTR6",
		"EVENT_POP_CLEAN_PROF_ATTR7",
		"EVENT_POP_CLEAN_PROF_ATTR8",
		"EVENT_POP_CLEAN_PROF_ATTR9"};

	// attributi di utilita
	private int result;
	
	// model
	private Ctrl ctrl;
	/**
	 * Model that lancioRequest uses to insert the built request.
	 */
	private MdRequestPreMining model;
	
	/* OUTPUT PARAMETER */
	private RMRequestBean requestSalva;

	/**
	 * Replaced in the constructor by the caller's array reference itself; slot i being true means
	 * a person attribute row exists, labelled with person_name[i].
	 */
	private Boolean[] person_flg_usage = {false, false, false, false, false, false, false, false, false, false};
	private String[] person_name= new String[10];
	private Boolean[] profile_flg_usage = {false, false, false, false, false, false, false, false, false, false};
	private String[] profile_name= new String[10];
	
	/**
	 * Prepended to the operation name that lancioRequest runs after the insert; empty by default.
	 */
	private String  prefissoOperazione = "";
	
	/**
	 * The flag and name arrays are stored before the screen is built, because createDettagliPane,
	 * getPreminingTypes and the listener all read them; building first would see the all-false
	 * defaults and null names.
	 */
	public InsertDataExploration(Ctrl ctrl, final MdRequestPreMining model, final Boolean[] person_b, final String[] person_s, final Boolean[] profile_b, final String[] profile_s) {
		this.model = model;
		this.ctrl = ctrl;
		this.person_flg_usage = person_b;
		this.person_name = person_s;
		this.profile_flg_usage = profile_b;
		this.profile_name = profile_s;
		this.setBottonRow(mainActionProcessor, 0, true);
		this.setMainScreen(createDettagliPane());
	}

	public void setPrefissoOperazione(String prefissoOperazione) {
		// A null prefix is ignored, so the previous value is kept.
		if(prefissoOperazione != null) {
			this.prefissoOperazione = prefissoOperazione;
		}
	}

	/**
	 * Rebuilds requestSalva from the form on each call, then counts the assignments the filters
	 * would select; the request is inserted directly only when that count is -1 or at most 5000,
	 * and otherwise a yes/cancel dialog tagged "warningRequest" is raised through ctrl without
	 * inserting here.
	 */
	public void executeSave() {
		this.requestSalva = new RMRequestBean();
		
		// Type 6 matches the key under which prepareParams files its parameter list.
		requestSalva.setType(6);
		requestSalva.setPersonFlgUsage(this.person_flg_usage);
		requestSalva.setEntitlementFlgUsage(this.profile_flg_usage);
		
		if(fieldName.getText() != null && !"".equals(fieldName.getText())) {
			requestSalva.setName(fieldName.getText());	
		}

		HashMap<Integer, BeanList<RMRequestParamBean>> hashParam = prepareParams();
		if(hashParam == null) {
			return; 
		} else {
			requestSalva.setHashParam(hashParam);		
		}
		

		// setto ou
		if(ou != null && ou.getId() != null) {
			requestSalva.setOrgUnitId(ou.getId());		
		} else {
			// With no unit available, the request falls back to organization unit id 1.
			requestSalva.setOrgUnitId(1L);	
		}

		// Hierarchy search is stored as 1 when the box is ticked and 0 otherwise; it is read back
		// further down as org_unit_hierarchy.
		requestSalva.setOrgUnitHierSearch(checkHierOU.isSelected() ? 1 : 0);
		// The stored flag is the inverse of the checkbox: selected gives 0, cleared gives 1.
		// Below, only 0 turns onlyDirect off.
		requestSalva.setInheritedFlag(checkInherited.isSelected() ? 0 : 1);

		// setto application
		if(appBean != null && appBean.getId() != null) {
			// Without a chosen application no id is set, so the count query below receives null
			// for it.
			requestSalva.setApplicationId(appBean.getId());		
		}

		//setto entitlement type
		if(selectEntitlementType != null && selectEntitlementType.getSelectedItem() != null) {
			// The select's model is built from EntitlementType values by getEntitlementTypes, so
			// this cast matches its items; a null code leaves the type unset.
			EntitlementType type = (EntitlementType)selectEntitlementType.getSelectedItem();
			if(type.getCode() != null) {
				requestSalva.setEntitlementType(type.getCode().intValue());	
			}
		}

		// setto gli attributi utente PERS
		int contatore = 0;
		// contatore counts only enabled slots, because grid rows exist only for those. For
		// example, with flags true at slots 0 and 3, slot 0 sits at row componentBeforePersAttr
		// and slot 3 at row componentBeforePersAttr + 1, and its text is stored as "personAttr3".
		// Empty fields store nothing.
		for(int i = 0; i < person_flg_usage.length; i++) {
			if(person_flg_usage[i]) {
				if( ((TextField)((Row)dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).getText() != null 
					&& !"".equals(((TextField)((Row)dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).getText())
				) {
					requestSalva.setAttribute("personAttr" + i, ((TextField)((Row)dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).getText());
				} 
				contatore++;
			}
		}

		// setto ENTITLEMENTS ATTR
		int profile_contatore = 0;
		// Same walk over the entitlement rows, offset from componentBeforeProfAttr and stored as
		// "entitlementAttr" plus the slot number.
		for(int i = 0; i < profile_flg_usage.length; i++) {
			if(profile_flg_usage[i]) {
				if( ((TextField)((Row)dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore)).getComponent(0)).getText() != null 
					&& !"".equals(((TextField)((Row)dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore)).getComponent(0)).getText())
				) {
					requestSalva.setAttribute("entitlementAttr" + i, ((TextField)((Row)dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore)).getComponent(0)).getText());
				} 
				profile_contatore++;
			}
		}
		
		// Check sul numero di assegnazioni risultanti
		boolean onlyDirect = true;
		// The query arguments are read back from requestSalva rather than from the widgets, so
		// they match what the bean will carry; unset values stay null.
		Long id_ORG_UNIT = null;
		Long id_APPLICATION = null;
		String[] PERSON_ATTR = new String[10];
		// the last slot holds the entitlement type
		String[] PROFILE_ATTR = new String[11];
				
		if(( requestSalva.getInheritedFlag() != null && requestSalva.getInheritedFlag() == 0)) {
			onlyDirect = false;
		}
		
		if(requestSalva.getOrgUnitId() != null) {
			id_ORG_UNIT = requestSalva.getOrgUnitId();
		}

		boolean org_unit_hierarchy;
		// Only an explicit 0 turns hierarchy search off; null or 1 keep it on.
		if(requestSalva.getOrgUnitHierSearch() != null && requestSalva.getOrgUnitHierSearch() == 0) {
			org_unit_hierarchy = false;
		} else {
			org_unit_hierarchy = true;
		}

		if(requestSalva.getApplicationId() != null) {
			id_APPLICATION = requestSalva.getApplicationId();
		}

		if(requestSalva.getEntitlementType() != null) {
			PROFILE_ATTR[10] = requestSalva.getEntitlementType().toString();
		}
		
		// The attribute arrays are indexed by slot, so disabled or empty slots leave null gaps.
		for(int i = 0; i < 10; i++) {
			if(requestSalva.getAttribute("personAttr" + i) != null && !"".equals(requestSalva.getAttribute("personAttr" + i))) {
				PERSON_ATTR[i] = (String)requestSalva.getAttribute("personAttr" + i); 
			} 
		}
		
		for(int i = 0; i < 10; i++) {
			if(requestSalva.getAttribute("entitlementAttr" + i) != null && !"".equals(requestSalva.getAttribute("entitlementAttr" + i))) {
				PROFILE_ATTR[i] = (String)requestSalva.getAttribute("entitlementAttr" + i); 
			} 
		}
		try {
			// loadAllCount receives the same filters the request carries; an exception from it, or
			// from the dialog or insert path, is reported through the exception dialog.
			Long assignment_cnt = MdQuery.loadAllCount(
					id_ORG_UNIT,
					org_unit_hierarchy,
					id_APPLICATION,
					PERSON_ATTR,
					PROFILE_ATTR,
					onlyDirect
				);
			
			// For example, a count of 4200 goes straight to lancioRequest, 5001 shows the
			// confirmation with the count formatted into the message, and -1 also goes straight to
			// lancioRequest.
			if (assignment_cnt != -1 && assignment_cnt > 5000) {
				Util.showConfirmMessage(
						Messages.getString("message.warning.request.title"), 
						Messages.getFormattedString("message.warning.request.message", new Object[]{assignment_cnt}),
						"warningRequest", 
						MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(),
						150,
						400, // width
						ctrl);
			} else {
				// esegue
				lancioRequest();
			}
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
	}
	
	private HashMap<Integer, BeanList<RMRequestParamBean>> prepareParams() {
		// Produces at most two parameters: the chosen type's code under "PRE_000_PRE_TYPE" and the
		// chosen depth's code under "PRE_100_PRE_DEPTH", each as a string; a selection with no map
		// entry is skipped. For example, depth label "2" gives value "2", and the max-levels label
		// gives "-1". The list is filed under key 6, the request type set in executeSave.
		BeanList<RMRequestParamBean> blSave = new BeanList<RMRequestParamBean>();
		
		if(selectPreminingType.getSelectedItem() != null
				&&	hashPreminingType.get(selectPreminingType.getSelectedItem()) != null
		) {
			RMRequestParamBean parametersType = new RMRequestParamBean();
			parametersType.setName("PRE_000_PRE_TYPE");
			parametersType.setValue(hashPreminingType.get(selectPreminingType.getSelectedItem()).toString());
			blSave.add(parametersType);
		}
		
		if(selectPreminingDepth.getSelectedItem() != null
				&&	hashPreminingDepth.get(selectPreminingDepth.getSelectedItem()) != null
		) {
			RMRequestParamBean parametersDepth = new RMRequestParamBean();
			parametersDepth.setName("PRE_100_PRE_DEPTH");
			parametersDepth.setValue(hashPreminingDepth.get(selectPreminingDepth.getSelectedItem()).toString());
			blSave.add(parametersDepth);
		}
		
		HashMap<Integer, BeanList<RMRequestParamBean>> hash_param = new HashMap<Integer, BeanList<RMRequestParamBean>>();

		hash_param.put(6, blSave);
		
		return hash_param;
	}
	
	/**
	 * method that manages event and dispatch it to correct method.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 1487517299488573137L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent event) {
			// Single listener for the button row and for every search and clean button. "salva"
			// and "annulla" do not return, but no later test can match them. For attribute
			// commands the loops walk only enabled slots, keeping a row counter beside the slot
			// index, so a clean command for slot i clears the text field in that slot's grid row.
			String command = event.getActionCommand();
			if (command.equals("salva")) {
				executeSave();
			}
			if (command.equals("annulla")) {
				refresh();
			}
			/* OU */
			if (command.equals(EVENT_POP_OU)) {
				ricercaOU();
				return;
			} else if (command.equals(EVENT_POP_CLEAN_OU)) {
				setOURootName();
				return;
			}
			/* APPLICATION */
			if (command.equals(EVENT_POP_APPL)) {
				selectApplication();
				return;
			} else if (command.equals(EVENT_POP_CLEAN_APPL)) {
				// Clearing drops the bean as well as the text, so executeSave stops sending an
				// application id.
				appBean = null;
				fieldApplicazione.setText("");
				return;
			} 
			/* PERSON ATTRIBUTE */
			int contatore = 0;
			for(int i = 0; i < person_flg_usage.length; i++) {
				if(person_flg_usage[i]) {
					if (command.equals(EVENT_POP_PERS_ATTR[i])) {
						selectUserAttributes(i);
						return;
					} else if (command.equals(EVENT_POP_CLEAN_PERS_ATTR[i])) {
						((TextField)((Row)dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).setText("", true);
						return;
					}
					contatore++;
				}			
			} 
			/* PROFILES ATTRIBUTE */
			int profile_contatore = 0;
			for(int i = 0; i < profile_flg_usage.length; i++) {
				if(profile_flg_usage[i]) {
					if (command.equals(EVENT_POP_PROF_ATTR[i])) {
						selectEntitlementAttributes(i);
						return;
					} else if (command.equals(EVENT_POP_CLEAN_PROF_ATTR[i])) {
						((TextField)((Row)dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore)).getComponent(0)).setText("", true);
						return;
					}
					profile_contatore++;
				}			
			} 
		}
	};

	/**
	 * Inserts the request last built by executeSave, so executeSave must have run first. On
	 * ExceptionConsole it shows the error and skips the follow-up operation, which is run through
	 * ctrl as the prefix plus "inserimentoRequest_Execute".
	 */
	public void lancioRequest() {
		// Salvo la nuova richiesta
		try {
			model.insert(requestSalva);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		// richiamo la bottoniera con la quale si lanciano le nuove richieste che sono state create
		ctrl.execute(prefissoOperazione + "inserimentoRequest_Execute");
	}
	
	/**
	 * open modalPanel to select an application .
	 */
	private void selectApplication() {
		// Opens a fresh application search with add and remove disabled; OK replaces appBean and
		// the field text only when a bean is selected, so cancelling, or confirming with no
		// selection, keeps the previous choice.
		MdApplication mdApplication = new MdApplication();
		final SearchApplication applicationSearch = new SearchApplication(ctrl,
				mdApplication);
		applicationSearch.disabilitaAdd();
		applicationSearch.disabilitaRemove();
		applicationSearch.refresh();
		MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, applicationSearch) {
			private static final long serialVersionUID = -5714331265789014753L;
			public void OK() {
				RMApplicationBean selected = (RMApplicationBean) applicationSearch.getSelectedBean();
				if (selected != null) {
					appBean = selected;
					fieldApplicazione.setText(selected.getName());
				}
				close();
			}
			public void KO() {
				close();
			}
		};
		pop.setWidth(500);
		pop.setHeight(500);
		pop.show();
	}

	/**
	 * open modalPanel to select a PERSON attribute.
	 */
	private void selectUserAttributes(int position) {
		// Stores the slot's code in the shared result field. The OK handler below compares against
		// that code rather than against the position: it writes the chosen name into each enabled
		// slot whose ALL_PERS_ATTR code equals it, counting rows the same way executeSave does.
		// The search model receives the position as a string.
		this.result = ParametersAttributes.ALL_PERS_ATTR[position];
		final MdUserAttributes mdUserAttributes= new MdUserAttributes();
		mdUserAttributes.setPosition(""+position);
		final OnlyOneColumnSearch rS = new OnlyOneColumnSearch(null, mdUserAttributes, "name", "table.header.select.", true);  
		rS.disabilitaAdd();
		rS.disabilitaRemove();
		rS.init(new RMParamBean());
		rS.refresh();
		MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"),	MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, rS) {
			private static final long serialVersionUID = -5714331265789014753L;
			public void OK() {
				RMParamBean selected = (RMParamBean) rS.getSelectedBean();
				if (selected != null) {
					int contatore = 0;
					for(int i = 0; i < person_flg_usage.length; i++) {
						if(person_flg_usage[i]) {
							if(result == ParametersAttributes.ALL_PERS_ATTR[i]) {
								((TextField)((Row)dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).setText(selected.getName(), true);
							}
							contatore++;
						}
					}				
				}
				close();
			}
			public void KO() {
				close();
			}
		};
		pop.setWidth(500);
		pop.setHeight(500);
		pop.show();
	}

	/**
	 * open modalPanel to select a PROFILE attribute.
	 */
	private void selectEntitlementAttributes(int position) {
		// Same flow for entitlement attributes, using ALL_PROF_ATTR codes and rows counted from
		// componentBeforeProfAttr.
		this.result = ParametersAttributes.ALL_PROF_ATTR[position];
		final MdEntitlementAttributes mdEntitlementAttributes= new MdEntitlementAttributes();
		mdEntitlementAttributes.setPosition(""+position);
		final OnlyOneColumnSearch rS = new OnlyOneColumnSearch(null, mdEntitlementAttributes, "name", "table.header.select.", true);
		rS.disabilitaAdd();
		rS.disabilitaRemove();
		rS.init(new RMParamBean());
		rS.refresh();
		MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"),	MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, rS) {
			private static final long serialVersionUID = -5714331265789014753L;
			public void OK() {
				RMParamBean selected = (RMParamBean) rS.getSelectedBean();
				if (selected != null) {
					int contatore = 0;
					for(int i = 0; i < profile_flg_usage.length; i++) {
						if(profile_flg_usage[i]) {
							if(result == ParametersAttributes.ALL_PROF_ATTR[i]) {
								((TextField)((Row)dbGrid.getComponent(1, componentBeforeProfAttr + contatore)).getComponent(0)).setText(selected.getName(), true);
							}
							contatore++;
						}
					}				
				}
				close();
			}
			public void KO() {
				close();
			}
		};
		pop.setWidth(500);
		pop.setHeight(500);
		pop.show();
	}

	/**
	 * open new modalPanel to select a org unit.
	 */
	private void ricercaOU() {
		// Each call builds a new TabOrganizationUnit over the shared model, re-initialised with
		// null, and keeps it in ouPane for ricercaOU_Select and ricercaOU_Search. On OK a chosen
		// unit replaces ou and is shown as name[code]; otherwise the previous unit stays.
		mdOrgUnit.init(null);
		ouPane = new TabOrganizationUnit(ctrl, mdOrgUnit);
		ouPane.removeAddButton();
		ouPane.removeRemoveButton();
		ouPane.getSearchComponent().refresh();
		ouPane.getTreeComponent().init(null);
		ouPane.getSearchComponent().setSelezioneMultipla(false);
		ouPane.setPrefissoOperazione("inserimentoRequest_");
		ouPane.enableUp(false);
		MD2 md = new MD2(
				Messages.getString("ou.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
				null, ouPane) {
			private static final long serialVersionUID = -126626944521059725L;
			public void OK() {
				RMOrgUnitBean orgU = (RMOrgUnitBean)ouPane.getSelectedBean();
				if(orgU != null) {
					ou = orgU;
					String ouS = orgU.getName() + "[" + orgU.getCode() + "]";
					fieldOU.setText(ouS);
				}
				close();
			}
			public void KO() {
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(500);
		md.setModal(true);
		md.show();
	}

	public void ricercaOU_Select() {
		// Tab index 1 clears the search selection and disables the up action; any other tab
		// reloads the tree from the top and enables it.
		if (ouPane.getActiveTabIndex() == 1) {
			ouPane.getSearchComponent().setSelectedBean(null);
			ouPane.enableUp(false);
		} else {
			ouPane.getTreeComponent().refreshTree(null);
			ouPane.enableUp(true);
		}
	}

	public void ricercaOU_Search() {
		// Disables the up action of the currently open OU popup.
		ouPane.enableUp(false);
	}

	/**
	 * create detail pane
	 * 
	 * @return the detail pane
	 */
	private Component createDettagliPane() {
		/* -- Screen -- */
		Grid layoutGrid = new Grid(1);
		// Creation order fixes the grid rows: inherited, OU, application, entitlement type, then
		// one row per enabled person slot and one per enabled entitlement slot. Row offsets are
		// recorded between these phases, and every row lookup elsewhere depends on this order.
		// Each attribute row is a Row whose component 0 is the disabled text field, followed by
		// the search and clean buttons.
		layoutGrid.setStyleName("Default.LayoutGrid");

		/* -- NAME -- */
		Group nameGroup = new Group();
		nameGroup.setStyleName("DefaultGroup");
		nameGroup.setTitle(Messages.getString("request.insert.name"));

		Grid nameGrid = new Grid(2);
		nameGrid.setMargin(true);
		nameGrid.setStyleName("Default.LayoutGrid");

		nameGroup.add(nameGrid);

		Label labelName = new Label(Messages.getString("request.insert.name"));
		labelName.setStyleName("display-label-bold");
		nameGrid.add(labelName);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidthOverride(new Extent(150, Extent.PX));
		fieldName.setText(Messages.getString("analysis.name.default"));
		nameGrid.add(fieldName);

		/* pre-mining type */
		Label preminingType = new Label(Messages.getString("PRE_000_PRE_TYPE"));
		preminingType.setStyleName("display-label-bold");
		nameGrid.add(preminingType);

		// getPreminingTypes fills hashPreminingType as a side effect, so the map matches this
		// select's items; index 0 selects the first fixed entry.
		selectPreminingType = new SelectField(getPreminingTypes());
		selectPreminingType.setStyleName("Default.SelectField");
		selectPreminingType.setWidthOverride(new Extent(150, Extent.PX));
		selectPreminingType.setSelectedIndex(0);
		nameGrid.add(selectPreminingType);
		
		/* pre-mining depth */
		Label preminingDepths = new Label(Messages.getString("PRE_100_PRE_DEPTH"));
		preminingDepths.setStyleName("display-label-bold");
		nameGrid.add(preminingDepths);
		
		// Likewise fills hashPreminingDepth; index 0 is the max-levels entry, mapped to -1.
		selectPreminingDepth = new SelectField(getPreminingDepths());
		selectPreminingDepth.setStyleName("Default.SelectField");
		selectPreminingDepth.setWidthOverride(new Extent(150, Extent.PX));
		selectPreminingDepth.setSelectedIndex(0);
		nameGrid.add(selectPreminingDepth);

		dbGroup = new Group();
		dbGroup.setStyleName("DefaultGroup");
		dbGroup.setTitle(Messages.getString("request.insert.filters"));

		dbGrid = new Grid(2);
		dbGrid.setMargin(true);
		dbGrid.setStyleName("Default.LayoutGrid");

		/* -- INHERITED -- */
		Label inherited = new Label("");
		inherited.setStyleName("display-label-bold");
		dbGrid.add(inherited);
		checkInherited = new CheckBox(Messages.getString("request.inserimento.inherited"));
		checkInherited.setStyleName("Default.Check.Bold.11");
		checkInherited.setSelected(true);
		dbGrid.add(checkInherited);
		
		/* -- OU -- */
		checkHierOU = new CheckBox(Messages.getString("request.inserimento.ou.hier"));
		checkHierOU.setStyleName("Default.Check.Bold.11");
		checkHierOU.setSelected(true);

		Label ouL = new Label(Messages.getString("request.inserimento.ou"));
		ouL.setStyleName("display-label-bold");
		dbGrid.add(ouL);

		Row rOU = new Row();
		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setWidthOverride(new Extent(116, Extent.PX));
		fieldOU.setEnabled(false);
		// Needs fieldOU and checkHierOU to exist already; it fills the field with the root name,
		// or with the "all" text when the lookup fails.
		setOURootName();
		rOU.add(fieldOU);
		Button btnPopOU = new Button();
		btnPopOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopOU.setActionCommand(EVENT_POP_OU);
		btnPopOU.addActionListener(mainActionProcessor);
		btnPopOU.setEnabled(true);
		rOU.add(btnPopOU);

		Button ouClean = new Button();
		ouClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		ouClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		ouClean.setActionCommand(EVENT_POP_CLEAN_OU);
		ouClean.addActionListener(mainActionProcessor);
		ouClean.setEnabled(true);
		rOU.add(ouClean);
		rOU.add(checkHierOU);
		dbGrid.add(rOU);

		/* -- APPLICATION -- */
		Label applicazione = new Label(Messages.getString("request.inserimento.applicazione"));
		applicazione.setStyleName("display-label-bold");
		dbGrid.add(applicazione);

		Row rAppl = new Row();
		fieldApplicazione = new TextField();
		fieldApplicazione.setStyleName("Default.TextField");
		fieldApplicazione.setWidthOverride(new Extent(116, Extent.PX));
		fieldApplicazione.setEnabled(false);
		rAppl.add(fieldApplicazione);

		Button btnPopAppl = new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setEnabled(true);
		rAppl.add(btnPopAppl);

		Button applClean = new Button();
		applClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		applClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		applClean.setActionCommand(EVENT_POP_CLEAN_APPL);
		applClean.addActionListener(mainActionProcessor);
		applClean.setEnabled(true);
		rAppl.add(applClean);
		dbGrid.add(rAppl);
		
		/* -- ENTITLEMENT TYPE -- */
		Label entitlementType = new Label(Messages.getString("request.inserimento.entitlementType"));
		entitlementType.setStyleName("display-label-bold");
		dbGrid.add(entitlementType);

		selectEntitlementType = new SelectField(getEntitlementTypes());
		selectEntitlementType.setStyleName("Default.SelectField");
		selectEntitlementType.setCellRenderer(new EntitlementTypeRender());
		selectEntitlementType.setWidthOverride(new Extent(130, Extent.PX));
		selectEntitlementType.setSelectedIndex(0);
		dbGrid.add(selectEntitlementType);

		/* -- USER ATTRIBUTES -- */
		componentBeforePersAttr = dbGrid.getRows();
		for(int i = 0; i < person_flg_usage.length; i++) {
			if(person_flg_usage[i]) {
				// The label text comes from the slot's name, and the button commands carry the
				// slot index so the listener can map a click back to that slot.
				Label attr = new Label(person_name[i]);
				attr.setStyleName("display-label-bold");
				dbGrid.add(attr);

				Row rPersAttr = new Row();
				TextField selectAttr = new TextField();
				selectAttr.setStyleName("Default.TextField");
				selectAttr.setWidthOverride(new Extent(116, Extent.PX));
				selectAttr.setEnabled(false);
				rPersAttr.add(selectAttr);
				Button btnPopPersAttr = new Button();
				btnPopPersAttr.setIcon(Styles.IMG_SEARCH_VAADIN);
				btnPopPersAttr.setActionCommand(EVENT_POP_PERS_ATTR[i]);
				btnPopPersAttr.addActionListener(mainActionProcessor);
				btnPopPersAttr.setEnabled(true);
				rPersAttr.add(btnPopPersAttr);
				Button persAttrClean = new Button();
				persAttrClean.setIcon(Styles.IMG_CLEAR_VAADIN);
				persAttrClean.setActionCommand(EVENT_POP_CLEAN_PERS_ATTR[i]);
				persAttrClean.addActionListener(mainActionProcessor);
				persAttrClean.setEnabled(true);
				rPersAttr.add(persAttrClean);
				dbGrid.add(rPersAttr);
			}
		}
		
		/* -- ENTITLEMENT ATTRIBUTES -- */
		componentBeforeProfAttr = dbGrid.getRows();
		for(int i = 0; i < profile_flg_usage.length; i++) {
			if(profile_flg_usage[i]) {
				Label attr = new Label(profile_name[i]);
				attr.setStyleName("display-label-bold");
				dbGrid.add(attr);

				Row rProfAttr = new Row();
				TextField selectAttr = new TextField();
				selectAttr.setStyleName("Default.TextField");
				selectAttr.setWidthOverride(new Extent(116, Extent.PX));
				selectAttr.setEnabled(false);
				rProfAttr.add(selectAttr);
				Button btnPopProfAttr = new Button();
				btnPopProfAttr.setIcon(Styles.IMG_SEARCH_VAADIN);
				btnPopProfAttr.setActionCommand(EVENT_POP_PROF_ATTR[i]);
				btnPopProfAttr.addActionListener(mainActionProcessor);
				btnPopProfAttr.setEnabled(true);
				rProfAttr.add(btnPopProfAttr);
				Button profAttrClean = new Button();
				profAttrClean.setIcon(Styles.IMG_CLEAR_VAADIN);
				profAttrClean.setActionCommand(EVENT_POP_CLEAN_PROF_ATTR[i]);
				profAttrClean.addActionListener(mainActionProcessor);
				profAttrClean.setEnabled(true);
				rProfAttr.add(profAttrClean);
				dbGrid.add(rProfAttr);
			}
		}
		
		dbGroup.add(dbGrid);

		layoutGrid.add(nameGroup);
		layoutGrid.add(dbGroup);

		return layoutGrid;
	}

	private void setOURootName() {
		// Re-inits the model and fetches the root; any exception, including the one raised by
		// getName when the root is null, leaves ou null and shows the "all" label. Hierarchy
		// search is re-ticked in both cases.
		mdOrgUnit.init(null);
		String ouS;
		try {
			ou = mdOrgUnit.getRoot();
			ouS = ou.getName() +"[" + ou.getCode() + "]";
			fieldOU.setText(ouS);
		} catch (Exception e) {
			ou = null;
			fieldOU.setText(Messages.getString("request.dettaglio.orgunit.tutte"));
		}
		checkHierOU.setSelected(true);
	}

	/**
	 * method that return a list of all the entitlement type code.
	 *
	 * @return a list of all the entitlement type code.
	 */
	@SuppressWarnings("deprecation")
	private DefaultListModel getEntitlementTypes() {
		// GROUP is removed from the list before the model is built, so it is never offered.
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		
		return lm;
	}

	
	/**
	 * method that return a list of all the Pre-mining types.
	 *
	 * @return a list of all types.
	 */
	private DefaultListModel getPreminingTypes() {
		// The item count is four fixed entries plus one per enabled slot; for example, two person
		// slots and one entitlement slot give seven items. The fixed entries map to codes 0 to 3,
		// and each slot maps to the PreMiningConstants code at its slot index.
		int contatore = 0;
		for(int i = 0; i < person_flg_usage.length; i++) {
			if(person_flg_usage[i]) {
				contatore++;
			}
		}
		for(int i = 0; i < profile_flg_usage.length; i++) {
			if(profile_flg_usage[i]) {
				contatore++;
			}
		}
		
		// Keys are display strings, so a slot name equal to another label overwrites that label's
		// code in the map.
		hashPreminingType = new HashMap<String,Integer>();
		
		String[] preminingTypes = new String[4+contatore];
		
		preminingTypes[0] = Messages.getString("request.inserimento.tutte");
		hashPreminingType.put(Messages.getString("request.inserimento.tutte"), 0);
		
		preminingTypes[1] = Messages.getString("request.inserimento.ou");
		hashPreminingType.put(Messages.getString("request.inserimento.ou"), 1);

		preminingTypes[2] = Messages.getString("request.inserimento.applicazione");
		hashPreminingType.put(Messages.getString("request.inserimento.applicazione"), 2);

		preminingTypes[3] = Messages.getString("request.inserimento.entitlementType");
		hashPreminingType.put(Messages.getString("request.inserimento.entitlementType"), 3);
		

		contatore = 4;
		for(int i = 0; i < person_flg_usage.length; i++) {
			if(person_flg_usage[i]) {
				preminingTypes[contatore] = person_name[i];
				hashPreminingType.put(person_name[i], PreMiningConstants.personTypes[i]);
				contatore++;
			}
		}
		
		for(int i = 0; i < profile_flg_usage.length; i++) {
			if(profile_flg_usage[i]) {
				preminingTypes[contatore] = profile_name[i];
				hashPreminingType.put(profile_name[i], PreMiningConstants.entitlementTypes[i]);
				contatore++;
			}
		}
		
		DefaultListModel lm = new DefaultListModel(preminingTypes);
				
		return lm;
	}
	
	/**
	 * method that return a list of all the Pre-mining depths.
	 *
	 * @return a list of all depths.
	 */
	private DefaultListModel getPreminingDepths() {
		// The depth list is one max-levels entry mapped to -1, followed by "0" up to the deepest
		// level; for example, findMaxLevel returning 3 gives five items: the max-levels label,
		// "0", "1", "2" and "3". On any exception only the max-levels entry remains, and the map
		// is rebuilt to hold just that entry.
		hashPreminingDepth = new HashMap<String,Integer>();
		
		MdOrganizationUnit modA = new MdOrganizationUnit();
		Integer level = 0;
		String[] levels = null;
		try {
			//calcolo il livello piu profondo
			level = modA.findMaxLevel();
			levels = new String[level+2]; // ultimo livello e aggiunge "TUTTO"
			levels[0] = Messages.getString("max.levels");
			hashPreminingDepth.put(Messages.getString("max.levels"), -1); // -1 indica tutta la profondità
			for (int i = 0; i < level+1; i++) {
				levels[i+1] = String.valueOf(i);
				hashPreminingDepth.put(String.valueOf(i), i);
			}
		} catch (Exception e) {
			// nel caso ci siano dei problemi ritorno solo l'etichetta di tutti
			levels = new String[1];			
			levels[0] = Messages.getString("max.levels");
			hashPreminingDepth = new HashMap<String,Integer>();
			hashPreminingDepth.put(Messages.getString("max.levels"), -1); // -1 indica tutta la profondità
		}
	    return new DefaultListModel(levels);
	}
	
	
	public void refresh() {
		// Resets the form without rebuilding it: default name, inherited ticked, OU back to the
		// root with hierarchy on, no application, the first entitlement type, and every attribute
		// field emptied using the same row offsets. The pre-mining type and depth selects keep
		// their current choice.
		this.setAllButtonsEnabled(true);

		fieldName.setText(Messages.getString("analysis.name.default"));

		dbGroup.setVisible(true);
		checkInherited.setSelected(true);
		setOURootName();

		appBean = null;
		fieldApplicazione.setText("");

		selectEntitlementType.setSelectedIndex(0);
		
		int contatore = 0;
		for(int i = 0; i < person_flg_usage.length; i++) {
			if(person_flg_usage[i]) {
				((TextField)((Row)dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).setText("", true);
				contatore++;
			}
		}

		int profile_contatore = 0;
		for(int i = 0; i < profile_flg_usage.length; i++) {
			if(profile_flg_usage[i]) {
				((TextField)((Row)dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore)).getComponent(0)).setText("", true);
				profile_contatore++;
			}
		}
	}

	/**
	 * method that init detail pane elements.
	 * 
	 * @param bean
	 *            the bean to show (not used, the pane is reset).
	 */
	public void init(AbstractBean bean) {
		// The bean is not read; init only resets the form.
		refresh();
	}

	/**
	 * method called to clear all current informations from the detail pane.
	 */
	public void clear() {
		// Rebuilds the whole pane, which recomputes the row offsets and both code maps and
		// replaces the widget fields; buttons stay disabled until refresh enables them again.
		this.setAllButtonsEnabled(false);
		this.setMainScreen(createDettagliPane());
	}

	/**
	 * Returns the request built by the last executeSave, or null before the first save; it is set
	 * even when the count check stopped before the insert.
	 */
	public RMRequestBean getRequestSalva() {
		return requestSalva;
	}
	
}
