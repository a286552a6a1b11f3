/*
 * Drives the start and the menu in the host with sound on and vibration off. The tests run in name
 * order on one MIDlet, which is why exiting comes last.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the jobs of the start and the menu, in order: the last one ends the MIDlet
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends HostTest {

    @BeforeClass
    public static void start() {
        startGame(YES, NO);
    }

    static Object music() {
        return field(SoundPlayer.class, "current");
    }

    @Test
    public void job1StartAsksForSoundAndVibrationThenShowsTheMenu() {
        // The answers given in start, and the host's screen of 176 by 220.
        assertTrue(Game.soundOn);
        assertFalse(Game.vibrationOn);
        assertEquals(176, GameCanvas.width);
        assertEquals(220, GameCanvas.height);
    }

    @Test
    public void job2MenuMovesTheSelectionAndPlaysTheTitleMusic() {
        // The title music is what SoundPlayer holds as current, read through its private field.
        assertSame(MenuScreen.titleMusic, music());
        assertEquals(0, field(MenuScreen.class, "selectedIndex"));
        moveTo(1);
        moveTo(0);
    }

    @Test
    public void job3OptionsTurnSoundAndVibrationOnAndOff() {
        // Row 2 opens the options, page 3, where row 0 switches sound and row 1 vibration; sound
        // off stops the music and sound on brings the title music back.
        openPage(2, 3);
        select(0);
        assertFalse(Game.soundOn);
        waitFor(() -> music() == null);
        select(0);
        assertTrue(Game.soundOn);
        waitFor(() -> music() == MenuScreen.titleMusic);
        select(1);
        assertTrue(Game.vibrationOn);
        select(1);
        assertFalse(Game.vibrationOn);
        // Row 2 of the options leads back to page 0.
        openPage(2, 0);
    }

    @Test
    public void job4HelpAndAboutScrollTheirTextAndReturn() {
        for (int row = 3; row <= 4; row++) {
            openPage(row, row + 1);
            String[] lines = (String[]) field(MenuScreen.class, "labels");
            assertTrue(lines.length > 1);
            moveTo(1);
            press(NO);
            waitFor(() -> MenuScreen.currentPage == 0 && MenuScreen.state == 7);
        }
    }

    /**
     * The timeout fails the test instead of hanging if wrapText never gets past a character wider
     * than the width of 1.
     */
    @Test(timeout = 5000)
    public void job5ACharacterWiderThanTheLineTakesALineOfItsOwn() {
        assertArrayEquals(new String[] { "a", "b" }, Game.wrapText("ab", 1));
    }

    @Test
    public void job6KeySequenceShowsTheHiddenText() throws Exception {
        Field index = Main.class.getDeclaredField("keyIndex");
        index.setAccessible(true);
        // Starts the key sequence from its first key.
        index.setInt(null, 0);
        int[] keys = { LEFT, UP, RIGHT, DOWN };
        // Eleven keys of left, up, right, down repeated do not yet show the message; the twelfth
        // does.
        for (int i = 0; i < 11; i++) {
            press(keys[i % 4]);
        }
        assertNull(field(GameCanvas.class, "messageLines"));
        press(DOWN);
        waitFor(() -> field(GameCanvas.class, "messageLines") != null);
        assertTrue((Long) field(GameCanvas.class, "messageEnd") > System.currentTimeMillis());
    }

    @Test
    public void job7HostPauseStopsTheMusicAndStartGoesOn() throws Exception {
        waitFor(() -> MenuScreen.state == 7);
        assertSame(MenuScreen.titleMusic, music());
        // The host's pause stops the music and sets Game.paused; start clears it, and the menu
        // still opens pages afterwards.
        Main.instance.pauseApp();
        assertNull(music());
        assertTrue(Game.paused);
        Main.instance.startApp();
        assertFalse(Game.paused);
        openPage(2, 3);
        openPage(2, 0);
    }

    @Test
    public void job8ExitEndsTheMidlet() {
        // Row 5 exits; Main.instance going null shows the MIDlet has ended.
        select(5);
        waitFor(() -> Main.instance == null);
    }
}
