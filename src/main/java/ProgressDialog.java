/*
 * Modal dialog that runs a ProgressModel over the given items and shows its advance in a progress
 * bar and a status label. The constructor starts the task and then a one-second Swing Timer
 * driving ProgressTimerListener, which reaches the bar, task, label and timer through the static
 * accessors, so its ticks run on the event dispatch thread. The cancel button only asks the task
 * to finish; this class neither stops the timer nor closes the dialog itself.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class ProgressDialog extends JDialog
        implements ActionListener {

    /**
     * Its range runs from 0 to the task's total as read once at construction.
     */
    private JProgressBar progressBar;
    private Timer timer;
    private ProgressModel task;
    private JLabel statusLabel;
    final MainWindow owner;

    /**
     * The task and the timer are both started here, before the caller makes the modal dialog
     * visible.
     */
    public ProgressDialog(MainWindow window, Frame owner, Vector items) {
        super(owner, decryptString(""), true);
        this.owner = window;

        this.task = new ProgressModel(window, items);
        this.progressBar = new JProgressBar(0, task.getTotal());
        this.progressBar.setValue(0);
        JPanel panel = new JPanel();
        panel.setBorder(new CompoundBorder(
                        new BevelBorder(BevelBorder.RAISED),
                        new EmptyBorder(10, 10, 10, 10)));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(BorderLayout.CENTER, panel);


        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraint = new GridBagConstraints();
        panel.setLayout(layout);


        // One constraint object lays out three rows: the bar, then the status label stretched
        // horizontally, then the centred cancel button with a larger top inset.
        constraint.weightx = 0;
        constraint.weighty = 0;
        constraint.anchor = java.awt.GridBagConstraints.WEST;
        constraint.insets = new java.awt.Insets(5, 5, 5, 5);
        constraint.gridx = 0;
        constraint.gridy = 0;
        panel.add(this.progressBar, constraint);


        constraint.gridx = 0;
        constraint.gridy = 1;
        constraint.fill = java.awt.GridBagConstraints.HORIZONTAL;
        this.statusLabel = new JLabel(decryptString(""));
        this.statusLabel.setAlignmentX(0.5F);
        panel.add(this.statusLabel, constraint);


        constraint.gridx = 0;
        constraint.gridy = 2;
        constraint.fill = java.awt.GridBagConstraints.NONE;
        constraint.anchor = java.awt.GridBagConstraints.CENTER;
        constraint.insets = new java.awt.Insets(15, 5, 5, 5);

        JButton cancelButton = new JButton(decryptString(""));
        cancelButton.setActionCommand(decryptString(""));
        // The dialog itself handles the cancel command in actionPerformed.
        cancelButton.addActionListener(this);
        panel.add(cancelButton, constraint);


        // The timer fires every 1000 milliseconds and does nothing until it is started below.
        this.timer = new Timer(1000, new ProgressTimerListener(this));

        // The task is started first, then the timer that drives ProgressTimerListener.
        this.task.start();
        this.timer.start();
    }

    public void actionPerformed(ActionEvent ae) {
        // Only the cancel command is recognised; it requests finish on the task, and any other
        // command is ignored.
        if (ae.getActionCommand().equals(decryptString(""))) {
            this.task.finish();
        }
    }

    /**
     * These package-level static accessors give ProgressTimerListener access to the private bar,
     * task, label and timer.
     */
    static JProgressBar getProgressBar(ProgressDialog dialog) {
        return dialog.progressBar;
    }

    static ProgressModel getTask(ProgressDialog dialog) {
        return dialog.task;
    }

    static JLabel getStatusLabel(ProgressDialog dialog) {
        return dialog.statusLabel;
    }

    static Timer getTimer(ProgressDialog dialog) {
        return dialog.timer;
    }

    // Decodes an obfuscated literal with a repeating five-value XOR key.
    private static String decryptString(String encrypted) {
        char[] chars = encrypted.toCharArray();

        int length = chars.length;

        for (int i = 0; i < length; i++) {

            int n = i;
            char c = chars[n];

            char key;

            // The key depends on the position modulo 5; XOR leaves the length unchanged, and
            // applying it twice returns the original text.
            switch (i % 5) {

                case 0:
                    key = '3';
                    break;

                case 1:
                    key = '/';
                    break;

                case 2:
                    key = '\037';
                    break;

                case 3:
                    key = '>';
                    break;

                default:
                    key = 'i';
                    break;
            }

            chars[n] = (char) (c ^ key);

        }

        return new String(chars);
    }
}
