/*
 * Builds a rule editor screen and lets callers swap the content of its panels. The left side
 * stacks a fixed header, holding name and description fields filled from the rule bean, over a
 * split with panel 1 above panel 5. The right side holds a titled group with panel 2 above panel
 * 3. initComponents must run before any setPanel_ or reset call, because it creates the containers
 * those methods fill. The getRuleName and getRuleDescription methods read whatever text the user
 * has typed.
 */
package com.ibm.igi.jaldefen.re.console.component.expeditor;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ContentPaneBordered;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.Locale;

public class ExpEditorPane extends ContentPane {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -1807740414381554159L;

	/**
	 * The panel containers are created only in initComponents and stay null until it has run, so
	 * the setters below depend on that call.
	 */
	protected ContentPaneBordered headerPane;
	protected ContentPaneBordered panel1Pane;
	protected ContentPane panel2Pane;
	protected ContentPane panel3Pane;
	protected ContentPane panel4Pane;
	protected ContentPaneBordered panel5Pane;

	/**
	 * Read by initComponents for the initial field text, so it must be assigned first.
	 */
	protected FlowRuleBean ruleBean;

	// campi rule editor
	private TextField fieldNome;

	private TextField fieldDescrizione;

	private TextArea fieldDescrizion;

	public ExpEditorPane() {
	}

	/**
	 * A null panel1 or panel2 leaves that area empty, because those setters ignore null. A null
	 * panel3, panel4 or panel5 gets a BlankPane placeholder instead.
	 */
	public ExpEditorPane(Component panel1, Component panel2, Component panel3, Component panel4, Component panel5,
			FlowRuleBean ruleBean, Locale loc) {
		// Assigned before initComponents, which calls getName and getDescription on it, so a null
		// bean fails there.
		this.ruleBean = ruleBean;
		// Set before the layout is built because initComponents asks BIDIUtils whether this locale
		// is right-to-left to orient the main split.
		this.setLocale(loc);
		initComponents();
		this.setPanel_1(panel1);
		this.setPanel_2(panel2);
		if (panel3 == null) {
			this.setPanel_3(new BlankPane());
		} else {
			this.setPanel_3(panel3);
		}
		if (panel4 == null) {
			this.setPanel_4(new BlankPane());
		} else {
			this.setPanel_4(panel4);
		}
		if (panel5 == null) {
			this.setPanel_5(new BlankPane());
		} else {
			this.setPanel_5(panel5);
		}
	}

	public ExpEditorPane(Component panel1, Component panel2, Component panel3, Component panel4, Component panel5,
			FlowRuleBean ruleBean) {
		// Delegates with a null locale, so setLocale receives null before initComponents runs.
		this(panel1, panel2, panel3, panel4, panel5, ruleBean, null);
	} 

