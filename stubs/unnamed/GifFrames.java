package unnamed;

import android.graphics.Bitmap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

// Stand-in for the GIF library's native frame handle: decodes a GIF with the JDK's ImageIO
// reader and draws its frames in turn into a bitmap.
public class GifFrames {

    public final int width;
    public final int height;
    private final List<int[]> frames = new ArrayList<>();
    private final int[] delays;
    /** Times to play the frames, 0 for ever. */
    private int loopCount = 1;
    /** Index of the frame last drawn, and loops played so far (a loop counts once its last frame is drawn). */
    int index = -1;
    int loop;

    public GifFrames(byte[] gif) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(gif)));
        IIOMetadataNode screen = (IIOMetadataNode) reader.getStreamMetadata()
                .getAsTree("javax_imageio_gif_stream_1.0");
        width = attr(screen, "LogicalScreenDescriptor", "logicalScreenWidth");
        height = attr(screen, "LogicalScreenDescriptor", "logicalScreenHeight");
        // Frames are drawn over the ones before them, so each is kept whole.
        BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = canvas.createGraphics();
        delays = new int[reader.getNumImages(true)];
        for (int i = 0; i < delays.length; i++) {
            IIOMetadataNode meta = (IIOMetadataNode) reader.getImageMetadata(i)
                    .getAsTree("javax_imageio_gif_image_1.0");
            g.drawImage(reader.read(i), attr(meta, "ImageDescriptor", "imageLeftPosition"),
                    attr(meta, "ImageDescriptor", "imageTopPosition"), null);
            frames.add(canvas.getRGB(0, 0, width, height, null, 0, width));
            delays[i] = 10 * attr(meta, "GraphicControlExtension", "delayTime");
            NodeList apps = meta.getElementsByTagName("ApplicationExtension");
            for (int j = 0; j < apps.getLength(); j++) {
                IIOMetadataNode app = (IIOMetadataNode) apps.item(j);
                if ("NETSCAPE".equals(app.getAttribute("applicationID"))) {
                    byte[] data = (byte[]) app.getUserObject();
                    loopCount = (data[1] & 0xFF) | (data[2] & 0xFF) << 8;
                }
            }
        }
        g.dispose();
    }

    private static int attr(IIOMetadataNode root, String tag, String name) {
        NodeList nodes = root.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? 0 : Integer.parseInt(((Element) nodes.item(0)).getAttribute(name));
    }

    /** Draws the next frame into buffer; returns its delay in ms, or -1 once all loops are played. */
    public int renderFrame(Bitmap buffer) {
        if (loopCount != 0 && loop == loopCount) {
            return -1;
        }
        index = (index + 1) % frames.size();
        buffer.setPixels(frames.get(index), 0, width, 0, 0, width, height);
        if (index == frames.size() - 1) {
            loop++;
        }
        return delays[index];
    }

    public int getFrameCount() {
        return frames.size();
    }
}
