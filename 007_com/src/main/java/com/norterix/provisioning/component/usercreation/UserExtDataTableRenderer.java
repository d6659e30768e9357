/*
 * Renders the user grid's cells. The user code column becomes a clickable hyperlink label and the
 * organisational unit column becomes HTML markup, while every other column goes to the parent
 * renderer. A click on a code label becomes an action event with the pane's EVENT_INFO command,
 * passed straight to the owning UserExtDataTable's mainActionProcessor, which opens the user
 * detail popup.
 */
package com.norterix.provisioning.component.usercreation;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UsrErcBean;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class UserExtDataTableRenderer extends BasicTableCellRenderer {

	/**
	 * Routes a code click into the pane's own processor, so it follows the same path as an
	 * EVENT_INFO action. userPane must be set before any click arrives.
	 */
	protected final MultiClickableRenderer.RendererMultiClickListener actionsListener = new MultiClickableRenderer.RendererMultiClickListener() {
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			ActionListener.ActionEvent ae = new ActionListener.ActionEvent(event, userPane.EVENT_INFO);
			userPane.mainActionProcessor.actionPerformed(ae);
		}
	};

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 7336809667483536812L;

	/**
	 * The owning pane, which supplies EVENT_INFO and the action processor.
	 */
	UserExtDataTable userPane;

	public UserExtDataTableRenderer(UserExtDataTable userPane) {
		this.userPane = userPane;
	}

	public UserExtDataTableRenderer(ActionListener checkActionListener, UserExtDataTable userPane) {
		super(checkActionListener);
		this.userPane = userPane;
	}

	public Set<String> craftedValueColumns() {
		// Property names this renderer supplies values for. The set itself is case-sensitive,
		// while the column checks in the methods below ignore case.
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("surname");
		craftedColumns.add("givenName");
		craftedColumns.add("OU");
		craftedColumns.add("userType");
		craftedColumns.add("pmCode");
		return craftedColumns;
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
		if (columnName.equalsIgnoreCase("pmCode")) {
			// The code column gets a label-buttons renderer wired to actionsListener, so clicks
			// reach the pane.
			return new LabelButtonsRenderer(actionsListener);
		}
		if (columnName.equalsIgnoreCase("OU")) {
			// The OU column is rendered as HTML, so the markup built in getColumnValue is
			// displayed and not shown as plain text.
			return new HtmlRenderer();
		}
		return super.getColumnRenderer(columnName);
	}

	@Override
	protected Class<?> getColumnType(String columnName) {
		if ("PMCODE".equalsIgnoreCase(columnName)) {
			// Matches the LabelButtonsState value that getColumnValue builds for this column.
			return LabelButtonsState.class;
		}
		return super.getColumnType(columnName);
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		UsrErcBean swimUsrErcBean = (UsrErcBean) currentBean;
		if (columnName.equalsIgnoreCase("PMCODE")) {
			LabelState uInfo = new LabelState();
			uInfo.text = swimUsrErcBean.getPmCode();
			// The label's id is EVENT_INFO, and the state is stored under that same id.
			uInfo.id = userPane.EVENT_INFO;
			uInfo.styles = new ArrayList<String>();
			uInfo.styles.add("display-label-hyperlink");
			LabelButtonsState actionGrid = new LabelButtonsState();
			actionGrid.setLabelButtonState(uInfo.id, uInfo, null);

			return actionGrid;
		}else if (columnName.equalsIgnoreCase("ou")) {

			String ouName = swimUsrErcBean.getOu();
			String ouCode = swimUsrErcBean.getOu();
			// A null OU puts an empty string into the groupCode message instead of a null
			// argument.
			String appo = (ouCode != null) ? ouCode : "";
			return getMarkup(null, ouName, null, Messages.getFormattedString("groupCode", new String[] { appo }));
		}
		// Every other column gets the parent's value.
		return super.getColumnValue(currentBean, columnName);
	}

	/**
	 * get image for users
	 * 
	 * @param aB
	 *            the user bean
	 * @return the disabled-user image if the user is disabled, the user image otherwise
	 */
	@SuppressWarnings("unused")
	private ThemeResource getImage(AbstractBean aB) {
		Boolean disable = false;
		UsrErcBean usrErcBean = (UsrErcBean) aB;
		if (usrErcBean.getDisabled() != null) {
			disable = usrErcBean.getDisabled() == 1 ? true : false;
		}
		return (disable) ? PMCStyle.IMG_USER_DIS_VAADIN : PMCStyle.IMG_USER_VAADIN;
	}
}
