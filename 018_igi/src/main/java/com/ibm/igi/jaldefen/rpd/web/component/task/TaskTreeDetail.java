/*
 * Shows the task hierarchy as a lazily filled single-selection tree and forwards user actions on
 * it to the controller as named commands. init places one root bean, taken either from the model's
 * path for a given task or from the model's find(null, null). Each expand event points the MdTask
 * model at the expanded node and adds the beans its find returns as that node's children.
 * Selection events end in RicercaAttivita_Select, followed by RicercaAttivita_Move when the move
 * button has stored a taskToMove beforehand. Beans whose ATTR1 is "-999" are styled as disabled,
 * get no icon, cannot hold children and have their selection cleared.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.StyleGenerator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * TaskTreeDetail costituisce l'albero delle Tasks
 * della Pagina di dettaglio di Visualizza attivita'
 */
public class TaskTreeDetail  extends DefaultCustomPane<TaskBean> {
    public static final String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor\n"
        + "5725-T18\n"
        + "(C)Copyright Sample Vendor 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	private static final long serialVersionUID = 1282325955497076730L;

	protected static final String EVENT_RICERCA = "ricerca";
	
	protected static final String EVENT_ADD = "aggiungi";
	
	protected static final String EVENT_REMOVE = "cancella";
	
	/**
	 * Action command of the move button; unlike add and remove it is not forwarded at once but
	 * handled here by remembering the selected task.
	 */
	private final String EVENT_MOVE = "sposta";
	
	/**
	 * Task chosen with the move command; while it is non-null every handled selection also runs
	 * RicercaAttivita_Move, until resetTaskToMove or setTaskToMove(null) clears it.
	 */
	private AbstractBean taskToMove = null;

	/**
	 * Task whose path refresh reloads; it is set by init, refreshTree and setCurrentTask, and
	 * while it is null refresh does nothing.
	 */
	private AbstractBean currentTask = null;	
	
    // Controller Collegato
    private final Ctrl ctrl;
    // Model
    private final IModel modelTask;
   
    private Tree albero;
  
    /**
     * Field initializers run before this constructor body, so mainActionProcessor and treeRenderer
     * already exist when the button row and the tree are built here.
     */
    public TaskTreeDetail(final Ctrl ctrl, final IModel modelTask) {
        this.ctrl = ctrl;
        this.modelTask = modelTask;
        this.setBottonRow(this.mainActionProcessor, 90, true);
        this.disabilitaRicerca();
        this.setMainScreen(null, new Extent(0));
        super.computeInitialBean();
        this.setCustomComponent(createComponent());
    }
	
	public void initBottonRow()
	{
	}
	
	protected Component createComponent()
	{
        albero = new Tree(
                TaskBean.class,
                "name",
                "/images/igi/images16x16/task.png",
                "/images/igi/images16x16/task.png",
                "/images/igi/images16x16/task.png");
        
        albero.setStyleName("Default.Tree.NoInsets");
        albero.setMultiSelect(false);
        albero.setRenderer(treeRenderer);
        
        // Adds the disable-node style to beans whose ATTR1 equals "-999", the same marker
        // treeExpandEvent and handleSelection check; any other bean, including one without ATTR1,
        // gets no extra style.
        albero.setStyleGenerator((StyleGenerator & Serializable)itemId ->{
        	AbstractBean ab = AbstractBean.class.cast(itemId);
        	if(ab.getAttribute("ATTR1") != null)
        		if(ab.getAttribute("ATTR1").equals("-999"))
        			return "disable-node";
        	return null;
        });
        
        albero.setSelectionMode(Grid.SelectionMode.SINGLE);
    	// The lambdas are cast to intersection types with Serializable so the listeners can be
    	// serialized together with the component.
    	albero.addSelectionListener((SelectionListener & Serializable)event -> checkEditsAndTakeAction(event));
    	albero.addExpandListener((ExpandEvent.ExpandListener & Serializable)event -> treeExpandEvent((AbstractBean)event.getExpandedItem()));
        final ContentPane pane = new ContentPane();
        pane.setStyleName("v-scrollable");
        pane.add(albero);
        return pane;
	}
	
