import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The one full-screen canvas. Keys are kept as bits of 1 << game action; the left soft key counts
 * as 0x200 (yes/select) and the right one as 0x400 (no/back).
 */
public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas {
    /**
     * The single canvas, made on the first call to current() and reused after that.
     */
    private static GameCanvas instance = null;

    public static int width;
    public static int height;
    public static int keysHeld; // keys held now
    /**
     * Presses add to this until tick() clears it, so a key tapped and released between two frames
     * still reaches the next update.
     */
    public static int keysPressed; // keys pressed since the last tick()

    public static ResourceFile logo;
    public static int scroll;
    public static int scrollLimit;

    private static String[] messageLines;
    private static long messageEnd = 0;

    private GameCanvas() {
        super(false);
    }

    public static GameCanvas current() {
        if (instance == null) {
            instance = new GameCanvas();
        }
        return instance;
    }

    public static void reset() {
        GameCanvas canvas = current();
        canvas.setFullScreenMode(true);
        width = canvas.getWidth();
        height = canvas.getHeight();
        Game.font = Font.getDefaultFont();
        keysHeld = 0;
        keysPressed = 0;
    }

    // mode 0 is the plain full-screen canvas; the keys latched so far are dropped
    public void setMode(int mode) {
        setFullScreenMode(mode == 0);
        keysHeld = 0;
        keysPressed = 0;
    }

    /**
     * The soft keys have no game action, so they get their own bits. Every other key is 1 << its
     * game action, so UP gives 2, LEFT 4, RIGHT 32, DOWN 64 and FIRE 0x100, which are the bits the
     * screens test.
     */
    private int keyBit(int keyCode) {
        if (keyCode == -6) return 0x200;
        if (keyCode == -7) return 0x400;
        return 1 << getGameAction(keyCode);
    }

    protected void keyPressed(int keyCode) {
        int bit = keyBit(keyCode);
        keysHeld |= bit;
        keysPressed |= bit;
    }

    protected void keyReleased(int keyCode) {
        // Release clears only the held bit; a press already latched in keysPressed stays until
        // tick().
        keysHeld &= ~keyBit(keyCode);
    }

    // forgets the keys pressed, which the frame has read, then draws the screen that Game.screen
    // names; a key pressed while it draws is kept for the next frame
    public static void tick() {
        keysPressed = 0;
        GameCanvas canvas = current();
        Graphics g = canvas.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setColor(0xFFFFFF);
        switch (Game.screen) {
            case 3:
                g.drawString(Game.strings[2], width / 2, height / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                // drawRect covers width - 40 pixels across, so the frame runs from x 20 to width -
                // 21 and leaves 20 pixels on each side.
                g.drawRect(20, height / 2, width - 41, 8);
                // Multiplying before dividing keeps small percentages from truncating to zero. For
                // example, width 176 at 50 percent fills 132 * 50 / 100 = 66 pixels.
                g.fillRect(22, height / 2 + 2, (width - 44) * StreamReader.percentDone / 100, 5);
                break;
            case 4:
                MenuScreen.paint(g);
                break;
            case 6:
                Scene.paint(g);
                break;
            case 7: // the sound question
            case 8: // the vibration question
                // Screen 7 shows strings[0] and screen 8 shows strings[1].
                g.drawString(Game.strings[Game.screen - 7], width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
                MenuScreen.paintArrows(g, true, true);
                break;
            case 10:
                IntroScreen.paint(g);
                break;
            case 12:
                logo.draw(g, (width - logo.bounds[2]) / 2 + scroll, (height - logo.bounds[3]) / 2, 1, false);
                break;
        }
        // The message is drawn after the screen so it lies on top of it.
        if (System.currentTimeMillis() < messageEnd) {
            int lineHeight = Game.font.getHeight();
            // Centres the block of lines. For example, 3 lines of 16 pixels on a height of 220
            // give top = (220 - 48) / 2 = 86.
            int top = (height - messageLines.length * lineHeight) / 2;
            g.setColor(0);
            g.fillRect(5, top - 5, width - 10, messageLines.length * lineHeight + 10);
            g.setColor(0xFFFFFF);
            for (int i = 0; i < messageLines.length; i++) {
                g.drawString(messageLines[i], width / 2, top + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
            }
        }
        canvas.flushGraphics();
    }

    public static void clearScreen() {
        GameCanvas canvas = current();
        Graphics g = canvas.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        canvas.flushGraphics();
    }

    // the logo starts and ends just past either edge of the screen
    public static void prepare() {
        // For example, width 176 and a logo 100 wide give 139, and at scroll 139 the logo's left
        // edge is at 38 + 139 = 177, past the last column.
        scrollLimit = (width + logo.bounds[2]) / 2 + 1;
    }

    // shows strings[38] over the current screen for three seconds
    public static void showMessage() {
        // Lines are wrapped 20 pixels narrower than the screen so they fit in the box drawn 5
        // pixels in from each side.
        messageLines = Game.wrapText(Game.strings[38], width - 20);
        messageEnd = System.currentTimeMillis() + 3000;
    }

    public static void vibrate(int ms) {
        if (Game.vibrationOn) {
            Display.getDisplay(Main.instance).vibrate(ms);
        }
    }
}
