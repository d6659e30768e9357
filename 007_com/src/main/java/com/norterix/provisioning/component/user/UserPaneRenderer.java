/*
 * Turns SwimUserBean rows into the cell values and Vaadin renderers for a user grid, building six
 * columns itself and passing every other column to BasicTableCellRenderer. For each column,
 * getColumnValue, getColumnType and getColumnRenderer must agree: CODE and MITIGATE give
 * LabelButtonsState for label-button renderers, SODMAX and NEW_SODMAX give String arrays for
 * LabelButtonRenderer, and NAME and ORGANIZATIONALUNIT_CODE give markup for HtmlRenderer. Clicks
 * in the grid reach the four listener fields, which pass them to the owning UserPane's
 * mainActionProcessor, tagged with one of that pane's event constants. The UserPane passed to the
 * constructor is shared by every method and listener.
 */
package com.norterix.provisioning.component.user;

import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.server.VaadinServlet;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 *
 * Class that handles the rendering of the user table
 * 
 * 
 * 
 */
public class UserPaneRenderer extends BasicTableCellRenderer
{

    /*
     *   Listeners
     */
    protected final MultiClickableRenderer.RendererMultiClickListener actionsListener = new MultiClickableRenderer.RendererMultiClickListener()
    {
        // Sends clicks from the CODE column, tagged EVENT_INFO, to the pane's action processor.
        // userPane is read when a click arrives, not when this field is built, so it is already
        // set by the constructor even though field initializers run first.
        @Override
        public void click(final MultiClickableRenderer.RendererMultiClickEvent event)
        {

            userPane.mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, userPane.EVENT_INFO));
        }
    };
    /**
     * Listener for the current-SoD dot; it is attached only when the pane has
     * enableCurrentSodButton set.
     */
    protected final ClickableRenderer.RendererClickListener sodMaxListener = new ClickableRenderer.RendererClickListener()
    {
        @Override
        public void click(final ClickableRenderer.RendererClickEvent event)
        {

            userPane.mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, userPane.EVENT_SOD));
        }
    };
    /**
     * Listener for the NEW_SODMAX dot, which always gets this listener.
     */
    protected final ClickableRenderer.RendererClickListener newSodMaxListener = new ClickableRenderer.RendererClickListener()
    {
        @Override
        public void click(final ClickableRenderer.RendererClickEvent event)
        {

            userPane.mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, userPane.EVENT_NEWSOD_COMPLETE));
        }
    };
    /**
     * Sends clicks on the mitigation button, tagged EVENT_MITIGATE, to the pane's action
     * processor.
     */
    protected final MultiClickableRenderer.RendererMultiClickListener mitigationListener = new MultiClickableRenderer.RendererMultiClickListener()
    {
        @Override
        public void click(final MultiClickableRenderer.RendererMultiClickEvent event)
        {

            userPane.mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, userPane.EVENT_MITIGATE));
        }
    };
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
            + "\n";
    /**
     * The serialVersionUID
     */
    private static final long serialVersionUID = 7336809667483536812L;

    /*
     *    Own Class Member
     */
    UserPane userPane;

    /**
     * Constructor
     */
    public UserPaneRenderer(UserPane up)
    {
        // Uses the superclass's no-argument constructor, so no check action listener is passed on.
        userPane = up;
    }

    /**
     * Constructor
     *
     * @param checkActionListener
     */
    public UserPaneRenderer(final ActionListener checkActionListener, UserPane up)
    {
        super(checkActionListener);
        userPane = up;
    }



    /*
     *  Columns whose values are built by this renderer
     */
    public Set<String> craftedValueColumns()
    {

        // Builds a new set on every call, so callers may change it without side effects. The names
        // match the branches of getColumnValue, which compares them ignoring case.
        final Set<String> craftedColumns = new HashSet<String>();

        craftedColumns.add("CODE");
        craftedColumns.add("NAME");
        craftedColumns.add("ORGANIZATIONALUNIT_CODE");
        craftedColumns.add("SODMAX");
        craftedColumns.add("NEW_SODMAX");
        craftedColumns.add("MITIGATE");
        return craftedColumns;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected Object getColumnValue(AbstractBean currentBean,
            String columnName)
    {

        // Assumes every row bean is a SwimUserBean; any other bean type throws ClassCastException
        // here.
        SwimUserBean swimUserBean = (SwimUserBean) currentBean;

        if (columnName.equalsIgnoreCase("CODE"))
        {
            // The user code is shown as a hyperlink-styled label with no button. Its id EVENT_INFO
            // lets the click reach actionsListener.
            final LabelButtonsState userIDRow = new LabelButtonsState();

            final LabelState userID = new LabelState();
            userID.id = userPane.EVENT_INFO;
            userID.text = swimUserBean.getCode();
            (userID.styles = new ArrayList<>()).add("display-label-hyperlink");
            userIDRow.setLabelButtonState(userID.id, userID, null);

            return userIDRow;

        } else if (columnName.equalsIgnoreCase("NAME"))
        {

            // NAME is shown through an HtmlRenderer: getMarkup escapes the name, as label and tooltip,
            // before it goes into markup. A null name stays null.
            String name = (String) currentBean.getAttribute("NAME");
            String imagePath = null;

            // getImage is called twice, once for the check and once for the path.
            if (getImage(currentBean) != null)
            {

                imagePath = "/VAADIN/themes/igi/" + getImage(currentBean);

            }

            return getMarkup(imagePath, name, "", name);

        } else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE"))
        {
            String appo;
            // ORGANIZATIONALUNIT_CODE is also shown through an HtmlRenderer: getMarkup escapes both
            // the unit name and the tooltip holding the code before they go into markup.
            String ouName = swimUserBean.getOrganizationalunit_name();
            String ouCode = swimUserBean.getOrganizationalunit_code();
            // A null code becomes the empty string, so the formatted "groupCode" tooltip gets an
            // empty value instead of null.
            if (ouCode != null)
            {
                appo = ouCode;

            } else
            {
                appo = "";
            }
            return getMarkup(null, ouName, null, Messages.getFormattedString("groupCode", new String[]{appo}));

        } else if (columnName.equalsIgnoreCase("SODMAX"))
        {
            // Maps the SoD level to a dot: 2 is red, 1 is yellow, 0 is blue, and any other value,
            // such as -1, falls to the default image.
            int sod = swimUserBean.getSodMax();
            ThemeResource dotImage;
            if (sod == 2)
            {
                dotImage = Styles.IMG_DOT_RED_VAADIN;
            } else if (sod == 1)
            {
                dotImage = Styles.IMG_DOT_YELLOW_VAADIN;
            } else if (sod == 0)
            {
                dotImage = Styles.IMG_DOT_BLU_VAADIN;
            } else
            {
                dotImage = Styles.IMG_DEFAULT_VAADIN;
            }
            // The middle element carries the image URL. The column type given for SODMAX is
            // String[], which matches this value.
            return new String[]
            {
                "", APStyle.getExternalImage(dotImage).getURL(), ""
            };

        } else if (columnName.equalsIgnoreCase("NEW_SODMAX"))
        {
            // NEW_SODMAX uses the same levels, but levels 2, 1 and 0 get slow-blinking images.
            int sod = swimUserBean.getNewSodMax();
            final ThemeResource defaultImage = Styles.IMG_DOT_GREEN_VAADIN;
            final ThemeResource redGifImage = APStyle.IMG_SOD_HIGH_BLINK_SLOW;
            final ThemeResource yellowGifImage = APStyle.IMG_SOD_MEDIUM_BLINK_SLOW;
            final ThemeResource greenGifImage = APStyle.IMG_SOD_LOW_BLINK_SLOW;
            
            // Starts as the green dot, so 100 and any unknown level, such as 7, keep the green
            // dot. The branch for 100 only assigns the same value again.
            ThemeResource dotImage = defaultImage;

          
            if (sod == 2)
            {
                dotImage = redGifImage;
            } else if (sod == 1)
            {
                dotImage = yellowGifImage;
            } else if (sod == 0)
            {
                dotImage = greenGifImage;
            } else if (sod == 100)
            {
                dotImage = defaultImage;
            }
            return new String[]
            {
                "", APStyle.getExternalImage(dotImage).getURL(), ""
            };
        } else if (columnName.equalsIgnoreCase("MITIGATE"))
        {

            // When no mitigation is needed the state stays empty, so the cell shows no button.
            final LabelButtonsState mitigationButtonState = new LabelButtonsState();
            if (swimUserBean.isMitigationRequired())
            {
                final ButtonState btn = new ButtonState();
                // The button id is EVENT_MITIGATE, so a click goes through mitigationListener to
                // the pane.
                btn.id = userPane.EVENT_MITIGATE;
                btn.description = Messages.getString("mitigate_risk");
                (btn.styles = new ArrayList<String>()).add("borderless v-button-borderless");
                btn.resources.put("icon", ResourceReference.create(Styles.IMG_MITIGATION, null, "icon"));
                
                // Registered with a null label, so the cell shows only the icon button.
                mitigationButtonState.setLabelButtonState(btn.id, null, btn);
            }

            return mitigationButtonState;
        }
        return super.getColumnValue(currentBean, columnName);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected Class getColumnType(final String columnName)
    {

        // These types must match what getColumnValue returns for the same column, or the grid gets
        // values it cannot show.
        if ("SODMAX".equalsIgnoreCase(columnName) || "NEW_SODMAX".equalsIgnoreCase(columnName))
        {
            return String[].class;
        } else if ("CODE".equalsIgnoreCase(columnName) || "MITIGATE".equalsIgnoreCase(columnName))
        {

            return LabelButtonsState.class;
        } else
        {

            return super.getColumnType(columnName);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public Renderer getColumnRenderer(final String columnName)
    {

        if (columnName.equalsIgnoreCase("CODE"))
        {

            // A new renderer is made on each call, each holding the shared listener field.
            return new LabelButtonsRenderer(actionsListener);
        } else if (columnName.equalsIgnoreCase("NAME"))
        {

            return new HtmlRenderer();
        } else if (columnName.equalsIgnoreCase("SODMAX"))
        {
            // The flag is read each time a renderer is asked for, so a change takes effect only
            // for renderers made after it.
            if (userPane.enableCurrentSodButton)
            {
                return new LabelButtonRenderer(sodMaxListener);
            } else
            {
                return new LabelButtonRenderer();
            }
        } else if (columnName.equalsIgnoreCase("NEW_SODMAX"))
        {
            // Unlike SODMAX, the new-SoD dot is always clickable.
            return new LabelButtonRenderer(newSodMaxListener);
        } else if (columnName.equalsIgnoreCase("MITIGATE"))
        {

            return new LabelButtonsRenderer(mitigationListener);
        } else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE"))
        {

            /*
             * The ORGANIZATIONALUNIT_CODE value is markup, not plain text
             */
            return new HtmlRenderer();
        } else
        {

            return super.getColumnRenderer(columnName);
        }
    }

    /**
     * Get the image for PMC.
     *
     * @param bean
     *            The bean to use.
     * @return The image for the type.
     */
    private static String escapeHtml(final String text)
    {
        return text == null ? null : VaadinServlet.safeEscapeForHtml(text);
    }

    private ThemeResource getImage(final AbstractBean bean)
    {
        // Needs getUmeType to be non-null, since equals is called on its result.
        final SwimUserBean userBean = (SwimUserBean) bean;

        // A null password-management value means not disabled; only the value 1 marks it disabled,
        // and any other value, such as 0 or 2, counts as enabled.
        Boolean disable = false;

        if (userBean.getPwdmanagement_disabled() != null)
        {
            disable = (userBean.getPwdmanagement_disabled() == 1L);
        }

        // Four results: UME users get the UME icon or its disabled form, and all others get the
        // plain user icon or its disabled form.
        if (userBean.getUmeType().equals(UmeType.UME))
        {
            return disable ? PMCStyle.IMG_UME_DISABLED_VAADIN : PMCStyle.IMG_UME_VAADIN;
        }
        return disable ? PMCStyle.IMG_USER_DIS_VAADIN : PMCStyle.IMG_USER_VAADIN;
    }

}
