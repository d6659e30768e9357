/*
 * Displays entitlements and their service attributes (rights) in a tree table and collects the
 * edited attribute values back. The constructor wires an EntRightListener to the save button and
 * to the popup buttons built during rendering. The cell renderer builds one component per row and
 * column, and records each lookup text field in serviceTextfieldMap under
 * entitlementId_attributeId_accountId. refresh reloads serviceAttributesMap from the model before
 * the rows are rebuilt. getUpdatedAttributes then reads both maps to write values into the
 * attribute beans, so it only sees fields that have been rendered.
 */
package com.ibm.igi.jaldefen.pm.console.component.rights;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.rights.listener.EntRightListener;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAccount;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdEntRightTreeTable;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdEntitlementRightsTree;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Tree table display for Entitlements and Rights. 
 */
public class EntitlementRightTreeTablePane extends DefaultPMTreeTable<AbstractBean> {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -2626631461421997215L;
	/**
	 * Built from an empty column list and emptied by clear; it is not the tree model returned by
	 * getTableModel.
	 */
	public IdeasTableModel tableModel;
	private final Ctrl ctrl;

	private final Button btnSalva = new Button();
	private MdEntitlementRightsTree model;
	private final MdEntRightTreeTable mdEntRightTreeTable = new MdEntRightTreeTable();
	protected ActionListener mainActionProcessor;
	private boolean viewOnly;
	
	/**
	 * Replaced with the model's lookup map on every refresh; getUpdatedAttributes takes lookup
	 * values from it.
	 */
	private HashMap<String, BeanList<RightsLookupBean>> serviceAttributesMap = new HashMap<String, BeanList<RightsLookupBean>>();
	/**
	 * Collects every rendered lookup field, grouped by entitlementId_attributeId_accountId.
	 * Nothing here clears it, so fields from earlier renders stay; duplicates are avoided only by
	 * component id.
	 */
	private final HashMap<String, List<TextField>> serviceTextfieldMap = new HashMap<String, List<TextField>>();
	
	public EntitlementRightTreeTablePane(IModel model,Ctrl ctrl) {
		this(model, ctrl, false);
	}
	
	public EntitlementRightTreeTablePane(IModel model, Ctrl ctrl, boolean viewOnly) {
		// The model must be both an ATreeModel and an MdEntitlementRightsTree, or these casts
		// throw ClassCastException.
		super((ATreeModel)model);
		this.viewOnly = viewOnly;
		this.ctrl = ctrl;

		setMainScreen(null, new Extent(0));
		this.model = (MdEntitlementRightsTree)model;
		
		PMTableColumns colTable = new PMTableColumns();		
		// tree table, so no navigation row
		removeNavigationRow();
		
		// removes the title bar
		disableTitleBar();
		
		tableModel = new IdeasTableModel(colTable);
		tableModel.setMessages(Messages.class);

		// Created after ctrl is set; the same listener serves the save button and every popup
		// button the renderer creates.
		mainActionProcessor = new EntRightListener(this.ctrl, this, viewOnly);
		
		hideButtonRow(viewOnly);
		// In view-only mode the button row is hidden and no save button is created.
		if(this.viewOnly)
		{
			// hide all the operation buttons
			removeAllTableButtons();
		}else
		{
			btnSalva.setText(Messages.getCommonString("button.save"));
			btnSalva.setActionCommand("EVENT_SAVE");
			btnSalva.setDescription(Messages.getCommonString("button.tooltip.save"));
			btnSalva.addActionListener(mainActionProcessor);
			addButton(btnSalva,0,true);	
		}
	
		right.removeComponent(menuContainer);
		
		// inspectCellRenderer is a field initializer, so it is already set when the constructor
		// body binds it here.
		setTreeTable(mdEntRightTreeTable, inspectCellRenderer);
		
		setTrackNavigationTableEdits(false);
	}
	
	public MdEntRightTreeTable getTableModel() {
		return this.mdEntRightTreeTable;
	}
	
	public ActionListener getActionListener(){
		return this.mainActionProcessor;
	}
	
	public void navigator_Select() {
	}

