/*
 * Wraps a JobsPane in a full-size vertical layout and passes filter setup, refresh and selection
 * queries through to it. The constructor only stores the controller, model and class name.
 * initComponent must run before init, refresh or any getter, because those all use jobPane, which
 * stays null until then. A progress bar is created here and handed to the pane, which moves it
 * during automatic refresh.
 */
package com.ibm.igi.engiweb.job.console.component.jobs;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.VerticalLayout;

import java.util.List;

public class JobsContainerPane extends VerticalLayout {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n"
			+ "5725-T18\n"
			+ "(C)Copyright Northwind Systems 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";
	
	private static final long serialVersionUID = -1598531619027237568L;
	
	protected final Ctrl ctrl;
	protected final IModel model;
	
	protected JobsPane jobPane;
	
	protected final String className;
	

	public JobsContainerPane(Ctrl ctrl, IModel model, String className) {
		this.ctrl = ctrl;
		this.model = model;
		this.className = className;
		
		this.setSizeFull();
	}
	
	
	/**
	 * A null prefix makes JobsPane fall back to its default header key prefix.
	 */
	public void initComponent(List<String> colTable, BasicTableCellRenderer renderer) {
		initComponent(colTable, null, renderer);
	}
	
	
	public void initComponent(List<String> colTable, String prefix, BasicTableCellRenderer renderer) {

		// The main vertical container
		VerticalLayout splitMain = new VerticalLayout();
		splitMain.setMargin(false);
		splitMain.setSizeFull();
	
		splitMain.setStyleName("DefaultVerticalResizable");

		// The bar starts at 0 and is not added to this layout; only JobsPane receives it.
		ProgressBar bar = new ProgressBar(0F);
		bar.setHeight(30F, Sizeable.Unit.PIXELS);
		
		// Making the Jobs Table component
		jobPane = new JobsPane(colTable, prefix, renderer, ctrl, model, bar, className);
		
		jobPane.setSizeFull();
		
		this.setMargin(false);
		splitMain.addComponent(jobPane);

		// Each call adds another nested layout, and jobPane then refers to the newest pane.
		this.addComponent(splitMain);		
	}
	
	
	
	
	/**
	 * Only stores the filter job in the pane; the table reloads with it on the next refresh.
	 */
	public void init(AbstractBean ab) {
		jobPane.init(ab);
 	}
	
	
	public void refresh() {
		jobPane.refresh();
	}
	
	
	public AbstractBean getSelectedBean() {
		return jobPane.getSelectedBean();
	}
	
	
	public BeanList getSelectedBeans() {
		return jobPane.getSelectedBeans();
	}
	
	
	public Button getButtonRefresh() {
		return jobPane.getBtnRefresh();
	}

	
	public JobsPane getJobsPane() {
		return jobPane;
	}
	
	public BeanList getAllBeans() {
		return jobPane.getAllBeans();
	}
	
}
