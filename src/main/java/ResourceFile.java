import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite read from a .s2 payload: four unsigned shorts (x, y, frame width, frame height), the
 * length of a PNG, then the PNG, whose frames stand side by side from x, y.
 */
public final class ResourceFile {
    public short[] bounds = new short[4];
    private Image image;

    public ResourceFile(InputStream in) throws IOException {
        for (int i = 0; i < 4; i++) {
            // Each value is kept as a short, so it reads back as written only below 32768.
            bounds[i] = (short) StreamReader.readUnsignedShort(in);
        }
        byte[] data = new byte[StreamReader.readInt(in)];
        StreamReader.readFully(in, data, 0, data.length);
        // The stream is closed here, so the caller can read nothing more from it.
        in.close();
        image = Image.createImage(data, 0, data.length);
    }

    // frame 1 is the first; flip mirrors it left to right
    public void draw(Graphics g, int x, int y, int frame, boolean flip) {
        // Frame n starts (n - 1) frame widths right of x. For example, frame 3 of 16-pixel frames
        // starts 32 pixels in.
        g.drawRegion(image, bounds[0] + (frame - 1) * bounds[2], bounds[1], bounds[2], bounds[3],
                flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
