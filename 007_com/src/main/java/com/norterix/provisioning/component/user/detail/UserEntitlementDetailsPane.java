/*
 * Shows a table of a user's entitlements, with a filter area above it, a row of action buttons,
 * and popups for detail, hierarchy and profile views. The constructor builds the filter grid, the
 * buttons and the table. The table's columns come from the ENTITLEMENT header configuration, minus
 * ACTION and VALUE, and entitlementCellRenderer turns each row into styles, values, components and
 * renderers. The three buttons, the name-cell click listener and the bottom row all pass their
 * command strings to mainActionProcessor, which dispatches on them. A search stores its filter
 * bean in entitlementBean, so refresh later repeats the same query through start.
 */
package com.norterix.provisioning.component.user.detail;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.hier.EntitlementParentHierPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationRole;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementChild;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdProfileByEntitlement;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Rows are EntitlementBean instances, and the cell renderer casts each AbstractBean it receives to
 * that type.
 */
public class UserEntitlementDetailsPane extends DefaultMinimalPMPaneTable<EntitlementBean> {

	public static final String COPYRIGHT = 
	"Licensed Materials - Property of Northwind\n" + 
	"5725-T18\n" + 
	"(C)Copyright Northwind 2014-2016.\n" + 
	"US Government Users Restricted Rights - Use, duplication or\n" + 
	"disclosure restricted by GSA ADP Schedule Contract with Northwind.\n\n";

	private static final long serialVersionUID = -5608152668722824396L;

	/**
	 * Command strings carried by the buttons and by cell clicks; mainActionProcessor compares each
	 * incoming command with these using equals, so a changed value must still match on both sides.
	 */
	private static final String EVENT_HIER = "EVENT_HIER";
 
	protected static final String EVENT_DETTAGLI = "EVENT_DETTAGLI";

	protected static final String EVENT_CHECK_INCOMP = "EVENT_CHECK_INCOMP";
	
	protected static final String EVENT_ROLE_MANAGER = "EVENT_ROLE_MANAGER";
	
	/**
	 * Serves both as the command for a name-cell click and as the id of the label and icon state
	 * inside that cell.
	 */
	private final String EVENT_INFO = "EVENT_INFO";

	/**
	 * Executes named commands built from paneName and is handed to each popup pane built here;
	 * navigator_Select skips its call when this is null.
	 */
	private final Ctrl ctrl;

	/**
	 * Assigned only by createMainScreen, which the constructor calls, and read by the "ricerca"
	 * command to build the search filter.
	 */
	private TextField fieldName;

	private SelectField sfType;
	
	/**
	 * Prefix for controller commands; for example, a pane name of P gives P_Add, P_Remove and
	 * P_CheckIncompatibility.
	 */
	private final String paneName;

	/**
	 * The three action buttons are enabled or disabled by navigator_Select and shown or hidden by
	 * the abilita and disabilita methods.
	 */
	private final Button buttonIncompStatus;
	
	private final Button dettagliRuolo;
	
	private final Button btnHier;
	

	/**
	 * Filter bean of the last search; it is null until the first "ricerca" command, and refresh
	 * passes it to start unchanged.
	 */
	private EntitlementBean entitlementBean;
	/**
	 * Forwards clicks on the entitlement name cell to the main action processor
	 */
	protected final MultiClickableRenderer.RendererMultiClickListener actionsListener = new MultiClickableRenderer.RendererMultiClickListener() {
		
		// Re-wraps the renderer event under EVENT_INFO so the shared processor handles it; the
		// processor then reads the clicked row from the wrapped event's item, with the event
		// source as a NavigationTable.
		public void click( MultiClickableRenderer.RendererMultiClickEvent event ) {
			mainActionProcessor.actionPerformed( new ActionListener.ActionEvent( event, EVENT_INFO ) );
		}
	};

