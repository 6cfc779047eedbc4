package unnamed;

/**
 * Stand-in for the EXIF parser's tag: one IFD entry. The value is a String (ASCII), a byte[]
 * (BYTE, UNDEFINED) or a long[] (other types; a RATIONAL gives numerator and denominator).
 */
public class ExifTag {
    public int id, ifd, type, count;
    public long offset; // of the value, when it is not inline
    public Object value;

    public boolean hasValue() {
        return value != null;
    }

    public int getIfd() {
        return ifd;
    }

    public int getDataType() {
        return type;
    }
}
