/*
 * Builds and runs a form that creates an optimal-role-set mining request. The form holds a name,
 * minimum user and entitlement counts, a choice among three clustering radios, grouping check
 * boxes, and a filter section for org unit, application, entitlement type and one row per enabled
 * user or entitlement attribute. createDettagliPane lays out the widgets, refresh resets them or
 * fills them from the request given to init, and executeSave reads them back through prepareParams
 * into requestSalva, a request of type 12. Every button routes to the single mainActionProcessor
 * listener, which opens search popups whose OK handlers write the choice back into fields and into
 * the shared state ou, appBean and result. Depending on requestParameters, saving either hands off
 * to the controller command "inserimentoRequest_All", or counts assignments and then calls
 * lancioRequest to insert the request and issue "inserimentoRequest_Execute", after a confirmation
 * when the count is above 5000.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestParamBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.utility.Parameters;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.igi.norterix.rm.console.component.upload.application.SearchApplication;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.igi.norterix.rm.console.component.utility.OnlyOneColumnSearch;
import com.ibm.igi.norterix.rm.console.model.MdEntitlementAttributes;
import com.ibm.igi.norterix.rm.console.model.MdQuery;
import com.ibm.igi.norterix.rm.console.model.MdRequest;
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
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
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
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.HashMap;
import java.util.List;

/**
 * The flag and name arrays passed to the constructor fix which attribute rows, check boxes and
 * event commands exist, and every later index calculation depends on them.
 */
