/*
 * Shows applications and their entitlements in a Vaadin tree table, with a search form above it
 * (an optional group, the entitlement type, an application picked from a popup, and a name) and a
 * row of action buttons. start() packs the form values into an EntitlementBean filter, hands it to
 * the base tree table, and then tells the Ctrl to run "<paneName>_Search". Selecting a row turns
 * the hierarchy, detail and delegated buttons on or off, depending on whether the row is an
 * application or an entitlement and whether that entitlement is direct. One shared listener
 * receives every button command. It handles the popups, the clear button and type changes itself,
 * and forwards the rest to the Ctrl as paneName-prefixed commands.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.hier.EntitlementParentHierPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.GroupListCellRenderer;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementChild;
import com.ibm.igi.jaldefen.pm.console.model.user.resources.MdUserRoleForResourcesByApp;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.ExternalResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.util.List;

/**
 * Each row item is an AbstractBean. The renderer and the selection logic only act on
 * ApplicationBean and EntitlementBean rows.
 */
public class EntitlementPublishedUserAppTreeTablePane extends DefaultPMTreeTable<AbstractBean> {

    public final static String COPYRIGHT=
    "Licensed Materials - "+
    "Property of IBM\n"+
    "5725-T18\n"+
    "(C)Copyright IBM Corp. 2014-2016.\n"+
    "US Government Users Restricted Rights - "+
    "Use, duplication or\n"+
    "disclosure restricted by "+
    "GSA ADP Schedule Contract with IBM Corp.\n\n";

			
	 	private static final long serialVersionUID = -2836555648486201770L;

	/**
	 * Action commands that only mainActionProcessor compares against, so each value only has to
	 * differ from the others.
	 */
	private static final String		EVENT_POP_APPL		= "EVENT_POP_APPL";
	private static final String		EVENT_POP_CLEAN		= "EVENT_POP_CLEAN";
	private static final String		EVENT_TYPE			= "EVENT_TYPE";
	private static final String		EVENT_HIER			= "EVENT_HIER";

	/**
	 * Per-instance commands for the delegated, hierarchy and detail buttons. The listener also
	 * matches the literal commands "ricerca", "aggiungi" and "cancella".
	 */
	private final String			EVENT_ADD_DELEGATED	= "EVENT_ADD_DELEGATED";
	private final String			EVENT_VIEW_DELEGATED	= "EVENT_VIEW_DELEGATED";
	private final String    EVENT_DETAIL = "EVENT_DETAIL";
	private final Ctrl				ctrl;
	private TextField				fieldApplication;
	private Button					btnPopAppl;
	private Button					cleanApp;
	private Row						rInternalApp;
	private TextField				fieldNome;
	/**
	 * The selected type decides the type filter in start(), and the EVENT_TYPE handler uses it to
	 * enable or lock the application buttons.
	 */
	protected SelectField			sfType;
	/**
	 * Rebuilt from scratch on every start(), so no criteria carry over from an earlier search.
	 */
	private EntitlementBean			initialBean;
	/**
	 * Set by the popup's OK and nulled by the clear button; start() reads only the
	 * fieldApplication text, not this bean.
	 */
	private ApplicationBean			appBean;
	/**
	 * Prefix for every controller command this pane sends; for example, a paneName of "X" gives
	 * "X_Search", "X_Add" and "X_Remove".
	 */
	private final String				paneName;

	private final Button btnAddDelegated;
	private final Button btnDetailDelegated;
	private final Button btnHier;
	private final Button btnDetail;
	
	/**
	 * When non-null, the group selector is built and filled from this model; when null, sfGroup
	 * stays null and every group step is skipped.
	 */
	private IModel mdUserGroup;
	private SelectField sfGroup;

	/**
	 * No group model and no delegated buttons.
	 */
	public EntitlementPublishedUserAppTreeTablePane(final Ctrl ctrl, String title, final IModel model, final String paneName) {
		this(ctrl, title, model, paneName, null, false);
	}

	
	public EntitlementPublishedUserAppTreeTablePane(final Ctrl ctrl, String title, final IModel model, final String paneName, boolean showDelegated) {
		this(ctrl, title, model, paneName, null, showDelegated);
	}
	
	
	public EntitlementPublishedUserAppTreeTablePane(final Ctrl ctrl, String title, final IModel model, final String paneName, IModel mdUserGroup) {
		this(ctrl, title, model, paneName, mdUserGroup, false);
	}

