/*
 * Editing surface that stacks OperatorAreaView components in a layered pane over a white display
 * area. That area sits centered in a gray surround and can carry a dot grid. The model is always
 * read through document.getWorkspace().getModel(). For rubber-band selection,
 * SelectionMouseListener uses the static accessors to set dragStart and selectionRect, and calls
 * saveSelectionState before applyDragSelection. One static ThumbnailWindow tooltip is shared by
 * every canvas; toggleTooltip turns it on or off and mouse events position it. renderImage paints
 * the views into an offscreen image, skipping one model.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

public class OperatorCanvas
  extends JLayeredPane
{
  /**
   * Owning editor panel; the model and workspace are reached through it.
   */
  private OperatorEditorPanel document;
  /**
   * When non-null, getPreferredSize returns this frozen size instead of measuring.
   */
  private Dimension preferredSize = null;
  

  /**
   * Does nothing while the tooltip is off. MOUSE_EXITED hides it and returns early. Move and drag
   * events place it 20 pixels right and below the pointer on screen, so a pointer at (100,50) puts
   * it at (120,70).
   */
  public void handleTooltipMouse(MouseEvent e)
  {
    if (tooltip != null)
    {
      // Events may come from child views, so the point is converted into canvas coordinates first.
      Point convPoint = SwingUtilities.convertPoint((Component)e.getSource(), e.getPoint(), this);
      
      if (e.getID() == MouseEvent.MOUSE_ENTERED)
      {
        if (!tooltip.isVisible()) tooltip.setVisible(true); } else { if (e.getID() == MouseEvent.MOUSE_EXITED)
        {
          tooltip.setVisible(false); return;
        }
        if ((e.getID() == MouseEvent.MOUSE_MOVED) || (e.getID() == MouseEvent.MOUSE_DRAGGED))
        {
          Point screenPoint = new Point(convPoint);
          SwingUtilities.convertPointToScreen(screenPoint, this);
          
          tooltip.setLocation(screenPoint.x + 20, screenPoint.y + 20);
          tooltip.updatePreview(this, convPoint);
          if (!tooltip.isVisible()) { tooltip.setVisible(true);
          }
        }
      }
    }
  }
  
  public static void hideTooltip() {
    if (tooltip != null) {
      tooltip.setVisible(false);
    }
  }
  
  public void refreshTooltip()
  {
    if (tooltip != null) {
      tooltip.updatePreview(this, null);
    }
  }
  
  /**
   * Static, so the toggle affects all canvases; disposing releases the window before the reference
   * is cleared.
   */
  public static void toggleTooltip()
  {
    if (tooltip == null)
    {
      tooltip = new ThumbnailWindow();
    }
    else
    {
      tooltip.dispose();
      tooltip = null;
    }
  }
  
  /**
   * Measures the size while the field is still whatever it was, so locking twice keeps the first
   * frozen size.
   */
  public void setSizeLocked(boolean locked)
  {
    if (locked) preferredSize = getPreferredSize(); else {
      preferredSize = null;
    }
  }
  
  /**
   * For each model in the model's layer order, it scans every child for views holding that same
   * model instance. Models without a view add nothing, and a model shown by two views adds both.
   */
  public Vector getViewsInLayerOrder()
  {
    Component[] allViews = getComponents();
    Vector layerOrder = getModel().getChildrenLayerOrder();
    Vector result = new Vector();
    Enumeration e = layerOrder.elements();
    
    while (e.hasMoreElements())
    {
      OperatorAreaModel i = (OperatorAreaModel)e.nextElement();
      for (int a = 0; a < allViews.length; a++)
      {
        if ((allViews[a] instanceof OperatorAreaView))
        {
          OperatorAreaView currentView = (OperatorAreaView)allViews[a];
          if (currentView.getModel() == i)
          {
            result.add(currentView);
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Half the spare space on each axis: a 1000x800 canvas with an 800x600 display gives (100,100).
   * The offset is negative when the canvas is smaller than the display.
   */
  public Point getCenterOffset() {
    Point offset = new Point((getSize().width - getDisplayDimension().width) / 2, (getSize().height - getDisplayDimension().height) / 2);
    return offset;
  }
  
  private Dimension getDisplayDimension()
  {
    return getModel().getDisplayDimension();
  }
  
  public OperatorEditorPanel getDocument()
  {
    return document;
  }
  
  /**
   * setLayer can reorder children and drop focus, so the focused child is noted first and asked
   * for focus again at the end. Selected views go to layer 5000 to sit above unselected ones,
   * which return to their model's layer.
   */
  public void updateLayers()
  {
    Component oldFocusOwner = null;
    
    Component[] allViews = getComponents();
    
    for (int i = 0; i < allViews.length; i++)
    {
      if (allViews[i].hasFocus())
      {
        oldFocusOwner = allViews[i];
      }
    }
    for (int i = 0; i < allViews.length; i++)
    {
      if ((allViews[i] instanceof OperatorAreaView))
      {
        OperatorAreaView v = (OperatorAreaView)allViews[i];
        if (v.isSelected()) {
          setLayer(v, 5000);
        } else {
          setLayer(v, v.getModel().getLayer());
        }
      }
    }
    this.repaint();
    if (oldFocusOwner != null) oldFocusOwner.requestFocus();
  }
  
  public void updateViewBounds() {
    Component[] allViews = getComponents();
    
    for (int i = 0; i < allViews.length; i++)
    {
      if ((allViews[i] instanceof OperatorAreaView))
      {
        ((OperatorAreaView)allViews[i]).updateBounds();
      }
    }
  }
  
  public void refresh() {
    updateViewBounds();
    revalidate();
    repaint();
  }

  /**
   * Takes the bounding box of the display and every operator area, then makes it symmetric about
   * the display centre, matching getCenterOffset. Example: display 800 wide and an area spanning
   * -100 to 300 give minX -100 and maxX 800. The centre is 400, so max(500, 400)*2 = 1000 wide.
   */
  public Dimension getPreferredSize()
  {
    if (preferredSize != null) { return preferredSize;
    }
    int minX = 0;
    int maxX = getModel().getDisplayDimension().width;
    int minY = 0;
    int maxY = getModel().getDisplayDimension().height;
    
    Component[] allViews = getComponents();
    for (int i = 0; i < allViews.length; i++)
    {
      if ((allViews[i] instanceof OperatorAreaView)) {
        Rectangle r = ((OperatorAreaView)allViews[i]).getModel().getOperatorArea();
        minX = Math.min(minX, r.x);
        maxX = Math.max(maxX, r.x + r.width);
        minY = Math.min(minY, r.y);
        maxY = Math.max(maxY, r.y + r.height);
      }
    }
    int templateCenter = getModel().getDisplayDimension().height / 2;
    int additionNeededY = Math.max(templateCenter - minY, maxY - templateCenter);
    additionNeededY *= 2;
    
    int templateHCenter = getModel().getDisplayDimension().width / 2;
    int additionNeededX = Math.max(templateHCenter - minX, maxX - templateHCenter);
    additionNeededX *= 2;
    
    return new Dimension(additionNeededX, additionNeededY);
  }
  

  private WobModel getModel()
  {
    return document.getWorkspace().getModel();
  }
  
  private Point dragStart;
  /**
   * Rubber-band rectangle in canvas coordinates; paint draws it while non-null.
   */
  private Rectangle selectionRect;
  /**
   * Parallel to snapshotComponents by index; entries for non-view children stay false.
   */
  private boolean[] wasSelected;
  private Component[] snapshotComponents;
  private static ThumbnailWindow tooltip = null;
  
  /**
   * Must run before applyDragSelection, which reads both arrays. The snapshot makes each drag step
   * work from the state at drag start rather than from the previous step.
   */
  private void saveSelectionState() {
    snapshotComponents = getComponents();
    wasSelected = new boolean[snapshotComponents.length];
    for (int a = 0; a < wasSelected.length; a++)
    {
      Component currentComponent = snapshotComponents[a];
      if ((currentComponent instanceof OperatorAreaView)) { OperatorAreaView currentView = (OperatorAreaView)currentComponent;
        wasSelected[a] = currentView.getWobModel().isSelected();
      }
    }
  }
  
  /**
   * Views the rectangle touches become selected with Shift held, or flip their saved state
   * otherwise; views outside go back to the saved state. So a selected view touched without Shift
   * is deselected, and selected again once the rectangle leaves it.
   */
  private void applyDragSelection(MouseEvent e)
  {
    for (int a = 0; a < snapshotComponents.length; a++) {
      Component currentComponent = snapshotComponents[a];
      if ((currentComponent instanceof OperatorAreaView))
      {
        OperatorAreaView currentView = (OperatorAreaView)currentComponent;
        if (selectionRect.intersects(currentView.getBounds()))
        {
          if (e.isShiftDown()) currentView.getWobModel().setSelected(true);
          else { currentView.getWobModel().setSelected(!wasSelected[a]);
          }
        } else { currentView.getWobModel().setSelected(wasSelected[a]);
        }
      }
    }
  }
  
  /**
   * The area is in display coordinates, which delta shifts to the image origin. The background
   * goes in first, then each view except the excluded model, in layer order. Each view paints
   * through a child Graphics placed and clipped at its operator area.
   */
  public Image renderImage(OperatorAreaModel exclude, Rectangle area) {
    Image renderBuffer = createImage(area.width, area.height);
    Graphics g = renderBuffer.getGraphics();
    paintBackground(g, area);
    Vector views = getViewsInLayerOrder();
    Point delta = new Point(-area.x, -area.y);
    
    Enumeration e = views.elements();
    while (e.hasMoreElements())
    {
      Component currentView = (Component)e.nextElement();
      if ((currentView instanceof OperatorAreaView))
      {
        OperatorAreaView currentAreaView = (OperatorAreaView)currentView;
        if (currentAreaView.getModel() != exclude)
        {
          Rectangle b = currentAreaView.getModel().getOperatorArea();

          Graphics viewGraphics = g.create(delta.x + b.x, delta.y + b.y, b.width, b.height);
          currentAreaView.paint(viewGraphics);
          viewGraphics.dispose();
        }
      }
    }
    g.dispose();
    return renderBuffer;
  }
  
  /**
   * Fills the given bounds gray and the display rectangle white at the shifted origin. It also
   * refreshes view bounds, so every paint first syncs views with their models.
   */
  private void paintBackground(Graphics g, Rectangle bounds)
  {
    updateViewBounds();
    Point delta = new Point(-bounds.x, -bounds.y);
    
    int gridSize = getModel().getDisplayGridSize();
    g.setColor(Color.gray);
    g.fillRect(0, 0, bounds.width, bounds.height);
    g.setColor(Color.white);
    g.fillRect(delta.x, delta.y, getDisplayDimension().width, getDisplayDimension().height);
    if (getModel().isShowDisplayGrid())
    {
      Rectangle clip = g.getClipBounds();
      if (clip == null) {
        clip = new Rectangle(0, 0, bounds.width, bounds.height);
      }
      g.setColor(Color.darkGray);
      
      // Aligns dots to the display origin and starts at the clip rounded down to the grid. With
      // gridSize 10, delta.x 105 and clip.x 23 this gives 5 + 20 = 25.
      int startX = delta.x % gridSize + (clip.x - clip.x % gridSize);
      int startY = delta.y % gridSize + (clip.y - clip.y % gridSize);
      int endX = clip.x + clip.width;
      int endY = clip.y + clip.height;
      int j;
      for (int i = startX; i < endX; i += gridSize)
      {
        // A line with equal end points draws a single-pixel dot.
        for (j = startY; j < endY; j += gridSize) g.drawLine(i, j, i, j); }
      return;
    }
  }
  
  public synchronized void paint(Graphics g)
  {
    // Passing the negated centre offset as the bounds origin places the display where
    // getCenterOffset puts it. The child views are painted next, then the rubber band on top.
    paintBackground(g, new Rectangle(-getCenterOffset().x, -getCenterOffset().y, getSize().width, getSize().height));
    super.paint(g);
    if (selectionRect != null)
    {
      g.setColor(Color.darkGray);
      g.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
    }
  }
  
  public OperatorCanvas(OperatorEditorPanel document) {
    this.document = document;
    // BoundsLayout places the children; the canvas is not opaque, so its own paint supplies the
    // background.
    setLayout(new BoundsLayout());
    
    setOpaque(false);
    
    // One listener handles both clicks and motion so drag state stays in one object.
    SelectionMouseListener mouseListener = new SelectionMouseListener(this);
    addMouseListener(mouseListener);
    addMouseMotionListener(mouseListener);
  }
  
  /**
   * Only the models move; views follow on the next updateViewBounds, for example through refresh
   * or paint.
   */
  public void translateSelected(int deltaX, int deltaY)
  {
    Component[] allViews = getComponents();
    for (int a = 0; a < allViews.length; a++)
    {
      Component currentComponent = allViews[a];
      if ((currentComponent instanceof OperatorAreaView))
      {
        OperatorAreaView currentView = (OperatorAreaView)currentComponent;
        if (currentView.isSelected())
        {
          currentView.getModel().translate(deltaX, deltaY);
        }
      }
    }
  }
  
	/**
	 * Static package-level accessors used by the selection listener to read and write drag state.
	 */
	static void setDragStart(OperatorCanvas canvas, Point point) {
		canvas.dragStart = point;
	}
  
	static Rectangle getSelectionRect(OperatorCanvas canvas) {
		return canvas.selectionRect;
	}

	static WobModel getModelFor(OperatorCanvas canvas) {
		return canvas.getModel();
	}

	static void setSelectionRect(OperatorCanvas canvas, Rectangle rect) {
		canvas.selectionRect=rect;
	}

	static Point getDragStart(OperatorCanvas canvas) {
		return canvas.dragStart;
	}

	static void saveSelectionStateFor(OperatorCanvas canvas) {
		canvas.saveSelectionState();
	}

	static void applyDragSelectionFor(OperatorCanvas canvas, MouseEvent me) {
		canvas.applyDragSelection(me);
	}
}
