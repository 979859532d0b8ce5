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

    public MenuEntry(ModelTablesPanel modeltablespanel, String s, ImageIcon imageicon) {
        panel = modeltablespanel;
        label = s;
        icon = imageicon;
    }
}
