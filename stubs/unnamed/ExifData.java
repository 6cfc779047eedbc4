package unnamed;

import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the EXIF parser's result: byte order, IFDs, thumbnail and strips by index. */
public class ExifData {
    public final ByteOrder byteOrder;
    public final IfdData[] ifds = new IfdData[5];
    public byte[] compressedThumbnail;
    public final Map<Integer, byte[]> strips = new HashMap<>();

    public ExifData(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    public void addIfdData(IfdData data) {
        ifds[data.ifd] = data;
    }

    public IfdData getIfdData(int ifd) {
        return ifds[ifd];
    }

    public void setCompressedThumbnail(byte[] data) {
        compressedThumbnail = data;
    }

    public void setStripBytes(int index, byte[] data) {
        strips.put(index, data);
    }
}
