/*
 * Static menu screen that loads its art and music in start, then advances once per tick through
 * update and draws through paint, all sharing the fields below. The state field drives both. 0 and
 * 1 reveal or hide a snapshot of the menu in bands. 2 and 3 end those slides. 4 and 5 exist only
 * while the snapshot is painted. 6 animates a page change. 7 takes keys. 8 paints black. Each page
 * is built from menuTable and pageTypes. Option pages list toggles and links, page type 4 lists
 * the IntroScreen entries, and other pages show wrapped text. start must run before update or
 * paint, since it allocates the particle and selection arrays.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {

    /**
     * Signed band counter for the photo on the main page; update moves positive values down to 0
     * and negative values down past -32, then back to 0.
     */
    private static int pulse;
    /**
     * Number of pages, which is the length of menuTable, pageTypes and savedIndices.
     */
    private static int menuCount = 7;
    private static int[][][] menuTable;
    private static int selectedIndex;
    private static String[] labels;
    /**
     * Row last selected on each page, restored by openPage; start clears it, so every page first
     * opens at row 0.
     */
    private static int[] savedIndices;
    public static int currentPage;
    /**
     * Particle target, taken from the bottom-left corner of the selected row in paintItems.
     */
    private static int cursorX;
    private static int cursorY;
    /**
     * Pixel offset of the list that update eases back to 0; cursor moves add or subtract 22, one
     * row height, so rows glide into place.
     */
    private static int scrollPos;
    private static int selectionWidth;
    private static int selectedTextWidth;
    /**
     * Pixels by which rows are pushed apart during a page change; openPage resets it to 0.
     */
    private static int scrollAnim;
    private static int[] waveTable;
    /**
     * List area as left, top, right, bottom, recomputed by layoutMenu.
     */
    private static int[] layout;
    private static boolean[] particleDead;
    /**
     * Positions and velocities use 10 fractional bits, so a value is shifted right by 10 to get
     * pixels.
     */
    private static int[] particleX;
    private static int[] particleY;
    private static int[] particleVx;
    private static int[] particleVy;
    /**
     * Ticks left before a held key acts again; 0 or 1 lets keys act in state 7.
     */
    private static byte keyRepeat;
    /**
     * Page kinds indexed by page: 0 option list, 4 entry list, 1 wrapped text, and 2 or 3 start
     * the exit slide instead of opening.
     */
    public static final int[] pageTypes;
    public static int state;
    private static int scrollOffset;
    /**
     * Band amplitude at which the slide snapshot is fully shown; scrollOffset runs between 0 and
     * this value.
     */
    private static int slideMax;
    public static int backgroundSize;
    /**
     * When non-null, paint draws into this image and copies it to the screen, and the slides
     * reveal it.
     */
    private static Image offscreenImage;
    private static Image bufferImage;
    /**
     * Current music volume, moved 4 steps per tick toward the target chosen in update.
     */
    private static int volumeLevel;
    private static boolean musicPlaying;
    public static ResourceFile buttonSprites;
    private static ResourceFile photoSprite;
    private static ResourceFile titleSprite;
    private static ResourceFile nameSprite;
    public static SoundPlayer titleMusic;
    public static int nameSize;
    public static int musicSize;
    public static int loadSize;
    public static int photoSize;
    public static int titleSize;

    /**
     * An IOException is swallowed, leaving buttonSprites unassigned by this call.
     */
    public static void loadButtons() {
        // carrega os sprites dos botões do menu
        new StreamReader();
        try {
            buttonSprites = StreamReader.loadSprite("/menu_buttons.s2");
        } catch (IOException ignored) {
        }
    }

    // setando a linha [i][0] = texto
    //                [i][1] = 0 não há modos, 1 = modo som, 2 = segunda opção ON/OFF
    //                [i][2] = indice da próxima página
    static {
        // Page 1 is type 2 and page 6 is type 3, so choosing main-page rows 0 and 5 leaves the
        // menu rather than showing a page.
        pageTypes = new int[] { 0, 2, 4, 0, 1, 1, 3 };
        menuTable = new int[][][] {
                new int[6][],
                new int[0][],
                new int[1][],
                new int[3][],
                new int[1][],
                new int[1][],
                new int[0][]
        };

        // Main page rows show strings 3 to 8 and link to pages 1 to 6 in order.
        menuTable[0][0] = new int[] { 3, 0, 1 };
        menuTable[0][1] = new int[] { 4, 0, 2 };
        menuTable[0][2] = new int[] { 5, 0, 3 };
        menuTable[0][3] = new int[] { 6, 0, 4 };
        menuTable[0][4] = new int[] { 7, 0, 5 };
        menuTable[0][5] = new int[] { 8, 0, 6 };

        // Page 2's only row supplies fallback text when there are no entries and links back to
        // page 0.
        menuTable[2][0] = new int[] { 11, 0, 0 };

        // Options page: row 0 toggles sound, row 1 toggles vibration, and row 2 returns to page 0;
        // the toggle rows never navigate, because update handles them before the page change.
        menuTable[3][0] = new int[] { 12, 1, 3 };
        menuTable[3][1] = new int[] { 13, 2, 3 };
        menuTable[3][2] = new int[] { 16, 0, 0 };

        menuTable[4][0] = new int[] { 9, 0, 0 };

        menuTable[5][0] = new int[] { 10, 0, 0 };

        // Values here are placeholders; layoutMenu overwrites all four before anything is drawn.
        layout = new int[] { 0, 0, 50, 50 };
    }

    // inicializa o menu, carrega os recursos e abre a página indicada
    public static void start(int page) {
        Game.screen = 3;
        // Each tick call between load steps lets the loading screen advance while resources load.
        Game.startLoading(loadSize);
        GameCanvas.tick();

        try {
            // Only missing resources are loaded, so a later start reuses them; an IOException
            // skips every load after the failing one.
            if (titleMusic == null) {
                titleMusic = StreamReader.loadSound("/title.mid", 1);
            }

            if (photoSprite == null) {
                photoSprite = StreamReader.loadSprite("/menu_photo.s2");
            }

            if (titleSprite == null) {
                titleSprite = StreamReader.loadSprite("/menu_title.s2");
            }

            if (nameSprite == null) {
                nameSprite = StreamReader.loadSprite("/menu_name.s2");
            }

            if (Game.backgroundSprite == null) {
                Game.backgroundSprite = StreamReader.loadSprite("/menu_background.s2");
            }
        } catch (IOException ignored) {
        }

        GameCanvas.tick();
        savedIndices = new int[menuCount];
        for (int i = 0; i < menuCount; ++i) {
            savedIndices[i] = 0;
        }

        // Triangle table: entry i is i*8 up to 128 at i = 16, then 256 minus that, so i = 17 gives
        // 120 and i = 31 gives 8.
        waveTable = new int[32];
        for (int i = 0; i < waveTable.length; ++i) {
            waveTable[i] = (i * 0x80) / (waveTable.length / 2);
            if (waveTable[i] > 0x80) {
                waveTable[i] = 0x100 - waveTable[i];
            }
        }

        particleDead = new boolean[25];
        particleX = new int[25];
        particleY = new int[25];
        particleVx = new int[25];
        particleVy = new int[25];

        GameCanvas.tick();
        for (int i = 0; i < 25; ++i) {
            // Particles start near the screen centre, offset by randomInt(0x32) - 0x19 pixels, and
            // are shifted into fixed point.
            particleX[i] = ((GameCanvas.width / 2) + Game.randomInt(0x32) - 0x19) << 10;
            particleY[i] = ((GameCanvas.height / 2) + Game.randomInt(0x32) - 0x19) << 10;
            particleVx[i] = Game.randomInt(0x6000) - 0x3000;
            particleVy[i] = Game.randomInt(0x6000) - 0x3000;
            particleDead[i] = false;
        }

        GameCanvas.tick();
        offscreenImage = Game.offscreenImage;
        bufferImage = null;

        GameCanvas.tick();

        musicPlaying = Game.soundOn;
        // Starting at the full level means update does not fade the music in when sound is on.
        volumeLevel = SoundPlayer.volumeLevels[1];

        titleMusic.play(false, (byte) 10);

        pulse = 0;
        // -1 stops openPage from saving a selection for a previous page.
        currentPage = -1;
        openPage(page);
        // setState(0) paints the snapshot, so it must follow openPage, which builds labels and
        // layout.
        setState(0);

        System.gc();
        Game.screen = 4;
        Game.busy = false;
    }

    // para a música do menu se o som estiver ligado
    public static void refreshMusic() {
        if (Game.soundOn) {
            titleMusic.stopIfCurrent();
        }
    }

    /**
     * Returns true when the page is an exit page; in that case it only starts the exit slide and
     * leaves currentPage and selectedIndex unchanged, so state 3 still reads the row that was
     * chosen.
     */
    private static boolean openPage(int page) {
        if (bufferImage != null) {
            paintBackground(bufferImage.getGraphics());
        }

        if ((pageTypes[page] == 2) || (pageTypes[page] == 3)) {
            setState(1);
            return true;
        }

        if (currentPage != -1) {
            // Only option lists keep their cursor; other pages reopen at row 0.
            savedIndices[currentPage] = (pageTypes[currentPage] == 0) ? selectedIndex : 0;
        }

        currentPage = page;
        // Restored before layoutMenu, which forces it back to 0 on non-option pages.
        selectedIndex = savedIndices[page];

        layoutMenu();

        // página do tipo 4: as linhas vêm da lista de entradas
        if (pageTypes[currentPage] == 4) {
            if (IntroScreen.entryNames == null) {
                // carrega a lista se ainda não existir
                IntroScreen.loadEntries();
            }

            // With no entries, labels keep the wrapped text built by layoutMenu.
            if (IntroScreen.entryCount > 0) {
                labels = new String[IntroScreen.entryCount];
                for (int i1 = 0; i1 < IntroScreen.entryCount; ++i1) {
                    labels[i1] = IntroScreen.entryNames[i1];
                }
            }
        }

        // Two starting offsets: m makes the rows rise from below and n makes them drop from above,
        // and the one with the smaller size is used. On the main page with row 0 of 6 selected,
        // the half-height plus 22 is 45 + 22 = 67, so m = -67 and n = 132 + 67 = 199, and m is
        // chosen.
        int m = -(22 * selectedIndex) - (((layout[3] - layout[1]) / 2) + 22);
        int n = -(22 * (selectedIndex - (labels.length))) + (((layout[3] - layout[1]) / 2) + 22);
        scrollPos = ((Game.abs(m) < Game.abs(n)) ? m : n);
        scrollAnim = 0;
        return false;
    }

    private static void layoutMenu() {
        // Default area is 10 px in from each side, from one third to three quarters of the screen
        // height.
        layout[0] = 10;
        layout[1] = (GameCanvas.height * 1) / 3;
        layout[2] = GameCanvas.width - 10;
        layout[3] = (GameCanvas.height * 3) / 4;

        if (pageTypes[currentPage] == 0) {
            labels = new String[menuTable[currentPage].length];
            for (int i = 0; i < menuTable[currentPage].length; ++i) {

                // texto da opção [i]
                String s = Game.strings[menuTable[currentPage][i][0]];
                // faz a string [i], receber a opção selecionada e o
                // estado da opção selecionada, se for ON ou OFF
                if (menuTable[currentPage][i][1] == 1) {
                    // Strings 14 and 15 are appended as the state text for the sound or vibration
                    // flag.
                    s = s + " " + Game.strings[Game.soundOn ? 14 : 15];
                }
                if (menuTable[currentPage][i][1] == 2) {
                    s = s + " " + Game.strings[Game.vibrationOn ? 14 : 15];
                }

                labels[i] = s;
            }
        } else {
            selectedIndex = 0;
            // Non-option pages wrap their single row's text to two thirds of the screen width, one
            // label per line.
            labels = Game.wrapText(Game.strings[menuTable[currentPage][0][0]], (GameCanvas.width * 2) / 3);
        }

        // configuração do primeiro menu
        if (currentPage == 0) {
            // The main page starts its area two thirds of the way across the photo and is 90 px
            // tall, which matches the padding in paintItems.
            layout[0] = (photoSprite.bounds[2] * 2) / 3;
            layout[1] = (GameCanvas.height * 1) / 3;
            layout[2] = GameCanvas.width;
            layout[3] = layout[1] + 90;
        }

        // calcula o tamanho da string mais larga
        int maxWidth = 0;
        for (int i = 0; i < labels.length; ++i) {
            int width;
            if ((width = Game.font.stringWidth(labels[i])) > maxWidth) {
                maxWidth = width;
            }
        }

        // centraliza de acordo com o tamanho da string mais grande
        layout[0] = (layout[0] + layout[2] - maxWidth) / 2;
        layout[2] = layout[0] + maxWidth;

        // seleção da largura
        selectionWidth = layout[2] - layout[0];
    }

    /**
     * Applies the side effects of entering state i, then stores i and clears keyRepeat, so a key
     * still held must wait a full repeat delay.
     */
    private static void setState(int i) {
        switch (i) {

            // On the main page, a page change makes the photo bands shrink: a revealing pulse is
            // turned positive, otherwise it restarts at 0x20.
            case 6:
                if (currentPage == 0) {
                    if (pulse < 0) {
                        pulse = -pulse;
                    } else {
                        pulse = 0x20;
                    }
                }
                break;

            case 0:
            case 1:
                // Without an offscreen image the slide is skipped: 0 becomes 2 and 1 becomes 3,
                // and the break leaves the switch without the default effects.
                if (offscreenImage == null) {
                    if (i == 0) {
                        i = 2;
                    } else {
                        i = 3;
                    }
                    break;
                } else {
                    if (i == 0) {
                        // The temporary states 4 and 5 make paint draw the snapshot without rows
                        // on entry, or with only the selected row and no particles on exit; state
                        // is then overwritten with i below.
                        state = 4;
                    } else {
                        state = 5;
                    }

                    // desenha o menu na imagem usada no efeito de entrada/saída
                    paint(offscreenImage.getGraphics());

                    // Sized so the bottom band is fully open when the amplitude reaches slideMax;
                    // for height 208 it is 12 + 346/12 = 40.
                    slideMax = 12 + (((GameCanvas.height * 5) / 3) / 12);
                    scrollOffset = (i == 0) ? slideMax : 0;
                    break;
                }

            // Runs for states 2, 3 and 7: on the main page a hiding pulse turns into a revealing
            // one, or a new reveal starts at -1, and the particles get new random velocities.
            default:
                if (currentPage == 0) {
                    if (pulse > 0) {
                        pulse = -pulse;
                    } else {
                        pulse = -1;
                    }
                }

                if (bufferImage != null) {
                    paintBackground(bufferImage.getGraphics());
                }

                // sorteia novas velocidades para as partículas
                for (int i2 = 0; i2 < 25; ++i2) {
                    particleVx[i2] = Game.randomInt(0x6000) - 0x3000;
                    particleVy[i2] = Game.randomInt(0x6000) - 0x3000;
                }

                break;
        }

        state = i;
        keyRepeat = 0;
    }

    public static void update() {
        // em relação a música (volume)
        int targetVolume = (Game.soundOn && (state != 1) && (state != 8)) ? SoundPlayer.volumeLevels[1] : 0;

        if (volumeLevel > targetVolume) {
            volumeLevel -= 4;
            if (volumeLevel < 0) {
                volumeLevel = 0;
            }

            SoundPlayer.setVolume(volumeLevel);

            // Music is stopped once silent, and musicPlaying lets the sound toggle restart it.
            if (volumeLevel == 0) {
                titleMusic.stopIfCurrent();
                musicPlaying = false;
            }
        } else if (volumeLevel < targetVolume) {
            volumeLevel += 4;
            if (volumeLevel > targetVolume) {
                volumeLevel = targetVolume;
            }

            SoundPlayer.setVolume(volumeLevel);
        }

        // muda o menu de acordo com o estado, e se tiver realizando uma tarefa
        switch (state) {
            // efeito de entrada (0) e de saída (1) da imagem do menu
            case 0:
            case 1:
                // At 2 per tick, a slideMax of 40 gives a slide of 20 ticks in either direction.
                if (state == 0) {
                    scrollOffset -= 2;
                    if ((scrollOffset > 0) && (offscreenImage != null)) {
                        return;
                    }

                    setState(2);
                    return;
                }
                scrollOffset += 2;
                if ((scrollOffset > slideMax) || (offscreenImage == null)) {
                    setState(3);
                    return;
                }

                return;

            case 2: // fim da entrada: passa para a seleção
                setState(7);
                // Clears the -1 that setState(7) just set, so the photo appears at once after the
                // entry slide.
                pulse = 0;
                return;

            case 3: // fim da saída: vai para a próxima página
                // Goes straight to state 8 without setState, keeping the chosen row's target in
                // currentPage while the screen paints black.
                currentPage = menuTable[currentPage][selectedIndex][2];
                state = 8;
                return;

            case 6: {
                // animação de troca de página
                int i2 = (layout[3] - layout[1]) / 2 + 22;
                scrollAnim += (pageTypes[currentPage] == 0) ? 6 : 12;
                if (scrollAnim > i2) {
                    // Text pages have no real selection, so their row 0 link is followed.
                    int i1 = (pageTypes[currentPage] == 0) ? selectedIndex : 0;
                    // When openPage returns true, the exit slide is already running, so selection
                    // is not resumed.
                    if (!openPage(menuTable[currentPage][i1][2])) {
                        setState(7);
                    }
                }
                break;
            }
        }

        if (pulse != 0) {
            if (pulse > 0) {
                if ((pulse -= 2) < 0) {
                    pulse = 0;
                }
            } else if ((pulse -= 2) < -32) {
                pulse = 0;
            }
        }

        // reseta o scroll para que o menu volte para sua posição original
        int burst = 0;

        if (scrollPos < 0) {
            // Moves at least 1 and at most 10 pixels per tick, a third of the distance otherwise;
            // 22 goes to 15, 10, 7, 5, 4, 3, 2, 1, 0.
            scrollPos += Game.max(Game.min(-scrollPos / 3, 10), 1);
        } else if (scrollPos > 0) {
            scrollPos -= Game.max(Game.min(scrollPos / 3, 10), 1);
        }

        // SELEÇÃO NOS MENUS //
        switch (state) {
            case 7:
                // o keyRepeat faz a cada cliclo de clock é realizada uma determinada opção
                if (keyRepeat <= 1) {
                    // click para cima
                    if (((GameCanvas.keysHeld & 2) != 0) && (selectedIndex > 0) && (Game.abs(scrollPos) < 14)) {
                        --selectedIndex;
                        scrollPos += 22;
                        burst = 1;
                    }
                    // click para baixo
                    if (((GameCanvas.keysHeld & 64) != 0) && (selectedIndex < labels.length - 1)
                            && (Game.abs(scrollPos) < 14)) {
                        ++selectedIndex;
                        scrollPos -= 22;
                        burst = 1;
                    }

                    // opção do menu que está selecionado
                    if ((((GameCanvas.keysHeld & 256) != 0) || ((GameCanvas.keysHeld & 512) != 0))) {
                        // Toggle rows change their flag and rebuild the labels so the ON/OFF text
                        // updates; every other row starts a page change.
                        if ((pageTypes[currentPage] == 0) && (menuTable[currentPage][selectedIndex][1] != 0)) {
                            // ação que o menu deve executar (ON/OFF)
                            switch (menuTable[currentPage][selectedIndex][1]) {
                                // musica
                                case 1:
                                    Game.soundOn = !Game.soundOn;
                                    if (!musicPlaying) {
                                        titleMusic.play(false, (byte) 10);
                                        musicPlaying = true;
                                    }
                                    layoutMenu();
                                    break;

                                // segunda opção ON/OFF
                                case 2:
                                    Game.vibrationOn = !Game.vibrationOn;
                                    GameCanvas.vibrate(500);

                                    layoutMenu();
                                    break;
                            }
                        } else {
                            // inicia a troca de página
                            setState(6);
                            if (pageTypes[currentPage] == 0) {
                                switch (pageTypes[menuTable[currentPage][selectedIndex][2]]) {
                                    case 2:
                                    case 3:
                                        // Overrides the 0x20 set by setState(6), so the photo
                                        // stays whole while leaving for an exit page.
                                        pulse = 0;
                                        break;
                                }
                            }
                        }
                        // burst is -1 or 1 and wakes dead particles with an upward or downward
                        // burst; it stays 1 after a cursor move, and 0 means no burst.
                        burst = Game.randomInt(2) * 2 - 1;
                    }
                    if (((GameCanvas.keysHeld & 0x400) != 0)) {
                        if (pageTypes[currentPage] == 0) {
                            // The left operand is read before the assignment, so moving from row 1
                            // to row 5 adds 22 * (1 - 5) = -88 and the list scrolls to the last
                            // row. On the main page that row leads to the exit page.
                            scrollPos += 22 * (selectedIndex - (selectedIndex = menuTable[currentPage].length - 1));
                        }
                        setState(6);
                        pulse = 0;
                    }
                }
                break;
        }

        updateParticles(burst);

        if (keyRepeat > 1) {
            // a tecla precionado se repete quando o keyRepeat for maior que 1
            keyRepeat--;

        } // mas soltar tecla é uma ação unica
        if ((keyRepeat >= 2) && (GameCanvas.keysHeld == 0)) {
            keyRepeat = 0;
        }
        if ((keyRepeat == 1) && (GameCanvas.keysHeld == 0)) {
            keyRepeat = 0;
        }

        // ai eu aperto uma tecla novamente
        // e sou redirecionado para o keyRepeat = 8
        if (keyRepeat == 0) {
            // A new press acts at once and sets 8; the count drops by one per tick to 1, so while
            // the key is held it repeats every tick from the eighth tick after the press, and
            // releasing it clears the count.
            if (GameCanvas.keysHeld != 0) {
                keyRepeat = 8;
            }
        }

    }

    // move as partículas em direção ao texto selecionado
    private static void updateParticles(int burst) {
        for (int j = 0; j < 25; ++j) {
            // A particle that reached its target respawns only when burst is non-zero; its vertical
            // speed is 0..0x2FFF times burst, so the burst direction follows it.
            if ((burst != 0) && (particleDead[j])) {
                particleDead[j] = false;
                particleVx[j] = Game.randomInt(0x6000) - 0x3000;
                particleVy[j] = Game.randomInt(0x3000);
                particleVy[j] *= burst;
            } else {
                // distância da partícula até um ponto ao longo do texto selecionado
                int dx = (cursorX - (particleX[j] >> 10)) + ((j * selectedTextWidth) / 25);
                int dy = cursorY - (particleY[j] >> 10);
                int dist;
                if ((dist = Game.sqrt(dx * dx + dy * dy)) > 0) {
                    int force;

                    // Clamped to 4..32, so steering never stops near the target and never grows
                    // past the 32 px level.
                    if ((force = (dist > 32) ? 32 : dist) < 4) {
                        force = 4;
                    }

                    // Desired velocity is the unit direction times 12 px times force/32 in fixed
                    // point: 12288 per tick at 32 px or more, and 1536 at 4 px.
                    int ax = (((dx << 10) / dist * 12) * force) / 32;
                    int ay = (((dy << 10) / dist * 12) * force) / 32;

                    // Velocity moves toward the desired value by 0x555 per tick instead of jumping
                    // to it, which makes particles overshoot and swirl.
                    if (particleVx[j] < ax) {
                        particleVx[j] += 0x555;
                    } else {
                        particleVx[j] -= 0x555;
                    }

                    if (particleVy[j] < ay) {
                        particleVy[j] += 0x555;
                    } else {
                        particleVy[j] -= 0x555;
                    }

                    // The flag only makes the particle eligible for a burst respawn; it keeps
                    // being steered and drawn.
                    if (dist < 6) {
                        particleDead[j] = true;
                    }
                }
            }
        }

        // Positions are advanced after all steering, including for respawned particles.
        for (int j = 0; j < 25; ++j) {
            particleX[j] += particleVx[j];
            particleY[j] += particleVy[j];
        }
    }

    public static void paint(Graphics g) {
        // Drawing goes to the offscreen image when there is one and is copied to g at the end; the
        // slide states return before that copy and draw on g directly.
        Graphics graphics =
                (offscreenImage != null)
                        ? offscreenImage.getGraphics()
                        : g;

        switch (state) {
            case 0:
            case 1:
                paintSlide(g);
                return;

            // States 2 and 3 last one update each and draw nothing.
            case 2:
            case 3:
                return;

            case 8:
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
                break;

            default:
                if (bufferImage != null) {
                    graphics.drawImage(bufferImage, 0, 0, 0);
                } else {
                    paintBackground(graphics);
                }
                if (state != 4) {
                    paintItems(graphics);
                    paintParticles(graphics);
                }

                // The photo is drawn during any pulse, and on the main page also when the pulse is
                // 0.
                if ((pulse != 0) || ((pulse == 0) && (currentPage == 0))) {
                    paintPulse(graphics);
                }
                nameSprite.draw(graphics, (GameCanvas.width - nameSprite.bounds[2]) / 2, 0, 1, false);
                // The title sits 3 px below the name sprite, and both are centred at the top.
                titleSprite.draw(graphics, (GameCanvas.width - titleSprite.bounds[2]) / 2, (nameSprite.bounds[3]) + 3, 1, false);
                break;
        }

        if (offscreenImage != null) {
            g.drawImage(offscreenImage, 0, 0, 0);
        }
    }

    // desenha a foto do menu, revelando-a em faixas enquanto pulse != 0
    private static void paintPulse(Graphics g) {
        // With no pulse, the whole photo is drawn at the bottom-left.
        if (pulse == 0) {
            photoSprite.draw(g, 0, GameCanvas.height - photoSprite.bounds[3], 1, false);
            return;
        }

        int amp = Game.abs(pulse);
        short width = photoSprite.bounds[2];
        int yBase = GameCanvas.height - photoSprite.bounds[3];

        // The photo is cut into 12 px bands from the bottom up; a band at offset y shows amp -
        // y*5/36 rows, taken from its bottom edge and capped at 12, so upper bands open first.
        // With amp 32 the band at 120 is full and the one at 228 shows 1 px.
        for (int y = photoSprite.bounds[3] - 12;
             y >= -12;
             y -= 12) {
            int clipH;
            if ((clipH = (amp - ((y * 5) / 3) / 12)) >= 0) {
                if (clipH > 12) {
                    clipH = 12;
                }
                g.setClip(0, (yBase + y + 12) - clipH, width, clipH);
                photoSprite.draw(g, 0, yBase, 1, false);
            }
        }

        // Resets the clip so later drawing is not cut to the last band.
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    private static void paintParticles(Graphics g) {
        if (state != 5) {
            g.setColor(0xFFFFBB);
            for (int i = 0; i < 25; ++i) {
                // Fixed-point positions shifted down to whole pixels, each drawn as one pixel.
                g.fillRect(particleX[i] >> 10, particleY[i] >> 10, 1, 1);
            }
        }
    }

    // desenha as linhas da página atual
    private static void paintItems(Graphics g) {
        int left = layout[0];
        int top = layout[1];
        int right = layout[2];
        int bottom = layout[3];
        // Centres a line of text within 90 px, the height of the main page area.
        int padding = (90 - Game.font.getHeight()) / 2;
        // Clipped to the centred text width, so rows wider than the area are cut.
        g.setClip(left, top, selectionWidth, bottom - top);
        // setando as opções de acordo com a linha atual
        for (int i1 = labels.length - 1; i1 >= 0; --i1) {
            if ((state != 5) || (i1 == selectedIndex)) {
                int x = (pageTypes[currentPage] != 4)
                        ? (left + right - Game.font.stringWidth(labels[i1])) / 2 : left;
                // posição vertical da linha, afastada durante a troca de página
                int y = top + (i1 - selectedIndex) * 22 - scrollPos + padding;
                // During a page change, rows above the selection move up and rows below move down;
                // on text pages the selected row moves up as well.
                if (scrollAnim > 0) {
                    if (i1 < selectedIndex) {
                        y -= scrollAnim;
                    } else if (i1 > selectedIndex) {
                        y += scrollAnim;
                    } else if (pageTypes[currentPage] != 0) {
                        y -= scrollAnim;
                    }
                }

                if ((y + 22 >= top) && (y <= bottom)) {
                    if (i1 == selectedIndex) {
                        if (pageTypes[currentPage] == 0) {
                            g.setColor(0xFFFF99);
                        } else {
                            g.setColor(0xFFFFFF);
                        }
                        // Particles aim at the bottom-left of the selected text, and its width
                        // spreads their targets.
                        cursorX = x;
                        cursorY = y + Game.font.getHeight();
                        selectedTextWidth = Game.font.stringWidth(labels[i1]);
                    } else {
                        g.setColor(0xFFFFFF);
                    }

                    // valor da entrada, alinhado à direita
                    if ((pageTypes[currentPage] == 4) && (IntroScreen.entryCount > 0)) {
                        String s = IntroScreen.entryValues[i1] + "";
                        int valueX = right - Game.font.stringWidth(s);
                        // The value is drawn with a clip that reaches the right edge; then the
                        // clip stops 5 px before the value so the name cannot run into it.
                        g.setClip(0, top, GameCanvas.width, bottom - top);
                        g.drawString(s, valueX, y, 0);
                        g.setClip(0, top, valueX - 5, bottom - top);
                    }
                    g.drawString(labels[i1], x, y, 0);
                }
            }
        }
        // fora das páginas de opções, o alvo das partículas fica fora da tela
        if (pageTypes[currentPage] != 0) {
            // Set after the loop, so on non-option pages the particles drift off to a point past
            // the bottom-right corner.
            cursorX = GameCanvas.width + 20;
            cursorY = GameCanvas.height + 20;
        }
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    // desenha os sprites dos botões nos cantos inferiores da tela
    public static void paintArrows(Graphics g, boolean upArrow, boolean downArrow) {
        // Button sprites sit 2 px in from the bottom-left and bottom-right corners.
        if (upArrow) {
            buttonSprites.draw(g, 2, GameCanvas.height - 2 - buttonSprites.bounds[2], 2, false);
        }
        if (downArrow) {
            buttonSprites.draw(g, GameCanvas.width - 2 - buttonSprites.bounds[3], GameCanvas.height - 2 - buttonSprites.bounds[2], 1, false);
        }
    }

    // preenche a tela com o sprite de fundo
    private static void paintBackground(Graphics g) {
        short imgW = Game.backgroundSprite.bounds[2];
        short imgH = Game.backgroundSprite.bounds[3];
        // Tiles from the bottom-right corner to the left and upward until the whole screen is
        // covered; width 176 with 64 px tiles gives x = 112, 48, -16.
        int top = GameCanvas.height - imgH;
        while (top > -imgH) {
            int x = GameCanvas.width - imgW;
            while (x > -imgW) {
                Game.backgroundSprite.draw(g, x, top, 1, false);
                x -= imgW;
            }
            top -= imgH;
        }
    }

    // desenha a imagem do menu revelada em faixas (entrada/saída)
    private static void paintSlide(Graphics g) {
        // Without the snapshot nothing is drawn, and update ends the slide on its next tick.
        if (offscreenImage == null) {
            return;
        }

        g.setColor(0);

        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);

        int imgW = GameCanvas.width;
        int imgH = GameCanvas.height;

        for (int y = (imgH - 12);
             y >= -12;
             y -= 12) {
            int clipH;
            // Same band rule as paintPulse over the whole screen, using slideMax - scrollOffset as
            // the amplitude, so entry opens the bands from the top down and exit closes them.
            if ((clipH = (slideMax - scrollOffset - ((y * 5) / 3) / 12)) >= 0) {
                if (clipH > 12) {
                    clipH = 12;
                }

                g.setClip(0, (y + 12) - clipH, imgW, clipH);
                g.drawImage(offscreenImage, 0, 0, 0);
            }
        }

        g.setClip(0, 0, imgW, imgH);
    }
}
