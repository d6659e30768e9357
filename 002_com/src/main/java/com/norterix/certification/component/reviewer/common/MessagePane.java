/*
 * Shows one review note read-only in a two-column grid: who it came from or went to, its subject
 * and its content. The constructor stores the note through init before building the grid, because
 * createDetailPane reads noteBean and the redirect flag to fill the fields, and then it disables
 * the pane. getModifiedBean writes the subject and content fields back into that same note bean.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.abs.ReviewBean;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class MessagePane extends DefaultDetailPane
{
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  private static final long serialVersionUID = -1793269681139443424L;

  private TextField                 fieldReviewers;
  private TextField                 fieldSubject;
  private TextArea                  area;

  private ReviewNoteBean noteBean;
  /**
   * True when the current user redirected the review, which switches the label to "sent to" and
   * shows the note's recipient instead of its sender.
   */
  private boolean  redirectedByMe;
  /**
   * Optional, and consulted only for the previous reviewer when the note names no sender.
   */
  private ReviewBean                reviewBean; 

  public MessagePane(AbstractBean ab, boolean redirectedByMe)
  {
    this(ab,redirectedByMe,null);
  }
  
  public MessagePane(AbstractBean ab, boolean redirectedByMe, ReviewBean reviewBean)
  {
    super(false);
    // Both flags must be set before init and createDetailPane run, since the grid is filled only
    // once, here.
    this.redirectedByMe = redirectedByMe;
    this.reviewBean = reviewBean;
    init(ab);
    setMainScreen(createDetailPane());
    // Disabled so the note is shown but cannot be edited in this pane.
    setEnabled(false); 
  }
  
  public Component createDetailPane()
  {
    Grid grid = new Grid(2);

    Label lblReviewer = new Label(Messages.getString("note.sendFrom"));
    if(redirectedByMe)
      lblReviewer = new Label(Messages.getString("note.sentTo"));
    lblReviewer.setStyleName("display-label-bold");
    grid.add(lblReviewer);

    fieldReviewers = new TextField();
    fieldReviewers.setWidth(new Extent(250));
    fieldReviewers.setStyleName("Default.TextField");
    if(redirectedByMe)
    {
      if (noteBean != null && noteBean.getPersonTo_id() != null)
      {
        String name = "";
        if(noteBean.getPersonTo_name() != null)
          name = noteBean.getPersonTo_name();
        String surname = "";
        if(noteBean.getPersonTo_surname() != null)
          surname = noteBean.getPersonTo_surname();
        // The person text is "name surname [code]" with a missing name or surname left blank, for
        // example name Ann, no surname and code X1 gives "Ann  [X1]". A null code prints as [null]
        // through string concatenation.
        fieldReviewers.setText(name + " " + surname + " [" + noteBean.getPersonTo_code()+ "]");
      }
    }
    else
    {
      if (noteBean != null && noteBean.getPersonFrom_id() != null)
      {
        String name = "";
        if(noteBean.getPersonFrom_name() != null)
          name = noteBean.getPersonFrom_name();
        String surname = "";
        if(noteBean.getPersonFrom_surname() != null)
          surname = noteBean.getPersonFrom_surname();
        fieldReviewers.setText(name + " " + surname + " [" + noteBean.getPersonFrom_code()+ "]");
      }
      else if(reviewBean != null)
      {
        String name = "";
        if(reviewBean.getPreviousReviewer_name() != null)
          name = reviewBean.getPreviousReviewer_name();
        String surname = "";
        if(reviewBean.getPreviousReviewer_surname() != null)
          surname = reviewBean.getPreviousReviewer_surname();
        fieldReviewers.setText(name + " " + surname + " [" + reviewBean.getPreviousReviewer_code()+ "]");
      }
    }
    fieldReviewers.setNullRepresentation("");
    grid.add(fieldReviewers);
    
    Label lblSubject = new Label(Messages.getString("note.subject"));
    lblSubject.setStyleName("display-label-bold");
    grid.add(lblSubject);

    fieldSubject = new TextField();
    fieldSubject.setWidth(new Extent(250));
    fieldSubject.setStyleName("Default.TextField");
    if (noteBean != null && noteBean.getDescription() != null)
      fieldSubject.setText(noteBean.getDescription());
    fieldSubject.setNullRepresentation("");
    grid.add(fieldSubject);
    
    Label lblContent = new Label(Messages.getString("note.content"));
    lblContent.setStyleName("display-label-bold");
    grid.add(lblContent);

    area = new TextArea();
    area.setHeight(new Extent(150));
    area.setWidth(new Extent(250));
    area.setStyleName("Default.TextArea");
    if (noteBean != null && noteBean.getNote() != null)
    {
      area.setText(noteBean.getNote());
    }
    area.setNullRepresentation("");
    grid.add(area);
    
    return grid;
  }

  @Override
  public void setViewMode()
  {
    // Only the subject and content get grey, and the person field keeps its style.
    fieldSubject.addStyleName(Styles.COLOR_GREY);
    area.addStyleName(Styles.COLOR_GREY);
  }

  @Override
  public AbstractBean getModifiedBean()
  {
    // Requires init with a non-null ReviewNoteBean; the same instance is changed and returned, not
    // a copy.
    noteBean.setDescription(fieldSubject.getText());
    noteBean.setNote(area.getText());
    
    return noteBean;
  }

  @Override
  public void refresh()
  {
  }

  @Override
  public void init(AbstractBean ab)
  {
    // The cast throws ClassCastException for any bean that is not a ReviewNoteBean, while null
    // passes and leaves every field blank.
    noteBean = (ReviewNoteBean)ab;
  }

  @Override
  public void clear()
  {
  }
}
