/**
 * Callbacks for selection changes, delete requests and moves by dx, dy.
 */
public interface SelectionHandler {
	public void selectionChanged();

	public void singleSelectionChanged();

	public boolean deleteRequest();

	public void translate(int dx, int dy);
}
