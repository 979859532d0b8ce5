/*
 * Runs a frame-based player engine. load reads a scene description stream into an array of bob
 * nodes and links them by index, then run loops, calling tick until a stop is requested. Input
 * arrives through he, which queues events. Each tick delivers queued name/value sends, dispatches
 * events, renders the root scene, copies an optional 16x16 overlay into the frame buffer and
 * passes the dirty rectangles to the player. stop waits until shutdown, called from run, clears
 * player, so run has to be running.
 */
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class ng implements Runnable, NGInterface {
   protected bob1 scene;
   public bob[] wobs;
   private bob1[] updatables;
   /**
    * ft is the wall clock minus all intervals measured between a setTimerRunning(true) call and
    * the next setTimerRunning(false).
    */
   public long ft;
   public long rt;
   private long timerStart;
   private long elapsedTime;
   private boolean showFps;
   private long speedStart;
   private int fpsCounter;
   /**
    * Target milliseconds per frame for run's sleep adjustment; load replaces it from the stream,
    * and the benchmark key sets it far negative.
    */
   private long frameBudget = 8L;
   public WFPlayer player;
   Hashtable cache;
   Image image;
   /**
    * Sixteen rows of sixteen pixels, copied into the frame buffer on every tick while non-null.
    */
   private int[][] overlay;
   private MemoryImageSource imageSource;
   private int reserved;
   private Rectangle overlayRect;
   private boolean overlayHit;
   public resm rm;
   /**
    * Scratch buffer handed out by gb and shared by every caller.
    */
   private int[] stateBuffer;
   public final Hashtable prop = new Hashtable();
   public Point mp = new Point(0, 0);
   private boolean dirty;
   public float fps = 10.0F;
   private int keyStep;
   /**
    * Events queued by he and the engine itself, drained in order by tick.
    */
   private Vector pendingEvents = new Vector();
   /**
    * Slot 0 holds the move event and slot 1 the drag event already queued this frame; tick clears
    * both.
    */
   private Event[] pressedEvents = new Event[2];
   private Vector spare = new Vector();
   /**
    * Four listener lists: indexes 0 to 2 get events whose id equals the index, and index 3 gets
    * key events 401 and 402.
    */
   public Vector[] eventListeners = new Vector[4];
   public float version = 2.0F;
   public Component eventTarget;
   public byte[] pre;
   public boolean stop;
   private boolean stopRequested;
   public URL rURL;
   public int w;
   public int h;
   public int fn;
   private int cursorType = -1;
   /**
    * Alternating name and value entries added by send.
    */
   private Vector pendingSends = new Vector();
   private boolean needsRebuild;
   public bob10 b10 = new bob10();
   public bob11 b11 = new bob11();
   public bob12 b12 = new bob12();
   public bob13 b13 = new bob13();
   public bob14 b14 = new bob14();

   /**
    * A player parameter takes precedence over the prop table; the result is null when neither has
    * the key.
    */
   public String getProp(String key) {
      String value = this.player.getParameter(key);
      if (value == null) {
         value = (String)this.prop.get(key);
      }

      return value;
   }

   /**
    * The buffer only grows, so the array can be longer than requested and keeps earlier contents:
    * gb(100) then gb(50) returns the same 100-element array.
    */
   public int[] gb(int size) {
      if (this.stateBuffer == null || size > this.stateBuffer.length) {
         this.stateBuffer = new int[size];
      }

      return this.stateBuffer;
   }

   /**
    * Any failure while building or showing the URL is swallowed.
    */
   public void openUrl(int code) {
      try {
         URL url = new URL((new StringBuffer(decode(""))).append(code).append(decode("")).toString());
         this.player.showDocument(url, decode(""));
      } catch (Exception e) {
      }

   }

   public void setTimerRunning(boolean running) {
      if (running) {
         this.timerStart = System.currentTimeMillis();
      } else {
         this.elapsedTime += System.currentTimeMillis() - this.timerStart;
      }

   }

   private void dispatchEvent(Event event) {
      // Ids 501 to 506 (the mouse events) go straight to the scene. Ids 0, 1 and 2 are the
      // engine's own per-frame, after-load and shutdown events, and together with key events they
      // go to listener lists. Every other id is dropped.
      if (event.id > 500 && event.id < 507) {
         this.scene.dm(event);
      } else {
         Vector listeners = null;
         if (event.id == 401 || event.id == 402) {
            listeners = this.eventListeners[3];
         }

         if (event.id < 3) {
            listeners = this.eventListeners[event.id];
         }

         if (listeners == null) {
            return;
         }

         // Null entries are skipped here, and tick removes them after dispatch.
         for(int i = 0; i < listeners.size(); ++i) {
            bob listener = (bob)listeners.elementAt(i);
            if (listener != null) {
               listener.handleSysEv(event);
            }
         }
      }

   }

   public void tick() {
      // queued messages are stored as name/value pairs
      while(!this.pendingSends.isEmpty()) {
         String name = (String)this.pendingSends.firstElement();
         this.pendingSends.removeElementAt(0);
         String value = (String)this.pendingSends.firstElement();
         this.pendingSends.removeElementAt(0);

         // Each pair is delivered to every wob with id 55 whose toString equals the name.
         for(int i = 0; i < this.wobs.length; ++i) {
            if (this.wobs[i].id == 55 && this.wobs[i].toString().equals(name)) {
               this.wobs[i].get(value);
            }
         }
      }

      // An id-0 event is appended every frame, so slot-0 listeners are called once per tick, after
      // the input that was queued before it.
      this.pendingEvents.addElement(new Event(null, 0, null));

      // The size is checked again on each pass, so events queued during dispatch are handled in
      // this same tick.
      while(this.pendingEvents.size() > 0) {
         this.dispatchEvent((Event)this.pendingEvents.firstElement());
         this.pendingEvents.removeElementAt(0);
      }

      // Clearing the slots makes the next move or drag from he queue a new event instead of
      // updating one already dispatched.
      this.pressedEvents[0] = null;
      this.pressedEvents[1] = null;

      int i;
      for(i = 0; i < this.eventListeners.length; ++i) {
         Vector listeners = this.eventListeners[i];

         for(int j = 0; j < listeners.size(); ++j) {
            if (listeners.elementAt(j) == null) {
               listeners.removeElementAt(j);
            }
         }
      }

      this.scene.render();
      // Cursor 12 is Cursor.HAND_CURSOR, used while the pointer is over the overlay; otherwise the
      // scene's cd supplies the cursor, or 0 (the default cursor). setCursor is called only when
      // the type changes.
      int cursor = this.overlayHit ? 12 : (this.scene.cd != null ? this.scene.cd._c : 0);
      if (cursor != this.cursorType) {
         this.cursorType = cursor;
         this.player.getCmp().setCursor(new Cursor(cursor));
      }

      if (this.overlay != null) {
         // The overlay sits 2 pixels inside the bottom-right corner: in a 320x240 scene it covers
         // x 302–317 and y 222–237. Rows land in fp[0] at width*(y+i)+x, so fp[0] is row-major
         // with the scene width as stride.
         this.overlayRect = new Rectangle(this.scene.gr.width - 18, this.scene.gr.height - 18, 16, 16);

         for(i = 0; i < 16; ++i) {
            System.arraycopy(this.overlay[i], 0, this.scene.fp[0], this.scene.gr.width * (this.overlayRect.y + i) + this.overlayRect.x, 16);
         }
      }

      this.player.updateScene(this.scene.dirtyRects);

      // Once the player has the dirty rectangles, each root operator with _m set clears its own.
      for(i = 0; i < this.updatables.length; ++i) {
         if (this.updatables[i]._m) {
            this.updatables[i].clearDirtyRects();
         }
      }

      if (this.eventTarget != null) {
         // After each frame the event target receives an event with id 1.
         this.eventTarget.handleEvent(new Event(null, 0L, 1, 0, 0, 0, 0));
      }

      ++this.fn;
   }

   public void sleep(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException e) {
      }

   }

   /**
    * Only stores the inputs; load waits for run, and when threaded is false the caller has to call
    * run itself.
    */
   public void start(byte[] pre, int w, int h, URL rURL, WFPlayer player, boolean threaded) {
      this.pre = pre;
      this.w = w;
      this.h = h;
      this.rURL = rURL;
      this.player = player;
      if (threaded) {
         (new Thread(this)).start();
      }

   }

   /**
    * Blocks the caller, polling every 30 ms until player becomes null, which happens in shutdown
    * or when run fails.
    */
   public void stop() {
      this.stopRequested = true;

      while(this.player != null) {
         this.sleep(30L);
      }

   }

   /**
    * Sends the id-2 event to the slot-2 listeners, then sets stop, which also ends the resm loop
    * and pending res loads.
    */
   public void shutdown() {
      this.dispatchEvent(new Event(null, 2, null));
      this.stop = true;
      this.player = null;
   }

   public void run() {
      try {
         double sleepTime = 8.0D;
         long lastSample = 0L;
         int frames = 0;
         long nextReport = 0L;
         this.load();

         while(true) {
            this.rt = System.currentTimeMillis();
            this.ft = this.rt - this.elapsedTime;
            ++frames;
            // About every 600 ms the rate is sampled and the sleep is nudged toward the budget.
            // For example, 9 frames in 750 ms gives 12 fps and 83.3 ms per frame; with a budget of
            // 8, sleepTime moves by 0.3*(8-83.3), about -22.6, so 8 becomes 0 after clamping. The
            // actual sleep is still at least 10 ms.
            double elapsed = this.rt - lastSample;
            if (elapsed > 600.0D) {
               this.fps = (float)(frames * 1000.0F / elapsed);
               if (this.showFps) {
                  this.player.showTxt((new StringBuffer("")).append(this.fps).toString());
               }

               // adjust the sleep time towards the frame budget
               sleepTime = Math.max(0.0D, sleepTime + 0.3D * (this.frameBudget - elapsed / frames));
               frames = 0;
               lastSample = this.rt;
            }

            // In benchmark mode fpsCounter counts frames since speedStart and reports the average
            // rate every 5 s, and the loop does not sleep.
            if (this.fpsCounter > 0) {
               if (this.rt > nextReport) {
                  nextReport = this.rt + 5000L;
                  this.player.showTxt((new StringBuffer("")).append(this.fpsCounter * 1000.0F / (this.rt - this.speedStart)).toString());
               }

               ++this.fpsCounter;
            }

            // The stop flag is checked before tick, so shutdown always runs on the loop thread.
            if (this.stopRequested) {
               this.shutdown();
               return;
            }

            this.tick();
            if (this.fpsCounter == 0) {
               this.sleep((long)Math.max(10.0D, sleepTime));
            }
         }
      } catch (Exception e) {
         // Any exception ends the loop, and clearing player also releases a waiting stop call.
         e.printStackTrace();
         this.player = null;
      }
   }

   public void he(Event event) {
      if (event.id == 401) {
         char key = (char)event.key;
         // key sequence that unlocks the fps display and benchmark keys
         char[] sequence = new char[0];
         // After more than three matched keys, the next key toggles the fps text ('f') or starts
         // the benchmark ('b'), and any key then resets the count.
         if (this.keyStep > 3) {
            if (key == 'f') {
               this.showFps = !this.showFps;
            } else if (key == 'b') {
               this.fpsCounter = 1;
               this.speedStart = System.currentTimeMillis();
               this.frameBudget = -1000000L;
            }

            this.keyStep = 0;
         } else if (key == sequence[this.keyStep]) {
            ++this.keyStep;
         } else {
            this.keyStep = 0;
         }
      }

      if (event.id == 503 || event.id == 506) {
         this.mp.move(event.x, event.y);
      }

      // This is true whenever the pointer is past the overlay's top-left corner on both axes, and
      // a press there (id 501) calls openUrl(10).
      this.overlayHit = this.overlayRect != null && event.x > this.overlayRect.x && event.y > this.overlayRect.y;
      if (this.overlayHit && event.id == 501) {
         this.openUrl(10);
      }

      event.when = -1L;
      if (event.id == 503 || event.id == 506) {
         // only one move and one drag event are queued per frame
         int slot = event.id == 503 ? 0 : 1;
         // Later events overwrite the coordinates of the one already queued, so three moves at x
         // 10, 20 and 30 within a frame dispatch as one move at 30.
         if (this.pressedEvents[slot] != null) {
            this.pressedEvents[slot].x = event.x;
            this.pressedEvents[slot].y = event.y;
            return;
         }

         this.pressedEvents[slot] = event;
      }

      this.pendingEvents.addElement(event);
   }

   public synchronized void load() {
      for(int i = 0; i < this.eventListeners.length; ++i) {
         this.eventListeners[i] = new Vector();
      }

      this.rm = new resm(this, this.pre);
      this.pre = null;
      // openUrl(1) runs unless the player parameter is present and matches the expected value,
      // ignoring case.
      if (this.player.getParameter(decode("")) == null || !this.player.getParameter(decode("")).equalsIgnoreCase(decode(""))) {
         this.openUrl(1);
      }

      DataInputStream stream = null;

      try {
         String name = decode("");
         InputStream source = null;

         try {
            // The stream comes from resm first and falls back to a URL relative to rURL; if both
            // fail, stream stays null and the first read below throws into the final catch.
            source = this.rm.get(name).is();
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (source == null) {
            source = (new URL(this.rURL, name)).openStream();
         }

         stream = new DataInputStream(new BufferedInputStream(source, 16384));
      } catch (Exception e) {
         e.printStackTrace();
      }

      Vector rootOperators = new Vector();

      try {
         String parameter = this.player.getParameter(decode(""));
         // The stream is read strictly in this order: version float, a UTF string, the rebuild
         // flag, a short count of names to preload and those names, then the frame budget, the
         // node count, the class ids and one record per node.
         this.version = stream.readFloat();
         String expected = stream.readUTF();
         this.needsRebuild = stream.readBoolean();
         this.rm.pendingLoads = new Stack();

         for(short count = stream.readShort(); count > 0; --count) {
            // Names go onto a stack that resm's run pops, so the last name listed is fetched
            // first.
            this.rm.pendingLoads.push(stream.readUTF());
         }

         // The resm thread starts only after pendingLoads is set, because its run reads that
         // stack.
         this.rm.start();
         if (expected.equals("") || !parameter.equals(expected) || this.needsRebuild) {
            this.overlay = this.loadOverlay();
         }

         this.frameBudget = stream.readLong();
         this.wobs = new bob[stream.readInt()];

         int i;
         for(i = 0; i < this.wobs.length; ++i) {
            int classId = stream.readInt();
            // The class name is a prefix plus the absolute id, and negative ids use a different
            // prefix; each class needs a public no-argument constructor for newInstance.
            bob node = (bob)Class.forName(classId < 0 ? (new StringBuffer(decode(""))).append(-classId).toString() : (new StringBuffer(decode(""))).append(classId).toString()).newInstance();
            node.id = classId;
            node.nr = i;
            this.wobs[i] = node;
         }

         // This second pass resolves references by index into wobs, so all nodes have to exist
         // first.
         for(i = 0; i < this.wobs.length; ++i) {
            bob node = this.wobs[i];
            node.engine = this;
            node.player = this.player;
            short type = stream.readShort();
            node.type = type;
            // Type 3 nodes are bob1 containers with a size, a bc value and a list of child
            // operators.
            if (type == 3) {
               bob1 operator = (bob1)node;
               operator.gr = new Rectangle(0, 0, stream.readShort(), stream.readShort());
               operator.bc = stream.readInt();
               short operatorCount = stream.readShort();
               operator.operators = new bob[operatorCount];

               for(int j = 0; j < operatorCount; ++j) {
                  operator.operators[j] = this.wobs[stream.readShort()];
               }
            }

            if (stream.readBoolean()) {
               node.tr = new double[]{stream.readShort(), stream.readShort(), stream.readShort(), stream.readShort()};
               node.opacity = stream.readFloat();
               node.ac = stream.readBoolean();
               node._s = stream.readBoolean();
               node.target = (bob1)this.wobs[stream.readShort()];
               node.virtualTarget = (bob1)this.wobs[stream.readShort()];
               node._a = stream.readShort();
               node._c = stream.readShort();
            } else if (type == 3) {
               rootOperators.addElement(node);
            }

            node._d = new bob[stream.readShort()];

            for(int j = 0; j < node._d.length; ++j) {
               node._d[j] = this.wobs[stream.readShort()];
            }

            short wireCount = stream.readShort();
            node.wSP = new short[wireCount];
            node.wDP = new short[wireCount];
            node.wDW = new bob[wireCount];

            for(short j = 0; j < wireCount; ++j) {
               short eventType = stream.readShort();
               node.wSP[j] = eventType;
               // Each wire overwrites dc, so it ends up false only when the last wire's event type
               // lies in 29101–29106.
               node.dc = eventType < 29101 || eventType > 29106;
               node.wDW[j] = this.wobs[stream.readShort()];
               node.wDP[j] = stream.readShort();
            }

            // The node reads its remaining fields itself, and it has to consume exactly its own
            // bytes because the next record follows directly.
            node.rd(stream);
         }

         this.updatables = new bob1[rootOperators.size()];
         rootOperators.copyInto(this.updatables);

         for(i = 0; i < this.wobs.length; ++i) {
            // Progress runs from 75 up to just under 100: with 40 nodes, i=20 gives 75+500/40 =
            // 87.
            this.player.setP(75 + 25 * i / this.wobs.length);
            if (this.wobs[i].tr != null) {
               this.wobs[i].tsr = this.wobs[i].target.gr;
            }

            this.wobs[i].onUpdate();
         }

         // Node 0 is taken as the root scene.
         this.ag((bob1)this.wobs[0]);
         this.ft = System.currentTimeMillis();
         this.cache = new Hashtable();
         // The id-1 event reaches slot-1 listeners in the first tick.
         this.pendingEvents.addElement(new Event(null, 1, null));

         for(i = 0; i < this.updatables.length; ++i) {
            this.stampOperators(this.updatables[i]);
         }

         // Because && stops at the first false, the trailing boolean is read only when an overlay
         // was loaded.
         if (this.overlay != null && !stream.readBoolean() && !this.needsRebuild) {
            this.saveOverlay();
         }

         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private int[][] loadOverlay() {
      return Tocl.createNibbleTable();
   }

   private void saveOverlay() {
      Tocl.paintCountdown(this);
   }

   /**
    * Walks the operator tree depth-first and calls stamp on every operator with _s set.
    */
   private void stampOperators(bob1 parent) {
      bob[] operators = parent.operators;

      for(int i = 0; i < operators.length; ++i) {
         bob operator = operators[i];
         if (operator._s) {
            operator.stamp();
         }

         if (operator instanceof bob1) {
            this.stampOperators((bob1)operator);
         }
      }

   }

   /**
    * Prepares the root with cp, marks its whole area dirty so the first frame paints fully, and
    * gives the player its frame buffer and size.
    */
   public void ag(bob1 root) {
      root.cp();
      this.scene = root;
      this.scene.addDirt(this.scene.gr);
      this.player.setScene(this.scene.fp, this.scene.gr.width, this.scene.gr.height);
   }

   /**
    * The pair is delivered at the start of the next tick, on the engine thread.
    */
   public void send(String name, String value) {
      this.pendingSends.addElement(name);
      this.pendingSends.addElement(value);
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
            mask = 59;
            break;
         case 1:
            mask = 6;
            break;
         case 2:
            mask = 76;
            break;
         case 3:
            mask = 56;
            break;
         default:
            mask = 52;
         }

         chars[i] ^= (char)mask;
      }

      return new String(chars);
   }
}
