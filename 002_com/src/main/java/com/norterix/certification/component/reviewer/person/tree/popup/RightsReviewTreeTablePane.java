/*
 * Builds a popup pane that shows a rights review as a tree with one entitlement-name column and no
 * filter screen or navigation row. The constructor wires the model, a listener and a renderer that
 * draws every cell. Callers set the root review bean and call refresh to restart the tree from it.
 * The two-argument refresh empties either one parent's children or the whole tree, leaving the
 * affected node expanded.
 */
package com.norterix.certification.component.reviewer.person.tree.popup;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.component.reviewer.abs.ReviewCommons;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.rights.popup.MdRightsReview;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RightsReviewTreeTablePane extends DefaultPMTreeTable<AbstractBean>
{
  /**
   * serial.
   */
  private static final long serialVersionUID = -4616699009112291228L;

  /* ************************** CONSTANT PROPERTIES ****************************************** */
  public static final String COPYRIGHT =
      "Licensed Materials - Property of Example Vendor\n" +
      "5725-T18\n" +
      "(C)Copyright Example Vendor 2014-2016.\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

  /* ************************** INSTANCE PROPERTIES ****************************************** */
  protected transient ILogger logger = ApplicationLogger.getLogger();

  // Model
  protected Ctrl ctrl;
  /**
   * The listener and the renderer share this model, and it is also given to the superclass
   * constructor.
   */
  protected MdRightsReview model;

  // Utility Components
  protected ReviewCommons<EmploymentReviewBean> reviewCommons;
  /**
   * Created before the renderer, which needs it, and before setBottonRow registers it.
   */
  protected RightsReviewTreeListener mainActionProcessor;
  protected RightsTreeColumnGenerator renderer;

  /**
   * refresh() passes this bean to start as the root. setEmploymentReviewBean and
   * initEmploymentReviewBean both store into it.
   */
  protected EmploymentReviewBean employmentReviewBean;

  /**
   * Joined with a column id, this prefix gives the header key, such as
   * table.header.user.column.ENTITLEMENT_NAME.
   */
  protected final String HEADER_PREFIX = "table.header.user.column.";

  /* ***************************** CONSTRUCTORS ********************************************** */
  /**
   * @param viewMode
   *          enable or disable the reviewing features
   */
  public RightsReviewTreeTablePane(Ctrl ctrl, final MdRightsReview imodel, boolean viewMode)
  {
    // Unlike the common pane, this one takes no selection behavior or user-view flag, adds no bulk
    // buttons and passes no locale to the superclass.
    super(imodel, AbstractBean.class);
    this.ctrl = ctrl;
    this.model = imodel;

    reviewCommons = new ReviewCommons<EmploymentReviewBean>();
    mainActionProcessor = new RightsReviewTreeListener(this, this.ctrl, model, logger, viewMode);
    renderer = new RightsTreeColumnGenerator(model, reviewCommons, mainActionProcessor, viewMode);

    setBottonRow(mainActionProcessor, 30, true);
		// No filter screen is given, and its extent is zero.
		setMainScreen(null, new Extent(0));

    // The column lambdas read renderer each time a cell is drawn, so renderer must already be
    // assigned, as it is above.
    initColumns();

    // Configure the appearance
    setSizeFull();

    disabilitaAdd();
    disabilitaRemove();

    this.removeNavigationRow();
  }

  protected void initColumns()
  {
    List<String> listColumns = new ArrayList<>();

    // Add first column as hierarchy item
    listColumns.add("ENTITLEMENT_NAME");

    // Add columns to visible column
    for (String column : listColumns)
    {
      // The intersection cast makes the lambda serializable as well as a ValueProvider.
      // renderer.generateCell draws each cell from the item and the column name, and that name
      // also becomes the column's id.
      treeTable.addComponentColumn((ValueProvider & Serializable) item -> {
        return renderer.generateCell(treeTable, (AbstractBean) item, column);
      }).setId(column);
      treeTable.setColumnHeader(column, Messages.getString(HEADER_PREFIX + column));
    }

    // The hierarchy column carries the tree's expand controls and is the only visible column.
    treeTable.setHierarchyColumn("ENTITLEMENT_NAME");
    treeTable.setVisibleColumns(listColumns.toArray());
  }

  /* ***************************** METHODS ********************************************** */
  @Override
  public void navigator_Select()
  {
  }

  @Override
  public void init(final AbstractBean ab)
  {
  }

  @Override
  public void refresh()
  {
    // start receives employmentReviewBean, which is still null until one of the setters has been
    // called.
    treeTable.disableRefreshing();
    /*
     * Start Review
     */
    start(employmentReviewBean);

    treeTable.enableRefreshing(true);
  }

  public EmploymentReviewBean getEmploymentReviewBean()
  {
    return employmentReviewBean;
  }

  public void setEmploymentReviewBean(EmploymentReviewBean employmentReviewBean)
  {
    this.employmentReviewBean = employmentReviewBean;
  }

  /**
   * Se parent non è null elimina i soli figli di parent,
   * altrimenti svuota l'intero albero.
   *
   * @param employmentReview
   * @param parent
   */
  public void refresh(final AbstractBean employmentReview, final AbstractBean parent)
  {
    // employmentReview is read only in the branch where parent is null.
    if (parent != null)
    {

      treeTable.disableRefreshing();

      // Collassa
      treeTable.setCollapsed(parent, true);

      // The children are copied into a separate list so the loop does not walk the collection it
      // removes from. A failed removal is logged and the loop goes on to the next child.
      Collection<AbstractBean> coll = treeTable.getChildren(parent);
      List<AbstractBean> listTMP = new ArrayList<>();
      listTMP.addAll(coll);
      for (AbstractBean component : listTMP)
      {
        try
        {
          treeTable.getTreeData().removeItem(component);
        }
        catch (Exception e)
        {
          this.logger.error("Error while refreshing the item: " + component);
        }
      }

      // Espande
      treeTable.setCollapsed(parent, false);

      treeTable.enableRefreshing(true);
    }
    else
    {
      // Without a parent every item is removed, with employmentReview collapsed before and
      // expanded after.
      treeTable.disableRefreshing();
      treeTable.setCollapsed(employmentReview, true);
      treeTable.removeAllItems();
      treeTable.setCollapsed(employmentReview, false);

      treeTable.enableRefreshing(true);
    }
  }

  @Override
  protected void buildTableInstance()
  {
    // Supplies the popup RightTreeTable, whose addItems builds the composite child keys.
    treeTable = new RightTreeTable();
  }

  protected ReviewCommons<EmploymentReviewBean> getReviewCommons()
  {
    return reviewCommons;
  }

  protected void setReviewCommons(ReviewCommons<EmploymentReviewBean> reviewCommons)
  {
    this.reviewCommons = reviewCommons;
  }

  /**
   * Has the same effect as setEmploymentReviewBean.
   */
  public void initEmploymentReviewBean(EmploymentReviewBean employmentReviewBean)
  {
    this.employmentReviewBean = employmentReviewBean;
  }

}
