/*
 * Edits a password configuration bean in a detail pane: a form for name, description and a
 * three-choice fulfillment setting, plus a tree of markers linked to the configuration. init
 * stores the bean and enables the marker group only when the bean has an id. refresh or clear copy
 * the bean into the widgets. The shared mainActionProcessor writes the widgets back and hands
 * saving to the controller. Marker create, rename and remove each open a dialog whose OK calls
 * mdMarkerAccount, then refreshes the tree and the remove button's state.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.marker.MarkerTreePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.marker.MarkerWindowPane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdMarkerAccount;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdMarker;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

@SuppressWarnings("serial")
public class DettagliConfigAccountPane extends DefaultDetailPane {
	private static final long serialVersionUID = 8882414208405392532L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Action commands that tie the three marker buttons to their branches in mainActionProcessor.
	 */
	private static final String EVENT_MARKER_NEW = "marker_new";
	private static final String EVENT_MARKER_RENAME = "marker_rename";
	private static final String EVENT_MARKER_REMOVE = "marker_remove";

	private TextField fieldName;
	private TextArea areaDescription;
	private ButtonGroup.RadioButton radioIdeas;
	private ButtonGroup.RadioButton radioOther;
	private SelectField sfFulfillment;
	/**
	 * Kept as a field, unlike the other marker buttons, because enableButtonMarkerRemove toggles
	 * it after tree changes.
	 */
	private Button btnRemovedMarker;

	private Ctrl ctrl;

	/**
	 * Instance field initializers such as mainActionProcessor, mdMarker and mdMarkerAccount run
	 * before this body, so they are already set when the bottom row and the marker tree are built
	 * here. The bean stays null until init is called.
	 */
	public DettagliConfigAccountPane(Ctrl ct, boolean isEditable) {
		super(isEditable);
		this.ctrl = ct;
		addStyleName("min-width-400");
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(creaDettagli());
		// Starts with the edit flag cleared; refresh and clear clear it again after loading values
		// into the form.
		InspectEdit.setEdit(false);
	}

	/**
	 * Single listener registered with the bottom row and the three marker buttons, dispatching on
	 * the action command string; a command that matches no branch does nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 8325903690353464437L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("salva")) {
				// Only null and the empty string are rejected, so a name of spaces passes; on
				// rejection the bean is left untouched and the controller is not called.
				if (fieldName.getText() == null
						|| fieldName.getText().equals("")) {
					Util.showMessageDialog(Messages.getString("name.empty"));
					return;
				}
				pwdCfgBean.setName(fieldName.getText());
				pwdCfgBean.setDescription(areaDescription.getText());
				// The fulfillment choice is stored as its list position, 0 to 2; picking the third
				// entry stores 2, which visualizzaDettagli maps back with setSelectedIndex.
				pwdCfgBean.setSync(new Long(sfFulfillment.getSelectedIndex()));
				// The bean returned by getModifiedBean has already been updated by the three lines
				// above when this controller command runs.
				ctrl.execute("DettagliConfigAccountPane_Save");
			}

			if (command.equals("annulla")) {
				cancel();
				return;
			}

			if (command.equals(EVENT_MARKER_NEW)) {

				final MarkerWindowPane targetPane = new MarkerWindowPane();
				MD2 md = new MD2(Messages
						.getString("cfgpwd.dettaglio.table.marker.new.title"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, targetPane) {
					private static final long serialVersionUID = -8111682850874867106L;

					@Override
					public void OK() {
						String nome = targetPane.getTargetName();
						if (nome == null || "".equalsIgnoreCase(nome)) {
							Util.showMessageDialog(Messages
									.getString("cfgpwd.dettaglio.table.marker.name.missing"));
							return;
						}

						// The new marker uses the typed text as both name and value and is tied to
						// the current configuration through its id.
						TargetBean target = new TargetBean();
						target.setName(nome);
						target.setValue(nome);
						target.setPwdcfg_id(pwdCfgBean.getId());
						try {
							mdMarkerAccount.insert(target);
							compMar.refresh();
							enableButtonMarkerRemove();
							close();
						} catch (ExceptionConsole e) {
							close();
							Util.showExceptionDialog(e);
						}
					}
				};

				md.setWidth(300);
				md.setHeight(150);
				md.show();
			}

			if (command.equals(EVENT_MARKER_RENAME)) {
				// Tree nodes can be applications or markers; only a marker can be renamed, and any
				// other non-null selection is cast to TargetBean.
				if (compMar.getSelectedBean() == null
						|| compMar.getSelectedBean() instanceof ApplicationBean) {
					Util.showMessageDialog(Messages
							.getString("cfgpwd.dettaglio.table.marker.notSelected"));
					return;
				}

				final TargetBean target = (TargetBean) compMar
						.getSelectedBean();
				final MarkerWindowPane targetPane = new MarkerWindowPane();
				// Prefills the dialog with the marker's current name.
				targetPane.init(target.getName());

				MD2 md = new MD2(
						Messages.getString("cfgpwd.dettaglio.table.marker.rename.title"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, targetPane) {
					private static final long serialVersionUID = 3430472230047868870L;

					@Override
					public void OK() {
						String nome = targetPane.getTargetName();
						if (nome == null || "".equalsIgnoreCase(nome)) {
							Util.showMessageDialog(Messages
									.getString("cfgpwd.dettaglio.table.marker.name.missing"));
							return;
						}

						// The selected bean itself is changed before modify is called.
						target.setName(nome);
						target.setValue(nome);
						try {
							mdMarkerAccount.modify(target);
							compMar.refresh();
							close();
						} catch (ExceptionConsole e) {
							close();
							Util.showExceptionDialog(e);
						}
					}
				};

				md.setWidth(300);
				md.setHeight(150);
				md.show();
			}

			if (command.equals(EVENT_MARKER_REMOVE)) {
				if (compMar.getSelectedBean() == null
						|| compMar.getSelectedBean() instanceof ApplicationBean) {
					Util.showMessageDialog(Messages
							.getString("cfgpwd.dettaglio.table.marker.notSelected"));
					return;
				}

				final TargetBean target = (TargetBean) compMar
						.getSelectedBean();
				// The marker is expanded before haveChild is asked, so its children are loaded; if
				// any exist, removal is refused with a warning naming the marker.
				boolean isExpanded = compMar.isExpanded(target);
				if (!isExpanded)
					compMar.expand(new AbstractBean[] { target });

				if (compMar.haveChild()) {
					Util.showWarningDialog(Messages.getFormattedString(
							"cfgpwd.dettaglio.table.marker.assigned",
							new String[] { target.getName() }));
					return;
				}

				MarkerWindowPane targetPane = new MarkerWindowPane();
				targetPane.init(target.getName());

				String msg = Messages.getFormattedString(
						"cfgpwd.dettaglio.table.marker.remove.confirm",
						new String[] { target.getName() });
				Label l = new Label(msg);
				l.setStyleName("Default-Label");

				MD2 md = new MD2(
						Messages.getString("cfgpwd.dettaglio.table.marker.remove.title"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, l) {
					private static final long serialVersionUID = -355647823433089387L;

					@Override
					public void OK() {
						try {

							// On success the remove button is re-evaluated, since the deletion may
							// leave a single marker.
							mdMarkerAccount.delete(target);
							compMar.refresh();
							enableButtonMarkerRemove();
							close();
							return;
						} catch (ExceptionConsole e) {
							close();
							Util.showExceptionDialog(e);
						}
					}
				};

				md.setWidth(250);
				md.setHeight(150);
				md.setMessageInset(10);
				md.setResizable(false);
				md.show();
			}

		}
	};

	PwdCfgBean pwdCfgBean;

	/**
	 * Cells fill in add order, two per row: name, description, fulfillment, a row of two blank
	 * labels, then a blank label beside the linked-application group. Column 0 takes 15 parts of
	 * spare width and column 1 takes 84.
	 */
	private Component creaDettagli() {
		Grid groupTop = new Grid(2, 5);
		groupTop.setColumnExpandRatio(0, 15);
		groupTop.setColumnExpandRatio(1, 84);

		Label lblName = new Label(IdeasMessages.getString("nome"));
		lblName.setStyleName("display-label-bold");
		groupTop.add(lblName);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(90, Extent.PERCENT));
		groupTop.add(fieldName);

		Label lblDescription = new Label(IdeasMessages.getString("descrizione"));
		lblDescription.setStyleName("display-label-bold");
		groupTop.add(lblDescription);
		areaDescription = new TextArea();
		areaDescription.setStyleName("Default.TextArea");
		areaDescription.setWidth(new Extent(90, Extent.PERCENT));
		areaDescription.setHeight(99, Extent.PERCENT);
		groupTop.add(areaDescription);

		Label lblFulfillment = new Label(
				IdeasMessages
						.getString("cfgpwd.dettaglio.group.application.fulfillment"));
		lblFulfillment.setStyleName("display-label-bold");
		groupTop.add(lblFulfillment);
		DefaultListModel listModel = getFulfillment();
		sfFulfillment = new SelectField(listModel);
		sfFulfillment.setTrackEdits(true);
		sfFulfillment.setStyleName("Default.SelectField");
		sfFulfillment.setWidthOverride(new Extent(90, Extent.PERCENT));
		sfFulfillment.setTextInputAllowed(false);
		// With typing and null selection off, the user can only pick one of the three entries, not
		// type a value or clear it.
		sfFulfillment.setNullSelectionAllowed(false);
		sfFulfillment.addActionListener(selectfieldEvent);
		groupTop.add(sfFulfillment);

		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.addStyleName("Default.Radio.Bold.9");
		Label lblVuota = new Label("     ");
		lblVuota.setStyleName("display-label-bold");
		groupTop.add(lblVuota);
		radioIdeas = new ButtonGroup.RadioButton(
				Messages.getString("cfgpwd.dettaglio.radio.ideasconnector"));
		radioIdeas.setGroup(radioGroup);
		// The Ideas connector choice is the default until visualizzaDettagli reads attr1.
		radioIdeas.setSelected(true);
		lblVuota = new Label("     ");
		lblVuota.setStyleName("display-label-bold");
		groupTop.add(lblVuota);
		radioOther = new ButtonGroup.RadioButton(
				Messages.getString("cfgpwd.dettaglio.radio.thirdparty"));
		radioOther.setGroup(radioGroup);
		lblVuota = new Label("     ");
		lblVuota.setStyleName("display-label-bold");
		groupTop.add(lblVuota);

		Component compApplication = createLinkedApplicationPane();
		groupTop.add(compApplication);

		groupTop.setHeight(95, Sizeable.Unit.PERCENTAGE);
		groupTop.setWidth(99, Sizeable.Unit.PERCENTAGE);
		// Row 4 (the application group) gets four parts of spare height and row 1 (the description
		// area) one part.
		groupTop.setRowExpandRatio(4, 4);
		groupTop.setRowExpandRatio(1, 1);
		AssignListenerUtil.addListeners(groupTop);
		return groupTop;
	}

	/**
	 * mdMarker is shared by the tree pane and init; mdMarkerAccount performs the marker inserts,
	 * updates and deletes.
	 */
	Group groupTree;
	MarkerTreePane compMar;
	MdMarkerAccount mdMarkerAccount = new MdMarkerAccount();
	MdMarker mdMarker = new MdMarker();

	private Component createLinkedApplicationPane() {
		groupTree = new Group();
		groupTree.setStyleName("DefaultGroup.10");
		groupTree.setTitle(Messages
				.getString("cfgpwd.dettaglio.group.application.titolo"));
		// Disabled until init receives a bean with an id, since new markers take that id as
		// pwdcfg_id.
		groupTree.setEnabled(false);

		Column colTree = new Column();
		colTree.setSpacing(true);

		Row rowlabel = new Row();
		Label lblDesc = new Label(
				Messages.getString("cfgpwd.dettaglio.table.marker.desc"));
		lblDesc.setStyleName("display-label-bold.left");
		rowlabel.add(lblDesc);
		colTree.add(rowlabel);

		Row rowButton = new Row();
		rowButton.setSpacing(true);
		Button btnNewMarker = new Button();
		btnNewMarker.setStyleName("Icon-Button-TextOnly");
		btnNewMarker.setText(Messages
				.getString("cfgpwd.dettaglio.table.marker.new"));
		btnNewMarker.setActionCommand(EVENT_MARKER_NEW);
		btnNewMarker.addActionListener(mainActionProcessor);
		rowButton.add(btnNewMarker);
		Button btnModMarker = new Button();
		btnModMarker.setStyleName("Icon-Button-TextOnly");
		btnModMarker.setText(Messages
				.getString("cfgpwd.dettaglio.table.marker.rename"));
		btnModMarker.setActionCommand(EVENT_MARKER_RENAME);
		btnModMarker.addActionListener(mainActionProcessor);
		rowButton.add(btnModMarker);
		btnRemovedMarker = new Button();
		btnRemovedMarker.setStyleName("Icon-Button-TextOnly");
		btnRemovedMarker.setText(Messages
				.getString("cfgpwd.dettaglio.table.marker.remove"));
		btnRemovedMarker.setActionCommand(EVENT_MARKER_REMOVE);
		btnRemovedMarker.addActionListener(mainActionProcessor);
		rowButton.add(btnRemovedMarker);
		colTree.add(rowButton);
		colTree.setComponentAlignment(rowButton, Alignment.MIDDLE_RIGHT);

		compMar = new MarkerTreePane(this.ctrl, mdMarker);
		colTree.add(compMar);
		// The tree takes all spare height in the column, below the label and button rows.
		colTree.setExpandRatio(compMar, 1.0F);
		colTree.setHeight((String) null);

		groupTree.add(colTree);
		groupTree.setWidth(90, Sizeable.Unit.PERCENTAGE);
		groupTree.setHeight(90, Sizeable.Unit.PERCENTAGE);
		return groupTree;
	}

	/**
	 * Entry order matters: each label's position is the value stored in the bean's sync field.
	 */
	private DefaultListModel getFulfillment() {
		String[] lista = new String[3];
		lista[0] = Messages
				.getString("cfgpwd.dettaglio.group.application.fulfillment.0");
		lista[1] = Messages
				.getString("cfgpwd.dettaglio.group.application.fulfillment.1");
		lista[2] = Messages
				.getString("cfgpwd.dettaglio.group.application.fulfillment.2");
		return new DefaultListModel(lista);
	}

	/**
	 * Only adds a style to the name and description fields; it does not disable them.
	 */
	public void setViewMode() {
		fieldName.addStyleName(color_dis);
		areaDescription.addStyleName(color_dis);
	}

	@Override
	public AbstractBean getModifiedBean() {
		return pwdCfgBean;
	}

	public void refresh() {
		// A null or empty bean leaves the widgets as they are; the edit flag is cleared in every
		// case.
		if (pwdCfgBean != null && !pwdCfgBean.isEmpty()) {
			visualizzaDettagli();
		}
		InspectEdit.setEdit(false);
	}

	/**
	 * Only stores the bean and sets the marker group's state; the widgets are filled by a later
	 * refresh. A bean without an id keeps the marker group disabled.
	 */
	public void init(AbstractBean bean) {
		pwdCfgBean = (PwdCfgBean) bean;
		if ((pwdCfgBean != null) && (pwdCfgBean.getId() != null)) {
			mdMarker.init(pwdCfgBean);
			groupTree.setEnabled(true);
		} else {
			groupTree.setEnabled(false);
		}

	}

	/**
	 * Replaces the bean with an empty one and resets both marker models with null before
	 * repainting, so the text fields show blank and the third-party radio is selected because
	 * attr1 is null.
	 */
	public void clear() {
		pwdCfgBean = new PwdCfgBean();
		mdMarkerAccount.init(null);
		mdMarker.init(null);

		visualizzaDettagli();
		InspectEdit.setEdit(false);
	}

	private void visualizzaDettagli() {
		if (pwdCfgBean == null)
			return;
		String appo = "";
		if (pwdCfgBean.getName() != null) {
			appo = pwdCfgBean.getName();
		} else {
			appo = "";
		}
		fieldName.setText(appo);

		if (pwdCfgBean.getDescription() != null) {
			appo = pwdCfgBean.getDescription();
		} else {
			appo = "";
		}
		areaDescription.setText(appo);

		// A null sync leaves the current fulfillment selection unchanged.
		if (pwdCfgBean.getSync() != null) {
			Long s = pwdCfgBean.getSync();
			if (s != null) {
				sfFulfillment.setSelectedIndex(s.intValue());
			} else {
				sfFulfillment.setSelectedIndex(0);
			}
		}

		compMar.refresh();
		enableButtonMarkerRemove();

		// attr1 equal to "1" selects the Ideas connector radio; null or any other value selects
		// third party.
		if (pwdCfgBean.getAttr1() != null && pwdCfgBean.getAttr1().equals("1")) {
			radioIdeas.setSelected(true);
		} else {
			radioOther.setSelected(true);
		}
	}

	/**
	 * Disabling removal when only one marker remains keeps the last marker from being deleted
	 * through this pane.
	 */
	private void enableButtonMarkerRemove() {
		if (compMar.haveOnlyOneMarker()) {
			btnRemovedMarker.setEnabled(false);
		} else {
			btnRemovedMarker.setEnabled(true);
		}
	}

	ActionListener selectfieldEvent = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		}
	};

	/**
	 * 
	 * Metodo che permette la selezione/deselezione campo di modifica del campo
	 * nome
	 * 
	 * @param enabled
	 */
	public void enableModifyName(boolean enabled) {
		fieldName.setEnabled(enabled);
	}
}
