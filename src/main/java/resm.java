/*
 * Manages the engine's named resources. The constructor unpacks a preloaded zip archive into res
 * entries, get returns a cached res or starts fetching a new one from rURL on its own thread, and
 * run loads queued names one at a time until engine.stop. pr lists the unfinished resources that
 * get was asked for, and while it is non-empty, resources outside it pause their loading.
 */
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class resm extends Thread {
   public Hashtable resources = new Hashtable();
   private ng engine;
   public Stack pendingLoads;
   public Vector pr = new Vector();
   private Vector failed = new Vector();

   public resm(ng engine, byte[] archive) {
      this.engine = engine;
      if (archive != null) {
         // the preloaded archive is masked unless it starts with 'P'
         if (archive[0] != 80) {
            for(int i = 0; i < archive.length; ++i) {
               archive[i] ^= 170;
            }
         }

         try {
            ZipInputStream stream = new ZipInputStream(new ByteArrayInputStream(archive));

            ZipEntry entry;
            while((entry = stream.getNextEntry()) != null) {
               // Each entry is loaded synchronously, since res.load reads the zip stream until
               // that entry ends; pr is still empty, so nothing waits.
               res resource = new res(engine, stream, this);
               this.resources.put(entry.getName(), resource);
               resource.load();
            }

            stream.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   public res get(String name) {
      res resource;
      // Only a newly fetched resource gets a loader thread, and a cached one is never restarted.
      if ((resource = (res)this.resources.get(name)) == null) {
         if ((resource = this.fetch(name)) == null) {
            return null;
         }

         (new Thread(resource)).start();
      }

      // An unfinished resource that is requested joins pr, so its load takes priority over
      // background loads.
      if (!resource.finished && !this.pr.contains(resource)) {
         this.pr.addElement(resource);
      }

      return resource;
   }

   /**
    * A name that failed once is remembered and never retried, and its message is printed only the
    * first time. The new res is stored before its load starts, so later gets find it.
    */
   private synchronized res fetch(String name) {
      try {
         if (this.failed.contains(name)) {
            return null;
         } else {
            res resource = new res(this.engine, new BufferedInputStream(new URL(this.engine.rURL, name).openStream()), this);
            this.resources.put(name, resource);
            return resource;
         }
      } catch (Exception e) {
         if (!this.failed.contains(name)) {
            this.failed.addElement(name);
            System.out.print((new StringBuffer(String.valueOf(name))).append(decode("")).toString());
         }

         return null;
      }
   }

   public void run() {
      while(!this.engine.stop) {
         if (this.pendingLoads.size() > 0) {
            String name = this.pendingLoads.pop().toString();
            // Names that are already present, from the archive or from get, are skipped.
            if (this.resources.get(name) == null) {
               res resource = this.fetch(name);
               if (resource != null) {
                  // Loading on this thread keeps background loads to one at a time, with a 70 ms
                  // pause between them.
                  resource.load();
               }
            }
         }

         this.engine.sleep(70L);
      }

   }

   /**
    * Returns a copy of the string with each character XORed by a mask that cycles through five
    * values by position.
    */
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         int mask;
         switch(i % 5) {
         case 0:
            mask = 50;
            break;
         case 1:
            mask = 52;
            break;
         case 2:
            mask = 4;
            break;
         case 3:
            mask = 85;
            break;
         default:
            mask = 123;
         }

         chars[i] ^= (char)mask;
      }

      return new String(chars);
   }
}
