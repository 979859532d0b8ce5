/*
 * Presents a Vector of PluginUpdateEntry objects as a four-column Swing table. Column 0 is an
 * editable checkbox backed by each entry's selected flag. Columns 1 to 3 show the display name,
 * the label and the size in kilobytes, and cannot be edited. The vector is held by reference, so
 * the row count follows its current size, and checkbox edits change the entries the caller passed
 * in. Column headers and the size suffix come from decode.
 */
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

//-------------------------------------------------------------------------------------------------
// Table of selectable entries with name, label and size
//-------------------------------------------------------------------------------------------------
class ItemTableModel extends AbstractTableModel
{
	final String[] columnNames;
	private Vector<PluginUpdateEntry> entries;
	
	final MainWindow owner;

	public PluginUpdateEntry getEntry(int row) { return entries.elementAt(row); }

	public ItemTableModel(MainWindow owner, Vector<PluginUpdateEntry> entries)
	{
		this.owner = owner;
		columnNames = new String[] {decode(""),decode(""),decode(""),decode("")};
		this.entries = entries;
	}

    // TableModelInterface
    public int getColumnCount() {   return columnNames.length;  }
    public int getRowCount() { return entries.size(); }
    public String getColumnName(int col) { return columnNames[col]; }

	public Object getValueAt(int row, int col)
	{
		PluginUpdateEntry entry = entries.elementAt(row);

		if (col == 1) {
			return " " + entry.getDisplayName();
		} else if (col == 2) {
			return entry.getLabel();
		} else if (col == 3) {
			// Integer division truncates: a size of 3000 shows as 2, and anything under 1024 shows
			// as 0.
			return "" + (entry.getSize() / 1024) + decode("");
		} else if (col == 0) {
			return new Boolean(entry.isSelected());
		} else {
			return decode("");
		}
	}

	/**
	 * The class comes from row 0's value, so column 0 reports Boolean and gets a checkbox
	 * renderer; with an empty vector, elementAt(0) throws instead.
	 */
	public Class getColumnClass(int c) { return getValueAt(0,c).getClass(); }

	public boolean isCellEditable(int row, int col)
	{
		if (col == 0) return true;
		return false;
	}

	public void setValueAt(Object value, int row, int col)
	{
		if (col == 0) {
			// Only column 0 is editable, so the value here is the Boolean from the checkbox
			// editor; writes to other columns are ignored.
			Boolean select = (Boolean)value;
			PluginUpdateEntry entry = entries.elementAt(row);
			entry.setSelected(select.booleanValue());
		}
	}

	/**
	 * XORs each character with one of five fixed keys, chosen by its index modulo 5; index 6 uses
	 * the second key. Running it twice returns the input.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int j = 0; j < length; j++)
		{
			int pos = j;
			char ch = chars[pos];
			int key;
			switch(j % 5)
			{
			case 0 : key = 5; break;
			case 1 : key = 8; break;
			case 2 : key = 116; break;
			case 3 : key = 95; break;
			default : key = 41; break;
			}
			chars[pos] = (char)(ch ^ key);
		}
		return new String(chars);
	}
}
