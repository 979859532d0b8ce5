/*
 * A JTable listing the children of a WobModel through a ChildTableModel, where selection lives in
 * each child's own selected flag. Clicks go through changeSelection, which writes only to those
 * flags; syncSelection and syncRowSelection then copy the flags into the table's row selection.
 * Every column header gets a SortHeaderRenderer, and setSortColumn records the sort state on it,
 * reorders rows through the row model and resyncs the selection.
 */
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

//-------------------------------------------------------------------------------------------------
public class SelectionTable extends JTable
{
	private WobModel model;
	private ChildTableModel rowModel;
	/**
	 * -1 means no column has been sorted yet; setSortColumn checks this before resetting the
	 * previous header.
	 */
	public int sortColumn = -1;
	/**
	 * Holds setSortColumn's sortState; 1 sorts ascending, and any other value is passed to the row
	 * model as descending.
	 */
	public int sortDirection = 0;
	public WobEditorPanel owner;

	/**
	 * WobEditorPanel.cleanup calls this when its panel is torn down.
	 */
	public void refreshRows() { rowModel.dispose(); }

	/**
	 * Sets or clears only this wob's row to match its flag, leaving other rows alone.
	 */
	public void syncSelection(WobModel wob)
	{
		int index = rowModel.indexOfModel(wob);

		if (wob.isSelected()) {
			addRowSelectionInterval(index,index);
		} else {
			removeRowSelectionInterval(index,index);
		}
	}

	public WobEditorPanel getOwner() { return owner; }

	/**
	 * Plain, ctrl- and shift-clicks change the wobs' selected flags rather than the table. A plain
	 * click clears the selection manager and then selects the clicked wob, shift adds it, and ctrl
	 * flips it. Only ctrl-shift falls through to JTable's own handling.
	 */
	public void changeSelection(int rowIndex, int ignore, boolean toggle, boolean extend)
	{
		WobModel model = rowModel.getModelAt(rowIndex);
		// Captured before any change, so the toggle branch flips the state the row had when
		// clicked.
		boolean isSelected = model.isSelected();

		if (!toggle && !extend) { // clear all then select this object
			model.getSelectionManager().clearSelection();
			model.setSelected(true);
		}
		if (!toggle && extend) {
			model.setSelected(true);
		}
		if (toggle && !extend) { // toggle, no extend
			model.setSelected(!isSelected);
		}
		if (toggle && extend) {
			super.changeSelection(rowIndex, ignore, toggle, extend);
		}
	}

	/**
	 * Adds or removes a row interval only where the model flag and the table disagree; rows
	 * already in sync are left untouched.
	 */
	public void syncRowSelection()
	{
		int rows = getRowCount();

   		for (int i = 0; i < rows; i++) {
			WobModel model = rowModel.getModelAt(i);
   			if (model.isSelected() && !isRowSelected(i)) {
   				addRowSelectionInterval(i,i);
   			}
   			if (!model.isSelected() && isRowSelected(i)) {
   				removeRowSelectionInterval(i,i);
   			}
   		}
	}

	/**
	 * Every set model gets fresh SortHeaderRenderers, and setSortColumn casts header renderers to
	 * that type.
	 */
	public void setModel(TableModel model)
	{
		super.setModel(model);
		for(int c = 0; c < model.getColumnCount(); c++) {
			TableColumn column = getColumnModel().getColumn(c);
			if (column != null) {
				column.setHeaderRenderer(new SortHeaderRenderer());
			}
		}
	}

	//-------------------------------------------------------------------------
	public void setSortColumn(int sortColumn, int sortState)
	{
		// delete last sort
		if (this.sortColumn != -1) {
			// Resets the previously sorted header, so only the new column keeps a non-zero
			// sortState.
			TableColumn column = getColumnModel().getColumn(this.sortColumn);
			if (column != null) {
				((SortHeaderRenderer)column.getHeaderRenderer()).sortState = 0;
			}
		}

		this.sortColumn = sortColumn;
		this.sortDirection = sortState;

		TableColumn column = getColumnModel().getColumn(this.sortColumn);
		if (column != null) {
			((SortHeaderRenderer)column.getHeaderRenderer()).sortState = sortState;
		}

		boolean asc = sortDirection == 1;
		rowModel.sortByColumn(this.sortColumn, asc);
		// Sorting moves rows, so the row selection is rebuilt from the model flags; otherwise
		// highlights would stay at the old row positions.
		syncRowSelection();
	}

	public SelectionTable(WobModel model, WobEditorPanel owner) {
		this.model = model;
		this.owner = owner;
		setShowGrid(false);

		rowModel = new ChildTableModel(this, model);
		// Goes through the overridden setModel, so the sort header renderers exist before the sort
		// listener is added.
		setModel(rowModel);

		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// Removing Enter from this map drops JTable's default Enter action of moving to the next
		// row.
		SwingUtilities.getUIInputMap(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(enter);

		// set renderer for type column
		TableCellRenderer typeRenderer = new NamedIconCellRenderer(this);
		// The type renderer is registered under the class of a MenuEntry2 instance, which is built
		// only to obtain that class.
		setDefaultRenderer(new MenuEntry2(this, null, null).getClass(), typeRenderer);

		WobTableColumnSortListener sortListener = new WobTableColumnSortListener(this);
		getTableHeader().addMouseListener(sortListener);

		addMouseListener(new WobTableRowMouseListener(this));

		TableColumnModel columnModel = getColumnModel();
		// Assumes the row model has at least three columns.
		columnModel.getColumn(0).setPreferredWidth(180);
		columnModel.getColumn(1).setPreferredWidth(120);
		columnModel.getColumn(2).setPreferredWidth(200);
	}

	static ChildTableModel getRowModel(SelectionTable table)
    {
		return table.rowModel;
    }
}