	/**
	 * Renderer that gives every node the same task icon, whatever the bean holds.
	 */
	DefaultTreeCellRenderer treeRenderer = new DefaultTreeCellRenderer()
	{
		public Resource getItemIcon(final AbstractBean value)
		{
	        return Styles.getImage("/images/igi/images16x16/task.png");
		}
	};
	
	
	//Crea i figli del nodo indicato nel Tree!
	protected void treeExpandEvent(final AbstractBean ab)
	{
		// A null node is ignored. Otherwise the model is pointed at the node, its find result
		// replaces any children already shown, so expanding twice never duplicates nodes, and each
		// returned bean is added under the node.
		if (ab == null)
			return;
		((MdTask)modelTask).init(ab);
		BeanList bl;
		try 
		{
			bl = ((MdTask)modelTask).find(null, null);
			albero.removeTreeChildrenRecursively(ab);
			final Iterator it = bl.iterator();
			while (it.hasNext()) 
			{
				final AbstractBean item = (AbstractBean)it.next();
				albero.addItem(ab, item);			
				// Marked beans become leaves without an icon, so they can't be expanded further.
				if(item.getAttribute("ATTR1") != null)
					if(item.getAttribute("ATTR1").equals("-999"))
					{
						albero.setItemIcon(item, null);  
						albero.setChildrenAllowed(item, false);
					}
			}		 
		}
		catch (ExceptionConsole e1) 
		{
			// If find fails, the dialog is shown before anything was removed, so the node keeps
			// its existing children.
			Util.showExceptionDialog(e1);
		}		
	}
	
    // EVENTS PROCESSOR
    ActionListener mainActionProcessor = new ActionListener()
    {
    	@Override
    	public void actionPerformed(final ActionEvent e)
    	{
			// Commands are tested one after another; add and remove are delegated to the
			// controller, while move only stores the selection and shows the next-step message,
			// leaving handleSelection to send RicercaAttivita_Move on the next selection.
			String command = e.getActionCommand();
			if (command.equals(EVENT_ADD))
				ctrl.execute("RicercaAttivita_Add");
			if (command.equals(EVENT_REMOVE))
				ctrl.execute("RicercaAttivita_Remove");
			if (command.equals(EVENT_MOVE))
			{
				Object tp = albero.getValue();
				// Without a selection the move is refused and taskToMove keeps its previous value.
				if (tp == null)
				{
					Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
					return;
				}
				taskToMove = (AbstractBean)tp;
				String taskName = (String)taskToMove.getAttribute("NAME");
				Util.showMessageDialog(Messages.getFormattedString("gestioneattivita.move.nextStep",new String[]{taskName}));
			}
		}
    };

	@Override
	public void clear() {
	}	
	
    public void init(final AbstractBean ab)
    {    	
    	// currentTask is stored before the lookup, so refresh later works on this task even if the
    	// lookup fails. A given task yields its path and the first path element becomes the root;
    	// with null the tree is cleared and the first bean of find becomes the root. An empty list
    	// makes get(0) throw, which like any model error shows a dialog and returns before the
    	// tree is rebuilt.
    	currentTask = ab;
    	AbstractBean root = null;
    	if(ab != null){
    		try {
    			final BeanList bl = ((MdTask)modelTask).getPath(ab);
    			if(bl == null)
    				return;
    			root = (TaskBean)bl.get(0);
    		} catch(Exception e){
    			Util.showExceptionDialog(e);
    			return;
    		}
    		
    	} else { 
    		albero.clear();
    		
    		BeanList bL;
    		try {
    			bL = ((MdTask)modelTask).find(null, null);
    			root = (AbstractBean)bL.get(0);
    		} catch(Exception e){
    			Util.showExceptionDialog(e);
    		    return;
    		}
    	}
    	// The tree is rebuilt with the single root, which is then expanded.
    	albero.removeAllItems();
    	albero.addItem(null, root);
    	albero.expandItem(root);
    }
    public void refresh()
    {
    	// A failing path lookup for the current task shows a dialog and stops; otherwise the
    	// children of every root node are reloaded through treeExpandEvent.
    	if(currentTask == null) 
    		return;
    		
    	try {
    			((MdTask)modelTask).getPath(currentTask);
    		} catch(Exception e){
    			Util.showExceptionDialog(e);
    			return;
    	}
    	
    	final Collection<AbstractBean> cl = albero.rootItemIds();
    	for (final Iterator<AbstractBean> it = cl.iterator(); it.hasNext();) 
    		treeExpandEvent(it.next());
    }

