/*
 * Shows a preview of an image file inside a fixed-width panel, with a title label on top and an
 * image label filling the rest. showImage loads the file without the image cache, scales it to fit
 * the image label's inner area while keeping its aspect ratio, and sets the result as the label's
 * icon; passing null clears the preview.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** Displays a preview image of an ImageFileChooser's selected file. */
class ImagePreviewPanel extends JPanel {
    JLabel imageLabel;
    final ImageFileChooser chooser;

    /** Update the image. */
    public void showImage(File imageFile) {
        // A null file clears the preview, so the label shows nothing.
        if (imageFile == null) {
            imageLabel.setIcon(null);
        } else {
            Dimension size = imageLabel.getSize();
            Insets insets = imageLabel.getInsets();

            // load without caching (!) and get the dimensions
            ImageIcon icon = new ImageIcon(MainWindow.getNonCachedImage(imageFile));

            // The space available for the image is the label's current size minus its insets, so
            // the result depends on the label having already been laid out.
            double width = size.width - insets.left - insets.right;
            double height = size.height - insets.top - insets.bottom;
            double imageWidth = icon.getImage().getWidth(MainWindow.mainFrame);
            double imageHeight = icon.getImage().getHeight(MainWindow.mainFrame);

            // adjust the displayed image
            double scaleX = width / imageWidth;
            double scaleY = height / imageHeight;
            // Using the smaller factor makes both sides fit. For example, in a 140x200 area a
            // 280x100 image gives scaleX 0.5 and scaleY 2.0, so the scale is 0.5 and the image is
            // drawn at 140x50.
            double scale = scaleX < scaleY ? scaleX : scaleY;

            // The scaled sizes are truncated to int, and SCALE_FAST favours speed over smoothness.
            imageLabel.setIcon(new ImageIcon(icon.getImage().getScaledInstance((int) (imageWidth * scale),
                                                                               (int) (imageHeight * scale),
                                                                               Image.SCALE_FAST)));
        }
    }

    /**
     * The preferred height of 0 leaves the height to the parent. The image label goes in the
     * CENTER region, so it takes all remaining space, and that size is what showImage measures.
     */
    public ImagePreviewPanel(ImageFileChooser chooser) {
        this.chooser = chooser;

        // create the title label
        JComponent titleLabel = new JLabel(decodeString(""), SwingConstants.CENTER);

        // set the preferred size
        setPreferredSize(new Dimension(150, 0));

        // set all borders
        setBorder(BorderFactory.createEtchedBorder());

        // initialize the layout
        setLayout(new BorderLayout());

        // add the title label
        titleLabel.setBorder(BorderFactory.createEtchedBorder());
        add(titleLabel, BorderLayout.NORTH);

        // add the image label
        imageLabel = new JLabel();
        add(imageLabel, BorderLayout.CENTER);
    }

    /**
     * XORs each character with one of five fixed keys, chosen by its index mod 5. XOR undoes
     * itself, so applying the method twice returns the input.
     */
    private static String decodeString(String str) {
        char[] _data = str.toCharArray();
        int _l = _data.length;

        for (int i = 0; i < _l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 98;
                    break;
            }
            _data[i] = (char) (_data[i] ^ key);
        }

        return new String(_data);
    }
}
