package com.ibm.igi.jaldefen.pm.console.component.orgunit;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.table.IAddRemove;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.TreeModel;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.TabSheet;

import java.util.ArrayList;
import java.util.Collection;

	/**
	 * Tab 0 holds the OU tree and tab 1 the search pane. Most methods forward to both; the
	 * selection getters pick one by the active tab index.
	 */
	public class OrgUnitPane extends TabPane implements IAddRemove{

		private static final long serialVersionUID = -4268041493618671784L;

		public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
				"(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
				"\n";

		private static final String EVENT_UP = "up";
		
		private TreeModel modNavigator;
		private IModel modSearch;
		private OrgUnitTreePane albero;
		private RicercaOUPane ricercaOU;
		private Ctrl ctrl;
		private String className;
		private boolean viewRemoveBotton;
		private boolean showRiskInfo;
		
		public RicercaOUPane getRicercaOU() {
			return ricercaOU;
		}

		/**
		 * The shorter constructors chain here with defaults: className null, viewRemoveBotton
		 * false, initPane true, showActivityFilter false, showRiskInfo false.
		 */
		public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch,String className, boolean viewRemoveBotton, boolean initPane,boolean showActivityFilter, boolean showRiskInfo) {

			this.ctrl = ctrl;
			this.modNavigator = modNavigator;
			this.modSearch = modSearch;
			this.className = className;
			this.viewRemoveBotton = viewRemoveBotton;
			this.showRiskInfo = showRiskInfo;
			initComponent(initPane,showActivityFilter);
		}

		public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch,String className, boolean viewRemoveBotton, boolean initPane,boolean showActivityFilter) {
			this(ctrl, modNavigator, modSearch,className, viewRemoveBotton, initPane, showActivityFilter, false);
		}

		public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch,String className, boolean viewRemoveBotton, boolean initPane) {
			this(ctrl, modNavigator, modSearch,className, viewRemoveBotton, initPane, false);
		}

		public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch,String className, boolean viewRemoveBotton) {
			this(ctrl, modNavigator, modSearch, className, viewRemoveBotton, true);
		}
		
		public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch) {
			this(ctrl, modNavigator, modSearch, null);
		}

		public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch,String className) {
			this(ctrl, modNavigator, modSearch, className, false);
		}

		/**
		 * Crea la pagina
		 * @param initPane
		 * @param showActivityFilter 
		 */
		private void initComponent(boolean initPane,boolean showActivityFilter) {

			this.setStyleName("Wizard.TabPane");
			this.albero = new OrgUnitTreePane(ctrl, modNavigator, this.showRiskInfo);
			albero.setMargin(new MarginInfo(true, false, true, false));
			TabSheet.Tab t = this.add(albero);
			t.setCaption(Messages.getString("ou.titolo.visualizza"));
			t.setDescription(Messages.getString("ou.titolo.visualizza"));
			
			// buttonUP is a field initializer, so it is already set when the constructor calls
			// initComponent and reaches this line.
			this.ricercaOU = new RicercaOUPane(ctrl, modSearch, this.buttonUP, className, showActivityFilter, this.showRiskInfo);
			if(!viewRemoveBotton){
				ricercaOU.disabilitaRemove();
			}
			t = this.add(ricercaOU);
			t.setCaption(Messages.getString("ou.titolo.ricerca"));
			t.setDescription(Messages.getString("ou.titolo.ricerca"));

			this.setActiveTabIndex(0);
			// Kept in step with the selected tab so the first change event compares against the
			// right index.
			prevTabIndex = 0;
			// Without initPane neither tab loads data here; the caller has to call init or
			// refresh.
			if (initPane) {
				albero.init(null);
				ricercaOU.refresh();
			}
			
			addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {                  
                public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {                                         
                
                	final int tabActive = getActiveTabIndex();
                	
					//se sono in edit mode avviso della perdita delle modifiche (solo se va in mode view page)
					if(InspectEdit.checkEdit() && !isRenderedInMD2() ){
						if(tabActive != prevTabIndex){
							Label l = new Label(IdeasMessages.getCommonString("caution.message"));
							l.setLineWrap(true);
							MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, 
									null, l){
								public void OK() {							
									InspectEdit.setEdit(false);
									setActiveTabIndex( tabActive );
									if(tabActive == 0 ) {
										albero.refresh();
									} else {
										ricercaOU.refresh();
									}
									// prevTabIndex is also updated after switches that raise
									// no warning.
									prevTabIndex = tabActive;
									InspectEdit.setEdit(false);
									this.close();
								}
								public void KO() {
									// If switching back raises another change event, tabActive
									// then equals prevTabIndex, so no second warning appears.
									setActiveTabIndex( prevTabIndex );
									this.close();
								}
							};
							md.setWidth(300);
							md.setHeight(200);
							md.show();	
							return;
						}
					}
					prevTabIndex = tabActive;
                }
            });
		}

		// bottone della ricerca
		private ActionListener buttonUP = new ActionListener(){
			private static final long serialVersionUID = -571101846289157532L;
			@Override
			public void actionPerformed(ActionListener.ActionEvent arg0) {
				String command = arg0.getActionCommand();

				// Only the "up" command is handled. With no OU selected in the search tab, a
				// message is shown and the active tab stays unchanged.
				if (command.equals(EVENT_UP)) {

					AbstractBean ou = ricercaOU.getSelectedBean();
					if (ou != null) {
						albero.setCurrentOU(ou);	
					} else {
						Util.showMessageDialog(Messages.getString("ou.notSelected"));
						return;
					}
					setActiveTabIndex( 0 );
				}
			}
		};

		/**
		 * Inizializza il componente con il proprio bean
		 * @param ab
		 */
		public void init(AbstractBean ab) {
			// The search selection is cleared before both tabs are reloaded with the same bean.
			ricercaOU.deselect();
			albero.init(ab);
			ricercaOU.init(ab);
		}

		/**
		 * Abilita/disabilita la modifica
		 * @param b
		 */
		public void setModifiable(boolean b){
			albero.setModifiable(b);
			ricercaOU.setModifiable(b);
			
		}
		/**
		 * Accede al componente albero
		 * @return OrgUnitTreePane
		 */
		public OrgUnitTreePane getTreeComponent() {
			return this.albero;
		}
		/**
		 * Accede al componente di ricerca
		 * @return RicercaOUPane
		 */
		public RicercaOUPane getSearchComponent() {
			return this.ricercaOU;
		}
		/**
		 * Ritorna l'OU in modalità search
		 * @return AbstractBean
		 */
		public AbstractBean getSearchOU() {
			return this.ricercaOU.getSelectedBean();
		}

		/**
		 * Restituisce il bean selezionato nel tab attivo albero o ricerca
		 * @return AbstracBean; è null se nessun bean è selezionato per ogni ambiente
		 */
		public AbstractBean getSelectedBean() {
			//albero
			if(getActiveTabIndex() == 0)
				return albero.getSelectedBean();
			else 
				return ricercaOU.getSelectedBean();
		}
		
		/**
		 * Aggiorna il componente albero e il componente di ricerca
		 */
		@Override
		public void refresh() {
			albero.refresh();
			ricercaOU.refresh();
		}
		
		/**
		 * Aggiorna il componente albero (indispensabile)
		 */
		public void refreshTree() {
			albero.refreshTree();
		}

		/**
		 * Setta la selezione multipla,la selezione di default è singola
		 */
		public void setSelezioneMultipla(boolean b) {
			albero.setSelezioneMultipla(b);
			ricercaOU.setSelezioneMultipla(b);
		}

		public void disabilitaRemove() {
			ricercaOU.disabilitaRemove();
			albero.disabilitaRemove();
		}

		public void disabilitaMove() {
			ricercaOU.disabilitaMove();
			albero.disabilitaMove();
			
		}

		public void disabilitaRoot() {
			ricercaOU.disabilitaRoot();
		}
		
		public void disabilitaUp() {
			ricercaOU.disabilitaUp();
		}
		
		/**
		 * disabilita Add
		 */
		public void disabilitaAdd() {
			ricercaOU.disabilitaAdd();
			albero.disabilitaAdd();
		}
		
		/**
		 * disabilita Add del tab di ricerca
		 */
		public void ricercaOuDisabilitaAdd(){
			ricercaOU.disabilitaAdd();
		}

		/**
		 * Rimuove l'icona administrator dall'albero
		 */
		public void removeShowAdministartor() {
			albero.removeShowAdministartor();
		}
		/**
		 * Abilita/disabilita la funzionalita show administrator
		 */
		public void setEnabledButtonAdmin(boolean enable) {
			albero.enableShowAdministrator(enable);
		}
		public void setEnabledButtonMove(boolean enable) {
			albero.setEnabledButtonMove(enable);
			ricercaOU.setEnabledButtonMove(enable);
		}
		public void setEnabledButtonRemove(boolean enable) {
			albero.setEnabledButtonRemove(enable);
			ricercaOU.enableRemove(enable);
			}
		public void setEnabledButtonAdd(boolean enable) {
			albero.setEnabledButtonAdd(enable);
			ricercaOU.enableAdd(enable);
		}
		int prevTabIndex;	
		
		/**
		 * Restituisce tutti i bean selezionati nel tab attivo albero o ricerca
		 * @return BeanList; un vettore di AbstractBean (o derivati) se qualche bean è selezionato,
		 * null oppure un vettore con tuple null se nessun bean è stato selezionato
		 */
		@Override
		public BeanList getSelectedBeans() {
			// On the tree tab, a null multiple selection falls back to the single selection
			// wrapped in a list, which may be empty. An index other than 0 or 1 gives null.
			int activeTabIndex = getActiveTabIndex();
			if(activeTabIndex == 1) { // ricerca
				return ricercaOU.getSelectedBeans(); 
			}
			else if(activeTabIndex == 0) {
				BeanList bl = albero.getSelectedBeans();
				if(bl == null) {
					bl = new BeanList();
					if(albero.getSelectedBean() != null)
						bl.add(albero.getSelectedBean());
				}
				return bl;
			}
			
			return null;
		}

		/**
		 * Used by setting page to check ou being modified
		 * @return BeanList
		 */
		public BeanList getSelectedModified() {
			// Same as getSelectedBeans, except that the search tab reports its modified selection.
			int activeTabIndex = getActiveTabIndex();
			if(activeTabIndex == 1) { // ricerca
				return ricercaOU.getSelectedModified(); 
			}
			else if(activeTabIndex == 0) {
				BeanList bl = albero.getSelectedBeans();
				if(bl == null) {
					bl = new BeanList();
					if(albero.getSelectedBean() != null)
						bl.add(albero.getSelectedBean());
				}
				return bl;
			}
			return null;
		}
		
		/**
		 * Abilita/disabilita albero e ricerca
		 */
		@Override
		public void setEnabled(boolean arg0) {
			albero.setEnabled(arg0);
			ricercaOU.setEnabled(arg0);
		}

		/**
		 * Setta l'OU corrente dell'albero
		 * @param ou
		 */
		public void setCurrentOU(GroupBean ou) {
			albero.setCurrentOU(ou);
		}

		/**
		 * Return all the beans of the search component
		 */
		public BeanList<AbstractBean> getAllBeans() {
			return ricercaOU.getAllBeans();
		}

		@Override
		public IModel getModel() {
			// Returns the search model, not the tree model.
			return modSearch;
		}

		/**
		 * Setta un attributo beantomove a null
		 */
		public void resetBeanToMove() {
			albero.resetBeanToMove();
			ricercaOU.resetBeanToMove();
			
		}

		/**
		 * Ritorna il bean da muovere
		 */
		public AbstractBean getBeanToMove() {
			int activeTabIndex = getActiveTabIndex();
			if(activeTabIndex == 1) // ricerca 
				return ricercaOU.getBeanToMove();
			else 
				if(activeTabIndex == 0) 
					return albero.getBeanToMove();
			return null;
		}
		
		/**
		 * Check if the OU is correctly showed in the tree
		 * 
		 */ 
		private boolean isOuShowedByTree(AbstractBean ou){
			// the root is always shown
			if(ou.getAttribute("id") != null && (ou.getAttribute("id")+"").equals("1"))
				return true;
			
			// if is not root get all its parents
			BeanList bl = modNavigator.getPath(ou);
			// The root test compares the id as text, so a numeric 1 and the string "1" both count
			// as root. Any other OU needs a non-empty path from modNavigator.
			if(bl==null || bl.size() == 0)
				return false;
			
			// get the tree from the tree component
			TreeTable ouTree =  albero.getTree();
			final ArrayList root = ouTree.rootItemIds();

			// all root's children
			Collection<?> childrenTree;
			
			// Path index 0 is skipped. The result is true as soon as any later path element
			// matches, by CODE ignoring case, a direct child of the first root item; deeper tree
			// levels are never compared.
			for (int i = 1; i < bl.size(); i++) {	// to NOT check the root
				String code = (String) ((AbstractBean)bl.get(i)).getAttribute("CODE");
				childrenTree = ouTree.getChildren((AbstractBean)root.get(0));

				for (Object childTree : childrenTree) {
					String codeTmp = (String) ((AbstractBean)childTree).getAttribute("CODE");
					if (codeTmp != null && codeTmp.equalsIgnoreCase(code)) {
						return true;
					}
				}
			}
			return false;
		}
		
		public void setRenderedInMD2ForChildComponents() {
			// Only the tree receives the MD2 flag. The null check covers calls made before
			// initComponent has created it.
			if (albero!=null) {	
				albero.setRenderedInMD2(this.isRenderedInMD2());
			}
		}
	}
