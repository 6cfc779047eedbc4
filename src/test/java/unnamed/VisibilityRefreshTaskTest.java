/*
 * Builds a three-frame, one-pixel animated GIF with the JDK's ImageIO GIF writer and drives
 * AnimatedDrawable's frame loop through VisibilityRefreshTask. The first test blocks the
 * drawable's executor behind a semaphore so each scheduled next run stays queued where it can be
 * inspected and removed. It then runs the task frame by frame, checking the delay, the drawn
 * pixel, the loop-end callbacks on the main looper and the stop after the last loop. The second
 * test starts the drawable for real and checks that loop count 0 keeps it playing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadataNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisibilityRefreshTaskTest {

    private final int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};

    /** Three 1-pixel frames, red, green and blue, shown 100, 200 and 300 ms, played loopCount times. */
    private byte[] gif(byte loopCount) throws Exception {
        var format = "javax_imageio_gif_image_1.0";
        var writer = ImageIO.getImageWritersByFormatName("gif").next();
        var out = new ByteArrayOutputStream();
        var stream = ImageIO.createImageOutputStream(out);
        writer.setOutput(stream);
        // A sequence lets several frames go into one GIF.
        writer.prepareWriteSequence(null);
        for (int i = 0; i < 3; i++) {
            var image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, colors[i]);
            var meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), null);
            IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
            ((IIOMetadataNode) root.getLastChild()).setAttribute("delayTime", "" + 10 * (i + 1));
            if (i == 0) {
                var apps = new IIOMetadataNode("ApplicationExtensions");
                var app = new IIOMetadataNode("ApplicationExtension");
                app.setAttribute("applicationID", "NETSCAPE");
                app.setAttribute("authenticationCode", "2.0");
                // The NETSCAPE 2.0 extension's sub-block 1 carries the loop count as a
                // little-endian 16-bit number; 0 means loop for ever.
                app.setUserObject(new byte[] {1, loopCount, 0});
                apps.appendChild(app);
                root.appendChild(apps);
            }
            meta.mergeTree(format, root);
            writer.writeToSequence(new IIOImage(image, null, meta), null);
        }
        writer.endWriteSequence();
        // Closing the image stream flushes what the writer wrote into out.
        stream.close();
        return out.toByteArray();
    }

    @Test
    public void playsLoopsThenStops() throws Exception {
        AnimatedDrawable gif = new AnimatedDrawable(gif((byte) 2));
        var loops = new ArrayList<Integer>();
        gif.listeners.add(loops::add);
        // Set directly rather than through start(), which in the second test plays frames on its
        // own; here only the task's runs advance frames.
        gif.running = true;
        // Keeps the executor busy: scheduled runs stay queued.
        var gate = new Semaphore(0);
        // With its thread held here, the executor cannot run anything scheduled later.
        gif.executor.execute(gate::acquireUninterruptibly);
        var task = new VisibilityRefreshTask(gif);
        for (int i = 0; i < 6; i++) {
            // The frames cycle 100, 200, 300 ms: i = 4 is the second frame, so 200.
            int delay = 100 * (i % 3 + 1);
            // On the fifth run, drawing is marked as the trigger, so the task draws the frame but
            // schedules no next run.
            gif.renderingTriggeredOnDraw = i == 4;
            task.run();
            if (i != 4) {
                // Real clock: within 100 ms of the delay.
                assertEquals(delay - 50, gif.renderTaskSchedule.getDelay(TimeUnit.MILLISECONDS), 50);
            }
            assertEquals(colors[i % 3], gif.buffer.getPixel(0, 0));
            // Removing the queued run keeps it from firing once the gate opens; on the fifth run
            // there is none to remove.
            assertEquals(i != 4, gif.executor.remove((Runnable) gif.renderTaskSchedule));
            shadowOf(Looper.getMainLooper()).idleFor(delay, TimeUnit.MILLISECONDS);
            // Running the main looper delivers the loop-end callback after each loop's third
            // frame: (2+1)/3 = 1 after the first loop, (5+1)/3 = 2 after the second.
            assertEquals((i + 1) / 3, loops.size());
        }
        // A seventh run, after two full loops, stops the drawable without a further callback.
        task.run();
        assertEquals(List.of(1, 2), loops);
        assertFalse(gif.running);
        assertEquals(Long.MIN_VALUE, gif.nextFrameRenderTime);
        gate.release();
        // Releasing the gate lets the blocked task end so the executor can shut down.
        gif.executor.shutdown();
    }

    @Test
    public void loopCountZeroPlaysForEver() throws Exception {
        AnimatedDrawable gif = new AnimatedDrawable(gif((byte) 0));
        var loops = new ArrayList<Integer>();
        gif.listeners.add(loops::add);
        gif.start();
        // Three loops of 600 ms each take about 1.8 s, well within the 5 s this poll allows.
        for (int i = 0; i < 100 && gif.getCurrentLoop() < 3; i++) {
            Thread.sleep(50);
        }
        assertTrue(gif.running);
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        // More loops may have ended by now, so only the first three callbacks are checked.
        assertEquals(List.of(1, 2, 3), loops.subList(0, 3));
        gif.executor.shutdownNow();
    }
}
