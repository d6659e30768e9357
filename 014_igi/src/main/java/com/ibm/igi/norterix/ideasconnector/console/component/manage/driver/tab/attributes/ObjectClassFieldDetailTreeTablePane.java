/*
 * Shows object classes and their fields as a tree table with name, description, type and
 * multivalue columns, and turns clicks into controller events. The tree model supplies each cell's
 * value, and the cell renderer draws the name column as an icon and a label, adding an asterisk
 * for required fields. Every button command goes through mainActionProcessor, which passes a named
 * event to ctrl and does no data work itself. Selecting a row sets the edit button's state from
 * the field's readOnly flag and then reports the selection to ctrl.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.attributes;

import com.norterix.ideasconnector.common.bean.ObjectClass;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriverObjectClassField;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashSet;
import java.util.Set;

public class ObjectClassFieldDetailTreeTablePane extends DefaultPMTreeTable<AbstractBean> {

  /** The Constant COPYRIGHT. */
  public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

  private static final long serialVersionUID = -1614890389195082963L;

  /**
   * Action command carried by the refresh-schema button; mainActionProcessor matches it and fires
   * TargetConfiguration_Schema.
   */
  private static final String EVENT_CONNECTION_AND_ATTRIBUTES_CHECK = "eventConnectionAndAttributesCheck";

  /**
   * An empty ObjectClassBean is passed to start on every refresh, so each reload runs with the
   * same blank criteria.
   */
  private final ObjectClassBean searchBean = new ObjectClassBean();

  /**
   * Controller that receives every event name this pane raises, from button commands and from row
   * selection.
   */
  private Ctrl ctrl;

  private Button checkConnectionAndGetAttributes;

  /**
   * Kept as a field so navigator_Select can enable or disable it for the selected field.
   */
  private Button modifyButton;

  /**
   * Instantiates a new object class field detail tree table pane.
   *
   * @param ctrl
   *          the ctrl
   * @param model
   *          the model
   */
  public ObjectClassFieldDetailTreeTablePane(Ctrl ctrl, MdDriverObjectClassField model) {
    super(model, ObjectClass.class);
    this.ctrl = ctrl;
    // mainActionProcessor is set by an instance field initializer, which runs before this
    // constructor body, so it is already non-null when it is passed here and to both buttons.
    setBottonRow(mainActionProcessor, 30, true);
    addModifyButton();
    addCheckConnectionAndGetAttributes();
    setSelezioneMultipla(false);

    setMainScreen(null, null);

    // Header names come from the localized messages, and the renderer below finds its columns by
    // these same strings, so the keys in both places must stay in step.
    setTreeTable(new PMTreeModel() {

      private static final long serialVersionUID = -4165771771630631576L;

      public String getColumnName(int column) {
        switch (column) {
          case 0:
            return Messages.getString("name");
          case 1:
            return Messages.getString("descrizione");
          case 2:
            return Messages.getString("type");
          case 3:
            return Messages.getString("multivalue");

          default:
            return Messages.getString("generic.column") + " " + column;
        }
      }

      public int getColumnCount() {
        return 4;
      }

      // Object class rows fill only name and description and leave type and multivalue blank.
      // Field rows fill all four columns, showing multivalue as the localized true or false text,
      // or blank when it is unset. Any other bean type is returned unchanged, and null gives null.
      public Object getValueAt(AbstractBean userObject, int column) {
        if (userObject == null) {
          return userObject;
        }
        if (userObject instanceof ObjectClassBean) {
          ObjectClassBean objectClass = (ObjectClassBean) userObject;
          switch (column) {
            case 0:
              return objectClass.getName();
            case 1:
              return objectClass.getDescription();
            case 2:
              return "";
            case 3:
              return "";
            default:
              return Messages.getString("generic.column") + " " + column;
          }
        }

        if (userObject instanceof ObjectClassFieldBean) {
          ObjectClassFieldBean objectClassField = (ObjectClassFieldBean) userObject;
          switch (column) {
            case 0:
              return objectClassField.getName();
            case 1:
              return objectClassField.getDescription();
            case 2:
              return objectClassField.getType();
            case 3:
              Boolean isMultivalue = objectClassField.getMultivalue();
              if (isMultivalue != null) {
                if (isMultivalue) {
                  return Messages.getString("boolean.value.true");
                } else {
                  return Messages.getString("boolean.value.false");
                }
              } else {
                return "";
              }
            default:
              return Messages.getString("generic.column") + " " + column;
          }
        }

        return userObject;
      }
    }, new DefaultTreeCellRenderer() {
      private static final long serialVersionUID = 8062605080843934047L;

      // Uses the same four localized header names as getColumnName, so every column of this table
      // counts as crafted.
      public Set<String> craftedValueColumns() {
        Set<String> craftedColumns = new HashSet<String>();
        craftedColumns.add(Messages.getString("name"));
        craftedColumns.add(Messages.getString("descrizione"));
        craftedColumns.add(Messages.getString("type"));
        craftedColumns.add(Messages.getString("multivalue"));
        return craftedColumns;
      }

      // Compares against the localized headers, ignoring case. Only the name column gets a
      // ComponentRenderer, so it is the only column drawn through getComponent; the other three
      // render as plain text.
      @Override
      public Renderer getColumnRenderer(String columnName) {
        if (columnName.equalsIgnoreCase(Messages.getString("name"))) {
          return new ComponentRenderer();
        }
        if (columnName.equalsIgnoreCase(Messages.getString("descrizione"))) {
          return new TextRenderer();
        }

        if (columnName.equalsIgnoreCase(Messages.getString("type"))) {
          return new TextRenderer();
        }
        if (columnName.equalsIgnoreCase(Messages.getString("multivalue"))) {
          return new TextRenderer();
        }

        return super.getColumnRenderer(columnName);

      }

      @Override
      protected Component getComponent(AbstractBean currentBean, String columnName) {
        // Tree rows can arrive wrapped, and unwrapping first lets the instanceof checks below see
        // the real bean. The casts through Object let the compiler accept the test against an
        // unrelated type.
        if ((Object) currentBean instanceof TreeTable.Wrapper) {
          currentBean = (AbstractBean) ((TreeTable.Wrapper) (Object) currentBean).getItem();
        }

        Row r = new Row();

        if (columnName.equalsIgnoreCase(Messages.getString("name"))
            && currentBean instanceof ObjectClassBean) {
          Label l = new Label();
          l.setText(((ObjectClassBean) currentBean).getName());
          r = generateComponent(l, currentBean);
          return r;
        }

        if (columnName.equalsIgnoreCase(Messages.getString("name"))
            && currentBean instanceof ObjectClassFieldBean) {
          ObjectClassFieldBean ocfBean = (ObjectClassFieldBean) currentBean;

          Label l = new Label();
          String sText = ocfBean.getName();

          // A null or false flag counts as not required. The name gets a trailing asterisk only
          // when getRequired() returns Boolean.TRUE; for example "mail" becomes "mail*".
          boolean isRequired = ocfBean.getRequired() == Boolean.TRUE ? true : false;
          if (isRequired) {
            StringBuffer sb = new StringBuffer(ocfBean.getName());
            sb.append("*");
            sText = sb.toString();
          }

          l.setText(sText);
          r = generateComponent(l, currentBean);
          return r;
        }

        // Name cells for any other bean type, and all other columns, fall back to the base
        // renderer.
        return super.getComponent(currentBean, columnName);

      }

      @Override
      public Object getValue(AbstractBean currentBean, String columnName) {
        if ((Object) currentBean instanceof TreeTable.Wrapper) {
          currentBean = (AbstractBean) ((TreeTable.Wrapper) (Object) currentBean).getItem();
        }

        // Repeats the model's multivalue mapping so the text cell shows the same localized true,
        // false or blank. Description is read directly from field beans, while object class beans
        // and the remaining columns use the base lookup.
        if (columnName.equalsIgnoreCase(Messages.getString("multivalue"))) {
          if (currentBean instanceof ObjectClassFieldBean) {
            Boolean isMultivalue = ((ObjectClassFieldBean) currentBean).getMultivalue();
            if (isMultivalue != null) {
              if (isMultivalue) {
                return Messages.getString("boolean.value.true");
              } else {
                return Messages.getString("boolean.value.false");
              }
            } else {
              return "";
            }
          }
        } else if (columnName.equalsIgnoreCase(Messages.getString("descrizione"))) {
          if (currentBean instanceof ObjectClassFieldBean) {
            return ((ObjectClassFieldBean) currentBean).getDescription();
          }
        }
        return super.getValue(currentBean, columnName);
      }

      // Builds a name cell as an icon followed by the label: a bullet with the reverseIfRtl style
      // for object classes and a blue mark for fields. A null bean gets the label with no icon.
      Row generateComponent(Label text, AbstractBean ab) {

        Row r = new Row();
        if (ab != null) {
          Label iconLabel = new Label();

          if (ab instanceof ObjectClassBean) {
            iconLabel.setIcon(Styles.IMG_BULLET);
            iconLabel.addStyleNames("reverseIfRtl");
          } else if (ab instanceof ObjectClassFieldBean) {
            iconLabel.setIcon(Styles.IMG_BLUE12);
          }
          r.add(iconLabel);
        }

        r.add(text);

        return r;
      }
    });

  }

  /**
   * The edit button sends the "edit" command, which mainActionProcessor forwards to ctrl as
   * ObjClassFieldsTreePane_MOD.
   */
  private void addModifyButton() {
    // add button modify
    modifyButton = new Button(IdeasMessages.getCommonString("button.tooltip.edit"));
    modifyButton.setStyleName("Icon-Button-TextOnly");
    modifyButton.setActionCommand("edit");
    modifyButton.addActionListener(mainActionProcessor);
    addButton(modifyButton, true);

  }

  private void addCheckConnectionAndGetAttributes() {
    // add button refresh schema
    checkConnectionAndGetAttributes = new Button(Messages.getString("refresh.schema"));
    checkConnectionAndGetAttributes.setStyleName("Icon-Button-TextOnly");
    checkConnectionAndGetAttributes.setActionCommand(EVENT_CONNECTION_AND_ATTRIBUTES_CHECK);
    checkConnectionAndGetAttributes.addActionListener(mainActionProcessor);
    addButton(checkConnectionAndGetAttributes, true);
  }

  public void setCellRenderer(DefaultTreeCellRenderer renderer) {
    this.setTreeTableCellRenderer(renderer);
  }

  public void init(AbstractBean ab) {

  }

  /**
   * Reloads the tree through start using the blank searchBean. isPageChanged is overridden as
   * empty in this class, so the second call has no effect here.
   */
  public void refresh() {
    this.start(searchBean);
    isPageChanged();
  }

  @Override
  protected void isPageChanged() {
  }

  /**
   * Keeps the edit button in step with the selection. A field whose readOnly is TRUE disables it,
   * a field with false or null enables it, and an object class leaves its state unchanged. Any
   * non-null selection is then reported as objectClassTree_Select, while a cleared selection only
   * calls the empty isPageChanged.
   */
  public void navigator_Select() {
    AbstractBean selectedBean = getSelectedBean();
    if (selectedBean != null) {

      if (selectedBean instanceof ObjectClassFieldBean) {
        ObjectClassFieldBean fieldBean = (ObjectClassFieldBean) selectedBean;
        Boolean readOnly = fieldBean.getReadOnly();
        if ((readOnly != null) && (readOnly.equals(Boolean.TRUE))) {
          modifyButton.setEnabled(false);
        } else {
          modifyButton.setEnabled(true);
        }
      }

      ctrl.execute("objectClassTree_Select");
    }

    else {
      isPageChanged();
    }
  }

  /**
   * Maps each known command to one controller event and returns at once; commands not listed here
   * fall through and are ignored.
   */
  protected ActionListener mainActionProcessor = new ActionListener() {

    private static final long serialVersionUID = -8556344724562789791L;

    @Override
    public void actionPerformed(final ActionEvent e) {
      String command = e.getActionCommand();
      if (command.equals("aggiungi")) {
        ctrl.execute("ObjClassFieldsTreePane_ADD");
        return;
      }

      if (command.equals("cancella")) {
        ctrl.execute("ObjClassFieldsTreePane_REMOVE");
        return;
      }

      if (command.equals("edit")) {
        ctrl.execute("ObjClassFieldsTreePane_MOD");
        return;
      }

      if (command.equals(EVENT_CONNECTION_AND_ATTRIBUTES_CHECK)) {
        ctrl.executeParams("TargetConfiguration_Schema", new Object[0]);
        return;
      }
    }

  };

}
