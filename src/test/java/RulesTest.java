/*
 * Checks the rules by calling Scene and IntroScreen directly, without the host: keys sets the
 * latched keys and runs one update. Every test starts stage 0 with the pairs side by side, cells 0
 * and 1, 2 and 3 and so on, and with an empty table.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;

// the rules of the game and of the high-score table, and the strings file's lines, without the host
public class RulesTest {

    @Before
    public void setUp() {
        Game.random = new Random();
        Scene.start(0);
        Scene.score = 0;
        for (int i = 0; i < 16; i++) {
            Scene.board[i] = i / 2; // the pairs stand side by side
        }
        IntroScreen.loadEntries(); // no record store: an empty table
    }

    static void keys(int bits) {
        // 0x100 is fire, 1 << FIRE; 0x200 is the left soft key.
        GameCanvas.keysPressed = bits;
        Scene.update();
    }

    @Test
    public void fireOnAFaceUpOrClearedCellDoesNothing() {
        keys(0x100);
        keys(0x100); // cell 0 is face up: it does not make a pair with itself
        keys(32);
        // The left soft key turns cell 1 just as fire would, and it matches cell 0.
        keys(0x200);
        assertEquals(10, Scene.score);
        keys(0x100); // cell 1 is cleared: it does not start the next pair
        Scene.cursor = 2;
        keys(0x100);
        Scene.cursor = 3;
        keys(0x100);
        assertEquals(20, Scene.score);
    }

    @Test
    public void theCursorStopsAtTheBoardsEdges() {
        // Left and up together at cell 0 move nothing.
        keys(4 | 2);
        assertEquals(0, Scene.cursor);
        for (int i = 0; i < 5; i++) keys(32);
        assertEquals(3, Scene.cursor);
        // From cell 3, down reaches 7, 11 and 15, then stops.
        for (int i = 0; i < 5; i++) keys(64);
        assertEquals(15, Scene.cursor);
    }

    @Test
    public void theRunEndsWhenTheTimeIsUp() {
        // The fire turns nothing, as time up is found first.
        Scene.deadline = System.currentTimeMillis() - 1;
        keys(0x100);
        assertEquals(9, Scene.state);
        assertFalse(Scene.faceUp[0]);
    }

    @Test
    public void clearingTheBoardAddsTheWholeSecondsLeft() {
        // Cells 0 to 15 in order clear eight pairs for 80, and with just under 30.9 s left the
        // bonus is 30.
        Scene.deadline = System.currentTimeMillis() + 30900;
        for (int i = 0; i < 16; i++) {
            Scene.cursor = i;
            keys(0x100);
        }
        assertEquals(12, Scene.state);
        assertEquals(80 + 30, Scene.score);
    }

    @Test
    public void noStageIsShorterThanTwentySeconds() {
        // 60000 - 5000 * 9 is 15000, raised to the 20000 floor.
        Scene.start(9);
        assertEquals(20000, Scene.timeLeft);
    }

    @Test(timeout = 5000)
    public void aLastLineWithoutALineBreakEndsAtTheEndOfTheFile() throws Exception {
        Method readLine = Game.class.getDeclaredMethod("readLine", InputStream.class);
        readLine.setAccessible(true);
        InputStream in = new ByteArrayInputStream(new byte[] { 'O', 0, 'K', 0 });
        assertEquals("OK", readLine.invoke(null, in));
        assertEquals("", readLine.invoke(null, in)); // a line that the file lacks is empty
    }

    @Test
    public void theTableKeepsTheBestTenAndATieGoesAboveTheOlderEntry() {
        // Entered from lowest to highest, so each new entry goes to the top.
        for (int score = 10; score <= 100; score += 10) {
            IntroScreen.addEntry(score, "S" + score);
        }
        assertEquals(10, IntroScreen.entryCount);
        assertArrayEquals(new int[] { 100, 90, 80, 70, 60, 50, 40, 30, 20, 10 }, IntroScreen.entryValues);
        // The tie takes slot 9 and pushes out S10.
        IntroScreen.addEntry(10, "TIE");
        assertEquals("TIE", IntroScreen.entryNames[9]);
        // 55 goes below 60 at slot 5; the rest shift down and TIE falls off, leaving 20 last.
        IntroScreen.addEntry(55, "NEW");
        assertEquals("NEW", IntroScreen.entryNames[5]);
        assertEquals(10, IntroScreen.entryCount);
        assertFalse(Arrays.asList(IntroScreen.entryNames).contains("S10"));
        assertEquals(20, IntroScreen.entryValues[9]);
    }
}
