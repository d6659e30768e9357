/*
 * Provides a searchable, selectable table of lookup content beans backed by an IModel. A search
 * row filters by content, and mainActionProcessor runs the search, add and remove commands.
 * Selection changes are forwarded to the supplied Ctrl as named events. initialBean keeps the last
 * search filter so refresh can reload with it. bl holds the beans found after an insert or
 * preselection so they can be reselected once the table reloads.
 */
package com.ibm.igi.norterix.rights.console.component.definition.lookup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SingleFieldPopup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.Set;

public class LookupContentTable extends DefaultPMPaneTable<RightsLookupBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -1931619353625205777L;

	/**
	 * Receives the named events this table raises for search, select, deselect and the remove
	 * confirmation.
	 */
	private Ctrl ctrl;
	private TextField fieldNome;
	/**
	 * Last filter built by a search; it is null until the first search, and that null is what
	 * refresh passes to start.
	 */
	private RightsLookupBean initialBean;
	private IModel model;
	/**
	 * Beans to select after the next refresh; replaced by find results on insert and on
	 * preselection.
	 */
	private BeanList bl = new BeanList();
	
	public LookupContentTable(Ctrl ctrl, IModel model) {
		super(model);
		this.ctrl=ctrl;
		this.model = model;
		
		// Index 0 matches the only column, content, added below.
		super.orderbyMap.put("content", 0);
		// mainActionProcessor is a field initializer, so it is already set when handed over here.
		setBottonRow(mainActionProcessor, 30, true);
		
		this.setMainScreen(getSearchComponent(), new Extent(20));
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("content", PMTableColumns.ORDER_OPTION.ENABLE_ORDER );
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		this.setTable(tabModel,null, null);
		this.setSelezioneMultipla(false);
		// Loads the table once with an empty bean as filter; initialBean is not set by this.
		start(new RightsLookupBean());
		this.setSuffisso("table.header.column.rights.lookup.");
	}

	/**
	 * Search Component
	 * @return
	 */
	private Component getSearchComponent() {

		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(30,Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(70,Extent.PERCENT));

		Label lblNome = new Label(Messages.getString("rights.lookup.content"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		griglia.add(lblNome);
		griglia.setComponentAlignment(lblNome, Alignment.MIDDLE_RIGHT);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		griglia.add(fieldNome);

		return griglia;
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -4915920899413668918L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Commands are matched with equals, so they are case-sensitive, unlike the popup's OK
			// and KO checks.
			if (command.equals("ricerca")) {
				//Reset dei campi di ricerca
				initialBean = new RightsLookupBean();
				// A fresh bean per search drops any earlier filter values, and only the normalized
				// content is carried over.
				initialBean.setContent(normalizedString(fieldNome.getText()));
				start(initialBean);
				ctrl.execute("LookupContentTable_Search");
			}

			if (command.equals("aggiungi")) {

				SingleFieldPopup sfPane = new SingleFieldPopup("", Messages.getString("rights.lookup.content"));
				final MD2 popup = new MD2(Messages.getString("rights.lookup.content.pane.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, sfPane);
				popup.addActionListener(new ActionListener() {

					private static final long serialVersionUID = 4874239439742981028L;

					@Override
					public void actionPerformed(ActionEvent e) {
						String cmd = e.getActionCommand();		

						if (cmd.equalsIgnoreCase("OK")) {
							RightsLookupBean contentToAdd = new RightsLookupBean();
							
							// Null or empty input closes the popup and inserts nothing, while a
							// string of spaces passes the check.
							String contentName = sfPane.getString();
							//Check campo non vuoto
							if(contentName == null || contentName.equalsIgnoreCase("")){
								popup.close();
								return;
							}
							
							contentToAdd.setContent(contentName);
							// If insert or find throws, the dialog is shown and the table is
							// neither refreshed nor reselected.
							try {
								model.insert(contentToAdd);
								// Looks up every bean with the new content so the table can select
								// them after the reload.
								bl = model.find(contentToAdd, null);
							} catch (ExceptionConsole ex) {
								Util.showExceptionDialog(ex);
								return;
							}
							// refresh reloads with initialBean, the last search filter, and then
							// the beans found in bl are selected.
							refresh();
							setSelectedBeans(bl);
						}

						if (cmd.equalsIgnoreCase("KO")) {
							popup.close();
						}
					}
				});

				popup.setWidth(400);
				popup.setHeight(225);
				popup.show();
			}

			if (command.equals("cancella")) {
				RightsLookupBean selectedBean = (RightsLookupBean)LookupContentTable.this.getSelectedBean();
				if (selectedBean!=null) {
					String msg = Messages.getString("rightlookup.message.remove.used.confirmation");
					// No removal happens here; the confirmation is handed to ctrl under the
					// LookupContentTable name.
					Util.showConfirmMessage(Messages.getString("rightlookup.message.remove"), msg, "LookupContentTable", ctrl);
				} else 
					Util.showMessageDialog(Messages.getCommonString("message.no.entity.selected"));
			}
		}};

		//Select and deselect
		public void navigator_Select() {
			// Forwards the change to ctrl only as an event name; no bean is passed along.
			ctrl.execute("LookupContentTable_Select");
		}

		public void navigator_Deselect(Set<RightsLookupBean> removed){
			ctrl.execute("LookupContentTable_Deselect");
		}
		

		public void init(AbstractBean bean) {
			
		}


		public void refresh(){
			start(initialBean);
		}
		
		/**
		 * check search content
		 * 
		 * @param content
		 * @return true se esiste almeno un bean con il content indicato
		 */
		public boolean beanExists(String content) {
			RightsLookupBean beanVar = new RightsLookupBean();
			beanVar.setContent(content);
			BeanList tmpBeanList;
			try {
				// A model error is printed and reported as false, so a false result does not by
				// itself prove that no bean exists.
				tmpBeanList = model.find(beanVar, null);
				if (tmpBeanList.size() > 0) {
					return true;
				}
			} catch (ExceptionConsole e) {
				e.printStackTrace();
			}
			return false;
		}



	public void setPreselectedBean(final String content) {
		RightsLookupBean bean = new RightsLookupBean();
		bean.setContent(content);
		BeanList tmpBeanList;
		try {
			// When nothing matches or find fails, the table contents, the selection and bl are
			// left as they were.
			tmpBeanList = model.find(bean, null);
			if (tmpBeanList.size() > 0) {
				bl = tmpBeanList;
				refresh();
				setSelectedBeans(bl);
			}
		} catch (ExceptionConsole e) {
			e.printStackTrace();
		}
	}
}
