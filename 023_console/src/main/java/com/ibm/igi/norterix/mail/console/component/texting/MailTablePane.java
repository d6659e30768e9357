/*
 * Builds a search pane for e-mail templates: a two-column filter form (type, name, description)
 * above a paged table with type, name and description columns. Commands from the bottom button row
 * reach mainActionProcessor. For a search it copies the form values into initialBean, restarts the
 * table from that bean and asks the Ctrl to run template_Search; the delete and add commands go to
 * the Ctrl unchanged. Selecting, deselecting or paging the table runs template_DetailFind. init
 * and refresh both end in start or clear on initialBean, which holds the current filter.
 */
package com.ibm.igi.norterix.mail.console.component.texting;

import com.norterix.email.backend.common.enums.EmailTemplateType;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.email.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.Set;

public class MailTablePane extends DefaultPMPaneTable<EmailTemplateBean> {

	public static final String	COPYRIGHT		= "Licensed Materials - Property of IBM\n" //
			+ "5725-T18\n" //
			+ "(C)Copyright IBM Corp. 2014-2016.\n" //
			+ "US Government Users Restricted Rights - Use, duplication or\n" //
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //

	private static final long	serialVersionUID	= 8148168054251093702L;

	/**
	 * Controller that receives every command name this pane issues.
	 */
	private final Ctrl			ctrl;

	/**
	 * Filter inputs, read only when the search command runs.
	 */
	private SelectField			fieldType;
	private TextField			fieldNome;
	private TextField			fieldDescrizione;

	private final AbstractBean	envBean				= null;

	private Button				btnSetWorking;

	public MailTablePane(Ctrl ctrl, IModel mod) {
		super(mod, EmailTemplateBean.class);
		this.ctrl = ctrl;

		// mainActionProcessor is a field initializer, so it is already set here: instance
		// initializers run once super returns and before the rest of this body.
		setBottonRow(mainActionProcessor, 30, true);
		setMainScreen(createMainScreen(), new Extent(60));
		// Starts with an empty template bean so refresh has a filter to start from before any
		// search.
		initialBean = new EmailTemplateBean();

		PMTableColumns colTable = new PMTableColumns();
		// Sorting is turned off for the type column only; name and description keep the default
		// ordering option.
		colTable.addColumn("type", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("name");
		colTable.addColumn("description");

		setSuffisso("table.header.mail.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION, new EmailTemplateCellRenderer(), null);

	}

	// btnWorking

	public void disabilitaSetWorking() {
		// Drops the set-working button from the right row, then lets controlloBottoni run on the
		// remaining buttons.
		rightButtonRow.remove(btnSetWorking);
		controlloBottoni();
	}

	// trigger su bottoni region destra

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 3881871837510589397L;

		@Override
		public void actionPerformed(ActionEvent e) {

			// The command string chooses the branch; an unmatched command does nothing.
			final String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// The search writes into initialBean itself, not a copy, so a later refresh
				// restarts the table with the same filter.
				EmailTemplateBean templateBean = EmailTemplateBean.class.cast(initialBean);
				EmailTemplateType item = (EmailTemplateType) fieldType.getSelectedItem();
				// Stores the enum's value, not the constant; the selected item must be a non-null
				// EmailTemplateType for getValue to succeed.
				templateBean.setType(item.getValue());
				templateBean.setName(normalizedString(fieldNome.getText()));
				templateBean.setDescription(normalizedString(fieldDescrizione.getText()));
				// The table is restarted from the filled bean before the Ctrl runs the search
				// command.
				start(templateBean);
				ctrl.execute("template_Search");

			} else if (command.equals("cancella")) {
				ctrl.execute("template_Delete");
			} else if (command.equals("aggiungi")) {
				ctrl.execute("template_Add");
			}

		}
	};

	// griglia ricerca

	private Component createMainScreen() {

		Grid griglia = new Grid(2);
		griglia.setStyleName("Default.LayoutGrid");
		// Column 0 (labels) keeps its natural width and column 1 (fields) takes all the remaining
		// width.
		griglia.setColumnExpandRatio(0, 0F);
		griglia.setColumnExpandRatio(1, 1F);
		griglia.setWidth(100F, Sizeable.Unit.PERCENTAGE);

		Label lblType = new Label(Messages.getString("pane.mail.table.filter.type"));

		lblType.setWidthUndefined();
		lblType.setStyleName("display-label-bold");

		griglia.add(lblType);

		fieldType = new SelectField(getTemplateTypeModel());
		fieldType.setStyleName("Default.SelectField");
		fieldType.setWidth(new Extent(99, Extent.PERCENT));
		fieldType.setCellRenderer(new ListCellRenderer() {

			private static final long serialVersionUID = 6698573214554629578L;

			@Override
			public String getListCellRendererComponent(Object value) {
				EmailTemplateType emailTemplateType = (EmailTemplateType) value;
				String result = "";
				// A constant whose value is null renders as empty text; the others show the
				// localized text for key email.template.type.<value>.
				if (emailTemplateType.getValue() != null) {
					result = Messages.getString("email.template.type." + emailTemplateType.getValue());
				}
				return result;
			}
		});
		griglia.add(fieldType);

		Label lblNome = new Label(Messages.getString("pane.mail.table.filter.name"));
		lblNome.setWidthUndefined();
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();

		griglia.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(99, Extent.PERCENT));
		griglia.add(fieldNome);

		Label lblDescrizione = new Label(Messages.getString("pane.mail.table.filter.description"));
		lblDescrizione.setWidthUndefined();
		lblDescrizione.setStyleName("display-label-bold");
		lblDescrizione.setWidthUndefined();

		griglia.add(lblDescrizione);

		fieldDescrizione = new TextField();
		fieldDescrizione.setStyleName("Default.TextField");
		fieldDescrizione.setWidth(new Extent(99, Extent.PERCENT));
		griglia.add(fieldDescrizione);

		return griglia;
	}

	private DefaultListModel getTemplateTypeModel() {
		// The type choices are built from every EmailTemplateType constant.
		return new DefaultListModel(EmailTemplateType.values());
	}

	@Override
	public void navigator_Select() {
		// Selecting a row asks the Ctrl to run the detail lookup.
		ctrl.execute("template_DetailFind");
	}

	@Override
	public void navigator_Deselect(Set<EmailTemplateBean> removed) {
		// Deselection runs the same command as selection.
		ctrl.execute("template_DetailFind");
	}

	@Override
	public void isPageChanged() {
		// Nothing to do on a page change.
		;
	}

	@Override
	protected Paging updateNavigationTable(Paging paging) {
		// Clears the selection and reruns the detail lookup before the base class moves to the
		// requested page.
		deselect();
		navigator_Select();
		return super.updateNavigationTable(paging);
	}

	@Override
	public void init(AbstractBean ab) {
		// A null bean resets the filter to an empty template, so after init initialBean is never
		// null and refresh takes the start branch.
		if (ab != null) {
			this.initialBean = EmailTemplateBean.class.cast(ab);
		} else
			this.initialBean = new EmailTemplateBean();
		refresh();
	}

	@Override
	public void refresh() {
		// With no filter bean the table is cleared; otherwise it is restarted from that bean.
		if (this.initialBean == null) {
			this.clear();
		} else {
			this.start(this.initialBean);
		}
	}

}