	/**
	 * The model must be an ATreeModel, or the cast in super(...) fails. mainActionProcessor is an
	 * instance field initializer, so it runs right after super(...) returns and is set before the
	 * buttons below register it. The delegated buttons are always created and wired, but they are
	 * only added to the bar when showDelegated is true; navigator_Select still toggles them either
	 * way.
	 */
	public EntitlementPublishedUserAppTreeTablePane(final Ctrl ctrl, String title, final IModel model, final String paneName, IModel mdUserGroup, boolean showDelegated) {
		super((ATreeModel) model);
		this.ctrl = ctrl;
		this.paneName = paneName;
		this.mdUserGroup = mdUserGroup;

		btnAddDelegated = new Button();
		btnAddDelegated.setText(Messages.getString("button.entitlement.delegated.add"));
		btnAddDelegated.setDescription(Messages.getString("button.tooltip.entitlement.delegated.add"));
		btnAddDelegated.setActionCommand(EVENT_ADD_DELEGATED);
		btnAddDelegated.addActionListener(mainActionProcessor);
		if (showDelegated) {
			super.addButton(btnAddDelegated, false);
		}

		btnDetailDelegated = new Button();
		btnDetailDelegated.setText(Messages.getString("button.entitlement.delegated.view"));
		btnDetailDelegated.setDescription(Messages.getString("button.tooltip.entitlement.delegated.view"));
		btnDetailDelegated.setActionCommand(EVENT_VIEW_DELEGATED);
		btnDetailDelegated.addActionListener(mainActionProcessor);
		if (showDelegated) {
			super.addButton(btnDetailDelegated, false);
		}
		
		
		btnHier = new Button();
        btnHier.setText(Messages.getString("button.hierarchy"));
        btnHier.setDescription(Messages.getString("entitlement.hier.titolo"));
        btnHier.setActionCommand(EVENT_HIER);
        btnHier.addActionListener(mainActionProcessor);
		super.addButton(btnHier, false);
		
		btnDetail = new Button();
		btnDetail.setText(Messages.getString("cfgpwd.dettaglio.group.application.fulfillment"));
        btnDetail.setDescription(Messages.getString("cfgpwd.dettaglio.group.application.fulfillment"));
        btnDetail.setActionCommand(EVENT_DETAIL);
        btnDetail.addActionListener(mainActionProcessor);
        super.addButton(btnDetail, false);

        // The base bottom row is wired to the same listener, which is how its commands reach
        // actionPerformed.
        super.setBottonRow(mainActionProcessor, 30, true);
        // The search grid is built here, so fieldNome, fieldApplication and sfType exist before
        // start() or refresh() can run.
        super.setMainScreen(getSearchComponent(), new Extent(70));

        // Each rendered row carries its own colour style on its cell component.
        final TreeTable source = this.treeTable;
        // The intersection cast makes the lambda Serializable, so the column can travel with a
        // serialized Vaadin session.
        this.treeTable.addComponentColumn(
    		(ValueProvider & Serializable)
            itemId -> 
            {
    			AbstractBean currentBean = (AbstractBean) itemId;
    			Row r = new Row();
    			r.setSpacing(true);
                Label lText = new Label();
                Label lIcon = new Label();
                r.add(lIcon);
                r.add(lText);
                TreeTable.Wrapper wrapper = null;
                // Items can arrive wrapped in TreeTable.Wrapper; the bean inside is unwrapped so
                // the instanceof checks below see the real type.
                if ((Object) currentBean instanceof TreeTable.Wrapper) {
                    wrapper = (TreeTable.Wrapper) (Object) currentBean;                
                    currentBean = (AbstractBean) ((TreeTable.Wrapper) (Object) currentBean).getItem();
                }
                r.setStyleName(Styles.COLOR_BLACK_STR);
                ExternalResource iconRef = null;
                if (currentBean != null)
                {
                	if (currentBean instanceof ApplicationBean) {
                		ApplicationBean appBean = (ApplicationBean) currentBean;
                        lText.setText(appBean.getName());
                        lIcon.setIcon(Styles.IMG_APPLICATION_VAADIN);
                        return r;
                	} else if (currentBean instanceof EntitlementBean) {
                		EntitlementBean entitlementBean = (EntitlementBean) currentBean;
                        // An enabled value of 1 marks the entitlement as enabled. Enabled
                        // entitlements are drawn light grey and all others black.
                        Boolean enabled = entitlementBean.getEnabled().longValue() == 1L ? Boolean.TRUE : Boolean.FALSE;
                        if (enabled != null && enabled) r.setStyleName(Styles.COLOR_GREY_LIGHT_STR);
                        else r.setStyleName(Styles.COLOR_BLACK_STR);
                        iconRef = getTreeIcon(entitlementBean);
                        lIcon.setIcon(iconRef);
                        
                        // Inherited entitlements (isDirect false) replace that colour with yellow;
                        // a null isDirect leaves the grey or black style in place.
                        if (entitlementBean.isDirect() != null && !entitlementBean.isDirect()) {
                            r.setStyleName(Styles.COLOR_YELLOW_STR);
                        }

						// addStyleName adds to the existing style rather than replacing it, so the
						// required/attribute-permission colour sits on top of the base colour.
						r.addStyleName(Styles.getAttrPermRequiredColor(entitlementBean));

                        lText.setText(entitlementBean.getNameI18n());
                        return r;
                	}
                }
            	// A null bean or any other bean type gets an empty Label instead of the
            	// icon-and-text row.
            	return new Label("");
            }).setCaption(Messages.getString("nome"));
	}

