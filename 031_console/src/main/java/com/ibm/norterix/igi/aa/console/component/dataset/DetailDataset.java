/*
 * A detail pane, built from the toolkit's Vaadin widgets, that shows and edits one dataset bean:
 * its name, creation date, dataset type and description, plus a read-only grid of white and black
 * parameter values. init stores the bean and calls refresh, which reloads the type selector and
 * then either fills every widget from the bean through viewDettagli or blanks them through clear.
 * One shared action listener serves the bottom button row and the type-search button, telling them
 * apart by action command. Saving works on a clone of the bean, checks the name, writes through
 * the MdDataset model and then fires a controller command. createTypeList rebuilds the selector
 * entries and the name-to-id map together, so the map matches the names the selector offers.
 */
package com.ibm.norterix.igi.aa.console.component.dataset;

import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetTypeBean;
import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.utility.DetailGrid;
import com.ibm.norterix.igi.aa.console.model.MdDataset;
import com.ibm.norterix.igi.aa.console.model.MdDatasetType;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.HashMap;

/**
 * Pane for one dataset; widgets are created once in the constructor and refilled on each refresh.
 */
@SuppressWarnings("serial")
public class DetailDataset extends DefaultPMPane {

	private static final long	serialVersionUID	= -8968181019991456812L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; 
	
	/**
	 * Action command shared by the type-search button and the branch in mainActionProcessor that
	 * opens the type dialog.
	 */
	private static final String EVENT_TEMPLATE_TYPE = "EVENT_TEMPLATE_TYPE";

	/***** ZONA DETTAGLI *****/
	private Column colDetails;
	private TextField 		fieldNome;
	private Label 			fieldCreationDate;
	private SelectField 	selectType;
	/**
	 * Maps each dataset type name shown in selectType to its id; replaced by every createTypeList
	 * call.
	 */
	private HashMap<String, Long> hashTypes;
	private TextArea 		fieldDescription;
	
	/**
	 * Hidden until viewDettagli finds parameters on the bean; its contents are rebuilt on each
	 * display.
	 */
	private Group parameterGroup;
	
	/**
	 * Bean currently shown; null means the form shows blanks and a save starts from a new empty
	 * bean.
	 */
	private AADatasetBean template;
	/**
	 * Clone built at the start of each save, before validation, so it can hold an edit that was
	 * rejected; exposed by getDatasetBean.
	 */
	private AADatasetBean templateSave;
	private MdDataset 		mod;

	/***** DATI PER DIALOGHI *****/
	private Ctrl ctrl;

	/**
	 * mainActionProcessor is a field initializer, so it is already assigned when the constructor
	 * body passes it to setBottonRow.
	 */
	public DetailDataset(Ctrl ctrl, MdDataset mod) {
		this.ctrl = ctrl;
		this.mod = mod;

		setBottonRow(mainActionProcessor, 0, true);

		// The widgets are created here but stay empty until init or refresh fills them.
		setMainScreen(createDettagliPane());
		
		// Nascondo i margini residui del pannello (più eventuali widget) nei casi in cui è una
		// singola scheda (e. g. quando si dà comando di modifica da una scheda e si propaga qui) 
		super.removeMainScreenMargins();
	}

