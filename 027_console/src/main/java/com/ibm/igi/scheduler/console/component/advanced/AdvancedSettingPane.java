/*
 * Edits one configuration entry named "scheduler_sync" through a two-option radio group, storing
 * "1" when force-resync is chosen and "0" otherwise. The constructor wires the save/cancel button
 * row to mainActionProcessor and builds both radio buttons, which init and the listener then rely
 * on. init loads the entry with the model's find call and selects the matching radio. Save writes
 * the cached bean, or a newly created one, back through modifyBL. Cancel drops the cached bean and
 * reloads from storage.
 */
package com.ibm.igi.scheduler.console.component.advanced;

import com.norterix.scheduler.common.frontendbean.ConfigurationBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class AdvancedSettingPane extends DefaultPMPane{ 
	
	private static final long serialVersionUID = -7568007922337973488L;
	public static final String COPYRIGHT= "Licensed Materials - Property of IBM\n"+"5725-T18\n"
+"(C)Copyright IBM Corp. 2014-2016.\n"
+"US Government Users Restricted Rights - Use, duplication or\n"
+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
		private ButtonGroup.RadioButton radioForceResync; 
		private ButtonGroup.RadioButton radioStandard; 
		private Ctrl ctrl;
		private IModel model;
		private ConfigurationBean cfgBean;
		
		public AdvancedSettingPane(Ctrl ctrl, IModel model){
			super();
			this.ctrl = ctrl;
			this.model = model;
			// The listener field is already set here: instance field initializers run after
			// super() returns and before the rest of the constructor body.
			setBottonRow(mainActionProcessor, 0, true);
			// createComponent assigns radioStandard and radioForceResync, so init must not run
			// before this call.
			setMainScreen(createComponent());
		}
		
		/**
		 * Reacts only to the "salva" and "annulla" commands; any other command has no effect.
		 */
		ActionListener mainActionProcessor = new ActionListener() {
			
			private static final long serialVersionUID = 239805555345144913L;

			@Override
			public void actionPerformed(ActionEvent e) {
				String command = e.getActionCommand();
				if (command.equals("salva")){
					// cfgBean is null when init found no single matching entry or after a cancel,
					// so a fresh bean with the same name is built and saving still submits an
					// entry.
					if(cfgBean == null){
						cfgBean = new ConfigurationBean();
						cfgBean.setName("scheduler_sync");
					}

					// Any state other than force-resync selected maps to "0", including neither
					// button being selected.
					if(radioForceResync.isSelected()){
						cfgBean.setValue("1");
					}else{
						cfgBean.setValue("0");
					}
					// modifyBL takes a list, so the single bean is wrapped in one.
					BeanList bl = new BeanList();
					bl.add(cfgBean);
					try {
						model.modifyBL(bl);
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
					}
				}
				if (command.equals("annulla")){
					// Clearing the cache first makes init repopulate it from storage, discarding
					// unsaved radio changes; init ignores its argument.
					cfgBean = null;
					init(null);
				}
			}
				
		};


		private Component createComponent() {
			
			Column column = new Column();
			column.setSpacing(true);

			Column colRadio = new Column();
			colRadio.setSpacing(true);
			
			ButtonGroup radioGroup = new ButtonGroup();
			radioStandard = new ButtonGroup.RadioButton(Messages.getString("advanced.time.sync.radio.standard"));
			radioStandard.setStyleName("display-label-bold");
			radioStandard.setGroup(radioGroup);
			radioGroup.addButton(radioStandard);
			// Only the group is added to the column; the force-resync button reaches the layout
			// through that same group.
			colRadio.add(radioGroup);
			
			radioForceResync = new ButtonGroup.RadioButton(Messages.getString("advanced.time.sync.radio.forceresync"));
			radioForceResync.setStyleName("display-label-bold");
			radioForceResync.setGroup(radioGroup);
			radioGroup.addButton(radioForceResync);
			
			Group groupAdvanced = new Group();
			groupAdvanced.setStyleName("DefaultGroup");
			groupAdvanced.setTitle(Messages.getString("advanced.time.sync"));
			groupAdvanced.add(colRadio);
			column.add(groupAdvanced);
			return column;
	}
		public void refresh() {
		}

		public void init(AbstractBean ab) {
			try {
				ConfigurationBean cfgB = new ConfigurationBean();
				cfgB.setName("scheduler_sync");
				BeanList bl = model.find(cfgB, null);
				// Only exactly one match is used. Zero or several matches leave cfgBean as it was
				// and select the standard option.
				if(bl != null && bl.size() == 1){
					cfgBean = (ConfigurationBean)bl.get(0);
					// A null value, or any value other than "1" (for example "0" or "true"),
					// selects the standard option.
					if( cfgBean.getValue() != null && cfgBean.getValue().equals("1")){
						radioForceResync.setSelected(true);						
					}else{
						radioStandard.setSelected(true);
					}
				}else{
					radioStandard.setSelected(true);
				}
			} catch (ExceptionConsole e1) {
				// On a failed lookup the radios keep their previous state and the error is shown
				// in a dialog.
				Util.showExceptionDialog(e1);
			}
			
		}

		public void clear() {}
    }
