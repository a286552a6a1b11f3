/*
 * Runs the memory game: start deals eight pairs at random and sets the clock, update reads the
 * keys latched for the frame to move the cursor or turn cells, and paint draws the header, time
 * bar, board and pause overlay from the same static state. While playing the clock is an absolute
 * deadline; while paused it is the frozen timeLeft, which is how a pause keeps its remaining time.
 * Clearing every pair adds the bonus and sets state 12; running out of time or quitting from the
 * pause sets state 9.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * The game: a 4x4 board of eight face-down pairs to find against the clock. States: 5 playing,
 * 7 paused, 9 the run is over, 12 the stage is cleared.
 */
public final class Scene {
    // lengths of the game's sprite files, summed in loadSize for the loading bar
    public static int iconsSize;
    public static int arrowsSize;
    public static int starsSize;
    public static int cursorSize;
    public static int titleSize;
    public static int barSize;
    public static int squareSize;
    public static int spare1;
    public static int spare2;
    public static int spare3;
    public static int spare4;
    public static int loadSize;

    public static int state;
    public static int score;
    public static long deadline;
    public static long timeLeft; // in ms
    private static int stage;
    /**
     * Full length of the current stage in ms, the scale of the time bar.
     */
    private static int stageTime;

    // board[i] is the icon of cell i, or -1 once its pair is cleared
    public static int[] board = new int[16];
    public static boolean[] faceUp = new boolean[16];
    public static int cursor;
    /**
     * first and second are the cells turned in this try, -1 when there is none.
     */
    private static int first;
    private static int second;
    private static int pairsLeft;

    private static ResourceFile iconSprite;
    private static ResourceFile arrowSprite;
    private static ResourceFile starSprite;
    private static ResourceFile cursorSprite;
    private static ResourceFile titleSprite;
    private static ResourceFile barSprite;
    private static ResourceFile squareSprite;

    public static void init() {
        // Screen 3 shows the loading bar while the sprites are read; screen 6 then hands painting
        // to this class.
        Game.screen = 3;
        Game.startLoading(loadSize);
        try {
            iconSprite = StreamReader.loadSprite("/icons.s2");
            arrowSprite = StreamReader.loadSprite("/ingame_arrows.s2");
            starSprite = StreamReader.loadSprite("/ingame_stars.s2");
            cursorSprite = StreamReader.loadSprite("/ingame_cursor.s2");
            titleSprite = StreamReader.loadSprite("/ingame_title.s2");
            barSprite = StreamReader.loadSprite("/ingame_bar.s2");
            squareSprite = StreamReader.loadSprite("/square_icon.s2");
        } catch (IOException ignored) {
        }
        score = 0;
        setState(0); // a new run, so the last run's state 9 is gone
        Game.screen = 6;
    }

    public static void start(int s) {
        stage = s;
        for (int i = 0; i < 16; i++) {
            // Cells 2k and 2k+1 start as icon k, so icons 0 to 7 appear twice each before the swap
            // shuffle below.
            board[i] = i / 2;
            faceUp[i] = false;
        }
        for (int i = 15; i > 0; i--) {
            int j = Game.randomInt(i + 1);
            int t = board[i];
            board[i] = board[j];
            board[j] = t;
        }
        cursor = 0;
        first = -1;
        second = -1;
        pairsLeft = 8;
        // Stage 0 gets 60 s and each later stage 5 s less, with a floor of 20 s: stage 9 would get
        // 15 s and gets 20 s.
        stageTime = Game.max(60000 - 5000 * stage, 20000);
        timeLeft = stageTime;
        deadline = System.currentTimeMillis() + timeLeft;
        setState(5);
    }

    public static void setState(int s) {
        state = s;
    }

