/*
 * Tests the player engine on data produced by the program's own code. It loads an exported data
 * file through AppletHost and ng, and reads zipped resource archives both plain and XOR-masked. It
 * streams a resource through a pipe or from a source that fails, renders operator and group bobs
 * into small scenes, and sends events along wires. It also decodes PNGs whose image data has been
 * re-split over many IDAT chunks. Helper methods build an operator, a half-opacity group, a
 * one-entry zip and such a PNG.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** The player engine's rules, on data made through the program's own code. */
class EngineTest {
    @Test
    void loadReadsTheExportedHeaderAndFetchesItsResourcesUpToTheTryOutMark() throws Exception {
        Editor.start();
        Project project = Editor.scene();
        project.setFrameRate(20);
        // The resource is registered for dynamic loading and written beside the data file.
        // AppletHost's base URL is that folder, which is where the loaded bytes "hello" are
        // checked to come from.
        project.getResourceManager().getDynaloadResources().add("clip.txt");
        File folder = Files.createTempDirectory("export").toFile();
        Files.write(new File(folder, "clip.txt").toPath(), "hello".getBytes(StandardCharsets.US_ASCII));
        File data = new File(folder, "data");
        project.getRootWobModel().generateDataFile(data, true);

        // The page carries one parameter, an empty name with value "1". The applet it hosts is the
        // WFPlayer that the engine is started with.
        AppletHost page = new AppletHost(new WFPlayerApplet(), folder.toURI().toURL(), Collections.singletonMap("", "1"));
        ng engine = new ng();
        engine.start(null, 100, 100, data.toURI().toURL(), (WFPlayer) page.applet, false);
        engine.load();
        try {
            assertEquals(1.1f, engine.version);
            // The resource arrives asynchronously, so the test polls about five seconds for it
            // before reading its data.
            for (int i = 0; i < 100 && engine.rm.resources.get("clip.txt") == null; i++) Thread.sleep(50);
            assertEquals("hello", new String(engine.rm.get("clip.txt").getData(), StandardCharsets.US_ASCII));
            // a try-out export carries no serial: the try-out mark is drawn from a hidden (empty) table, and loading ends there
            Field frameTime = ng.class.getDeclaredField("frameBudget");
            frameTime.setAccessible(true);
            assertEquals(8L, frameTime.get(engine));
            assertNull(engine.wobs);
        } finally {
            // Set in finally, so it is set whatever the assertions do.
            engine.stop = true;
        }
    }

