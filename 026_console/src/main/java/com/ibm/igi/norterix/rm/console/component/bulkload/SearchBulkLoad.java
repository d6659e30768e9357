/*
 * Shows bulk loads as a four-column table of BulkLoadBean rows (name, creationDate, type, state)
 * and turns button-row commands into control events. An anonymous cell renderer turns the state
 * code into image markup with a localized tooltip, formats the creation date and localizes the
 * type. timeBean holds the criteria shared by init, refresh and the "ricerca" command: init
 * replaces it, that command resets it, and refresh passes it to start.
 */
package com.ibm.igi.norterix.rm.console.component.bulkload;

import com.norterix.rm.common.bean.BulkLoadBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class SearchBulkLoad extends DefaultPMPaneTable<BulkLoadBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private Ctrl ctrl;
	
	/**
	 * Starts as an empty bean so refresh has criteria before any init call; init may later replace
	 * it with any BulkLoadBean, including null.
	 */
	private BulkLoadBean timeBean = new BulkLoadBean();

	public SearchBulkLoad(Ctrl ctrl, IModel model) {
		super(model);
		this.ctrl = ctrl;
		// mainActionProcessor is declared further down, but instance field initializers run before
		// the constructor body, so it is already set here.
		setBottonRow(mainActionProcessor, 0, true);
		disabilitaRemove();
		setMainScreen(new ContentPane(), new Extent(1));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("creationDate");
		colTable.addColumn("type");
		colTable.addColumn("state");
		setSuffisso("table.header.bulkload.");
		IdeasTableModel tabModel = new IdeasTableModel( colTable,null);
		setTable(tabModel,
				new BasicTableCellRenderer() {
					// Keys are upper case while getColumnValue matches names ignoring case; STATE
					// gets an HtmlRenderer because its value is markup, and date and type are
					// plain text.
					public HashMap<String, Renderer> craftedValueColumnsRender() {
						HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
						craftedColumns.put("CREATIONDATE", new TextRenderer());
						craftedColumns.put("STATE", new HtmlRenderer());
						craftedColumns.put("TYPE", new TextRenderer());

						return craftedColumns;
					}
					@Override
					protected Object getColumnValue(AbstractBean ab,
							String columnName) {
						
						BulkLoadBean currentBean = (BulkLoadBean)ab;
						if (columnName
								.equalsIgnoreCase("state")) {
							String imagePath = null;
							String label = null;
							String tooltip = "";
							// A null state gives an empty cell and skips the tooltip lookup.
							if(currentBean.getState()==null)return null;
							
							int intState = currentBean.getState().intValue();
							// Codes 0 to 4 each pick a theme image, e.g. state 3 gives
							// IMG_EXCLAMATION_MARK_DIS; any other code leaves imagePath null.
							switch (intState) {
							case 0:
								imagePath =  "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT_DIS;
								break;
							case 1:
								imagePath =  "/VAADIN/themes/igi/"
										+ Styles.IMG_DEFAULT;
								break;	
							case 2:
								imagePath =  "/VAADIN/themes/igi/"
										+ Styles.IMG_DELETE;
								break;
							case 3:
								imagePath =  "/VAADIN/themes/igi/"
										+ Styles.IMG_EXCLAMATION_MARK_DIS;
								break;
							case 4:
								imagePath =  "/VAADIN/themes/igi/"
										+ Styles.IMG_EXCLAMATION_MARK;
								break;
							default:
								break;
							}
								// The tooltip key is built for every code, including unmapped
								// ones, e.g. state 7 looks up request.stati.7.
								tooltip = Messages.getString("request.stati."+intState); //$NON-NLS-1$
							return getMarkup(imagePath, null, "", tooltip);
						}
						if (columnName
								.equalsIgnoreCase("creationDate")) {
							if(currentBean.getCreationDate()==null)return null;
							SimpleDateFormat sdf = new SimpleDateFormat(
									com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME);

							return sdf.format(currentBean
									.getCreationDate());
						}
						if (columnName
								.equalsIgnoreCase("type")) {
							if(currentBean.getType()==null)return null;
							// The key is bulkLoad.status. followed by the type's string form.
							return Messages.getString("bulkLoad.status."+currentBean.getType());
						}
						// Name and any other column get null from this method.
						return null;
					}
				}, null);


	}

	public void navigator_Select() {
		ctrl.execute("ricercaTime_Select");
	}
	public void init(AbstractBean abstractBean) {
		timeBean = (BulkLoadBean) abstractBean;
	}

	@Override
	public void refresh() {
		// Reruns start with the current timeBean, so criteria set by init or reset by ricerca take
		// effect.
		start(timeBean);
	}
	private ActionListener mainActionProcessor = new ActionListener() {
		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			// Only this command is matched case-sensitively; it drops earlier criteria before
			// reloading. Commands matching none of the three do nothing.
			if (command.equals("ricerca")) {
				timeBean = new BulkLoadBean();
				refresh();
				return;
			}
			if (command.equalsIgnoreCase("aggiungi")) {
				ctrl.execute("ricercaTime_Add");
				return;
			}
			// Removal is not issued here: the event name and ctrl are handed to the confirmation
			// dialog.
			if (command.equalsIgnoreCase("cancella")) {
				String msg = Messages.getString("bulkLoad.remove.confirm");
				Util.showConfirmMessage(Messages
						.getString("bulkLoad.remove.titolo"), msg,
						"ricercaTime_Remove", ctrl);
				return;
			}

		}

	};
	public void isPageChanged() {
		ctrl.execute("ricercaTime_Search");

	}
}
