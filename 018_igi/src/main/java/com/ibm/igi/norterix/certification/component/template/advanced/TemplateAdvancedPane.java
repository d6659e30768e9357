/*
 * A detail pane that edits a certification template's advanced conditions through checkboxes, a
 * last-login day count and a default-assignment radio pair. init stores the selected template and
 * loads its property beans into templateProps, keyed by property name. refresh and clear copy
 * those values into the widgets, then enable or disable widgets according to the template's
 * campaign type. One listener, mainActionProcessor, handles the checkbox toggles and the salva,
 * annulla and edit commands. On salva it writes widget states back into the same property beans,
 * persists them through the model and runs the controller's "saveAdvanced" command, so init must
 * run before refresh or save can have any effect.
 */
package com.ibm.igi.norterix.certification.component.template.advanced;

import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.certification.common.bean.TemplatePropBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TemplateAdvancedPane extends DefaultDetailPane {
	
	private static final long serialVersionUID = 5784966043460371009L;

	/**
	 * Action command set on CONDITION_DEFAULT; the listener compares it case-insensitively to
	 * switch the radio grid on or off.
	 */
	private static final String EVENT_CONDITION_DEFAULT = "EVENT_CONDITION_DEFAULT";
	
	public static final String COPYRIGHT	 =
			"Licensed Materials - Property of Example Corp\n"
		  + "5725-T18\n"
		  + "(C)Copyright Example Corp. 2014-2016.\n"
		  + "US Government Users Restricted Rights - Use, duplication or\n"
		  + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * Maps each property name, such as "CONDITION_SOD", to its bean; the keys drive both the
	 * display switch and the save path. loadProps replaces the whole map, so it is never null
	 * after construction.
	 */
	private HashMap<String, TemplatePropBean> templateProps;
	/**
	 * Template being edited, set by init; while it is null, salva, annulla and edit only show the
	 * "template.notSelected" message.
	 */
	private TemplateBean 	templateBean;
	/**
	 * Cast from the IModel passed to the constructor and used only to persist properties on save;
	 * loadProps reads through a separate MdTemplate instance.
	 */
	private final MdTemplate model;
	
	/**
	 * Each checkbox below gets an id in createAccessComponent equal to the key of the property it
	 * mirrors.
	 */
	private CheckBox CONDITION_VV 							= new CheckBox ( Messages.getString( "template.advanced.label.vv" ) );
	private CheckBox CONDITION_DISABLED	  					= new CheckBox ( Messages.getString( "template.advanced.label.disabled" ) );
	private CheckBox CONDITION_SOD 	 				 		= new CheckBox ( Messages.getString( "template.advanced.label.sod" ) );
	private CheckBox EMPLOYMENT_CONDITION_DELEGATED			= new CheckBox ( Messages.getString( "template.advanced.label.role.delegated" ) );
	/**
	 * Despite its name, this box reads and writes the "ACCOUNT_CONDITION_ENABLED" property.
	 */
	private CheckBox ACCOUNT_CONDITION_DISABLED   			= new CheckBox ( Messages.getString( "template.advanced.label.account.disabled" ) );
	private CheckBox ACCOUNT_CONDITION_LASTLOGIN	 		= new CheckBox ( Messages.getString( "template.advanced.label.account.notaccessed" ) );
	private CheckBox CONDITION_DEFAULT	 	 				= new CheckBox ( Messages.getString( "template.advanced.label.assignemnt" ) );
	
	private Label labelDays;
	/**
	 * Day count shown next to the last-login checkbox; created in createAccessComponent, so it is
	 * null until the main screen is built.
	 */
	private RegexTextField ACCOUNT_CONDITION_LASTLOGIN_FIELD;
	private Ctrl ctrl;
	
	/**
	 * The two radios share one ButtonGroup; on save radioDefault selected encodes "1" and the
	 * other encodes "2".
	 */
	private ButtonGroup.RadioButton radioDefault 	 = 
			new ButtonGroup.RadioButton( Messages.getString( "template.advanced.label.assignemnt.default" ) );
	private ButtonGroup.RadioButton radioNonDefault  = 
			new ButtonGroup.RadioButton( Messages.getString( "template.advanced.label.assignemnt.nondefault" ) );
	
	/**
	 * Holds the radio group; it stays null until createAccessComponent runs, and its enabled state
	 * follows CONDITION_DEFAULT.
	 */
	private Grid gridAssignemnt 	= null;	

	/**
	 * Instance field initializers, including mainActionProcessor, run right after super(), so the
	 * listener is already assigned when setBottonRow receives it.
	 */
	public TemplateAdvancedPane(Ctrl ctrl, IModel model, boolean isEditable ) {
		super( isEditable );
		this.ctrl = ctrl;
		this.model = (MdTemplate)model;
		// The map has no initializer, so this always creates an empty map here, and save and
		// display find nothing until init loads properties.
		if (templateProps == null) {
			templateProps = new HashMap<String, TemplatePropBean>();
		}
		this.setBottonRow( mainActionProcessor, 0, true );
		// Builds every widget; the listener's toggle branches rely on the field and grid created
		// here.
		setMainScreen( createMainScreen() );
	}

	/**
	 * The toggle commands return early; the remaining commands are matched case-sensitively in
	 * independent if blocks, and at most one of them matches a given command.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		   
			private static final long serialVersionUID = 8352567933817658403L;

			@Override
	        public void actionPerformed( ActionEvent e ) {
	            String command = e.getActionCommand();
	            
	            // Checking the box seeds the field with "0" and unchecking blanks it; a stored "0"
	            // later loads as an unchecked box, because only positive values check it.
	            if (command.equalsIgnoreCase("ACCOUNT_CONDITION_LASTLOGIN")) {
	    			if (ACCOUNT_CONDITION_LASTLOGIN.isSelected()) {
	    				ACCOUNT_CONDITION_LASTLOGIN_FIELD.setText("0");
	    			}else{
	    				ACCOUNT_CONDITION_LASTLOGIN_FIELD.setText(null);
	    			}
	            	return;
	            } else if (command.equalsIgnoreCase(EVENT_CONDITION_DEFAULT))
	            {
	            	// The radios can be changed only while default assignment is checked.
	            	gridAssignemnt.setEnabled( CONDITION_DEFAULT.isSelected());
	                return;
                }

	            // Each known property is updated only if its bean was loaded, so missing keys are
	            // skipped and the list sent to the model holds loaded beans only. Checkbox states
	            // are encoded as "1" or "0".
	            if (command.equals("salva")) {
	            	if (templateBean != null) {
	            		BeanList<TemplatePropBean> blBeanList = new BeanList();
	            		TemplatePropBean tp = templateProps.get("CONDITION_DISABLED");

	            		if (tp != null) {
	            			tp.setValue(CONDITION_DISABLED.isSelected()?"1":"0");
	            			blBeanList.add(tp);
	            		}

	            		tp = templateProps.get("CONDITION_DEFAULT");
	            		if (tp != null) {
	            			// Encoding: unchecked gives "0", checked with the default radio gives
	            			// "1", and checked with the non-default radio gives "2".
	            			String assignmentDefault = "0";
	            			if (CONDITION_DEFAULT.isSelected()) {
	            				if (radioDefault.isSelected()){
	            					assignmentDefault = "1";
	            				} else {
	            					assignmentDefault = "2";
	            				}
	            			}
	            			tp.setValue(assignmentDefault);
	            			blBeanList.add(tp);
	            		}

	            		tp = templateProps.get("CONDITION_SOD");
	            		if (tp != null) {
	            			tp.setValue(CONDITION_SOD.isSelected()?"1":"0");
	            			blBeanList.add(tp);
	            		}

	            		tp = templateProps.get("CONDITION_VV");
	            		if (tp != null) {
	            			tp.setValue(CONDITION_VV.isSelected()?"1":"0");
	            			blBeanList.add(tp);
	            		}

	            		tp = templateProps.get("EMPLOYMENT_CONDITION_DELEGATED");
	            		if (tp != null) {
	            			tp.setValue(EMPLOYMENT_CONDITION_DELEGATED.isSelected()?"1":"0");
	            			blBeanList.add(tp);
	            		}

	            		// The property key differs from the checkbox name but matches the id set
	            		// on the box and the case in viewAdvancedTemplate.
	            		tp = templateProps.get("ACCOUNT_CONDITION_ENABLED");
	            		if (tp != null) {
	            			tp.setValue(ACCOUNT_CONDITION_DISABLED.isSelected()?"1":"0");
	            			blBeanList.add(tp);
	            		}

	            		tp = templateProps.get("ACCOUNT_CONDITION_LASTLOGIN");
	            		if (tp != null) {
	            			// The value is reset first, so an unchecked box or a blank field
	            			// stores null rather than the old count. For example, checked with
	            			// "30" stores "30", while checked with "  " stores null.
	            			tp.setValue(null);
	            			if (ACCOUNT_CONDITION_LASTLOGIN.isSelected())
	            			{
	            				String value = ACCOUNT_CONDITION_LASTLOGIN_FIELD.getText();
	            				//JUST IF PROPERTY HAS VALUE
	            				if (!value.trim().isEmpty())
	            				{
	            					tp.setValue(value);
	            				}
	            			}
	            			blBeanList.add(tp);
	            		}

	            		// The beans were already changed above; if modifyTemplateProp throws, the
	            		// controller is not called and an error dialog is shown instead.
	            		try {
	            			model.modifyTemplateProp(blBeanList, templateBean);
	            			ArrayList<TemplateBean> al = new ArrayList<TemplateBean>();
	            			al.add( templateBean );
	            			// The controller receives the template wrapped in a single-element
	            			// list.
	            			ctrl.execute( "saveAdvanced", al );
	            		} catch (ExceptionConsole e1) {
	            			Util.showExceptionDialog(e1);
	            		}

	            	}else {
	            		Util.showMessageDialog( Messages.getString( "template.notSelected" ) );
	            	}
	            }
	            
	            // Cancel acts only while InspectEdit reports an edit in progress. It asks for
	            // confirmation, and OK reloads the widgets from the in-memory beans and clears the
	            // edit flag, while KO just closes the dialog.
	            if (command.equals("annulla")) {
	                if (InspectEdit.checkEdit()) {
	                	if (templateBean != null) {
	                		Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
	                		msg.setLineWrap(true);
	                		MD2 md = new MD2( IdeasMessages.getCommonString("caution.title"), 			// titolo
	                						  MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, 	// tipo
	                						  null,
	                						  msg) { 			// messaggio
	                			public void OK() {
	                				TemplateAdvancedPane.this.refresh();
	    	            			InspectEdit.setEdit(false);
	    	            			this.close();
	                			}
	                			public void KO() {
	                				this.close();
	                			}
	                		};
	                		// Fixed dialog size for the short warning text, which wraps because
	                		// setLineWrap is on.
	                		md.setWidth( 300 );
	                		md.setHeight(200);
	                		md.show();
	                	}
	                	else {
	                		Util.showMessageDialog( Messages.getString( "template.notSelected" ) );
	                	}
	                }
	            	return;
	            }
	            
	            // Edit mode is switched on only when a template is selected.
	            if (command.equals("edit")) {
	            	if (templateBean != null) {
	            		setEditEnabled(true);
	            	} else {
	            		Util.showMessageDialog( Messages.getString( "template.notSelected" ) );
	            	}
	            	return;
	            }
	        }
	};

	/**
	 * A single column at 99% of the pane height holds the group of conditions.
	 */
	private Component createMainScreen() {
		Column column = new Column();
		column.setHeight( 99, Sizeable.Unit.PERCENTAGE );
		column.add( createAccessComponent() );
		return column;
	}

	private Component createAccessComponent() {

		// A one-column grid stacks each condition on its own line.
		Grid griglia = new Grid( 1 );
		griglia.setSpacing( true );
		
		CONDITION_VV.setId( "CONDITION_VV" );
		CONDITION_VV.setStyleName( "display-label-bold" );
		griglia.add( CONDITION_VV );
		
		CONDITION_DISABLED.setId( "CONDITION_DISABLED" );
		CONDITION_DISABLED.setStyleName( "display-label-bold" );
		griglia.add( CONDITION_DISABLED );
		
		CONDITION_SOD.setId( "CONDITION_SOD" );
		CONDITION_SOD.setStyleName( "display-label-bold" );
		griglia.add( CONDITION_SOD );
		
		EMPLOYMENT_CONDITION_DELEGATED.setId ( "EMPLOYMENT_CONDITION_DELEGATED" );
		EMPLOYMENT_CONDITION_DELEGATED.setStyleName( "display-label-bold" );
		griglia.add( EMPLOYMENT_CONDITION_DELEGATED );
		
		// The id uses the property key, not the field name, so it lines up with the save and
		// display code.
		ACCOUNT_CONDITION_DISABLED.setId ( "ACCOUNT_CONDITION_ENABLED" );
		ACCOUNT_CONDITION_DISABLED.setStyleName( "display-label-bold" );
		griglia.add( ACCOUNT_CONDITION_DISABLED );

		Row row = new Row();
		row.setSpacing( true );

		ACCOUNT_CONDITION_LASTLOGIN.setId ( "ACCOUNT_CONDITION_LASTLOGIN" );
		ACCOUNT_CONDITION_LASTLOGIN.setStyleName( "display-label-bold" );
		// Listener and command make toggling the box seed or blank the day field.
		ACCOUNT_CONDITION_LASTLOGIN.addActionListener(mainActionProcessor);
		ACCOUNT_CONDITION_LASTLOGIN.setActionCommand("ACCOUNT_CONDITION_LASTLOGIN");
		row.add(ACCOUNT_CONDITION_LASTLOGIN);
		
		ACCOUNT_CONDITION_LASTLOGIN_FIELD = new RegexTextField();
		ACCOUNT_CONDITION_LASTLOGIN_FIELD.setWidth( new Extent(100) );
		ACCOUNT_CONDITION_LASTLOGIN_FIELD.setStyleName( "Default.TextField" );
		addStyleName( Styles.COLOR_GREY_DARK_STR );
		// The field accepts digits only, one or more.
		ACCOUNT_CONDITION_LASTLOGIN_FIELD.setRegex( "^[0-9]+$" );
		row.add(ACCOUNT_CONDITION_LASTLOGIN_FIELD);
		
		labelDays = new Label( Messages.getString( "template.advanced.label.days" ) );
		labelDays.setStyleName( "display-label-bold" );
		row.add(labelDays);
		
		row.setComponentAlignment( ACCOUNT_CONDITION_LASTLOGIN, Alignment.MIDDLE_LEFT );
		row.setComponentAlignment( ACCOUNT_CONDITION_LASTLOGIN_FIELD, Alignment.MIDDLE_LEFT );
		row.setComponentAlignment( labelDays, Alignment.MIDDLE_LEFT );
		griglia.add( row );

		CONDITION_DEFAULT.setId ( "CONDITION_DEFAULT" );
		CONDITION_DEFAULT.setStyleName( "display-label-bold" );
		CONDITION_DEFAULT.setActionCommand(EVENT_CONDITION_DEFAULT);
		CONDITION_DEFAULT.addActionListener( mainActionProcessor );

		griglia.add( CONDITION_DEFAULT );

		// Two columns: a 10-pixel blank label followed by the radio group, which indents the
		// radios under their checkbox.
		gridAssignemnt = new Grid (2);
		ButtonGroup radioGroup = new ButtonGroup ();
		radioDefault.setGroup( radioGroup );
		radioGroup.addButton( radioDefault );
		radioDefault.setStyleName( "display-label-bold" );
		// The default radio is preselected, so checking CONDITION_DEFAULT and saving right away
		// stores "1".
		radioDefault.setSelected( true );
		radioGroup.addButton( radioNonDefault );
		radioNonDefault.setGroup( radioGroup );
		radioNonDefault.setStyleName( "display-label-bold" );
		Label l = new Label ( "" );
		l.setWidth( 10, Sizeable.Unit.PIXELS );
		gridAssignemnt.add( l );
		gridAssignemnt.add( radioGroup );
		// Disabled until CONDITION_DEFAULT is checked or a value other than "0" is loaded.
		gridAssignemnt.setEnabled( false );
		griglia.add( gridAssignemnt );

		AssignListenerUtil.addListeners( gridAssignemnt );
		AssignListenerUtil.addListeners( griglia );

		Group groupAccess = new Group();
		groupAccess.setStyleName( "DefaultGroup" );
		groupAccess.add( griglia );

		return groupAccess;
	}

	/**
	 * Runs only for a present, non-empty template; otherwise the widgets keep whatever they showed
	 * before.
	 */
	@Override
	public void refresh() {
		if (templateBean != null && !templateBean.isEmpty()) {
			viewAdvancedTemplate();
		}
	}

	/**
	 * Clearing reloads the saved values instead of blanking the widgets.
	 */
	@Override
	public void clear() {
		refresh();
	}

	/**
	 * Walks every loaded property and sets the matching widget; the switch ignores unknown keys,
	 * and a widget whose property was not loaded keeps its previous state. Widget availability is
	 * then set from the campaign type.
	 */
	private void viewAdvancedTemplate() {
		
		Iterator<String> iterator = templateProps.keySet().iterator();

		while (iterator.hasNext()) {
			
			String propName = iterator.next();
			
			TemplatePropBean tp = templateProps.get( propName );
						
			switch ( propName ) {
			
				case "ACCOUNT_CONDITION_ENABLED":
					// "1" checks the box; null or any other value unchecks it.
					if (tp.getValue() != null && "1".equalsIgnoreCase( tp.getValue() )) {
						ACCOUNT_CONDITION_DISABLED.setSelected( true );
					} else {
						ACCOUNT_CONDITION_DISABLED.setSelected( false );
					}
					break;
					
				case "ACCOUNT_CONDITION_LASTLOGIN":
					// The box is unchecked first and checked only for a positive count. For
					// example, "0" shows 0 in an unchecked box, while "45" checks it and shows 45.
					ACCOUNT_CONDITION_LASTLOGIN.setSelected( false );
					if (tp.getValue() != null  && !tp.getValue().trim().isEmpty()) {
						if (Integer.parseInt( tp.getValue() ) > 0) {
							ACCOUNT_CONDITION_LASTLOGIN.setSelected( true );
						}
						ACCOUNT_CONDITION_LASTLOGIN_FIELD.setText( tp.getValue() );
					}else
					{
						ACCOUNT_CONDITION_LASTLOGIN_FIELD.setText( null );
					}
					break;
					
				case "CONDITION_DEFAULT":
					// A null value leaves the checkbox and radios untouched. "0" unchecks and
					// disables the grid, "1" selects the default radio, and any other value, such
					// as "2", selects the non-default one.
					if (tp.getValue() != null) {
						if ("0".equalsIgnoreCase( tp.getValue() )) {
							CONDITION_DEFAULT.setSelected( false );
							gridAssignemnt.setEnabled( false );
						} else {
							gridAssignemnt.setEnabled( true );
							CONDITION_DEFAULT.setSelected( true );
							if ("1".equalsIgnoreCase( tp.getValue() )) {
								radioDefault.setSelected( true );
								radioNonDefault.setSelected( false );
							} else {
								radioDefault.setSelected( false );
								radioNonDefault.setSelected( true );
							}
						}
					}
					break;
					
				case "CONDITION_DISABLED":
					// Same "1" means checked rule as the other boolean conditions.
					if (tp.getValue() != null && "1".equalsIgnoreCase( tp.getValue() )) 
					{
						CONDITION_DISABLED.setSelected( true );
					} else {
						CONDITION_DISABLED.setSelected( false );
					}
					break;
					
				case "CONDITION_SOD":
					if (tp.getValue() != null && "1".equalsIgnoreCase( tp.getValue() )) {
						CONDITION_SOD.setSelected( true );
					} else {
						CONDITION_SOD.setSelected( false );
					}
					break;
					
				case "CONDITION_VV":
					if (tp.getValue() != null 
					    && 
					    "1".equalsIgnoreCase( tp.getValue() )) {
						CONDITION_VV.setSelected( true );
					} else {
						CONDITION_VV.setSelected( false );
					}
					break;
					
				case "EMPLOYMENT_CONDITION_DELEGATED":
					if (tp.getValue() != null && "1".equalsIgnoreCase( tp.getValue() )) {
						EMPLOYMENT_CONDITION_DELEGATED.setSelected( true );
					} else {
						EMPLOYMENT_CONDITION_DELEGATED.setSelected( false );
					}
					break;
			
			}
		}
			
		// A null campaign, or a type not listed below, leaves every enabled state as it was.
		Integer tmpCampaign = templateBean.getCampaign();
		
		if (tmpCampaign != null) {
			// Person entitlement enables all of the general conditions but none of the account
			// ones.
			if (tmpCampaign.intValue() == AttestationTypes.PERSON_ENTITLEMENT.getValue()) {
				CONDITION_SOD.setEnabled( true );
				CONDITION_DEFAULT.setEnabled( true );
				EMPLOYMENT_CONDITION_DELEGATED.setEnabled( true );
				CONDITION_VV.setEnabled( true );
				CONDITION_DISABLED.setEnabled( true );
				ACCOUNT_CONDITION_DISABLED.setEnabled( false );
				ACCOUNT_CONDITION_LASTLOGIN.setEnabled( false );
				ACCOUNT_CONDITION_LASTLOGIN_FIELD.setEnabled(false);
				labelDays.removeStyleName( "display-label-bold" );
				labelDays.setStyleName( color_dis );
			} else if (tmpCampaign.intValue() == AttestationTypes.OU_ENTITLEMENT.getValue()) {
				CONDITION_SOD.setEnabled( false );
				CONDITION_DEFAULT.setEnabled( true );
				EMPLOYMENT_CONDITION_DELEGATED.setEnabled( false );
				CONDITION_VV.setEnabled( true );
				CONDITION_DISABLED.setEnabled( true );
				ACCOUNT_CONDITION_DISABLED.setEnabled( false );
				ACCOUNT_CONDITION_LASTLOGIN.setEnabled( false );
				ACCOUNT_CONDITION_LASTLOGIN_FIELD.setEnabled(false);
				labelDays.removeStyleName( "display-label-bold" );
				labelDays.setStyleName( color_dis );
			} else if (tmpCampaign.intValue() == AttestationTypes.PERSON_REMEDIATION.getValue()) {
				CONDITION_SOD.setEnabled( false );
				CONDITION_DEFAULT.setEnabled( false );
				EMPLOYMENT_CONDITION_DELEGATED.setEnabled( false );
				CONDITION_VV.setEnabled( false );
				CONDITION_DISABLED.setEnabled( false );
				ACCOUNT_CONDITION_DISABLED.setEnabled( false );
				ACCOUNT_CONDITION_LASTLOGIN.setEnabled( false );
				ACCOUNT_CONDITION_LASTLOGIN_FIELD.setEnabled(false);
				labelDays.removeStyleName( "display-label-bold" );
				labelDays.setStyleName( color_dis );
			} else if (tmpCampaign.intValue() == AttestationTypes.ACCOUNT.getValue()) {
				CONDITION_SOD.setEnabled( true );
				CONDITION_DEFAULT.setEnabled( false );
				EMPLOYMENT_CONDITION_DELEGATED.setEnabled( false );
				CONDITION_VV.setEnabled( false );
				CONDITION_DISABLED.setEnabled( false );
				ACCOUNT_CONDITION_DISABLED.setEnabled( true );
				ACCOUNT_CONDITION_LASTLOGIN.setEnabled( true );
				ACCOUNT_CONDITION_LASTLOGIN_FIELD.setEnabled(true);
				labelDays.removeStyleName( color_dis );
				labelDays.setStyleName( "display-label-bold" );
			} else if (tmpCampaign.intValue() == AttestationTypes.ENTITLEMENT.getValue()) {
				CONDITION_SOD.setEnabled( false );
				CONDITION_DEFAULT.setEnabled( false );
				EMPLOYMENT_CONDITION_DELEGATED.setEnabled( false );
				CONDITION_VV.setEnabled( false );
				CONDITION_DISABLED.setEnabled( false );
				ACCOUNT_CONDITION_DISABLED.setEnabled( false );
				ACCOUNT_CONDITION_LASTLOGIN.setEnabled( false );
				ACCOUNT_CONDITION_LASTLOGIN_FIELD.setEnabled(false);
				labelDays.removeStyleName( "display-label-bold" );
				labelDays.setStyleName( color_dis );
			}
		}
	}

	/**
	 * The pane has no separate view layout to switch to.
	 */
	@Override
	public void setViewMode() {
		//do nothing
	}

	/**
	 * Returns null; changes are saved through the salva command rather than through a modified
	 * bean.
	 */
	@Override
	public AbstractBean getModifiedBean() {
		return null;
	}

	/**
	 * Stores the template and loads its properties without updating the widgets; callers need
	 * refresh afterwards to show them.
	 */
	@Override
	public void init(AbstractBean ab) {
		this.templateBean = (TemplateBean) ab;
		loadProps(templateBean);
	}
	
	/**
	 * The map is reset first, so a null template or one with no id leaves it empty and save then
	 * writes nothing. If the lookup throws, an error dialog is shown and the map stays empty.
	 */
	private void loadProps(TemplateBean templateBean)
	{
		templateProps = new HashMap<String, TemplatePropBean>();	
		if (templateBean != null && templateBean.getId() != null) {
			MdTemplate mdTemplate = new MdTemplate();
			try {
				templateProps = mdTemplate.findPropertiesHM( templateBean );
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
		}
	}
	
}
