import javax.swing.ImageIcon;

public class MenuEntry2 {

    private String label;

    private ImageIcon icon;

    final SelectionTable table;

    public String getLabel() {
        return label;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public MenuEntry2(SelectionTable table, String label, ImageIcon icon) {
        this.table = table;
        this.label = label;
        this.icon = icon;
    }
}
