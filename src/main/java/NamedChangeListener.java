/*
 * Callback for the NamedChangeEvent notifications that OperatorAreaModel sends to its listeners.
 */
import java.util.EventListener;

public interface NamedChangeListener extends EventListener {
   
   public void stateChanged(NamedChangeEvent e);
   
}
