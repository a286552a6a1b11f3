/*
 * Reads big-endian numbers and raw blocks from streams, loads sound and sprite resources, and
 * counts every byte read toward an optional loading progress figure. setTotal starts a count with
 * an expected size; each read helper then calls reportProgress, which updates percentDone and
 * redraws the canvas every 128 bytes or so. With a total of zero or less, nothing is counted.
 */
import java.io.IOException;
import java.io.InputStream;

public final class StreamReader {
  public static int bytesRead = 0;
  private static int lastReported = 0;
  private static int totalBytes = -1;
  public static int percentDone;

  public StreamReader(){
    setTotal(-1);
  }

  public static final int readInt(InputStream in) throws IOException {
    reportProgress(4);
    return ((in.read() & 0xff) << 24) | 
           ((in.read() & 0xff) << 16) | 
           ((in.read() & 0xff) << 8)  | 
            (in.read() & 0xff);
  }

  public static final int readUnsignedShort(InputStream in) throws IOException {
    reportProgress(2);
    return ((in.read() & 0xff) << 8) | 
            (in.read() & 0xff);
  }

  public static final short readByte(InputStream in) throws IOException {
    reportProgress(1);
    // Kept as a short so that the stream's -1 at end of data stays apart from byte value 255.
    return (short)(in.read());
  }

  public static final int readFully(InputStream in, byte[] data, int offset, int count) throws IOException {
    int totalRead = 0;
    do{
      int incoming = count - totalRead;
      // Reads in chunks of at most 128 bytes so progress can be reported between chunks; for
      // example, a count of 300 reads 128, 128, then 44.
      if(incoming > 128) incoming = 128;
      int bytesRead = in.read(data, offset, incoming);
      // Stops at end of stream, so the returned total may be less than count. The local bytesRead
      // shadows the static field, which changes only in reportProgress.
      if(bytesRead < 1) break;
      totalRead += bytesRead;
      offset += bytesRead;
      reportProgress(bytesRead);
    }while(totalRead < count);
    return totalRead;
  }

  public static final void skipFully(InputStream in, int count) throws IOException {
    int totalSkipped = 0;
    do{
      int bytesSkipped = (int)(in.skip(count - totalSkipped));
      if(bytesSkipped < 1) break;
      totalSkipped += bytesSkipped;
      reportProgress(bytesSkipped);
    }while(totalSkipped < count);
  }

  public static SoundPlayer loadSound(String path, int type) throws IOException {
    // Type 0 yields an empty player without touching the resource.
    if(type == 0) return new SoundPlayer();
    int length = Game.readResourceShort(path);
    InputStream in = path.getClass().getResourceAsStream(path);
    if(in == null) throw new IOException();
    // The first two bytes of the resource are discarded before the data; loadSprite does the same.
    in.read();
    in.read();
    byte[] data = new byte[length];
    readFully(in, data, 0, data.length);
    in.close();
    try{
      return new SoundPlayer(data, type);
    } catch (Exception e) {
    }
    // Any failure in the SoundPlayer constructor falls back to an empty player instead of failing
    // the load.
    return new SoundPlayer();
  }

  public static ResourceFile loadSprite(String path) throws IOException {
    InputStream in = path.getClass().getResourceAsStream(path);
    if(in == null) throw new IOException();
    in.read();
    in.read();
    return new ResourceFile(in);
  }

  public static void setTotal(int total) {
    totalBytes = total; 
    bytesRead = 0; 
    lastReported = 0; 
    percentDone = 0;
  }

  private static void reportProgress(int count) {
    if(totalBytes > 0){
      bytesRead += count;        
      // For example, a total of 1000 with 250 bytes read gives 25.
      percentDone = bytesRead * 100 / totalBytes;
      GameCanvas canvas = GameCanvas.current();
      if(canvas == null) return;
      // Redraws on the first report and after more than 128 bytes since the last redraw, keeping
      // screen updates rare during large reads.
      if(bytesRead > lastReported + 128 || lastReported == 0){
        GameCanvas.clearScreen();
        canvas.tick();
        lastReported = bytesRead;
      }
    }
  }
}
