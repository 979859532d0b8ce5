/*
 * Action that calls WobHandler.showWobHelp with the fixed argument 10.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

  final class WobHelpAction extends AbstractAction {
      public void actionPerformed(ActionEvent e) {
         WobHandler.showWobHelp(10);
      }
   }
