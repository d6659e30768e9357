/*
 * Lets the user either pick an existing template from a drop-down, filled with templates whose
 * campaign is 1, or type a name and description for a new one. The constructor builds the screen
 * through createChoosePane, which calls getDatasetList; that call sets activateOnlyNew when no
 * template is found, and the flag is then read to choose the starting option. Each radio button
 * sits in its own ButtonGroup, and the shared selectFieldEvent listener keeps the two exclusive
 * and toggles which inputs are enabled. Callers read the result through isNewDataset and
 * getSelectedDataset.
 */
package com.ibm.igi.jaldefen.pm.console.component.task.ac;

import com.norterix.certification.common.bean.TemplateBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

public class InsertReview extends DefaultPMPane
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" +
                                                     "5725-T18\n" +
                                                     "(C)Copyright Acme Corp. 2014-2016.\n" +
                                                     "US Government Users Restricted Rights - Use, duplication or\n" +
                                                     "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

  private static final long serialVersionUID = -901248485760674764L;

  /**
   * Action commands that tell selectFieldEvent which of the two radio buttons fired.
   */
  private static final String EVENT_DATASET = "EVENT_DATASET";
  private static final String EVENT_DATASET_NEW = "EVENT_DATASET_NEW";

  /**
   * Separate groups, one button each, so the group does not clear the other button;
   * selectFieldEvent does that instead.
   */
  private ButtonGroup bGroupSelect;
  private ButtonGroup bGroupNew;
  private ButtonGroup.RadioButton rbSelect;
  private ButtonGroup.RadioButton rbNew;
  private SelectField selectDataset;

  private TextField nameTF;
  private TextArea descriptionTF;

  /**
   * Set only by getDatasetList when the template query returns nothing, and read later in
   * createChoosePane.
   */
  private boolean activateOnlyNew;

  public InsertReview()
  {
    super();
    setBottonRow(null, 0, false);
    setMainScreen(createChoosePane());
  }

  /**
   * selectFieldEvent is an instance field initializer, so it has already run and is non-null when
   * this method registers it from the constructor.
   */
  private Component createChoosePane()
  {

    Column column = new Column();
    column.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
    column.setHeightUndefined();
    column.setSpacing(true);

    this.bGroupSelect = new ButtonGroup();
    this.bGroupSelect.addActionListener(selectFieldEvent);
    this.bGroupNew = new ButtonGroup();
    this.bGroupNew.addActionListener(selectFieldEvent);

    rbSelect = new ButtonGroup.RadioButton(bGroupSelect, Messages.getString("campaign.insert.select"));
    rbSelect.setStyleName("Default.Radio.Bold.11");
    rbSelect.setGroup(bGroupSelect);
    bGroupSelect.addButton(rbSelect);
    rbSelect.setActionCommand(EVENT_DATASET);

    selectDataset = new SelectField();
    selectDataset.setStyleName("Default.SelectField");
    selectDataset.setEnabled(rbSelect.isSelected());
    // Must run before the activateOnlyNew check below, because this call is what sets the flag.
    selectDataset.setModel(getDatasetList());
    selectDataset.setSelectedIndex(0);
    selectDataset.setWidth(323f, Sizeable.Unit.PIXELS);
    // Two columns: a 10 px blank label indents the drop-down under its radio button.
    Grid sfGrid = new Grid(2);
    sfGrid.setStyleName("Default.LayoutGrid");
    Label l1 = new Label();
    l1.setWidth(10.0f, Sizeable.Unit.PIXELS);
    sfGrid.add(l1);
    sfGrid.add(selectDataset);

    Column column1 = new Column();
    column1.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
    column1.setHeightUndefined();
    column1.setSpacing(true);

    column1.add(bGroupSelect);
    column1.add(sfGrid);

    rbNew = new ButtonGroup.RadioButton(bGroupNew, Messages.getString("campaign.insert.new"));
    rbNew.setStyleName("Default.Radio.Bold.11");
    rbNew.setGroup(bGroupNew);
    rbNew.setActionCommand(EVENT_DATASET_NEW);

    bGroupNew.addButton(rbNew);

    // Three cells per row (spacer, caption, input), so the name row and the description row each
    // add exactly three components.
    Grid newGrid = new Grid(3);
    newGrid.setStyleName("Default.LayoutGrid");
    Label l2a = new Label();
    l2a.setWidth(10.0f, Sizeable.Unit.PIXELS);
    newGrid.add(l2a);

    Label datasetNameTF = new Label(Messages.getString("nome"));
    datasetNameTF.setStyleName("display-label-bold");
    newGrid.add(datasetNameTF);
    nameTF = new TextField();
    nameTF.setWidth(250f, Sizeable.Unit.PIXELS);
    nameTF.setEnabled(rbNew.isSelected());
    newGrid.add(nameTF);

    Label l3a = new Label();
    l3a.setWidth(10.0f, Sizeable.Unit.PIXELS);
    newGrid.add(l3a);

    Label datasetDescriptionTF = new Label(Messages.getString("description"));
    datasetDescriptionTF.setStyleName("display-label-bold");
    newGrid.add(datasetDescriptionTF);
    descriptionTF = new TextArea();
    descriptionTF.setWidth(250f, Sizeable.Unit.PIXELS);
    descriptionTF.setRows(5);
    descriptionTF.setEnabled(rbNew.isSelected());
    newGrid.add(descriptionTF);

    Column column2 = new Column();
    column2.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
    column2.setHeightUndefined();
    column2.setSpacing(true);

    column2.add(bGroupNew);
    column2.add(newGrid);

    column.add(column1);
    column.add(column2);

    // Existing templates are the default. With an empty query result, activateOnlyNew is true, so
    // rbSelect ends unselected, rbNew selected, the drop-down disabled and the name and
    // description enabled.
    rbSelect.setSelected(true);
    if (activateOnlyNew)
    {
      rbSelect.setSelected(false);
    }
    rbNew.setSelected(!rbSelect.isSelected());
    selectDataset.setEnabled(rbSelect.isSelected());
    nameTF.setEnabled(rbNew.isSelected());
    descriptionTF.setEnabled(rbNew.isSelected());

    return column;
  }

  /**
   * Commands other than the two dataset events are ignored. On either event, the other group's
   * value is cleared so only one option looks chosen, then each input's enabled state follows its
   * button.
   */
  private ActionListener selectFieldEvent = new ActionListener()
  {
    private static final long serialVersionUID = 5038546047164154151L;

    @Override
    public void actionPerformed(ActionEvent e)
    {
      String command = e.getActionCommand();

      if (command.equals(EVENT_DATASET) || command.equals(EVENT_DATASET_NEW))
      {
        if (command.equals(EVENT_DATASET))
        {
          bGroupNew.setValue(null);
        }
        else if (command.equals(EVENT_DATASET_NEW))
        {
          bGroupSelect.setValue(null);
        }
        selectDataset.setEnabled(rbSelect.isSelected());
        nameTF.setEnabled(rbNew.isSelected());
        descriptionTF.setEnabled(rbNew.isSelected());
      }

    }
  };

  /**
   * Builds the drop-down model from the names of templates found with campaign 1, in result order.
   * If the query throws, the error is logged and shown in a dialog, and the empty BeanList created
   * before the try is used. That empty list then forces the "new" option.
   */
  private DefaultListModel getDatasetList()
  {

    MdTemplate mdDT = new MdTemplate();
    TemplateBean filterBean = new TemplateBean();
    filterBean.setCampaign(1);

    BeanList<TemplateBean> bl = new BeanList<TemplateBean>();
    try
    {
      bl = mdDT.find(filterBean, null);
    }
    catch (Exception e)
    {
      logger.error(e);
      Util.showExceptionDialog(e);
    }

    if (bl.size() == 0)
    {
      activateOnlyNew = true;
    }
    String[] types = new String[bl.size()];
    for (int i = 0; i < bl.size(); i++)
    {
      types[i] = bl.get(i).getName();
    }

    return new DefaultListModel(types);
  }

  public void refresh()
  {

  }

  public void init(AbstractBean ab)
  {

  }

  public void clear()
  {

  }

  /**
   * True only when the "new template" button is selected; otherwise the drop-down choice is in
   * effect.
   */
  public boolean isNewDataset()
  {

    if (rbNew.isSelected())
    {
      return true;
    }

    return false;
  }

  /**
   * For an existing template, only the name, taken from the drop-down, is filled. For a new one,
   * the name, description and creation user come from the inputs. Both cases set campaign 1,
   * matching the filter used to load the list.
   */
  public TemplateBean getSelectedDataset()
  {
    TemplateBean toReturn = new TemplateBean();

    if (rbSelect.isSelected())
    {
      toReturn.setName((String) selectDataset.getSelectedItem());
    }
    else
    {
      toReturn.setName(nameTF.getText());
      toReturn.setDescription(descriptionTF.getText());
      toReturn.setCreationUser(IdeasApplications.ROLECONSTRUCTOR.getName());
    }

    toReturn.setCampaign(1);

    return toReturn;
  }

}
