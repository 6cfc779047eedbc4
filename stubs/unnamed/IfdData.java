package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the EXIF parser's IFD: its tags by id. IFDs: 0, 1, 2 EXIF, 3 GPS, 4 interoperability. */
public class IfdData {
    public final int ifd;
    public final Map<Integer, ExifTag> tags = new HashMap<>();

    public IfdData(int ifd) {
        this.ifd = ifd;
    }

    public void setTag(ExifTag tag) {
        tags.put(tag.id, tag);
    }
}
