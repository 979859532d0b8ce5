/*
 * Reads a res's bytes while they are still loading, keeping its own position, and tells the owner
 * through cs when closed.
 */
import java.io.IOException;
import java.io.InputStream;

public class wis extends InputStream {
   private res owner;
   private int position = 0;

   public wis(res owner) {
      this.owner = owner;
   }

   public void close() {
      try {
         this.owner.cs(this);
      } catch (Exception e) {
      }

   }

   public int read() throws IOException {
      if (this.position < this.owner.data.length || !this.owner.finished) {
         // wait until the loader has delivered the next byte
         while(this.position > this.owner.nextFreePos - 1) {
            if (this.owner.finished) {
               return -1;
            }

            try {
               Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
         }

         return this.owner.data[this.position++] & 255;
      } else {
         return -1;
      }
   }
}