	/**
	 * Dispatches on the action command: "salva" saves, EVENT_TEMPLATE_TYPE opens the type dialog
	 * and "annulla" reverts; any other command does nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long	serialVersionUID	= -1271766273234424082L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			if (command.equals("salva")) {
				// With no bean supplied, saving produces a new dataset from an empty bean.
				if(template == null) template = new AADatasetBean();
				try {
					// Edits go into a clone, so the displayed template is not altered when
					// validation fails or modify throws.
					templateSave = template.clone();
					templateSave.setName(fieldNome.getText());
					// Only null or "" is rejected; a name of spaces passes this check.
					if(fieldNome.getText() == null || fieldNome.getText().equals("")){// per l'utilizzo della console
						Util.showMessageDialog(Messages.getString("template.dettaglio.noname"));
						return;
					}
					// The duplicate check receives the candidate bean carrying the new name.
					if(mod.checkNameExistance(templateSave)){
						Util.showMessageDialog(Messages.getString("template.dettaglio.nameexists"));
						return;
					}
					templateSave.setDescription(fieldDescription.getText());
					// datasetType
					if(selectType.getSelectedItem() != null && !"".equals(selectType.getSelectedItem())){
						// Looked up by display name; if two types share a name, the id stored last
						// by createTypeList wins.
						templateSave.setDatasetType_id(hashTypes.get(selectType.getSelectedItem()));
						templateSave.setDatasetType_name((String)selectType.getSelectedItem());
					}
					// A failure returns early, so neither the success dialog nor the controller
					// command runs.
					mod.modify(templateSave);
				} catch (ExceptionConsole e1) {
					logger.error(e1);
					Util.showExceptionDialog(e1);
					return;
				} 
				Util.showOperazioneOKDialog();
				
				//Lancerò l'evento per ricaricare la tabella di ricerca con le modifiche
				ctrl.execute("DettaglioTemplate_Save");
			}
			
			// Reached after a save as well, but the command cannot match this branch then.
			if(command.equals(EVENT_TEMPLATE_TYPE)) {
				searchTemplateType();
				return;
			}
			
			if (command.equals("annulla")) {
				// reset
				if (InspectEdit.checkEdit()) {
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(
										IdeasMessages.getCommonString("caution.title"),
										MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,
										null,
										msg
								) {
						@Override
						public void OK() {
							// Confirming reloads every widget from the unchanged template,
							// discarding the user's edits, then clears the edit flag.
							DetailDataset.this.refresh();
							InspectEdit.setEdit(false);
							close();
						}
						
						@Override
						public void KO() {
							close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				}
				return;
			}
		}
	};

	/******************************************************************/
	/*************************  TIPI TEMPLATE   ***********************/
	/******************************************************************/
	private void searchTemplateType() {
		// Opens a modal editor for dataset types backed by its own model instance, separate from
		// the one createTypeList queries.
		final MdDatasetType modTemplateType = new MdDatasetType();

		final DatasetTypeManagePane typePane = new DatasetTypeManagePane(ctrl, modTemplateType);
		// The type pane is given an empty bean and refreshed so it lists existing types before
		// being shown.
		typePane.init(new AADatasetTypeBean());
		typePane.refresh();
		typePane.setRenderedInMD2(true);
		
		// Creo un SingleTabPane da dentro il tab pane
		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("template.type.titolo"), typePane); 
		
		MD2 md = new MD2(null, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane)
		{
			private static final long	serialVersionUID	= 3089636416295889058L;

			@Override
			public void OK() {
				// Pending modifications are applied first and deletions second; a failure in one
				// shows a dialog but does not stop the other step or the selector reload.
				BeanList bl = typePane.getModifiedBeans();
				// leggo le modifiche
				try {
					modTemplateType.modifyBL(bl);
				} catch (ExceptionConsole e) {
					DetailDataset.this.logger.error(e);
					Util.showExceptionDialog(e);
				}

				BeanList toDelete = typePane.getToDelete();
				try {
					if(!toDelete.isEmpty()) modTemplateType.deleteBL(toDelete);
				} catch (ExceptionConsole e) {
					DetailDataset.this.logger.error(e);
					Util.showExceptionDialog(e);
				}
				// The selector is rebuilt from the stored types and reset to the blank entry, so a
				// type chosen earlier must be picked again.
				selectType.setModel(createTypeList());
				selectType.setSelectedIndex(0);
				close();
			}
			
			@Override
			public void KO() {
				close();
			}
		};
		
