/*
 * Holds two static helpers. One unpacks fixed 64-bit rows into a 16 by 16 table of looked-up
 * values. The other draws a five second countdown frame by frame into an off-screen image and
 * shows it through the engine's player. The countdown runs on the calling thread and redraws until
 * the time is up or the engine's stop flag is set.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * This class holds some static methods for the game.
 */
public class Tocl {

    /**
     * Unpacks the 16 nibbles of each packed row, starting with the lowest one at the right,
     * into a 16x16 table, mapping every nibble through the value table.
     */
    public static int[][] createNibbleTable() {
        // Rows 0 and 15 are left at 0, so every nibble in them is 0.
        long[] println = new long[16];

        println[1] = 81665277791913312L;
        println[2] = 82041542444144208L;
        println[3] = 232639639906969168L;
        println[4] = 236640209224483904L;
        println[5] = 83177007013721680L;
        println[6] = 79517837249154720L;
        println[7] = 84865837177046672L;
        println[8] = 231795780153839200L;
        println[9] = 261403443762102496L;
        println[10] = 261227543385936096L;
        println[11] = 331014572880167072L;
        println[12] = 691679022738239072L;
        println[13] = 672327617821470432L;
        println[14] = 672543117402894048L;

        long[] nibbles = println;

        int[] value = {};

        int table[][] = new int[nibbles.length][16];
        for (int i = 0; i < nibbles.length; i++) {
            long lineNibble = nibbles[i];
            int leftNibble = 15;
            while (leftNibble >= 0) {
                // The low nibble fills the rightmost free column: a row ending in hex 3 puts
                // value[3] into column 15, and the shift then exposes the next nibble for column
                // 14.
                int right = (int) (lineNibble & 0xf);

                int key = value[right];
                table[i][leftNibble] = key;
                lineNibble = lineNibble >> 4;
                leftNibble--;
            }
        }

        return table;
    }


    /**
     * Paints a five second countdown onto the player's component until it ends or the engine stops.
     */
    public static void paintCountdown(ng ce) {
        Component cmp = ce.player.getCmp();

        // create double buffer of the component's size
        Image dbimage = cmp.createImage(cmp.getSize().width, cmp.getSize().height);
        // createImage gives null when the component is not displayable, and then nothing is drawn.
        if (dbimage == null) return;
        // create graphics of image
        Graphics dbg = dbimage.getGraphics();

        long newGameStartTime = System.currentTimeMillis() + 5000;
        long currentTime = 0;
        while ((currentTime = System.currentTimeMillis()) < newGameStartTime) {
            if (ce.stop) break;

            String s = "";
            // Remaining milliseconds divided by 1000, plus one: 4999 ms shows 5, 1000 ms shows 2,
            // 1 ms shows 1.
            s += (newGameStartTime - currentTime) / 1000 + 1;
            dbg.setColor(Color.white);
            dbg.fillRect(0, 0, ce.w, ce.h);


            String s1 = decodeString("");

            Font f = new Font(decodeString(""), Font.BOLD, 16);
            dbg.setFont(f);
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
            int stringHeight = fm.getDescent() + fm.getAscent();
            int stringWidth = fm.stringWidth(s1);
            // The box is two lines tall, the fixed text with the digit below it, and it is
            // centered on the engine's width and height.
            int rectHeight = 2 * stringHeight + fm.getLeading();
            Rectangle stringRectangle = new Rectangle((ce.w - stringWidth) / 2, (ce.h - rectHeight) / 2,
                    stringWidth, rectHeight);

            dbg.setColor(Color.lightGray);
            // The frame is padded by 10 pixels on every side of the text box.
            dbg.fillRect(stringRectangle.x - 10, stringRectangle.y - 10, stringRectangle.width + 20, stringRectangle.height + 20);
            dbg.setColor(Color.black);
            dbg.drawRect(stringRectangle.x - 10, stringRectangle.y - 10, stringRectangle.width + 20, stringRectangle.height + 20);
            dbg.drawString(s1, stringRectangle.x, stringRectangle.y + fm.getAscent());
            // The digit is centered by the width of the character '8', not by the width of the
            // actual string.
            dbg.drawString(s, (ce.w - fm.charWidth('8')) / 2, stringRectangle.y + stringHeight + fm.getAscent());
            ce.player.show(dbimage);
            // Pauses between frames; the stop flag is checked at the top of each loop pass.
            ce.sleep(50);
        }
    }
    private static String decodeString(String data) {
    char[] c = data.toCharArray();
    int l = c.length;
    for(int i = 0; i < l; i++) {
        int x = i;
        char w = c[x];
        int w2 = 0;
        switch(i % 5)
        {
            case 0: w2 = 67; break;
            case 1: w2 = 3; break;
            case 2: w2 = 3; break;
            case 3: w2 = 27; break;
            case 4: default: w2 = 76; break;
        }
        c[x] = (char) (w ^ w2);
    }
    return new String(c);
}
}