    //This method is used by developers in order to refresh the Tree (without
    //reselecting the root of the Tree).
    public void refreshTree()
    {
    	// Reloads the children of the selected node and selects it again, making it the current
    	// task and clearing the edit flag; a root node has children allowed again before the
    	// reload.
    	final AbstractBean parentNode = albero.getValue();
    	
    	if(albero.isRoot(parentNode))
    		albero.setChildrenAllowed(parentNode, true);
    	albero.removeTreeChildrenRecursively(parentNode);
    	
    	treeExpandEvent(parentNode);
    	albero.setEnabled(true);
    	albero.setValue(parentNode);
    	albero.select(parentNode);
    	currentTask = parentNode;
    	InspectEdit.setEdit(false);
    }

    // metodi che fungono da ponte tra view e controller....
    public AbstractBean getSelectedBean()
    {
    	return albero.getValue();
    }

	@Override
	public void setEnabled(final boolean en) {
            // Propagates the flag to the tree as well as to the pane.
            super.setEnabled(en);
            albero.setEnabled(en);
	} 
    
    //Questo metodo è utilizzato per abilitare/disabilitare
    //l'albero delle Tasks
    public void setAlberoEnabled(final boolean en) {
    	albero.setEnabled(en);
    }
    
    public AbstractBean getTaskToMove()
    {
    	return taskToMove;
    }
    public void setTaskToMove(final AbstractBean ab)
    {
    	taskToMove = ab;
    }
    public void resetTaskToMove()
    {
    	taskToMove = null;
    }
    public void setCurrentTask(final AbstractBean task)
    {
    	currentTask = task;
    	refresh();    	
    }
	public Tree getTree() {
		return albero;
	}

	@Override
	public Component getTreeTable() {
		return albero;
	}

	/**
	 * An empty selection only refreshes the tree and sends nothing to the controller.
	 */
	public void handleSelection(SelectionEvent event) {
		//If the event contains no selection it means the deletion of a node.
		if (!event.getFirstSelectedItem().isPresent()) {
		    refresh();
			return;
		}
		
		//Else, a node is selected. We check whether it is disabled or not.
		//If disabled, the selection is cleared before the selection event
		//is forwarded to the controller.
		Object item = event.getFirstSelectedItem().get();
		if (item != null) {
			// The item is cast to TaskBean and its getAttr1 compared with "-999"; a marked task
			// has its selection cleared.
			TaskBean taskBean = (TaskBean) item;
			String disabled = taskBean.getAttr1();
			if (disabled != null && disabled.equals("-999")) {
				this.albero.clearSelection(); //Forcing selections not to take place on task that must be disabled.
			}
		}

		// The controller is notified even when the selection was just cleared, and with a pending
		// move RicercaAttivita_Move follows the select command.
		this.ctrl.execute("RicercaAttivita_Select");
		if(taskToMove != null){
			this.ctrl.execute("RicercaAttivita_Move");
		}		
	}

	// i TaskTreeDetail sono fatti per avere una sola selezione (cosi' sono nati)
	// per ovviare al problema facciamo il mapping sulle bl (che abbiano un size() < 2)
	public BeanList getSelectedBeans() {
		// Wraps the tree's selected bean in a new list.
		final BeanList bL = new BeanList();
		bL.add(albero.getSelectedBean());		
		return bL;
	}
        
}
