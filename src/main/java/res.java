/*
 * Holds one resource's bytes as they are read from a stream. load fills a growing array and marks
 * it finished at the end, and is hands out readers: a ByteArrayInputStream once finished,
 * otherwise a wis that reads the array as it fills. While loading, a resource waits whenever
 * resm's priority list pr is non-empty and does not contain it, and cs takes it out of pr when its
 * last open reader closes.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

public class res implements Runnable {
   private ng engine;
   private InputStream source;
   public byte[] data;
   public int nextFreePos;
   public boolean finished = false;
   private resm manager;
   private Vector streams = new Vector();

   public byte[] getData() {
      // Polls every 20 ms; finished is also set after a read failure, so a failed load still
      // releases the caller.
      while(!this.finished) {
         this.engine.sleep(20L);
      }

      return this.data;
   }

   public void cs(InputStream stream) {
      this.streams.removeElement(stream);
      if (this.streams.size() == 0) {
         this.manager.pr.removeElement(this);
      }

   }

   public InputStream is() {
      if (this.finished) {
         return new ByteArrayInputStream(this.getData());
      } else {
         wis stream = new wis(this);
         this.streams.addElement(stream);
         return stream;
      }
   }

   public void load() {
      try {
         while(true) {
            int read;
            if ((read = this.source.read(this.data, this.nextFreePos, 2048)) != -1) {
               // On engine stop the load is abandoned without setting finished.
               if (this.engine.stop) {
                  return;
               }

               // wait while other resources have priority
               while(!this.manager.pr.contains(this) && this.manager.pr.size() > 0) {
                  this.engine.sleep(100L);
               }

               // The buffer always keeps 2048 free bytes past nextFreePos for the next read. With
               // a length of 4096, nextFreePos 1024 and 2048 bytes read, 5120 > 4096, so the array
               // doubles to 8192.
               if (this.nextFreePos + read + 2048 > this.data.length) {
                  byte[] grown;
                  System.arraycopy(this.data, 0, grown = new byte[this.data.length * 2], 0, this.data.length);
                  this.data = grown;
               }

               this.nextFreePos += read;
               continue;
            }

            byte[] trimmed;
            // Trimming makes data.length equal the byte count, which wis uses as the end of the
            // data.
            System.arraycopy(this.data, 0, trimmed = new byte[this.nextFreePos], 0, this.nextFreePos);
            this.data = trimmed;
            this.finished = true;
            this.manager.pr.removeElement(this);
            this.streams.removeAllElements();
            break;
         }
      } catch (Exception e) {
         e.printStackTrace();
         // what was read is all there is: readers stop waiting, and the other resources load
         this.finished = true;
         this.manager.pr.removeElement(this);
      }

   }

   public res(ng engine, InputStream source, resm manager) {
      this.engine = engine;
      this.source = source;
      this.manager = manager;
      this.data = new byte[2048];
   }

   public void run() {
      this.load();
   }
}
