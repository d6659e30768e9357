/*
 * Displays a single review history note as HTML inside a titled group. init stores the history
 * bean, and refresh turns its note into wrapped, escaped text for the DirectHtml label, so nothing
 * is shown until refresh runs after init. The pane has no editable state, so getModifiedBean hands
 * back the stored bean unchanged and the button listener does nothing.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.common.bean.ReviewHistoryBean;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.DirectHtml;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.vaadin.ui.Component;

public class NoteHistoryDetailPane extends DefaultDetailPane
{
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  private static final long serialVersionUID = -6870065415169061288L;

  private ReviewHistoryBean         reviewHistoryBean;
  private DirectHtml                htmlNote;
  private static final String       newLineCharacter    = "\n";
  private static final String       blankSpace          = " ";

  public NoteHistoryDetailPane(boolean isEditable)
  {
    super(isEditable, new Extent(5), new Extent(5));
    // mainActionProcessor is set by a field initializer, which runs after the super call, so it is
    // already set when it is passed here.
    setBottonRow(mainActionProcessor, 0, true);
    setMainScreen(createMainScreen());
  }

  private Component createMainScreen()
  {
    htmlNote = new DirectHtml();
    htmlNote.setStyleName("display-label-bold");

    Group mainGroup = new Group();
    mainGroup.setStyleName("DefaultGroup");
    mainGroup.setTitle(Messages.getString("note.title"));
    mainGroup.add(htmlNote);
    
    return mainGroup;
  }

  // Wraps the text by replacing the last separator found within each 20-character step
  private static String insertNewLines(String text, String toInsert, String toReplace)
  {
    StringBuilder sb = new StringBuilder(text);
    int i = 0;
    // Each pass looks back from 20 characters past the last break for the nearest separator and
    // swaps that one character. For example, "aaaa bbbb cccc dddd eeee ffff" (29 chars) breaks at
    // index 19; then 19 + 20 is past the end and the loop stops.
    while (i + 20 < sb.length() && (i = sb.lastIndexOf(toReplace, i + 20)) != -1)
    {
      // Only one character is replaced, so toReplace is treated as a single character.
      sb.replace(i, i + 1, toInsert);
    }
    return sb.toString();
  }

  private static String escapeHtml(String text)
  {
    // Converts the five characters that carry meaning in HTML into entities so the note reaches
    // the HTML label as literal text, for example a<b becomes a&lt;b.
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&':
          sb.append("&amp;");
          break;
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        case '\'':
          sb.append("&#39;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  @Override
  public void refresh()
  {
    if (reviewHistoryBean != null)
    {
      // Wrapping runs before escaping, so the 20-character step counts the note's own characters
      // rather than entity expansions such as "&amp;".
      String note = insertNewLines(reviewHistoryBean.getNote(), newLineCharacter, blankSpace);
      htmlNote.setText(escapeHtml(note));
    }
  }

  @Override
  public void init(AbstractBean ab)
  {
    if (ab != null)
    {
      // A null bean keeps the previously stored one, so refresh shows the old note.
      reviewHistoryBean = (ReviewHistoryBean) ab;
    }
  }

  ActionListener mainActionProcessor = new ActionListener()
                                     {
                                       private static final long serialVersionUID = -880196613398795312L;

                                       @Override
                                       public void actionPerformed(ActionEvent e)
                                       {
                                       }
                                     };

  @Override
  public void setViewMode()
  {
  }

  @Override
  public AbstractBean getModifiedBean()
  {
    return reviewHistoryBean;
  }

  @Override
  public void clear()
  {
  }

}
