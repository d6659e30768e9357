/*
 * Puts a hierarchy chooser beside an org-unit pane from the parent package. The chooser lists
 * hierarchies loaded through MdHierarchy, and the wrapped pane fills the right side of a
 * TwoHorizontalPane. Picking a hierarchy runs mainActionProcessor, which sets the wrapped pane's
 * add, remove, move and admin buttons from the hierarchy's id, configuration type and force flags,
 * then points the navigator and search models at that hierarchy and reloads. hashGroups and the
 * select field hold hierarchies in the same order, so one index names the same hierarchy in both.
 * The constructors build the chooser and fire the first hierarchy event before the wrapped pane
 * exists, so that first event only prepares the models; most other public methods forward to the
 * wrapped pane.
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit.group;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.enumerations.HierarchyBehaviuor;
import com.jaldefen.profilemanager.common.enumerations.HierarchyConfType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitTreePane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.RicercaOUPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.ou.groups.MdHierarchy;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.table.IAddRemove;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.TreeModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class OrgUnitPane extends ContentPane implements IAddRemove {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
					+ "5725-T18\n"
					+ "(C)Copyright IBM Corp. 2014-2016.\n"
					+ "US Government Users Restricted Rights - Use, duplication or\n"
					+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

	private static final long serialVersionUID = -40539652974062530L;
	/**
	 * Used both as the action command set on the select field and as the command of the event the
	 * constructors fire directly, so both paths reach the same branch of mainActionProcessor.
	 */
	private final String EVENT_HIERARCHY = "EVENT_HIERARCHY";
	private SelectField fieldHierarchies;
	/**
	 * The wrapped pane, or null while the first hierarchy event runs and whenever no hierarchy was
	 * loaded, in which case the right side is an empty ContentPane.
	 */
	private com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane ouPane;
	/**
	 * Cast from the constructor's TreeModel argument, so any other implementation fails with a
	 * ClassCastException at construction.
	 */
	private MdOUNavigator treeModel;
	private MdOUSearch searchModel;
	
	/**
	 * HierarchyBeans kept in the same order as the select field's entries; an index from
	 * fieldHierarchies is used directly as an index here.
	 */
	private ArrayList hashGroups;
	/**
	 * Only passed to MdHierarchy when loading the list; the wrapped pane is always built with
	 * viewOU set to true whatever this holds.
	 */
	private boolean viewOU;
	private Ctrl ctrl;
	private String className;
	/**
	 * Null means no override; once set, it replaces the add button state the configuration type
	 * chose, for hierarchies other than id 1, at the next hierarchy event.
	 */
	private Boolean forceAddButtonEnable;
	private Boolean forceRemoveButtonEnable;
	
	/**
	 * Each shorter constructor fills the next argument with a default: className null, then no
	 * remove button, viewOU false, no activity filter and no risk info.
	 */
	public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch) {
		this(ctrl, modNavigator, modSearch, null);
	}

	public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch, String className) {
		this(ctrl, modNavigator, modSearch, className, false);

	}

	public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch, String className, boolean viewRemoveBotton) {
		this(ctrl, modNavigator, modSearch, className, viewRemoveBotton, false);

	}

	public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch, String className, boolean viewRemoveBotton, boolean viewOU) {
		this(ctrl, modNavigator, modSearch, className, viewRemoveBotton, viewOU, false);
	}

	/**
	 * Delegates to the nine-argument constructor with the activity filter and risk info turned
	 * off.
	 */
	public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch, boolean isRenderedinMd2, String className, boolean viewRemoveBotton, boolean viewOU) {
		this(ctrl, modNavigator, modSearch, isRenderedinMd2, className, viewRemoveBotton, viewOU, false, false);
	}
	
	public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch, String className, boolean viewRemoveBotton, boolean viewOU, boolean showActivityFilter) {
		this(ctrl, modNavigator, modSearch, className, viewRemoveBotton, viewOU, showActivityFilter, false);

	}
	
	/**
	 * viewRemoveBotton, showActivityFilter and showRiskInfo reach only the wrapped pane; this pane
	 * keeps just the models, ctrl, className and viewOU.
	 */
	public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch, String className, boolean viewRemoveBotton, boolean viewOU, boolean showActivityFilter, boolean showRiskInfo) {
		this.treeModel = (MdOUNavigator) modNavigator;
		this.searchModel = (MdOUSearch) modSearch;
		this.viewOU = viewOU;
		this.ctrl = ctrl;
		this.className = className;
		// Must run first: it loads hashGroups and creates fieldHierarchies, which the event below
		// and the size check both read.
		Grid gridGroups = initComponentGroups();
		// Fired while ouPane is still null, so the button settings, the search and the reload are
		// skipped and only the models are set to the preselected hierarchy.
		this.mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(this.fieldHierarchies, EVENT_HIERARCHY));
		Component pane = null;
		// With no hierarchies, including when loading failed, no wrapped pane is built and every
		// forwarding method either returns null or needs a pane that is not there.
		if(this.fieldHierarchies.getSize() > 0){
			ouPane = new com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane(ctrl, modNavigator, modSearch, className, viewRemoveBotton, true, showActivityFilter, showRiskInfo);
			pane = ouPane;
		} else {
			pane = new ContentPane();
		}
		 
		TwoHorizontalPane mainPane = new TwoHorizontalPane(gridGroups, pane, 30);
		mainPane.setSeparatorVisible(false);
		this.add(mainPane);
	}

	/**
	 * Same as the eight-argument constructor, but marks the pane as rendered in MD2 before the
	 * first event, so that event never opens the confirmation popup.
	 */
	public OrgUnitPane(Ctrl ctrl, TreeModel modNavigator, IModel modSearch, boolean isRenderedinMd2, String className, boolean viewRemoveBotton, boolean viewOU, boolean showActivityFilter, boolean showRiskInfo) {
		this.setRenderedInMD2(isRenderedinMd2);
		this.treeModel = (MdOUNavigator) modNavigator;
		this.searchModel = (MdOUSearch) modSearch;
		this.viewOU = viewOU;
		this.ctrl = ctrl;
		this.className = className;
	
		Grid gridGroups = initComponentGroups();
		this.mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(this.fieldHierarchies, EVENT_HIERARCHY));
		Component pane = null;
		if(this.fieldHierarchies.getSize() > 0){
			ouPane = new com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane(ctrl, modNavigator, modSearch, className, viewRemoveBotton, true, showActivityFilter, showRiskInfo);
			// The wrapped pane is built without the MD2 flag, so it is copied here to match this
			// pane.
			if (this.isRenderedInMD2()) {
				ouPane.setRenderedInMD2(true);
			}
			pane = ouPane;
		} else {
			pane = new ContentPane();
		}
		TwoHorizontalPane mainPane = new TwoHorizontalPane(gridGroups, pane, 30);
		mainPane.setSeparatorVisible(false);
		this.add(mainPane);
	}

	/**
	 * Returns a two-cell grid holding the label and the hierarchy select field, and stores the
	 * field in fieldHierarchies.
	 */
	private Grid initComponentGroups() {
		Grid grid = new Grid(2, 1);

		Label lblHierarchies = new Label(Messages.getString("gerarchia"));
		lblHierarchies.setStyleName("display-label-bold");
		
		grid.add(lblHierarchies);

		this.fieldHierarchies = new SelectField(this.getListGroups());
		this.fieldHierarchies.setWidth(new Extent(200, Sizeable.Unit.PIXELS));
		this.fieldHierarchies.setStyleName("Default.SelectField");
		this.fieldHierarchies.addActionListener(mainActionProcessor);
		this.fieldHierarchies.setActionCommand(EVENT_HIERARCHY);
		// position holds the last accepted index; it is the value KO restores when the user
		// cancels a switch.
		position = this.getOUGroupsPosition();

		// Preselects the hierarchy with id 1 when it is listed, otherwise the first entry.
		this.fieldHierarchies.setSelectedIndex(position);
		
		// With null selection disallowed, getSelectedIndex stays a usable index into hashGroups
		// whenever the list is not empty.
		this.fieldHierarchies.setNullSelectionAllowed(false);
		
		this.fieldHierarchies.setTextInputAllowed(false);
		 
		grid.add(this.fieldHierarchies);

		return grid;
	}

	/**
	 * Only stored; the wrapped pane's buttons change at the next hierarchy event, and only for
	 * hierarchies whose id is not 1.
	 */
	public void setForceAddButtonEnable(boolean enable) {
		forceAddButtonEnable = enable;
	}

	public void setForceRemoveButtonEnable(boolean enable) {
		forceRemoveButtonEnable = enable;
	}


	int position;
	
	/**
	 * Handles hierarchy changes from the select field and from the constructors; any other command
	 * is ignored.
	 */
	public ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -259609520701709178L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			if (command.equals(EVENT_HIERARCHY)) {
				boolean ismd2 = isRenderedInMD2();
				// With pending edits outside MD2 the switch waits for a yes/no popup; in MD2 or
				// without edits it runs at once below.
				if(InspectEdit.checkEdit() && !ismd2) {
					// Pending edits: ask for confirmation before switching hierarchy
					Label l = new Label(IdeasMessages.getCommonString("caution.message"));
					l.setLineWrap(true);
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l){
						// Repeats the direct path below on confirmation, reading the index the
						// field shows when the user answers.
						public void OK(){
							InspectEdit.setEdit(false);
							int posizione = fieldHierarchies.getSelectedIndex();
							position = posizione;
							if (hashGroups.size() != 0) {
								HierarchyBean aB = (HierarchyBean) hashGroups.get(posizione);
								// The hierarchy with id 1 gets add, remove, move and admin all
								// enabled; the force flags are not applied here.
								if (aB.getId().longValue() == 1) {
									if (ouPane != null) {
										ouPane.setEnabledButtonMove(true);
										ouPane.setEnabledButtonRemove(true);
										ouPane.setEnabledButtonAdd(true);
										ouPane.setEnabledButtonAdmin(true);
									}
								} else {
									if (ouPane != null) {
										ouPane.setEnabledButtonAdmin(false);
										
										// A hierarchy with no configuration type is treated as
										// MANUAL.
										Integer confTypeValue = aB.getConfType() == null ? HierarchyConfType.MANUAL.getCode() : aB.getConfType().intValue();
										HierarchyConfType confType = HierarchyConfType.get(confTypeValue);

										
										boolean enable = true;
										// SIMPLE and ADVANCED end with add, remove and move
										// disabled, ADVANCED whatever its behaviour; MANUAL
										// enables all three. For example, a bean with a null
										// confType counts as MANUAL and gets all three enabled;
										// with forceAddButtonEnable set to false the add button
										// then turns off again.
										switch (confType) {
											case SIMPLE:
												enable = false;
												ouPane.setEnabledButtonRemove(false);
												ouPane.setEnabledButtonAdd(false);
												break;
											case ADVANCED:
												Integer behaviourValue = aB.getBehaviour() == null ? HierarchyBehaviuor.AUTO.getCode() : aB.getBehaviour().intValue();
												HierarchyBehaviuor behaviour = HierarchyBehaviuor.get(behaviourValue);
												switch (behaviour) {
													case AUTO:
														enable = false;
														break;
													case ONCE:
														enable = true;
														break;
													default:
														break;
												}
												enable = false;
												ouPane.setEnabledButtonRemove(false);
												ouPane.setEnabledButtonAdd(false);
												break;
											case MANUAL:
												enable = true;
												ouPane.setEnabledButtonRemove(true);
												ouPane.setEnabledButtonAdd(true);
												break;

											default:
												break;

										}
										
										// Force flags are applied after the switch so they
										// override whatever the configuration type chose.
										if (forceAddButtonEnable != null) {
											ouPane.setEnabledButtonAdd(forceAddButtonEnable.booleanValue());
										}

										if (forceRemoveButtonEnable != null) {
											ouPane.setEnabledButtonRemove(forceRemoveButtonEnable.booleanValue());
										}

										ouPane.setEnabledButtonMove(enable);
										
									}
								}
								// The navigator is cleared before both models are pointed at the
								// chosen hierarchy.
								treeModel.init(null);
								treeModel.initHierarchy(aB);
								searchModel.initHierarchy(aB);
								if (ouPane != null) {
									// The controller command is built from className, for example
									// "Users" gives "Users_Search"; with a null className it
									// becomes "null_Search".
									if (ctrl != null) {
										ctrl.execute(className + "_Search");
									}
									// Qualified with OrgUnitPane.this so that, inside the popup
									// subclass, these calls go to this pane.
									OrgUnitPane.this.init(null);
									OrgUnitPane.this.refresh();
								}
							}
							// Cleared again after the reload, so the next switch does not ask for
							// confirmation because of it.
							InspectEdit.setEdit(false);

							close();
						}
						// Cancelling puts the select field back on the last accepted hierarchy and
						// leaves the models untouched.
						public void KO(){
							fieldHierarchies.setSelectedIndex(true, position);
							close();
						}

					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
					// Returns at once; the switch happens later in OK, or not at all.
					return;
				}	

				// The direct path, taken in MD2 or when nothing is pending; the steps and rules
				// match those in OK.
				int posizione = fieldHierarchies.getSelectedIndex();
				position = posizione;
				// With an empty hierarchy list the event changes nothing but position.
				if (hashGroups.size() != 0) {
					HierarchyBean aB = (HierarchyBean) hashGroups.get(posizione);
					if (aB.getId().longValue() == 1) {
						if (ouPane != null) {
							ouPane.setEnabledButtonMove(true);
							ouPane.setEnabledButtonRemove(true);
							ouPane.setEnabledButtonAdd(true);
							ouPane.setEnabledButtonAdmin(true);
						}
					} else {
						if (ouPane != null) {
							ouPane.setEnabledButtonAdmin(false);
							
							Integer confTypeValue = aB.getConfType() == null ? HierarchyConfType.MANUAL.getCode() : aB.getConfType().intValue();
							HierarchyConfType confType = HierarchyConfType.get(confTypeValue);

							
							boolean enable = true;
							switch (confType) {
								case SIMPLE:
									enable = false;
									ouPane.setEnabledButtonRemove(false);
									ouPane.setEnabledButtonAdd(false);
									break;
								case ADVANCED:
									Integer behaviourValue = aB.getBehaviour() == null ? HierarchyBehaviuor.AUTO.getCode() : aB.getBehaviour().intValue();
									HierarchyBehaviuor behaviour = HierarchyBehaviuor.get(behaviourValue);
									switch (behaviour) {
										case AUTO:
											enable = false;
											break;
										case ONCE:
											enable = true;
											break;
										default:
											break;
									}
									enable = false;
									ouPane.setEnabledButtonRemove(false);
									ouPane.setEnabledButtonAdd(false);
									break;
								case MANUAL:
									enable = true;
									ouPane.setEnabledButtonRemove(true);
									ouPane.setEnabledButtonAdd(true);
									break;

								default:
									break;

							}
							
							if (forceAddButtonEnable != null) {
								ouPane.setEnabledButtonAdd(forceAddButtonEnable.booleanValue());
							}

							if (forceRemoveButtonEnable != null) {
								ouPane.setEnabledButtonRemove(forceRemoveButtonEnable.booleanValue());
							}

							ouPane.setEnabledButtonMove(enable);
							
						}
					}
					treeModel.init(null);
					treeModel.initHierarchy(aB);
					searchModel.initHierarchy(aB);
					// The search and reload run only once the wrapped pane exists, which is why
					// the constructor's first event skips them.
					if (ouPane != null) {
						if (ctrl != null) {
							ctrl.execute(className + "_Search");
						}
						init(null);
						refresh();
					}
				}

			}

		}

	};

	// Loads the hierarchies and fills hashGroups sorted by name
	private DefaultListModel getListGroups() {
		// Builds the select field's model and refills hashGroups. If loading fails it shows the
		// error and returns null; if nothing is found it returns an empty model. Otherwise names
		// and beans are filled index by index and both are replaced with SortList's reordered
		// results, which must keep each name at its bean's index.
		hashGroups = new ArrayList();
		BeanList lista = null;
		try {
			MdHierarchy mdHier  = new MdHierarchy(viewOU);
			lista = mdHier.find(new HierarchyBean(), null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}

		// An empty result leaves hashGroups empty, which the event handler checks before indexing.
		if (lista == null || lista.size() == 0) {
			return new DefaultListModel();
		}

		String tipi[] = new String[lista.size()];

		for (int i = 0; i < lista.size(); i++) {
			HierarchyBean aB = (HierarchyBean) lista.get(i);
			tipi[i] = aB.getName();
			hashGroups.add(aB);
		}

		SortList sL = new SortList(tipi, hashGroups);
		hashGroups = sL.getListOrd();
		tipi = sL.getKeyOrd();

		return new DefaultListModel(tipi);
	}

	/**
	 * Looks for the hierarchy with id 1 and returns its index in hashGroups if its name also
	 * appears among the select field's entries; otherwise 0, the first entry.
	 */
	@SuppressWarnings("rawtypes")
	private int getOUGroupsPosition() {
		for (int j = 0; j < hashGroups.size(); j++) {
			HierarchyBean hb = (HierarchyBean) hashGroups.get(j);
			if (hb.getId().longValue() == 1) {
				String name = hb.getName();
				for (int i = 0; i < fieldHierarchies.getSize(); i++) {
					String str = (String) fieldHierarchies.getObjectAtIndex(i);
					if (name.equals(str)) {
						return j;
					}
				}
			}
		}

		return 0;
	}

	/**
	 * Forwards without a null check, so this, setModifiable and the other unchecked forwarders
	 * need at least one loaded hierarchy.
	 */
	public void init(AbstractBean ab) {
		this.ouPane.init(ab);
	}

	public void setModifiable(boolean b) {
		this.ouPane.setModifiable(b);
	}

	public OrgUnitTreePane getTreeComponent() {
		return this.ouPane.getTreeComponent();
	}

	public RicercaOUPane getSearchComponent() {
		return this.ouPane.getSearchComponent();
	}

	/**
	 * The null-checked forwarders return null, or do nothing, when no hierarchy was loaded.
	 */
	public AbstractBean getSearchOU() {
		if (this.ouPane != null) {
			return this.ouPane.getSearchOU();
		}

		return null;
	}

	public AbstractBean getSelectedBean() {
		if (this.ouPane != null) {
			return this.ouPane.getSelectedBean();
		}

		return null;

	}
		
	/**
	 * Does nothing when there is no wrapped pane; the event handler calls it after each hierarchy
	 * switch.
	 */
	public void refresh() {
		if (this.ouPane != null && this.ouPane instanceof com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane) {
			this.ouPane.refresh();
		}

	}

	public void refreshTree() {
		if (this.ouPane != null && this.ouPane instanceof com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane) {
			this.ouPane.refreshTree();
		}

	}

	public void setSelezioneMultipla(boolean b) {
		if (this.ouPane != null && this.ouPane instanceof com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane) {
			this.ouPane.setSelezioneMultipla(b);
		}

	}

	public void disabilitaRemove() {
		if (this.ouPane != null && this.ouPane instanceof com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane) {
			this.ouPane.disabilitaRemove();
		}

	}

	public void disabilitaMove() {
		if (this.ouPane != null && this.ouPane instanceof com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane) {
			this.ouPane.disabilitaMove();
		}
	}

	public void disabilitaRoot() {
		if (this.ouPane != null && this.ouPane instanceof com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane) {
			this.ouPane.disabilitaRoot();
		}
	}

	public void disabilitaUp() {
		if (this.ouPane != null && this.ouPane instanceof com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane) {
			this.ouPane.disabilitaUp();
		}
	}

	public void disabilitaAdd() {
		if (this.ouPane != null && this.ouPane instanceof com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane) {
			this.ouPane.disabilitaAdd();
		}
	}

	public void ricercaOuDisabilitaAdd() {
		if (this.ouPane != null && this.ouPane instanceof com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane) {
			this.ouPane.ricercaOuDisabilitaAdd();
		}
	}

	/**
	 * Forwards without a null check, like init.
	 */
	public void removeShowAdministartor() {
		this.ouPane.removeShowAdministartor();
	}

	public BeanList getSelectedBeans() {
		 
		if (this.ouPane != null) {
			return this.ouPane.getSelectedBeans();
		}

		return null;

	}
	
	public BeanList getSelectedModified() {
		if (this.ouPane != null) {
			return this.ouPane.getSelectedModified();

		}
		return null;

	}

	public void setEnabled(boolean arg0) {
		if (this.ouPane != null) {
			this.ouPane.setEnabled(arg0);

		}

	}
	
	
	
	public void setCurrentOU(GroupBean ou) {
		if (this.ouPane != null) {
			this.ouPane.setCurrentOU(ou);

		}

	}
	
	/**
	 * Returns null rather than an empty list when there is no wrapped pane.
	 */
	public BeanList<AbstractBean> getAllBeans(){
		if (this.ouPane != null) {
			return this.ouPane.getAllBeans();

		}
		return null;

		
	}

	public IModel getModel() {
		return this.ouPane.getModel();
	}
	
	public void resetBeanToMove(){
		this.ouPane.resetBeanToMove();
	}
	
	public AbstractBean getBeanToMove(){
		return this.ouPane.getBeanToMove();
	}
	
	/**
	 * Relies on hashGroups and the select field sharing one order; with no hierarchies the lookup
	 * fails on an empty list.
	 */
	public HierarchyBean getSelectedHierarchy() {
		int posizione = fieldHierarchies.getSelectedIndex();
		return  (HierarchyBean) this.hashGroups.get(posizione);
	}

	public void setActiveTabIndex(int newValue) {
		this.ouPane.setActiveTabIndex(newValue);
	}
	
	/**
	 * Exposes the wrapped pane itself, which is null when no hierarchy was loaded.
	 */
	public com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane getOUPane() {
		return this.ouPane;
	}


}