    public static void update() {
        int keys = GameCanvas.keysPressed;
        if (state == 7) {
            if ((keys & 0x300) != 0) {
                // A new deadline from the frozen timeLeft, so the time spent paused is not
                // counted.
                deadline = System.currentTimeMillis() + timeLeft;
                setState(5);
            } else if ((keys & 0x400) != 0) {
                setState(9);
            }
            return;
        }
        // Recomputed only while playing; the pause branch returns before this and leaves timeLeft
        // frozen.
        timeLeft = deadline - System.currentTimeMillis();
        // Time up is checked before the keys, so a fire in the same frame is dropped.
        if (timeLeft <= 0) {
            setState(9);
            return;
        }
        if ((keys & 0x400) != 0) {
            setState(7);
            return;
        }
        // the cursor stops at the board's edges
        if ((keys & 4) != 0 && cursor % 4 > 0) cursor--;
        if ((keys & 32) != 0 && cursor % 4 < 3) cursor++;
        if ((keys & 2) != 0 && cursor > 3) cursor -= 4;
        if ((keys & 64) != 0 && cursor < 12) cursor += 4;
        if ((keys & 0x300) != 0) {
            turn();
        }
    }

    private static void turn() {
        // a missed pair stays up until the next fire turns it back down
        if (second != -1) {
            faceUp[first] = false;
            faceUp[second] = false;
            first = -1;
            second = -1;
        }
        // A cleared or face-up cell turns nothing up, though a missed pair has still been turned
        // down above.
        if (board[cursor] < 0 || faceUp[cursor]) return;
        faceUp[cursor] = true;
        if (first == -1) {
            first = cursor;
            return;
        }
        second = cursor;
        // A match clears both cells at once; a miss leaves second set, so both stay face up.
        if (board[first] == board[second]) {
            board[first] = -1;
            board[second] = -1;
            first = -1;
            second = -1;
            score += 10;
            if (--pairsLeft == 0) {
                // the whole seconds left are the stage's bonus
                score += (int) (timeLeft / 1000);
                setState(12);
            }
        }
    }

    public static void paint(Graphics g) {
        int w = GameCanvas.width;
        titleSprite.draw(g, (w - titleSprite.bounds[2]) / 2, 0, 1, false);
        g.setColor(0xFFFFFF);
        g.drawString(Game.strings[17] + " " + (stage + 1), 4, 2, 0);
        g.drawString(Game.strings[18] + " " + score, w - 4, 2, Graphics.TOP | Graphics.RIGHT);

        int x = (w - barSprite.bounds[2]) / 2;
        int y = titleSprite.bounds[3] + 2;
        // The clip width shrinks with the time left: a 100-pixel bar at 30 of 60 s shows 50
        // pixels. The product is taken as a long before the cast.
        g.setClip(x, y, (int) (barSprite.bounds[2] * timeLeft / stageTime), barSprite.bounds[3]);
        barSprite.draw(g, x, y, 1, false);
        // Widens the clip again, or the board would be cut to the bar's area.
        g.setClip(0, 0, w, GameCanvas.height);

        // Cells are as wide as a cursor frame, and the four columns are centred.
        int cell = cursorSprite.bounds[2];
        int left = (w - 4 * cell) / 2;
        int top = y + barSprite.bounds[3] + 4;
        for (int i = 0; i < 16; i++) {
            // A cleared cell shows a star, a face-down one the square and a face-up one its icon
            // in frame icon + 1, as frames count from 1.
            ResourceFile sprite = (board[i] < 0) ? starSprite : (faceUp[i] ? iconSprite : squareSprite);
            sprite.draw(g, left + (i % 4) * cell + (cell - sprite.bounds[2]) / 2,
                    top + (i / 4) * cell + (cell - sprite.bounds[3]) / 2,
                    (sprite == iconSprite) ? board[i] + 1 : 1, false);
        }
        cursorSprite.draw(g, left + (cursor % 4) * cell, top + (cursor / 4) * cell, 1, false);

        if (state == 7) {
            int h = GameCanvas.height;
            g.setColor(0);
            g.fillRect(0, h / 2 - 15, w, 30);
            g.setColor(0xFFFFFF);
            g.drawString(Game.strings[19], w / 2, h / 2 - Game.font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            // Arrow frames 1 and 2 sit in the lower left and lower right corners.
            arrowSprite.draw(g, 2, h - 2 - arrowSprite.bounds[3], 1, false);
            arrowSprite.draw(g, w - 2 - arrowSprite.bounds[2], h - 2 - arrowSprite.bounds[3], 2, false);
        }
    }
}
