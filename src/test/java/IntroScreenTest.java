/*
 * Plays through the high-score table in the host with sound and vibration off. The tests run in
 * name order on one game and expect an empty scores store at the start, so each builds on the
 * table the last one left.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the jobs of the high-score table, in order, each going on from where the last one left the game
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IntroScreenTest extends HostTest {

    @BeforeClass
    public static void start() {
        startGame(NO, NO);
    }

    static String[] labels() {
        return (String[]) field(MenuScreen.class, "labels");
    }

    // plays a run that clears the given number of pairs, then ends it from the pause screen
    static void play(int pairs) {
        select(0);
        waitFor(() -> Game.screen == 6 && Scene.state == 5);
        for (int i = 0; i < pairs; i++) {
            clearPair();
        }
        press(NO);
        waitFor(() -> Scene.state == 7);
        press(NO);
    }

    @Test
    public void job1HighScoresShowsTheEmptyTableTextAndReturns() {
        // Menu row 1 opens the high-score page, page 2, whose labels are the empty-table text
        // while there are no entries.
        openPage(1, 2);
        assertEquals(0, IntroScreen.entryCount);
        assertEquals(String.join(" ", labels()), Game.strings[11]);
        press(NO);
        waitFor(() -> MenuScreen.currentPage == 0 && MenuScreen.state == 7);
    }

    @Test
    public void job2ARunThatMakesTheTableAsksForANameAndShowsIt() {
        // One pair scores 10, and the run leads to name entry.
        play(1);
        waitFor(() -> Game.screen == 10);
        // Up, right and down turn AAA into BZA.
        press(UP);
        press(RIGHT);
        press(DOWN);
        press(FIRE);
        waitFor(() -> Game.screen == 4 && MenuScreen.currentPage == 2 && MenuScreen.state == 7);
        assertArrayEquals(new String[] { "BZA" }, labels());
        assertEquals(10, IntroScreen.entryValues[0]);
        press(NO);
    }

    @Test
    public void job3ARunBelowTheTableGoesStraightBackToTheMenu() {
        play(0);
        waitFor(() -> Game.screen == 4 && MenuScreen.currentPage == 0 && MenuScreen.state == 7);
        // Ten entries of 20 fill the table in memory and push out BZA, so a score of 10 stays out
        // of it.
        for (int i = 0; i < 10; i++) {
            IntroScreen.addEntry(20, "TOP");
        }
        play(1);
        waitFor(() -> Game.screen == 4 && MenuScreen.currentPage == 0 && MenuScreen.state == 7);
        assertEquals(20, IntroScreen.entryValues[9]);
    }

    @Test
    public void job4TheTableIsReadBackWhenTheGameStartsAgain() {
        // Nulling the array shows that open reloads it; the store still holds the one BZA entry,
        // not the ten added by hand, which addEntry never wrote.
        IntroScreen.entryNames = null;
        IntroScreen.open();
        IntroScreen.close();
        assertEquals(1, IntroScreen.entryCount);
        assertEquals("BZA", IntroScreen.entryNames[0]);
    }
}
