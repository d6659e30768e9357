/*
 * Shows a report's fields as an editable table in a wizard step, with one row per ReportFieldBean:
 * a checkbox, up/down buttons, the name, a localization code with a lookup button, a type
 * selector, a width and an order-by label. The inner renderer builds each cell's component and
 * wires it to one of the listeners. Those listeners reorder rows, open a localization picker or
 * open an order-by popup, and then rewrite the table model's rows. getSelectedBeans reads the
 * checkbox and order-by label components back into the beans, renumbers the checked rows and sets
 * the flag that isValidForNextStep returns. init must supply the report before refresh can reload
 * from it, and InspectEdit's edit flag is cleared on start and set by cell changes or confirmed
 * popups.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard.property;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.jaldefen.pm.entity.Axis;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.ctrl.report.CtrlHelpFieldLocalization;
import com.ibm.igi.norterix.report.console.model.query.MdQuery;
import com.ibm.igi.norterix.report.console.resource.ApplicationStyles;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.AbstractSearchablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ReportFieldPane extends DefaultPMPaneTable
{
	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -3213497100550644181L;

	/**
	 * The report given to init; refresh restarts the pane from it, and it stays null until init
	 * runs.
	 */
	protected ReportBean report;

	/**
	 * Built from colTable; every row move and localization change is pushed back through
	 * setCurrentRows on this model.
	 */
	protected IdeasTableModel tableModel;

	/**
	 * Handed to OrderByFieldPane when the order-by popup opens.
	 */
	private final Ctrl ctrl;

	/**
	 * Query type names loaded once per pane from MdQuery and used as the options of every type
	 * select; an empty array leaves the select with no default.
	 */
	private String listType[] = null;

	private ReportFieldBean localazationFieldBean;

	/**
	 * Row whose localization button was clicked last; it is shared by the help listener and the
	 * popup's OK callback, so it must stay set until that popup closes.
	 */
	private ReportFieldBean selectedFieldBean;

	protected static final String EVENT_MOVE_UP = "move_up";

	protected static final String EVENT_MOVE_DOWN = "move_down";

	protected static final String EVENT_HELP_LOCALIZATION = "help_localization";

	protected static final String EVENT_ORDER_BY = "order_by";

	protected static final String EVENT_CHECK_SELECT = "check_select";

	/**
	 * Recomputed on every getSelectedBeans call; false when any field's localization code is blank
	 * after trimming.
	 */
	private boolean isValidForNextStep = true;

	/**
	 * The second constructor fills this default list; the first replaces it with the caller's
	 * columns.
	 */
	protected PMTableColumns colTable = new PMTableColumns();

	/**
	 * getSelectedBeans reads checkbox and label components back from this renderer, so it must be
	 * the same one passed to setTable.
	 */
	protected com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer renderer = null;

	/**
	 * Uses the caller's columns, and the caller's renderer when one is given; a null outRenderer
	 * falls back to ReportFieldRender.
	 */
	public ReportFieldPane(Ctrl ct, IModel iModel, PMTableColumns colTable, BasicTableCellRenderer outRenderer)
	{
		super(iModel, new ReportBean(), ReportFieldBean.class);

		this.ctrl = ct;
		listType = (new MdQuery()).findQueryType();

		// Instance field initializers such as the listeners and btnOrderBy run after super returns
		// and before this line, so they are non-null here.
		setBottonRow(mainOrderByActionProcessor, 30, true);
		// Drops the default table buttons so that the order-by button added next is the only one.
		removeAllTableButtons();
		addOrderByButton(mainOrderByActionProcessor);
		setMainScreen(null, new Extent(0));

		this.colTable = colTable;
		tableModel = new IdeasTableModel(this.colTable);

		renderer = new ReportFieldRender();
		if (outRenderer != null)
			renderer = outRenderer;
		setTable(tableModel, SelectionBehavior.LINE_SELECTION, renderer, null);

		// Sorting is turned off so the displayed order stays the field order that the move buttons
		// maintain.
		setEnableSorting(false);
		disabilitaRicerca();

		// A freshly built pane counts as unedited.
		InspectEdit.setEdit(false);
	}

	public ReportFieldPane(Ctrl ct, IModel iModel)
	{
		super(iModel, new ReportFieldBean());

		this.ctrl = ct;
		listType = (new MdQuery()).findQueryType();

		setBottonRow(mainOrderByActionProcessor, 30, true);
		addOrderByButton(mainOrderByActionProcessor);
		setMainScreen(null, new Extent(0));

		// Column keys are matched case-insensitively in getComponent and upper-cased against
		// craftedValueColumns, so "orderBy" maps to "ORDERBY".
		colTable.addColumn("check", null);
		colTable.addColumn("order", null);
		colTable.addColumn("name", null);
		colTable.addColumn("localization_code", null);
		colTable.addColumn("type", null);
		colTable.addColumn("width", null);
		colTable.addColumn("orderBy", null);

		tableModel = new IdeasTableModel(colTable);

		renderer = new ReportFieldRender();

		setTable(tableModel, SelectionBehavior.LINE_SELECTION, renderer, null);

		setEnableSorting(false);
		disabilitaRicerca();
		hideActionMenu();

		// Runs after addOrderByButton, which has already placed btnOrderBy in the button row.
		rightButtonRow.setComponentAlignment(btnOrderBy, Alignment.MIDDLE_RIGHT);
		InspectEdit.setEdit(false);
	}

	protected final Button btnOrderBy = new Button();

	/**
	 * Configures the shared btnOrderBy, routes its EVENT_ORDER_BY command to the given listener
	 * and registers it as an event component of the pane.
	 */
	private Button addOrderByButton(ActionListener mainActionProcessor)
	{
		btnOrderBy.setText(Messages.getString("pane.query.reportfield.help.orderby"));
		btnOrderBy.setStyleName("Icon-Button-TextOnly");
		btnOrderBy.setActionCommand(EVENT_ORDER_BY);
		btnOrderBy.addActionListener(mainActionProcessor);
		btnOrderBy.setDescription(Messages.getString("pane.query.reportfield.help.orderby.tooltip"));
		addEventComponent(btnOrderBy, 0, false, AbstractSearchablePane.EventComponentType.BUTTON);

		return btnOrderBy;
	}

	/**
	 * Handles a row's localization button: it finds the row bean by the "ColumnName" tag the
	 * renderer put on the button, then opens a yes/cancel popup holding a
	 * CtrlHelpFieldLocalization.
	 */
	protected final ActionListener mainHelpActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -1519713742740379329L;

		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			final Button selectedButton = Button.class.cast(e.getSource());
			// Reset on each click; when no column name matches it stays null, so the popup opens
			// on an empty I18nMessageBean and OK only closes it.
			selectedFieldBean = null;

			BeanList<ReportFieldBean> allFieldBeans = getAllBeans();
			for (ReportFieldBean reportFieldBean : allFieldBeans)
				if (reportFieldBean.getColumnName().equals(selectedButton.get("ColumnName")))
				{
					selectedFieldBean = reportFieldBean;
					break;
				}

			if (command.equals(EVENT_HELP_LOCALIZATION))
			{
				I18nMessageBean i18bean = new I18nMessageBean();
				if (selectedFieldBean != null)
				{
					i18bean.setLocalization_code(selectedFieldBean.getLocalization_code());
					// The message is preset to the code itself.
					i18bean.setMessage(selectedFieldBean.getLocalization_code());
				}

				final ContentPane window = new ContentPane();
				// The button carries the pane's locale, which the renderer copies onto it, so the
				// popup uses the same locale.
				window.setLocale(selectedButton.getLocale());

				final CtrlHelpFieldLocalization ctrlHelpFieldLocalization = new CtrlHelpFieldLocalization(window, i18bean);

				logger.info("ReportProperty_HelpLocalization " + selectedFieldBean);

				MD2 md = new MD2(Messages.getString("pane.query.reportfield.help.localization.tooltip"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, window)
				{
					private static final long serialVersionUID = 7495388014600494002L;

					// Writes the chosen code into the row bean, puts the bean back at its own
					// index, pushes the rows to the model and marks the pane edited; with no
					// choice or no row it just closes.
					public void OK()
					{
						I18nMessageBean i18nMessageBean = ctrlHelpFieldLocalization.getSelectedLocalization();
						if ((i18nMessageBean != null) && (selectedFieldBean != null))
						{
							BeanList<ReportFieldBean> allField = getAllBeans();
							// The bean is removed and re-added at this index, so the row order
							// does not change.
							int position = allField.indexOf(selectedFieldBean);

							selectedFieldBean.setLocalization_code(i18nMessageBean.getLocalization_code());
							allField.remove(position);
							allField.add(position, selectedFieldBean);
							tableModel.setCurrentRows(allField);
							InspectEdit.setEdit(true);
							close();
						} else
							close();
					}

					public void KO()
					{
						close();
					}
				};

				// Fixed size and not closable, so only OK or KO can dismiss the popup.
				md.setWidth(1225);
				md.setHeight(565);
				md.setResizable(false);
				md.setClosable(false);
				md.show();
			}
		}
	};

	/**
	 * Handles the order-by button, and only when at least one row is checked; calling
	 * getSelectedBeans here also pushes checkbox state into the beans and may show the
	 * blank-localization warning.
	 */
	private final ActionListener mainOrderByActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = 2699764097717808913L;

		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			BeanList<ReportFieldBean> selectedFieldBean = (BeanList<ReportFieldBean>) getSelectedBeans();

			if (selectedFieldBean.isEmpty())
				return;

			if (command.equals(EVENT_ORDER_BY))
			{
				// The popup receives only the checked fields.
				final OrderByFieldPane ctrlOrderByFields = new OrderByFieldPane(ctrl, imodel, selectedFieldBean);

				logger.info("ReportField_Orderby " + selectedFieldBean);
				MD2 md = new MD2(Messages.getString("pane.query.reportfield.help.orderby.tooltip"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ctrlOrderByFields)
				{
					private static final long serialVersionUID = 7495388014600494002L;

					public void OK()
					{
						BeanList<ReportFieldBean> selectedOrderbyFields = ctrlOrderByFields.getSelectedOrderByFields();
						BeanList<ReportFieldBean> allField = getAllBeans();

						// Every field's order-by is cleared first, so fields left out of the
						// popup's result lose their sort. Example: fields A (order 2) and B, with
						// result [B, 1, DESC], end as A with none and B with 1 DESC.
						for (int i = 0; i < allField.size(); i++)
						{
							ReportFieldBean reportFieldBean = allField.get(i);
							reportFieldBean.setOrderBy(null);
						}

						// An empty result reloads the pane through refresh and keeps every field's
						// order-by cleared.
						if (selectedOrderbyFields.isEmpty())
							refresh();
						else
							for (ReportFieldBean selectedOrderByFieldBean : selectedOrderbyFields)
								for (int i = 0; i < allField.size(); i++)
								{
									ReportFieldBean reportFieldBean = allField.get(i);
									// Fields are matched by column name ignoring case, and the
									// number and condition are copied from the popup's bean.
									if (reportFieldBean.getColumnName().equalsIgnoreCase(selectedOrderByFieldBean.getColumnName()))
									{
										reportFieldBean.setOrderBy(selectedOrderByFieldBean.getOrderBy());
										reportFieldBean.setOrderByCondition(selectedOrderByFieldBean.getOrderByCondition());
									}
									refresh();
								}

						// The pane is marked edited even when the popup cleared every sort.
						InspectEdit.setEdit(true);
						close();
					}

					public void KO()
					{
						close();
					}
				};

				md.setWidth(700);
				md.setHeight(500);
				md.setResizable(true);
				md.setClosable(false);
				md.show();
			}
		}
	};

	/**
	 * Handles the up/down buttons: it finds the row by the button's "ColumnName" tag and shows a
	 * message when no row matches.
	 */
	protected final ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -1519713742740379329L;

		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			Button selectedButton = Button.class.cast(e.getSource());
			ReportFieldBean selectedFieldBean = null;

			BeanList<ReportFieldBean> allFieldBeans = getAllBeans();

			for (ReportFieldBean reportFieldBean : allFieldBeans)
				if (reportFieldBean.getColumnName().equals(selectedButton.get("ColumnName")))
				{
					selectedFieldBean = reportFieldBean;
					break;
				}

			if (selectedFieldBean == null)
			{
				Util.showMessageDialog(Messages.getString("pane.column.notselected"));
				return;
			}

			BeanList<ReportFieldBean> allField = getAllBeans();
			// Index of the row in the current table order; the move is done in this list and not
			// by the bean's stored position.
			int position = allField.indexOf(selectedFieldBean);

			if (command.equals(EVENT_MOVE_UP))
			{
				// The first row cannot move up. Example: rows [A,B,C], up on C at index 2 removes
				// C and re-adds it at 1, giving [A,C,B]. C's stored position drops by one only if
				// it was set, while B's is left for getSelectedBeans to renumber.
				if (position == 0)
					return;
				if (selectedFieldBean.getPosition() != null)
				{
					selectedFieldBean.setPosition(selectedFieldBean.getPosition() - 1L);
					InspectEdit.setEdit(true);
				}

				allField.remove(selectedFieldBean);
				allField.add(position - 1, selectedFieldBean);
			} else
				if (command.equals(EVENT_MOVE_DOWN))
				{
					// The last row cannot move down.
					if (position == (allField.size() - 1))
						return;

					if (selectedFieldBean.getPosition() != null)
					{
						selectedFieldBean.setPosition(selectedFieldBean.getPosition() + 1L);
						InspectEdit.setEdit(true);
					}

					allField.remove(selectedFieldBean);
					allField.add(position + 1, selectedFieldBean);
				}

			// Pushes the new order to the model and reselects the moved row so it stays selected.
			tableModel.setCurrentRows(allField);

			BeanList<ReportFieldBean> select = new BeanList<ReportFieldBean>();
			select.add(selectedFieldBean);
			setSelectedBeans(select);
		}

	};

	/**
	 * Blocks unchecking a field that has an order-by: it shows an error and checks the box again.
	 */
	protected final ActionListener checkEventProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -641288574712577639L;

		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			if (command.equals(EVENT_CHECK_SELECT))
			{
				CheckBox ckb = CheckBox.class.cast(e.getSource());

				if (!ckb.isSelected())
				{
					Long id = null;
					try
					{
						// The id comes from String.valueOf(bean.getId()), so a bean without an id
						// gives "null". That fails to parse, leaves id null, matches no row, and
						// the uncheck goes through.
						id = Long.valueOf(ckb.getId());
					} catch (NumberFormatException e1)
					{
						id = null;
					}

					BeanList<ReportFieldBean> reportFields = getAllBeans();
					for (int i = 0; i < reportFields.size(); i++)
					{
						ReportFieldBean reportFieldBean = reportFields.get(i);
						// Ids are compared through intValue.
						if (id != null && reportFieldBean.getId() != null && id.intValue() == reportFieldBean.getId().intValue())
							if (reportFieldBean.getOrderBy() != null)
							{
								Util.showExceptionDialog(new String[] { Messages.getString("pane.not.executable.option"), Messages.getString("pane.column.orderby.used") });
								ckb.setSelected(true);
								break;
							}
					}
				}
				// Runs on both check and uncheck and keeps the order-by button enabled only while
				// some row is checked.
				btnOrderBy.setEnabled(getSelectedBeans().size() > 0);
			}

		}
	};

	@Override
	public void refresh()
	{
		start(report);
	}

	public void navigator_Select()
	{
	}

	/**
	 * A null bean gives an empty ReportBean, so refresh always has a report to start from.
	 */
	public void init(AbstractBean ab)
	{
		if (ab != null)
			this.report = (ReportBean) ab;
		else
			this.report = new ReportBean();
		refresh();
	}

	@Override
	public void start(AbstractBean bean)
	{
		// Clears the pane before super.start loads the bean, then resets the edit flag because
		// loading is not a user edit.
		clear();
		super.start(bean);
		InspectEdit.setEdit(false);
	}

	/**
	 * Walks every row in table order, copies its checkbox state into the bean's selected flag,
	 * numbers the checked rows and returns them. A row with no checkbox component keeps its
	 * existing flag.
	 */
	@Override
	public BeanList<?> getSelectedBeans()
	{
		BeanList<ReportFieldBean> reportFields = getAllBeans();
		BeanList<ReportFieldBean> result = new BeanList<ReportFieldBean>();
		int position = 0;

		isValidForNextStep = true;

		for (ReportFieldBean rfb : reportFields)
		{
			// A null code passes, and only a blank one such as "  " fails.
			if (rfb.getLocalization_code() != null)
				if (rfb.getLocalization_code().trim().isEmpty())
					isValidForNextStep = false;

			reportFields.indexOf(rfb);
			CheckBox ck = (CheckBox) renderer.getValueAt("check", rfb);
			ReportFieldBean reportFieldBean = rfb;
			if (ck != null)
				if (ck.isSelected())
					reportFieldBean.setSelected(true);
				else
					if (!ck.isSelected())
						reportFieldBean.setSelected(false);
			if (reportFieldBean.isSelected())
			{
				// Positions count from 0 over checked rows only. Example: A checked, B unchecked,
				// C checked gives A 0 and C 1, while B keeps its old value.
				reportFieldBean.setPosition((long) position++);
				// Applies only when the columns include "orderBy", which caller-supplied columns
				// may leave out.
				if (colTable.indexOf("orderBy") != null)
				{
					Label l = (Label) renderer.getValueAt("orderBy", rfb);
					if (l != null && l.getText() != null)
					{
						// The label id holds the condition and defaults to "ASC" when it is null.
						String orderBycond = "ASC";
						if (l.getId() != null)
							orderBycond = l.getId();
						reportFieldBean.setOrderByCondition(orderBycond);
						String text = l.getText();
						// Takes the number between the first "[" and the last "]" of the text the
						// renderer wrote, so "[2]" gives 2.
						reportFieldBean.setOrderBy(Integer.valueOf(text.substring(text.indexOf("[") + 1, text.lastIndexOf("]"))));
					}
				}
				result.add(reportFieldBean);
			}

		}

		// The warning appears on every call, including the calls made from the checkbox listener
		// and the order-by button.
		if (!isValidForNextStep)
		{
			Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field", new String[] { Messages.getString("table.header.column.localization_code") }));
		}

		return result;
	}

	/**
	 * Builds one component per cell, chosen by a case-insensitive match on the column name.
	 */
	class ReportFieldRender extends BasicTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Renderer getColumnRenderer(String columnName)
		{
			// Columns in the crafted set get a ComponentRenderer so the cell shows the built
			// component; the other columns use the base renderer.
			if (getCraftedColumns().contains(columnName.toUpperCase()))
				return new ComponentRenderer();
			return super.getColumnRenderer(columnName);
		}

		/**
		 * Names are upper case because getColumnRenderer upper-cases the column name before the
		 * lookup.
		 */
		public Set<String> craftedValueColumns()
		{

			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("CHECK");
			craftedColumns.add("ORDER");
			craftedColumns.add("NAME");
			craftedColumns.add("LOCALIZATION_CODE");
			craftedColumns.add("TYPE");
			craftedColumns.add("WIDTH");
			craftedColumns.add("ORDERBY");
			return craftedColumns;
		}

		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName)
		{
			// A null bean gives an empty cell.
			if (currentBean == null)
				return null;
			// Shared 150 px width for the text field and the type select.
			final Extent extent = new Extent(150, Extent.PX);
			final ReportFieldBean bean = ReportFieldBean.class.cast(currentBean);

			// Created up front because the description, name, localization and fallback branches
			// all use it.
			final TextField txt = new TextField();
			txt.setStyleName("Default.TextField");
			txt.setWidthOverride(extent);
			EditableComponent eC;

			// *********************************************************************
			// Configure Position field
			if (columnName.equalsIgnoreCase("position"))
			{
				Label position = new Label();
				position.setStyleName("display-label-bold");
				position.setText(Messages.getString("dashboard.field.axis.map." + Axis.get(getCurrentRow()).getCode()));
				return position;
			}
			// *********************************************************************
			// *********************************************************************
			// Configure Description field
			if (columnName.equalsIgnoreCase("description"))
			{

				if (bean.getDescription() != null)
					txt.setText(bean.getDescription());
				eC = new EditableComponent(txt)
				{

					private static final long serialVersionUID = -4258022113560563298L;

					@Override
					public Object getValue()
					{
						return txt.getText();
					}

				};

				return eC;
			}
			// *********************************************************************
			// *********************************************************************
			// Configure Enabled field
			if (columnName.equalsIgnoreCase("check"))
			{
				CheckBox ck = new CheckBox();
				ck.setStyleName("Default.Check");
				// The id lets checkEventProcessor find the row, and the tag carries the column
				// name.
				ck.setId(String.valueOf(bean.getId()));
				ck.set("ColumnName", bean.getColumnName());
				ck.setSelected(bean.isSelected());
				ck.setActionCommand(EVENT_CHECK_SELECT);
				ck.addActionListener(checkEventProcessor);
				ck.addValueChangeListener(e -> {
					InspectEdit.setEdit(true);
				});

				eC = new EditableComponent(ck)
				{

					private static final long serialVersionUID = -4258022113560563298L;

					@Override
					public Object getValue()
					{
						// Returns the checkbox itself rather than a boolean; getSelectedBeans
						// casts it to CheckBox.
						return ck;
					}

				};

				return eC;
			}
			// *********************************************************************
			// *********************************************************************
			// Configure Name field
			if (columnName.equalsIgnoreCase("name"))
			{
				// The name becomes read-only once set, and control then drops through to the
				// fallback component at the end.
				if (bean.getColumnName() != null)
				{
					txt.setText(String.valueOf(bean.getColumnName()));
					txt.setEditable(false);
					txt.setEnabled(false);
				}
			} else
				if (columnName.equalsIgnoreCase("type")) // *****
															// Configure
															// Type
															// field
				{
					// The select is disabled. It preselects the entry that matches the bean's type
					// ignoring case, or the first entry when there is no type and the list is
					// non-empty.
					final SelectField selectType = new SelectField(listType);
					selectType.setStyleName("Default.SelectField");
					selectType.setWidthOverride(extent);
					selectType.setEnabled(false);

					if (bean.getType() != null)
					{
						String type = String.valueOf(bean.getType());
						for (int i = 0; i < selectType.getSize(); i++)
						{
							String tmpSelect = (String) selectType.getObjectAtIndex(i);
							if (tmpSelect.equalsIgnoreCase(type))
							{
								selectType.setSelectedIndex(i);
								break;
							}
						}
					} else if(listType.length != 0){
						selectType.setSelectedIndex(0);
					}
					selectType.getComboBox().addValueChangeListener(e -> {
						InspectEdit.setEdit(true);
					});

					eC = new EditableComponent(selectType)
					{

						private static final long serialVersionUID = -4258022113560563298L;

						@Override
						public Object getValue()
						{
							return selectType.getSelectedItem();
						}

					};

					return eC;
				} else
					if (columnName.equalsIgnoreCase("width")) // *
																// Configure
																// Width
																// field
					{
						final RegexTextField regexTxt = new RegexTextField();
						// Only digits are allowed; getValue turns empty or unparsable text into
						// null.
						regexTxt.setRegex("^[0-9]+$");
						regexTxt.setWidth(new Extent(70, Extent.PX));
						if (bean.getWidth() != null)
							regexTxt.setText(String.valueOf(bean.getWidth()));
						regexTxt.addValueChangeListener(e -> {
							InspectEdit.setEdit(true);
						});
						eC = new EditableComponent(regexTxt)
						{

							private static final long serialVersionUID = -4258022113560563298L;

							@Override
							public Object getValue()
							{
								try
								{
									return Long.valueOf(regexTxt.getText());
								} catch (NumberFormatException e)
								{
									return null;
								}
							}
						};
						return eC;
					} else
						if (columnName.equalsIgnoreCase("localization_code")) // *****
																				// Configure
																				// Localization
																				// button
																				// field
						{
							final Button btnLocalize = new Button();
							btnLocalize.setStyleName("Icon.Button.Cell");
							btnLocalize.setActionCommand(EVENT_HELP_LOCALIZATION);
							btnLocalize.addActionListener(mainHelpActionProcessor);
							btnLocalize.setEnabled(true);
							btnLocalize.setIcon(Styles.IMG_DETAILS);
							btnLocalize.setDescription(Messages.getString("pane.query.reportfield.help.localization.tooltip"));
							btnLocalize.setId(String.valueOf(bean.getId()));
							btnLocalize.set("ColumnName", bean.getColumnName());
							btnLocalize.setLocale(ReportFieldPane.this.getLocale());
							// Shows the localization code when set, otherwise the title in an
							// editable field; getValue returns the text.
							if (bean.getLocalization_code() != null)
								txt.setText(bean.getLocalization_code());
							else
								if (bean.getTitle() != null)
								{
									txt.setText(bean.getTitle());
									txt.setEditable(true);
								}
							Row locRow = new Row();
							locRow.setSpacing(true);

							locRow.add(txt);
							locRow.add(btnLocalize);

							eC = new EditableComponent(locRow)
							{

								private static final long serialVersionUID = -4258022113560563298L;

								@Override
								public Object getValue()
								{
									return txt.getText();
								}

							};

							return eC;

						} else
							if (columnName.equalsIgnoreCase("orderBy")) // *****
																		// Configure
																		// Order
																		// By
																		// label
								// field
							{
								// Text is "[n]" and the id is the raw condition, which may be
								// null; getSelectedBeans parses both back. The icon uses ASC when
								// the condition is null.
								final Label orderby = new Label();
								orderby.setStyleName("display-label-bold");
								if (bean.getOrderBy() != null)
								{
									String cond = "ASC";
									if (bean.getOrderByCondition() != null)
										cond = bean.getOrderByCondition();
									orderby.setIcon(ApplicationStyles.getOrderByCondition(cond));
									orderby.setText("[" + bean.getOrderBy() + "]");
									orderby.setId(bean.getOrderByCondition());
								}
								eC = new EditableComponent(orderby)
								{

									private static final long serialVersionUID = -4258022113560563298L;

									@Override
									public Object getValue()
									{
										if (columnName.equalsIgnoreCase("orderBy"))
											try
											{
												return orderby;
											} catch (NumberFormatException e)
											{
												return null;
											}

										return null;
									}

								};

								// The label itself is the cell component, which is what
								// getSelectedBeans casts to Label.
								return orderby;

							} else
								if (columnName.equalsIgnoreCase("order"))// *****
																			// Configure
																			// ORDER
																			// BUTTONS
																			// field
								{
									// Up Button
									Button buttonUp = new Button();
									buttonUp.setStyleName("Icon.Button.Cell");
									buttonUp.addStyleName("no-padding");

									buttonUp.setIcon(Styles.IMG_UP);
									buttonUp.setDisabledIcon(Styles.IMG_UP_DIS);
									buttonUp.setActionCommand(EVENT_MOVE_UP);
									buttonUp.addActionListener(mainActionProcessor);
									buttonUp.setDescription(Messages.getString("pane.query.reportfield.moveup.tooltip"));
									buttonUp.setEnabled(true);
									// The id and "ColumnName" tag let mainActionProcessor find the
									// row, and the down button is tagged the same way.
									buttonUp.setId(String.valueOf(bean.getId()));
									buttonUp.set("ColumnName", bean.getColumnName());

									// Down button
									Button buttonDown = new Button();
									buttonDown.setStyleName("Icon.Button.Cell");

									buttonDown.setIcon(Styles.IMG_DOWN);
									buttonDown.setDisabledIcon(Styles.IMG_DOWN_DIS);
									buttonDown.setActionCommand(EVENT_MOVE_DOWN);
									buttonDown.addActionListener(mainActionProcessor);
									buttonDown.setDescription(Messages.getString("pane.query.reportfield.movedown.tooltip"));
									buttonDown.setEnabled(true);
									buttonDown.setId(String.valueOf(bean.getId()));
									buttonDown.set("ColumnName", bean.getColumnName());

									// Both buttons are always enabled, and mainActionProcessor
									// ignores moves past either end.
									Row mainButtons = new Row();

									mainButtons.add(buttonUp);
									mainButtons.add(buttonDown);

									return mainButtons;
								}
			// Fallback for the name column and any column not matched above; any text change marks
			// the pane edited.
			txt.addValueChangeListener(e -> {
				InspectEdit.setEdit(true);
			});

			eC = new EditableComponent(txt)
			{

				private static final long serialVersionUID = -4258022113560563298L;

				@Override
				public Object getValue()
				{
					if (columnName.equalsIgnoreCase("width"))
						try
						{
							return Long.valueOf(txt.getText());
						} catch (NumberFormatException e)
						{
							return null;
						}

					return txt.getText();
				}

			};

			return eC;
		}
	}

	/**
	 * Result of the last getSelectedBeans call; true until the first call.
	 */
	public boolean isValidForNextStep()
	{
		return isValidForNextStep;
	}
}
