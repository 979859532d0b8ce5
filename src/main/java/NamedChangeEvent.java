/*
 * ChangeEvent that also carries a name and an arbitrary value; both are set after construction and
 * stay null until their setters are called.
 */
import javax.swing.event.ChangeEvent;

public class NamedChangeEvent extends ChangeEvent {
   private String name;
   private Object value;
   public void setName(String name) {
      this.name = name;
   }

   public void setValue(Object value) {
      this.value = value;
   }

   public Object getValue() {
      return value;
   }
   public String getName() {
      return name;
   }

   public NamedChangeEvent(Object source){
      super(source);
   }
}
