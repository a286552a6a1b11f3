import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Global state plus fixed-point math helpers. Angles and trig results use 10 fractional bits,
 * where 1024 equals 1.0.
 */
public final class Game {
    public static StreamReader loader;
    public static int screen = 0; // the screen that GameCanvas.tick draws

    public static Image offscreenImage; // a screen-sized image to draw frames into
    public static boolean soundOn;
    public static boolean vibrationOn;
    public static boolean paused = false; // 游戏是否暂停？

    public static RecordStore recordStore = null;
    public static boolean busy = false;

    public static Random random;

    public static ResourceFile backgroundSprite;

    public static String[] strings;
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
        // Entry i holds sqrt(i)*16 rounded, for example 2 gives 22.6, stored as 22. Entry 0 keeps
        // its default of 0.
        short[] arrayOfShort;
        (arrayOfShort = sqrtTable)[1] = 16;
        arrayOfShort[2] = 22;
        arrayOfShort[3] = 27;
        arrayOfShort[4] = 32;
        arrayOfShort[5] = 35;
        arrayOfShort[6] = 39;
        arrayOfShort[7] = 42;
        arrayOfShort[8] = 45;
        arrayOfShort[9] = 48;
        arrayOfShort[10] = 50;
        arrayOfShort[11] = 53;
        arrayOfShort[12] = 55;
        arrayOfShort[13] = 57;
        arrayOfShort[14] = 59;
        arrayOfShort[15] = 61;
        arrayOfShort[16] = 64;
        arrayOfShort[17] = 65;
        arrayOfShort[18] = 67;
        arrayOfShort[19] = 69;
        arrayOfShort[20] = 71;
        arrayOfShort[21] = 73;
        arrayOfShort[22] = 75;
        arrayOfShort[23] = 76;
        arrayOfShort[24] = 78;
        arrayOfShort[25] = 80;
        arrayOfShort[26] = 81;
        arrayOfShort[27] = 83;
        arrayOfShort[28] = 84;
        arrayOfShort[29] = 86;
        arrayOfShort[30] = 87;
        arrayOfShort[31] = 89;
        arrayOfShort[32] = 90;
        arrayOfShort[33] = 91;
        arrayOfShort[34] = 93;
        arrayOfShort[35] = 94;
        arrayOfShort[36] = 96;
        arrayOfShort[37] = 97;
        arrayOfShort[38] = 98;
        arrayOfShort[39] = 99;
        arrayOfShort[40] = 101;
        arrayOfShort[41] = 102;
        arrayOfShort[42] = 103;
        arrayOfShort[43] = 104;
        arrayOfShort[44] = 106;
        arrayOfShort[45] = 107;
        arrayOfShort[46] = 108;
        arrayOfShort[47] = 109;
        arrayOfShort[48] = 110;
        arrayOfShort[49] = 112;
        arrayOfShort[50] = 113;
        arrayOfShort[51] = 114;
        arrayOfShort[52] = 115;
        arrayOfShort[53] = 116;
        arrayOfShort[54] = 117;
        arrayOfShort[55] = 118;
        arrayOfShort[56] = 119;
        arrayOfShort[57] = 120;
        arrayOfShort[58] = 121;
        arrayOfShort[59] = 122;
        arrayOfShort[60] = 123;
        arrayOfShort[61] = 124;
        arrayOfShort[62] = 125;
        arrayOfShort[63] = 126;
        arrayOfShort[64] = 128;
        arrayOfShort[65] = 128;
        arrayOfShort[66] = 129;
        arrayOfShort[67] = 130;
        arrayOfShort[68] = 131;
        arrayOfShort[69] = 132;
        arrayOfShort[70] = 133;
        arrayOfShort[71] = 134;
        arrayOfShort[72] = 135;
        arrayOfShort[73] = 136;
        arrayOfShort[74] = 137;
        arrayOfShort[75] = 138;
        arrayOfShort[76] = 139;
        arrayOfShort[77] = 140;
        arrayOfShort[78] = 141;
        arrayOfShort[79] = 142;
        arrayOfShort[80] = 143;
        arrayOfShort[81] = 144;
        arrayOfShort[82] = 144;
        arrayOfShort[83] = 145;
        arrayOfShort[84] = 146;
        arrayOfShort[85] = 147;
        arrayOfShort[86] = 148;
        arrayOfShort[87] = 149;
        arrayOfShort[88] = 150;
        arrayOfShort[89] = 150;
        arrayOfShort[90] = 151;
        arrayOfShort[91] = 152;
        arrayOfShort[92] = 153;
        arrayOfShort[93] = 154;
        arrayOfShort[94] = 155;
        arrayOfShort[95] = 155;
        arrayOfShort[96] = 156;
        arrayOfShort[97] = 157;
        arrayOfShort[98] = 158;
        arrayOfShort[99] = 159;
        arrayOfShort[100] = 160;
        arrayOfShort[101] = 160;
        arrayOfShort[102] = 161;
        arrayOfShort[103] = 162;
        arrayOfShort[104] = 163;
        arrayOfShort[105] = 163;
        arrayOfShort[106] = 164;
        arrayOfShort[107] = 165;
        arrayOfShort[108] = 166;
        arrayOfShort[109] = 167;
        arrayOfShort[110] = 167;
        arrayOfShort[111] = 168;
        arrayOfShort[112] = 169;
        arrayOfShort[113] = 170;
        arrayOfShort[114] = 170;
        arrayOfShort[115] = 171;
        arrayOfShort[116] = 172;
        arrayOfShort[117] = 173;
        arrayOfShort[118] = 173;
        arrayOfShort[119] = 174;
        arrayOfShort[120] = 175;
        arrayOfShort[121] = 176;
        arrayOfShort[122] = 176;
        arrayOfShort[123] = 177;
        arrayOfShort[124] = 178;
        arrayOfShort[125] = 178;
        arrayOfShort[126] = 179;
        arrayOfShort[127] = 180;
        arrayOfShort[128] = 181;
        arrayOfShort[129] = 181;
        arrayOfShort[130] = 182;
        arrayOfShort[131] = 183;
        arrayOfShort[132] = 183;
        arrayOfShort[133] = 184;
        arrayOfShort[134] = 185;
        arrayOfShort[135] = 185;
        arrayOfShort[136] = 186;
        arrayOfShort[137] = 187;
        arrayOfShort[138] = 187;
        arrayOfShort[139] = 188;
        arrayOfShort[140] = 189;
        arrayOfShort[141] = 189;
        arrayOfShort[142] = 190;
        arrayOfShort[143] = 191;
        arrayOfShort[144] = 192;
        arrayOfShort[145] = 192;
        arrayOfShort[146] = 193;
        arrayOfShort[147] = 193;
        arrayOfShort[148] = 194;
        arrayOfShort[149] = 195;
        arrayOfShort[150] = 195;
        arrayOfShort[151] = 196;
        arrayOfShort[152] = 197;
        arrayOfShort[153] = 197;
        arrayOfShort[154] = 198;
        arrayOfShort[155] = 199;
        arrayOfShort[156] = 199;
        arrayOfShort[157] = 200;
        arrayOfShort[158] = 201;
        arrayOfShort[159] = 201;
        arrayOfShort[160] = 202;
        arrayOfShort[161] = 203;
        arrayOfShort[162] = 203;
        arrayOfShort[163] = 204;
        arrayOfShort[164] = 204;
        arrayOfShort[165] = 205;
        arrayOfShort[166] = 206;
        arrayOfShort[167] = 206;
        arrayOfShort[168] = 207;
        arrayOfShort[169] = 208;
        arrayOfShort[170] = 208;
        arrayOfShort[171] = 209;
        arrayOfShort[172] = 209;
        arrayOfShort[173] = 210;
        arrayOfShort[174] = 211;
        arrayOfShort[175] = 211;
        arrayOfShort[176] = 212;
        arrayOfShort[177] = 212;
        arrayOfShort[178] = 213;
        arrayOfShort[179] = 214;
        arrayOfShort[180] = 214;
        arrayOfShort[181] = 215;
        arrayOfShort[182] = 215;
        arrayOfShort[183] = 216;
        arrayOfShort[184] = 217;
        arrayOfShort[185] = 217;
        arrayOfShort[186] = 218;
        arrayOfShort[187] = 218;
        arrayOfShort[188] = 219;
        arrayOfShort[189] = 219;
        arrayOfShort[190] = 220;
        arrayOfShort[191] = 221;
        arrayOfShort[192] = 221;
        arrayOfShort[193] = 222;
        arrayOfShort[194] = 222;
        arrayOfShort[195] = 223;
        arrayOfShort[196] = 224;
        arrayOfShort[197] = 224;
        arrayOfShort[198] = 225;
        arrayOfShort[199] = 225;
        arrayOfShort[200] = 226;
        arrayOfShort[201] = 226;
        arrayOfShort[202] = 227;
        arrayOfShort[203] = 227;
        arrayOfShort[204] = 228;
        arrayOfShort[205] = 229;
        arrayOfShort[206] = 229;
        arrayOfShort[207] = 230;
        arrayOfShort[208] = 230;
        arrayOfShort[209] = 231;
        arrayOfShort[210] = 231;
        arrayOfShort[211] = 232;
        arrayOfShort[212] = 232;
        arrayOfShort[213] = 233;
        arrayOfShort[214] = 234;
        arrayOfShort[215] = 234;
        arrayOfShort[216] = 235;
        arrayOfShort[217] = 235;
        arrayOfShort[218] = 236;
        arrayOfShort[219] = 236;
        arrayOfShort[220] = 237;
        arrayOfShort[221] = 237;
        arrayOfShort[222] = 238;
        arrayOfShort[223] = 238;
        arrayOfShort[224] = 239;
        arrayOfShort[225] = 240;
        arrayOfShort[226] = 240;
        arrayOfShort[227] = 241;
        arrayOfShort[228] = 241;
        arrayOfShort[229] = 242;
        arrayOfShort[230] = 242;
        arrayOfShort[231] = 243;
        arrayOfShort[232] = 243;
        arrayOfShort[233] = 244;
        arrayOfShort[234] = 244;
        arrayOfShort[235] = 245;
        arrayOfShort[236] = 245;
        arrayOfShort[237] = 246;
        arrayOfShort[238] = 246;
        arrayOfShort[239] = 247;
        arrayOfShort[240] = 247;
        arrayOfShort[241] = 248;
        arrayOfShort[242] = 248;
        arrayOfShort[243] = 249;
        arrayOfShort[244] = 249;
        arrayOfShort[245] = 250;
        arrayOfShort[246] = 250;
        arrayOfShort[247] = 251;
        arrayOfShort[248] = 251;
        arrayOfShort[249] = 252;
        arrayOfShort[250] = 252;
        arrayOfShort[251] = 253;
        arrayOfShort[252] = 253;
        arrayOfShort[253] = 254;
        arrayOfShort[254] = 254;
        arrayOfShort[255] = 255;
    }

    // 余弦表：0~90度，定点（1024 = 1.0）
    public static final short[] cosTable = new short[91];
    static {
        // Entry i holds cos(i degrees)*1024. Entry 90 is never assigned and keeps its default of
        // 0, which matches cos 90.
        short[] arrayOfShort;
        (arrayOfShort = cosTable)[0] = 1024;
        arrayOfShort[1] = 1023;
        arrayOfShort[2] = 1023;
        arrayOfShort[3] = 1022;
        arrayOfShort[4] = 1021;
        arrayOfShort[5] = 1020;
        arrayOfShort[6] = 1018;
        arrayOfShort[7] = 1016;
        arrayOfShort[8] = 1014;
        arrayOfShort[9] = 1011;
        arrayOfShort[10] = 1008;
        arrayOfShort[11] = 1005;
        arrayOfShort[12] = 1001;
        arrayOfShort[13] = 997;
        arrayOfShort[14] = 993;
        arrayOfShort[15] = 989;
        arrayOfShort[16] = 984;
        arrayOfShort[17] = 979;
        arrayOfShort[18] = 973;
        arrayOfShort[19] = 968;
        arrayOfShort[20] = 962;
        arrayOfShort[21] = 955;
        arrayOfShort[22] = 949;
        arrayOfShort[23] = 942;
        arrayOfShort[24] = 935;
        arrayOfShort[25] = 928;
        arrayOfShort[26] = 920;
        arrayOfShort[27] = 912;
        arrayOfShort[28] = 904;
        arrayOfShort[29] = 895;
        arrayOfShort[30] = 886;
        arrayOfShort[31] = 877;
        arrayOfShort[32] = 868;
        arrayOfShort[33] = 858;
        arrayOfShort[34] = 848;
        arrayOfShort[35] = 838;
        arrayOfShort[36] = 828;
        arrayOfShort[37] = 817;
        arrayOfShort[38] = 806;
        arrayOfShort[39] = 795;
        arrayOfShort[40] = 784;
        arrayOfShort[41] = 772;
        arrayOfShort[42] = 760;
        arrayOfShort[43] = 748;
        arrayOfShort[44] = 736;
        arrayOfShort[45] = 724;
        arrayOfShort[46] = 711;
        arrayOfShort[47] = 698;
        arrayOfShort[48] = 685;
        arrayOfShort[49] = 671;
        arrayOfShort[50] = 658;
        arrayOfShort[51] = 644;
        arrayOfShort[52] = 630;
        arrayOfShort[53] = 616;
        arrayOfShort[54] = 601;
        arrayOfShort[55] = 587;
        arrayOfShort[56] = 572;
        arrayOfShort[57] = 557;
        arrayOfShort[58] = 542;
        arrayOfShort[59] = 527;
        arrayOfShort[60] = 511;
        arrayOfShort[61] = 496;
        arrayOfShort[62] = 480;
        arrayOfShort[63] = 464;
        arrayOfShort[64] = 448;
        arrayOfShort[65] = 432;
        arrayOfShort[66] = 416;
        arrayOfShort[67] = 400;
        arrayOfShort[68] = 383;
        arrayOfShort[69] = 366;
        arrayOfShort[70] = 350;
        arrayOfShort[71] = 333;
        arrayOfShort[72] = 316;
        arrayOfShort[73] = 299;
        arrayOfShort[74] = 282;
        arrayOfShort[75] = 265;
        arrayOfShort[76] = 247;
        arrayOfShort[77] = 230;
        arrayOfShort[78] = 212;
        arrayOfShort[79] = 195;
        arrayOfShort[80] = 177;
        arrayOfShort[81] = 160;
        arrayOfShort[82] = 142;
        arrayOfShort[83] = 124;
        arrayOfShort[84] = 107;
        arrayOfShort[85] = 89;
        arrayOfShort[86] = 71;
        arrayOfShort[87] = 53;
        arrayOfShort[88] = 35;
        arrayOfShort[89] = 17;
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
        offscreenImage = Image.createImage(GameCanvas.width, GameCanvas.height);

        busy = false;
    }

    // 读取各资源文件开头的两字节值，并分别求和
    private static void readResourceSizes() {
        // A missing file yields 0, so a missing resource only lowers the sum and never fails.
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

        MenuScreen.backgroundSize = readResourceShort("/menu_background.s2");
        MenuScreen.photoSize = readResourceShort("/menu_photo.s2");
        MenuScreen.titleSize = readResourceShort("/menu_title.s2");
        MenuScreen.nameSize = readResourceShort("/menu_name.s2");
        MenuScreen.musicSize = readResourceShort("/title.mid");
        MenuScreen.loadSize = MenuScreen.backgroundSize + MenuScreen.photoSize
                + MenuScreen.titleSize + MenuScreen.nameSize + MenuScreen.musicSize;
    }

    /**
     * The first two bytes are read big-endian, for example 0x01 0x02 gives 258. 0 means missing or
     * unreadable.
     */
    public static int readResourceShort(String path) {
        GameCanvas.tick();
        try {
            InputStream in;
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

    public static void startLoading(int totalBytes) {
        loader = new StreamReader();
        if (totalBytes != -1)
            StreamReader.setTotal(totalBytes);
    }

    /**
     * Runs two passes with the same break rule. The first pass counts rows to size the array and
     * the second fills them, so both passes must stay in step. Empty text gives a zero-length
     * array.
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
            q = findLineBreak(text, start, maxWidth);
            // Drops a single leading newline or space so that a line does not start with the break
            // character.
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
        // Starts one past start so that every line takes at least one character, even when one
        // glyph is wider than maxWidth.
        int i = start + 1;
        int lastSpace = start;

        for (; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) == '\n') {
                // 如果碰到了换行符, 则返回换行符的位置
                return i;
            } else if (ch == ' ') {
                lastSpace = i;
            }

            if (font.substringWidth(text, start, i - start) > maxWidth) {
                // 宽度超出时，若行内有空格则在最后一个空格处换行，否则在前一个字符处换行
                if (lastSpace > start) {
                    return lastSpace;
                }
                return max(i - 1, start + 1);
            }
        }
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
        char ch = '\n';
        while (ch == '\n' || ch == '\r') {
            try {
                ch = (char) (in.read() + (in.read() << 8));
            } catch (Exception ex) {
            }
        }
        while (ch != '\n' && ch != '\r' && ch != 0xFEFF) {
            if (ch != '\\') {
                line += ch;
                try {
                    ch = (char) (in.read() + (in.read() << 8));
                } catch (Exception ex) {
                }
            }
            // Only \n and \" are understood as escapes. Any other escaped character is dropped
            // along with its backslash.
            if (ch == '\\') {
                try {
                    ch = (char) (in.read() + (in.read() << 8));
                } catch (Exception ex) {
                }
                if (ch == 'n')
                    line += '\n';
                else if (ch == '\"')
                    line += '\"';
                try {
                    ch = (char) (in.read() + (in.read() << 8));
                } catch (Exception ex) {
                }
            }
        }
        return line;
    }

    private static void loadStrings() {
        // Entries 0 to 37 come from strings.txt in file order. Entry 38 is built only from
        // stringData.
        strings = new String[39];
        strings[38] = "";
        InputStream in = null;
        try {
            in = "/strings.txt".getClass().getResourceAsStream("/strings.txt");
        } catch (Exception ex) {
        }

        // 从strings.txt读取前38项
        for (int i = 0; i < 38; i++) {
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
     * Searches outward from the middle, trying the left side first at each distance. For "ab cd",
     * n is 2 and charAt(2) is a space, so it returns 2. With no space found it returns length/2.
     */
    public static int findMiddleSpace(String s) {
        int j = s.length();
        int n = j / 2;
        int p = n;
        for (int i = 0; i < n; i++) {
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

    public static void sleep(long l) {
        try {
            Thread.sleep(l);
        } catch (Exception ex) {
        }
    }

    /**
     * Sleeps whatever remains of the frame budget, at least 1 ms. For example, maxFrameTime 50
     * with 30 ms elapsed sleeps 20 ms, and 70 ms elapsed still sleeps 1 ms.
     */
    public static void sleepFrameRemainder(long frameStart, long nowMillis, int maxFrameTime) {
        int sleepTime = (int) (maxFrameTime - (nowMillis - frameStart));
        sleep(Game.max(sleepTime, 1));
    }

    public static final int randomInt(int i) {
        // The result is in 0 to i-1. i equal to 0 throws ArithmeticException.
        int j = random.nextInt() % i;
        // This is abs() without a branch: x >> 31 is -1 for negatives, so (x ^ -1) - (-1) equals
        // -x.
        return (j ^ j >> 31) - (j >> 31);
    }

    public static final int min(int i, int j) {
        return i < j ? i : j;
    }

    public static final int max(int i, int j) {
        return i > j ? i : j;
    }

    public static final int abs(int i) {
        return (i ^ i >> 31) - (i >> 31);
    }

    /**
     * Multiplies two values with 10 fractional bits. The long keeps the product from overflowing
     * before the shift. For example, 1536 * 2048 >> 10 gives 3072, which is 1.5 times 2.0 equals
     * 3.0.
     */
    public static final int mulFixed(int a, int b) {
        return (int) ((long) a * b >> 10);
    }

    /**
     * Dividing by zero throws ArithmeticException.
     */
    private static int divFixed(int a, int b) {
        return (int) (((long) a << 10) / b);
    }

    // 三角函数
    public static final int cos(int angle) { // angle为定点弧度（1024 = 1弧度）
        int angleDegree;
        // 184320 is 180 in fixed point and 3216 is about pi times 1024, so this is degrees =
        // angle*180/pi, truncated. For example, 1024 (1 rad) gives 57.
        angleDegree = divFixed(mulFixed(angle, 184320), 3216) >> 10; // 换算为角度：angle*180/π
        if (angleDegree < 0) {
            // Java's % keeps the sign, so a negative angle is moved into 1 to 360. 360 itself is
            // folded to 0 by the next check.
            angleDegree = angleDegree % 360 + 360;
        }
        if (angleDegree > 359) {
            angleDegree %= 360;
        }
        // Folds all four quadrants onto the 0 to 90 table using cos symmetry about 180 and 360.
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

    public static final int sin(int i) {
        // 1608 is about pi/2 times 1024, so sin(x) is taken as cos(x - pi/2).
        return cos(i - 1608); /* π/2（定点） */
    }

    /**
     * Returns an integer square root. It picks a shift that brings k into 0 to 255, looks that
     * value up, then rescales. For example, 65536 >> 10 is 64, sqrtTable[64] is 128, and 128 << 1
     * gives 256. Negative k returns -1.
     */
    public static int sqrt(int k) {
        if (k >= 65536) {
            if (k >= 16777216) {
                if (k >= 268435456) {
                    if (k >= 1073741824) {
                        // Shifting k right by 24 divides its root by 4096. The table already holds
                        // 16 times the root, so << 8 restores it.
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
            // For small k the table value is 16 times the root, so >> 4 gives it back. For
            // example, sqrtTable[100] is 160, which gives 10.
            return sqrtTable[k] >> 4;
        }
        return -1;
    }

}
