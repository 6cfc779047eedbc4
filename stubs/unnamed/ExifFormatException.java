package unnamed;

/** Stand-in for the EXIF parser's error: the stream is no JPEG with EXIF, or its TIFF header is bad. */
public class ExifFormatException extends Exception {
    public ExifFormatException(String message) {
        super(message);
    }
}
