/*
 * Builds an ExifData by pulling events from an ExifParser until the end event. A new IFD adds an
 * IfdData; a tag whose value is already known is stored in the IfdData of its own IFD, while one
 * without a value is registered so the parser reports it again when the value is reached.
 * Thumbnail and strip bytes are copied out as they come, and the result is returned once the
 * stream ends.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF metadata from the passed in Input Stream.
 */
public class ExifReader {
    public final ExifOptions options;

    public ExifReader(ExifOptions options) {
        this.options = options;
    }

    public ExifData readMetadata(InputStream is) throws IOException, ExifFormatException {
        ExifParser r = ExifParser.parse(is, this.options);

        // ExifData takes the byte order the parser found in the stream.
        ExifData exifData = new ExifData(r.getByteOrder());

        loop:
        while (true) {
            int event = r.next();
            switch (event) {
                case 0:
                    // start of an IFD
                    exifData.addIfdData(new IfdData(r.getCurrentIfd()));
                    break;
                case 1:
                    // new tag; its value may have to be read later
                    final ExifTag tag = r.getTag();
                    if (!tag.hasValue()) {
                        r.registerForTagValue(tag);
                    } else {
                        exifData.getIfdData(tag.getIfd()).setTag(tag);
                    }
                    break;
                case 2:
                    // value of a registered tag
                    final ExifTag t = r.getTag();
                    // Only type 7 values are read in full here before the tag is stored.
                    if (t.getDataType() == 7) {
                        r.readFullTagValue(t); // read the complete tag value
                    }

                    exifData.getIfdData(t.getIfd()).setTag(t);
                    break;
                case 3:
                    final byte[] data = new byte[r.getCompressedImageSize()];

                    // read can return fewer bytes than asked for; a short read drops the thumbnail
                    // with a warning rather than storing partial data.
                    if (data.length == r.read(data)) {
                        exifData.setCompressedThumbnail(data);
                    } else {
                        Log.w("ExifReader", "Failed to read the compressed thumbnail");
                    }
                    break;
                case 4:
                    final byte[] strip = new byte[r.getStripSize()];

                    if (strip.length == r.read(strip)) {
                        // The strip index puts each strip in its own slot, so strips may arrive in
                        // any order.
                        exifData.setStripBytes(r.getStripIndex(), strip);
                    } else {
                        Log.w("ExifReader", "Failed to read the strip bytes");
                    }
                    break;
                case 5:
                    // end of the data
                    break loop;
                // Any other event is ignored and the loop asks the parser for the next one.
                default:
                    break;
            }
        }

        return exifData;
    }
}
