/*
 * Moshi adapters for List, Collection and Set types without qualifier annotations, reading and
 * writing a JSON array one element at a time through the adapter Moshi supplies for the element
 * type. The factory gives List and Collection an ArrayList-backed adapter and Set a
 * LinkedHashSet-backed one, so sets keep first-seen order. Subclasses only choose the empty
 * collection in createCollection; fromJson and toJson share the same array loop for both kinds.
 */
package unnamed;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public abstract class CollectionAdapter<C extends Collection<T>, T> extends JsonAdapter<C> {
    public static final JsonAdapter.Factory FACTORY = new JsonAdapter.Factory() {
        @Override @Nullable public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            Class<?> rawType = Types.getRawType(type);
            // Any qualifier annotation means this factory does not apply, and returning null lets
            // Moshi ask the next factory.
            if (!annotations.isEmpty()) return null;
            if (rawType == List.class || rawType == Collection.class) {
                // nullSafe lets a JSON null read as null and a null collection write as null, so
                // beginArray is never reached for null.
                return newListAdapter(type, moshi).nullSafe();
            } else if (rawType == Set.class) {
                return newSetAdapter(type, moshi).nullSafe();
            }
            return null;
        }
    };

    public final JsonAdapter<T> elementAdapter;

    public CollectionAdapter(JsonAdapter<T> elementAdapter) {
        this.elementAdapter = elementAdapter;
    }

    public abstract C createCollection();

    @Override public C fromJson(JsonReader reader) throws IOException {
        C result = createCollection();
        reader.beginArray();
        while (reader.hasNext()) {
            // Every element goes through add, so a set drops repeats: the array [1, 1, 2] reads
            // back as a set of 1 and 2 in that order.
            result.add(elementAdapter.fromJson(reader));
        }
        reader.endArray();
        return result;
    }

    @Override public void toJson(JsonWriter writer, C value) throws IOException {
        writer.beginArray();
        for (T element : value) {
            elementAdapter.toJson(writer, element);
        }
        writer.endArray();
    }

    @Override public String toString() {
        return elementAdapter + ".collection()";
    }

    /**
     * Typed as Collection so the factory can return it for List too, since the ArrayList it builds
     * satisfies both.
     */
    public static <T> JsonAdapter<Collection<T>> newListAdapter(Type type, Moshi moshi) {
        Type elementType = Types.collectionElementType(type, Collection.class);
        JsonAdapter<T> elementAdapter = moshi.adapter(elementType);

        return new CollectionAdapter<Collection<T>, T>(elementAdapter) {
            @Override public Collection<T> createCollection() {
                return new ArrayList<>();
            }
        };
    }

    public static <T> JsonAdapter<Set<T>> newSetAdapter(Type type, Moshi moshi) {
        Type elementType = Types.collectionElementType(type, Collection.class);
        JsonAdapter<T> elementAdapter = moshi.adapter(elementType);

        return new CollectionAdapter<Set<T>, T>(elementAdapter) {
            @Override public Set<T> createCollection() {
                return new LinkedHashSet<>();
            }
        };
    }
}
