/*
 * Holds the game's shared static state (current screen, sound and vibration flags, font, loaded
 * strings, random source, off-screen frame image) and the helpers used across the program. init
 * drives startup. It reads the two-byte size header of each resource into the Scene and MenuScreen
 * totals, then fills the 39 strings, the first 38 read as two-byte little-endian lines from
 * /strings.txt. wrapText splits text into rows that fit a pixel width measured with font. The math
 * helpers use fixed point with 1024 as 1.0: cos and sin look up a one-degree cosine table, and
 * sqrt scales its argument into a 256-entry table.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class Game {
    /**
     * Replaced by a new reader on every startLoading call.
     */
    public static StreamReader loader;
    public static int screen = 0; // the screen that GameCanvas.tick draws

    public static Image offscreenImage; // a screen-sized image to draw frames into
    /**
     * Checked by SoundPlayer.play, which plays nothing while this is false.
     */
    public static boolean soundOn;
    public static boolean vibrationOn;
    public static boolean paused = false; // 游戏是否暂停？

    public static RecordStore recordStore = null;
    public static boolean busy = false;

    /**
     * Must be assigned before randomInt is called, since randomInt reads it directly.
     */
    public static Random random;

    public static ResourceFile backgroundSprite;

    /**
     * Has 39 entries once loadStrings has run: indices 0 to 37 come from /strings.txt and 38 from
     * stringData.
     */
    public static String[] strings;
    /**
     * Used by findLineBreak to measure widths, so it must be set before wrapText runs.
     */
    public static Font font;

    // strings[38]的编码数据，在loadStrings()中解码
    private static byte[] stringData = new byte[] {
            -14, 4, 54, 126, -99, -65, 37, -62, 106, 3, -11, 54, 3, 89, 2, 74, 2, 37,
            -15, 54, -97, -49, 53, 122, 88, 70, 5, 70, -100, 87, 121, 70, -32, 124, 70,
            -84, 18, 52, 70, 19, 87, 4, 52, -84, 55, 120, 69, -101, 68, 69, -85, 69,
            -65, -51, 0, 52, -68, 0, -102, 54, -34, -119, 102, -17, -18, -100, -34,
            -86, -18, -18, 102, 17, 36, 36, 52, -86
    };
    /**
     * 平方根表：sqrtTable[i] = sqrt(i) * 16
     */
    public static final short[] sqrtTable = new short[256];
    static {
        // Index 0 keeps the array default of 0. Stored values are sqrt(i) * 16 rounded down, for
        // example sqrt(2) * 16 = 22.6 is stored as 22 and sqrt(65) * 16 = 128.99 as 128.
        sqrtTable[1] = 16;
        sqrtTable[2] = 22;
        sqrtTable[3] = 27;
        sqrtTable[4] = 32;
        sqrtTable[5] = 35;
        sqrtTable[6] = 39;
        sqrtTable[7] = 42;
        sqrtTable[8] = 45;
        sqrtTable[9] = 48;
        sqrtTable[10] = 50;
        sqrtTable[11] = 53;
        sqrtTable[12] = 55;
        sqrtTable[13] = 57;
        sqrtTable[14] = 59;
        sqrtTable[15] = 61;
        sqrtTable[16] = 64;
        sqrtTable[17] = 65;
        sqrtTable[18] = 67;
        sqrtTable[19] = 69;
        sqrtTable[20] = 71;
        sqrtTable[21] = 73;
        sqrtTable[22] = 75;
        sqrtTable[23] = 76;
        sqrtTable[24] = 78;
        sqrtTable[25] = 80;
        sqrtTable[26] = 81;
        sqrtTable[27] = 83;
        sqrtTable[28] = 84;
        sqrtTable[29] = 86;
        sqrtTable[30] = 87;
        sqrtTable[31] = 89;
        sqrtTable[32] = 90;
        sqrtTable[33] = 91;
        sqrtTable[34] = 93;
        sqrtTable[35] = 94;
        sqrtTable[36] = 96;
        sqrtTable[37] = 97;
        sqrtTable[38] = 98;
        sqrtTable[39] = 99;
        sqrtTable[40] = 101;
        sqrtTable[41] = 102;
        sqrtTable[42] = 103;
        sqrtTable[43] = 104;
        sqrtTable[44] = 106;
        sqrtTable[45] = 107;
        sqrtTable[46] = 108;
        sqrtTable[47] = 109;
        sqrtTable[48] = 110;
        sqrtTable[49] = 112;
        sqrtTable[50] = 113;
        sqrtTable[51] = 114;
        sqrtTable[52] = 115;
        sqrtTable[53] = 116;
        sqrtTable[54] = 117;
        sqrtTable[55] = 118;
        sqrtTable[56] = 119;
        sqrtTable[57] = 120;
        sqrtTable[58] = 121;
        sqrtTable[59] = 122;
        sqrtTable[60] = 123;
        sqrtTable[61] = 124;
        sqrtTable[62] = 125;
        sqrtTable[63] = 126;
        sqrtTable[64] = 128;
        sqrtTable[65] = 128;
        sqrtTable[66] = 129;
        sqrtTable[67] = 130;
        sqrtTable[68] = 131;
        sqrtTable[69] = 132;
        sqrtTable[70] = 133;
        sqrtTable[71] = 134;
        sqrtTable[72] = 135;
        sqrtTable[73] = 136;
        sqrtTable[74] = 137;
        sqrtTable[75] = 138;
        sqrtTable[76] = 139;
        sqrtTable[77] = 140;
        sqrtTable[78] = 141;
        sqrtTable[79] = 142;
        sqrtTable[80] = 143;
        sqrtTable[81] = 144;
        sqrtTable[82] = 144;
        sqrtTable[83] = 145;
        sqrtTable[84] = 146;
        sqrtTable[85] = 147;
        sqrtTable[86] = 148;
        sqrtTable[87] = 149;
        sqrtTable[88] = 150;
        sqrtTable[89] = 150;
        sqrtTable[90] = 151;
        sqrtTable[91] = 152;
        sqrtTable[92] = 153;
        sqrtTable[93] = 154;
        sqrtTable[94] = 155;
        sqrtTable[95] = 155;
        sqrtTable[96] = 156;
        sqrtTable[97] = 157;
        sqrtTable[98] = 158;
        sqrtTable[99] = 159;
        sqrtTable[100] = 160;
        sqrtTable[101] = 160;
        sqrtTable[102] = 161;
        sqrtTable[103] = 162;
        sqrtTable[104] = 163;
        sqrtTable[105] = 163;
        sqrtTable[106] = 164;
        sqrtTable[107] = 165;
        sqrtTable[108] = 166;
        sqrtTable[109] = 167;
        sqrtTable[110] = 167;
        sqrtTable[111] = 168;
        sqrtTable[112] = 169;
        sqrtTable[113] = 170;
        sqrtTable[114] = 170;
        sqrtTable[115] = 171;
        sqrtTable[116] = 172;
        sqrtTable[117] = 173;
        sqrtTable[118] = 173;
        sqrtTable[119] = 174;
        sqrtTable[120] = 175;
        sqrtTable[121] = 176;
        sqrtTable[122] = 176;
        sqrtTable[123] = 177;
        sqrtTable[124] = 178;
        sqrtTable[125] = 178;
        sqrtTable[126] = 179;
        sqrtTable[127] = 180;
        sqrtTable[128] = 181;
        sqrtTable[129] = 181;
        sqrtTable[130] = 182;
        sqrtTable[131] = 183;
        sqrtTable[132] = 183;
        sqrtTable[133] = 184;
        sqrtTable[134] = 185;
        sqrtTable[135] = 185;
        sqrtTable[136] = 186;
        sqrtTable[137] = 187;
        sqrtTable[138] = 187;
        sqrtTable[139] = 188;
        sqrtTable[140] = 189;
        sqrtTable[141] = 189;
        sqrtTable[142] = 190;
        sqrtTable[143] = 191;
        sqrtTable[144] = 192;
        sqrtTable[145] = 192;
        sqrtTable[146] = 193;
        sqrtTable[147] = 193;
        sqrtTable[148] = 194;
        sqrtTable[149] = 195;
        sqrtTable[150] = 195;
        sqrtTable[151] = 196;
        sqrtTable[152] = 197;
        sqrtTable[153] = 197;
        sqrtTable[154] = 198;
        sqrtTable[155] = 199;
        sqrtTable[156] = 199;
        sqrtTable[157] = 200;
        sqrtTable[158] = 201;
        sqrtTable[159] = 201;
        sqrtTable[160] = 202;
        sqrtTable[161] = 203;
        sqrtTable[162] = 203;
        sqrtTable[163] = 204;
        sqrtTable[164] = 204;
        sqrtTable[165] = 205;
        sqrtTable[166] = 206;
        sqrtTable[167] = 206;
        sqrtTable[168] = 207;
        sqrtTable[169] = 208;
        sqrtTable[170] = 208;
        sqrtTable[171] = 209;
        sqrtTable[172] = 209;
        sqrtTable[173] = 210;
        sqrtTable[174] = 211;
        sqrtTable[175] = 211;
        sqrtTable[176] = 212;
        sqrtTable[177] = 212;
        sqrtTable[178] = 213;
        sqrtTable[179] = 214;
        sqrtTable[180] = 214;
        sqrtTable[181] = 215;
        sqrtTable[182] = 215;
        sqrtTable[183] = 216;
        sqrtTable[184] = 217;
        sqrtTable[185] = 217;
        sqrtTable[186] = 218;
        sqrtTable[187] = 218;
        sqrtTable[188] = 219;
        sqrtTable[189] = 219;
        sqrtTable[190] = 220;
        sqrtTable[191] = 221;
        sqrtTable[192] = 221;
        sqrtTable[193] = 222;
        sqrtTable[194] = 222;
        sqrtTable[195] = 223;
        sqrtTable[196] = 224;
        sqrtTable[197] = 224;
        sqrtTable[198] = 225;
        sqrtTable[199] = 225;
        sqrtTable[200] = 226;
        sqrtTable[201] = 226;
        sqrtTable[202] = 227;
        sqrtTable[203] = 227;
        sqrtTable[204] = 228;
        sqrtTable[205] = 229;
        sqrtTable[206] = 229;
        sqrtTable[207] = 230;
        sqrtTable[208] = 230;
        sqrtTable[209] = 231;
        sqrtTable[210] = 231;
        sqrtTable[211] = 232;
        sqrtTable[212] = 232;
        sqrtTable[213] = 233;
        sqrtTable[214] = 234;
        sqrtTable[215] = 234;
        sqrtTable[216] = 235;
        sqrtTable[217] = 235;
        sqrtTable[218] = 236;
        sqrtTable[219] = 236;
        sqrtTable[220] = 237;
        sqrtTable[221] = 237;
        sqrtTable[222] = 238;
        sqrtTable[223] = 238;
        sqrtTable[224] = 239;
        sqrtTable[225] = 240;
        sqrtTable[226] = 240;
        sqrtTable[227] = 241;
        sqrtTable[228] = 241;
        sqrtTable[229] = 242;
        sqrtTable[230] = 242;
        sqrtTable[231] = 243;
        sqrtTable[232] = 243;
        sqrtTable[233] = 244;
        sqrtTable[234] = 244;
        sqrtTable[235] = 245;
        sqrtTable[236] = 245;
        sqrtTable[237] = 246;
        sqrtTable[238] = 246;
        sqrtTable[239] = 247;
        sqrtTable[240] = 247;
        sqrtTable[241] = 248;
        sqrtTable[242] = 248;
        sqrtTable[243] = 249;
        sqrtTable[244] = 249;
        sqrtTable[245] = 250;
        sqrtTable[246] = 250;
        sqrtTable[247] = 251;
        sqrtTable[248] = 251;
        sqrtTable[249] = 252;
        sqrtTable[250] = 252;
        sqrtTable[251] = 253;
        sqrtTable[252] = 253;
        sqrtTable[253] = 254;
        sqrtTable[254] = 254;
        sqrtTable[255] = 255;
    }

    // 余弦表：0~90度，定点（1024 = 1.0）
    public static final short[] cosTable = new short[91];
    static {
        // Entries are about 1024 * cos(degrees), for example cos 1° * 1024 = 1023.8 is stored as
        // 1023. Index 90 is never assigned and keeps the default 0, which is cos 90°.
        cosTable[0] = 1024;
        cosTable[1] = 1023;
        cosTable[2] = 1023;
        cosTable[3] = 1022;
        cosTable[4] = 1021;
        cosTable[5] = 1020;
        cosTable[6] = 1018;
        cosTable[7] = 1016;
        cosTable[8] = 1014;
        cosTable[9] = 1011;
        cosTable[10] = 1008;
        cosTable[11] = 1005;
        cosTable[12] = 1001;
        cosTable[13] = 997;
        cosTable[14] = 993;
        cosTable[15] = 989;
        cosTable[16] = 984;
        cosTable[17] = 979;
        cosTable[18] = 973;
        cosTable[19] = 968;
        cosTable[20] = 962;
        cosTable[21] = 955;
        cosTable[22] = 949;
        cosTable[23] = 942;
        cosTable[24] = 935;
        cosTable[25] = 928;
        cosTable[26] = 920;
        cosTable[27] = 912;
        cosTable[28] = 904;
        cosTable[29] = 895;
        cosTable[30] = 886;
        cosTable[31] = 877;
        cosTable[32] = 868;
        cosTable[33] = 858;
        cosTable[34] = 848;
        cosTable[35] = 838;
        cosTable[36] = 828;
        cosTable[37] = 817;
        cosTable[38] = 806;
        cosTable[39] = 795;
        cosTable[40] = 784;
        cosTable[41] = 772;
        cosTable[42] = 760;
        cosTable[43] = 748;
        cosTable[44] = 736;
        cosTable[45] = 724;
        cosTable[46] = 711;
        cosTable[47] = 698;
        cosTable[48] = 685;
        cosTable[49] = 671;
        cosTable[50] = 658;
        cosTable[51] = 644;
        cosTable[52] = 630;
        cosTable[53] = 616;
        cosTable[54] = 601;
        cosTable[55] = 587;
        cosTable[56] = 572;
        cosTable[57] = 557;
        cosTable[58] = 542;
        cosTable[59] = 527;
        cosTable[60] = 511;
        cosTable[61] = 496;
        cosTable[62] = 480;
        cosTable[63] = 464;
        cosTable[64] = 448;
        cosTable[65] = 432;
        cosTable[66] = 416;
        cosTable[67] = 400;
        cosTable[68] = 383;
        cosTable[69] = 366;
        cosTable[70] = 350;
        cosTable[71] = 333;
        cosTable[72] = 316;
        cosTable[73] = 299;
        cosTable[74] = 282;
        cosTable[75] = 265;
        cosTable[76] = 247;
        cosTable[77] = 230;
        cosTable[78] = 212;
        cosTable[79] = 195;
        cosTable[80] = 177;
        cosTable[81] = 160;
        cosTable[82] = 142;
        cosTable[83] = 124;
        cosTable[84] = 107;
        cosTable[85] = 89;
        cosTable[86] = 71;
        cosTable[87] = 53;
        cosTable[88] = 35;
        cosTable[89] = 17;
    }

    /**
     * Sound and vibration are turned on first, so that SoundPlayer.play and other code see them on
     * during loading; the start's two questions then set them.
     */
    public static void init() {
        soundOn = true;
        vibrationOn = true;
        MenuScreen.loadButtons();

        busy = false;
        GameCanvas.tick();
        readResourceSizes();
        loadStrings();

        IntroScreen.open();
        IntroScreen.close();
        // Made after the intro from GameCanvas.width and GameCanvas.height, which must hold the
        // screen size by this point.
        offscreenImage = Image.createImage(GameCanvas.width, GameCanvas.height);

        busy = false;
    }

    // 读取各资源文件开头的两字节值，并分别求和
    private static void readResourceSizes() {
        // A missing resource reads as 0 and so adds nothing to the sums below.
        Scene.iconsSize = readResourceShort("/icons.s2");
        Scene.arrowsSize = readResourceShort("/ingame_arrows.s2");
        Scene.starsSize = readResourceShort("/ingame_stars.s2");
        Scene.cursorSize = readResourceShort("/ingame_cursor.s2");
        Scene.titleSize = readResourceShort("/ingame_title.s2");
        Scene.barSize = readResourceShort("/ingame_bar.s2");
        Scene.squareSize = readResourceShort("/square_icon.s2");
        Scene.spare1 = 0;
        Scene.spare2 = 0;
        Scene.spare3 = 0;
        Scene.spare4 = 0;
        // The spare fields are zeroed before summing so that the sum depends only on the
        // seven resources.
        Scene.loadSize = (Scene.iconsSize + Scene.arrowsSize + Scene.starsSize
                + Scene.cursorSize + Scene.titleSize + Scene.barSize + Scene.squareSize
                + Scene.spare1 + Scene.spare2 + Scene.spare3 + Scene.spare4);

        // The menu total likewise sums five headers, one of them from the title music file.
        MenuScreen.backgroundSize = readResourceShort("/menu_background.s2");
        MenuScreen.photoSize = readResourceShort("/menu_photo.s2");
        MenuScreen.titleSize = readResourceShort("/menu_title.s2");
        MenuScreen.nameSize = readResourceShort("/menu_name.s2");
        MenuScreen.musicSize = readResourceShort("/title.mid");
        MenuScreen.loadSize = MenuScreen.backgroundSize + MenuScreen.photoSize
                + MenuScreen.titleSize + MenuScreen.nameSize + MenuScreen.musicSize;
    }

    /**
     * Returns the first two bytes of a JAR resource as a big-endian number, for example bytes 0x01
     * 0x2C give 300. A missing resource or an IOException gives 0. A resource shorter than two
     * bytes gives -1, because read() then returns -1 and any value OR -1 is -1.
     */
    public static int readResourceShort(String path) {
        GameCanvas.tick();
        try {
            InputStream in;
            // path.getClass() is String, so the lookup goes through String's class, and the
            // leading '/' makes the path absolute from the JAR root.
            if ((in = path.getClass().getResourceAsStream(path)) == null)
                return 0; // 文件不存在
            // 读取资源文件的前2字节，然后转换成一个int值(range 0~65535)
            int val = ((in.read()) << 8) | (in.read());
            in.close();
            return val;
        } catch (IOException ex) {
            return 0; // 读取失败
        }
    }

    /**
     * A totalBytes of -1 leaves the new reader's total unset; any other value is passed to
     * StreamReader.setTotal.
     */
    public static void startLoading(int totalBytes) {
        loader = new StreamReader();
        if (totalBytes != -1)
            StreamReader.setTotal(totalBytes);
    }

    /**
     * The first pass only counts breaks so the array can be sized exactly; the second pass must
     * find the same breaks in the same order, or row would run past the array. A trace where
     * everything fits: "hi\nyo" breaks at 2 and then at 5, giving rows "hi" and "yo". An empty
     * string gives an empty array.
     */
    public static String[] wrapText(String text, int maxWidth) {
        /* 计算处理后字符串的行数lines */
        int p = 0;
        int lines = 0;
        while (p < text.length()) {
            p = findLineBreak(text, p, maxWidth);
            lines++;
            GameCanvas.tick();
        }

        /* 根据行数lines分割字符串 */
        String[] result = new String[lines];
        int start = 0;
        int q = 0;
        int row = 0;
        while (q < text.length()) {
            // q is found from start before the separator skip below, so each break matches the one
            // the counting pass found from the same position.
            q = findLineBreak(text, start, maxWidth);
            // A row beginning at the '\n' or space where the previous row broke drops that one
            // character; any further spaces stay in the row.
            if (start < text.length()
                    && (text.charAt(start) == '\n' || text.charAt(start) == ' ')) {
                start++;
            }
            result[row] = text.substring(start, q);
            start = q;
            row++;
            GameCanvas.tick();
        }
        busy = false;
        return result;
    }

    /**
     * Returns the index where the line ends. That is a '\n', the last space before the width was
     * exceeded, the character before the overflow but at least one past start, or text.length().
     */
    private static int findLineBreak(String text, int start, int maxWidth) {
        // Scanning starts one past start, so every return value is greater than start and the
        // wrapText loops always move forward.
        int i = start + 1;
        int lastSpace = start;

        for (; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) == '\n') {
                // 如果碰到了换行符, 则返回换行符的位置
                return i;
            } else if (ch == ' ') {
                // The space is recorded before the width test, so a space at the first overflowing
                // index can still become the break.
                lastSpace = i;
            }

            // substringWidth measures the i - start characters from start to i - 1, so the
            // character at i is not yet included.
            if (font.substringWidth(text, start, i - start) > maxWidth) {
                // 宽度超出时，若行内有空格则在最后一个空格处换行，否则在前一个字符处换行
                if (lastSpace > start) {
                    return lastSpace;
                }
                // With no space, the line ends one character before i; max keeps it at least start
                // + 1, so when the overflow is seen at i = start + 1 the line still takes one
                // character.
                return max(i - 1, start + 1);
            }
        }
        // Reaching the end of text with no overflow or newline returns text.length(), which ends
        // the wrapText loops.
        return i;
    }

    /**
     * Characters are two bytes, little-endian, for example 0x41 0x00 gives 'A'. Leading CR and LF
     * are skipped and the line ends at the next one or at the end of the stream, where the two
     * reads give -1 + (-1 << 8), which is 0xFEFF as a char.
     */
    private static String readLine(InputStream in) {
        // 从InputStream中读出一行文字（每个字符两字节，低字节在前），处理\n和\"转义
        String line = "";
        // Starting ch as '\n' makes the first loop read at least once and skip any run of CR and
        // LF before the line, so blank lines are passed over.
        char ch = '\n';
        while (ch == '\n' || ch == '\r') {
            try {
                // An exception from either read leaves ch as it was before this statement.
                ch = (char) (in.read() + (in.read() << 8));
            } catch (Exception ex) {
            }
        }
        // A real U+FEFF character in the text also ends the line, since it cannot be told apart
        // from the end of the stream.
        while (ch != '\n' && ch != '\r' && ch != 0xFEFF) {
            if (ch != '\\') {
                line += ch;
                try {
                    ch = (char) (in.read() + (in.read() << 8));
                } catch (Exception ex) {
                }
            }
            // Not an else: a backslash just read in the branch above is handled in this same pass.
            if (ch == '\\') {
                try {
                    ch = (char) (in.read() + (in.read() << 8));
                } catch (Exception ex) {
                }
                // Backslash then n becomes a newline and backslash then quote a quote; after a
                // backslash followed by any other character, both are dropped.
                if (ch == 'n')
                    line += '\n';
                else if (ch == '\"')
                    line += '\"';
                try {
                    // Reads the character after the escape pair, which the loop condition then
                    // tests.
                    ch = (char) (in.read() + (in.read() << 8));
                } catch (Exception ex) {
                }
            }
        }
        return line;
    }

    private static void loadStrings() {
        strings = new String[39];
        // Starting from "" rather than null matters, because += on a null String would prepend the
        // text "null".
        strings[38] = "";
        InputStream in = null;
        try {
            in = "/strings.txt".getClass().getResourceAsStream("/strings.txt");
        } catch (Exception ex) {
        }

        // 从strings.txt读取前38项
        for (int i = 0; i < 38; i++) {
            // Each call consumes one line, so entries follow the file's line order.
            strings[i] = readLine(in);
            GameCanvas.tick();
        }
        try {
            in.close();
        } catch (Exception ex) {
        }

        // 第39项不在strings.txt中，由stringData解码得到
        for (int i = 0; i < stringData.length; i++) {

            // 解码一个字符并追加到 strings[38]
            // Each output character depends on both the byte and its index i, so reordering or
            // inserting bytes changes every later character.
            strings[38] += (char) (byte) ((stringData[i] * 241 - 123 - i) % 256);

        }
    }

    /**
     * Returns the index of the space nearest the middle n = length / 2, testing n - i before n + i
     * at each distance, so the left one wins a tie; with no space it returns n. For "ab cd ef" n
     * is 4, and at i = 1 index 3 is 'c' but index 5 is a space, giving 5. An empty string gives 0.
     */
    public static int findMiddleSpace(String s) {
        int j = s.length();
        int n = j / 2;
        int p = n;
        for (int i = 0; i < n; i++) {
            // n - i > 0 keeps index 0 out of the search, and the bound i < n limits the right side
            // to index 2n - 1.
            if (n - i > 0 && s.charAt(n - i) == ' ') {
                p = n - i;
                break;
            }
            if (n + i < j && s.charAt(n + i) == ' ') {
                p = n + i;
                break;
            }
        }
        return p;
    }

    /**
     * An InterruptedException is swallowed, so the call can return early without any sign of it.
     */
    public static void sleep(long l) {
        try {
            Thread.sleep(l);
        } catch (Exception ex) {
        }
    }

    /**
     * Sleeps for what is left of a frame of maxFrameTime ms that began at frameStart, but at least
     * 1 ms. For a 50 ms frame, 30 ms elapsed gives 20 ms, while 70 ms elapsed gives -20 and so 1
     * ms.
     */
    public static void sleepFrameRemainder(long frameStart, long nowMillis, int maxFrameTime) {
        int sleepTime = (int) (maxFrameTime - (nowMillis - frameStart));
        sleep(Game.max(sleepTime, 1));
    }

    /**
     * nextInt() % i lies between -(|i| - 1) and |i| - 1, and the bit trick below takes its
     * absolute value, so the result is 0 to |i| - 1. i = 0 throws ArithmeticException.
     */
    public static final int randomInt(int i) {
        int j = random.nextInt() % i;
        return (j ^ j >> 31) - (j >> 31);
    }

    public static final int min(int i, int j) {
        return i < j ? i : j;
    }

    public static final int max(int i, int j) {
        return i > j ? i : j;
    }

    /**
     * For negative i, i >> 31 is -1, so i ^ -1 is -i - 1, and subtracting -1 gives -i; -5 gives 4
     * + 1 = 5. Non-negative i passes through. Integer.MIN_VALUE comes back unchanged.
     */
    public static final int abs(int i) {
        return (i ^ i >> 31) - (i >> 31);
    }

    /**
     * Multiplies two numbers with 1024 as 1.0 in long, so the product cannot overflow before the
     * shift: 2048 * 512 >> 10 = 1024, that is 2.0 * 0.5 = 1.0.
     */
    public static final int mulFixed(int a, int b) {
        return (int) ((long) a * b >> 10);
    }

    /**
     * a is widened and shifted first so the quotient keeps ten fraction bits: 1024 / 2048 gives
     * 512, that is 0.5. b = 0 throws ArithmeticException.
     */
    private static int divFixed(int a, int b) {
        return (int) (((long) a << 10) / b);
    }

    // 三角函数
    public static final int cos(int angle) { // angle为定点弧度（1024 = 1弧度）
        int angleDegree;
        // 184320 is 180 * 1024, so mulFixed yields angle * 180, and 3216 is about π * 1024, so
        // dividing gives degrees scaled by 1024 before >> 10. Trace: angle 1608 gives 289440, then
        // 92160, then 90 degrees.
        angleDegree = divFixed(mulFixed(angle, 184320), 3216) >> 10; // 换算为角度：angle*180/π
        // Negative degrees land in 1..360; 360 itself becomes 0 in the next test. For -90 this
        // gives 270.
        if (angleDegree < 0) {
            angleDegree = angleDegree % 360 + 360;
        }
        if (angleDegree > 359) {
            angleDegree %= 360;
        }
        // Each quadrant folds onto the 0..90 table, negating where cosine is negative; 120 degrees
        // returns -cosTable[60] = -511.
        if (angleDegree <= 90) {
            return cosTable[angleDegree];
        }
        if (angleDegree <= 180) {
            return -cosTable[180 - angleDegree];
        }
        if (angleDegree <= 270) {
            return -cosTable[angleDegree - 180];
        }
        return cosTable[360 - angleDegree];
    }

    /**
     * Uses sin(x) = cos(x - π/2), with 1608 as π/2 at 1024 per radian; results, like cos, lie from
     * -1024 to 1024.
     */
    public static final int sin(int i) {
        return cos(i - 1608); /* π/2（定点） */
    }

    /**
     * k is shifted right by an even count 2s until it fits 0..255, and since the table holds 16 *
     * sqrt, the entry is then shifted by s - 4. For 1000000, s is 6: 1000000 >> 12 = 244,
     * sqrtTable[244] = 249 and 249 << 2 = 996, against the exact 1000. Dropped low bits and the
     * table's rounding keep results at or below the true root; negative k gives -1.
     */
    public static int sqrt(int k) {
        if (k >= 65536) {
            if (k >= 16777216) {
                if (k >= 268435456) {
                    if (k >= 1073741824) {
                        return sqrtTable[k >> 24] << 8;
                    }
                    return sqrtTable[k >> 22] << 7;
                }
                if (k >= 67108864) {
                    return sqrtTable[k >> 20] << 6;
                }
                return sqrtTable[k >> 18] << 5;
            }
            if (k >= 1048576) {
                if (k >= 4194304) {
                    return sqrtTable[k >> 16] << 4;
                }
                return sqrtTable[k >> 14] << 3;
            }
            if (k >= 262144) {
                return sqrtTable[k >> 12] << 2;
            }
            return sqrtTable[k >> 10] << 1;
        }
        if (k >= 256) {
            if (k >= 4096) {
                if (k >= 16384) {
                    return sqrtTable[k >> 8];
                }
                return sqrtTable[k >> 6] >> 1;
            }
            if (k >= 1024) {
                return sqrtTable[k >> 4] >> 2;
            }
            return sqrtTable[k >> 2] >> 3;
        }
        if (k >= 0) {
            // Below 256 the table is used directly: k = 100 gives 160 >> 4 = 10.
            return sqrtTable[k] >> 4;
        }
        return -1;
    }

}
