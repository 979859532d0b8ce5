import javax.swing.ImageIcon;

public class MenuEntry {

    private String label;

    private ImageIcon icon;

    final ModelTablesPanel panel;

    public String getLabel() {
        return label;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public MenuEntry(ModelTablesPanel panel, String label, ImageIcon icon) {
        this.panel = panel;
        this.label = label;
        this.icon = icon;
    }
}
