package unnamed;

import java.util.Vector;

/**
 * One layer of a scene (map, objects, top). A widget added is shown, enabled and made alive; each
 * frame every child is updated and those no longer focusable are dropped. The object layer keeps
 * its children in y order, re-sorted after a child's invalidate.
 */
public final class SceneLayer extends Widget
{
   private final BaseScene scene;
   private final boolean sorted;
   private final Vector children = new Vector();
   private boolean unsorted;

   SceneLayer(BaseScene scene, boolean sorted)
   {
      this.scene = scene;
      this.sorted = sorted;
   }

   public final void add(Widget w)
   {
      this.children.addElement(w);
      w.setFrame(this);
      w.resetState();
      w.onShow();
      invalidate();
   }

   public final void remove(Widget w)
   {
      if (this.children.removeElement(w))
      {
         w.setFrame(null);
      }
   }

   final void clear()
   {
      while (!this.children.isEmpty())
      {
         remove((Widget)this.children.lastElement());
      }
   }

   public final int getMapWidth()
   {
      return this.scene.cols * BaseScene.TILE;
   }

   public final int getMapHeight()
   {
      return this.scene.rows * BaseScene.TILE;
   }

   public final void invalidate()
   {
      this.unsorted = this.sorted;
   }

   /**
    * Children added during the frame are updated from the next one.
    */
   public final void update()
   {
      int n = this.children.size();
      for (int i = 0; i < n && i < this.children.size(); i++)
      {
         ((Widget)this.children.elementAt(i)).update();
      }
      for (int i = this.children.size() - 1; i >= 0; i--)
      {
         Widget w = (Widget)this.children.elementAt(i);
         if (!w.isFocusable())
         {
            this.children.removeElementAt(i);
            w.setFrame(null);
         }
      }
   }

   public final void paint(Graphics2 g)
   {
      if (this.unsorted)
      {
         this.unsorted = false;
         for (int i = 1; i < this.children.size(); i++)
         {
            Widget w = (Widget)this.children.elementAt(i);
            int j = i;
            while (j > 0 && ((Widget)this.children.elementAt(j - 1)).getY() > w.getY())
            {
               this.children.setElementAt(this.children.elementAt(j - 1), j);
               j--;
            }
            this.children.setElementAt(w, j);
         }
      }
      for (int i = 0; i < this.children.size(); i++)
      {
         ((Widget)this.children.elementAt(i)).paint(g);
      }
   }
}