public class InsertOptimalRoleSet extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$
	private static final long serialVersionUID = -3511165737976301947L;

	/**
	 * Request name; an empty text leaves the saved request without a name.
	 */
	private TextField fieldName;
	/**
	 * Filter section; refresh hides it when requestParameters is empty or not yet loaded.
	 */
	private Group dbGroup;
	/**
	 * Two-column filter grid with labels in column 0 and controls in column 1; each attribute
	 * control is a Row whose first component is the TextField read by executeSave and refresh.
	 */
	private Grid dbGrid;
	/**
	 * Starts selected; executeSave stores its inverse as the inherited flag.
	 */
	private CheckBox checkInherited;

	// gestione org unit
	private static final String EVENT_POP_OU = "EVENT_POP_OU"; //$NON-NLS-1$
	/**
	 * Command sent by the org unit clear button; it restores the root org unit.
	 */
	private static final String EVENT_POP_CLEAN_OU = "EVENT_POP_CLEAN_OU"; //$NON-NLS-1$
	/**
	 * Shared by the org unit popup and by setOURootName; both call init(null) on it before use.
	 */
	private MdOrganizationUnit mdOrgUnit = new MdOrganizationUnit();
	/**
	 * Created only by ricercaOU; ricercaOU_Select and ricercaOU_Search dereference it, so they
	 * must not run before the popup has been opened once.
	 */
	private TabOrganizationUnit ouPane;	
	/**
	 * Chosen org unit, the root by default; when it is null or has no id, executeSave sends org
	 * unit id 1.
	 */
	private RMOrgUnitBean ou = null;
	
	/**
	 * Disabled, display-only text showing "name[code]" of the chosen org unit.
	 */
	private TextField fieldOU;
	/**
	 * Hierarchical search flag; each call to setOURootName selects it again.
	 */
	private CheckBox checkHierOU;
	
	// gestione applicazione
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL"; //$NON-NLS-1$
	/**
	 * Command sent by the application clear button; it drops appBean and blanks the field.
	 */
	private static final String EVENT_POP_CLEAN_APPL = "EVENT_POP_CLEAN_APPL"; //$NON-NLS-1$
	
	/**
	 * Null means no application filter; an application id is sent only when this bean has an id.
	 */
	private RMApplicationBean appBean = null;
	/**
	 * Disabled text field; only the application popup or refresh writes it.
	 */
	private TextField fieldApplicazione;
	
	/**
	 * Entitlement type filter; the selected item's code becomes the request's entitlement type.
	 */
	private SelectField selectEntitlementType;

	// gestione attributo utente
	private int componentBeforePersAttr = 0;
	/**
	 * One command per attribute slot 0 to 9, indexed by the slot in person_flg_usage and not by
	 * the grid row, so the listener still has to count enabled slots to find the row.
	 */
	private static final String EVENT_POP_PERS_ATTR[] = {"EVENT_POP_PERS_ATTR0", "EVENT_POP_PERS_ATTR1", "EVENT_POP_PERS_ATTR2", "EVENT_POP_PERS_ATTR3", "EVENT_POP_PERS_ATTR4", "EVENT_POP_PERS_ATTR5", "EVENT_POP_PERS_ATTR6", "EVENT_POP_PERS_ATTR7", "EVENT_POP_PERS_ATTR8", "EVENT_POP_PERS_ATTR9" };
	/**
	 * Clear commands, indexed by slot in the same way as the search commands above.
	 */
	private static final String EVENT_POP_CLEAN_PERS_ATTR[] = {"EVENT_POP_CLEAN_PERS_ATTR0", "EVENT_POP_CLEAN_PERS_ATTR1", "EVENT_POP_CLEAN_PERS_ATTR2", "EVENT_POP_CLEAN_PERS_ATTR3", "EVENT_POP_CLEAN_PERS_ATTR4", "EVENT_POP_CLEAN_PERS_ATTR5", "EVENT_POP_CLEAN_PERS_ATTR6", "EVENT_POP_CLEAN_PERS_ATTR7", "EVENT_POP_CLEAN_PERS_ATTR8", "EVENT_POP_CLEAN_PERS_ATTR9" };
	
	// gestione attributo profilo
	private int componentBeforeProfAttr = 0;
	/**
	 * Entitlement attribute search commands, indexed by slot in profile_flg_usage.
	 */
	private static final String EVENT_POP_PROF_ATTR[] = {"EVENT_POP_PROF_ATTR0", "EVENT_POP_PROF_ATTR1", "EVENT_POP_PROF_ATTR2", "EVENT_POP_PROF_ATTR3", "EVENT_POP_PROF_ATTR4", "EVENT_POP_PROF_ATTR5", "EVENT_POP_PROF_ATTR6", "EVENT_POP_PROF_ATTR7", "EVENT_POP_PROF_ATTR8", "EVENT_POP_PROF_ATTR9" };
	/**
	 * Entitlement attribute clear commands, indexed by slot.
	 */
	private static final String EVENT_POP_CLEAN_PROF_ATTR[] = {"EVENT_POP_CLEAN_PROF_ATTR0", "EVENT_POP_CLEAN_PROF_ATTR1", "EVENT_POP_CLEAN_PROF_ATTR2", "EVENT_POP_CLEAN_PROF_ATTR3", "EVENT_POP_CLEAN_PROF_ATTR4", "EVENT_POP_CLEAN_PROF_ATTR5", "EVENT_POP_CLEAN_PROF_ATTR6", "EVENT_POP_CLEAN_PROF_ATTR7", "EVENT_POP_CLEAN_PROF_ATTR8", "EVENT_POP_CLEAN_PROF_ATTR9" };

	// attributo selezionato e valori minimi
	private int result;
	/**
	 * Minimum number of users, parsed as an int in prepareParams; it defaults to "0".
	 */
	TextField fieldMinUsers;
	/**
	 * Minimum number of entitlements, parsed the same way as the minimum users.
	 */
	TextField fieldMinEntitlements;
	
	// gestione clustering
	ButtonGroup.RadioButton radioOne;
	/**
	 * When selected, prepareParams writes -1 for OPT_300_ROL_USR_MW; otherwise it writes 0.
	 */
	ButtonGroup.RadioButton radioTwo;
	/**
	 * When selected, prepareParams writes -1 for OPT_400_ROL_PRO_MW; with radioOne selected both
	 * values are 0.
	 */
	ButtonGroup.RadioButton radioThree;
	
	// gestione group
	CheckBox cbLargest;
	/**
	 * Saved as OPT_600_OU_SPR_MW, 1 when checked and 0 otherwise, like cbLargest and
	 * cbApplication.
	 */
	CheckBox cbSpread;
	CheckBox cbApplication;
	/**
	 * One box per slot, including disabled slots whose boxes are created but never shown, so index
	 * j lines up with Parameters.personMW[j] in prepareParams and refresh.
	 */
	CheckBox personChecks[];
	/**
	 * Same layout as personChecks, for the entitlement slots and Parameters.profileMW.
	 */
	CheckBox profileChecks[];

	/**
	 * Controller that receives the save, launch, confirmation and popup commands.
	 */
	private Ctrl ctrl; 
	/**
	 * Model used by lancioRequest to insert the request and, when editing, to receive the matrix
	 * map.
	 */
	private MdRequest model;
	
	/**
	 * This ten-slot default is replaced by the constructor argument; a true entry enables that
	 * attribute's row and check box.
	 */
	private Boolean person_flg_usage[] = {false, false, false, false, false, 
			   							  false, false, false, false, false};
	/**
	 * Display name per slot, used for labels and check box captions only where the matching flag
	 * is true.
	 */
	private String person_name[] = new String[10];
	
	/**
	 * Entitlement attribute slots, replaced by the constructor argument in the same way.
	 */
	private Boolean profile_flg_usage[] = {false, false, false, false, false, 
			                               false, false, false, false, false};
	/**
	 * Entitlement attribute display names, indexed like profile_flg_usage.
	 */
	private String profile_name[] = new String[10];
	
	// richieste presenti
	private RMRequestBean requestParameters;
	
	// gestione prefisso
	private String prefissoOperazione = ""; //$NON-NLS-1$
	
	/**
	 * Rebuilt by each executeSave; the controller reads it through getRequestSalva after the
	 * commands this class issues.
	 */
	private RMRequestBean requestSalva;

	/**
	 * The four arrays are kept by reference, so later changes made by the caller show through
	 * here. They must be assigned before createDettagliPane, which sizes the check boxes and
	 * attribute rows from them.
	 */
	public InsertOptimalRoleSet(Ctrl ctrl, MdRequest model, Boolean person_b[], String person_s[], Boolean profile_b[], String profile_s[]) 
	{
		this.model = model;
		this.ctrl = ctrl;
		
		person_flg_usage = person_b;
		person_name = person_s;
		
		profile_flg_usage = profile_b;
		profile_name = profile_s;
		
		// Registers mainActionProcessor for the bottom button row; that listener is where the
		// salva and annulla commands are handled. The instance initializer has already run here,
		// so the listener is not null.
		setBottonRow(mainActionProcessor, 0, true);
		
		// Widgets are built only after the flag arrays are in place.
		Component mainScreen = createDettagliPane();
		setMainScreen(mainScreen);
		// Only an ordered layout parent has its margin removed; any other parent is left as it is.
		if (mainScreen.getParent() instanceof AbstractOrderedLayout) {
			((AbstractOrderedLayout)mainScreen.getParent()).setMargin(false);
		}
	}

	/**
	 * A null prefix is ignored and the previous one, initially empty, is kept; the prefix is put
	 * in front of every controller command this class issues.
	 */
	public void setPrefissoOperazione(String s)
	{
		if (s != null)
			prefissoOperazione = s;
	}
	
	/**
	 * Reads the form into a fresh requestSalva and then chooses one of four outcomes. It stops
	 * after a dialog when a parameter is invalid. It hands off to "inserimentoRequest_All" when a
	 * request was supplied. Otherwise it counts matching assignments and either asks for
	 * confirmation or launches directly.
	 */
	public void executeSave() 
	{
		requestSalva = new RMRequestBean();
		
		// Type 12 matches the key 12 under which prepareParams files the parameter list.
		requestSalva.setType(12);
				
		// The usage flags travel with the request so that whoever reads personAttrN and
		// entitlementAttrN knows which slots are in use.
		requestSalva.setPersonFlgUsage(person_flg_usage);
		requestSalva.setEntitlementFlgUsage(profile_flg_usage);
		
		if (fieldName.getText() != null && !"".equals(fieldName.getText())) //$NON-NLS-1$
			requestSalva.setName(fieldName.getText());
		
		// A null map means prepareParams has already shown its error dialog, so the save stops
		// with requestSalva only partly filled.
		HashMap<Integer, BeanList<RMRequestParamBean>> hashParam = prepareParams();
		if (hashParam == null)
			return;
		
		requestSalva.setHashParam(hashParam);
		
		// in aggiornamento la struttura non consente l'aggiornamento
		if (requestParameters != null && requestParameters.isEmpty()) {
			// For an empty request the filter fields are not copied at all; only the name, flags
			// and parameters go to the controller.
			ctrl.execute(prefissoOperazione + "inserimentoRequest_All"); //$NON-NLS-1$
			return;
		}
		
		// caso inserimento da selezione
		if (ou != null && ou.getId() != null)
			requestSalva.setOrgUnitId(ou.getId());
		else
			requestSalva.setOrgUnitId(1L);

		// A selected box is stored as 1 and a cleared box as 0.
		requestSalva.setOrgUnitHierSearch(checkHierOU.isSelected() ? 1 : 0);
		
		// The stored flag is the inverse of the check box: selected stores 0 and cleared stores 1.
		// Further down, only a 0 turns onlyDirect off.
		requestSalva.setInheritedFlag(checkInherited.isSelected() ? 0 : 1);
		
		// Without a chosen application, the application id stays unset on requestSalva.
		if (appBean != null && appBean.getId() != null)
			requestSalva.setApplicationId(appBean.getId());
	
		if (selectEntitlementType != null && selectEntitlementType.getSelectedItem() != null) {
			EntitlementType type = (EntitlementType) selectEntitlementType.getSelectedItem();
			// An entitlement type without a code adds no entitlement type filter.
			if (type.getCode() != null)
				requestSalva.setEntitlementType(type.getCode().intValue());
		}
		
		// contatore counts only the enabled slots, because the grid holds rows only for those. For
		// example, with flags true at slots 2 and 5, slot 2 is read from row
		// componentBeforePersAttr and slot 5 from componentBeforePersAttr + 1, and they are saved
		// as personAttr2 and personAttr5.
		int contatore = 0;
		for (int i=0; i<this.person_flg_usage.length; i++) {
			if (this.person_flg_usage[i]) {
				// Null or empty text adds no attribute, so a later getAttribute for that slot
				// returns nothing.
				if (((TextField) ((Row)this.dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).getText() != null && !"".equals(((TextField) ((Row)this.dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).getText())) //$NON-NLS-1$
					requestSalva.setAttribute("personAttr" + i, ((TextField) ((Row)this.dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).getText()); //$NON-NLS-1$
				contatore++;
			}
		}
		
		// Same slot-to-row mapping as above, based on componentBeforeProfAttr and stored as
		// entitlementAttrN.
		int profile_contatore = 0;
		for (int i=0; i<this.profile_flg_usage.length; i++) {
			if (this.profile_flg_usage[i]) {
				if (((TextField) ((Row)this.dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore)).getComponent(0)).getText() != null && !"".equals(((TextField) ((Row)this.dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore)).getComponent(0)).getText())) //$NON-NLS-1$
					requestSalva.setAttribute("entitlementAttr" + i, ((TextField) ((Row)this.dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore)).getComponent(0)).getText()); //$NON-NLS-1$
				profile_contatore++;
			}
		}
				
		// A request that is not yet loaded goes to the controller without an id, carrying the
		// filters read above.
		if (requestParameters != null && !requestParameters.isLoaded()) {
			ctrl.execute(prefissoOperazione + "inserimentoRequest_All"); //$NON-NLS-1$
			return;
		}
		
		// A loaded request keeps its id, so the controller gets the existing identity together
		// with the new values.
		if (requestParameters != null && requestParameters.isLoaded()) {
			requestSalva.setId(requestParameters.getId());
			ctrl.execute(prefissoOperazione + "inserimentoRequest_All"); //$NON-NLS-1$
			return;
		}
		
		// Reached only when requestParameters is null, that is, for a brand-new request built from
		// this form.
		boolean onlyDirect = true;
		Long id_ORG_UNIT = null;
		Long id_APPLICATION = null;
		String[] PERSON_ATTR = new String[10];
		// Slots 0 to 9 hold entitlement attribute values and slot 10 holds the entitlement type
		// code as text.
		String[] PROFILE_ATTR = new String[11]; // comprende anche il tipo di entitlement
	
		// direct o inherited
		if (requestSalva.getInheritedFlag()!=null && requestSalva.getInheritedFlag().intValue()==0)
			onlyDirect = false;
		
		// Always set earlier in this method, either to the chosen org unit id or to 1.
		if (requestSalva.getOrgUnitId()!=null)
			id_ORG_UNIT = requestSalva.getOrgUnitId();
			
		boolean org_unit_hierarchy;
		// Only an explicit 0 turns hierarchical org unit search off; a null value is treated as
		// on.
		if (requestSalva.getOrgUnitHierSearch()!=null && requestSalva.getOrgUnitHierSearch().intValue()==0)
			org_unit_hierarchy = false;
		else
			org_unit_hierarchy = true;
		
		if (requestSalva.getApplicationId()!=null)
			id_APPLICATION = requestSalva.getApplicationId();
		
		// The entitlement type code goes to slot 10 as text, for example code 3 becomes "3".
		if (requestSalva.getEntitlementType()!=null)
			PROFILE_ATTR[10] = requestSalva.getEntitlementType().toString();
		
		// Empty attribute values stay null in the arrays passed to the query, so only filled slots
		// filter.
		for (int i=0; i<10; i++) {
			if (requestSalva.getAttribute("personAttr" + i) != null && !"".equals(requestSalva.getAttribute("personAttr" + i))) //$NON-NLS-1$ //$NON-NLS-2$
				PERSON_ATTR[i] = (String)requestSalva.getAttribute("personAttr" + i); //$NON-NLS-1$
		}
		
		for (int i=0; i<10; i++) {
			if (requestSalva.getAttribute("entitlementAttr" + i) != null && !"".equals(requestSalva.getAttribute("entitlementAttr" + i))) //$NON-NLS-1$ //$NON-NLS-2$
				PROFILE_ATTR[i] = (String)requestSalva.getAttribute("entitlementAttr" + i); //$NON-NLS-1$
		}
		
		// Any exception from the count query or from lancioRequest ends in an exception dialog.
		try {
			
			// The count uses exactly the filters the request will run with, so the warning
			// reflects the real workload.
			Long assignment_cnt = MdQuery.loadAllCount(id_ORG_UNIT, org_unit_hierarchy, id_APPLICATION, PERSON_ATTR, PROFILE_ATTR, onlyDirect);
			// A count of -1 skips the warning. For example, 5001 opens a yes/cancel popup with
			// command "warningRequest", while 5000 launches at once; what happens after
			// confirmation is left to ctrl.
			if (assignment_cnt.longValue() != -1L && assignment_cnt > 5000L)
				Util.showConfirmMessage(Messages.getString("message.warning.request.title"), Messages.getFormattedString("message.warning.request.message", new Object[] { assignment_cnt }), "warningRequest", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue().intValue(), 150, 400, ctrl); //$NON-NLS-1$ //$NON-NLS-2$
			else
				this.lancioRequest();
		} catch (Exception e)
		{
			// The request is neither inserted nor executed in this case.
			Util.showExceptionDialog(e);
		}
	}
	
	/**
	 * Validates the two minimum fields and collects every mining parameter into one list stored
	 * under key 12. It returns null after a dialog when a minimum does not parse as an int, for
	 * example "abc", or when it is negative, for example "-3".
	 */
	private HashMap<Integer, BeanList<RMRequestParamBean>> prepareParams() 
	{
		BeanList<RMRequestParamBean> blSave = new BeanList<RMRequestParamBean>();
		
		// minimum amount of users
				try 
				{
					// new Integer throws on empty, decimal or non-numeric text, which lands in the
					// parse-error branch below.
					int i = new Integer(fieldMinUsers.getText()).intValue();
					
					// valore non ammesso
					if (i<0) {
						// Zero is allowed and only negative values are rejected.
						Util.showMessageDialog(Messages.getString("configurazione.errore.intero") + Messages.getString("OPT_000_MIN_NUM_USERS")); //$NON-NLS-1$ //$NON-NLS-2$
						return null;
					}
					
					RMRequestParamBean parametersMinUser = new RMRequestParamBean();
					parametersMinUser.setName("OPT_000_MIN_NUM_USERS"); //$NON-NLS-1$
					parametersMinUser.setValue(fieldMinUsers.getText().replace(".", ",")); //$NON-NLS-1$ //$NON-NLS-2$
					
					blSave.add(parametersMinUser);
				} catch (Exception e) {
					logger.error(e);
					// The field's own label is added to the message so the user sees which field
					// failed.
					Util.showMessageDialog(Messages.getString("configurazione.errore.intero.parse") + Messages.getString("OPT_000_MIN_NUM_USERS")); //$NON-NLS-1$ //$NON-NLS-2$
					return null;
				}
				// minimum amount of entitlements
				try 
				{
					// The same rules as for minimum users apply to minimum entitlements.
					int i = new Integer(fieldMinEntitlements.getText()).intValue();
					
					// valore non ammesso
					if (i<0) {
						Util.showMessageDialog(Messages.getString("configurazione.errore.intero") + Messages.getString("OPT_100_MIN_NUM_PROFILES")); //$NON-NLS-1$ //$NON-NLS-2$
						return null;
					}
					
					RMRequestParamBean parametersMinEnt = new RMRequestParamBean();
					parametersMinEnt.setName("OPT_100_MIN_NUM_PROFILES"); //$NON-NLS-1$
					parametersMinEnt.setValue(fieldMinEntitlements.getText().replace(".", ",")); //$NON-NLS-1$ //$NON-NLS-2$
					
					blSave.add(parametersMinEnt);
				} catch (Exception e) {
					logger.error(e);
					Util.showMessageDialog(Messages.getString("configurazione.errore.intero.parse") + Messages.getString("OPT_100_MIN_NUM_PROFILES")); //$NON-NLS-1$ //$NON-NLS-2$
					return null;
				}
		
				RMRequestParamBean parametersCoverage = new RMRequestParamBean();
				parametersCoverage.setName("OPT_300_ROL_USR_MW"); //$NON-NLS-1$
				// The three radios are stored as two values: coverage gives OPT_300=-1 and
				// OPT_400=0, commonality gives 0 and -1, and balanced gives 0 and 0; refresh
				// decodes the same pairs.
				parametersCoverage.setValue((new Long(radioTwo.isSelected() ? -1 : 0)).toString());
				
				blSave.add(parametersCoverage);
				
				RMRequestParamBean parametersCommonality = new RMRequestParamBean();
				parametersCommonality.setName("OPT_400_ROL_PRO_MW"); //$NON-NLS-1$
				parametersCommonality.setValue((new Long(radioThree.isSelected() ? -1 : 0)).toString());
				
				blSave.add(parametersCommonality);
				
				RMRequestParamBean parametersLargest = new RMRequestParamBean();
				parametersLargest.setName("OPT_500_USR_PRO_MW"); //$NON-NLS-1$
				// Check boxes are stored as "1" or "0", which refresh compares against "1".
				parametersLargest.setValue((new Long(cbLargest.isSelected() ? 1 : 0)).toString());
				
				blSave.add(parametersLargest);
				
				RMRequestParamBean parametersSpread = new RMRequestParamBean();
				parametersSpread.setName("OPT_600_OU_SPR_MW"); //$NON-NLS-1$
				parametersSpread.setValue((new Long(cbSpread.isSelected() ? 1 : 0)).toString());
				
				blSave.add(parametersSpread);
				
				RMRequestParamBean parametersApplication = new RMRequestParamBean();
				parametersApplication.setName("OPT_650_APPL_CNT_MW"); //$NON-NLS-1$
				parametersApplication.setValue((new Long(cbApplication.isSelected() ? 1 : 0)).toString());
				
				blSave.add(parametersApplication);
				
				// One parameter is written for every name in Parameters.personMW, hidden slots
				// included as 0; the loop relies on personChecks having at least that many
				// entries.
				for (int j=0; j<Parameters.personMW.length; j++) {
					RMRequestParamBean parametersUsers = new RMRequestParamBean();
					parametersUsers.setName(Parameters.personMW[j]);
					parametersUsers.setValue((new Long(personChecks[j].isSelected() ? 1 : 0)).toString());
					
					blSave.add(parametersUsers);
				}
				
				// Entitlement grouping flags follow the same scheme, using Parameters.profileMW
				// and profileChecks.
				for (int j=0; j<Parameters.profileMW.length; j++) {
					RMRequestParamBean parametersUsers = new RMRequestParamBean();
					parametersUsers.setName(Parameters.profileMW[j]);
					parametersUsers.setValue((new Long(profileChecks[j].isSelected() ? 1 : 0)).toString());
					
					blSave.add(parametersUsers);
				}
				
				HashMap<Integer, BeanList<RMRequestParamBean>> hash_param = new HashMap<Integer, BeanList<RMRequestParamBean>>();
				// Key 12 matches the request type set in executeSave and the key refresh reads
				// from.
				hash_param.put(12, blSave);
				
				return hash_param;
	}
	
	/**
	 * A single listener serves every button on the pane. Fixed commands are matched first, then
	 * per-slot attribute commands, and commands that match nothing are ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener() 
	{
		private static final long serialVersionUID = 1487517299488573137L;
		public void actionPerformed(ActionEvent e) 
		{
			// The command strings are the constants assigned through setActionCommand in
			// createDettagliPane, plus "salva" and "annulla".
			String command = e.getActionCommand();
			
			if (command.equals("salva")){ //$NON-NLS-1$
				// Saving does not return here, but no later branch matches "salva", so nothing
				// else runs.
				executeSave();
			}
			
			if (command.equals("annulla")){ //$NON-NLS-1$
				// Cancel restores the defaults, or the values of the request given to init.
				refresh();
			}
						
			if (command.equals(EVENT_POP_OU)) {
				ricercaOU();
				return;
			}
			
			if (command.equals(EVENT_POP_CLEAN_OU)) {			
				// Clearing the org unit sets the root again instead of leaving it empty.
				setOURootName();
				return;
			}
			
			if (command.equals(EVENT_POP_APPL)) {
				selectApplication();
				return;
			}
			
			if (command.equals(EVENT_POP_CLEAN_APPL)) {			
				appBean = null;
				fieldApplicazione.setText(""); //$NON-NLS-1$
				return;
			}
			
			// As in executeSave, contatore turns the slot index i into the grid row of that slot's
			// TextField.
			int contatore = 0;
			for (int i=0; i<person_flg_usage.length; i++) {
				if (person_flg_usage[i]) {
					if (command.equals(EVENT_POP_PERS_ATTR[i])) {
						selectUserAttributes(i);
						return;
					} else
					if (command.equals(EVENT_POP_CLEAN_PERS_ATTR[i])) {
						((TextField)((Row)dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).setText("", true); //$NON-NLS-1$
						return;
					}
										
					contatore++;
				}
			}
			
			int profile_contatore = 0;
			for (int i=0; i<profile_flg_usage.length; i++) {
				if (profile_flg_usage[i]) {
					if (command.equals(EVENT_POP_PROF_ATTR[i])) {
						selectEntitlementAttributes(i);
						return;
					} else
					if (command.equals(EVENT_POP_CLEAN_PROF_ATTR[i])) {
						((TextField)((Row)dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore)).getComponent(0)).setText("", true); //$NON-NLS-1$
						return;
					}
					profile_contatore++;
				}
			}
			
		}
	};
	
	/**
	 * Set only by init(RMRequestBean, Matrix); lancioRequest passes it to the model when a request
	 * was supplied.
	 */
	private Matrix<User, Permission> matrix;
	
	/**
	 * Lancio della request
	 */
	public void lancioRequest()
	{
		try {
			// When editing from an existing request, the model first receives a map from the new
			// request to the matrix, before the insert.
			if (requestParameters != null) {
				HashMap<RMRequestBean, 	Matrix<User, Permission>> matrixMap = new HashMap<RMRequestBean, Matrix<User, Permission>>();
				matrixMap.put(requestSalva, this.matrix);
				model.initMatrixMap(matrixMap);
			}
			// Insert happens before the execute command, so the controller can rely on the stored
			// request.
			model.insert(requestSalva);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			// When the insert fails, the execute command is not issued.
			return;
		}		
		// The command carries the same prefix as the other controller commands.
		ctrl.execute(prefissoOperazione+"inserimentoRequest_Execute"); //$NON-NLS-1$
	}
	
	/**
	 * Opens a yes/cancel popup around an application search with add and remove disabled. OK
	 * copies the selected bean into appBean and its name into the field, while cancel or OK
	 * without a selection leaves both unchanged.
	 */
	private void selectApplication()
	{
		MdApplication mdApplication = new MdApplication();
		final SearchApplication applicationSearch = new SearchApplication(
				ctrl, mdApplication);
		applicationSearch.disabilitaAdd();
		applicationSearch.disabilitaRemove();
		// The search is filled before the popup is shown.
		applicationSearch.refresh();
		MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, applicationSearch) { //$NON-NLS-1$
			private static final long serialVersionUID = -5714331265789014753L;
			
			@Override
			public void OK() {
				RMApplicationBean selected = (RMApplicationBean) applicationSearch
						.getSelectedBean();
				if (selected != null) {
					// Only the bean reference is kept; executeSave reads its id.
					appBean = selected;
					
					fieldApplicazione.setText(selected
							.getName());
				}
				close();
			}
			
			@Override
			public void KO() {
				close();
			}
		};
		
		pop.setWidth(500);
		pop.setHeight(500);
		
		pop.show();
	}
	
	/**
	 * Stores the chosen slot's code from ParametersAttributes.ALL_PERS_ATTR in result, then shows
	 * a one-column search over the values of that attribute. On OK the enabled slots are scanned,
	 * and the one whose code equals result gets the selected name in its row.
	 */
	private void selectUserAttributes(int position)
	{
		// result is a field shared with the entitlement popup, so only the popup opened last has a
		// valid code.
		result = ParametersAttributes.ALL_PERS_ATTR[position];
		final MdUserAttributes mdUserAttributes = new MdUserAttributes();
		// The model receives the slot position as text, for example slot 3 becomes "3".
		mdUserAttributes.setPosition("" + position); //$NON-NLS-1$
        final OnlyOneColumnSearch rS = new OnlyOneColumnSearch(null, mdUserAttributes, "name","table.header.select.",true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        rS.disabilitaAdd();
        rS.disabilitaRemove();
        rS.init(new RMParamBean());
        rS.refresh();
		MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, rS) { //$NON-NLS-1$
			private static final long serialVersionUID = -5714331265789014753L;
			
			@Override
			public void OK() {
				// Without a selection nothing is written and the popup just closes.
				RMParamBean selected = (RMParamBean) rS.getSelectedBean();
				if (selected != null) {	
					int contatore = 0;
					for (int i=0; i<person_flg_usage.length; i++) {
						if (person_flg_usage[i]) {
							// Codes are compared rather than slot indexes, so every enabled slot
							// that maps to the same code gets the value.
							if (result == ParametersAttributes.ALL_PERS_ATTR[i]) {
								((TextField) ((Row)dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).setText(selected.getName(), true);
							}
							contatore++;
						}
					}
				}
				close();
			}
			
			@Override
			public void KO() {
				close();
			}
		};
		
		pop.setWidth(500);
		pop.setHeight(500);
		
		pop.show();
	}
	
	/**
	 * Same flow as selectUserAttributes, for entitlement attributes,
	 * ParametersAttributes.ALL_PROF_ATTR and the entitlement rows.
	 */
	private void selectEntitlementAttributes(int position)
	{
		// This overwrites the shared result field also used by the user attribute popup.
		result = ParametersAttributes.ALL_PROF_ATTR[position];
		final MdEntitlementAttributes mdEntitlementAttributes = new MdEntitlementAttributes();
		mdEntitlementAttributes.setPosition("" + position); //$NON-NLS-1$
        final OnlyOneColumnSearch rS = new OnlyOneColumnSearch(null, mdEntitlementAttributes, "name","table.header.select.",true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        rS.disabilitaAdd();
        rS.disabilitaRemove();
        rS.init(new RMParamBean());
        rS.refresh();
		MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, rS) { //$NON-NLS-1$
			private static final long serialVersionUID = -5714331265789014753L;
			
			@Override
			public void OK() {
				RMParamBean selected = (RMParamBean) rS.getSelectedBean();
				if (selected != null) {					
					int contatore = 0;
					for (int i=0; i<profile_flg_usage.length; i++) {
						if (profile_flg_usage[i]) {
							// The row is found by counting enabled entitlement slots from
							// componentBeforeProfAttr.
							if (result == ParametersAttributes.ALL_PROF_ATTR[i]) {
								((TextField) ((Row)dbGrid.getComponent(1, componentBeforeProfAttr + contatore)).getComponent(0)).setText(selected.getName(), true);
							}
							contatore++;
						}
					}
				}
				close();
			}
			
			@Override
			public void KO() {
				close();
			}
		};
		
		pop.setWidth(500);
		pop.setHeight(500);
		
		pop.show();
	}
	
	/**
	 * Rebuilds the org unit search pane on every call, stores it in ouPane and shows it in a modal
	 * popup. OK takes a single selected org unit into ou and shows it as "name[code]".
	 */
	private void ricercaOU() 
	{
		// Resets the shared model before the new pane reads it.
		mdOrgUnit.init(null);
		ouPane = new TabOrganizationUnit(ctrl, mdOrgUnit);
		ouPane.removeAddButton();
		ouPane.removeRemoveButton();
		ouPane.getSearchComponent().refresh();
		ouPane.getTreeComponent().init(null);
		// Single selection only, because ou holds one org unit.
		ouPane.getSearchComponent().setSelezioneMultipla(false);
		// Prefix the pane puts in front of the controller commands it sends.
		ouPane.setPrefissoOperazione("inserimentoRequest_"); //$NON-NLS-1$
		// Up navigation starts disabled; ricercaOU_Select turns it on when the tree tab is active.
		ouPane.enableUp(false);
		
		MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) { //$NON-NLS-1$
			private static final long serialVersionUID = -126626944521059725L;
			public void OK() 
			{
				RMOrgUnitBean orgU = (RMOrgUnitBean) ouPane.getSelectedBean();
				// An empty selection keeps the previous org unit and text.
				if (orgU != null)
				{
					ou = orgU;
					String ouS = orgU.getName() + "[" + orgU.getCode() + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					fieldOU.setText(ouS);
				}
				close();
			}
			public void KO() 
			{
				close();
			}
		};
		
		md.setWidth(600);
		md.setHeight(500);
		// blocca anche l'input sulla pagina sottostante
		md.setModal(true);
		md.show();
	}	
	
	/**
	 * On tab index 1 it clears the search selection and disables up; on any other tab it refreshes
	 * the tree from its top and enables up. ouPane must already exist.
	 */
	public void ricercaOU_Select()
	{
		if (ouPane.getActiveTabIndex()==1)
		{	
			ouPane.getSearchComponent().setSelectedBean(null);
			ouPane.enableUp(false);
		}
		else
		{
			ouPane.getTreeComponent().refreshTree(null);
			ouPane.enableUp(true);
		}
	}
	
	/**
	 * Searching always disables up navigation in the popup.
	 */
	public void ricercaOU_Search()
	{
		ouPane.enableUp(false);
	}
	
	/**
	 * Creates every widget and assigns it to the fields, so each call replaces the components that
	 * refresh, executeSave and the listener work on. It is used by the constructor and by clear.
	 * It also fixes componentBeforePersAttr and componentBeforeProfAttr.
	 */
	private Component createDettagliPane() 
	{	
		VerticalLayout layoutGrid = new VerticalLayout();
		layoutGrid.setSizeFull();
		layoutGrid.setHeightUndefined();
		layoutGrid.setSpacing(true);
		
		Group nameGroup = new Group();
		nameGroup.setStyleName("DefaultGroup"); //$NON-NLS-1$
		nameGroup.setTitle(Messages.getString("request.insert.name")); //$NON-NLS-1$
		// Two columns, label then field, with widths split 65 to 35.
		Grid nameGrid = Grid.provideGrid(2, new float[] { 0.65f, 0.35f });
		nameGrid.setMargin(true);
		nameGrid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		nameGroup.add(nameGrid);
	
		Label labelName = new Label(Messages.getString("request.insert.name")); //$NON-NLS-1$
		labelName.setStyleName("display-label-bold"); //$NON-NLS-1$
		labelName.setWidth(200, Sizeable.Unit.PIXELS);
		nameGrid.add(labelName);
		
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldName.setWidth(new Extent(116, Extent.PX));
		// The default name is also restored by refresh.
		fieldName.setText(Messages.getString("analysis.name.default")); //$NON-NLS-1$
		nameGrid.add(fieldName);
		
		Label labelMinUsers = new Label(Messages.getString("OPT_000_MIN_NUM_USERS")); //$NON-NLS-1$
		labelMinUsers.setStyleName("display-label-bold"); //$NON-NLS-1$
		labelMinUsers.setWidth(200, Sizeable.Unit.PIXELS);
		nameGrid.add(labelMinUsers);
		
		fieldMinUsers = new TextField(); 
		fieldMinUsers.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldMinUsers.setWidth(new Extent(116, Extent.PX));
		// "0" passes validation, so an untouched form saves minimums of 0.
		fieldMinUsers.setText("0"); //$NON-NLS-1$
		nameGrid.add(fieldMinUsers);
		
		Label labelMinEntitlements = new Label(Messages.getString("OPT_100_MIN_NUM_PROFILES")); //$NON-NLS-1$
		labelMinEntitlements.setStyleName("display-label-bold"); //$NON-NLS-1$
		labelMinEntitlements.setWidth(200, Sizeable.Unit.PIXELS);
		nameGrid.add(labelMinEntitlements);
		
		fieldMinEntitlements = new TextField(); 
		fieldMinEntitlements.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldMinEntitlements.setWidth(new Extent(116, Extent.PX));
		fieldMinEntitlements.setText("0"); //$NON-NLS-1$
		nameGrid.add(fieldMinEntitlements);
		
		Group clusteringGroup = new Group();
		clusteringGroup.setStyleName("DefaultGroup"); //$NON-NLS-1$
		clusteringGroup.setTitle(Messages.getString("request.inserimento.clustering")); //$NON-NLS-1$
		Grid clusteringGrid = new Grid();
		clusteringGrid.setMargin(true);
		clusteringGrid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		clusteringGroup.add(clusteringGrid);
		
		// The three radios share one group, so at most one is selected at a time.
		ButtonGroup groupThreeRadio = new ButtonGroup();
		groupThreeRadio.addStyleName("display-label-bold"); //$NON-NLS-1$

		radioOne = new ButtonGroup.RadioButton(groupThreeRadio, Messages.getString("request.insert.balanced")); //$NON-NLS-1$
		groupThreeRadio.addButton(radioOne);
		radioOne.setGroup(groupThreeRadio);
				
		radioTwo = new ButtonGroup.RadioButton(groupThreeRadio, Messages.getString("request.insert.coverage")); //$NON-NLS-1$
		groupThreeRadio.addButton(radioTwo);
		radioTwo.setGroup(groupThreeRadio);
				
		radioThree = new ButtonGroup.RadioButton(groupThreeRadio, Messages.getString("request.insert.commonality")); //$NON-NLS-1$
		groupThreeRadio.addButton(radioThree);
		radioThree.setGroup(groupThreeRadio);
		
		// Balanced is the default, and it saves as 0 for both OPT_300 and OPT_400.
		radioOne.setSelected(true);
		radioTwo.setSelected(false);
		radioThree.setSelected(false);
		
		clusteringGrid.add(groupThreeRadio);
		
		Group groupingGroup = new Group();
		groupingGroup.setStyleName("DefaultGroup"); //$NON-NLS-1$
		groupingGroup.setTitle(Messages.getString("request.inserimento.grouping")); //$NON-NLS-1$
		Grid groupingGrid = new Grid();
		groupingGrid.setMargin(true);
		groupingGrid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		groupingGroup.add(groupingGrid);
		
		cbLargest = new CheckBox(Messages.getString("request.insert.largest")); //$NON-NLS-1$
		cbLargest.setStyleName("display-label-bold"); //$NON-NLS-1$
		cbLargest.setSelected(false);
		groupingGrid.add(cbLargest);
		
		cbSpread = new CheckBox(Messages.getString("request.insert.spread")); //$NON-NLS-1$
		cbSpread.setStyleName("display-label-bold"); //$NON-NLS-1$
		cbSpread.setSelected(false);
		groupingGrid.add(cbSpread);

		cbApplication = new CheckBox(Messages.getString("request.insert.application")); //$NON-NLS-1$
		cbApplication.setStyleName("display-label-bold"); //$NON-NLS-1$
		cbApplication.setSelected(false);
		groupingGrid.add(cbApplication);
		
		// A box exists for every slot but is added to the grid only when the slot is enabled,
		// which keeps the array indexes equal to the slot numbers.
		personChecks = new CheckBox[person_flg_usage.length];
		for (int i=0; i<person_flg_usage.length; i++) {
			CheckBox cb = new CheckBox();
			cb.setStyleName("display-label-bold"); //$NON-NLS-1$
			cb.setSelected(false);
			personChecks[i] = cb;
			if (person_flg_usage[i]) {
				cb.setCaption(Messages.getFormattedString("request.insert.clusterby", new String[]{person_name[i]})); //$NON-NLS-1$
				groupingGrid.add(cb);
			}
		}
		
		// Entitlement check boxes follow the same slot layout.
		profileChecks = new CheckBox[profile_flg_usage.length];
		for (int i=0; i<profile_flg_usage.length; i++) {
			CheckBox cb = new CheckBox();
			cb.setStyleName("display-label-bold"); //$NON-NLS-1$
			cb.setSelected(false);
			profileChecks[i] = cb;
			if (profile_flg_usage[i]) {
				cb.setCaption(Messages.getFormattedString("request.insert.clusterby", new String[]{profile_name[i]})); //$NON-NLS-1$
				groupingGrid.add(cb);
			}
		}
			
		dbGroup = new Group();
		dbGroup.setStyleName("DefaultGroup"); //$NON-NLS-1$
		dbGroup.setTitle(Messages.getString("request.insert.filters")); //$NON-NLS-1$
		// Controls land in column 1, which executeSave, refresh and the listener read through
		// getComponent(1, row).
		dbGrid = Grid.provideGrid(2, new float[] { 0.5f, 0.5f });
		dbGrid.setMargin(true);
		
		// Empty label in column 0, so checkInherited sits in column 1 of the first grid row.
		Label inherited = new Label("");			 //$NON-NLS-1$
		inherited.setStyleName("display-label-bold"); //$NON-NLS-1$
		dbGrid.add(inherited);
		
		checkInherited = new CheckBox(Messages.getString("request.inserimento.inherited")); //$NON-NLS-1$
		checkInherited.setWidth(100, Sizeable.Unit.PERCENTAGE);
		checkInherited.setStyleName("display-label-bold"); //$NON-NLS-1$
		// Selected by default, which executeSave saves as inherited flag 0.
		checkInherited.setSelected(true);
		dbGrid.add(checkInherited);
		
		// checkHierOU must exist before setOURootName runs below, because that method selects it.
		checkHierOU = new CheckBox((Messages.getString("request.inserimento.ou.hier"))); //$NON-NLS-1$
		checkHierOU.setStyleName("display-label-bold"); //$NON-NLS-1$
		checkHierOU.setSelected(true);
		
		Label ouL = new Label(Messages.getString("request.inserimento.ou")); //$NON-NLS-1$
		ouL.setStyleName("display-label-bold"); //$NON-NLS-1$
		dbGrid.add(ouL);
		Row rOU = new Row();
		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldOU.setWidthOverride(new Extent(116, Extent.PX));
		fieldOU.setEnabled(false);
		// Called after fieldOU is created and before it is added, so the row shows the root name
		// from the start.
		setOURootName();
		rOU.add(fieldOU);
		
		Button btnPopOU = new Button();
		btnPopOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		// The button sends EVENT_POP_OU, which the listener routes to ricercaOU.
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
		
		rOU.setComponentAlignment(btnPopOU, Alignment.MIDDLE_CENTER);
		rOU.setComponentAlignment(ouClean, Alignment.MIDDLE_CENTER);
		rOU.setComponentAlignment(checkHierOU, Alignment.MIDDLE_CENTER);
		
		dbGrid.add(rOU);
		
		Label applicazione = new Label(Messages.getString("request.inserimento.applicazione")); //$NON-NLS-1$
		applicazione.setStyleName("display-label-bold"); //$NON-NLS-1$
		dbGrid.add(applicazione);
		
		Row rAppl = new Row();
		fieldApplicazione = new TextField();
		fieldApplicazione.setStyleName("Default.TextField"); //$NON-NLS-1$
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
		
		rAppl.setComponentAlignment(btnPopAppl, Alignment.MIDDLE_CENTER);
		rAppl.setComponentAlignment(applClean, Alignment.MIDDLE_CENTER);
		
		dbGrid.add(rAppl);
		
		Label entitlementType = new Label(Messages.getString("request.inserimento.entitlementType")); //$NON-NLS-1$
		entitlementType.setStyleName("display-label-bold"); //$NON-NLS-1$
		dbGrid.add(entitlementType);
		
		selectEntitlementType = new SelectField(getEntitlementTypes());
		selectEntitlementType.setStyleName("Default.SelectField"); //$NON-NLS-1$
		selectEntitlementType.setCellRenderer(new EntitlementTypeRender());
		selectEntitlementType.setWidthOverride(new Extent(130, Extent.PX));
		// The first entitlement type is the default selection, and refresh selects index 0 again.
		selectEntitlementType.setSelectedIndex(0);
		dbGrid.add(selectEntitlementType);
				
		// Records the grid row count before any person attribute row is added. The first enabled
		// person slot sits at that index, and each later enabled slot sits one row further down.
		componentBeforePersAttr = dbGrid.getRows();
		for (int i=0; i<person_flg_usage.length; i++) {
			if (person_flg_usage[i]) {
				Label attr = new Label(person_name[i]);
				attr.setStyleName("display-label-bold"); //$NON-NLS-1$
				dbGrid.add(attr);
				
				Row rPersAttr = new Row();
				
				TextField selectAttr = new TextField();
				selectAttr.setStyleName("Default.TextField"); //$NON-NLS-1$
				selectAttr.setWidthOverride(new Extent(116, Extent.PX));
				selectAttr.setEnabled(false);
				rPersAttr.add(selectAttr);
				
				Button btnPopPersAttr = new Button();
				btnPopPersAttr.setIcon(Styles.IMG_SEARCH_VAADIN);
				// The command uses the slot index i, not the row position, so the listener maps it
				// back to a row by counting enabled slots.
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
				
				rPersAttr.setComponentAlignment(btnPopPersAttr, Alignment.MIDDLE_CENTER);
				rPersAttr.setComponentAlignment(persAttrClean, Alignment.MIDDLE_CENTER);
				
				dbGrid.add(rPersAttr);
			}
		}
		
		// Taken after all person rows, so entitlement rows start right after them.
		componentBeforeProfAttr = dbGrid.getRows();
		for (int i=0; i<profile_flg_usage.length; i++) {
			if (profile_flg_usage[i]) {
				Label attr = new Label(profile_name[i]);
				attr.setStyleName("display-label-bold"); //$NON-NLS-1$
				dbGrid.add(attr);
							
				Row rProfAttr = new Row();
				
				TextField selectAttr = new TextField();
				selectAttr.setStyleName("Default.TextField"); //$NON-NLS-1$
				selectAttr.setWidthOverride(new Extent(116, Extent.PX));
				selectAttr.setEnabled(false);
				rProfAttr.add(selectAttr);
				
				Button btnPopProfAttr = new Button();
				btnPopProfAttr.setIcon(Styles.IMG_SEARCH_VAADIN);
				// Entitlement commands are also indexed by slot.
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
				
				rProfAttr.setComponentAlignment(btnPopProfAttr, Alignment.MIDDLE_CENTER);
				rProfAttr.setComponentAlignment(profAttrClean, Alignment.MIDDLE_CENTER);
				
				dbGrid.add(rProfAttr);
			}
		}
				
		// The grid goes into its group only after all rows exist.
		dbGroup.add(dbGrid);
	
		// The groups are stacked top to bottom: name, clustering, grouping and filters.
		layoutGrid.addComponent(nameGroup);
		layoutGrid.addComponent(clusteringGroup);
		layoutGrid.addComponent(groupingGroup);
		layoutGrid.addComponent(dbGroup);
		
		return layoutGrid;
	}
	
	/**
	 * Sets ou to the model's root and shows it as "name[code]". If loading the root throws, ou
	 * becomes null and the field shows the text for all org units. Either way hierarchical search
	 * is selected again.
	 */
	private void setOURootName() 
	{
		mdOrgUnit.init(null);
		try {
			ou = mdOrgUnit.getRoot();
			String ouS = ou.getName() + "[" + ou.getCode() + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			fieldOU.setText(ouS);
		} catch (Exception e) {
			// With a null ou, executeSave falls back to org unit id 1.
			ou = null;
			fieldOU.setText(Messages.getString("request.dettaglio.orgunit.tutte")); //$NON-NLS-1$
		}
		checkHierOU.setSelected(true);
	}
	
	/**
	 * Offers every entitlement type except GROUP, in the order returned by
	 * EntitlementType.getListValues.
	 */
	private DefaultListModel getEntitlementTypes()
	{
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);

		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}
	
	/**
	 * Resets every widget to its default, then applies the type 12 parameters of requestParameters
	 * if any. An empty request then hides the filters and returns. Otherwise the filters are
	 * reset, and for a request that is not yet loaded they are filled from it and hidden. The
	 * listener's cancel command and both init methods call this.
	 */
	public void refresh() 
	{
		// Bottom buttons are turned on again after clear has disabled them.
		setAllButtonsEnabled(true);
		
		fieldName.setText(Messages.getString("analysis.name.default")); //$NON-NLS-1$
		
		fieldMinUsers.setText("0"); //$NON-NLS-1$
		fieldMinEntitlements.setText("0"); //$NON-NLS-1$

		radioOne.setSelected(true);
		radioTwo.setSelected(false);
		radioThree.setSelected(false);
		
		cbLargest.setSelected(false);
		cbSpread.setSelected(false);
		cbApplication.setSelected(false);
		
		for (int i=0; i<personChecks.length; i++) {
			personChecks[i].setSelected(false);
		}
		
		for (int i=0; i<profileChecks.length; i++) {
			profileChecks[i].setSelected(false);
		}
		
		// request caricata
		if (requestParameters!=null) {
			if (requestParameters.getHashParam() != null) {
				
				// This loop assumes a parameter list exists under key 12 whenever the map itself
				// is present.
				BeanList<RMRequestParamBean> bL = requestParameters.getHashParam().get(12);
				for (int i=0; i<bL.size(); i++) {
					String name = bL.get(i).getName();
					String value = bL.get(i).getValue();
					
					if ("OPT_000_MIN_NUM_USERS".equals(name)) { //$NON-NLS-1$
						fieldMinUsers.setText(value);
					} else
						if ("OPT_100_MIN_NUM_PROFILES".equals(name)) { //$NON-NLS-1$
							fieldMinEntitlements.setText(value);
					} else
						if ("OPT_300_ROL_USR_MW".equals(name)) { //$NON-NLS-1$
							// Radios change only on "-1". If the list holds -1 for both OPT_300
							// and OPT_400, the one read later wins, because each branch sets all
							// three radios.
							if ("-1".equals(value)) { //$NON-NLS-1$
								radioOne.setSelected(false);
								radioTwo.setSelected(true);
								radioThree.setSelected(false);
							}
					} else
						if ("OPT_400_ROL_PRO_MW".equals(name)) { //$NON-NLS-1$
							if ("-1".equals(value)) { //$NON-NLS-1$
								radioOne.setSelected(false);
								radioTwo.setSelected(false);
								radioThree.setSelected(true);
							}
					} else
						if ("OPT_500_USR_PRO_MW".equals(name)) { //$NON-NLS-1$
							cbLargest.setSelected("1".equals(value)); //$NON-NLS-1$
					} else
						if ("OPT_600_OU_SPR_MW".equals(name)) { //$NON-NLS-1$
							cbSpread.setSelected("1".equals(value)); //$NON-NLS-1$
					} else
						if ("OPT_650_APPL_CNT_MW".equals(name)) { //$NON-NLS-1$
							cbApplication.setSelected("1".equals(value)); //$NON-NLS-1$
					} else {
						// Names not matched above are checked against Parameters.personMW first
						// and then Parameters.profileMW; names found in neither list are ignored.
						boolean found = false;
						for (int j=0; j<Parameters.personMW.length; j++) {
							if (Parameters.personMW[j].equals(name)) {
								personChecks[j].setSelected("1".equals(value)); //$NON-NLS-1$
								found = true;
							}
						}
						if (!found) {
							// Resets the flag before the entitlement lookup.
							found = false;
							for (int j=0; j<Parameters.profileMW.length; j++) {
								if (Parameters.profileMW[j].equals(name)) {
									profileChecks[j].setSelected("1".equals(value)); //$NON-NLS-1$
									found = true;
								}
							}
						}
					}
				}
			}
		}
		
		// Visible by default, and hidden again below for empty or not-yet-loaded requests.
		dbGroup.setVisible(true);
		
		// in aggiornamento la struttura non consente l'aggiornamento
		if (requestParameters!=null && requestParameters.isEmpty()) {
			// Returning here leaves the filter widgets, ou and appBean as they were.
			dbGroup.setVisible(false);
			return;
		}
		
		// Filters go back to their defaults before any request values are applied.
		checkInherited.setSelected(true);
		setOURootName();
		appBean = null;
		fieldApplicazione.setText(""); //$NON-NLS-1$
		selectEntitlementType.setSelectedIndex(0);
		
		int contatore = 0;
		for (int i=0; i<this.person_flg_usage.length; i++) {
			if (this.person_flg_usage[i]) {
				((TextField)((Row)this.dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).setText("", true); //$NON-NLS-1$
				contatore++;
			}
		}
		
		int profile_contatore = 0;
		for (int i=0; i<this.profile_flg_usage.length; i++) {
			if (this.profile_flg_usage[i]) {
				// These null checks skip a missing row or component instead of failing.
				if (this.dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore) != null)
					if (((Row)this.dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore)).getComponent(0) != null)
						((TextField)((Row)this.dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore)).getComponent(0)).setText("", true); //$NON-NLS-1$
				profile_contatore++;
			}
		}
				
		// A request that is not yet loaded keeps its filters but hides them. The values are
		// written into the hidden widgets so that executeSave reads them back unchanged.
		if (requestParameters != null && !requestParameters.isLoaded()) {
			
			dbGroup.setVisible(false);			
			
			if (requestParameters.getOrgUnitId() != null) {
				// Only the id is copied into the new bean; the shown text comes from the request's
				// org unit name.
				ou = new RMOrgUnitBean();
				ou.setId(requestParameters.getOrgUnitId());
				fieldOU.setText(requestParameters.getOrgUnitName());
				// Hierarchical search stays selected only when the stored flag is 1; a null or
				// other value clears it.
				checkHierOU.setSelected(requestParameters.getOrgUnitHierSearch() != null && requestParameters.getOrgUnitHierSearch().intValue() == 1);
			} else
				setOURootName();
			
			// Both the name and the id are needed before an application filter is restored.
			if (requestParameters.getApplicationName() != null && requestParameters.getApplicationId() != null) {
				fieldApplicazione.setText(requestParameters.getApplicationName());
				appBean = new RMApplicationBean();
				appBean.setId(requestParameters.getApplicationId());
			}
			
			// NOOP is selected when the request carries no entitlement type.
			EntitlementType eType = EntitlementType.NOOP;
			if (requestParameters.getEntitlementType() != null) {
				eType = EntitlementType.get(requestParameters.getEntitlementType().longValue());
			}
			selectEntitlementType.setSelectedItem(eType);
			
			contatore = 0;
			for (int i=0; i<this.person_flg_usage.length; i++) {
				if (this.person_flg_usage[i])
				{
					// Stored attribute values are restored into the rows of enabled slots only.
					if (requestParameters.getAttribute("personAttr" + i) != null) //$NON-NLS-1$
						((TextField)((Row)this.dbGrid.getComponent(1, componentBeforePersAttr + contatore)).getComponent(0)).setText((String) requestParameters.getAttribute("personAttr" + i), true); //$NON-NLS-1$
					contatore++;
				}
			}

			profile_contatore = 0;
			for (int i=0; i<this.profile_flg_usage.length; i++) {
				if (this.profile_flg_usage[i])
				{
					if (requestParameters.getAttribute("entitlementAttr" + i) != null) //$NON-NLS-1$
						((TextField)((Row)this.dbGrid.getComponent(1, componentBeforeProfAttr + profile_contatore)).getComponent(0)).setText((String) requestParameters.getAttribute("entitlementAttr" + i), true); //$NON-NLS-1$
					profile_contatore++;
				}
			}
		}
	}
	
	/**
	 * Stores the matrix for lancioRequest and the request whose values refresh applies, then
	 * redraws the form.
	 */
	public void init(RMRequestBean requestBean, Matrix<User, Permission> matrix) {
		this.matrix = matrix;
		requestParameters = requestBean;
		refresh();
	}
	
	/**
	 * Disables the bottom buttons and rebuilds the pane, so every widget field points to a new
	 * component.
	 */
	public void clear() {
		setAllButtonsEnabled(false);
		setMainScreen(createDettagliPane());
	}

	/**
	 * Null until executeSave has run at least once.
	 */
	public RMRequestBean getRequestSalva() {
		return requestSalva;
	}

	/**
	 * @param ab
	 *            riferimento all'oggetto
	 */
	public void init(AbstractBean ab) 
	{
		// Unlike the two-argument init, this leaves the matrix as the previous init set it.
		requestParameters = (RMRequestBean) ab;
		refresh();
	}
}
