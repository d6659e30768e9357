/*
 * Form for one split constraint: its name, its description and its condition text, each under a
 * localized label. init stores a bean and refresh copies the bean's three values into the inputs,
 * turning null into empty text. A caller must call init and then refresh to show a bean. getBean
 * reads the current input text into a new SplitconstrainBean and leaves the stored bean unchanged.
 */
package com.ibm.igi.jaldefen.re.console.component.split;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.SplitconstrainBean;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Alignment;

@SuppressWarnings("serial")
public class ConditionEditorPane extends ContentPane {
	public final static String COPYRIGHT = "Licensed Materials - Property of Acme Corp.\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	private static final long serialVersionUID = 6401775716771518434L;

	private TextField fieldNome;
	private TextField fieldDescrizione;
	private TextArea textArea;
	/**
	 * Set only by init and read only by refresh, through viewDettagliSplit.
	 */
	private SplitconstrainBean splitconstrainBean;

	public ConditionEditorPane(final IModel model) {
		super();
		
		createPane();
	}

	/**
	 * The grid places label and input pairs in the order they are added, and the condition area is
	 * taller and aligned to the top of its cell.
	 */
	private void createPane(){		
		final Column col = new Column();
		final Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);
		
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(400, Extent.PX));
		layoutGrid.add(fieldNome);

		Label lblDescrizione = new Label(Messages.getString("descrizione"));
		lblDescrizione.setStyleName("display-label-bold");
		layoutGrid.add(lblDescrizione);

		fieldDescrizione = new TextField();
		fieldDescrizione.setStyleName("Default.TextField");
		fieldDescrizione.setWidth(new Extent(400, Extent.PX));
		layoutGrid.add(fieldDescrizione);

		Label lblCondition = new Label(Messages.getString("constrain.editor.condizione"));
		lblCondition.setStyleName("display-label-bold");
		layoutGrid.add(lblCondition);

		textArea = new TextArea();
		textArea.setHeight(new Extent(350, Extent.PX));
		textArea.setWidth(new Extent(450, Extent.PX));
		layoutGrid.add(textArea);
		layoutGrid.setComponentAlignment(textArea, Alignment.TOP_CENTER);

		add(col);
		// No bean is set during construction, so this call returns at once and the inputs start
		// empty.
		refresh();
	}


	public String getName(){
		return fieldNome.getText();
	}

	public String getDescription(){
		return fieldDescrizione.getText();
	}

	public String getCondition(){
		return textArea.getText();
	}

	public void init(final AbstractBean bean) {
		// Any bean that is not a SplitconstrainBean throws a ClassCastException here; the inputs
		// stay unchanged until refresh runs.
		splitconstrainBean = (SplitconstrainBean) bean;
	}

	/**
	 * Each null value becomes an empty string, so setText never receives null; appo is reused for
	 * all three values.
	 */
	private void viewDettagliSplit() {
		String appo = "";

		if (splitconstrainBean.getDescription() != null)  {
			appo = splitconstrainBean.getDescription();
		} else  {
			appo = "";
		}
		fieldDescrizione.setText(appo);

		if (splitconstrainBean.getName() != null) {
			appo = splitconstrainBean.getName();
		} else  {
			appo = "";
		}
		fieldNome.setText(appo);

		if (splitconstrainBean.getConstrain() != null ) {
			appo = splitconstrainBean.getConstrain();
		} else  {
			appo = "";
		}
		textArea.setText(appo);		
	}

	public void refresh() {
		// A missing or empty bean leaves whatever text the inputs already hold.
		if (splitconstrainBean == null || splitconstrainBean.isEmpty())  {
			return;
		}
		viewDettagliSplit();
	}

	/**
	 * Only name, description and condition are set on the result, so any other values of the bean
	 * passed to init are not copied into it.
	 */
	public AbstractBean getBean(){
		final SplitconstrainBean result = new SplitconstrainBean();
		result.setName(fieldNome.getText());
		result.setDescription(fieldDescrizione.getText());
		result.setConstrain(textArea.getText());
		return result;
	}
}