    /**
     * Resolves the entitlement's type image path, requested with the flag set to true, into a
     * resource for the row icon.
     */
    private ExternalResource getTreeIcon(EntitlementBean entBean) {
    	return DeskStyles.getImage(Styles.getEntitlementTypeImagePath(entBean, true));
    }

  
	/**
	 * Builds a two-column grid of label and field pairs with a 40/60 width split. The group pair
	 * is added only when a group model exists.
	 */
	private Component getSearchComponent() {
		final Grid griglia = Grid.provideGrid(2, new float[] { 0.4f, 0.6f });
		griglia.setStyleName("Default.LayoutGrid");

		if (this.mdUserGroup != null) {
			Label lblGroup = new Label(Messages.getString("entitlement.group"));
			lblGroup.setStyleName("display-label-bold");
			griglia.add(lblGroup);

			sfGroup = new SelectField();
			// No model is set yet; refresh() fills it through getListGroup().
			sfGroup.setSelectedIndex(0);
			sfGroup.setTextInputAllowed(false);
			sfGroup.setNullSelectionAllowed(true);
			sfGroup.setStyleName("Default.SelectField");
			sfGroup.setCellRenderer(new GroupListCellRenderer());
			griglia.add(sfGroup);
			griglia.setComponentAlignment(sfGroup, Alignment.MIDDLE_LEFT);
		}


		// Tipo entitlement
		final Label lblType = new Label(Messages.getCommonString("entitlement.type"));
		lblType.setStyleName("display-label-bold");
		griglia.add(lblType);
		this.sfType = new SelectField();
		sfType.setWidth(400f, Extent.PX);
		sfType.setModel(getListType());
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		// start() switches on the selected type, so a type must always be selected; index 0 is the
		// starting choice.
		sfType.setSelectedIndex(0);
		sfType.setActionCommand(EVENT_TYPE);
		sfType.addActionListener(mainActionProcessor);
		sfType.setTextInputAllowed(false);
		griglia.add(sfType);

		// applicazioni
		final Label lblNomeApp = new Label(Messages.getString("applicazione"));
		lblNomeApp.setStyleName("display-label-bold");
		griglia.add(lblNomeApp);

		// doppio pulsante( uno per cambio applicazione e l'altro per pulire i
		// dati )

		Row appRow = getApplicationRow();
		griglia.add(appRow);

		// nome
		final Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		griglia.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(400f, Extent.PX);

		griglia.add(fieldNome);

		return griglia;
	}

