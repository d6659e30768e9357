/*
 * Holds a free-text note for a review in one full-size text area. init stores the review bean and
 * calls refresh, which copies the review's note into the area once both exist. Callers read the
 * typed text back with getNote, since getModifiedBean returns null.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.bean.abs.ReviewBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class NotePane extends DefaultDetailPane
{
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  private static final long serialVersionUID = 565877152615064782L;

  protected TextArea        area;
  protected ReviewBean      reviewBean;
  protected UserReviewBean  userReviewBean;

  /**
   * This constructor builds no text area, so refresh skips filling it and getNote returns null.
   */
  public NotePane(boolean isEditable, boolean revocationNotes)
  {
    super(isEditable, new Extent(5), new Extent(5));
  }

  public NotePane(boolean isEditable, AbstractBean ab)
  {
    super(isEditable, new Extent(5), new Extent(5));
    // The area is created before init so that refresh can fill it from the bean.
    setMainScreen(createDetailPane());
    init(ab);
  }
  
  public NotePane(boolean isEditable)
  {
    super(isEditable, new Extent(5), new Extent(5));
    setMainScreen(createDetailPane());
    // A null bean is allowed, because refresh checks reviewBean and leaves the area empty.
    init((AbstractBean)null);
  }

  public Component createDetailPane()
  {
    area = new TextArea();
    area.setStyleName("Default.TextArea");
    area.setSizeFull();
    area.setNullRepresentation("");
    area.focus();
    return area;
  }

  @Override
  public void setViewMode()
  {
    area.addStyleName(Styles.COLOR_GREY);
  }

  @Override
  public AbstractBean getModifiedBean()
  {
    return null;
  }

  @Override
  public void refresh()
  {
    if (reviewBean != null && area != null)
    {
      area.setText(reviewBean.getNote());
    }
  }

  @Override
  public void init(AbstractBean ab)
  {
    reviewBean = (ReviewBean) ab;
    refresh();
  }

  public void init(UserReviewBean ab)
  {
    userReviewBean = ab;
    // refresh reads only reviewBean, so this stores the user review without changing the area
    // text.
    refresh();
  }

  public String getNote()
  {
    if (area != null)
      return area.getText();
    return null;
  }

  @Override
  public void clear()
  {
    
  }

}
