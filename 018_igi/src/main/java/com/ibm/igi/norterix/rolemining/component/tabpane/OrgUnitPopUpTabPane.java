/*
 * Combines a search component and a tree component for org units in a two-tab pane. Index 0 holds
 * RicercaOrgUnitPopUp and index 1 holds DettaglioOrgUnitTree, and both share the Ctrl and IModel
 * passed to the constructor. Most public methods forward to one or both children, and the
 * selection getters choose a child by the active tab index. The search component's up action moves
 * a single chosen unit into the tree tab and then turns off the search buttons.
 */
package com.ibm.igi.norterix.rolemining.component.tabpane;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.component.DettaglioOrgUnitTree;
import com.ibm.igi.norterix.rolemining.component.RicercaOrgUnitPopUp;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class OrgUnitPopUpTabPane extends DefaultTabPaneAuth {

	private static final long serialVersionUID = -7019257603214013099L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp."
			+ "\n\n";

	/**
	 * This is the only action command the buttonUP listener acts on, and any other command that
	 * reaches it is ignored.
	 */
	private static final String EVENT_UP = "up";

	private IModel modOU;

	private DettaglioOrgUnitTree albero;

	private RicercaOrgUnitPopUp ricercaOU;

	private Ctrl ctrl;

	private String searchTitle = Messages.getString("ou.ricerca.accordionpane.titolo");

	private String structureTitle = Messages.getString("ou.ricerca.accordionpane.albero.titolo");

	/**
	 * ctrl and model must be assigned before initComponent runs, because it hands both to the
	 * child components, so reordering these lines would pass nulls.
	 */
	public OrgUnitPopUpTabPane(Ctrl ctrl, IModel model) {

		super(ctrl);

		this.ctrl = ctrl;
		this.modOU = model;

		initComponent();

		this.setStyleName("Wizard.TabPane");

	}

	/**
	 * A null prefix is ignored, which leaves both children's current prefixes unchanged.
	 */
	public void setPrefissoOperazione(String prefix) {

		if (prefix != null) {
			this.ricercaOU.setPrefissoOperazione(prefix);
			this.albero.setPrefissoOperazione(prefix);
		}
	}

	/**
	 * Loads the tree around the given bean and refreshes both components, but the search side is
	 * only refreshed, not re-initialized.
	 */
	public void init(AbstractBean current) {
		this.albero.init(current);
		this.albero.refresh();
		this.ricercaOU.refresh();
	}

	public void setUpEnabled(boolean input){
		this.ricercaOU.setUpEnabled(input);
	}

	private void initComponent() {

		// The search component receives buttonUP as its listener. That field is declared further
		// down, but as an instance initializer it is already assigned once super(ctrl) has
		// returned.
		this.ricercaOU = new RicercaOrgUnitPopUp(this.ctrl, this.modOU, buttonUP);
		// Tabs are added with a null event, and setTabPane then places each child into the tab at
		// the matching index, so the index arguments must follow the add order.
		this.addTab(searchTitle, new AuthTab("info"), null);
		this.setTabPane(this.ricercaOU, 0);

		this.albero = new DettaglioOrgUnitTree(this.ctrl, this.modOU);
		this.addTab(structureTitle, new AuthTab("info"), null);
		this.setTabPane(this.albero, 1);

		// The tree tab opens first, not the search tab.
		this.setActiveTabIndex(1);
	}

	public void initTreeComponent() {
		this.albero.init(null);
	}

	public void refreshSearchComponent() {
		this.ricercaOU.refresh();
	}

	public void disabilitaAdd() {
		this.ricercaOU.disabilitaAdd();
		this.albero.disabilitaAdd();
	}

	public void disabilitaRemove() {
		this.ricercaOU.disabilitaRemove();
	}

	public void enableAdd(boolean enable) {
		this.ricercaOU.enableAdd(enable);

	}

	public void enableAddAlbero(boolean enable) {
		this.albero.enableAdd(enable);
	}

	public void enableRemove(boolean enable) {
		this.ricercaOU.enableRemove(enable);
	}

	// Opens the single unit selected in the search tab inside the tree tab
	private ActionListener buttonUP = new ActionListener() {

		private static final long serialVersionUID = 920912323758092627L;

		@Override
		public void actionPerformed(ActionEvent event) {

			String commandPulsante = event.getActionCommand();

			if (commandPulsante.equals(EVENT_UP)) {

				BeanList<?> selection = OrgUnitPopUpTabPane.this.ricercaOU.getSelectedBeans();
				// Null and empty selections both show the not-selected message, and more than one
				// shows the single-selection message, so only exactly one bean gets past this
				// check.
				if (selection == null || selection.isEmpty())
					Util.showMessageDialog(Messages.getString("ou.notSelected"));
				else if (selection.size() > 1)
					Util.showMessageDialog(Messages.getString("ou.selezione_singola"));
				else {
					// Switches to the tree tab and loads it around the chosen unit, then turns off
					// up, add and remove on the search side.
					OrgUnitPopUpTabPane.this.setActiveTabIndex(1);
					OrgUnitPopUpTabPane.this.init((AbstractBean) selection.get(0));
					OrgUnitPopUpTabPane.this.ricercaOU.setUpEnabled(false);
					OrgUnitPopUpTabPane.this.ricercaOU.enableAdd(false);
					OrgUnitPopUpTabPane.this.ricercaOU.enableRemove(false);

				}
			}
		}
	};

	public void setModifiable(boolean input) {
		this.albero.setModifiable(input);
		this.ricercaOU.setModifiable(input);
	}

	public DettaglioOrgUnitTree getTreeComponent() {
		return this.albero;
	}
	
	public RicercaOrgUnitPopUp getSearchComponent() {
		return this.ricercaOU;
	}

	public AbstractBean getSearchOU() {
		return this.ricercaOU.getSelectedBean();
	}

	public AbstractBean getTreeOU() {
		return this.albero.getSelectedBean();
	}

	/**
	 * Any active index other than 1, including 0, reads from the search component.
	 */
	public AbstractBean getSelectedBean() {
		if (this.getActiveTabIndex() == 1)
			return this.albero.getSelectedBean();
		else
			return this.ricercaOU.getSelectedBean();
	}

	public void refresh() {
		this.albero.refresh();
	}

	public void setSelezioneMultipla(boolean selezioneMultipla) {
		this.ricercaOU.setSelezioneMultipla(selezioneMultipla);
	}

	public void disabilitaUp() {
		this.ricercaOU.disabilitaUp();
	}

	/**
	 * Tab 0 returns the search selection unchanged. Tab 1 wraps the tree's single selection in a
	 * new list, which is empty when nothing is selected and has size 1 when one node is selected.
	 * Any other index returns null.
	 */
	public BeanList<?> getSelectedBeans(){
		
		int nTabAttivo = this.getActiveTabIndex();
		
		if (nTabAttivo == 0)
			return this.ricercaOU.getSelectedBeans();
		else if(nTabAttivo == 1){
			BeanList<AbstractBean> listaReturn = new BeanList<>();
			AbstractBean abSelezionato = this.albero.getSelectedBean();
			if (abSelezionato != null)
				listaReturn.add(this.albero.getSelectedBean());
			return listaReturn;
		}else
			return null;
	}

	/**
	 * Enables or disables only the two children, since the superclass setEnabled is never called.
	 */
	@Override
	public void setEnabled(boolean enabled) {

		this.albero.setEnabled(enabled);
		this.ricercaOU.setEnabled(enabled);
	}
}
