/*
 * Checks three small helpers against the libraries they plug into. CollectionAdapter.FACTORY is
 * used as a Moshi adapter factory for List and Set. BitmapPoolAdapter sits between a BitmapPool
 * and obtain/release calls. BlankTransformation and EmptySets hand out shared instances.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void collectionAdapterReadsAndWritesJsonArrays() throws Exception {
        Moshi moshi = new Moshi.Builder().add(CollectionAdapter.FACTORY).build();
        JsonAdapter<List<Integer>> list = moshi.adapter(Types.newParameterizedType(List.class, Integer.class));
        JsonAdapter<Set<Integer>> set = moshi.adapter(Types.newParameterizedType(Set.class, Integer.class));
        // A list keeps the duplicate 1.
        assertEquals(Arrays.asList(1, 1, 2), list.fromJson("[1,1,2]"));
        // The set drops the second 2 and keeps first-seen order, so it must iterate in insertion
        // order.
        assertEquals("[2, 1]", set.fromJson("[2,1,2]").toString());
        // A JSON null reads as null, not as an empty list.
        assertNull(list.fromJson("null"));
        assertEquals("[1,2]", list.toJson(Arrays.asList(1, 2)));
        Annotation annotation = LibraryPiecesTest.class.getAnnotation(RunWith.class);
        // Any annotation on the use site, here the class's @RunWith, makes the factory decline
        // with null so Moshi looks elsewhere.
        assertNull(CollectionAdapter.FACTORY.create(List.class, Collections.singleton(annotation), moshi));
        // A type that is not a collection is declined as well.
        assertNull(CollectionAdapter.FACTORY.create(String.class, Collections.emptySet(), moshi));
    }

    @Test
    public void bitmapPoolAdapterTakesFromAndGivesBackToThePool() {
        final List<Bitmap> kept = new ArrayList<>();
        final boolean[] accept = {true};
        BitmapPoolAdapter adapter = new BitmapPoolAdapter(new BitmapPool() {
            // The pool keeps a bitmap only while accept[0] is true and reports whether it kept it.
            public boolean offer(Bitmap bitmap) { return accept[0] && kept.add(bitmap); }
            public Bitmap getDirty(int width, int height, Bitmap.Config config) { return null; }
            public void clearPool() { }
            public void trimMemory(int level) { }
            public Bitmap get(int width, int height, Bitmap.Config config) { return kept.remove(0); }
        });
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        adapter.release(bitmap);
        // obtain asks the pool's get, which hands back the bitmap just released.
        assertSame(bitmap, adapter.obtain(2, 2, Bitmap.Config.ARGB_8888));
        accept[0] = false;
        adapter.release(bitmap);
        // When the pool refuses a released bitmap, the adapter recycles it.
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void blankTransformationAndEmptySetsAreShared() {
        Resource<Bitmap> resource = new Resource<Bitmap>() {
            public Bitmap get() { return null; }
            public int getSize() { return 0; }
            public void recycle() { }
        };
        BlankTransformation<Bitmap> blank = BlankTransformation.getInstance();
        // The blank transformation returns the very resource it was given, whatever the size.
        assertSame(resource, blank.transform(resource, 1, 1));
        assertEquals("", blank.getId());
        Set<String> strings = EmptySets.emptySet();
        Set<Integer> ints = EmptySets.emptySet();
        // One empty set instance serves every element type.
        assertSame(strings, ints);
        assertTrue(ints.isEmpty());
    }
}
