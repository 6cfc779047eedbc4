/*
 * Builds a small JPEG by hand and checks ExifReader against it in both TIFF byte orders. The JPEG
 * holds an APP0 segment, then an APP1 EXIF segment with a TIFF header, IFD 0, an EXIF sub-IFD and
 * IFD 1 with a four-byte thumbnail. Each tag must come back under the right IFD with the right
 * value type. A second test cuts the thumbnail short and expects the tags to survive, the
 * thumbnail to be dropped and a log line to appear. It then expects ExifFormatException for bytes
 * that are not a JPEG and for a damaged TIFF header.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExifReaderTest {
    private static final byte[] THUMB = {-1, -40, -1, -39};

    /**
     * Writes one 12-byte IFD entry in the buffer's byte order: tag id, field type, value count,
     * then the four-byte value or offset.
     */
    private static void entry(ByteBuffer b, int id, int type, int count, int value) {
        b.putShort((short) id).putShort((short) type).putInt(count).putInt(value);
    }

    /** JPEG with an APP0, then APP1 EXIF: IFD 0, its EXIF sub-IFD and IFD 1 with a thumbnail. */
    private static byte[] jpeg(ByteOrder o) {
        // 168 TIFF bytes, with offsets counted from its start: header 0, IFD 0 at 8, strings at 62
        // and 68, EXIF IFD at 88, its data at 118 and 126, IFD 1 at 134, thumbnail at 164.
        ByteBuffer t = ByteBuffer.allocate(168).order(o);
        // TIFF marks big-endian data with "MM" and little-endian data with "II"; the header's 42
        // and the offsets then follow in that order.
        byte bo = (byte) (o == ByteOrder.LITTLE_ENDIAN ? 'I' : 'M');
        t.put(bo).put(bo).putShort((short) 42).putInt(8);
        t.putShort((short) 4); // IFD 0 at 8
        entry(t, 0x10F, 2, 6, 62);
        // A single short fits in the four-byte value field, so the 6 sits inline, left-justified,
        // padded with a zero short.
        t.putShort((short) 0x112).putShort((short) 3).putInt(1).putShort((short) 6).putShort((short) 0);
        entry(t, 0x132, 2, 20, 68);
        entry(t, 0x8769, 4, 1, 88);
        // Next-IFD offset 134 chains IFD 0 to IFD 1, and the two strings follow where their
        // entries point.
        t.putInt(134).put("Canon\0".getBytes()).put("2024:01:02 03:04:05\0".getBytes());
        t.putShort((short) 2); // EXIF IFD at 88
        entry(t, 0x829A, 5, 1, 118);
        entry(t, 0x9286, 7, 8, 126);
        // A next-IFD of 0 ends the EXIF IFD's chain, then come the rational 1/250 at 118 and the
        // eight undefined bytes at 126.
        t.putInt(0).putInt(1).putInt(250).put("ASCII\0\0\0".getBytes());
        t.putShort((short) 2); // IFD 1 at 134
        entry(t, 0x201, 4, 1, 164);
        entry(t, 0x202, 4, 1, THUMB.length);
        // IFD 1 ends the chain, and the thumbnail fills bytes 164 to 167, the last of the 168.
        t.putInt(0).put(THUMB);
        // 186 = 10 bytes (SOI, APP0 with its four-byte length, APP1 marker) + 2 length + 6 Exif id
        // + 168 TIFF.
        ByteBuffer j = ByteBuffer.allocate(186).put(new byte[] {-1, -40, -1, -32, 0, 4, 0, 0, -1, -31});
        // The APP1 length counts itself: 2 + 6 + 168 = 176.
        return j.putShort((short) 176).put("Exif\0\0".getBytes()).put(t.array()).array();
    }

    private static ExifData read(byte[] b) throws Exception {
        return new ExifReader(new ExifOptions()).readMetadata(new ByteArrayInputStream(b));
    }

    private static Object value(ExifData d, int ifd, int id) {
        return d.getIfdData(ifd).tags.get(id).value;
    }

    @Test
    public void readsTagsUnderTheirIfdsAndTheThumbnailInBothByteOrders() throws Exception {
        for (ByteOrder o : new ByteOrder[] {ByteOrder.BIG_ENDIAN, ByteOrder.LITTLE_ENDIAN}) {
            ExifData d = read(jpeg(o));
            assertEquals(o, d.byteOrder);
            // ASCII values come back as strings without their closing NUL.
            assertEquals("Canon", value(d, 0, 0x10F));
            assertEquals("2024:01:02 03:04:05", value(d, 0, 0x132));
            // A short value comes back widened into a long array.
            assertArrayEquals(new long[] {6}, (long[]) value(d, 0, 0x112));
            // The EXIF sub-IFD is filed as IFD 2, and a rational comes back as numerator then
            // denominator.
            assertArrayEquals(new long[] {1, 250}, (long[]) value(d, 2, 0x829A));
            // Undefined-type values come back as raw bytes, padding included.
            assertArrayEquals("ASCII\0\0\0".getBytes(), (byte[]) value(d, 2, 0x9286));
            assertArrayEquals(new long[] {164}, (long[]) value(d, 1, 0x201));
            assertArrayEquals(THUMB, d.compressedThumbnail);
        }
    }

    @Test
    public void dropsACutThumbnailAndRejectsNonJpegOrBadTiff() throws Exception {
        byte[] b = jpeg(ByteOrder.BIG_ENDIAN);
        // The thumbnail ends the data, so dropping the last two bytes cuts only it and every tag
        // still reads.
        ExifData d = read(Arrays.copyOf(b, b.length - 2));
        assertEquals("Canon", value(d, 0, 0x10F));
        assertNull(d.compressedThumbnail);
        assertEquals("Failed to read the compressed thumbnail", ShadowLog.getLogsForTag("ExifReader").get(0).msg);

        assertThrows(ExifFormatException.class, () -> read("not a jpeg".getBytes()));
        // Index 20 is the first byte of the magic 42. The TIFF data starts at 18, after 10 bytes
        // of markers, the APP1 length and the six-byte Exif id. Indexes 18 and 19 hold the
        // byte-order letters, so the header no longer reads 42.
        b[20] = 'X'; // byte order mark
        assertThrows(ExifFormatException.class, () -> read(b));
    }
}
