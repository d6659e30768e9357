/*
 * Detail form for one class-name entry with a name, a value and a description, which saves edits
 * by inserting or modifying a copy of the displayed bean. init stores the bean, and refresh either
 * copies its fields into the text controls or clears them when the bean is null. On save,
 * getModifiedBean validates the fields and asks the model whether the name is already taken. It
 * returns a clone or null. A non-null clone is inserted when it has no id and modified otherwise,
 * after which the controller receives "classNameDetail_Save". Warning labels for a missing or
 * duplicate name and a missing value are switched on and off along the way.
 */
package com.ibm.igi.scheduler.console.component.classname;

import com.norterix.scheduler.common.frontendbean.ClassNameBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.scheduler.console.model.MdClassName;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class ClassNameDetailPane extends DefaultDetailPane{
    public static final String COPYRIGHT= "Licensed Materials - Property of IBM\n"+"5725-T18\n"
			+"(C)Copyright IBM Corp. 2014-2016.\n"
			+"US Government Users Restricted Rights - Use, duplication or\n"
			+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -4507797043889710550L;
	private TextField fieldName;
	private TextField fieldValue;
	private TextArea areaDescription;
	private Label fakeLabelForValue;
	private Label fakeLabelForName;
	private Label labelMissingValue;
	private Label labelMissingName;
	private Label name;
	private Label value; 
	/**
	 * The bean as loaded. getModifiedBean works on a clone, so this bean keeps the loaded values
	 * for cancel.
	 */
	private ClassNameBean classNameBean = new ClassNameBean();
	private Ctrl ctrl;
	private MdClassName model;

	public ClassNameDetailPane(boolean viewEditFlag, MdClassName model, Ctrl ctrl) {
		super(viewEditFlag);
		
		this.model = model;
		this.ctrl = ctrl;
		setBottonRow(mainActionListener, 0, true);
		// without modify rights the save/cancel buttons are disabled
		try{
			// If the permission check itself throws, the buttons are disabled as well and the
			// error is logged.
			if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_WORK")){
				enableButtonSave(false);
				enableButtonCancel(false);
			}
		}catch (Exception e){
			  enableButtonSave(false);
			  enableButtonCancel(false);
			  logger.error(e.getMessage(), e);
		}
		setMainScreen(createDettagliPane());
	}


	ActionListener mainActionListener = new ActionListener() {
		private static final long serialVersionUID = -7773384452404761917L;
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("salva")){
				// Null means validation failed or the name is taken. Nothing is saved, and the
				// warnings already set stay visible.
				ClassNameBean clonedBean = (ClassNameBean)getModifiedBean();
				if(clonedBean!=null){
						// A null id marks a bean that has not been stored yet, so it goes through
						// insert; otherwise it goes through modify.
						if(clonedBean.getId()==null){
							try {
								model.insert(clonedBean);
							} catch (ExceptionConsole e1) {
								Util.showExceptionDialog(e1);
								// Returning skips the controller notification, so the pane stays
								// on the failed edit.
								return;
							}
						}else{
							try {
								model.modify(clonedBean);
							} catch (ExceptionConsole e1) {
								Util.showExceptionDialog(e1);
								return;
							}
						}
						// Reached only after a successful insert or modify.
						ctrl.execute("classNameDetail_Save");
					}
				return;
			}
			if (command.equals("annulla")){
				// The save path never changes classNameBean, so redisplaying it restores the last
				// loaded values.
				refresh();
				return;
			}
		}
	};


	private Component createDettagliPane(){

		Grid leftGrid = new Grid();

		return leftGrid;
		
	}

	public void init(AbstractBean ab) {
		// A null argument is accepted; refresh then clears the form.
		classNameBean=(ClassNameBean)ab;
		refresh();
		return;
	}

	public void refresh(){
		if(classNameBean != null){
			viewDetail();
		}else{
			clear();
		}
	}

    public void viewDetail(){
 	   // Each control shows an empty string in place of a null attribute.
 	   String tmp = "";
 	   if(classNameBean.getName()!= null){
 		   tmp = classNameBean.getName();
 	   }else{
 		   tmp = "";
 	   }
 	   fieldName.setText(tmp);
 	   
 	   if(classNameBean.getValue()!= null ){
 		   tmp = classNameBean.getValue();
 	   }else{
 		   tmp = "";
 	   }
 	   fieldValue.setText(tmp);
 	   
		if(classNameBean.getDescription() != null){
			tmp = classNameBean.getDescription();
		}else{
			tmp = "";
		}
		areaDescription.setText(tmp);
		
		setNameMissingWarningVisible(false);
		// The value warning is hidden only for unused beans; for used beans it keeps its current
		// state.
		if(!classNameBean.getUsed()){
			setValueMissingWarningVisible(false);
		}
   }

	public void clear(){
		// Re-enables the value field in case setFieldValueActive disabled it.
		setFieldValueActive(true);
		setNameMissingWarningVisible(false);
		setValueMissingWarningVisible(false);
		fieldName.setText("");
		fieldValue.setText("");
		areaDescription.setText("");
		return;
	}
	
	public void setViewMode(){
		return;
	}
	

	
	/**
	 * Returns a validated clone, or null. For example, name "A" with an empty value on an unused
	 * bean sets valueWarning, shows the value warning and returns null.
	 */
	public AbstractBean getModifiedBean(){
		boolean nameWarning = false;
		boolean valueWarning = false;
		boolean keyUsed= false;
		ClassNameBean clonedBean = new ClassNameBean();
		if(classNameBean != null){
			// Cloning the loaded bean carries over its id and used flag. With no loaded bean, an
			// empty bean without an id is used, which leads the save path to insert it.
			clonedBean=ClassNameBean.cloneBean(classNameBean);
		}
		nameWarning = (fieldName.getText() == null || "".equals(fieldName.getText()));
		
		setNameMissingWarningVisible(nameWarning);
		if(!nameWarning){
			clonedBean.setName(fieldName.getText());
			// The duplicate check runs only when a name is present, and it may switch the name
			// warning back on.
			keyUsed=nameAlreadyExist(clonedBean, classNameBean);
		}
		
		// if used => not set
		if(clonedBean == null || !clonedBean.getUsed() ){
			valueWarning = (fieldValue.getText() == null || "".equals(fieldValue.getText()));
			setValueMissingWarningVisible(valueWarning);
			setWarningLabelOrange(false);
		}
		
		if(!valueWarning){
			clonedBean.setValue(fieldValue.getText());
		}
		// The description is copied only when every check passes.
		if(!nameWarning && !valueWarning && !keyUsed){
			clonedBean.setDescription(areaDescription.getText());
		}else{
			return null;
		}
		return clonedBean;
	}
	

		public void setFieldValueActive(boolean isActive) {
			fieldValue.setEnabled(isActive);
		}
		
		public void setNameMissingWarningVisible(boolean isActive) {
			if (isActive){
				fakeLabelForName.setVisible(true);
				labelMissingName.setVisible(true);
				setTextChangeNameColor(Messages.getString("classname.name.warning"), true);
			}else{
				fakeLabelForName.setVisible(false);
				labelMissingName.setVisible(false);
				setTextChangeNameColor("", false);
			}
		}
		
		/**
		 * Empty body, so the warning texts passed in by the setters above have no visible effect;
		 * the same holds for the two methods below.
		 */
		public void setTextChangeNameColor(String text, boolean singleWarning) {
		}
		
		public void setValueMissingWarningVisible(boolean isActive) {
			if (isActive){
				fakeLabelForValue.setVisible(true);
				labelMissingValue.setVisible(true);
				setTextChangeValueColor(Messages.getString("classname.value.warning"), true);
			}else{
				fakeLabelForValue.setVisible(false);
				labelMissingValue.setVisible(false);
				setTextChangeValueColor("", false);
			}
		}
		
		public void setTextChangeValueColor(String text, boolean singleWarning) {
		}
		
		public void setWarningLabelOrange(boolean isOrange) {
		}
		
		/**
		 * Returns true when the name is taken by another entry, or when the lookup fails. The
		 * comparison with the loaded bean ignores case: renaming "abc" to "ABC" returns false
		 * without querying the model.
		 */
		private boolean nameAlreadyExist(ClassNameBean logicalBean, ClassNameBean classNameBean){
			boolean keyUsed=false;
			ClassNameBean testBean = new ClassNameBean();
			if(classNameBean!=null){
					// The loaded bean's name is dereferenced here, so it must not be null.
					if(classNameBean.getName().toUpperCase().equals(logicalBean.getName().toUpperCase())){
						return false;
					}else{
							try{
								testBean.setName(logicalBean.getName());
								keyUsed=model.isLogicKeyUsed(testBean);
							}catch(Exception e1) {
								Util.showExceptionDialog(e1);
								// A failed lookup counts as "taken", which blocks the save.
								return true;
							}
							if(keyUsed) {
								setNameMissingWarningVisible(true);
								setTextChangeNameColor(Messages.getString("classname.message.save.name_used"), false);
							}
			        	}
			}else{
				
					// With no loaded bean the entry is new, so any stored use of the name is a
					// conflict.
					try{
						testBean.setName(logicalBean.getName());
						keyUsed=model.isLogicKeyUsed(testBean);
					}catch(Exception e1) {
						Util.showExceptionDialog(e1);
						return true;
					}
					if(keyUsed){
						setNameMissingWarningVisible(true);
						setTextChangeNameColor(Messages.getString("classname.message.save.name_used"), false);
					}
			}
			return keyUsed;
		}

}
