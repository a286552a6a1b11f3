import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in the host as a phone would and plays it through the canvas's keys. Each test
 * class runs in a JVM of its own.
 */
public abstract class HostTest {
    /**
     * YES and NO are the soft-key codes that keyBit maps to 0x200 and 0x400. The others count on
     * the host mapping them to game actions.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, YES = -6, NO = -7;
    static GameCanvas canvas;

    // starts the game, answers the sound and vibration questions and waits for the main menu
    static void startGame(int sound, int vibration) {
        Headless.main(new String[] { "--appclassloader", "system", "Main" });
        // Screen 7 is the sound question and screen 8 the vibration question.
        waitFor(() -> Game.screen == 7);
        canvas = GameCanvas.current();
        press(sound);
        waitFor(() -> Game.screen == 8);
        press(vibration);
        waitFor(() -> Game.screen == 4 && MenuScreen.state == 7);
    }

    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        // The gaps let the game thread see the press and the release apart, so two presses of the
        // same key count as two.
        Game.sleep(70);
        canvas.keyReleased(keyCode);
        Game.sleep(70);
    }

    // the game's fields are plain statics written by its own thread: the lock has them read afresh
    static synchronized boolean holds(BooleanSupplier condition) {
        return condition.getAsBoolean();
    }

    static void waitFor(BooleanSupplier condition) {
        // Every wait gives up after 15 s and reports the screen it was stuck on.
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            assertTrue("timed out on screen " + Game.screen, System.currentTimeMillis() < end);
            Game.sleep(10);
        }
    }

    /**
     * Reads a static field by name, including a private one.
     */
    static Object field(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // moves the menu's cursor to row; the menu takes no move until its last one has settled
    static void moveTo(int row) {
        waitFor(() -> MenuScreen.state == 7);
        int diff;
        // selectedIndex is read again after every press, one step at a time.
        while ((diff = row - (Integer) field(MenuScreen.class, "selectedIndex")) != 0) {
            press(diff > 0 ? DOWN : UP);
        }
    }

    static void select(int row) {
        moveTo(row);
        press(FIRE);
    }

    // moves the game's cursor to cell and turns it
    static void turn(int cell) {
        while (Scene.cursor != cell) {
            int at = Scene.cursor;
            // Moves along the row until the column matches, then up or down.
            press(at % 4 < cell % 4 ? RIGHT : at % 4 > cell % 4 ? LEFT : at < cell ? DOWN : UP);
        }
        int score = Scene.score;
        press(FIRE);
        // The score test covers a turn whose cells no longer show face up by the time the wait
        // looks, such as the last pair, after which the next stage turns every cell down.
        waitFor(() -> Scene.faceUp[cell] || Scene.score != score);
    }

    // turns the first pair left on the board
    static void clearPair() {
        int first = 0;
        while (Scene.board[first] < 0) first++;
        int second = first + 1;
        while (Scene.board[second] != Scene.board[first]) second++;
        turn(first);
        turn(second);
    }

    static void openPage(int row, int page) {
        select(row);
        waitFor(() -> MenuScreen.currentPage == page && MenuScreen.state == 7);
    }
}
