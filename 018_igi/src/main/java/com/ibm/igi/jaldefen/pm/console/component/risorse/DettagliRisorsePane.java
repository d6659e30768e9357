/*
 * Edits one resource record through a family dropdown, a type dropdown filtered by the chosen
 * family, a name field and a description area. The family list comes from mdFamiglia, and the type
 * list comes from mdTipo after it is initialised with the selected family bean. Each load also
 * rebuilds a parallel list (hashFamiglia, hashTipo) whose index matches the dropdown, with a blank
 * entry at position 0 meaning nothing is chosen. init or clear sets resourceBean and refresh
 * copies it into the fields; on save, setResource copies the fields back before the controller
 * command runs. Two popups let the user edit families or types, then reload the matching dropdown
 * and restore the form's pending-edit flag.
 */
package com.ibm.igi.jaldefen.pm.console.component.risorse;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResourceFamily;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResourceType;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * Pannello per l'inserimento/modifica tipi risorse.
 * Attributi: <ul>
 * <li> Family [SelectField]
 * <li> Type [SelectField]
 * <li> Nome [TextField]
 * <li> Descrizione [TextArea]
 * </ul>
 */
public class DettagliRisorsePane extends DefaultDetailPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; 

	//identificatore univoco pannello.
	private static final long serialVersionUID = -4325789472782069274L;
	//costanti identificative utilizzate per l'actionperformed
	private static final String EVENT_SELECT_FAMIGLIA = "select_famiglia";
	/**
	 * Action commands of the magnifier buttons beside the family and type dropdowns;
	 * mainActionProcessor turns them into searchFamily and searchType.
	 */
	private static final String EVENT_FAMILY = "modify_family";
	private static final String EVENT_TYPE = "modify_type";
	//oggetto per i componenti grafici del pannello
	private Ctrl ctrl;
	private TextField fieldNome;
	private TextArea fieldDescrizione;
	private SelectField selectTipo;
	private SelectField selectFamiglia;
	//lista contenente dettaglio ResourceTypeBean
	private ArrayList hashTipo;
	//lista contenente dettaglio ResourceFamilyBean
	private ArrayList hashFamiglia;
	/**
	 * Records whether the form had unsaved edits when a popup opened, so the global InspectEdit
	 * flag can be put back when the popup closes.
	 */
	private boolean hasEdits=false;
	private IModel mdTipo;
	private IModel mdFamiglia;
	/**
	 * The open family or type popup, kept in a field so the nested confirmation popup can close it
	 * too.
	 */
	private MD2 md;
	//bean della risorsa 
	private ResourceBean resourceBean;	

	/**
	 * Builds the form at once, so mdFamiglia is queried during construction, and the type dropdown
	 * starts with only the blank entry because family index 0 is selected.
	 */
	public DettagliRisorsePane(Ctrl ctrl,IModel mdFamiglia,IModel mdTipo, boolean isEditable) {
		super(isEditable);
		this.ctrl = ctrl;
		this.mdTipo=mdTipo;
		this.mdFamiglia=mdFamiglia;
		// UI
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(getSearchComponent());
	}
	/**
	 * Field initialisers run before the constructor body, so this listener already exists when the
	 * constructor passes it to setBottonRow and getSearchComponent attaches it to the two buttons.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 8703425863506035643L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// The form is copied into resourceBean before the controller command runs, so the save
			// handler works on current values.
			if (command.equals("salva")) {
				setResource();
				ctrl.execute("DettagliRisorsePane_Save");
				return;
			}
			if (command.equals("annulla")) {
				cancel();
				return;
			}
			if(command.equals(EVENT_FAMILY))
				searchFamily();
			if(command.equals(EVENT_TYPE))
				searchType();

		}
	};
	/**
	 * Returns the edited bean as it stands, without the checks that getModifiedBean makes.
	 */
	public AbstractBean getAbstractBean(){
		return resourceBean;
	}
	/**
	 * Nothing is written when the name is empty. Otherwise name and description are written first.
	 * If no family is selected, it returns before family or type are touched. If a family is
	 * selected but no type, the family is written and the old type stays. Example: family index 2
	 * and type index 0 store the family at hashFamiglia[2] and keep the previous type id and name.
	 */
	private void setResource()
	{
		int posizione;
		if( !fieldNome.getText().equals(""))
		{
			resourceBean.setName(fieldNome.getText());
			resourceBean.setDescription(fieldDescrizione.getText());
			AbstractBean aB_fam;
			posizione=selectFamiglia.getSelectedIndex();
			if(posizione<1)
				return;
			// The index can be used directly because hashFamiglia was sorted together with the
			// dropdown labels; the casts expect ID as a Long and NAME as a String.
			aB_fam=(AbstractBean) hashFamiglia.get(posizione);
			resourceBean.setResourcefamily_id((Long)aB_fam.getAttribute("ID"));
			resourceBean.setResourcefamily_name((String)aB_fam.getAttribute("NAME"));

			AbstractBean aB_tipo;
			posizione=selectTipo.getSelectedIndex();
			if(posizione<1)
				return;
			aB_tipo=(AbstractBean) hashTipo.get(posizione);
			resourceBean.setResourcetype_id((Long)aB_tipo.getAttribute("ID"));
			resourceBean.setResourcetype_name((String)aB_tipo.getAttribute("NAME"));
		}
	}
	private ActionListener selectFieldEvent = new ActionListener() {
		private static final long serialVersionUID = -2544457366824439483L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Choosing another family reloads the type list for it and resets the type to the
			// blank entry, so a type of the previous family cannot stay selected.
			if (command.equals(EVENT_SELECT_FAMIGLIA)) {
				selectTipo.setModel(getListTipo());
				selectTipo.setSelectedIndex(0);
			} 
		}
	};

	/**
	 * Lays out label and control pairs in a two-column grid whose second column takes the spare
	 * width: family and its button, type and its button, name, description.
	 */
	private Component getSearchComponent() 
	{

		Column col = new Column();
		Grid layoutGrid = new Grid(2, 1);
		layoutGrid.setWidth("100%");
		layoutGrid.setColumnExpandRatio(1, 1F);
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);
		
		Label lblFamiglia = new Label(Messages.getString("famiglia"));
		lblFamiglia.setWidth("150px");
		lblFamiglia.setStyleName("display-label-bold");
		layoutGrid.add(lblFamiglia);
		
		Row rowFamiglia = new Row();
		rowFamiglia.setWidth("90%");
		rowFamiglia.setSpacing(true);
		selectFamiglia = new SelectField(getListFamiglia());
		selectFamiglia.setActionCommand(EVENT_SELECT_FAMIGLIA);
		selectFamiglia.setStyleName("Default.SelectField");
		selectFamiglia.setSelectedIndex(0);
		selectFamiglia.addActionListener(selectFieldEvent);
		selectFamiglia.setWidth("100%");
		rowFamiglia.add(selectFamiglia);
		rowFamiglia.setExpandRatio(selectFamiglia, 1F);
		Button buttonFamily = new Button();
		buttonFamily.setIcon(Styles.IMG_SEARCH);
		buttonFamily.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		buttonFamily.setStyleName("borderless v-button-borderless");
		buttonFamily.setActionCommand(EVENT_FAMILY);
		buttonFamily.setDescription(Messages.getString("risorse.famiglia.modify"));
		buttonFamily.addActionListener(mainActionProcessor);
		rowFamiglia.add(buttonFamily);
		layoutGrid.add(rowFamiglia);
		
		Label lblTipo = new Label(Messages.getString("tipo"));
		lblTipo.setStyleName("display-label-bold");
		layoutGrid.add(lblTipo);
		
		Row rowTipo = new Row();
		rowTipo.setWidth("90%");
		rowTipo.setSpacing(true);
		// getListTipo reads selectFamiglia's selected index, so selectFamiglia must already exist
		// here; with index 0 selected, getListTipo returns the single blank label without querying
		// mdTipo.
		selectTipo = new SelectField(getListTipo());
		selectTipo.setStyleName("Default.SelectField");
		selectTipo.setSelectedIndex(0);
		selectTipo.setWidth("100%");
		rowTipo.add(selectTipo);
		rowTipo.setExpandRatio(selectTipo, 1F);
		Button buttonTipo = new Button();
		buttonTipo.setIcon(Styles.IMG_SEARCH);
		buttonTipo.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		buttonTipo.setStyleName("borderless v-button-borderless");
		buttonTipo.setActionCommand(EVENT_TYPE);
		buttonTipo.setDescription(Messages.getString("risorse.tipo.modify"));
		buttonTipo.addActionListener(mainActionProcessor);
		rowTipo.add(buttonTipo);
		layoutGrid.add(rowTipo);

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldNome);

		Label lblDesc = new Label(Messages.getString("descrizione"));
		lblDesc.setStyleName("display-label-bold");
		layoutGrid.add(lblDesc);
		fieldDescrizione = new TextArea();
		fieldDescrizione.setWidth("100%");
		fieldDescrizione.setStyleName("Default.TextArea");
		layoutGrid.add(fieldDescrizione);

		AssignListenerUtil.addListeners(col);
		return col;
	}

	/**
	 * Fetches one page of at most 500 families with a null filter. It builds labels with a blank
	 * first label, matched by an empty-string placeholder in hashFamiglia. SortList then reorders
	 * labels and beans in step, and hashFamiglia is replaced by the sorted list so indexes keep
	 * matching. Example: families B and A give labels [blank, B, A] and beans ["", bB, bA], both
	 * reordered together. On a query error it shows the exception and returns null, leaving
	 * hashFamiglia as a new empty list.
	 */
	private DefaultListModel getListFamiglia()
	{
		hashFamiglia = new ArrayList();
		AbstractBean aB = null;
		Paging paging = new Paging ( );
		paging . setPageSize( 500 );
		BeanList lista;
		try {
			lista = mdFamiglia.find( null, paging );
		} catch ( ExceptionConsole e ) {
			Util.showExceptionDialog( e );
			return null;
		}
		String[] fam=new String[lista.size() + 1];
		fam[0]="            ";
		hashFamiglia.add("");
		for (int i = 0; i < lista.size(); i++) {
			aB = (AbstractBean)lista.get(i);
			fam[i+1]=(String)aB.getAttribute("NAME");
			hashFamiglia.add(aB);
		}
		SortList sL=new SortList(fam,hashFamiglia);
		hashFamiglia=sL.getListOrd();
		fam=sL.getKeyOrd();

		return new DefaultListModel(fam);
	}
	/**
	 * Works like getListFamiglia but for the selected family. Below index 1 it returns only the
	 * blank label and leaves hashTipo empty, without even the placeholder.
	 */
	private DefaultListModel getListTipo ()
	{
		hashTipo = new ArrayList();
		AbstractBean aB = null;
		int posizione=selectFamiglia.getSelectedIndex();
		if(posizione<1) 
			return new DefaultListModel(new String[]{"            "});
		AbstractBean abFamiglia=(AbstractBean)hashFamiglia.get(posizione);
		// mdTipo is initialised with the family bean before find, and find is then called with a
		// null filter and a 500-row page.
		mdTipo.init(abFamiglia);
		Paging paging = new Paging ( );
		paging . setPageSize( 500 );
		BeanList lista;
		try {
			lista = mdTipo.find( null, paging );
		} catch ( ExceptionConsole e ) {
			Util.showExceptionDialog( e );
			return null;
		}
		String[] tipi=new String[lista.size() + 1];
		tipi[0]="            ";
		hashTipo.add("");
		for (int i = 0; i < lista.size(); i++) {
			aB = (AbstractBean)lista.get(i);
			tipi[i+1]=(String)aB.getAttribute("NAME");
			hashTipo.add(aB);
		}
		SortList sL=new SortList(tipi,hashTipo);
		hashTipo=sL.getListOrd();
		tipi=sL.getKeyOrd();

		return new DefaultListModel(tipi);
	}
	/**
	 * Null name or description is shown as empty text. The family is set before the type because
	 * setSelectedFamily reloads the type list that setSelectedTipo searches.
	 */
	public void viewResourceDeatail(){
		String appo=null;
		String resName=resourceBean.getName();
		if(resName!=null)
			appo=resName;
		else
			appo="";
		fieldNome.setText(appo);
		String resDesc=resourceBean.getDescription();
		if(resDesc!=null)
			appo=resDesc;
		else
			appo="";
		fieldDescrizione.setText(appo);
		
		setSelectedFamily();
 		setSelectedTipo();
		
	}
	/**
	 * Reloads the family list, then selects the first label equal to the bean's family name,
	 * ignoring case. Only on a match does it reload the types for that family. With no match,
	 * including a null name compared as "", it selects index 0 and leaves the type list as it was.
	 */
	private void setSelectedFamily (){
		String appo = resourceBean.getResourcefamily_name();
		if (appo == null)
			appo="";

		selectFamiglia.setModel(getListFamiglia());
		boolean found=false;

		for(int i=0;i<selectFamiglia.getSize();i++)
		{
			String str=selectFamiglia.getObjectAtIndex(i).toString();
			if(str.equalsIgnoreCase(appo))
			{
				selectFamiglia.setSelectedIndex(i);
				selectTipo.setModel(getListTipo());
				found=true;
				break;
			}
		}
		if(!found)
			selectFamiglia.setSelectedIndex(0);
	}

	/**
	 * Searches the current type labels for the bean's type name, ignoring case, and falls back to
	 * index 0; it does not reload the type list itself.
	 */
	private void setSelectedTipo(){
		boolean found=false;
		String str=null;
		String appo = resourceBean.getResourcetype_name();
		if (appo == null)
			appo="";
		for(int i=0;i<selectTipo.getSize();i++)
		{
			str=selectTipo.getObjectAtIndex(i).toString();
			if(str.equalsIgnoreCase(appo))
			{
				selectTipo.setSelectedIndex(i);
				found=true;
				break;
			}
		}
		if(!found)
			selectTipo.setSelectedIndex(0);
	}


	/**
	 * Starts from a new bean; refresh redraws the fields only if that bean does not report itself
	 * empty.
	 */
	public void clear ()
	{
		resourceBean = new ResourceBean ( );		
		refresh ( );
	}
	/**
	 * The argument is cast to ResourceBean, so any other AbstractBean subclass causes a
	 * ClassCastException.
	 */
	public void init ( AbstractBean ab )
	{
		resourceBean = ( ResourceBean ) ab;
		refresh ( );
	}
	/**
	 * With a null or empty bean the fields keep whatever they showed before.
	 */
	public void refresh ( )
	{
		if ( resourceBean == null || resourceBean . isEmpty ( ) )
			return;

		viewResourceDeatail();
	}

	/**
	 * Checks family, type and name in that order, shows a message for the first one missing and
	 * returns null. Otherwise it returns resourceBean unchanged; form values reach it only through
	 * setResource on save.
	 */
	public AbstractBean getModifiedBean ()
	{
		if (selectFamiglia.getSelectedIndex ()==0)
		{
			Util.showMessageDialog(Messages.getString("risorse.missing.family"));
			return null;
		}
		if (selectTipo.getSelectedIndex ()==0)
		{
			Util.showMessageDialog(Messages.getString("risorse.missing.family"));
			return null;
		}
		if ((fieldNome.getText () == null) || ("".equals (fieldNome.getText () ) ) )
		{
			Util.showMessageDialog(Messages.getString("risorse.missing.name"));
			return null;
		}
		return resourceBean;
	}
	/**
	 * Only adds the inherited color_dis style to the four controls.
	 */
	public void setViewMode () 
	{
		fieldNome.addStyleName(color_dis);
		fieldDescrizione.addStyleName(color_dis);
		selectTipo.addStyleName(color_dis);
		selectFamiglia.addStyleName(color_dis);
	}
	
	// Modifica Resource family 
	private void searchFamily () 
	{
		// Opens a yes/cancel popup holding a TypeManagePane over a new ModResourceFamily. OK saves
		// the changed beans through modifyBL; an error is shown but the popup still closes. The
		// family dropdown is then reloaded and the bean's family reselected. Cancel with edits
		// pending in the popup asks for confirmation first.
		final ModResourceFamily mdFamily = new ModResourceFamily();
		final TypeManagePane typePane = new TypeManagePane(ctrl,mdFamily,ResourceFamilyBean.class);
		typePane.init(new ResourceFamilyBean());
		
		// The pending-edit flag is moved into hasEdits and cleared, so InspectEdit reflects only
		// changes made inside the popup.
		hasEdits=InspectEdit.checkEdit();
		if (hasEdits) {
			InspectEdit.setEdit(false);
		}
		
		typePane.getNavigationTable().setRenderedInMD2(false);
		
		typePane.setAddInSameTable(true);
		typePane.getNavigationRow().setRenderedInMD2(false);
		typePane.refresh();
		
		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("risorse.famiglia.titolo"),typePane);
		md = new MD2(null,MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,pane) {						
			
			private static final long serialVersionUID = -170331017645715801L;

			public void OK () {
				BeanList bl = typePane.getModifiedBeans();
				try {
					mdFamily.modifyBL(bl);
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
				}
				// The overridden close restores InspectEdit from hasEdits before the dropdown is
				// reloaded.
				close();
				
				// The model is swapped with tracking switched off and switched back on after.
				selectFamiglia.setTrackEdits(false);
				selectFamiglia.setModel(getListFamiglia());
				selectFamiglia.setTrackEdits(true);
				// setSelectedFamily fetches the families again and reselects the bean's family,
				// which also reloads the type list on a match.
				setSelectedFamily();
				
				if (hasEdits)
					InspectEdit.setEdit(true);
				else
					InspectEdit.setEdit(false);
			}		
		
			public void KO () {
				// Pending popup edits trigger a warning. Its OK discards them: it clears the flag,
				// reloads and reselects the family, restores the outer flag, then closes both the
				// warning and the editing popup through md. Its KO closes only the warning, so
				// editing goes on.
				if (InspectEdit.checkEdit()) {
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					msg.setLineWrap(true);
					MD2 mdPopup = new MD2(IdeasMessages.getCommonString("caution.title"),MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,null,msg) {
						
						public void OK () {
							InspectEdit.setEdit(false);
							
							selectFamiglia.setTrackEdits(false);
							selectFamiglia.setModel(getListFamiglia());
							selectFamiglia.setTrackEdits(true);
							
							if (hasEdits)
								InspectEdit.setEdit(true);
							else
								InspectEdit.setEdit(false);
							
							setSelectedFamily();
							close();
							md.close();
						}
						
						public void KO () {
							close();
						}
					};
					mdPopup.setWidth(300);
					mdPopup.setHeight(200);
					mdPopup.show();
					return;
				}
				// With nothing pending, cancel closes the popup and still reloads the families
				// from mdFamiglia.
				close();
				
				selectFamiglia.setTrackEdits(false);
				selectFamiglia.setModel(getListFamiglia());
				selectFamiglia.setTrackEdits(true);
				setSelectedFamily();
				
				if (hasEdits)
					InspectEdit.setEdit(true);
				else
					InspectEdit.setEdit(false);					
				
			}
			
			
			// Every OK and cancel path of this popup ends up here, so the outer edit flag is
			// restored before the window closes.
			public void close() {
				if (hasEdits) {
					InspectEdit.setEdit(true);
				}
				else {
					InspectEdit.setEdit(false);
				}
				super.close();
			}
			
		};				
		md.setWidth(500);
		md.setHeight(500);
		md.show();
		return;
	}
	
	// Modifica resource type
	private void searchType () 
	{
		
		// Type editing needs a selected family, because the type model is initialised with that
		// family's bean before the pane is built.
		int posizione=selectFamiglia.getSelectedIndex();
		if(posizione<1) 
		{
			Util.showMessageDialog(Messages.getString("risorse.famiglia.notSelected"));
			return;
		}
		AbstractBean aB_fam=(AbstractBean)hashFamiglia.get(posizione);
		// A new ModResourceType is used, separate from mdTipo, which feeds the dropdown.
		final ModResourceType modTipoRisorse=new ModResourceType();
		modTipoRisorse.init(aB_fam);
		final TypeManagePane typePane = new TypeManagePane(ctrl,modTipoRisorse,ResourceTypeBean.class);
		typePane.init(new ResourceTypeBean());
		
		hasEdits=InspectEdit.checkEdit();
		if (hasEdits) {
			InspectEdit.setEdit(false);
		}

		typePane.getNavigationTable().setRenderedInMD2(false);
		typePane.getNavigationRow().setRenderedInMD2(false);
		
		typePane.setAddInSameTable(true);
		typePane.refresh();
		
		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("risorse.tipo.titolo"),typePane);
		md = new MD2(null,MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,pane) {						
			
			private static final long serialVersionUID = 2319822640166491493L;

			public void OK () {
				BeanList bl = typePane.getModifiedBeans();
				try {
					// Errors from saving are shown, and the popup still closes and the type list
					// is reloaded.
					modTipoRisorse.modifyBL(bl);
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
				}
				close();
				
				selectTipo.setTrackEdits(false);
				selectTipo.setModel(getListTipo());
				selectTipo.setTrackEdits(true);
				
				// Types are reloaded for the family still selected, then the bean's type is
				// selected again, or the blank entry if its name is gone.
				setSelectedTipo();
				
				if (hasEdits) {
					InspectEdit.setEdit(true);
				}
				else {
					InspectEdit.setEdit(false);
				}
			}
		
			public void KO () {
				// Same confirmation flow as the family popup. Its OK reloads and reselects the
				// type before closing both popups, and its KO keeps the editing popup open.
				if (InspectEdit.checkEdit()) {
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					msg.setLineWrap(true);
					MD2 mdPopup = new MD2(IdeasMessages.getCommonString("caution.title"),MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,null,msg) {
						
						public void OK () {
							InspectEdit.setEdit(false);
							
							selectTipo.setTrackEdits(false);
							selectTipo.setModel(getListTipo());
							selectTipo.setTrackEdits(true);
							
							setSelectedTipo();
							
							if (hasEdits) {
								InspectEdit.setEdit(true);
							}
							else {
								InspectEdit.setEdit(false);
							}
							
							close();
							md.close();
						}
						
						public void KO () {
							close();
						}						
						
					};
					mdPopup.setWidth(300);
					mdPopup.setHeight(200);
					mdPopup.show();
					return;
				}
				close();
				
				selectTipo.setTrackEdits(false);
				selectTipo.setModel(getListTipo());
				selectTipo.setTrackEdits(true);
				
				setSelectedTipo();
				
				if (hasEdits) {
					InspectEdit.setEdit(true);
				}
				else {
					InspectEdit.setEdit(false);
				}
			}
			
			// This close sets the flag to true only when hasEdits is true. The OK and cancel paths
			// then set it to true or false themselves after calling close.
			public void close() {
				if (hasEdits) {
					InspectEdit.setEdit(true);
				}
				super.close();
			}
			
		};				
		md.setWidth(500);
		md.setHeight(500);
		md.show();
		return;
	}
}
