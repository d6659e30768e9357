/*
 * Search-and-list pane for resource types, showing name, description and family, filtered by
 * family and name. Families are held as two parallel lists: the displayed names and hashFamiglia,
 * whose index 0 is a placeholder for the blank entry. Both lists are replaced by SortList's
 * results. The search handler finds the chosen family bean by the select's index, so both lists
 * must keep the same order. Search, add, remove and select are passed to the controller as command
 * strings; refresh reloads the family list every time.
 */
package com.ibm.igi.jaldefen.pm.console.component.risorse;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "rawtypes"})
public class TipoRisorsePane extends DefaultPMPaneTable<ResourceTypeBean>{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -8397415165744021209L;

	private final Ctrl ctrl;
	private final IModel mdFamigliaRisorsa;
	private ResourceTypeBean resTypeBean;
	private SelectField selectFamiglia;

	private TextField fieldNome;

	// Indexed in step with the select's entries rather than keyed; it holds a placeholder string
	// at the blank entry, so only positions above 0 may be cast to ResourceFamilyBean.
	private ArrayList hashFamiglia;

	public TipoRisorsePane(Ctrl ct, IModel mdTipo, IModel mdFamiglia) {
		super(mdTipo);
		this.ctrl = ct;
		this.mdFamigliaRisorsa = mdFamiglia;
		// mainActionProcessor is already set by its field initializer when the constructor body
		// runs.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(getSearchComponent(), new Extent(70));
		
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");
		colTable.addColumn("RESOURCEFAMILY_NAME");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, null, null);
	}
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -7885373706918757524L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// Each search starts from a new bean, so filters from an earlier search or from
				// init do not carry over.
				resTypeBean = new ResourceTypeBean();
				int pos = selectFamiglia.getSelectedIndex();
				// Index 0 is the blank entry, so only a real family sets resourcefamily_id.
				if(pos > 0) {
					ResourceFamilyBean ab = (ResourceFamilyBean) hashFamiglia.get(pos);
					resTypeBean.setResourcefamily_id(ab.getId());
				}
				resTypeBean.setName(normalizedString(fieldNome.getText()));
				start(resTypeBean);
				ctrl.execute("TipoRisorsePane_Search");
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("TipoRisorsePane_Add");
				return;
			}
			
			if (command.equals("cancella")) {
				ctrl.execute("TipoRisorsePane_Remove");
				return;
			}
		}};
		
		private Component getSearchComponent(){
			Column col = new Column();
			Grid layoutGrid = new Grid(2);
			layoutGrid.setStyleName("Default.LayoutGrid");
			col.add(layoutGrid);
			Label lblFamiglia = new Label(Messages.getString("famiglia"));
			lblFamiglia.setStyleName("display-label-bold");
			layoutGrid.add(lblFamiglia);
			selectFamiglia = new SelectField(getListFamiglia());
			selectFamiglia.setStyleName("Default.SelectField");
			selectFamiglia.setSelectedIndex(0);
			selectFamiglia.setWidth(new Extent(90, Extent.PERCENT));
			layoutGrid.add(selectFamiglia);

			Label lblNome = new Label(Messages.getString("nome"));
			lblNome.setStyleName("display-label-bold");
			layoutGrid.add(lblNome);
			
			fieldNome = new com.ibm.igi.toolkit.web.component.vaadin.extended.TextField();
			fieldNome.setStyleName("Default.TextField");
			fieldNome.setWidth(new Extent(200, Extent.PX));
			layoutGrid.add(fieldNome);

			return col;
		}
		
		private DefaultListModel getListFamiglia() {

			hashFamiglia = new ArrayList<ResourceFamilyBean>();

			Paging paging = new Paging();
			paging.setPageSize(500);
			BeanList lista;
			try {
				lista = mdFamigliaRisorsa.find(null, paging);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return null;
			}

			// anche il campo vuoto se si vuole fare una ricerca senza filtro
			String[] fam = new String[lista.size() + 1];
			// The first label is made of spaces rather than empty, and its placeholder is added to
			// hashFamiglia at the same index.
			fam[0] = "            ";
			hashFamiglia.add("");
			for (int i = 0; i < lista.size(); i++) {
				AbstractBean aB = (AbstractBean) lista.get(i);
				fam[i + 1] = (String) aB.getAttribute("NAME");
				hashFamiglia.add(aB);
			}
			// Names and beans are reordered as one list and both fields are replaced, so select
			// index i still points to bean i; sorting only fam would misalign the lookup in the
			// search handler.
			SortList sL = new SortList(fam, hashFamiglia);
			hashFamiglia = sL.getListOrd();
			fam = sL.getKeyOrd();
			return new DefaultListModel(fam);
		}
		
		@Override
		public void clear() {
			super.clear();
			// The filter is reset before refresh so that start runs with an empty filter bean.
			resTypeBean = new ResourceTypeBean();
			refresh();
		}
		
		public void init(AbstractBean ab) {
			resTypeBean = (ResourceTypeBean) ab;
		}
		
		@Override
		public void refresh() {
			// Rebuilds hashFamiglia and the select's model on every refresh, so families added
			// elsewhere appear in the list.
			selectFamiglia.setModel(getListFamiglia());
			start(resTypeBean);
		}

		public void navigator_Select() {
			ctrl.execute("TipoRisorsePane_Select");
		}
}
