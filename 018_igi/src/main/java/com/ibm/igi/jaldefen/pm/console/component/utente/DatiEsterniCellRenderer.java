/*
 * Renders a two-column NAME/VALUE table of user extended-info beans. NAME shows as text, taken
 * from a localized-label map when one is set. VALUE is a plain label in read-only mode. Otherwise
 * it is a date picker for type 1 beans or a text field, each wrapped in an EditableComponent whose
 * getValue returns the edited value as a string. Text edits raise the global InspectEdit flag.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserExtInfoBean;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateOnlyField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DatiEsterniCellRenderer extends BasicTableCellRenderer
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" +
                                                     "5725-T18\n" +
                                                     "(C)Copyright Acme Corp. 2014-2016.\n" +
                                                     "US Government Users Restricted Rights - Use, duplication or\n" +
                                                     "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

  private static final long serialVersionUID = -5028009311564459699L;

  /**
   * Keyed by the bean itself, so lookups depend on UserExtInfoBean's equals and hashCode. When
   * null, NAME falls back to the superclass value.
   */
  private HashMap<UserExtInfoBean, String> mapLocalized;
  /**
   * When true, VALUE cells are read-only labels instead of editors.
   */
  private boolean isOnlyVisible;

  public DatiEsterniCellRenderer(boolean isOnlyVisible)
  {
    this.isOnlyVisible = isOnlyVisible;
  }

  public void setLocalizedMap(HashMap<UserExtInfoBean, String> mapLocalized)
  {
    this.mapLocalized = mapLocalized;
  }

  /**
   * Names are upper case, so any lookup against this set must upper-case the column name first.
   */
  public Set<String> craftedValueColumns()
  {
    HashSet<String> craftedColumns = new HashSet<String>();
    craftedColumns.add("NAME");
    craftedColumns.add("VALUE");
    return craftedColumns;
  }

  @Override
  public Renderer getColumnRenderer(String columnName)
  {
    // Checked before the crafted-column test, so NAME gets a TextRenderer even though it is in the
    // crafted set.
    if (columnName.equalsIgnoreCase("NAME"))
    {
      return new TextRenderer();
    }
    // Other crafted columns, here VALUE, need a ComponentRenderer because getComponent returns
    // widgets for them.
    return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
  }

  @Override
  protected Object getColumnValue(AbstractBean currentBean, String columnName)
  {
    // When the map is set, its entry is returned as is, even if the bean has no entry. The
    // superclass value is used only when the map is null or the bean is not a UserExtInfoBean.
    if (columnName.equalsIgnoreCase("NAME") && (Object) currentBean instanceof UserExtInfoBean)
    {
      UserExtInfoBean extB = (UserExtInfoBean) (Object) currentBean;
      if (mapLocalized != null)
      {
        String name = mapLocalized.get(extB);
        return name;
      }
    }
    return super.getColumnValue(currentBean, columnName);
  }

  @Override
  protected Component getComponent(AbstractBean currentBean, String columnName)
  {
    // The VALUE attribute is expected to be a String; it feeds the label and the text field.
    Object obj = currentBean.getAttribute(columnName);
    if (columnName.equalsIgnoreCase("VALUE"))
    {
      String val = (String) obj;

      // Read-only mode returns before any editor is built, so no edit listener is attached.
      if (isOnlyVisible)
      {
        Label ll = new Label();
        ll.setWidthUndefined();
        ll.setValue(val);
        return ll;
      }

      // type 1 marks a date attribute; rendering 4 selects the date-only picker
      if ((Object) currentBean instanceof UserExtInfoBean && ((UserExtInfoBean) (Object) currentBean).getType().intValue() == 1)
      {
        EditableComponent pmC = null;
        if (((UserExtInfoBean) (Object) currentBean).getUiRendering() != null && ((UserExtInfoBean) (Object) currentBean).getUiRendering().longValue() == 4)
        {
          EngiDateOnlyField dateOnlyField = new EngiDateOnlyField();
          // The ui-rendering value is passed straight to the field as its date format.
          dateOnlyField.setDateFormat(((UserExtInfoBean) (Object) currentBean).getUiRendering());

          // A Date object value is preferred. Otherwise the string value is parsed as "MMM dd,
          // yyyy"; a parse failure is logged at debug level and the field is left without a date.
          if (((UserExtInfoBean) (Object) currentBean).getObjectValue() != null)
          {
            dateOnlyField.setDate((Date) ((UserExtInfoBean) (Object) currentBean).getObjectValue());
          }
          else
          {
            try
            {
              dateOnlyField.setDate(new SimpleDateFormat("MMM dd, yyyy").parse(((UserExtInfoBean) (Object) currentBean).getValue()));
            }
            catch (Exception e)
            {
              logger.debug("EngiDateOnlyField: " + e);
            }
          }

          // Called after the date is set.
          dateOnlyField.addSpecificListener();

          pmC = new EditableComponent(dateOnlyField)
          {
            private static final long serialVersionUID = 3320295699026714386L;

            // Returns the field's date string, or "" when it has none, so saved values are never
            // null.
            public Object getValue()
            {
              String temp = null;
              temp = ((EngiDateOnlyField) component).getDateString();
              if (temp != null)
              {
                return ((EngiDateOnlyField) component).getDateString();
              }
              return "";
            }
          };
        }
        else
        {
          // Any other rendering, including null, gets a date-and-time field.
          EngiDateField dateTimeField = new EngiDateField();
          dateTimeField.setDateFormat(((UserExtInfoBean) (Object) currentBean).getUiRendering());

          if (((UserExtInfoBean) (Object) currentBean).getObjectValue() != null)
          {
            dateTimeField.setDate((Date) ((UserExtInfoBean) (Object) currentBean).getObjectValue());
          }
          else
          {
            try
            {
              dateTimeField.setDate(new SimpleDateFormat("MMM dd, yyyy").parse(((UserExtInfoBean) (Object) currentBean).getValue()));
            }
            catch (Exception e)
            {
              logger.debug("EngiDateField: " + e);
            }
          }

          dateTimeField.addSpecificListener();

          pmC = new EditableComponent(dateTimeField)
          {
            private static final long serialVersionUID = 3320295699026714386L;

            public Object getValue()
            {
              String temp = null;
              temp = ((EngiDateField) component).getDateString();
              if (temp != null)
              {
                return ((EngiDateField) component).getDateString();
              }
              return "";
            }
          };
        }
        // Case-insensitive match; these two system timestamps show but cannot be edited. The check
        // only applies to date-type beans.
        if (((UserExtInfoBean) (Object) currentBean).getName().equalsIgnoreCase("LAST_MOD_TIME") || ((UserExtInfoBean) (Object) currentBean).getName().equalsIgnoreCase("CREATED_ON"))
        {
          pmC.getComponent().setEnabled(false);
        }
        return pmC;
      }
      else
      {
        // Non-date beans, and VALUE attributes of other bean types, get a 350 px text field.
        TextField t = new TextField();
        t.setStyleName("Default.TextField");
        t.setWidthOverride(new Extent(350, Extent.PX));
        t.setText(val);

        // The intersection cast makes the lambda Serializable, so the component can be serialized;
        // any text change marks the screen as edited.
        t.addValueChangeListener((Serializable & HasValue.ValueChangeListener<String>) event -> {
          InspectEdit.setEdit(true);
        });

        EditableComponent pmC = new EditableComponent(t)
        {
          private static final long serialVersionUID = 4098955191845121785L;

          // Returns the text currently in the field, which is the value read back when saving.
          public Object getValue()
          {
            return ((TextField) component).getText();
          }
        };
        return pmC;
      }
    }
    else
      return super.getComponent(currentBean, columnName);
  }

}
