/*
 * Plays the game in the host with sound and vibration off, in name order on one game: stage one, a
 * miss and a pair, the rest of the board, a time-up with name entry, then a pause by key and by
 * the host.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the jobs of the game, in order, each going on from where the last one left the game
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SceneTest extends HostTest {

    @BeforeClass
    public static void start() {
        startGame(NO, NO);
    }

    /**
     * Read from the deadline, as Scene.timeLeft changes only when a frame runs.
     */
    static long timeLeft() {
        return Scene.deadline - System.currentTimeMillis();
    }

    @Test
    public void job1PlayLoadsTheGameAndStartsStageOne() {
        select(0);
        waitFor(() -> Game.screen == 6 && Scene.state == 5);
        // Loading filled the bar, and a little of the first 60 s may already be gone.
        assertEquals(100, StreamReader.percentDone);
        assertEquals(0, Scene.score);
        assertTrue(timeLeft() > 55000 && timeLeft() <= 60000);
    }

    @Test
    public void job2TurningTwoCellsClearsAPairOrTurnsAMissBack() {
        // Looks for a cell whose icon differs from cell 0's.
        int miss = 1;
        while (Scene.board[miss] == Scene.board[0]) miss++;
        turn(0);
        turn(miss);
        assertTrue(Scene.faceUp[0] && Scene.faceUp[miss]);
        // Turning cell 0 again first turns the missed pair down, then turns cell 0 up as the new
        // first.
        turn(0);
        assertFalse(Scene.faceUp[miss]);
        int pair = 1;
        while (Scene.board[pair] != Scene.board[0]) pair++;
        turn(pair);
        assertEquals(-1, Scene.board[0]);
        assertEquals(-1, Scene.board[pair]);
        assertEquals(10, Scene.score);
    }

    @Test
    public void job3ClearingTheBoardStartsTheNextStageWithLessTime() {
        // Seven more pairs finish the board.
        for (int i = 0; i < 7; i++) {
            clearPair();
        }
        waitFor(() -> Scene.board[0] >= 0 && Scene.state == 5);
        // A score above 125 means a bonus of more than 45 whole seconds, and the second stage gets
        // 55 s.
        assertTrue(Scene.score > 80 + 45);
        assertTrue(timeLeft() > 50000 && timeLeft() <= 55000);
    }

    @Test
    public void job4TimeUpEndsTheRunWithTheNameEntryForAScore() {
        // A deadline of now ends the run on the next frame; the run leads to name entry, where
        // fire accepts AAA.
        Scene.deadline = System.currentTimeMillis();
        waitFor(() -> Game.screen == 10);
        press(FIRE);
        waitFor(() -> Game.screen == 4 && MenuScreen.currentPage == 2);
    }

    @Test
    public void job5PauseStopsTheTime() throws Exception {
        openPage(0, 0);
        select(0);
        waitFor(() -> Game.screen == 6 && Scene.state == 5);
        press(NO);
        waitFor(() -> Scene.state == 7);
        long left = Scene.timeLeft;
        Game.sleep(300);
        press(FIRE);
        waitFor(() -> Scene.state == 5);
        // Fire resumed play with less than 250 ms lost, though 300 ms went by paused.
        assertTrue(left - timeLeft() < 250);

        // The host's pause also puts the game in state 7, so its time stops too.
        Main.instance.pauseApp();
        assertEquals(7, Scene.state);
        Game.sleep(300);
        Main.instance.startApp();
        assertTrue(left - timeLeft() < 500);
        // No from the pause ends the run.
        press(NO);
        waitFor(() -> Scene.state == 9);
        waitFor(() -> Game.screen == 4 && MenuScreen.currentPage == 0);
    }
}
