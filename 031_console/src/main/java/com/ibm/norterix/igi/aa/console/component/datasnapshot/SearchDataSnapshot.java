/*
 * Shows a paged table of data snapshot beans with three columns: creation date, type and state.
 * The state column is rendered as HTML icon markup with a localized tooltip, the type as a
 * localized message and the date as formatted text. The button row sends commands to
 * mainActionProcessor, which either reloads the table with an empty filter bean or passes named
 * events to the Ctrl. The caller is expected to call init with a filter bean and then refresh,
 * which hands that bean to start.
 */
package com.ibm.norterix.igi.aa.console.component.datasnapshot;

import com.norterix.aa.common.bean.frontendbean.AADataSnapshotBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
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

public class SearchDataSnapshot extends DefaultPMPaneTable
{
	private static final long serialVersionUID = -1875052033014411961L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Receives every event name this pane raises; the pane never handles selection, adding or
	 * removal itself.
	 */
	private Ctrl ctrl;
	/**
	 * Starts as an empty bean, so refresh before any init still passes a non-null filter to start.
	 */
	private AADataSnapshotBean timeBean = new AADataSnapshotBean();

	public SearchDataSnapshot(final Ctrl pCtrl, final IModel model)
	{
		super(model, AADataSnapshotBean.class);

		ctrl = pCtrl;

		// Instance field initializers run after super returns and before this line, so
		// mainActionProcessor is already assigned here.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(new ContentPane(), new Extent(1));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("creationDate");
		colTable.addColumn("type");
		colTable.addColumn("state");

		setSuffisso("table.header.time.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable, null);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, new BasicTableCellRenderer()
			{
				private static final long serialVersionUID = -8807106213543360200L;

				// Keys are upper-case column names; STATE needs HtmlRenderer because
				// getColumnValue returns markup for it, while the other two return plain strings.
				public HashMap<String, Renderer> craftedValueColumnsRender()
				{
					HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
					craftedColumns.put("STATE", new HtmlRenderer());
					craftedColumns.put("TYPE", new TextRenderer());
					craftedColumns.put("CREATIONDATE", new TextRenderer());
					return craftedColumns;
				};

				// Column names are matched case-insensitively, and any column not handled here
				// gets a null value.
				@Override
				protected Object getColumnValue(final AbstractBean ab, final String columnName)
				{
					String imagePath = null;
					AADataSnapshotBean currentBean = (AADataSnapshotBean) ab;
					if (columnName.equalsIgnoreCase("state"))
					{
						String styles = "";

						// A missing state gives an empty cell with no icon or tooltip.
						if (currentBean.getState() == null)
							return null;

						int intState = currentBean.getState().intValue();
						// States 3 and 4 share one icon; any other value outside 0 to 4 leaves
						// imagePath null but still builds a tooltip, so state 7 calls getMarkup
						// with a null path and the key "request.stati.7".
						switch (intState)
						{
							case 0:
								imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT_DIS.toString();
								break;
							case 1:
								imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT.toString();
								break;
							case 2:
								imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DELETE.toString();
								break;
							case 3:
								imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK_DIS.toString();
								break;
							case 4:
								imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK_DIS.toString();
								break;
							default:
								break;
						}

						// The key is built from the number, for example state 2 gives
						// "request.stati.2".
						String tooltip = Messages.getString("request.stati." + intState);
						return getMarkup(imagePath, null, styles, tooltip);
					}
					else if (columnName.equalsIgnoreCase("creationDate"))
					{
						// A new formatter is created for each cell, and the creationDate column
						// shows the bean's start time.
						SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME);
						return sdf.format(currentBean.getStartTime());
					}
					else if (columnName.equalsIgnoreCase("type"))
					{
						// String concatenation turns a null type into the key
						// "snapshot.status.null".
						return Messages.getString("snapshot.status." + currentBean.getType());
					}
					return null;
				}
			}, null);
	}

	public void navigator_Select()
	{
		ctrl.execute("ricercaTime_Select");
	}

	/**
	 * Only stores the bean; nothing reloads until refresh is called. Any bean that is not an
	 * AADataSnapshotBean throws ClassCastException.
	 */
	public void init(final AbstractBean abstractBean)
	{
		timeBean = (AADataSnapshotBean) abstractBean;
	}

	public void refresh()
	{
		start(timeBean);
	}

	private ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -1409337804625000483L;

		public void actionPerformed(final ActionEvent e)
		{
			String command = e.getActionCommand();

			// This match is case-sensitive, unlike the two below, and it replaces the filter from
			// init with an empty bean before reloading.
			if (command.equals("ricerca"))
			{
				timeBean = new AADataSnapshotBean();
				refresh();
				return;
			}

			if (command.equalsIgnoreCase("aggiungi"))
			{
				ctrl.execute("ricercaTime_Add");
				return;
			}
			else
			{
				if (command.equalsIgnoreCase("cancella"))
				{
					String msg = Messages.getString("time.remove.confirm");
					// Only opens the confirmation dialog; the removal runs later, through the
					// "ricercaTime_Remove" event handed to the Ctrl along with the dialog.
					Util.showConfirmMessage(Messages.getString("time.remove.titolo"), msg, "ricercaTime_Remove", ctrl);
					return;
				}
			}
		}
	};

	/**
	 * Page changes are passed on as a search event rather than reloading through refresh.
	 */
	public void isPageChanged()
	{
		ctrl.execute("ricercaTime_Search");
	}
}
