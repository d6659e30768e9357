/*
 * Shows a label, a disabled text field and search and clear buttons in one grid row, and holds the
 * bean the user chooses. The search button disables add and remove on the DefaultPMPaneTable and
 * refreshes it. It then opens an MD2 built around that table. On OK, the table's selected bean is
 * stored and its NAME attribute fills the field; clear drops the bean. getSelectedBean returns the
 * current choice.
 */
package com.ibm.igi.toolkit.web.component.vaadin.searchrow;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;

public class SearchRowComponent extends CustomComponent {
	private static final long serialVersionUID = 6038012682672648928L;

	private static final String EVENT_CLEAR = "clear";
	private static final String EVENT_SEARCH = "search";
	private DefaultPMPaneTable<?> table;
	private String lblSearch;
	private TextField tf;
	private AbstractBean bean;
	private String popupTitle;
	private String tooltipSearch;


	/**
	 * A null label or tooltip falls back to the common "button.ricerca" string. The popup title
	 * puts that string before the label: label "Users" gives that text, a space, then "Users".
	 */
	public SearchRowComponent(DefaultPMPaneTable<?> table, String lblSearch, String tooltipSearch) {
		this.table = table;
		if(lblSearch!=null){
			this.lblSearch = lblSearch;
		} else
			this.lblSearch = IdeasMessages.getCommonString("button.ricerca");
		if(tooltipSearch!=null){
			this.tooltipSearch = tooltipSearch;
		} else
			this.tooltipSearch = IdeasMessages.getCommonString("button.ricerca");
		if(lblSearch!=null){
			this.popupTitle = IdeasMessages.getCommonString("button.ricerca") + " " + lblSearch;
		} else
			this.popupTitle = IdeasMessages.getCommonString("button.ricerca");

		// Runs after the fields are set, because initComponent reads lblSearch and tooltipSearch.
		setCompositionRoot(initComponent());
	}

	private Layout initComponent() {
		GridLayout layout = new GridLayout(4,1);
		layout.setStyleName("Default.LayoutGrid");
		layout.setSpacing(true);
		layout.setMargin(true);
		layout.setWidth(400, Unit.PIXELS);
		layout.setHeight(50, Unit.PIXELS);
		Label l = new Label(lblSearch);
		l.addStyleName("display-label-bold");
		l.setSizeUndefined();
		tf = new TextField();
		tf.setStyleName("Default.TextField");
		// Disabled, so its value changes only through the popup or the clear button.
		tf.setEnabled(false);
		tf.setSizeUndefined();
		tf.setWidth(260, Unit.PIXELS);
		com.ibm.igi.toolkit.web.component.vaadin.extended.Button btnSearch = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		// The button id also serves as the action command that clickListener dispatches on.
		btnSearch.setId(EVENT_SEARCH);
		btnSearch.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnSearch.setStyleName("borderless v-button-borderless");
		btnSearch.addStyleName("no-padding");
		btnSearch.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnSearch.setDescription(tooltipSearch);
		btnSearch.setEnabled(true);
		// clickListener is a field initializer, so it is already assigned when the constructor
		// calls initComponent.
		btnSearch.addClickListener(clickListener);
		com.ibm.igi.toolkit.web.component.vaadin.extended.Button btnClean = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		btnClean.setId(EVENT_CLEAR);
		btnClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		btnClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		btnClean.setStyleName("borderless v-button-borderless");
		btnClean.addStyleName("no-padding");
		btnClean.setDescription(IdeasMessages.getCommonString("button.tooltip.annulla"));
		btnClean.setEnabled(true);
		btnClean.addClickListener(clickListener);
		layout.addComponent(l);
		layout.setComponentAlignment(l, Alignment.MIDDLE_RIGHT);
		layout.addComponent(tf);
		layout.setComponentAlignment(tf, Alignment.MIDDLE_LEFT);
		layout.addComponent(btnSearch);
		layout.addComponent(btnClean);
		return layout;
	}

	/**
	 * One listener serves both buttons and compares button ids case-insensitively.
	 */
	Button.ClickListener clickListener = new Button.ClickListener() {
		private static final long serialVersionUID = 2876027518659403904L;
		@Override
		public void buttonClick(Button.ClickEvent event) {
			String actionCommand = event.getButton().getId();
			Notification.show("" + event.getButton().getId());
			if(actionCommand.equalsIgnoreCase(EVENT_SEARCH)){
				SearchRowComponent.this.table.disabilitaRemove();
				SearchRowComponent.this.table.disabilitaAdd();
				SearchRowComponent.this.table.refresh();
				MD2 pop = new MD2(popupTitle, MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,SearchRowComponent.this.table) {
					private static final long serialVersionUID = 9121010062787218086L;

					@Override
					public void OK() {
						// With no selection the field is emptied and the stored bean becomes null.
						bean = SearchRowComponent.this.table.getSelectedBean();
						if(bean!=null)
							tf.setValue(""+bean.getAttribute("NAME"));
						else
							tf.setValue("");
						setVisible(false);
					}

					@Override
					public void KO() {
						// Cancel only hides the popup, so the bean chosen earlier is kept.
						setVisible(false);
					}
				};
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();
			} else if (actionCommand.equalsIgnoreCase(EVENT_CLEAR)){
				// After clearing, getSelectedBean returns null until a new search is confirmed.
				bean = null;
				tf.setValue("");
			}
		}
	};

	/**
	 * @return the selectedBean
	 */
	public AbstractBean getSelectedBean() {
		return bean;
	}
}