		md.setWidth(500);
		md.setHeight(500);
		md.show();
	}
	
	/******************************************************************/
	/**************************  DETTAGLI   ***************************/
	/******************************************************************/
	private Component createDettagliPane(){
		// Builds a details group (name, creation date, type row, description) above a parameter
		// group that starts hidden.
		colDetails = new Column();
		colDetails.setSizeUndefined();
		colDetails.setWidth(100, Sizeable.Unit.PERCENTAGE);
		colDetails.setSpacing(true);
		
		Group detailGroup = new Group();
		detailGroup.setSizeUndefined();
		detailGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		detailGroup.setTitle(Messages.getString("group.details"));
		detailGroup.setStyleName("DefaultGroup");
		colDetails.add(detailGroup);			
		
		DetailGrid gridDetails = new DetailGrid();
		gridDetails.setWidthUndefined();
		detailGroup.add(gridDetails);

		Label nome = new Label(Messages.getString("template.dettaglio.nome"));
		nome.setStyleName("display-label-bold credits-list");
		gridDetails.add(nome);
 		fieldNome = new TextField();
 		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidthOverride(new Extent(250));
		gridDetails.add(fieldNome);
		
		Label creationDate = new Label(Messages.getString("template.dettaglio.creationDate"));
		creationDate.setStyleName("display-label-bold credits-list");
		gridDetails.add(creationDate);
 		fieldCreationDate = new Label();
		fieldCreationDate.setStyleName("Default-Label");
		gridDetails.add(fieldCreationDate);

		Label type = new Label(Messages.getString("template.dettaglio.type"));
		type.setStyleName("display-label-bold credits-list");
		gridDetails.add(type);
		Row rowDatasetType = new Row();
 		// createTypeList also fills hashTypes, so the map is ready before any save.
 		selectType = new SelectField(createTypeList());
 		selectType.setTrackEdits(true);
 		selectType.setStyleName("Default.SelectField");
 		selectType.setWidthOverride(new Extent(250));
 		// Index 0 is the blank entry that createTypeList always puts first.
 		selectType.setSelectedIndex(0);
 		// Bottone di ricerca
		Button buttonTemplateType = new Button();
		buttonTemplateType.setIcon(Styles.IMG_SEARCH);
		buttonTemplateType.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		buttonTemplateType.setStyleName("borderless v-button-borderless");
		// Routed through mainActionProcessor, which opens searchTemplateType for this command.
		buttonTemplateType.setActionCommand(EVENT_TEMPLATE_TYPE);
		buttonTemplateType.setDescription(Messages.getString("template.dettaglio.type.modify"));
		buttonTemplateType.addActionListener(mainActionProcessor);
		// Aggiungo le due componenti alla riga
		rowDatasetType.add(selectType);
		rowDatasetType.add(buttonTemplateType);
		rowDatasetType.setComponentAlignment(buttonTemplateType, Alignment.MIDDLE_CENTER);
		// The selector takes the spare width of the row, leaving the button at its natural size.
		rowDatasetType.setExpandRatio(selectType, 1);
 		// Aggiungo la riga alla griglia di leftboard
  		gridDetails.add(rowDatasetType);

		Label description = new Label(Messages.getString("template.dettaglio.description"));
		description.setStyleName("display-label-bold credits-list");
		gridDetails.add(description);
 		fieldDescription = new TextArea();
 		fieldDescription.setStyleName("Default.TextArea");
 		fieldDescription.setWidthOverride(new Extent(250));
 		fieldDescription.setHeight(new Extent(60));
		gridDetails.add(fieldDescription);
		
		Column colParameters = new Column();
		colDetails.add(colParameters);

		parameterGroup = new Group();
		parameterGroup.setSizeUndefined();
		parameterGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		parameterGroup.setTitle((Messages.getString("template.black.white")));
		parameterGroup.setStyleName("DefaultGroup");
		parameterGroup.setVisible(false);
		colParameters.add(parameterGroup);		
	
		// Aggiunge a tutte le componenti del pannello il listener che notifica che si è in modifica
		AssignListenerUtil.addListeners(colDetails);
		
		return colDetails;
	}
	
	/**
	 * Reads all dataset types and returns them as list entries with a blank first item. Example:
	 * types "A" (id 5) and "B" (id 7) give entries ["", "A", "B"] and hashTypes {A=5, B=7}. If the
	 * lookup throws, the error is logged and shown and the empty BeanList remains, so the list
	 * holds only "".
	 */
	private DefaultListModel createTypeList() {
		MdDatasetType mdDT = new MdDatasetType();
		BeanList<AADatasetTypeBean> bl = new BeanList<AADatasetTypeBean>();

		try {
			bl = mdDT.find(null, null);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}
		hashTypes = new HashMap<String, Long>();
		String[] types = new String[bl.size()+1];
	
		types[0] = "";

		for (int i = 0; i < bl.size(); i++){
			types[i+1] = bl.get(i).getName();
			hashTypes.put(bl.get(i).getName(), bl.get(i).getId());
		}
		
		return new DefaultListModel(types);
	}
	
	/**
	 * Called only from refresh when template is non-null; copies each bean property into its
	 * widget, using "" for null values.
	 */
	private void viewDettagli(){
		colDetails.setVisible(true);

		String appo = "";

		// Template name
		if(template.getName() != null)
			appo = ""+template.getName();
		else
			appo = "";
		fieldNome.setText(appo);
		
		// Creation user e date
		if(template.getCreationUser() != null) 	appo = ""+template.getCreationUser();
		else appo = "";
		if(template.getCreationDate() != null) {
			try {									
				// Formats with the date-and-time-with-seconds pattern; if formatting throws, the
				// catch shows the date's plain string form instead.
				appo = ""+(template.getCreationDate()!=null?new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS).format(template.getCreationDate()):"");
			} catch(Exception exc) {
				appo = ""+template.getCreationDate();
			}										
		} else {
			appo = "";
		}
		fieldCreationDate.setText(appo);
		
		// Template type
		if(template.getDatasetType_name() != null)
			appo = ""+template.getDatasetType_name();
		else
			appo = "";
		try{
			// If selecting the type name throws, the selector falls back to the blank entry.
			selectType.setSelectedItem(appo);
		}
		catch(Exception e){
			logger.error(e);
			selectType.setSelectedIndex(0);
		}
		if(template.getDescription() != null)
			appo = ""+template.getDescription();
		else
			appo = "";
		fieldDescription.setText(appo);

		// Cleared before rebuilding so repeated refreshes do not stack parameter grids.
		parameterGroup.removeAll();
		if(template.getHashParam() != null){
			
			@SuppressWarnings("unchecked")
			BeanList<AAParamBean> setParamInRequest = template.getHashParam().get(44);
			HashMap<String, String> setParam = conv2Map(setParamInRequest);
			
			// Three columns: a row label, the white value and the black value; the first row is
			// headings with an empty corner cell.
			DetailGrid newGridParameters = new DetailGrid(3);
			newGridParameters.setWidthUndefined();

			newGridParameters.add(new Label(""));
			Label whiteLabel = new Label(Messages.getString("dataset.detail.grid.white"));
			whiteLabel.setStyleName("display-label-bold  heading-label");
			newGridParameters.add(whiteLabel);
			Label blackLabel = new Label(Messages.getString("dataset.detail.grid.black"));
			blackLabel.setStyleName("display-label-bold  heading-label");
			newGridParameters.add(blackLabel);

			Label label1 = new Label(Messages.getString("dataset.detail.grid.TMP_200_OUS_WHI"));
			label1.setStyleName("display-label-bold credits-list");
			newGridParameters.add(label1);			
			TextField field1U = new TextField();
			field1U.setStyleName("credits-list");
			// Each row pairs a white key with its matching black key; a key missing from the map
			// gives null text. All value fields are read-only.
			field1U.setText(setParam.get("TMP_200_OUS_WHI"));
			field1U.setEditable(false);
			newGridParameters.add(field1U);
			TextField field1D = new TextField();
			field1D.setStyleName("credits-list");
			field1D.setText(setParam.get("TMP_250_OUS_BLA"));
			field1D.setEditable(false);
			newGridParameters.add(field1D);
			
			Label label2 = new Label(Messages.getString("dataset.detail.grid.TMP_300_USR_WHI"));
			label2.setStyleName("display-label-bold credits-list");
			newGridParameters.add(label2);			
			TextField field2U = new TextField();
			field2U.setStyleName("credits-list");
			field2U.setText(setParam.get("TMP_300_USR_WHI"));
			field2U.setEditable(false);
			newGridParameters.add(field2U);
			TextField field2D = new TextField();
			field2D.setStyleName("credits-list");
			field2D.setText(setParam.get("TMP_350_USR_BLA"));
			field2D.setEditable(false);
			newGridParameters.add(field2D);
					
			Label label3 = new Label(Messages.getString("dataset.detail.grid.TMP_400_APP_WHI"));
			label3.setStyleName("display-label-bold credits-list");
			newGridParameters.add(label3);			
			TextField field3U = new TextField();
			field3U.setStyleName("credits-list");
			field3U.setText(setParam.get("TMP_400_APP_WHI"));
			field3U.setEditable(false);
			newGridParameters.add(field3U);
			TextField field3D = new TextField();
			field3D.setStyleName("credits-list");
			field3D.setText(setParam.get("TMP_450_APP_BLA"));
			field3D.setEditable(false);
			newGridParameters.add(field3D);

			Label label4 = new Label(Messages.getString("dataset.detail.grid.TMP_500_ENT_WHI"));
			label4.setStyleName("display-label-bold credits-list");
			newGridParameters.add(label4);			
			TextField field4U = new TextField();
			field4U.setStyleName("credits-list");
			field4U.setText(setParam.get("TMP_500_ENT_WHI"));
			field4U.setEditable(false);
			newGridParameters.add(field4U);
			TextField field4D = new TextField();
			field4D.setStyleName("credits-list");
			field4D.setText(setParam.get("TMP_550_ENT_BLA"));
			field4D.setEditable(false);
			newGridParameters.add(field4D);

			parameterGroup.add(newGridParameters);	
			parameterGroup.setVisible(true);
		}
		else parameterGroup.setVisible(false);
	}

	/**
	 * Converts the parameter list into a name-to-value map; when names repeat, the later bean's
	 * value wins.
	 */
	private HashMap<String,String> conv2Map(BeanList<AAParamBean> paramList) {
		HashMap<String,String> toReturn = new HashMap<String,String>();
		for(AAParamBean current: paramList){
			toReturn.put(current.getName(), current.getValue());
		}		
		return toReturn;
	}
	
	/**************************************************/
	/********************* PUBLIC *********************/
	/**************************************************/
	@Override
	public void refresh() {
		// The type list is reloaded first so the selector offers current types before viewDettagli
		// selects the bean's type.
		selectType.setModel(createTypeList());
		if (template != null)
			viewDettagli();
		else
			clear();
	}

	public void init(AbstractBean ab) {
		// The bean is cast to AADatasetBean; passing null makes refresh clear the form.
		this.template = (AADatasetBean)ab;		
		refresh();
	}
	
	/**
	 * Blanks the text widgets and hides the parameters; the type selector, template and
	 * templateSave are left as they are.
	 */
	public void clear() {
		fieldNome.setText("");
		fieldCreationDate.setText("");
		fieldDescription.setText("");
		parameterGroup.setVisible(false);
	}

	public void enableButtons(boolean b) {
		// Only the parameter group's visibility changes; no button state is touched.
		parameterGroup.setVisible(b);
	}
	
	public AADatasetBean getDatasetBean(){
		// Null until the first save attempt; afterwards it is the last clone built, even if that
		// save was rejected.
		return this.templateSave;
	}
		
	@Override
	public boolean isPlaceButtonsOnTop() {
		return true;
	}
}