	/**
	 * The row holds a read-only name field plus rInternalApp, which contains the search and clear
	 * buttons. EVENT_TYPE enables or disables rInternalApp as a whole.
	 */
	private Row getApplicationRow() {
		Row r = new Row();
		this.fieldApplication = new TextField();
		fieldApplication.setStyleName("Default.TextField");
		fieldApplication.setWidth(400f, Extent.PX);

		// The field is disabled, so the application name can only come from the popup's OK or be
		// cleared by the clear button.
		fieldApplication.setEnabled(false);
		r.add(fieldApplication);

		this.rInternalApp = new Row();
		r.add(this.rInternalApp);
		this.btnPopAppl = new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopAppl.setDescription(Messages.getString("applicazione"));
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setEnabled(true);
		this.rInternalApp.add(btnPopAppl);
		this.rInternalApp.setComponentAlignment(btnPopAppl, Alignment.BOTTOM_CENTER);

		this.cleanApp = new Button();
		this.cleanApp.setIcon(Styles.IMG_CLEAR_VAADIN);
		this.cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		this.cleanApp.setActionCommand(EVENT_POP_CLEAN);
		this.cleanApp.addActionListener(mainActionProcessor);
		this.cleanApp.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		this.cleanApp.setEnabled(true);
		this.rInternalApp.add(this.cleanApp);
		this.rInternalApp.setComponentAlignment(this.cleanApp, Alignment.BOTTOM_CENTER);
		return r;
	}

	/**
	 * Does nothing when no row is selected. An application row turns off all four buttons; any
	 * other row turns hierarchy and detail on. For an entitlement, isDirect TRUE enables "add
	 * delegated" and disables "view delegated", while false or null does the reverse. The
	 * controller is then sent the fixed command "EntitlementPublishedUserPane_Select", which,
	 * unlike the other commands, does not start with paneName.
	 */
	public void navigator_Select() {
		AbstractBean aB = this.getSelectedBean();
		if(aB != null) {
			if(aB instanceof ApplicationBean) {
				this.btnHier.setEnabled(false);
				this.btnAddDelegated.setEnabled(false);
				this.btnDetailDelegated.setEnabled(false);
				this.btnDetail.setEnabled(false);
			} else {
				this.btnHier.setEnabled(true);
				this.btnDetail.setEnabled(true);
 	
			}
			 
			if (aB instanceof EntitlementBean) {
				// Direct: Add
				if (aB != null && ((EntitlementBean)aB).isDirect() != null && ((EntitlementBean)aB).isDirect()) {
					this.btnAddDelegated.setEnabled(true);
					this.btnDetailDelegated.setEnabled(false);
				}
				// Inherited: View
				else {
					this.btnAddDelegated.setEnabled(false);
					this.btnDetailDelegated.setEnabled(true);
				}

				// Remove is turned off only when the permission is both attribute-based and
				// required: attributeBased 1 with required 1 gives enableRemove(false), while
				// attributeBased 1 with required 0 gives true.
				boolean isAttributePermission = aB != null && ((EntitlementBean)aB).getAttributeBased() != null && ((EntitlementBean)aB).getAttributeBased() > 0;
				boolean isRequired = aB != null && ((EntitlementBean)aB).getRequired() != null && ((EntitlementBean)aB).getRequired() > 0;
				enableRemove(!(isAttributePermission && isRequired));
			}
			this.ctrl.execute("EntitlementPublishedUserPane_Select");
		}
	}

	/**
	 * Returns every type MdEntitlement offers, in its order; protected so a subclass can offer a
	 * different list.
	 */
	protected DefaultListModel getListType() {
		final List<EntitlementType> listTypes = new MdEntitlement().getEntitlementType();
		final DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}

	/**
	 * Puts an empty GroupBean at index 0 as a "no group" choice, so three groups found make a
	 * four-entry list. If find throws, the list holds only that empty entry.
	 */
	private DefaultListModel getListGroup() {
		if (this.mdUserGroup == null)
		    return new DefaultListModel(new GroupBean[] { new GroupBean() });

		BeanList<GroupBean> groups = new BeanList<GroupBean>();
		try {
			groups = (BeanList<GroupBean>) this.mdUserGroup.find(new GroupBean(), null);
			groups.add(0, new GroupBean());
		} catch (Exception e) {
			return new DefaultListModel(new GroupBean[] { new GroupBean() });
		}

		return new DefaultListModel(groups.toArray());
	}

