/*
 * A modal 650×400 dialog that lets the user pick schema attributes of a target, shown in an
 * AttributeDiscoverMainPane, and turns the picks into attribute-to-permission mapping beans. The
 * constructor stores the controller, model and target marker before initLW builds a button row
 * above the pane. Both buttons feed actionProcessor, which forwards the import or cancel command
 * name to the controller, and refuses an import with nothing selected. show() refreshes the pane
 * once the window is displayed. getSelectedAttrPermMappingValueBean converts each selected schema
 * bean through getAttrPermMappingValueBean, which calls getMappingValues when the schema lists
 * canonical values.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdTargetAttribute;
import com.ibm.igi.ib.scim.SchemaAttributeObject;
import com.ibm.igi.ib.scim.frontendbean.SchemaAttributeObjectBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingValueBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.VerticalLayout;

import java.util.List;

/**
 * import attributi o schema oggetti della risorsa per l'import degli atributi per l'associazione
 * tra attributi oggetti e attributi permessi
 */
public class TargetAttributeDiscoverWindow extends WindowPane
{
	private static final long serialVersionUID = 764425057213745927L;
	/**
	 * Copyright
	 */
	public static final String COPYRIGHT	=
	    "Licensed Materials - Property of IBM\n"
	        +"5725-T18\n"
	        +"(C)Copyright IBM Corp. 2014-2016.\n"
	        +"US Government Users Restricted Rights - Use, duplication or\n"
	        +"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/** pannello */
	private AttributeDiscoverMainPane contentPane;

    /** logger */
    protected transient ILogger  logger      = LogConsole.getLogger();
    
    /** Modello target attribus*/
    private MdTargetAttribute modTargetAttribute = null;
    
    /**
	 * contesto di lavoro
	 */
	private Ctrl controller;
	
	// tasti 
	/** comando IMPORT */
	private final static String COMMAND_IMPORT = "Import";
	/** comando ANNULLA */
	private final static String COMMAND_CANCEL = "Cancel";
	
	/**
	 * Passed unchanged to the discover pane so that it works on this target only.
	 */
	private String targetMarker = "";
	

	
	/**
	 * costruttore
	 */
	public TargetAttributeDiscoverWindow(Ctrl aController, MdTargetAttribute aModel, String aTatgetMarker)
	{
		super(IdeasMessages.getString("discover.attrtopermmapping.title"), new Extent( 650), new Extent( 400));
		targetMarker = aTatgetMarker;
		modTargetAttribute = aModel;
		this.setClosable(false);
		this.setResizable(true);
		controller = aController;
		// Runs after controller, model and marker are assigned, because initLW passes all three to
		// the new pane.
		initLW();
		this.setModal(true);
	}
    public void initLW() {
		this.setStyleName("Window.Desk");

		
		contentPane = new AttributeDiscoverMainPane(controller, modTargetAttribute, targetMarker);

		VerticalLayout splitPane = new VerticalLayout();
		splitPane.setMargin(true);

		splitPane.setSizeFull();
		this.add(splitPane);

		Row controlsRow = new Row();
		controlsRow.setSpacing(true);
		// The controls row is added to the layout before the content pane, so the buttons come
		// first in the vertical layout.
		splitPane.addComponent(controlsRow);

		splitPane.setSpacing(true);

		// import
		Button saveButton = new Button(IdeasMessages.getString("button.importattrpermmapping"));
		saveButton.setStyleName("Icon-Button-TextOnly");

		saveButton.setActionCommand(COMMAND_IMPORT);
		saveButton.addActionListener(actionProcessor);
		controlsRow.add(saveButton);

		// annulla
		Button cancelButton = new Button(IdeasMessages.getString("button.cancelattrpermmapping"));
		cancelButton.setStyleName("Icon-Button-TextOnly");
		cancelButton.setActionCommand(COMMAND_CANCEL);
		cancelButton.addActionListener(actionProcessor);
		controlsRow.add(cancelButton);

		ContentPane cp = new ContentPane();
		cp.add(contentPane);
		cp.setStyleName("MdPane");

		splitPane.addComponent(cp);
		// An expand ratio of 1 gives the content pane all the height the button row does not use.
		splitPane.setExpandRatio(cp, 1f);

	}
    
	/**
	 * SaveListener
	 */
	private ActionListener actionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -7431745993006490751L;

