/*
 * Builds a form for adding or editing an object class or an object class field. A radio group
 * chooses which one to create, followed by name and description inputs and, for fields, a type
 * list and a multivalued checkbox. The int passed to the constructor decides which radios and
 * controls exist, and the radio listener then overwrites that same type field as the user switches
 * choice. Callers fill the form from a bean with init. They read it back either into the
 * constructor's own bean with getSelectedBean, or into a fresh bean chosen by the current type
 * with getBean.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.md;

import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.resource.ConnectorConstant;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.shared.ui.MarginInfo;

public class ObjectClassPane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private Label labelNewObjClass;
	private Label labelNewObjClassField;

	private static final long serialVersionUID = 4550238476257626132L;
	private static final String OBJECT_CLASS_SIBLING = "OBJECT_CLASS_SIBLING";
	/**
	 * Action commands that tie each radio to a branch of the listener; only the text equality
	 * between setActionCommand and the listener's checks matters.
	 */
	private final String OBJECT_CLASS_FIELD = "OBEJECT_CLASS_FIELD";
	private final String OBJECT_CLASS = "OBEJECT_CLASS";

	private Label labelName;
	private Label labelDescription;
	private Label labelType;
	private Label multiValued;

	private TextField fieldName;
	private TextField fieldDescription;
	private SelectField selectFieldType;
	private CheckBox checkBoxMultiTarget;

	/**
	 * Mode of the form: -2 or lower gives no radios, -1 offers only the class radio, and 0 or more
	 * offers both radios with the field one selected; afterwards the listener overwrites it.
	 */
	private int type;
	private int levelTree = 0;
	private ButtonGroup rbNewObjClassSibling;
	private Label labelNewObjClassSibling;
	/**
	 * Bean given to the constructor; getSelectedBean writes the form values back into this same
	 * object.
	 */
	private AbstractBean ab;


	public ObjectClassPane(int type, AbstractBean ab) {
		this.type = type;
		this.ab = ab;

		// The field radio's caption is built here because createPane reads it; at -2 and below it
		// stays null, which is fine since the field radio is then never built.
		if(type> -2) {
			if (ab != null && ab instanceof ObjectClassBean) {
				String objClassBeanName = (String) ab.getAttribute("name");

				// TREE_LEVEL is read only when present, so a missing attribute does not hit a null
				// unboxing into the int field.
				if(ab.getAttribute("TREE_LEVEL")!=null)
					levelTree = (Integer) ab.getAttribute("TREE_LEVEL");

				// A parent class bean gets the add-field caption formatted with its name
				// attribute; any other bean, or none, gets the plain caption.
				labelNewObjClassField = new Label(Messages.getFormattedString("add.node.objectclassfield.formatted", new String[]{objClassBeanName}));
			}
			else {
				labelNewObjClassField = new Label(Messages.getString("add.node.objectclassfield"));
			}
		}

		createPane();
	}


	private void createPane() {
		ButtonGroup.RadioButton rbNewObjClassField=null;
		ButtonGroup.RadioButton rbNewObjClass=null;

		Column rig = new Column();
		// Two columns: components are added in label-then-control pairs, so each label lands in
		// column 0 and its control in column 1.
		Grid layoutGrid = new Grid(2,1);

        // Column 1 takes all spare width, so controls stretch to 100% while labels with undefined
        // width keep their natural size.
        layoutGrid.setColumnExpandRatio(1, 1.0f);
        layoutGrid.setWidth(new Extent(100, Extent.PERCENT));
        layoutGrid.setMargin(new MarginInfo(true,false,true,false));

		layoutGrid.setStyleName("Default.LayoutGrid");

		rbNewObjClassSibling = new ButtonGroup();
		rbNewObjClassSibling.setStyleName("Default.Radio");
		rbNewObjClassSibling.addActionListener(radioListener);

		rig.add(rbNewObjClassSibling);
		rig.add(layoutGrid);
		rig.setExpandRatio(layoutGrid,1.0f);

		// -1 and above get the class radio; at -2 and below the form offers no choice.
		if(type>= -1) {
			rbNewObjClass = new ButtonGroup.RadioButton(rbNewObjClassSibling, Messages.getString("add.node.objectclass"));
			rbNewObjClass.setStyleName("Default.Radio");
			rbNewObjClass.setActionCommand(OBJECT_CLASS);
			rbNewObjClassSibling.addButton(rbNewObjClass);
		}


		// Only 0 and above can add a field, so only they get the field radio.
		if(type>-1) {
			rbNewObjClassField = new ButtonGroup.RadioButton(rbNewObjClassSibling, labelNewObjClassField.getValue());
			rbNewObjClassField.setActionCommand(OBJECT_CLASS_FIELD);
			rbNewObjClassSibling.addButton(rbNewObjClassField);
		}


		labelName = new Label(Messages.getString("name"));
		labelName.setWidthUndefined();
		labelName.setStyleName("Default-Label");
		layoutGrid.add(labelName);

		fieldName= new TextField();
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		fieldName.setStyleName("Default.TextField");
		layoutGrid.add(fieldName);

		labelDescription = new Label(Messages.getString("descrizione"));
		labelDescription.setWidthUndefined();
		labelDescription.setStyleName("Default-Label");

		layoutGrid.add(labelDescription);

		fieldDescription = new TextField();
		fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
		fieldDescription.setStyleName("Default.TextField");

		layoutGrid.add(fieldDescription);


		// Type controls exist for any type of 0 or more, or at -2 when editing an existing field
		// bean; at -1, and at -2 with other beans, labelType and its siblings stay null.
		if((type==-2 && ab instanceof ObjectClassFieldBean) || type>-1) {
			labelType= new Label(Messages.getString("type"));
			layoutGrid.add(labelType);
			labelType.setWidthUndefined();
			labelType.setStyleName("Default-Label");

			selectFieldType = new SelectField(initTypeList());
			selectFieldType.setWidth(new Extent(100,Extent.PERCENT));
			selectFieldType.setStyleName("Default.SelectField");
			layoutGrid.add(selectFieldType);

			// An empty label fills the label slot so the checkbox sits in the control column
			// beside the other inputs.
			multiValued = new Label("");
			multiValued.setStyleName("Default-Label");
			layoutGrid.add(multiValued);

			checkBoxMultiTarget = new CheckBox(Messages.getString("objectclasspane.checkbox.multivalued"));
			checkBoxMultiTarget.setStyleName("Default.Check");
			layoutGrid.add(checkBoxMultiTarget);
		}

		// The default selection follows the mode: the field radio when both exist, otherwise the
		// class radio if it was built.
		if(type>-1) {
			rbNewObjClassField.setSelected(true);
		}
		else {
			if(rbNewObjClass!=null)
				rbNewObjClass.setSelected(true);
		}

		add(rig);
	}

	/**
	 * Keeps type in step with the selected radio as getBean() reads it: class gives -1, field gives 0, sibling gives 2.
	 * It shows the type controls only for the field choice.
	 */
	ActionListener radioListener = new ActionListener() {

		private static final long serialVersionUID = -6048693477344476338L;

		@Override
		public void actionPerformed(ActionEvent event) {

			String command = event.getActionCommand();

			if (OBJECT_CLASS_SIBLING.equals(command)) {
				// The four type controls are built together, so one null check on labelType covers
				// all of them.
				if(labelType!=null) {
					labelType.setVisible(false);
					selectFieldType.setVisible(false);
					multiValued.setVisible(false);
					checkBoxMultiTarget.setVisible(false);
				}
				type = 2;
				return;
			}

			if (OBJECT_CLASS.equals(command)) {
				if(labelType!=null) {
					labelType.setVisible(false);
					selectFieldType.setVisible(false);
					multiValued.setVisible(false);
					checkBoxMultiTarget.setVisible(false);
				}
				type = -1;
				return;
			}

			if (OBJECT_CLASS_FIELD.equals(command)) {
				if(labelType!=null) {
					labelType.setVisible(true);
					selectFieldType.setVisible(true);
					multiValued.setVisible(true);
					checkBoxMultiTarget.setVisible(true);
				}
				type = 0;
				return;
			}
		}
	};

	/**
	 * Wraps the connector's fixed list of field type names as the select's model; the chosen entry
	 * is read back as a String.
	 */
	private DefaultListModel initTypeList() {
		String[] typeList = ConnectorConstant.OBJECT_CLASS_FIELD_TYPES;
		return new DefaultListModel(typeList);
	}


	/**
	 * Copies a bean into the form; a field bean also sets the type list and checkbox, so the type
	 * controls must have been built. Other beans leave the form untouched.
	 */
	public void init(AbstractBean abBean) {
		if(abBean instanceof ObjectClassBean) {
			ObjectClassBean ocb = (ObjectClassBean)abBean;
			String name = ocb.getName();
			String desctiption = ocb.getDescription();
			fieldName.setText(name);
			fieldDescription.setText(desctiption);

		}
		if(abBean instanceof ObjectClassFieldBean) {
			ObjectClassFieldBean ocfb = (ObjectClassFieldBean)abBean;
			String name = ocfb.getName();
			String desctiption = ocfb.getDescription();
			String type = ocfb.getType();
			Boolean isMultivalue = ocfb.getMultivalue();

			fieldName.setText(name);
			fieldDescription.setText(desctiption);
			selectFieldType.setSelectedItem(type);
			checkBoxMultiTarget.setSelected(isMultivalue);
		}
	}

	/**
	 * Writes the form into the constructor's bean itself, not a copy, so the caller's object
	 * changes; a class bean always gets TREE_LEVEL 0. Returns null when that bean is neither a
	 * class nor a field bean.
	 */
	public AbstractBean getSelectedBean()  {
		if(ab instanceof ObjectClassBean) {
			ObjectClassBean objClassBean = (ObjectClassBean)ab;

			objClassBean.setName(fieldName.getText());
			objClassBean.setTREE_LEVEL(0);
			objClassBean.setDescription(fieldDescription.getText());
			return objClassBean;

		}

		if(ab instanceof  ObjectClassFieldBean) {
			ObjectClassFieldBean objClassFieldBean = (ObjectClassFieldBean)ab;

			objClassFieldBean.setName(fieldName.getText());
			objClassFieldBean.setDescription(fieldDescription.getText());
			objClassFieldBean.setType((String)selectFieldType.getSelectedItem());
			objClassFieldBean.setMultivalue(checkBoxMultiTarget.isSelected());
			return objClassFieldBean;

		}

		return null;
	}

	/**
	 * Builds a new bean from the type as the radios last set it: -1 gives a class bean with
	 * TREE_LEVEL 0, 0 gives a field bean with the selected type and checkbox state, and other
	 * values such as 2 or -2 give null. For example, opening at 0 and then clicking the class
	 * radio yields an ObjectClassBean.
	 */
	public AbstractBean getBean()  {
		if(type == -1) {
			ObjectClassBean objClassBean = new ObjectClassBean();

			objClassBean.setName(fieldName.getText());
			objClassBean.setTREE_LEVEL(0);
			objClassBean.setDescription(fieldDescription.getText());
			return objClassBean;

		}
		if(type == 0) {
			ObjectClassFieldBean objClassFieldBean = new ObjectClassFieldBean();

			objClassFieldBean.setName(fieldName.getText());
			objClassFieldBean.setDescription(fieldDescription.getText());
			objClassFieldBean.setType((String)selectFieldType.getSelectedItem());
			objClassFieldBean.setMultivalue(checkBoxMultiTarget.isSelected());
			return objClassFieldBean;

		}

		return null;
	}

	public int getType() {
		return type;
	}
}
