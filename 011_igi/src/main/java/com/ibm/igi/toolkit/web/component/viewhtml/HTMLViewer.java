package com.ibm.igi.toolkit.web.component.viewhtml;

import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.DirectHtml;
import com.ibm.igi.toolkit.web.css.CSSLayout;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.ui.Component;

/**
 * This class define a generic HTML Viewer based on MD2
 *
 */
public class HTMLViewer
{
    /**
     * Compile-time constant, so its text is copied into any class that reads it and changes only
     * reach those classes when they are rebuilt.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * The default viewHtml method
     *
     * @param htmlText The htmlText
     */
    public static void viewHtml(String title, String htmlText)
    {
        // Opens at 800 by 600 with a listener that ignores the KO event, so KO simply closes the
        // popup.
        viewHtml(title, htmlText, 800, 600, new ActionListener()
        {
            private static final long serialVersionUID = 8267604321708918822L;

            @Override
            // The listener does nothing about the MD2 KO button
            public void actionPerformed(ActionEvent arg0)
            {
            }
        });
    }

    /**
     * The viewHtml method
     *
     * @param htmlText The htmlText
     * @param width The width
     * @param height The height
     * @param actionListener The actionListener
     */
    public static void viewHtml(String title, String htmlText, int width, int height, final ActionListener actionListener)
    {
        final DirectHtml html = new DirectHtml(htmlText);
        final Column col = new Column();
        // Scrollable column, so HTML longer than the popup scrolls inside it while the popup keeps
        // its given size.
        col.setStyleName(CSSLayout.Srollable);
        col.add(html);
        MD2 md = new MD2(title, MD2.POPUP_TYPE.TYPE_CLOSE, null, col)
        {
            private static final long serialVersionUID = 927388564645154631L;

            @Override
            public void KO()
            {
                // The event source is a new Button, not one shown in the popup, and the command is
                // "KO". A null actionListener throws here, and close() is then not reached.
                actionListener.actionPerformed(new ActionListener.ActionEvent(new Button(), "KO"));
                close();
            }
        };
        md.setResizable(true);
        md.setClosable(false);
        md.setWidth(width);
        md.setHeight(height);
        md.show();
    }

    /**
     * Return the htmlView Component
     *
     * @param htmlText The htmlText
     * @return the htmlView Component
     */
    public static Component getHtmlView(String htmlText)
    {
        // Returns the bare component, without the scrollable column or popup that viewHtml wraps
        // around it.
        DirectHtml html = new DirectHtml(htmlText);
        return html;
    }
}
