/*
 * Runs the game as a MIDlet: the first startApp stores the instance, creates Game.random and
 * starts a thread whose run method drives every screen in turn, while later startApp calls and
 * pauseApp only resume or pause. run sets up the canvas, asks about sound and vibration, shows the
 * logo, then loops between the menu, the scene stages and high-score name entry until the menu
 * picks a page of type 3. Every phase polls GameCanvas.keysPressed and redraws in 30 ms frames,
 * and all state passes through static fields of Game, GameCanvas, MenuScreen, Scene and
 * IntroScreen.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Main extends MIDlet implements Runnable {
  public static Main instance = null;

  private Thread gameThread;
  /**
   * Twelve-step key sequence; each entry is a bit tested against GameCanvas.keysPressed.
   */
  private static int[] keyMasks = new int[]{4,2,32,64,4,2,32,64,4,2,32,64};
  private static int keyIndex = 0;

  public void startApp() throws MIDletStateChangeException {
    if(instance == null) {
      instance = this;
      Game.random = new Random();
      gameThread = new Thread(this);
      gameThread.start();
      gameThread.setPriority(Thread.NORM_PRIORITY);
    }else{
      resumeGame();
    }
    Game.paused = false;
  }

  public void pauseApp() {
    pauseGame();
  }

  public void destroyApp(boolean unconditional) {
    instance = null;
    gameThread = null;
    Display.getDisplay(this).setCurrent(null);
    notifyDestroyed();
  }

  public static void pauseGame() {
    // Both pause and resume return early when already in the target state, so repeated lifecycle
    // calls do nothing.
    if(Game.paused) return;
    // Clearing keysPressed drops any key still held, so it is not read as input after the switch.
    GameCanvas.keysPressed = 0;
    if(Game.screen == 4){
      if(MenuScreen.titleMusic != null && Game.soundOn){
        MenuScreen.titleMusic.stopIfCurrent();
      }
    }else if(Game.screen == 6){
      if(Scene.state == 5) Scene.setState(7);
    }
    Game.paused = true;
  }

  public static void resumeGame() {
    if(!Game.paused) return;
    GameCanvas.keysPressed = 0;
    if(Game.screen == 6){
      // The deadline is rebuilt from now plus the time that was left, so time spent paused is not
      // counted.
      Scene.deadline = System.currentTimeMillis() + Scene.timeLeft;
      if(Scene.state == 5) Scene.setState(7);
    }
    Game.paused = false;
  }

  // Advances through the key sequence; completing it shows the hidden message
  private static void updateKeyCombo() {
    // Runs once per frame, so a key held across several frames moves the index once per frame. A
    // matching bit advances it and a wrong key steps it back, floored at 0; for example, pressing
    // bit 4 then bit 8 goes 0, 1, 0.
    if(GameCanvas.keysPressed == 0) return;
    if((GameCanvas.keysPressed & keyMasks[keyIndex]) != 0){
      keyIndex += 1;
    }else{
      keyIndex -= 1;
    }
    if(keyIndex < 0) keyIndex = 0;
    if(keyIndex >= keyMasks.length){
      keyIndex = 0;
      GameCanvas.showMessage();
    }
  }

  private static void askSound(){
    Game.screen = 7;
    GameCanvas canvas = GameCanvas.current();
    // Spins at about 30 ms per frame until bit 0x200 or 0x100 turns sound on or bit 0x400 turns it
    // off; if bits from both groups are set, on wins.
    while(true){
      if((GameCanvas.keysPressed & 0x200) != 0 || 
         (GameCanvas.keysPressed & 0x100) != 0){
        Game.soundOn = true;
        break;
      }else if((GameCanvas.keysPressed & 0x400) != 0){
        Game.soundOn = false;
        break;
      }else{
        canvas.tick();
        Game.sleep(30);
      }
    }
    Game.screen = 0;
    canvas.setMode(0);
  }

  private static void askVibration(){
    Game.screen = 8;
    GameCanvas canvas = GameCanvas.current();
    while(true){
      if((GameCanvas.keysPressed & 0x200) != 0 || 
         (GameCanvas.keysPressed & 0x100) != 0){
        Game.vibrationOn = true;
        break;
      }else if((GameCanvas.keysPressed & 0x400) != 0){
        Game.vibrationOn = false;
        break;
      }else{
        canvas.tick();
        Game.sleep(30);
      } 
    }
    Game.screen = 0;
    canvas.setMode(0);
  }

  private static void showLogo() {
    GameCanvas.clearScreen();
    Game.startLoading(-1);
    try{
      GameCanvas.logo = StreamReader.loadSprite("/logo.s2");
    } catch (IOException e) { }
    Game.busy = false;
    GameCanvas.prepare();
    Game.screen = 12;
    GameCanvas canvas = GameCanvas.current();
    GameCanvas.scroll = GameCanvas.scrollLimit;
    // Each frame the scroll moves by a quarter of its distance from zero, held between 12 and 20
    // by Game.max and Game.min. From 100 it moves 20 to 80; at 40 the quarter is 10, so it moves
    // 12 to 28. It snaps to 0 and waits 500 ms, then runs on until it reaches -scrollLimit.
    while(GameCanvas.scroll > -GameCanvas.scrollLimit){
      if(GameCanvas.scroll > 0){
        GameCanvas.scroll -= Game.min(Game.max(GameCanvas.scroll*1/4,12),20);
        if(GameCanvas.scroll <= 0){
          GameCanvas.scroll = 0;
          Game.sleep(500);
        }
      }else{  
        GameCanvas.scroll -= Game.min(Game.max((-GameCanvas.scroll)*1/4,12),20);
      }
      canvas.tick();
      Game.sleep(30);
    }
    GameCanvas.clearScreen();
    GameCanvas.logo = null;
  }

  private static void runNameEntry() {
    GameCanvas canvas = GameCanvas.current();
    IntroScreen.startNameEntry();
    while(IntroScreen.state != 3){
      long millis = System.currentTimeMillis();
      IntroScreen.update();
      canvas.tick();
      Game.sleepFrameRemainder(millis, System.currentTimeMillis(), 30);
    }
  }
  
  public void run() {
    Game.screen = 0;

    GameCanvas canvas = GameCanvas.current();
    Display display = Display.getDisplay(this);
    display.setCurrent(canvas);
    // After setCurrent the display may not show the canvas yet, so the thread waits and then
    // yields until it does before drawing.
    Game.sleep(1000);
    while(display.getCurrent() != canvas) Thread.yield();

    GameCanvas.reset();
    canvas.setMode(0);

    Game.init();

    askSound();
    
    Game.screen = 0;
    Game.sleep(1000);
    while(display.getCurrent() != canvas) Thread.yield();

    askVibration();

    boolean showTable = false;
    showLogo();
    do{
      // Mode 2 is used only right after a new entry was saved.
      MenuScreen.start(showTable ? 2 : 0);
      showTable = false;

      while(MenuScreen.state != 8){
        long millis = System.currentTimeMillis();
        MenuScreen.update();
        updateKeyCombo();
        canvas.tick();
        // Sleeps only what is left of the 30 ms frame after the update and redraw.
        Game.sleepFrameRemainder(millis, System.currentTimeMillis(), 30);
      }

      Game.screen = 0;
      MenuScreen.refreshMusic();

      // A page type of 3 leaves the loop and ends the MIDlet through destroyApp.
      if(MenuScreen.pageTypes[MenuScreen.currentPage] == 3) break;
      Scene.init();
      int stage = 0;

      // State 12 finishes a stage and starts the next one; state 9 ends the whole game.
      while(Scene.state != 9){
        Scene.start(stage);
        while(Scene.state != 9 && Scene.state != 12){
          long millis = System.currentTimeMillis();
          Scene.update();
          updateKeyCombo();
          canvas.tick();
          Game.sleepFrameRemainder(millis, System.currentTimeMillis(), 30);
        }
        if(Scene.state == 12) stage++;
      }

      boolean makesTable = false;
      makesTable |= IntroScreen.entryCount < 10;
      // The entryCount check keeps the index from becoming -1. With 10 entries and a last value of
      // 500, a score of 500 still qualifies.
      makesTable |= IntroScreen.entryCount > 0 &&
                   Scene.score >= IntroScreen.entryValues[IntroScreen.entryCount-1];
      // Applied last, so a zero or negative score always skips the name entry regardless of the
      // earlier checks.
      makesTable &= Scene.score > 0;
      if(!makesTable) continue;

      runNameEntry();
      IntroScreen.addEntry(Scene.score, IntroScreen.enteredName);
      IntroScreen.save();

      showTable = true;
    }while(true);

    destroyApp(false);
  }
}