		public void actionPerformed(ActionEvent e)
		{
			// Estraggo il comando del bottone
			String command = e.getActionCommand();
			if (command.equals(COMMAND_IMPORT))
			{		
			// Null and empty are treated alike: a dialog is shown and the controller is never
			// asked to import.
			BeanList items  = contentPane.getSelectedBeans();
			if (items == null || items.size() == 0) {
				Util.showMessageDialog(Messages.getString("discover.attrtopermmapping.notSelected"));
				return;						
			}
			
			// The controller is only handed the command name; the selection stays in contentPane.
			controller.execute("AttributeDiscoverWindow_Import");
				
			}
			else
				if (command.equals(COMMAND_CANCEL))
				{
					controller.execute("AttributeDiscoverWindow_Cancel");
				}
			return;
		}
	};
	
	
	
	
	@Override
	public void show()
	{
		// The window is already modal from the constructor; this only sets it again for the ERRORE
		// id.
		if (this.getId() != null && this.getId().equalsIgnoreCase("ERRORE"))
			this.setModal(true);
		      
		
        super.show();
        // The pane is refreshed after super.show(), so it loads its data each time the window
        // opens.
        contentPane.refresh();

	}

	
	 /**
     * Costruisce un BeanList di AttributePermMappingValueBean  <Mapping Bean, valori>.
     * 
     * @return
     */
    public BeanList<AttributePermMappingValueBean> getSelectedAttrPermMappingValueBean()
    {
		// Unchecked cast: every selected bean must be a SchemaAttributeObjectBean, or the loop
		// throws ClassCastException.
		BeanList<SchemaAttributeObjectBean> selectList = (BeanList<SchemaAttributeObjectBean>) contentPane.getSelectedBeans();
    	BeanList<AttributePermMappingValueBean> atrMapBeanList = new BeanList<AttributePermMappingValueBean>();
    	for ( SchemaAttributeObjectBean objBean :selectList) {
    		AttributePermMappingValueBean atrPermMappingBean = getAttrPermMappingValueBean(objBean);
    		if ( atrPermMappingBean != null)
    			atrMapBeanList.add(atrPermMappingBean);
    	}
    	return atrMapBeanList;
    }
    
    
    /**
     * The mapping bean is filled in, and its values only from the schema's canonical values. Name
     * and permission name both take the schema attribute name.
     */
    private AttributePermMappingValueBean getAttrPermMappingValueBean(SchemaAttributeObjectBean objBean) {
	
    	AttributePermMappingValueBean mapAndValBean = new AttributePermMappingValueBean();
    	
    	AttributePermMappingBean mapBean = new  AttributePermMappingBean();
    	SchemaAttributeObject atrSchema = objBean.getSchema();
    	
        // Name and permission name both take the schema attribute name, so they start equal.
        mapBean.setTarget(objBean.getTargetMarker());
        mapBean.setName(atrSchema.getName());
        mapBean.setPermissionName(atrSchema.getName());
        // Starts at 0; the reference and canonical-value branches below raise it to 1.
        mapBean.setAutoUpdate(0L);
    	String type = atrSchema.getType();
    	// Lowercased only for comparison, so a null type would throw NullPointerException here;
    	// the boolean/string branch keeps the schema's own casing.
    	type = type.toLowerCase();
    	if ( "boolean".equals(type) || "string".equals(type)) {
    		mapBean.setType(atrSchema.getType());
    	} else {
    		mapBean.setType("string");
    	}
    	// Example: type "Reference", reference types [Group], multi-valued, not required and no
    	// canonical values gives type "reference", dynamic lookup, lookupRef "Group", autoUpdate
    	// 1, singleValue 0, required 0.
    	if ( "reference".equals(type)) {
    		mapBean.setLookupType(AttributePermMappingBean.IB_DYNAMIC_LOOKUP);
    		mapBean.setAutoUpdate(1L);
    		List<String> refTypes = atrSchema.getReferenceTypes();
    		// When there are several reference types only the first one returned by the iterator
    		// is used; an empty list leaves lookupRef unset.
    		if ( refTypes.size()>0 ) {
    			String refType = refTypes.iterator().next();
    			mapBean.setLookupRef(refType);
    		}
    		mapBean.setType("reference");
    	}
    	boolean isMulti = atrSchema.isMultiValued();
    	if ( !isMulti) {
    		mapBean.setSingleValue(1L);
    	} else {
    		mapBean.setSingleValue(0L);
    	}
    	boolean isRequired = atrSchema.isRequired();
    	if ( isRequired ) {
    		mapBean.setRequired(1L);
    	} else {
    		mapBean.setRequired(0L);
    	}
    	// vedo se bisogna definire i valori
    	List<String> vals = atrSchema.getCanonicalValues();
    	// Canonical values override the earlier choices, so even a reference attribute becomes
    	// type "list" with a static lookup.
    	if ( (vals != null) && (!vals.isEmpty()) ) {
    		mapBean.setLookupType(AttributePermMappingBean.IB_STATIC_LOOKUP);
    		mapBean.setAutoUpdate(1L);
    		mapBean.setType("list");
    		mapAndValBean.setAttributePermValueBean(getMappingValues(vals));
    	}
    	mapAndValBean.setAttributePermMappingBean(mapBean);
		return mapAndValBean;		
    }
    
    /**
     * ritorna la bean list dei valori di mappatura dagli attributi canonici
     * @param valList
     * @return
     */
    private BeanList<AttributePermValueBean> getMappingValues(List<String> valList) {
		BeanList<AttributePermValueBean> bl = new BeanList<AttributePermValueBean>();
		// Only the first kept value becomes the default. Example: ["", "A", "B"] skips "", makes A
		// the default (1) and B not (0).
		boolean isFirst = true;
		for (String s :valList ) {
			// Null and empty entries are dropped; an all-empty list yields an empty BeanList.
			if ( s != null && s.length()>0 ) {
				AttributePermValueBean valBean = new AttributePermValueBean();
				valBean.setAttributeValue(s);
				// The permission right value is set to the same string as the attribute value.
				valBean.setRightValue(s);
				if (isFirst) {
					valBean.setAsDefault(1L);
					isFirst = false;
				} else {
					valBean.setAsDefault(0L);
				}
				valBean.setInactive(0L);
				bl.add(valBean);
			}
		}
		return bl;
	}

}