	public void init(AbstractBean ab) {
	}

	/**
	 * Reloads the group choices first, then runs a fresh search with the current form values.
	 */
	public void refresh() {
		if (this.sfGroup != null) {
			this.sfGroup.setModel(getListGroup());
		}
		start();
	}

	/**
	 * Only a non-NOOP type sets a type code on the filter. The group filter is applied only when
	 * the selected group has both an id and a hierarchy id; the model filter is also set only when
	 * the model is an MdUserRoleForResourcesByApp.
	 */
	public void start() {

		this.initialBean = new EntitlementBean();

		this.initialBean.setName(normalizedString(fieldNome.getText()));
		// The application name is copied only when the field text is non-null; after a clear, the
		// text is "" and is still passed through normalizedString.
		if (fieldApplication.getText() != null) this.initialBean.setApplication_name(normalizedString(fieldApplication.getText()));

		final EntitlementType type = (EntitlementType) sfType.getSelectedItem();
		switch (type) {
			case NOOP:
				break;
			default:
				this.initialBean.setType(type.getCode());
		}

		if (this.sfGroup != null) {
			GroupBean aB = (GroupBean) sfGroup.getSelectedItem();
    		IModel mod = this.getModel();
    		if (aB != null && mod instanceof MdUserRoleForResourcesByApp && aB.getId() != null && aB.getHierarchy_id() != null) {
    			MdUserRoleForResourcesByApp md = (MdUserRoleForResourcesByApp) mod;
    			md.initFilterGroup(aB);
    		}
    		
    		if (aB != null && this.initialBean != null&& aB.getId() != null && aB.getHierarchy_id() != null)
    			this.initialBean.setGroup_id((Long)aB.getAttribute("ID"));
		}
		
		
		// The child filter gets the same bean that super.start receives, so parent and child rows
		// are filtered by the same criteria.
		setFilterChildBean(this.initialBean);

		super.start(this.initialBean);

		// The controller is told to search only after the base table has started with the new
		// filter.
		this.ctrl.execute(this.paneName + "_Search");
	}

	/**
	 * Hides the hierarchy button rather than disabling it, so navigator_Select's setEnabled calls
	 * do not bring it back.
	 */
	public void abilitaBtnHierarchy(boolean flag) {
		this.btnHier.setVisible(flag);
	}

	public void enableRicerca(boolean enable) {
		enableButtonSearch(enable);
	}

	public void enableCancel(boolean enable) {
		enableButtonCancel(enable);
	}

