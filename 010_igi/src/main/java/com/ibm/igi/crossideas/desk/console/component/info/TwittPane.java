/*
 * Renders a vertical feed of news items in one column. Each item passed to addNews or addNewsList
 * is first filtered by its dates. It is then built as a title grid (name, creation time and a
 * priority label) above a summary block holding the text and a read-more button. With showIcon,
 * the summary sits in a row beside a large priority image. Items are appended in the order given,
 * and each read-more button sends its own item to the controller as "Info_Select".
 */
package com.ibm.igi.crossideas.desk.console.component.info;

import com.jaldefen.pm.entity.BeanList;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.igi.norterix.desk.console.common.bean.NewsBean;
import com.ibm.igi.crossideas.desk.console.resource.ApplicationStyles;
import com.ibm.igi.crossideas.desk.console.resource.localization.Messages;
import com.ibm.igi.crossideas.desk.console.util.enums.Priority;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.DirectHtml;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.Date;
import java.util.Iterator;

public class TwittPane extends ContentPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = -1029335509323402561L;
    private Column mainColumn = new Column();
    private Ctrl ctrl;
    private IModel model;

    private Extent newsColumnHeight = new Extent(80, Extent.PX);

    public TwittPane(Ctrl ctrl, IModel model) {
        this.ctrl = ctrl;
        this.model = model;
        createMainScreen();
        // The column starts empty; only addNews and addNewsList append to it.
        this.add(mainColumn);
        this.setStyleName("Desk.News.Pane");
    }

    public void addNews(NewsBean newsBean, boolean showIcon) {
        // An item that fails the date check is dropped without any feedback to the caller.
        if (!validatePrintableNews(newsBean)) {
            return;
        }
        Column news = printNews(newsBean, showIcon);
        addColumnNews(news);
    }

    /**
     * Accepts an item only while it is live. The expiry date must be strictly after now, and the
     * creation date strictly before now. An item created yesterday that expires tomorrow passes;
     * one expiring or created exactly now fails. A null date throws NullPointerException.
     */
    private boolean validatePrintableNews(NewsBean newsBean) {

        if (newsBean.getExpireDate().compareTo(new Date()) <= 0) {
            return false;
        }

        if (newsBean.getCreationDate().compareTo(new Date()) >= 0) {
            return false;
        }
        return true;
    }

    /**
     * Applies the same filter to each item, so an expired entry skips only itself. An empty list
     * adds nothing.
     */
    public void addNewsList(BeanList<NewsBean> newsList, boolean showIcon) {
        Iterator<NewsBean> it = newsList.iterator();
        while (it.hasNext()) {
            NewsBean newsBean = it.next();
            if (!validatePrintableNews(newsBean)) {
                continue;
            }
            Column news = printNews(newsBean, showIcon);
            addColumnNews(news);
        }
    }

    private void addColumnNews(Column news) {
        mainColumn.addComponent(news);
    }

    private void addBackground(Column columnNews) {
    }

    /**
     * Layout used when showIcon is false: the title on top, then the summary column with its text
     * and read-more row, and no priority image.
     */
    private Column printNewsWithoutIcon(NewsBean newsBean) {
        Column newsColumn = new Column();
        Component title = addRowTitle(newsBean);
        Column columnSummary = new Column();
        DirectHtml html = addSummaryText(newsBean);
        columnSummary.addComponent(html);
        Row buttonRow = addRowReadMore(newsBean);
        columnSummary.addComponent(buttonRow);
//         assembly all
        newsColumn.addComponent(title);
        newsColumn.addComponent(columnSummary);
        this.addBackground(newsColumn);
        return newsColumn;
    }

    /**
     * The block is always 60 px high and full width. The text's length is read, so a null getAttr1
     * throws.
     */
    private DirectHtml addSummaryText(NewsBean newsBean) {
        int height = 60;
        if (newsBean.getAttr1().length() > 100) {
            height = 60;
        }
        DirectHtml html = new DirectHtml();
        html.setText(newsBean.getAttr1());
        html.setWidth(new Extent(100, Extent.PERCENT));
        html.setHeight(new Extent(height, Extent.PX));
        html.setStyleName("Desk.NewsText");
        return html;
    }

    private Row addRowReadMore(NewsBean newsBean) {
        Row buttonRow = new Row();
        Button moreDetails = new Button(Messages.getString("news.read.contune"));
        moreDetails.setStyleName("Desk.Label.NewsMore");

        moreDetails.setToolTipText(Messages.getString("news.read.contune"));
        // The anonymous listener captures newsBean, which is effectively final, so each button
        // opens the item it was built for.
        moreDetails.addActionListener(new ActionListener() {

            private static final long serialVersionUID = 6048680575084405063L;

            public void actionPerformed(ActionEvent e) {
                ctrl.executeParams("Info_Select", new Object[]{newsBean});
            }
        });
        buttonRow.addComponent(moreDetails);
        return buttonRow;

    }

    private Component addRowTitle(NewsBean newsBean) {
        Grid title = new Grid();
        title.setWidth(new Extent(100, Extent.PERCENT));
        Label labelTitle = addTitleLabel(newsBean);
        title.add(labelTitle);

        // Priority.get maps the bean's priority code to the enum, and its value picks the message
        // key "info.priority.<value>". WARNING and ALERT get their own style names; every other
        // level keeps the base style.
        Priority p = Priority.get(newsBean.getPriority());
        Label priority = new Label(Messages.getString("info.priority." + p.getValue()));
        priority.setStyleName("Desk.Label.NewsPriority");
        switch (p) {
            case WARNING:
                priority.setStyleName("Desk.Label.NewsPriority.Warning");
                break;
            case ALERT:
                priority.setStyleName("Desk.Label.NewsPriority.Alert");
                break;
            default:
                priority.setStyleName("Desk.Label.NewsPriority");
        }
        title.add(priority);
        return title;
    }

    private Label addTitleLabel(NewsBean newsBean) {
        Label labelTitle = new Label();
        labelTitle.setStyleName("Desk.Label.NewsTitle");

        // The title is the name, two spaces, then the creation time as day/month/year with 24-hour
        // hours and minutes. A null creation date would fail in the formatter, but the date filter
        // has already rejected such items.
        labelTitle.setText(newsBean.getName() + "  " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(newsBean.getCreationDate()));
        return labelTitle;
    }

    private Column printNews(NewsBean newsBean, boolean showIcon) {

        // Without an icon the simpler layout is returned at once. Otherwise the summary is placed
        // in a row after a large priority image from ApplicationStyles.
        if (!showIcon) {
            Column columnWithoutIcon = printNewsWithoutIcon(newsBean);
            return columnWithoutIcon;
        }
        Column newsColumn = new Column();
        Component title = addRowTitle(newsBean);
        Column columnSummary = new Column();
        DirectHtml html = addSummaryText(newsBean);
        columnSummary.addComponent(html);
        Row buttonRow = addRowReadMore(newsBean);
        columnSummary.addComponent(buttonRow);

        Row body = new Row();
        Priority p = Priority.get(newsBean.getPriority());
        Label priorityLabel = new Label(ApplicationStyles.getBigPriorityImg(p));
        body.addComponent(priorityLabel);
        body.addComponent(columnSummary);

//         assembly all
        newsColumn.addComponent(title);
        newsColumn.addComponent(body);
        this.addBackground(newsColumn);
        return newsColumn;

    }

    private void createMainScreen() {

    }

}
