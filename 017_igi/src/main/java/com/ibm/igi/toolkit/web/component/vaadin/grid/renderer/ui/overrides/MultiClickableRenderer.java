/*
 * Extends the clickable grid renderer so that a cell containing several widgets reports which
 * widget was clicked. The constructor registers an RPC handler that receives the row index, column
 * index, widget id and mouse details from the client. Clicks with a blank id are dropped, and in
 * multi-select grids the column index is reduced by one. The handler then fires a
 * RendererMultiClickEvent, which reaches listeners added through
 * addClickListener(RendererMultiClickListener) via the reflected CLICK_METHOD.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides;

import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.RendererMultiClickRpc;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.Registration;
import com.vaadin.ui.Grid;
import com.vaadin.ui.components.grid.MultiSelectionModelImpl;
import com.vaadin.ui.components.grid.NoSelectionModel;
import com.vaadin.ui.components.grid.SingleSelectionModelImpl;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.util.ReflectTools;

import java.lang.reflect.Method;

public abstract class MultiClickableRenderer<T, V> extends ClickableRenderer<T, V> {
  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
  private static final long serialVersionUID = 1L;

  /**
   * Listener for event where user clicked in the {@link Grid Grid's} renderer cell.
   * 
   */
  public abstract static class RendererMultiClickListener implements RendererClickListener {

    /**
     * Reflected handle on the abstract click(RendererMultiClickEvent) below. addListener uses it
     * to call listeners, so that method must keep its name and parameter type.
     */
    static final Method CLICK_METHOD = ReflectTools.findMethod(RendererMultiClickListener.class,
        "click", RendererMultiClickEvent.class);

    /**
     * Final, so subclasses implement only the multi-event overload. Events fired by this renderer
     * are dispatched to that overload, not here.
     */
    @Override
    public final void click(RendererClickEvent event) {
      System.out.print("clicked");
    }
    
    public abstract void click(RendererMultiClickEvent event);
    
  }

  public static class RendererMultiClickEvent extends RendererClickEvent {
    
    /**
     * Set once in the constructor from the id sent by the client.
     */
    String clickedWidgetId;

    protected RendererMultiClickEvent(Grid source, int rowIndex, int columnIndex, String clickedWidgetId, MouseEventDetails mouseEventDetails) {
      // The item is the row's data object at the client's row index, in the grid's current order
      // (null past the last row). columnIndex indexes getColumns() and must already exclude the
      // selection checkbox column. An out-of-range index throws IndexOutOfBoundsException.
      super(source, source.getDataCommunicator().fetchItemsWithRange(rowIndex, 1).stream().findFirst().orElse(null), (Grid.Column) source.getColumns().get(columnIndex), mouseEventDetails);
      this.clickedWidgetId = clickedWidgetId;

    }
    
    /**
     * Get the Id of the widget that was clicked in the renderer's cell..
     * @return the id of the clicked widget
     */
    public String getClickedWidgetId() {
      return clickedWidgetId;
    }


    
  }
  
  protected MultiClickableRenderer(Class<V> presentationType) {
    // Uses null as the null representation.
    this(presentationType, null);
  }

  protected MultiClickableRenderer(Class<V> presentationType, String nullRepresentation) {
    super(presentationType, nullRepresentation);

    // Handle the clicks from client
    registerRpc(new RendererMultiClickRpc() {
      /**
       * Gets widget's selection mode
       * @return Grid.SelectionMode
       */
      private Grid.SelectionMode getSelectionMode() {
        // Compares exact classes, not instanceof. With no parent grid, no selection model, or a
        // subclass of one of these models, the result stays NONE and no column shift happens.
        Grid.SelectionMode selectionMode = Grid.SelectionMode.NONE;
        if ((getParentGrid() != null)&&(getParentGrid().getSelectionModel() != null)) {
          if (getParentGrid().getSelectionModel().getClass().equals(SingleSelectionModelImpl.class))
            selectionMode = Grid.SelectionMode.SINGLE;
          else if (getParentGrid().getSelectionModel().getClass().equals(MultiSelectionModelImpl.class))
            selectionMode = Grid.SelectionMode.MULTI;
          else  if (getParentGrid().getSelectionModel().getClass().equals(NoSelectionModel.class))
            selectionMode = Grid.SelectionMode.NONE;
          
        }
        return selectionMode;
      }
      
      @Override
      public void click(int rowIndex, int columnIndex, String clickedWidgetId, MouseEventDetails mouseDetails) {
        
        // A null, empty or whitespace-only id drops the click without firing any event.
        if ((clickedWidgetId != null)&&(!clickedWidgetId.trim().isEmpty())) {
          Grid.SelectionMode mode = getSelectionMode();
        
          // Example: in a multi-select grid the client reports column 2 for the second data
          // column; after the decrement it indexes getColumns() at 1.
          if (mode == Grid.SelectionMode.MULTI){
            // columnIndex including checkbox column
            columnIndex--;
          }
          
          fireEvent(new RendererMultiClickEvent(getParentGrid(), rowIndex, columnIndex, clickedWidgetId, mouseDetails));
        }
      }
    });
  }

  @Override
  public Registration addClickListener(RendererClickListener listener) {
    return null;
  }

  public void addClickListener(RendererMultiClickListener listener) {
    // Registers for RendererMultiClickEvent and its subclasses, invoking the listener through
    // CLICK_METHOD.
    addListener(RendererMultiClickEvent.class, listener, RendererMultiClickListener.CLICK_METHOD);
  }

  public void removeClickListener(RendererClickListener listener) {
  }
  
  public void removeClickListener(RendererMultiClickListener listener) {
    // Removes a listener added through the multi-event overload above.
    removeListener(RendererMultiClickEvent.class, listener);
  }
}