	/**
	 * Construct main application view
	 * 
	 * @param ctrl
	 * @param model
	 * @param paneName
	 * @param behavior
	 */
	public UserEntitlementDetailsPane(Ctrl ctrl, IModel model,String paneName,DefaultPMPaneTable.SelectionBehavior behavior) {
		// The parent is built first; the field initializers for entitlementCellRenderer and
		// mainActionProcessor run right after this call returns, so both are set before the lines
		// below use them.
		super(model);
		this.ctrl=ctrl;
		this.paneName=paneName;
		// "Check Incompatibility" button

		buttonIncompStatus = new Button();
		buttonIncompStatus.setText(Messages.getString("button.checkincomp"));
		buttonIncompStatus.setToolTipText(Messages.getString("button.tooltip.utente.checkincomp"));
		buttonIncompStatus.setActionCommand(EVENT_CHECK_INCOMP);
		buttonIncompStatus.addActionListener(mainActionProcessor);
		// Buttons are added at positions 0, 1 and 2, and each reaches the shared processor through
		// its own action command.
		addButton(buttonIncompStatus,0,false);
		
		btnHier = new Button();
		btnHier.setText(Messages.getString("button.hierarchy"));
		btnHier.setToolTipText(Messages.getString("entitlement.hier.titolo"));
		btnHier.setActionCommand(EVENT_HIER);
		btnHier.addActionListener(mainActionProcessor);
		addButton(btnHier,1, false);
		
		dettagliRuolo = new Button();
		dettagliRuolo.setText(Messages.getString("button.details"));		
		dettagliRuolo.setToolTipText(Messages.getString("ruoli.dettagli.profili"));
		dettagliRuolo.setActionCommand(EVENT_DETTAGLI);
		dettagliRuolo.addActionListener(mainActionProcessor);	
		addButton(dettagliRuolo,2, false);

		// The processor is also hooked to the bottom row; it additionally handles "ricerca",
		// "aggiungi" and "cancella", which none of the three buttons above send.
		setBottonRow(mainActionProcessor, 0, true);
		// createMainScreen must run before any search, because it creates sfType and fieldName.
		setMainScreen(createMainScreen(), new Extent(40));
		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT);

		PMTableColumns colTable = new PMTableColumns();
		// Keeps the configured columns in order and drops ACTION and VALUE in any letter case; for
		// example, NAMEI18N, Action, value, ACCOUNT leaves NAMEI18N and ACCOUNT.
		for (CfgDisplayEntityFieldBean column :columns){
			if(!column.getName().equalsIgnoreCase("ACTION") && !column.getName().equalsIgnoreCase("VALUE") )
				colTable.addColumn(column.getName());
		}

	
		// The table model takes the filtered column set and resolves header text through Messages.
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
			
