/*
 * List model that keeps its own copy of the given items and, when created as sorted, re-sorts them
 * with FileDependencyComparator after each insertion. Each add or removal fires the matching
 * interval event so that attached lists update.
 */
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;

class SortableListModel extends AbstractListModel {
  private Vector items;
  private boolean sorted;
	final FileOrderDialog owner;

	/**
	 * A sort fires contentsChanged over the whole list; for an empty list the range is 0 to -1.
	 */
	public void sortIfNeeded() {
      if (sorted) {
         FileDependencyComparator fdc = new FileDependencyComparator(this);
         Collections.sort(items, fdc);
         fireContentsChanged(this, 0, items.size()-1);
      }
   }

	public Vector getItems() {
   return items;
}

   public SortableListModel(FileOrderDialog owner, Vector listItems, boolean sorted) {
		this.owner = owner;
      this.sorted = sorted;
      // The elements are copied into a new Vector, so later changes to the listItems Vector do not
      // reach this model.
      items = new Vector();
      for (Enumeration e = listItems.elements() ; e.hasMoreElements() ;) {
         items.addElement(e.nextElement());
      }
      sortIfNeeded();
   }

   public Object getElementAt(int index) {
      return items.elementAt(index);
   }

   public void removeItemAt(int index) {
      items.removeElementAt(index);
      fireIntervalRemoved(this, index, index);
   }

   /**
    * The added event reports index even when sorting has moved the value elsewhere; the
    * contentsChanged event fired by the sort covers the reordering.
    */
   public void insertItem(int index, Object value) {
      items.add(index, value);
      sortIfNeeded();
      fireIntervalAdded(this, index, index);
   }

   public void addItem(Object value) {
      items.addElement(value);
      sortIfNeeded();
      fireIntervalAdded(this, items.size()-1, items.size()-1);
   }

   public int getSize() {
      return items.size();
   }

   public void removeItem(Object item) {
      // The index is found before removal so that the event names the position the item held;
      // removeElement drops only the first equal item.
      int index = items.indexOf(item);
      items.removeElement(item);
      fireIntervalRemoved(this, index, index);
   }

   public int indexOf(Object element) {
      return items.indexOf(element);
   }

   public Object getItemAt(int index) {
      return items.elementAt(index);
   }
}
