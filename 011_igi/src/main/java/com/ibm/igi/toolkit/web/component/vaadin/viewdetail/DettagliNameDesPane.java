/*
 * Detail pane that shows and edits a bean's NAME and DESCRIPTION attributes in a grid of labels
 * and inputs. The description is a single-line field or a multi-line area, chosen at construction.
 * init stores the bean and copies its attributes into the inputs. On salva the listener copies the
 * inputs back into the bean and runs the controller command DettagliNameDesPane_Save; on annulla
 * it reloads the inputs from the bean. Only the input matching the chosen description style is
 * created, so each method picks it by the same isExtendedDescr flag.
 */
package com.ibm.igi.toolkit.web.component.vaadin.viewdetail;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class DettagliNameDesPane extends DefaultDetailPane {
	/****************************************************************************************
	 * COPYRIGHT
	 ***************************************************************************************/
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Corp" + "\n5725-T18" + "\n(C)Copyright Sample Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or" + "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Corp." + "\n\n";

	/****************************************************************************************
	 * ATTRIBUTI
	 ***************************************************************************************/
	private static final long serialVersionUID = 6562826735067035266L;
	private TextField fieldName;
	private TextField fieldDescription;
	private TextArea areaDescription;
	private AbstractBean bean;
	/**
	 * Decides which of fieldDescription and areaDescription exists; the other stays null.
	 */
	private boolean isExtendedDescr = false;
	private final Ctrl ctrl;

	/****************************************************************************************
	 * COSTRUTTORI
	 ***************************************************************************************/
	public DettagliNameDesPane(Ctrl ct, boolean isEditable) {
		// A pane built this way uses the multi-line description area.
		this(ct, isEditable, true);
	}

	public DettagliNameDesPane(Ctrl ct, boolean isEditable, boolean extendedDescrField) {
		super(isEditable);
		ctrl = ct;
		isExtendedDescr = extendedDescrField;
		// mainActionProcessor is an instance field initializer, which runs after super returns and
		// before this line, so the listener passed here is not null.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(createDettaglio(extendedDescrField));
	}

	/****************************************************************************************
	 * METODI
	 ***************************************************************************************/
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 8703425863506035643L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			logger.debug("[DettaglioPane] -Event_SALVA-" + command);
			// Nothing is saved for a null or empty bean, which is the state after clear.
			if (command.equals("salva")) {
				if (bean != null && !bean.isEmpty()) {
					setBean();
					ctrl.execute("DettagliNameDesPane_Save");
				}
				return;
			}
			if (command.equals("annulla")) {
				// With no bean, a new empty one is used. init then calls refresh, which skips
				// viewDetail for an empty bean, so the inputs keep their text.
				if (bean == null) {
					bean = new AbstractBean();
				}
				init(bean);
				return;
			}
		}
	};

	/**
	 * Only a non-empty bean is written to. NAME always comes from fieldName, and DESCRIPTION from
	 * whichever input was built.
	 */
	public void setBean() {
		if (bean != null && !bean.isEmpty()) {
			bean.setAttribute("NAME", fieldName.getText());
			if (isExtendedDescr) {
				bean.setAttribute("DESCRIPTION", areaDescription.getText());
			} else {
				bean.setAttribute("DESCRIPTION", fieldDescription.getText());
			}
		}
	}

	public AbstractBean getAbstractBean() {
		return bean;
	}

	private Component createDettaglio(boolean extendedDescrField) {
		Grid grid = new Grid();
		grid.setWidth(new Extent(100, Extent.PERCENT));
		grid.setColumnExpandRatio(0, 2.0f);
		grid.setColumnExpandRatio(1, 8.0f);
		Label lblName = new Label(IdeasMessages.getString("nome"));
		lblName.setStyleName("display-label-bold");
		grid.add(lblName);
		grid.setComponentAlignment(lblName, Alignment.MIDDLE_RIGHT);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(80, Extent.PERCENT));
		grid.add(fieldName);
		grid.setComponentAlignment(fieldName, Alignment.MIDDLE_LEFT);
		Label lblDescription = new Label(IdeasMessages.getString("descrizione"));
		lblDescription.setStyleName("display-label-bold");
		grid.add(lblDescription);
		grid.setComponentAlignment(lblDescription, Alignment.MIDDLE_RIGHT);
		if (!extendedDescrField) {
			fieldDescription = new TextField();
			fieldDescription.setStyleName("Default.TextField");
			fieldDescription.setWidth(new Extent(80, Extent.PERCENT));
			grid.add(fieldDescription);
			grid.setComponentAlignment(fieldDescription, Alignment.MIDDLE_LEFT);
		} else {
			areaDescription = new TextArea();
			areaDescription.setStyleName("Default.TextArea");
			grid.add(areaDescription);
		}
		return grid;
	}

	/**
	 * Requires a non-null bean and String-valued attributes because of the casts; a missing
	 * attribute shows as empty text.
	 */
	public void viewDetail() {
		String appo = "";
		if (bean.getAttribute("NAME") != null) {
			appo = (String) bean.getAttribute("NAME");
		} else {
			appo = "";
		}
		fieldName.setText(appo);
		if (bean.getAttribute("DESCRIPTION") != null) {
			appo = (String) bean.getAttribute("DESCRIPTION");
		} else {
			appo = "";
		}
		if (isExtendedDescr) {
			areaDescription.setText(appo);
		} else {
			fieldDescription.setText(appo);
		}
	}

	@Override
	public void refresh() {
		// An empty bean leaves the inputs unchanged, so init with an empty bean does not clear
		// them; clear calls viewDetail directly for that.
		if (bean != null && !bean.isEmpty()) {
			viewDetail();
		}
	}

	@Override
	public void init(AbstractBean ab) {
		bean = ab;
		refresh();
	}

	@Override
	public void clear() {
		// The new bean has no attributes, so viewDetail shows empty text in the fields.
		bean = new AbstractBean();
		viewDetail();
	}

	@Override
	public AbstractBean getModifiedBean() {
		return bean;
	}

	@Override
	public void setViewMode() {
		// This only adds the style named by color_dis; it does not make the inputs read-only.
		fieldName.addStyleName(color_dis);
		if (isExtendedDescr) {
			areaDescription.addStyleName(color_dis);
		} else {
			fieldDescription.addStyleName(color_dis);
		}
	}
}
