/**
 * Splash window that shows an image loaded from a fixed path. Its constructor waits for that
 * image, so the image's size can drive the window's sizing and painting. paint draws either the
 * image with two text lines or, when state matches a fixed string, a framed panel with four fixed
 * lines.
 */
public class SplashWindow extends java.awt.Window {
	java.awt.Image image;
	String state = "";

	public SplashWindow(java.awt.Frame parent) {
		super(parent);

		image = getToolkit().createImage(decode("") + java.io.File.separator + decode("") + java.io.File.separator + decode(""));

		try {
			java.awt.MediaTracker mt = new java.awt.MediaTracker(this);

			mt.addImage(image, 0);
			// Waiting here means image.getWidth and getHeight return real sizes in setVisible and
			// paint instead of -1 for an unloaded image; a failed wait is only printed.
			mt.waitForID(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		addMouseListener(new DisposeOnReleaseListener(this));
		addKeyListener(new TextEntryKeyListener(this));
	}

	/**
	 * Calls paint directly, skipping the background clear done by the default update.
	 */
	public void update(java.awt.Graphics g) {
		paint(g);
	}

	public void paint(java.awt.Graphics g) {
		if (!state.equalsIgnoreCase(decode(""))) {
			super.paint(g);
			g.drawImage(image, 0, 0, this);

			g.setColor(java.awt.Color.black);

			String topString = decode("") + MainWindow.regName;
			
			g.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 12));
			g.drawString(topString, 188, 47);

			String propertyValue = Preferences.properties.getProperty(decode(""));
			// Without this, string concatenation would show the word null when the property is
			// unset.
			if (propertyValue == null) {
				propertyValue = "";
			}
			String secondLine = decode("") + propertyValue;

			g.drawString(decode("") + secondLine, 188, 30);

		} else {
			g.setColor(new java.awt.Color(6250367));
			g.draw3DRect(0, 0, image.getWidth(this) - 1, image.getHeight(this) - 1, true);
			g.draw3DRect(1, 1, image.getWidth(this) - 3, image.getHeight(this) - 3, true);
			g.draw3DRect(2, 2, image.getWidth(this) - 5, image.getHeight(this) - 5, true);

			g.setColor(new java.awt.Color(4144991));
			g.fill3DRect(3, 3, image.getWidth(this) - 6, image.getHeight(this) - 6, true);

			g.setColor(java.awt.Color.gray);

			g.setFont(new java.awt.Font(decode(""), java.awt.Font.BOLD, 20));

			g.drawString(decode(""), 30, 150);
			g.drawString(decode(""), 30, 180);
			g.drawString(decode(""), 30, 210);
			g.drawString(decode(""), 30, 240);

		}
	}

	public void setVisible(boolean showIt) {
		if (showIt) {
			setSize(new java.awt.Dimension(image.getWidth(this), image.getHeight(this)));
			// The window is shown at a far-off location and only centred afterwards; a
			// 400-pixel-wide window on a 1024-pixel-wide screen lands at x 312.
			setLocation(10000, 10000);
			super.setVisible(showIt);

			setLocation((java.awt.Toolkit.getDefaultToolkit().getScreenSize().width - this.getSize().width) / 2, (java.awt.Toolkit.getDefaultToolkit().getScreenSize().height - this.getSize().height) / 2);
			requestFocus();
		} else {
			super.setVisible(showIt);

		}
	}

	/** Reverses the per-character XOR applied to the embedded strings. */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int length = cs.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 96;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 87;
				break;
			default:
				key = 21;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs);
	}

}
