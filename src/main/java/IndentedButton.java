/*
 * Button built from an Action whose border is always an empty border with a 15-pixel left inset
 * and no other insets.
 */
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

  final class IndentedButton extends JButton {
		IndentedButton(MainWindow owner, Action action) {
			super(action);
			this.owner = owner;
         
		}

		final MainWindow owner;
      public Border getBorder() {
         return BorderFactory.createEmptyBorder(0,15,0,0);
      }

   }
