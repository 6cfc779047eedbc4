package unnamed;

/** Stand-in for the EXIF parser's options: the parser reads everything, so it needs none. */
public class ExifOptions {
}