	/** The table's data is refreshed and the tree expanded. 
	 */
	public void refresh() {
		
		// The lookup map is reloaded before start rebuilds the rows. Collapsing first and
		// expanding afterwards leaves the whole reloaded tree open.
		serviceAttributesMap = model.getServiceRightLookupMap();
		this.collapseAll();
		start(null);
		this.expandAll();	

	}
	
	@Override
	public void clear() {
		
		// Row 0 is deleted repeatedly until the model reports no rows; an empty model does
		// nothing.
		while(tableModel.getRowCount()!=0)
			tableModel.deleteRow(0);		
	}
	
	public void init(AbstractBean ab) {

	}	
	
	DefaultTreeCellRenderer inspectCellRenderer = new DefaultTreeCellRenderer() {
		private static final long serialVersionUID = -577009458680876871L;
		
		@Override
		public Renderer getColumnRenderer(String columnName) {
			// Every column uses a ComponentRenderer, which is why getTreeComponent returns Vaadin
			// components and not plain values.
			return new ComponentRenderer();			
		}
		
		@Override	
        public Component getTreeComponent(AbstractBean currentBean, String columnName) {
			
			Label textLabel = new Label();
			int column = getColumnIndexFromId(columnName);
			
			AbstractBean aBean = currentBean;
			// Rows can arrive wrapped, so the bean is unwrapped first. The casts go through Object
			// because AbstractBean and Wrapper are unrelated types.
			if ((Object) currentBean instanceof TreeTable.Wrapper)
				aBean = (AbstractBean) ((TreeTable.Wrapper) (Object) currentBean).getItem();
			
			if (aBean != null && aBean instanceof EntitlementBean) {
				EntitlementBean entBean = (EntitlementBean)aBean;
			
				// Columns 1 and unknown columns break out here. They reach the
				// ServiceAttributeBean check and then the default component.
				switch (column) {
	    			case 0:
	    				// Entitlement names are shown in a borderless button
	    				Button label = new Button(entBean.getNameI18n());		
	    				label.setIcon(Styles.getImage(Styles.getEntitlementTypeImagePath(entBean, true)));
	    				label.addStyleName("borderless labelButton");
	    				label.addStyleName(Styles.getAttrPermRequiredColor(entBean));
	    				return label;
	       			case 1:
	    				break;
	    			case 2:
	    				// code displays only if multiple language support
	    				if(Console.getApp().getAuth().isMultiLanguage()) {	    		
	    					textLabel.setText(entBean.getCode());
	    				}
	    				return textLabel;
	    			case 3:
	    				textLabel.setText(entBean.getApplication_name());
	    				return textLabel;
	    			case 4:
	    				return textLabel;
	    			case 5:
	    				// group name and group code
	    				textLabel.setText(entBean.getGroup_name());
	    				String appo = entBean.getGroup_code();
	    				// The group code appears as the tooltip; a null code is formatted as an
	    				// empty string.
	    				appo = Messages.getFormattedString("groupCode",new String[] {appo != null ? appo : ""});
	    				textLabel.setDescription(appo);
	    				return textLabel;
	    			case 6:
	    				textLabel.setText(entBean.getHierarchy_name());
	    				return textLabel;
	    			default:
	    				break;    				
				}			
			
			}
			
			// Attribute rows are rendered against an owning entitlement found from the tree.
			if (aBean != null && aBean instanceof ServiceAttributeBean) {
				ServiceAttributeBean rightBean = (ServiceAttributeBean)aBean;				
				
				// set as profile bean the entitlementBean or the parent
				// of the parent for the right
				AbstractBean parentNode = treeTable.getParent(currentBean);
				AbstractBean parentAb = parentNode;
				if ((Object) parentAb instanceof TreeTable.Wrapper)
					parentAb =  (AbstractBean) ((TreeTable.Wrapper) (Object) parentAb).getItem();
				EntitlementBean profileBean = (EntitlementBean)parentAb;
				
				// If any grandparent node exists, it replaces the parent as profileBean. It is
				// unwrapped only when it wraps an EntitlementBean; otherwise the node itself is
				// cast.
				AbstractBean grandParentNode = treeTable.getParent(parentNode);
				AbstractBean grandParentBean = grandParentNode;
				if (grandParentNode != null && (Object) grandParentNode instanceof TreeTable.Wrapper && ((TreeTable.Wrapper) (Object) grandParentNode).getItem() instanceof EntitlementBean)
					grandParentBean =  (AbstractBean) ((TreeTable.Wrapper) (Object) grandParentNode).getItem();
				if (grandParentBean != null) profileBean = (EntitlementBean)grandParentBean;
				
				Button bPopup = new Button();
				TextField fieldLookup = new TextField();
				
				switch (column) {
					case 0:
						// Attribute names are shown in a borderless button
						Button label = new Button(rightBean.getName());
						label.addStyleName("borderless labelButton");
						label.setIcon(rightBean.getRequired() != null && rightBean.getRequired().longValue() > 0 ? Styles.IMG_RIGHTS_REQUIRED_VAADIN : Styles.IMG_RIGHTS_VAADIN);				
						return label;
					case 1:
						// With no account id yet, only the first entry of the account map (pwdcfg
						// name to account code) is searched. The id is set on profileBean only
						// when exactly one account matches. A lookup error is printed and leaves
						// the id null. Because the bean is changed in place, later renders and
						// getUpdatedAttributes see the resolved id.
						if(profileBean.getAccountId() == null){
							Map<String, String> aM = profileBean.getAccountMap();
							if(aM != null && ! aM.isEmpty()){
								// only the first account of the map is looked up
								for(String pwdCfg : aM.keySet()){
									AccountBean account = new AccountBean();
									account.setPwdcfg_name(pwdCfg);
									account.setCode(aM.get(pwdCfg));
									
									MdEntitlementAccount mdAcc = new MdEntitlementAccount();
									BeanList<AccountBean> listA = null;
									try {
										listA =mdAcc.findAccount(account, null);
									} catch (ExceptionConsole e) {
										e.printStackTrace();
									}
									if(listA != null && listA.size() == 1) {
										account = listA.get(0);
										profileBean.setAccountId(account.getId());
									}
									
									break;
								}
							}
						}
						
						// Example: profile 7, entitlement 3, attribute 12, account 40 gives
						// component ids "T_7_3_12" and "B_7_3_12" and field-map key "3_12_40".
						String componentKey =  profileBean.getId() + "_" + 
							rightBean.getEntitlement_id() + "_" + rightBean.getId();
						String fieldMapKey = rightBean.getEntitlement_id() + "_" +  rightBean.getId() + "_" +profileBean.getAccountId();
						Long lookup = rightBean.getLookup();
						UserBean initUser = model.getInitUser();
						// Without a lookup type or an initial user, column 1 is an empty label.
						if(lookup != null && initUser != null){
							int lookupKey = lookup.intValue();			    						
							
							fieldLookup = new TextField();
							fieldLookup.setStyleName("Default.TextField");
							fieldLookup.setWidthOverride(new Extent(100, Extent.PX));
							if (viewOnly)
								fieldLookup.setEnabled(false);
							else {
								fieldLookup.setEnabled(true);
							}
							fieldLookup.setId("T_" + componentKey);
							
							// A field for a key already in the map copies the text of the first
							// stored field. It is added, and a listener that sets the inspect edit
							// flag is attached to the first field, only when its id is not stored
							// yet.
							List<TextField> values = serviceTextfieldMap.get(fieldMapKey);
							if (values != null && ! values.isEmpty()) {
								TextField currentTextfield = values.get(0);
								fieldLookup.setText(currentTextfield.getText());
								boolean contains = false;
								for (TextField currText : values) {
									if (currText.getId().equals(fieldLookup.getId())) {
										contains = true;
										break;
									}
								}
								if (!contains)
									values.add(fieldLookup);
								serviceTextfieldMap.put(fieldMapKey, values);
								
								if (!contains)
								currentTextfield.addValueChangeListener(new HasValue.ValueChangeListener() {
									@Override
									public void valueChange(HasValue.ValueChangeEvent event) {
										InspectEdit.setEdit(true);									
									}
								});
							}
							else {
								List<TextField> newValues = new ArrayList<TextField>();
								newValues.add(fieldLookup);
								serviceTextfieldMap.put(fieldMapKey, newValues);
							}
							
							// An attribute is multi-value only when multiple equals 1. Lookup type
							// 0 with values gets an EVENT_FREE_MULTI popup. Type 0 without values
							// falls into type 1, which gets an EVENT_SERVICE_ATTRIBUTE popup.
							boolean isMultiValue = (rightBean.getMultiple().longValue() == 1);

							switch (lookupKey) {
								case 0:
									if(rightBean.getValues() != null){
										Row freeRow = new Row();
										
										// The field is disabled, so the value shows read-only
										// beside the search button.
										fieldLookup.setEnabled(false);

										Button bPopupFree = new Button();
										bPopupFree.setStyleName("borderless v-button-borderless");
										bPopupFree.setIcon(Styles.IMG_SEARCH_VAADIN);
										bPopupFree.addActionListener(mainActionProcessor);
										// The listener reads the owning entitlement, the attribute
										// and the multi-value flag from these button properties.
										bPopupFree.set("PARENT", profileBean);
										bPopupFree.set("ServiceAttributeBean", rightBean);
										bPopupFree.setId("B_" + componentKey);
										bPopupFree.set("isMultiValue", isMultiValue);
										bPopupFree.setActionCommand("EVENT_FREE_MULTI");
										
										if (isMultiValue) {
											// Multiple values are joined with "; ", so ["a","b"]
											// shows as "a; b" in both the text and the tooltip.
											String multiValues = StringUtils.join(rightBean.getValues(),"; ");
											fieldLookup.setText(multiValues);
											fieldLookup.setDescription(multiValues);
										}
										else {
											fieldLookup.setText(rightBean.getValue());
											fieldLookup.setDescription(rightBean.getValue());
										}
										
										freeRow.add(fieldLookup);
										freeRow.setComponentAlignment(fieldLookup, Alignment.TOP_CENTER);
										freeRow.add(bPopupFree);
										freeRow.setComponentAlignment(bPopupFree, Alignment.TOP_RIGHT);
										
										return freeRow;
									}
									// without values it is shown like a lookup
								case 1:
								{	
									Row row = new Row();
									
									fieldLookup.setEnabled(false);

									bPopup = new Button();
									bPopup.setStyleName("borderless v-button-borderless");
									bPopup.setIcon(Styles.IMG_SEARCH_VAADIN);									
									bPopup.setActionCommand("EVENT_SERVICE_ATTRIBUTE");
									bPopup.addActionListener(mainActionProcessor);
									bPopup.set("PARENT", profileBean);
									bPopup.set("ServiceAttributeBean", rightBean);
									bPopup.setId("B_" + componentKey);
									
									// Without a multiple flag, the button gets no isMultiValue
									// property and the field stays empty apart from any copied
									// text.
									if(rightBean.getMultiple() != null){
										bPopup.set("isMultiValue", isMultiValue);
										
										if (isMultiValue) {
											String multiValues = StringUtils.join(rightBean.getValues(),"; ");
											fieldLookup.setText(multiValues);
											fieldLookup.setDescription(multiValues);
										}
										else {					
											fieldLookup.setText(rightBean.getValue());
											fieldLookup.setDescription(rightBean.getValue());
										}
									}						
										
									row.add(fieldLookup);
									row.setComponentAlignment(fieldLookup, Alignment.TOP_CENTER);
									row.add(bPopup);
									row.setComponentAlignment(bPopup, Alignment.TOP_RIGHT);
									
									return row;
								}
							}
							// other lookup types fall through and show the account
						}
						else {
							return textLabel;
						}
					// Other lookup types fall through from column 1 and show the account text
					// instead.
					case 2:
						EntitlementBean pBean = new EntitlementBean();
						pBean.setId(profileBean.getId());
						pBean.setAccountId(profileBean.getAccountId());
						Map<String, String> accMap = profileBean.getAccountMap();
						String accounts = null;
						// An account is shown only when the map holds exactly one entry, as "code
						// [pwdcfg]"; for example {"P1":"u1"} gives "u1 [P1]". Otherwise the label
						// text is null.
						if(accMap != null && ! accMap.isEmpty() && accMap.size() == 1){
							Set<String> keySet = accMap.keySet();
							String pwdcfgName = keySet.iterator().next();
							if(pwdcfgName != null) {
								accounts = accMap.get(pwdcfgName) + " [" + pwdcfgName + "]";
							}
						}	

						textLabel.setText(accounts);
						return textLabel;							
					case 3:
					case 4:
					case 5:
					case 6:
						return textLabel;
					default:
						fieldLookup.addValueChangeListener(new HasValue.ValueChangeListener() {
							@Override
							public void valueChange(HasValue.ValueChangeEvent event) {
								InspectEdit.setEdit(true);
							}
						});
						return super.getTreeComponent(currentBean, columnName);
				}
			}
			
			return super.getTreeComponent(currentBean, columnName);
        }
	};
	
	 
	/**
	 * Writes edited values into the given attribute beans in place and returns every bean from
	 * every entitlement, whether changed or not.
	 */
	public BeanList<ServiceAttributeBean> getUpdatedAttributes(HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> pMap){
		BeanList<ServiceAttributeBean> result = new BeanList<ServiceAttributeBean>();
				
		for ( Map.Entry<EntitlementBean, BeanList<ServiceAttributeBean>> entry : pMap.entrySet()) {			
			EntitlementBean profileBean = entry.getKey();
			BeanList<ServiceAttributeBean> roleServices = entry.getValue();
			
			for (ServiceAttributeBean  serviceAttributeBean : roleServices) {
				List<String> attributes= new ArrayList<String>();
				boolean isMultiValue = (serviceAttributeBean.getMultiple().longValue() == 1);
				Long lookupKey = serviceAttributeBean.getLookup();
				// Type-1 lookups read serviceAttributesMap under id_entitlementId_accountId, which
				// is ordered differently from the text-field key. When an entry exists, its values
				// replace the bean's values and the text fields are skipped.
				if (lookupKey != null && lookupKey.longValue() == 1) {
					String serviceKey = serviceAttributeBean.getId() + "_" + 
							serviceAttributeBean.getEntitlement_id() + "_" + 
							profileBean.getAccountId(); 
					BeanList<RightsLookupBean> attributesFromMap = serviceAttributesMap.get(serviceKey);
					if(serviceAttributeBean.getMultiple() != null && attributesFromMap != null){
						for(RightsLookupBean sab: attributesFromMap){
							attributes.add(sab.getValue());
						}
						if(isMultiValue && ! attributes.isEmpty()){
							serviceAttributeBean.setValues(attributes);
						}else{
							// A single-valued attribute keeps its existing values when the map
							// entry is empty; otherwise it takes the map's list.
							serviceAttributeBean.setValues(attributes.isEmpty()? serviceAttributeBean.getValues() : attributes);
						}
						continue;
					}
				}
				// Multi-value attributes and attributes with no rendered field keep their values.
				// Otherwise each stored field is written in turn, so the last field's text wins.
				String key = serviceAttributeBean.getEntitlement_id() 
						+ "_" + serviceAttributeBean.getId()
						+ "_" + profileBean.getAccountId();
				List<TextField> text = serviceTextfieldMap.get(key);
				if(isMultiValue || text == null){
					continue;
				}else{
					for (TextField textField : text) {
						String attr = textField.getText();
						serviceAttributeBean.setValue(attr);
					}
				}
			}
			result.addAll(roleServices);
		}
		return result;
	}

	/**
	 * Returns the map itself, so callers see and change the pane's current lookup state.
	 */
	public HashMap<String, BeanList<RightsLookupBean>> getServiceAttributesMap() {
		return serviceAttributesMap;
	}


	/**
	 * Returns the map itself; changes made by callers affect what getUpdatedAttributes reads.
	 */
	public HashMap<String, List<TextField>> getServiceTextfieldMap() {
		return serviceTextfieldMap;
	}

}
