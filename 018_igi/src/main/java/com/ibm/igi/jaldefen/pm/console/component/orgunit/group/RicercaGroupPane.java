/*
 * Adds a group (hierarchy) selector to the org-unit search pane it extends, and ties the chosen
 * group to the search model. The constructor loads the groups through MdHierarchy. It keeps their
 * beans in hashGroups in the same order as the select field's labels. It then builds a table with
 * name, code and hierarchy columns. Choosing a group fires EVENT_GROUP, which reads the selected
 * index, looks up the matching bean and passes it to initHierarchy on whichever of the two search
 * model types is in use. refresh applies that filter before delegating to the parent refresh.
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit.group;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.RicercaOUPane;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdOuByEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.ou.groups.MdHierarchy;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;

public class RicercaGroupPane extends RicercaOUPane {
	public static final String	COPYRIGHT		= "Licensed Materials - Property of IBM\n" +
												  "5725-T18\n" +
												  "(C)Copyright IBM Corp. 2014-2016.\n" +
												  "US Government Users Restricted Rights - Use, duplication or\n" +
												  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Holds the group beans in the same order as the select field's labels; an index read from
	 * fieldGroups is used directly as an index here, so the two must stay aligned.
	 */
	private ArrayList hashGroups;
	private final String EVENT_GROUP = "EVENT_GROUP";
	private SelectField fieldGroups;
	private IModel	modelSearch;
	private boolean	viewOU;

	public RicercaGroupPane(Ctrl ctrl, IModel modelSearch, ActionListener buttonUP) {
	   this(ctrl, modelSearch, buttonUP, false);
   }

   public RicercaGroupPane(Ctrl ctrl, IModel modelSearch, ActionListener buttonUP, boolean viewOU) {
	   this(ctrl, modelSearch, buttonUP, "OrgUnitPane", viewOU);
   }

   public RicercaGroupPane(Ctrl ctrl, IModel modelSearch, ActionListener buttonUP, String className) {
	   this(ctrl, modelSearch, buttonUP, className, false);
   }

   public RicercaGroupPane(Ctrl ctrl, IModel modelSearch, ActionListener buttonUP, String className, boolean viewOU) {
	   super(ctrl, modelSearch, buttonUP, className);
	   // modelSearch and viewOU must be set before initComponentGroups, because getListGroups
	   // reads both; mainActionProcessor is already assigned at this point, since field
	   // initializers run right after the super call.
	   this.modelSearch = modelSearch;
	   this.viewOU = viewOU;
	   initComponentGroups();
	   final PMTableColumns colTable = new PMTableColumns();
	   colTable.addColumn("NAME");
	   colTable.addColumn("CODE");
	   colTable.addColumn("HIERARCHY_NAME");

	   // GROUP_NAME is added only when the class name is OrgUnitPane, compared ignoring case,
	   // which is the name the constructors without a class name pass.
	   if (className!= null && className.equalsIgnoreCase("OrgUnitPane")) 
		   colTable.addColumn("GROUP_NAME");

	   final IdeasTableModel tabModel = new IdeasTableModel(colTable, PMCStyle.IMG_OU_GEN);

	   setTable(tabModel, new BasicTableCellRenderer(), null);
	   
	   // With viewOU on an MdOUSearch model, the field starts on the group with id 1 instead of
	   // the first entry.
	   if (viewOU && (modelSearch instanceof MdOUSearch))
		   fieldGroups.setSelectedIndex(getOUGroupsPosition());
   }

   /**
    * metodo che costruisce la cmp per la selezione dei gruppi
    */
   private void initComponentGroups() {
	   Label lblGroups = new Label(Messages.getString("orgunit.groups"));
	   lblGroups.setWidthUndefined();
	   lblGroups.setStyleName("display-label-bold");
	   searchGrid.add(lblGroups);
	   // getListGroups also fills hashGroups as a side effect, so it must run before any lookup by
	   // index.
	   fieldGroups = new SelectField(getListGroups());
	   fieldGroups.setStyleName("Default.SelectField");
	   fieldGroups.setSelectedIndex(0);//seleziono il primo
	   fieldGroups.addActionListener(mainActionProcessor);
	   fieldGroups.setActionCommand(EVENT_GROUP);
	   searchGrid.add(fieldGroups);
   }

   public ActionListener mainActionProcessor = new ActionListener() {
	   @Override
	   public void actionPerformed(ActionListener.ActionEvent e) {
		   String command = e.getActionCommand();
		   if (command.equals(EVENT_GROUP)) {
			   setFilterSearch();
		   }
	   }
   };

   private void setFilterSearch() {
	   //effettuo la rilegatura con i filtri
	   int posizione = fieldGroups.getSelectedIndex();
	   // The selected position indexes hashGroups directly; a model that is neither of the two
	   // search types leaves the bean unused.
	   HierarchyBean aB = (HierarchyBean)hashGroups.get(posizione);
	   if(modelSearch instanceof MdOUSearch){
		   ((MdOUSearch)modelSearch).initHierarchy(aB);
	   }	   
	   if(modelSearch instanceof MdOuByEntitlement){
		   ((MdOuByEntitlement)modelSearch).initHierarchy(aB);
	   }
   }

   @Override
   public void refresh() {
	   //prima impostare il filtro di ricerca e poi fare 
	   //il refresh in base al nuovo filtro impostato
	   setFilterSearch();
	   // Order matters: the parent refresh runs with the hierarchy just taken from the current
	   // selection.
	   super.refresh();
   }

	/**lista di collezioni da mostrare
	 * @return La lista di tutti i gruppi 	*/
	private DefaultListModel getListGroups() {
		BeanList lista;
		try {
			MdHierarchy mdHier = new MdHierarchy(viewOU);
			lista = mdHier.find(new HierarchyBean(),null);
		} catch (ExceptionConsole e) {
			// On a lookup failure the list holds a single empty bean behind a single empty label,
			// so position 0 still maps to a bean.
			Util.showExceptionDialog(e);
			hashGroups = new ArrayList();
			hashGroups.add(new HierarchyBean());
			return new DefaultListModel(new String[] {""});
		}
		
	    // Sized for MdOUSearch; the other branch replaces it with one extra slot, so three found
	    // groups give four labels, the empty one first before sorting.
	    String[] tipi = new String[lista.size()];
	    hashGroups = new ArrayList();
	    if (modelSearch instanceof MdOUSearch){
		    for (int i =0;i<lista.size();i++){
		    	HierarchyBean aB = (HierarchyBean)lista.get(i);
		        tipi[i] = aB.getName();
		        hashGroups.add(aB);
		    }
	    }else{
	    	// Outside MdOUSearch, position 0 holds an empty HierarchyBean with an empty label
	    	// ahead of all the found entries.
	    	tipi = new String[lista.size() + 1];
	    	hashGroups.add(new HierarchyBean());
	    	tipi[0] = "";
	    	for (int i =0;i<lista.size();i++){
	    		HierarchyBean aB = (HierarchyBean)lista.get(i);
		        tipi[i + 1] = aB.getName();
		        hashGroups.add(aB);
	    	}
	    }
		
		//li ordino in base al nome
	    SortList sL = new SortList(tipi, hashGroups);
		// The bean list and the labels are both taken from the same SortList, and the field built
		// from tipi relies on them matching index for index.
		hashGroups = sL.getListOrd();
		tipi = sL.getKeyOrd();
		
		return new DefaultListModel(tipi);
	}
	
   private int getOUGroupsPosition() {
	   for (int j = 0; j < hashGroups.size(); j++ ) {
		   HierarchyBean hb = (HierarchyBean)hashGroups.get(j);
		   // Returns the hashGroups index of the first bean with id 1 whose name is among the
		   // field's labels, or 0 if none matches.
		   if ( (hb.getId()!=null) && (hb.getId().longValue() == 1) ) {
			   String name = hb.getName();
			   for (int i = 0; i < fieldGroups.getSize(); i++) {
				   String str = (String)fieldGroups.getObjectAtIndex(i);
				   if (name.equals(str)) return j;
			   }
		   }
	   }
	   return 0;
   }

}
