import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 *	Wob Breakpoint Panel
 */
public class WobBreakpointPanel extends JComponent
{
	private WobModel model;
	private PluginHostDialog owner;
	private JTextArea outputArea;
	private JButton runButton;
	private JButton stepButton;
	private JButton resumeButton;
	private boolean armed = false;
	private volatile boolean stepping = true;
	private volatile boolean ready = false;
	private WireModel breakpointWire = null;
	private WobModel currentWob = null;
	private int eventCount = 0;
	/* this variable is important; it allows other threads to know if the */
	/* user has dismissed the dialog early */
	public static volatile boolean displayed = false;

	/**
	 *	WobBreakpointPanel
	 *
	 *	@param model	the model
	 *	@param owner	the dialog owner
	 */
	public WobBreakpointPanel(WobModel model, PluginHostDialog owner)
	{
		/* tell the user if there are no breakpoints */
		if (model.getDescendantWiresWithBreakpoints().size() == 0)
			JOptionPane.showMessageDialog(
				MainWindow.mainFrame,
				decode(""),
				decode(""),
				JOptionPane.INFORMATION_MESSAGE
			);

		/* current model */
		this.currentWob = model;

		/* model */
		this.model = model;

		/* owner */
		this.owner = owner;

		/*listeners */
		PanelCommandListener panelCommandListener = new PanelCommandListener(this);

		/* components */
		outputArea = new JTextArea();
		runButton = new JButton(decode(""));

		/* run */
		runButton.setEnabled(true);
		runButton.setActionCommand(decode(""));
		runButton.addActionListener(panelCommandListener);

		/* step */
		stepButton = new JButton(decode(""));
		stepButton.setActionCommand(decode(""));
		stepButton.addActionListener(panelCommandListener);

		/* resume */
		resumeButton = new JButton(decode(""));
		resumeButton.setEnabled(false);
		resumeButton.setActionCommand(decode(""));
		resumeButton.addActionListener(panelCommandListener);

		/* buttons panel */
		Container buttonsPanel = new JPanel();
		buttonsPanel.add(runButton);
		buttonsPanel.add(stepButton);
		buttonsPanel.add(resumeButton);

		/* setup */
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER,new JScrollPane(outputArea));
		add(BorderLayout.SOUTH,buttonsPanel);

		/* deselect the selection */
		model.getSelectionManager().clearSelection();
	}

	/**
	 *	show the panel in a dialog
	 */
	public void showDialog()
	{
		/* ok to send events to us now */
		displayed = true;

		JDialog dialog = new JDialog(owner, decode(""));

		/* design */
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(BorderLayout.CENTER,WobBreakpointPanel.this);
		dialog.pack();
		dialog.setSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width - 50, 150));
		dialog.setLocation(25,0);
		dialog.validate();
		dialog.setVisible(true);

		/* auto scroll the output */
		outputArea.setAutoscrolls(true);
	}

	/**
	 *	appendText
	 */
	private void appendText(String s)
	{
		outputArea.setText(s+decode("")+outputArea.getText());
	}

	/**
	 *	dismiss
	 */
	public void dismiss()
	{
		displayed = false;

		if (breakpointWire != null)
			breakpointWire.setBlinking(false);

		model.explore();
	}

	/**
	 *	handleEvent
	 */
	public boolean handleEvent(Event e)
	{
		/* live? */
		if (!displayed)
			return(true);

		/* while not ready, stall */
		while(!ready)
		{
			/* try */
			try
			{
				/* sleep */
				Thread.sleep(20);

				/* if dismissed, return */
				if (!displayed)
					return(true);
			}

			/* catch */
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/* initial value of the button */
		runButton.setEnabled(false);

		/* continue */
		if (e.id == 0)
		{
			/* inspect for a wire here to debug */
			try
			{
				/* get wire */
				WireModel wire = model.locateWireModel(e.x,e.y,e.key,e.modifiers);

				/* wire? */
				if (wire == null)
					return(true);

				/* is the wire a breakpoint? */
				if (wire.isBreakPoint())
				{
					/* arm? */
					if (!armed)
					{
						/* stop here */
						appendText(decode(""));
						resumeButton.setEnabled(true);

						/* block */
						while(stepping)
						{
							/* try */
							try
							{
								/* sleep */
								Thread.sleep(10);

								/* dismiss? */
								if (!displayed)
									return(true);
							}

							/* catch */
							catch(Exception ex)
							{
								ex.printStackTrace();
							}
						}
					}

					/* we are armed */
					armed = true;
				}

				/* snoop? */
				if (armed)
				{
					/* scene change? */
					if (wire.getSourceWob().getParent() != currentWob)
					{
						/* explore the new scene */
						currentWob = wire.getSourceWob().getParent();
						SwingUtilities.invokeAndWait(new ExploreRunner(this));
					}

					/* event name */
					String eventName = null;
					if (wire.getSourcePort().getArgID() == 0)
						eventName = decode("");
					else
						eventName = WobHandler.getName(wire.getSourcePort().getArgID());

					/* target */
					String target = "";
					if (e.target != null)
						target = decode("")+e.target+"";

					/* blink */
					wire.setBlinking(true);

					/* blinked wire */
					breakpointWire = wire;

					/* description */
					String description =
						eventName +
						target +
						decode("") + wire.getSourceWob().getName() + "" + wire.getSourcePort().getName() +
						decode("") + wire.getTargetWob().getName() + "" + wire.getTargetPort().getName()
						+ "";

					/* display event count */
					if (eventCount > 0)
					{
						appendText(eventCount+decode(""));
						eventCount = 0;
					}

					/* display description */
					appendText(description);

					/* stepping */
					stepping = true;
					resumeButton.setEnabled(true);

					/* wait */
					while(stepping)
					{
						/* try */
						try
						{
							/* sleep */
							Thread.sleep(10);

							/* dismiss? */
							if (!displayed)
								return(true);
						}

						/* catch */
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}

					/* de-blink */
					wire.setBlinking(false);
					breakpointWire = null;
				}
			}

			/* catch */
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if (e.id == 1)
		{
			/* events */
			eventCount++;
		}

		/* done */
		return(true);
	}

	static void setReady(WobBreakpointPanel panel, boolean ready)
	{
		panel.ready = ready;
	}

	static JButton getRunButton(WobBreakpointPanel panel)
	{
		return panel.runButton;
	}

	static void setArmed(WobBreakpointPanel panel, boolean armed)
	{
		panel.armed = armed;
	}

	static void setStepping(WobBreakpointPanel panel, boolean stepping)
	{
		panel.stepping = stepping;
	}

	static JButton getResumeButton(WobBreakpointPanel panel)
	{
		return panel.resumeButton;
	}

	static WobModel getCurrentWob(WobBreakpointPanel panel)
	{
		return panel.currentWob;
	}

	/**
	 *	xor-decodes a string literal
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 3;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}