		// Passing the cell renderer here means every column is drawn through
		// entitlementCellRenderer.
		setTable(tabModel, behavior, entitlementCellRenderer,null);
	
	}

	

	/**
	 * Per-cell rendering: marker rows, the name link with its type icon, the default flag, the
	 * creation date and the component columns each get custom handling, and other columns fall
	 * back to the base renderer.
	 */
	BasicTableCellRenderer entitlementCellRenderer = new BasicTableCellRenderer() {

		// Lists exactly the eight columns this renderer produces itself: NAMEI18N, DEFAULTOPTION
		// and CREATIONDATE in getColumnValue, and the other five in getComponent.
		public Set<String> craftedValueColumns() {
			Set<String> c = new HashSet<String>();
			c.add("NAMEI18N");
			c.add("VISIBILITYVIOLATION");
			c.add("DEFAULTOPTION");	
			c.add("CREATIONDATE");	
			c.add("ACCOUNT");	
			c.add("OU_DESC");	
			c.add("OU_OWNER");	
			c.add("OWNER_CODE");
			return c;
		}
		// Builds a space-separated style list. It adds disabled_text when enabled is 0, prepends
		// inherited_text on the name cell of a marker row, then appends the yellow background when
		// the row is not direct. For example, a marker row with enabled 0 and direct false gives,
		// on NAMEI18N, inherited_text disabled_text followed by the yellow style. The base style
		// is used only when no rule applies.
		@Override
		protected String getStyle(AbstractBean currentBean, String columnName) {
			String styles=null;
			EntitlementBean eBean= (EntitlementBean)currentBean;
	
				if(eBean.getEnabled()!=null && eBean.getEnabled().longValue()==0)
					styles="disabled_text";
				
				// Marker rows are recognised by comparing the bean name with two localized labels,
				// so recognition follows the current Messages bundle.
				if(((eBean.getName().equals(Messages.getString("ruoli.risorse.puntuali"))) ||
						(eBean.getName().equals(Messages.getString("ruoli.risorse.ereditate"))))
						&& columnName.equalsIgnoreCase("NAMEI18N")){
					if(styles==null){
					styles="inherited_text";}
					
					else{
						styles="inherited_text "+styles;
					}
				}
				
				// A null isDirect adds no background; only an explicit false does.
				if(eBean.isDirect()!=null && !eBean.isDirect()){
					styles= (styles==null?"":(styles+" "));
					styles+=Styles.COLOR_BACKGROUND_YELLOW;
				}
				
				if (styles!=null) return styles;
				
			return super.getStyle(currentBean, columnName);
		}
		
		@Override
		protected Object getColumnValue( AbstractBean currentBean, String columnName ) {
			EntitlementBean eBean = (EntitlementBean) currentBean;
	
	
			
			// Marker rows show getNameI18n in the name cell; every other column of a marker row
			// continues to the general branches below.
			if((eBean.getName().equals(Messages.getString("ruoli.risorse.puntuali"))) ||
				(eBean.getName().equals(Messages.getString("ruoli.risorse.ereditate")))){
				if(columnName.equalsIgnoreCase("NAMEI18N")){

				
				// The label and the icon button share EVENT_INFO as their id, so the cell acts as
				// one link whose clicks go through actionsListener.
				LabelButtonsState entitlementNameRow = new LabelButtonsState();
				LabelState entitlementName = new LabelState();
				entitlementName.text = eBean.getNameI18n();
				entitlementName.id = EVENT_INFO;
				entitlementName.styles = new ArrayList<String>();
				entitlementName.styles.add("display-label-hyperlink");

				Long type = eBean.getType();
				if (type == null) {
					type = EntitlementType.BUSINESS_ROLE.getCode();
				}

					ButtonState bIcon = new ButtonState();
					bIcon.id = EVENT_INFO;

					// The icon path is chosen for each bean by Styles.getEntitlementTypeImagePath.
					bIcon.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eBean, true)), null, "icon"));
					bIcon.styles = new ArrayList<String>();
					bIcon.styles.add("borderless v-button-borderless v-button-default-right-padding");
					entitlementNameRow.setLabelButtonState(entitlementName.id, entitlementName, bIcon);
				
				return entitlementNameRow;
				}	
				
		}
		
		// Ordinary rows show getName rather than the i18n name, with the same link label and type
		// icon as marker rows.
		if (columnName.equalsIgnoreCase("NAMEI18N")) {
			LabelButtonsState entitlementNameRow = new LabelButtonsState();
			LabelState entitlementName = new LabelState();
			entitlementName.text = eBean.getName();
			entitlementName.id = EVENT_INFO;
			entitlementName.styles = new ArrayList<String>();
			entitlementName.styles.add("display-label-hyperlink");

			Long type = eBean.getType();
			if (type == null) {
				type = EntitlementType.BUSINESS_ROLE.getCode();
			}

				ButtonState bIcon = new ButtonState();
				bIcon.id = EVENT_INFO;

				bIcon.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eBean, true)), null, "icon"));
				bIcon.styles = new ArrayList<String>();
				bIcon.styles.add("borderless v-button-borderless v-button-default-right-padding");
				entitlementNameRow.setLabelButtonState(entitlementName.id, entitlementName, bIcon);
			
			return entitlementNameRow;
		}
		// The default-option cell holds only an icon label; the default image path is set only
		// when the flag is true, otherwise the path stays null.
		if (columnName.equalsIgnoreCase("DEFAULTOPTION")){
			LabelButtonsState doRow = new LabelButtonsState();
			
			String imagePath = null;
			if(eBean.getDefaultOption()!=null && eBean.getDefaultOption().booleanValue()){
				imagePath = DeskStyles.getImage("/images/igi/images12x12/default.png").getURL();
			} 

			LabelState l = new LabelState();
			l.id = "doImage";
			
			l.resources.put("icon", ResourceReference.create(DeskStyles.getImage(imagePath), null, "icon"));
			doRow.setLabelButtonState(l.id, l, null);
			
			return doRow;
		}
		if(columnName.equalsIgnoreCase("CREATIONDATE")){
			if (eBean.getCreationDate()!=null){
				// Formats the date as two-digit day, two-digit month and four-digit year, followed
				// by 24-hour time; a null date gives an empty string rather than a null cell.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
				return sdf.format(eBean.getCreationDate()).toString();
			}else{
				return "";
			}
		}
		return super.getColumnValue( currentBean, columnName );
}
		
		// Supplies components for ACCOUNT, OU_DESC, OU_OWNER, OWNER_CODE and VISIBILITYVIOLATION,
		// which are the same columns getColumnRenderer sends to ComponentRenderer.
		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {
			EntitlementBean swimEntBean = (EntitlementBean) currentBean;
			Label l= new Label();
			if (columnName.equalsIgnoreCase("ACCOUNT")) {

				String accounts = null;
				final Map<String, String> accountMap = swimEntBean.getAccountMap();
				// An account column with a null or empty map falls through to the base component;
				// otherwise all accounts go into one label whose tooltip repeats the full text.
				if (accountMap != null && !accountMap.isEmpty()) {
					HorizontalLayout layout = new HorizontalLayout();
				
					TextField accountsField = new TextField();
					
					accounts = renderAccount(accountMap);
					
					l.setText(accounts);
					l.setDescription(accounts);
					
					layout.addComponent(l);
					// The expand ratio lets the label fill the width of the layout.
					layout.setExpandRatio(l, 1.0f);
					
					return layout;
				}

			}else if(columnName.equalsIgnoreCase("OU_DESC")) {
				l.setText(swimEntBean.getGroup_description());					
				return l;
			}else if(columnName.equalsIgnoreCase("OU_OWNER")) {
				l.setText(swimEntBean.getGroup_owner());					
				return l;
			}else if(columnName.equalsIgnoreCase("OWNER_CODE")) {

				String owner = null;					
				// The owner text is built from surname, name and code, with missing name parts
				// becoming empty strings; for example, surname S, no name and code P1 give "S
				// [P1]" with two spaces. A null or empty code leaves the label text null.
				if (swimEntBean.getPerson_code() != null && !"".equalsIgnoreCase(swimEntBean.getPerson_code()))
				{
					String name = (swimEntBean.getPerson_name() != null ? swimEntBean.getPerson_name() : "");
					String surname = (swimEntBean.getPerson_surname() != null ? swimEntBean.getPerson_surname(): "");
					owner = surname + " " + name + " [" + swimEntBean.getPerson_code()+ "]";
				}

				l.setText(owner);					
				return l;
			}
			else if(columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
				Image img= new Image();
				ThemeResource image = Styles.IMG_BLANK_TRANSPARENT_VAADIN;
				// Only a value of exactly 1 shows the exclamation mark; any other value, or null,
				// shows a blank transparent image, so the cell always holds an image.
				if (swimEntBean.getVisibilityViolation() != null && swimEntBean.getVisibilityViolation().longValue() == 1l)
					image = Styles.IMG_EXCLAMATION_MARK12_VAADIN;
				img.setSource(image);
				return img;
			}
			return super.getComponent(currentBean, columnName);
		}

		// Formats each entry as account [config], in map iteration order, and joins the entries
		// with "; ". For example, cfgA mapped to acc1 and cfgB mapped to acc2 give "acc1 [cfgA];
		// acc2 [cfgB]". A single entry is returned as it is, and an empty map yields an empty
		// string.
		protected String renderAccount(Map<String, String> accountMap) {
			String accounts;
			int size = (accountMap != null && !accountMap.isEmpty()) ? accountMap.size() : -1;
			List<String> listToRender = new ArrayList<String>();
			for (Map.Entry<String, String> entry : accountMap.entrySet()) {
				String config = entry.getKey();
				String account = entry.getValue();
				listToRender.add(account + " [" +config+"]");
			}
			if (size == 1)
				accounts = listToRender.get(0);
			else if (size > 1)
				accounts = StringUtils.join(listToRender, "; ");
			else
				accounts = "";
			return accounts;
		}

		// NAMEI18N and DEFAULTOPTION are typed as LabelButtonsState, matching the objects
		// getColumnValue returns for them.
		@Override
		protected Class getColumnType(String columnName) {
			if (columnName.equalsIgnoreCase("DEFAULTOPTION") || ("NAMEI18N").equalsIgnoreCase(columnName))
				return LabelButtonsState.class;
			return super.getColumnType(columnName);
		}
		
		// Pairs each crafted column with a renderer. Both state columns use LabelButtonsRenderer,
		// but only NAMEI18N gets actionsListener, and the columns built in getComponent use
		// ComponentRenderer.
		@Override
		public Renderer getColumnRenderer( String columnName ) {
			if (columnName.equalsIgnoreCase("DEFAULTOPTION")){
				return new LabelButtonsRenderer();
			}else if (columnName.equalsIgnoreCase("ACCOUNT") ||
					columnName.equalsIgnoreCase("OU_DESC") ||
					columnName.equalsIgnoreCase("OU_OWNER") ||
					columnName.equalsIgnoreCase("OWNER_CODE") ||
					columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
				return new ComponentRenderer();
			}
			else if (columnName.equalsIgnoreCase("NAMEI18N"))  {
				return new LabelButtonsRenderer(actionsListener);
			}
			else
				return super.getColumnRenderer( columnName );
		}

		

	};

	/**
	 * Main action event processor for application
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -5329646154072595800L;
		
		// Dispatches on the command string; a command matching no branch does nothing.
		@Override
		public void actionPerformed(ActionEvent e) {

			final String command = e.getActionCommand();
			// Each search builds a fresh filter bean from the text field and the selected type,
			// and NOOP leaves the type unset. The bean is kept in entitlementBean so refresh can
			// run it again.
			if (command.equals("ricerca")) {
				
				entitlementBean = new EntitlementBean();
				 entitlementBean.setGenericFilter(fieldName.getText());
				 final EntitlementType type = (EntitlementType) sfType.getSelectedItem();
				 switch (type){
				 case NOOP :
					 break;
				default :
					 entitlementBean.setType(type.getCode());
					 break;
				}
				start(entitlementBean);

			}  else if (command.equals(EVENT_INFO)) {
				// Finds the clicked row's bean from the renderer event's item, not from the table
				// selection.
				EntitlementBean entBean = (EntitlementBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				
				SwimConverter2PM converter=new SwimConverter2PM();
				SwimEntitlementBean swimEntBean=new SwimEntitlementBean();
				
				// If the conversion throws, the error is logged and shown to the user, and the
				// popup is not opened.
				try {
					// Converts the row into the bean form that the complete detail pane is built
					// from.
					swimEntBean = converter.EntBean2SwimEntBean(entBean);

				} catch (BackendException e1) {
					logger.error("Error executing EntitlementBean to SwimEntitlementBean conversion",e1);
					Util.showExceptionDialog(e1);
					return;
				}
				EntitlementDetailCompletePane enDetailCompletePane= new EntitlementDetailCompletePane(ctrl, swimEntBean);
				
				// A close-type popup of 700 by 500 whose OK closes it.
				MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, enDetailCompletePane) {

					private static final long serialVersionUID = 8207288596944545522L;

					public void OK() {
						this.close();
					}

				};
				md.setWidth(700);
				md.setHeight(500);

				md.show();
				
			}
			else if (command.equals(EVENT_HIER)) {		
				
				// The hierarchy works on the single selected bean; with nothing selected, a
				// message is shown and no popup opens.
				EntitlementBean eB = (EntitlementBean)UserEntitlementDetailsPane.this.getSelectedBean();
				
				if ( eB == null) {
					Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
					return;
				}
					
				// The model is initialised with the selected bean as parent, and the tree is
				// rooted there with its root visible; refresh loads the tree before the popup is
				// shown.
				MdEntitlementChild mdHierParent = new MdEntitlementChild();
				mdHierParent.initParent(eB);
				EntitlementParentHierPane hierPane= new EntitlementParentHierPane(ctrl,mdHierParent);
				hierPane.setRootVisible(true);
				hierPane.setRoot(eB);
				hierPane.refresh();
				
				MD2 mdDate = new MD2(Messages.getString("entitlement.hier"),
						MD2.POPUP_TYPE.TYPE_CLOSE, null, hierPane) {

					private static final long serialVersionUID = 6764861696282121363L;

					public void KO() {
						this.close();
					}
				};
				// A resizable 500 by 300 popup whose KO closes it.
				mdDate.setWidth(500);
				mdDate.setHeight(300);
				mdDate.setResizable(true);

				mdDate.show();
				
				
			} else if (command.equals("aggiungi")) {
				
				// Add and remove are delegated to the controller under names built from paneName.
				ctrl.execute(paneName+"_Add");
			
			} else if(command.equals("cancella")){
				ctrl.execute(paneName+"_Remove");

			} else if(command.equals(EVENT_DETTAGLI)){
				
				// Details need exactly one selected role; an empty selection and a multi-selection
				// each show their own message and return.
				BeanList<EntitlementBean> listaRuoli = UserEntitlementDetailsPane.this.getSelectedBeans();
				
				if (listaRuoli == null || listaRuoli.size() == 0) {
					Util.showMessageDialog(	Messages.getString("ruoli.notSelected"));
					return;
				}
				
				if (listaRuoli.size() > 1) {
					Util.showMessageDialog(Messages.getString("ruoli.dettagli.no.multiselected"));
					return;
				}
				
				EntitlementBean role = listaRuoli.get(0);
				// A null first entry is treated the same as no selection.
				if (role == null) {
					Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
					return;
				}
				
				// Both models are initialised from the same role and together feed the profile
				// tree.
				MdProfileByEntitlement mdProfileByEntitlement = new MdProfileByEntitlement();
				mdProfileByEntitlement.init(role);
				
				MdApplicationRole applRole= new MdApplicationRole();
				applRole.init(role);
				
				ProfileTreePane roleProfilePane = new ProfileTreePane(
						ctrl, mdProfileByEntitlement, applRole,EntitlementBean.class );
				// Multi-selection is turned on, add and remove are taken off, and disabilitaAuth
				// is called, all before the first refresh.
				roleProfilePane.setSelezioneMultipla(true);
				roleProfilePane.removeAdd();
				roleProfilePane.removeRemove();
				roleProfilePane.disabilitaAuth();
				roleProfilePane.refresh();
				
				MD2 md = new MD2(	Messages.getString("profili.ruolo.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
						roleProfilePane) {
					private static final long serialVersionUID = 4468038452096363029L;

					public void KO() {
						this.close();
					}
				};

				md.setWidth(550);
				md.setHeight(450);
				md.setResizable(true);
				md.show();		

			}
			else if(command.equals(EVENT_CHECK_INCOMP)){
				// The incompatibility check runs in the controller under paneName followed by
				// _CheckIncompatibility.
				ctrl.execute(paneName+"_CheckIncompatibility");		
			}
		}
	};

	/**
	 * Builds a grid of label and field pairs for entitlement type and generic filter,
	 * right-aligning each label and left-aligning each field, and assigns sfType and fieldName.
	 */
	private Component createMainScreen() {
		
		Grid grid = new Grid();
		grid.setStyleName("Default.LayoutGrid");
		grid.setColumnWidth(0, new Extent(60));
		
		Label lblType= new Label(Messages.getCommonString("entitlement.type"));
		lblType.setStyleName("display-label-bold");
		
		grid.add(lblType);
		grid.setComponentAlignment(lblType, Alignment.MIDDLE_RIGHT);
		
		//Select di scelta del tipo di ruolo
		sfType = new SelectField(getListType());
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		// Index 0 of the list from getListType is selected at start, so a search made without a
		// choice uses the first type.
		sfType.setSelectedIndex(0);
		sfType.setWidthOverride(new Extent(200));
		grid.add(sfType);
		grid.setComponentAlignment(sfType, Alignment.MIDDLE_LEFT);
		
		Label lblNome = new Label(Messages.getString("entitlement.generic.fiter"));
		lblNome.setStyleName("display-label-bold");

		grid.add(lblNome);
		grid.setComponentAlignment(lblNome, Alignment.MIDDLE_RIGHT);
		
		fieldName=new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(200));
		grid.add(fieldName);
		grid.setComponentAlignment(fieldName, Alignment.MIDDLE_LEFT);

		return grid;
	}
	
	/**
	 * The select field's options come from MdEntitlement, in the order it returns them.
	 */
	private DefaultListModel getListType() {
		List<EntitlementType> listTypes=new MdEntitlement().getEntitlementType();
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}
	/**
	 * Enables the three action buttons only when the selected bean is not an ApplicationBean and
	 * has a non-null, non-zero ID attribute, and disables them otherwise. It then fires
	 * EntitlementPublishedUserPane_Select, a fixed name not built from paneName, when a controller
	 * is present.
	 */
	public void navigator_Select() {
		AbstractBean aB = getSelectedBean();
		if (	!(aB instanceof ApplicationBean) &&
				aB.getAttribute("ID") != null &&
				(Long)aB.getAttribute("ID") != 0 )
				{
			btnHier.setEnabled(true);
			dettagliRuolo.setEnabled(true);
			buttonIncompStatus.setEnabled(true);
		} else {
			btnHier.setEnabled(false);
			dettagliRuolo.setEnabled(false);
			buttonIncompStatus.setEnabled(false);
		}
		if(ctrl!=null){
			ctrl.execute("EntitlementPublishedUserPane_Select");
		}
	}

	/**
	 * Does nothing; the table loads through start, from a search or from refresh.
	 */
	public void init(AbstractBean bean) {
	}
	/**
	 * Repeats the last search; before any search it passes null to start.
	 */
	public void refresh(){
		start(entitlementBean);
	}
	
	/**
	 * Only changes visibility; whether the button is enabled is set separately by
	 * navigator_Select.
	 */
	public void abilitaBtnDettagliRuolo(boolean flag){
		dettagliRuolo.setVisible(flag);
	}
	public void abilitaBtnIncompRuolo(boolean flag){
		buttonIncompStatus.setVisible(flag);
	}
	public void abilitaBtnHierarchy(boolean flag){
		btnHier.setVisible(flag);
	}
	
	/**
	 * Hides all three action buttons at once; navigator_Select still changes their enabled state,
	 * but they stay hidden until an abilita method shows them again.
	 */
	public void disabilitaMoreButton()
	{
		dettagliRuolo.setVisible(false);
		buttonIncompStatus.setVisible(false);
		btnHier.setVisible(false);
	}
	
	
}