    /**
     * Builds an in-memory zip with one entry holding the US-ASCII text. The stream is closed
     * before the bytes are taken, so the entry and the central directory are complete.
     */
    static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.US_ASCII));
        }
        return bytes.toByteArray();
    }

    @Test
    void theArchiveIsUnpackedMaskedOrNot() throws Exception {
        byte[] plain = zip("a.txt", "plain");
        byte[] masked = zip("b.txt", "masked");
        // Every byte of the second archive is XORed with 0xAA, and resm must read this masked
        // archive as well as the plain one.
        for (int i = 0; i < masked.length; i++) masked[i] ^= 0xAA;
        resm fromPlain = new resm(new ng(), plain);
        resm fromMasked = new resm(new ng(), masked);
        assertEquals("plain", new String(fromPlain.get("a.txt").getData(), StandardCharsets.US_ASCII));
        assertEquals("masked", new String(fromMasked.get("b.txt").getData(), StandardCharsets.US_ASCII));
    }

    @Test
    void aResourceCanBeReadWhileItIsStillLoading() throws Exception {
        PipedOutputStream source = new PipedOutputStream();
        ng engine = new ng();
        // The pipe's buffer is 1 << 16 = 65536 bytes, far above the 12 bytes written, so this
        // thread's writes never block on the reader.
        res resource = new res(engine, new PipedInputStream(source, 1 << 16), new resm(engine, null));
        // The stream is taken before the loader thread starts. The first six bytes are then read
        // while finished is still false, which shows that reads don't wait for the whole resource.
        InputStream stream = resource.is();
        new Thread(resource).start();
        source.write("first ".getBytes(StandardCharsets.US_ASCII));
        source.flush();
        byte[] first = new byte[6];
        new DataInputStream(stream).readFully(first);
        assertEquals("first ", new String(first, StandardCharsets.US_ASCII));
        assertFalse(resource.finished);
        source.write("second".getBytes(StandardCharsets.US_ASCII));
        // Closing the pipe ends the source, so readAllBytes returns the remaining "second" once
        // the loader reaches the end.
        source.close();
        assertEquals("second", new String(stream.readAllBytes(), StandardCharsets.US_ASCII));
    }

    /**
     * An active, fully opaque 4 by 4 operator at (x, y) with no children, whose real and virtual
     * target are both the scene.
     */
    static bob operator(bob1 scene, int x, int y) {
        bob op = new bob();
        op.tr = new double[] {x, y, 4, 4};
        op.ac = true;
        op.opacity = 100;
        op.target = scene;
        op.virtualTarget = scene;
        op._d = new bob[0];
        return op;
    }

    @Test
    void aResourceWhoseSourceFailsEndsWithWhatItReadAndLetsTheOthersLoad() throws Exception {
        ng engine = new ng();
        resm manager = new resm(engine, null);
        // Hands out the single byte 'a' on the first bulk read and throws on every read after
        // that.
        InputStream dropped = new InputStream() {
            boolean sent;

            public int read() throws IOException {
                throw new IOException("the connection dropped");
            }

            public int read(byte[] b, int off, int len) throws IOException {
                if (sent) throw new IOException("the connection dropped");
                sent = true;
                b[off] = 'a';
                return 1;
            }
        };
        res resource = new res(engine, dropped, manager);
        manager.pr.addElement(resource);
        InputStream stream = resource.is();
        // Called on this thread, so the assertions see the end state. The failure leaves the
        // resource finished and removed from the manager's pr list, and its stream still yields
        // the 'a' it read, then end of stream.
        resource.load();
        assertTrue(resource.finished);
        assertFalse(manager.pr.contains(resource));
        assertEquals('a', stream.read());
        assertEquals(-1, stream.read());
    }

    @Test
    void anOperatorAppliesACopyOfItsTargetAndANestedOneTakesTheOpacityOfEachGroupAroundIt() {
        bob1 scene = new bob1();
        scene.gr = new Rectangle(0, 0, 8, 8);
        // The 8x8 scene's first plane is filled with 0 to 63, so each pixel's value is its own
        // index.
        scene.cp();
        for (int i = 0; i < 64; i++) scene.fp[0][i] = i;
        bob op = operator(scene, 0, 0);
        op.tr = new double[] {0, 0, 8, 8};
        op.engine = new ng();
        op.tsr = scene.gr;
        // The operator covers the whole scene. After apply(-1), every pixel must still hold its
        // index, which is what applying a copy of the target gives.
        op.apply(-1);
        for (int i = 0; i < 64; i++) assertEquals(i, scene.fp[0][i], "pixel " + i);

        bob1 outer = group(scene, scene);
        bob1 inner = group(scene, outer);
        bob nested = operator(scene, 0, 0);
        nested.virtualTarget = inner;
        // Two groups at 50 lie around the operator, so its effective opacity is 100 × 0.5 × 0.5 =
        // 25.
        assertEquals(25.0, nested.getEffectiveOpacity());
    }

    /** A group at half opacity inside the given one, drawing into the scene. */
    static bob1 group(bob1 scene, bob1 around) {
        bob1 group = new bob1();
        group.opacity = 50;
        group.target = scene;
        group.virtualTarget = around;
        return group;
    }

    @Test
    void renderRepaintsOnlyTheDirtyRectangles() {
        bob1 scene = new bob1();
        scene.gr = new Rectangle(0, 0, 20, 20);
        scene.bc = 0x112233;
        scene.cp();
        java.util.Arrays.fill(scene.fp[0], 0xffffff); // what the last frame left
        bob moved = operator(scene, 2, 2);
        bob still = operator(scene, 12, 12);
        // Only moved stays dirty, because still has alwaysDirty off and its dirt removed. After
        // render, dirtyRects holds just moved's rectangle: exactly the pixels inside it get the
        // background 0x112233, and the rest keep the white of the last frame.
        still.alwaysDirty = false;
        still.removeDirt();
        scene.operators = new bob[] {moved, still};

        scene.render();

        Rectangle dirty = moved.gr();
        assertEquals(Collections.singletonList(dirty), scene.dirtyRects);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 20; x++) {
                assertEquals(dirty.contains(x, y) ? 0x112233 : 0xffffff, scene.fp[0][y * 20 + x], x + "," + y);
            }
        }
    }

    /** A bob that keeps what reaches it along a wire. */
    static final class Receiver extends bob {
        bob source;
        int param;

        /**
         * Records the sender and the parameter of the last event that reached it along a wire.
         */
        public void handleEv(bob source, int param) {
            this.source = source;
            this.param = param;
        }
    }

    @Test
    void eventsCarryTheirValuesAlongTheWires() {
        ng engine = new ng();
        bob sender = new bob();
        sender.engine = engine;
        Receiver receiver = new Receiver();
        // A single wire leads from the sender's port 7 to the receiver's port 29013. Each create
        // call on port 7 reaches the receiver with the engine's shared carrier for that type, b10
        // to b14, holding the value.
        sender.wSP = new short[] {7};
        sender.wDW = new bob[] {receiver};
        sender.wDP = new short[] {29013};

        sender.createNumberEv(2.5, 7);
        assertSame(engine.b10, receiver.source);
        assertEquals(2.5, engine.b10.value);
        assertEquals(29013, receiver.param);
        sender.createBooleanEv(true, 7);
        assertSame(engine.b11, receiver.source);
        assertEquals(true, engine.b11.value);
        sender.createTextEv("text", 7);
        assertSame(engine.b12, receiver.source);
        assertEquals("text", engine.b12.value);
        sender.create2DNumberEv(3, 4, 7);
        assertSame(engine.b13, receiver.source);
        assertEquals(3.0, engine.b13.x);
        assertEquals(4.0, engine.b13.y);
        sender.createColorEv(0xff00ff, 7);
        assertSame(engine.b14, receiver.source);
        assertEquals(0xff00ff, engine.b14.color);

        receiver.source = null;
        // Port 8 has no wire. The receiver's source is reset to null first, so the null afterwards
        // proves that nothing arrived.
        sender.createNumberEv(1, 8); // no wire carries this event
        assertNull(receiver.source);
    }

    /** The PNG that ImageIO writes, with its image data spread over IDAT chunks of the given size. */
    static byte[] pngInChunks(BufferedImage image, int chunk) throws Exception {
        // Copies the 8-byte signature, then reads each chunk as length, four-letter type, body and
        // CRC. It gathers the IDAT bodies, and at the next other chunk writes them back as IDAT
        // chunks of at most chunk bytes each, before copying that chunk, until IEND. For example,
        // 250 bytes of image data with chunk 101 become chunks of 101, 101 and 48 bytes.
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        ImageIO.write(image, "png", written);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(written.toByteArray()));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        byte[] signature = new byte[8];
        in.readFully(signature);
        out.write(signature);
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        while (true) {
            byte[] body = new byte[in.readInt()];
            String type = new String(new byte[] {in.readByte(), in.readByte(), in.readByte(), in.readByte()}, StandardCharsets.US_ASCII);
            in.readFully(body);
            // The old CRC is dropped, because writeChunk computes a new one for each chunk it
            // writes.
            in.readInt();
            if (type.equals("IDAT")) {
                idat.write(body);
                continue;
            }
            byte[] data = idat.toByteArray();
            for (int at = 0; at < data.length; at += chunk) writeChunk(out, "IDAT", java.util.Arrays.copyOfRange(data, at, Math.min(data.length, at + chunk)));
            idat.reset();
            writeChunk(out, type, body);
            if (type.equals("IEND")) return png.toByteArray();
        }
    }

    /**
     * The CRC32 covers the type and the body but not the length, as PNG requires, and is written
     * as a 4-byte int after the body.
     */
    static void writeChunk(DataOutputStream out, String type, byte[] body) throws Exception {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt(body.length);
        out.write(name);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    @Test
    void aPngOverSeveralImageDataChunksDecodesAsImageIODecodesIt() throws Exception {
        for (int type : new int[] {BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_INT_ARGB}) {
            BufferedImage image = new BufferedImage(37, 23, type);
            for (int y = 0; y < 23; y++)
                for (int x = 0; x < 37; x++) image.setRGB(x, y, (x * 7 + y * 3) << 24 | (x * 5) << 16 | (y * 9) << 8 | (x ^ y) * 4);
            // At 101 bytes per IDAT chunk the image data spans several chunks, so the decoder's
            // stream has to step from one chunk into the next, as IdatIs does.
            byte[] png = pngInChunks(image, 101);
            BufferedImage expected = ImageIO.read(new ByteArrayInputStream(png));
            // The BufferedInputStream gives the mark and reset that IdatIs uses to look at the
            // next chunk's header. By the assertions, gid returns the width and height, the RGB
            // pixels and, when there is one, an alpha plane.
            int[][] decoded = new PngImg().gid(new BufferedInputStream(new ByteArrayInputStream(png)));
            assertArrayEquals(new int[] {37, 23}, decoded[0]);
            for (int i = 0; i < 37 * 23; i++) {
                int argb = expected.getRGB(i % 37, i / 37);
                assertEquals(argb & 0xffffff, decoded[1][i], "pixel " + i);
                if (decoded[2] != null) assertEquals(argb >>> 24, decoded[2][i], "alpha " + i);
            }
            // An alpha plane must be there exactly when the image was written with alpha.
            assertEquals(type == BufferedImage.TYPE_INT_ARGB, decoded[2] != null);
        }
    }
}
