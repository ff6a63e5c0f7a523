/*
 * Turns an object into a JSONObject by searching its object graph for a part that a TypeConverter
 * accepts. The first call for a class runs a depth-first search over declared field values and
 * superclasses, bounded by maxDepth, and records the steps that led to the converted part. Later
 * calls for the same class replay those steps instead of searching. They fall back to a fresh
 * search when no path is cached, replay throws, or replay yields null. Cache entries are keyed by
 * the object's runtime class and replaced after each successful search.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ObjectJsonEncoder implements ObjectEncoder
{
    /**
     * Step kinds stored in PathStep: the starting object, a move to the superclass of the current
     * class, and a read of a named declared field.
     */
    public static final int KIND_SELF = 0;
    public static final int KIND_SUPER = 1;
    public static final int KIND_FIELD = 2;
    // per class, the steps that last led to a part the converter accepted
    private final Map<Class<?>, List<PathStep>> pathCache;
    /**
     * Depth limit for the search; the root starts at depth 1, so with 3 only depths 1 and 2 are
     * entered.
     */
    private final int maxDepth;

    public ObjectJsonEncoder(int n) {
        this.maxDepth = n;
        this.pathCache = new HashMap<Class<?>, List<PathStep>>();
    }

    private void logPath(List<PathStep> list) {
        if (!AppManager.isLogEnabled()) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<PathStep> iterator = list.iterator();
        while (iterator.hasNext()) {
            stringBuilder.append(iterator.next());
            stringBuilder.append("\r\n");
        }
        this.log(StringDecoder.decode("") + stringBuilder.toString());
    }

    // depth-first search through field values and superclasses; each entered step is recorded in list
    // and taken out again when nothing below it could be converted
    private JSONObject findPath(Object object, Class<?> clazz, String name, int kind, int depth, TypeConverter<JSONObject> typeConverter, List<PathStep> list) throws Exception {
        if (depth >= this.maxDepth) {
            this.log(StringDecoder.decode("") + depth);
            return null;
        }
        if (!typeConverter.canConvert(clazz)) {
            this.log(StringDecoder.decode("") + clazz.getCanonicalName());
            return null;
        }
        this.log(StringDecoder.decode("") + depth + StringDecoder.decode("") + clazz.getCanonicalName());
        // A step is recorded only after canConvert accepts the class, and every call that later
        // returns null removes exactly its own step, so on success the list holds the path from
        // root to result.
        list.add(new PathStep(clazz.getCanonicalName(), name, kind));
        JSONObject converted = typeConverter.convert(object, clazz);
        if (converted != null) {
            this.log(StringDecoder.decode("") + clazz.getCanonicalName() + StringDecoder.decode(""));
            return converted;
        }
        int nextDepth = depth + 1;
        Field[] fieldArray = clazz.getDeclaredFields();
        if (fieldArray != null && fieldArray.length > 0) {
            for (Field field : fieldArray) {
                field.setAccessible(true);
                Object value = field.get(object);
                if (value == null) continue;
                Class<?> valueClass = value.getClass();
                // Skips a field holding an instance of the same class, which stops direct
                // self-references; longer cycles are cut only by maxDepth.
                if (valueClass == clazz) continue;
                JSONObject found = this.findPath(value, valueClass, field.getName(), KIND_FIELD, nextDepth, typeConverter, list);
                if (found != null) {
                    return found;
                }
            }
        }
        Class<?> superclass;
        // The superclass is searched with the same object, so its declared fields are read from
        // this instance.
        if ((superclass = clazz.getSuperclass()) != null) {
            this.log(StringDecoder.decode("") + superclass);
            JSONObject found = this.findPath(object, superclass, name, KIND_SUPER, nextDepth, typeConverter, list);
            if (found == null) {
                // The child call left the list as it found it, so this removes the step added for
                // clazz.
                list.remove(list.size() - 1);
            }
            return found;
        }
        list.remove(list.size() - 1);
        return null;
    }

    private JSONObject buildPath(Object object, TypeConverter<JSONObject> typeConverter) {
        ArrayList<PathStep> path = new ArrayList<PathStep>();
        JSONObject element = null;
        try {
            Class<?> clazz = object.getClass();
            // Example: an A whose field b holds a convertible B yields the path [A with KIND_SELF,
            // B with name b and KIND_FIELD].
            element = this.findPath(object, clazz, "", KIND_SELF, 1, typeConverter, path);
            if (element != null) {
                this.pathCache.put(clazz, path);
                this.logPath(path);
            }
        }
        catch (Exception exception) {
            // Any reflection or converter exception ends the search with null and leaves the cache
            // untouched.
            exception.printStackTrace();
        }
        return element;
    }

    private void log(String string) {
        ObjectParser.trace(string);
    }

    private JSONObject findCached(Object object, TypeConverter<JSONObject> typeConverter) {
        Class<?> clazz = object.getClass();
        List<PathStep> path = this.pathCache.get(clazz);
        if (path != null) {
            this.log(StringDecoder.decode("") + object.getClass().getCanonicalName() + StringDecoder.decode(""));
            try {
                return this.followPath(object, typeConverter, path);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when no path is cached or replay threw; a null result from replay returns
        // above without dropping the entry.
        this.pathCache.remove(clazz);
        this.log(StringDecoder.decode("") + object.getClass().getCanonicalName() + StringDecoder.decode(""));
        return null;
    }

    private JSONObject followPath(Object object, TypeConverter<JSONObject> typeConverter, List<PathStep> path) throws Exception {
        Class<?> clazz = object.getClass();
        // Replays the steps in order: super steps move clazz up without changing the object, and
        // field steps read the named field declared on the current clazz.
        for (PathStep step : path) {
            int n = step.kind;
            if (n == KIND_SELF) continue;
            if (n == KIND_SUPER) {
                if (clazz == null) continue;
                clazz = clazz.getSuperclass();
                continue;
            }
            if (object == null) break;
            Field field = clazz.getDeclaredField(step.fieldName);
            field.setAccessible(true);
            object = field.get(object);
            clazz = object.getClass();
        }
        if (object != null) {
            // Only the end of the path is converted; canConvert is not checked again during
            // replay.
            JSONObject converted = typeConverter.convert(object, clazz);
            if (converted != null) {
                this.log(StringDecoder.decode("") + clazz.getCanonicalName() + StringDecoder.decode(""));
                return converted;
            }
        }
        return null;
    }

    @Override
    public Object convert(Object object, TypeConverter typeConverter) {
        return this.toJson(object, typeConverter);
    }

    public JSONObject toJson(Object object, TypeConverter<JSONObject> typeConverter) {
        // The cached path is tried first; a null result triggers a full search, which replaces the
        // cache entry on success.
        JSONObject element = this.findCached(object, typeConverter);
        if (element == null) {
            element = this.buildPath(object, typeConverter);
        }
        return element;
    }
}
