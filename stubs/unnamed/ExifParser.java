package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * Stand-in for the EXIF event parser: reads a JPEG's APP1 EXIF block forward only. Pending IFDs,
 * tag values, the thumbnail and strips are queued by offset and reached in file order. Events:
 * 0 IFD start, 1 tag, 2 registered tag value, 3 compressed thumbnail, 4 strip, 5 end.
 */
public class ExifParser {
    private static final int[] SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};
    private static final byte[] EXIF = {'E', 'x', 'i', 'f', 0, 0};

    private record Pending(long offset, int event, int n, ExifTag tag) {
    }

    private final InputStream in;
    private final PriorityQueue<Pending> queue =
            new PriorityQueue<>(Comparator.comparingLong(Pending::offset));
    private ByteOrder order = ByteOrder.BIG_ENDIAN;
    private long pos; // from the TIFF header
    private int ifd, left = -1, size, stripIndex;
    private ExifTag tag;
    private final long[] thumb = {-1, -1}; // IFD 1's thumbnail offset and size
    private long[] stripOffsets, stripCounts;

    private ExifParser(InputStream in) throws IOException, ExifFormatException {
        this.in = in;
        if (in.read() != 0xFF || in.read() != 0xD8) {
            throw new ExifFormatException("Not a JPEG");
        }
        while (true) {
            int marker = readShort(), len = readShort() - 2;
            if (marker >> 8 != 0xFF || marker == 0xFFDA) {
                throw new ExifFormatException("No EXIF data");
            }
            if (marker == 0xFFE1 && len >= 6) {
                len -= 6;
                if (Arrays.equals(readBytes(6), EXIF)) {
                    break;
                }
            }
            in.skipNBytes(len);
        }
        pos = 0;
        String bo = new String(readBytes(2), StandardCharsets.ISO_8859_1);
        order = bo.equals("II") ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
        if (!bo.equals("II") && !bo.equals("MM") || readShort() != 42) {
            throw new ExifFormatException("Bad TIFF header");
        }
        queue.add(new Pending(readInt(), 0, 0, null));
    }

    /**
     * options is ignored in this stub, so every IFD, the thumbnail and all strips are queued. The
     * parser it imitates takes option flags that choose which IFDs and whether the thumbnail are
     * reported.
     */
    public static ExifParser parse(InputStream in, ExifOptions options)
            throws IOException, ExifFormatException {
        return new ExifParser(in);
    }

    public ByteOrder getByteOrder() {
        return order;
    }

    public int next() throws IOException {
        if (left > 0) {
            left--;
            readEntry();
            return 1;
        }
        if (left == 0) {
            left = -1;
            long nextIfd = readInt();
            if (ifd == 0 && nextIfd != 0) {
                queue.add(new Pending(nextIfd, 0, 1, null));
            }
        }
        Pending p = queue.poll();
        if (p == null) {
            return 5;
        }
        in.skipNBytes(p.offset - pos);
        pos = p.offset;
        switch (p.event) {
            case 0:
                ifd = p.n;
                left = readShort();
                break;
            case 2:
                tag = p.tag;
                if (tag.type != 7) {
                    tag.value = decode(tag.type, readBytes(SIZES[tag.type] * tag.count));
                    found(tag);
                }
                break;
            case 3:
                size = p.n;
                break;
            default:
                stripIndex = p.n;
                size = (int) stripCounts[p.n];
        }
        return p.event;
    }

    public int getCurrentIfd() {
        return ifd;
    }

    public ExifTag getTag() {
        return tag;
    }

    public void registerForTagValue(ExifTag t) {
        queue.add(new Pending(t.offset, 2, 0, t));
    }

    /**
     * This stub stores the raw bytes as the value without decoding them. The parser it imitates
     * converts the value by its data type, for example to a string, to integers or to rationals.
     */
    public void readFullTagValue(ExifTag t) throws IOException {
        t.value = readBytes(SIZES[t.type] * t.count);
    }

    public int getCompressedImageSize() {
        return size;
    }

    public int getStripIndex() {
        return stripIndex;
    }

    public int getStripSize() {
        return size;
    }

    /** Reads until the array is full or the stream ends; returns the count read. */
    public int read(byte[] b) throws IOException {
        int n = in.readNBytes(b, 0, b.length);
        pos += n;
        return n;
    }

    private void readEntry() throws IOException {
        tag = new ExifTag();
        tag.ifd = ifd;
        tag.id = readShort();
        tag.type = readShort();
        tag.count = (int) readInt();
        byte[] v = readBytes(4);
        int n = SIZES[tag.type] * tag.count;
        if (n <= 4) {
            tag.value = decode(tag.type, Arrays.copyOf(v, n));
            found(tag);
        } else {
            tag.offset = ByteBuffer.wrap(v).order(order).getInt() & 0xFFFFFFFFL;
        }
    }

    /** Queues what a known tag value points to: a sub-IFD, IFD 1's thumbnail or strips. */
    private void found(ExifTag t) {
        long[] v = t.value instanceof long[] l ? l : null;
        int sub = t.id == 0x8769 ? 2 : t.id == 0x8825 ? 3 : t.id == 0xA005 ? 4 : 0;
        if (sub > 0) {
            queue.add(new Pending(v[0], 0, sub, null));
        } else if (t.ifd == 1 && (t.id == 0x201 || t.id == 0x202)) {
            thumb[t.id - 0x201] = v[0];
            if (thumb[0] >= 0 && thumb[1] >= 0) {
                queue.add(new Pending(thumb[0], 3, (int) thumb[1], null));
            }
        } else if (t.ifd == 1 && (t.id == 0x111 || t.id == 0x117)) {
            if (t.id == 0x111) {
                stripOffsets = v;
            } else {
                stripCounts = v;
            }
            if (stripOffsets != null && stripCounts != null) {
                for (int i = 0; i < stripOffsets.length; i++) {
                    queue.add(new Pending(stripOffsets[i], 4, i, null));
                }
            }
        }
    }

    private Object decode(int type, byte[] b) {
        if (type == 2) {
            String s = new String(b, StandardCharsets.ISO_8859_1);
            int end = s.indexOf(0);
            return end < 0 ? s : s.substring(0, end);
        }
        if (type == 1 || type == 7) {
            return b;
        }
        int unit = type == 5 || type == 10 ? 4 : SIZES[type];
        boolean signed = type == 6 || type >= 8 && type <= 10;
        ByteBuffer buf = ByteBuffer.wrap(b).order(order);
        long[] v = new long[b.length / unit];
        for (int i = 0; i < v.length; i++) {
            long x = unit == 1 ? buf.get() : unit == 2 ? buf.getShort()
                    : unit == 4 ? buf.getInt() : buf.getLong();
            v[i] = signed || unit == 8 ? x : x & (1L << unit * 8) - 1;
        }
        return v;
    }

    private byte[] readBytes(int n) throws IOException {
        byte[] b = in.readNBytes(n);
        if (b.length < n) {
            throw new EOFException();
        }
        pos += n;
        return b;
    }

    private int readShort() throws IOException {
        return ByteBuffer.wrap(readBytes(2)).order(order).getShort() & 0xFFFF;
    }

    private long readInt() throws IOException {
        return ByteBuffer.wrap(readBytes(4)).order(order).getInt() & 0xFFFFFFFFL;
    }
}
