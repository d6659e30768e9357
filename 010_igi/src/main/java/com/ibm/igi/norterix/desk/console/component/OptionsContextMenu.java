/*
 * Builds a content pane listing one button per realm name, followed by a knowledge base button,
 * for use inside the window passed in. Each realm button uses its realm name as both its text and
 * its id. A click sends that id to the controller as a Realm_Selection command with one parameter,
 * then removes the window from the console.
 */
package com.ibm.igi.norterix.desk.console.component;

import com.ibm.igi.crossideas.desk.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;

import java.util.List;

@SuppressWarnings("serial")
public class OptionsContextMenu extends ContentPane  {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -6891599099136755293L;
	private Ctrl ctrl;
	private static final String EVENT_SELECT_REALM = "EVENT_SELECT_REALM";
	private Column realmGrid;
	private Window wPane;
	private List<String> realmList;

	/**
	 * realmList must be non-null; each entry becomes a button in list order, and duplicate names
	 * give buttons with the same id.
	 */
	public OptionsContextMenu(Ctrl ctrl, List<String> _realmList, Window _wPane) {
		super();
		realmList = _realmList;
		this.ctrl = ctrl;
		this.wPane = _wPane;
		this.setStyleName("content-box");
		this.add(initRightClickMenu());
		refreshRealmStatus();
	}

	private Component initRightClickMenu() {
		Row row = new Row();
		Column mainGrid = new Column();
		mainGrid.addComponent(row);
		realmGrid=new Column();
		for (final String realm : realmList) {
			Button realmButton = new Button();
			realmButton.setActionCommand(EVENT_SELECT_REALM);
			realmButton.addActionListener(mainActionProcessor);
			realmButton.setText(realm);
			realmButton.setId(realm);
			realmGrid.addComponent(realmButton);
		}

		Column knowledgeGrid = new Column();
		Button knowledgeBase = new Button(Messages.getString("desk.context.menu.knowledgebase"));
		knowledgeGrid.addComponent(knowledgeBase);

		mainGrid.addComponent(realmGrid);		
		mainGrid.addComponent(knowledgeGrid);

		return mainGrid;

	}

	private void refreshRealmStatus() {
		for (int i=0; i<this.realmGrid.getComponentCount(); i++) {
			if (this.realmGrid.getComponent(i).getId().equals(Console.getApp().getAuth().getWorkingRealm())) {
			}
		}
	}

	/**
	 * Reads the selected realm from the clicked button's id, so the id set in initRightClickMenu
	 * must stay equal to the realm name.
	 */
	public ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -7607814115562947330L;

		@Override
		public void actionPerformed(ActionEvent e) {

			if (e.getActionCommand().equals(
					OptionsContextMenu.EVENT_SELECT_REALM)) {
				Button realm = (Button) e.getSource();
				OptionsContextMenu.this.ctrl.executeParams(
						"Realm_Selection", new Object[]{realm.getId()});
				
				refreshRealmStatus();
				Console.getApp().removeWindow(wPane);
			}
		}
	};

}