	public void enablePane(boolean enable) {
		this.setEnabled(enable);
	}

	
	/**
	 * Every button, the type selector and the base bottom row send their commands here; each
	 * command string selects one branch.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -8519533775222923712L;

		@Override
		public void actionPerformed(ActionEvent e) {

			final String command = e.getActionCommand();

			// ricerca
			if (command.equals("ricerca")) {
				// "ricerca" rebuilds the filter from the current form and searches again.
				EntitlementPublishedUserAppTreeTablePane.this.start();
			}
			// pulsante apertura popup
			else if (command.equals(EVENT_POP_APPL)) {
				// apro il popup per modificare la selezione
				
				final ApplicazioniPane aP = new ApplicazioniPane(EntitlementPublishedUserAppTreeTablePane.this.ctrl, new MdApplication());
				// The application picker allows a single selection, no add or remove, and is
				// loaded before the dialog opens.
				aP.setSelezioneMultipla(false);
				aP.disabilitaRemove();
				aP.disabilitaAdd();

				aP.refresh();
				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {
 
					private static final long serialVersionUID = -666719976407604582L;

					// Stores the selection and shows its NAME attribute. With no selection,
					// appBean becomes null and the text stays as it was; the dialog is hidden in
					// both cases.
					public void OK() {
						// elemento selezionato e lo inserisco come
						// selezionato
						EntitlementPublishedUserAppTreeTablePane.this.appBean = (ApplicationBean) aP.getSelectedBean();
						if (EntitlementPublishedUserAppTreeTablePane.this.appBean != null) {
							// set text
							fieldApplication.setText((String) aP.getSelectedBean().getAttribute("NAME"));
						}
						setVisible(false);
					}

					public void KO() {
						setVisible(false);
					}
				};
				pop.setWidth(700);
				pop.setHeight(500);
				pop.show();

			}
			// pulisce l'applicazione selezionata
			else if (command.equals(EVENT_POP_CLEAN)) {
				// Sets the text to an empty string rather than null, so start() still copies it as
				// the application name.
				EntitlementPublishedUserAppTreeTablePane.this.appBean = null;
				// set text
				fieldApplication.setText("");
			}
			// aggiungi
			else if (command.equals("aggiungi")) {
				EntitlementPublishedUserAppTreeTablePane.this.ctrl.execute(EntitlementPublishedUserAppTreeTablePane.this.paneName + "_Add");
			}
			// cancella
			else if (command.equals("cancella")) {
				EntitlementPublishedUserAppTreeTablePane.this.ctrl.execute(EntitlementPublishedUserAppTreeTablePane.this.paneName + "_Remove");
			}
			
			else if (command.equals(EVENT_HIER)) {
				
				// Application rows are rejected with a message, and so is the case where no
				// entitlement is selected.
				if(EntitlementPublishedUserAppTreeTablePane.this.getSelectedBean() instanceof ApplicationBean) {
					Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
					return;
				}
				
				
				EntitlementBean eB = null; 
				if(EntitlementPublishedUserAppTreeTablePane.this.getSelectedBean() instanceof EntitlementBean) {
					eB = (EntitlementBean) EntitlementPublishedUserAppTreeTablePane.this.getSelectedBean(); 
				}
				if(eB == null) {
					Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
					return;

				}
				// finestra della gerarchia
				MdEntitlementChild mdHierParent = new MdEntitlementChild();
				mdHierParent.initParent(eB);
				EntitlementParentHierPane hierPane = new EntitlementParentHierPane(EntitlementPublishedUserAppTreeTablePane.this.ctrl, mdHierParent);
                 
				hierPane.setRootVisible(true);
				hierPane.setRoot(eB);
				MD2 mdDate = new MD2(Messages.getString("entitlement.hier"), MD2.POPUP_TYPE.TYPE_CLOSE, null, hierPane) {
 
					private static final long	serialVersionUID = 8626883262859239979L;

					// The only button in a close-type popup just closes it.
					public void KO() {
						close();
					}
				};

				mdDate.setWidth(500);
				mdDate.setHeight(300);
				mdDate.setResizable(true);
				
				mdDate.show();

				
			}
			else if (command.equals(EVENT_ADD_DELEGATED)) {
				EntitlementPublishedUserAppTreeTablePane.this.ctrl.execute(EntitlementPublishedUserAppTreeTablePane.this.paneName + "_AddDelegated");
			}
			else if (command.equals(EVENT_VIEW_DELEGATED)) {
				EntitlementPublishedUserAppTreeTablePane.this.ctrl.execute(EntitlementPublishedUserAppTreeTablePane.this.paneName + "_ViewDelegated");
			}
			else if (command.equals(EVENT_DETAIL)) {	
				EntitlementPublishedUserAppTreeTablePane.this.ctrl.execute(EntitlementPublishedUserAppTreeTablePane.this.paneName + "_EntitlementDetail");
			}
			
			else if (command.equals(EVENT_TYPE)) {
				// A negative type code locks the application search and clear buttons; for
				// example, code -1 disables them, while a null or non-negative code enables them.
				EntitlementType type = (EntitlementType) sfType.getSelectedItem();
				if (type.getCode() != null && type.getCode() < 0L) {
					EntitlementPublishedUserAppTreeTablePane.this.rInternalApp.setEnabled( false);
				} else {
					EntitlementPublishedUserAppTreeTablePane.this.rInternalApp.setEnabled( true);
				}
							
				}
		}

	};

	
	/**
	 * Moving to another page sends the controller search again without calling start(), so the
	 * last filter built stays in force.
	 */
	@Override
	protected void isPageChanged() {
		this.ctrl.execute(this.paneName + "_Search");
		
	}
}