	protected void initComponents() {

		this.setStyleName("content-box");

		TwoVerticalPane mainSplit = new TwoVerticalPane(BIDIUtils.isRTLLocale(getLocale()));
		// A 690 px separator gives the left column, with the header and panels 1 and 5, its
		// starting width. The split stays resizable.
		mainSplit.setSeparatorPosition(new Extent(690, Extent.PX));
		mainSplit.setStyleName("DefaultVerticalResizable");
		mainSplit.setResizable(true);
		//++ separator visible
		mainSplit.setSeparatorVisible(true);

		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The expand ratios 10 and 89 give the label column about a tenth of the spare grid width
		// and the field column the rest.
		layoutGrid.setColumnExpandRatio(0, 10);
		layoutGrid.setColumnExpandRatio(1, 89);

		Label nome = new Label(Messages.getString("nome"));
		nome.setWidthUndefined();
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(100, Sizeable.Unit.PERCENTAGE);
		fieldNome.setText(ruleBean.getName());
		fieldNome.addValueChangeListener(new HasValue.ValueChangeListener() {

			@Override
			public void valueChange(HasValue.ValueChangeEvent event) {
				// Any change to the name flags the editor as modified through InspectEdit's shared
				// edit state.
				InspectEdit.setEdit(true);

			}
		});
		
		layoutGrid.add(fieldNome);

		Label descrizione = new Label(Messages.getString("descrizione"));
		descrizione.setWidthUndefined();
		descrizione.setStyleName("display-label-bold");
		layoutGrid.add(descrizione);

		
		this.fieldDescrizion = new TextArea();
		fieldDescrizion.setStyleName("Default.TextArea");
		fieldDescrizion.setHeight(new Extent(40, Extent.PX));
		fieldDescrizion.setWidth(100, Sizeable.Unit.PERCENTAGE);
		fieldDescrizion.setText(ruleBean.getDescription());
		fieldDescrizion.addValueChangeListener(new HasValue.ValueChangeListener() {

			@Override
			public void valueChange(HasValue.ValueChangeEvent event) {
				// Same edit flag as the name field, so a change to either field marks the rule as
				// edited.
				InspectEdit.setEdit(true);

			}
		});
		layoutGrid.add(fieldDescrizion);

		headerPane = new ContentPaneBordered();
		headerPane.setStyleName("content-box");

		// add ruleName,description listen
		AssignListenerUtil.addListeners(layoutGrid);
		headerPane.add(layoutGrid);

		panel1Pane = new ContentPaneBordered();
		panel1Pane.setStyleName("content-box");

		panel5Pane = new ContentPaneBordered();
		panel5Pane.setStyleName("content-box");

		TwoHorizontalPane splitDown = new TwoHorizontalPane();
		// 103 px is the fixed, non-resizable height of the header that holds the two grid rows.
		splitDown.setSeparatorPosition(new Extent(103, Extent.PX));
		splitDown.setResizable(false);
		splitDown.setTopPane(headerPane);

		TwoHorizontalPane splitDown0 = new TwoHorizontalPane();
		// Panel 1 gets the top 340 px. Panel 5 takes the space below, with a visible separator.
		splitDown0.setSeparatorPosition(new Extent(340, Extent.PX));
		splitDown0.setStyleName("DefaultVerticalResizable");
		splitDown0.setSeparatorVisible(true);
		splitDown0.setTopPane(panel1Pane);
		splitDown0.setBottomPane(panel5Pane);
		
		panel5Pane.addStyleName("rounded-border");
		// Panel 5 fills the bottom pane of splitDown0 in both directions.
		panel5Pane.setHeight(100,  Sizeable.Unit.PERCENTAGE);
		panel5Pane.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		

		splitDown.setBottomPane(splitDown0);

		mainSplit.setLeftPane(splitDown);

		panel2Pane = new ContentPane();
		panel2Pane.setStyleName("content-box");
		panel2Pane.setSizeFull();

		panel3Pane = new ContentPane();
		panel3Pane.setStyleName("content-box");
		panel3Pane.setWidth(98, Sizeable.Unit.PERCENTAGE);

		TwoHorizontalPane splitDown1 = new TwoHorizontalPane();
		// The query group with panel 2 gets a fixed 160 px on top. Panel 3 takes the rest, and the
		// separator is hidden.
		splitDown1.setSeparatorPosition(new Extent(160, Extent.PX));
		splitDown1.setStyleName("DefaultVerticalResizable");
		splitDown1.setResizable(false);
		splitDown1.setSeparatorVisible(false);

		//TITOLO query 
		Group group = new Group();
		group.setStyleName("DefaultGroup"); 
		group.setTitle(Messages.getString("rules.expquery.message.select"));

				
		group.add(panel2Pane);
		splitDown1.setTopPane(group);
		splitDown1.setBottomPane(panel3Pane);
		BorderPane bPright = new BorderPane();
		bPright.setStyleName("DefaultBorder.Black");
		bPright.add(splitDown1);
		mainSplit.setRightPane(bPright);

		// Created so that setPanel_4 and resetPanel_4 always have a container to fill.
		panel4Pane = new ContentPane();
		panel4Pane.setStyleName("content-box");
    	

		this.add(mainSplit);
	}

	/**
	 * Replaces the whole content of panel 1 with one component. A null argument keeps the current
	 * content.
	 */
	public void setPanel_1(Component c) {
		if(c == null) {
			return;
		}
		this.panel1Pane.removeAllComponents();
		this.panel1Pane.add(c);
	}

	/**
	 * Returns the child at the given index of panel 1. After setPanel_1, the component that was
	 * passed in is at index 0.
	 */
	public Component getPanel_1(int component) {
		return this.panel1Pane.getComponent(component);
	}

	public void setPanel_2(Component c) {
		if (c == null) {
			return;
		}
		this.panel2Pane.removeAll();
		this.panel2Pane.add(c);
	}

	public void setPanel_3(Component c) {
		if (c == null) {
			return;
		}
		this.panel3Pane.removeAll();
		this.panel3Pane.add(c);
	}

	public void setPanel_4(Component c) {
		if (c == null) {
			return;
		}
		this.panel4Pane.removeAll();
		this.panel4Pane.add(c);
	}

	/**
	 * Unlike setPanel_4(null), which changes nothing, this always empties panel 4 and puts a
	 * BlankPane in it.
	 */
	public void resetPanel_4() {
		this.panel4Pane.removeAll();
		this.panel4Pane.add(new BlankPane());
	}

	/**
	 * When the new content is itself a ContentPane, the panel drops its rounded border. Nothing in
	 * this class adds the border back, not even resetPanel_5.
	 */
	public void setPanel_5(Component c) {
		if (c == null) {
			return;
		}
		this.panel5Pane.removeAllComponents();
		this.panel5Pane.add(c);
		
		if (c instanceof ContentPane) {
			 this.panel5Pane.removeStyleName("rounded-border"); 
		}
	}

	public void resetPanel_5() {
		this.panel5Pane.removeAllComponents();
		this.panel5Pane.add(new BlankPane());
	}

	/**
	 * Placeholder content with no button row, whose lifecycle methods do nothing.
	 */
	private class BlankPane extends DefaultPMPane {

		private static final long serialVersionUID = 4856435818572859024L;

		public BlankPane() {
			// Passes a null listener and a zero value, so the placeholder gets no action buttons.
			this.setBottonRow(null, 0, false);
		}

		public void clear() {
		}

		public void init(AbstractBean ab) {
		}

		public void refresh() {
		}

	}

	public String getRuleName() {
		return this.fieldNome.getText();
	}

	public String getRuleDescription() {
		return this.fieldDescrizion.getText();
	}

}
