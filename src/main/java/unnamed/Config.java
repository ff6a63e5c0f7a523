/*
 * Holds a mutable configuration record, Config, and a nested Options record, each a group of
 * private fields reached through getters and setters, with equals, hashCode and toString built by
 * calling those getters rather than reading fields. A Config refers to at most one Options through
 * params, and Config's equals and hashCode delegate to the Options' own equals and hashCode, so
 * changes to one pair must be matched in the other. Every method wraps its body in the same timing
 * step: it reads the wall clock before and after, and prints the elapsed milliseconds to standard
 * output only when they exceed a fixed threshold. No call order is required; fields start at Java
 * defaults, with enabled explicitly false.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Mutable holder compared by value: two Configs are equal when all ten fields match, including the
 * nested Options. Changing any field after a Config is placed in a hash-based collection changes
 * its hash code, so it should not be mutated while stored there.
 */
public class Config {

    /**
     * Being final, Options cannot be subclassed, so its equals can rely on a plain instanceof
     * check and stays symmetric without a canEqual hook like the one Config uses.
     */
    public static final class Options {
        private String label;
        private String name;
        private String type;
        private String title;
        private String description;
        /**
         * Stored as the caller's array reference, so changes to that array's elements after
         * setValues show up in equals, hashCode and toString.
         */
        private String[] values;
        private String key;
        /**
         * Primitive int, so it reads 0 until setSize is called, unlike the String fields, which
         * stay null.
         */
        private int size;

        @Override
        public boolean equals(Object o) {
            // Elapsed time uses wall-clock milliseconds, so a clock adjustment between the two
            // reads can make the difference negative or large.
            long startTime = System.currentTimeMillis();
            // Identity short-circuits first; otherwise size is compared before the strings, and &&
            // stops at the first mismatch. Objects.equals treats two nulls as equal, and
            // Arrays.deepEquals compares values element by element rather than by array identity,
            // so two distinct arrays {"a","b"} are equal.
            boolean result = o == this || (o instanceof Options && getSize() == ((Options) o).getSize() && Objects.equals(((Options) o).getName(), getName()) && Objects.equals(((Options) o).getLabel(), getLabel()) && Objects.equals(((Options) o).getKey(), getKey()) && Objects.equals(((Options) o).getType(), getType()) && Objects.equals(((Options) o).getDescription(), getDescription()) && Objects.equals(((Options) o).getTitle(), getTitle()) && Arrays.deepEquals(((Options) o).getValues(), getValues()));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
            return result;
        }

        @Override
        public int hashCode() {
            long startTime = System.currentTimeMillis();
            // Starts from size plus 59, then for each field multiplies by 59 and adds that field's
            // hash, or 43 when it is null; values uses Arrays.deepHashCode, which gives 0 for a
            // null array. For size 0 and a null name, the first two steps give 59 and 59*59+43 =
            // 3524. Later steps overflow int and wrap silently, which is fine for a hash. Fields
            // are mixed in the same set equals compares, so equal Options hash equally.
            int result = (((((((getSize() + 59) * 59 + (getName() == null ? 43 : getName().hashCode())) * 59 + (getLabel() == null ? 43 : getLabel().hashCode())) * 59 + (getKey() == null ? 43 : getKey().hashCode())) * 59 + (getType() == null ? 43 : getType().hashCode())) * 59 + (getDescription() == null ? 43 : getDescription().hashCode())) * 59 + (getTitle() == null ? 43 : getTitle().hashCode())) * 59 + Arrays.deepHashCode(getValues());
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
            return result;
        }

        @Override
        public String toString() {
            long startTime = System.currentTimeMillis();
            // Joins name, size, label, key, type, description, title and the deep string form of
            // values, in that order, between pieces returned by StringCodec.decode.
            // Arrays.deepToString prints the array's contents, or "null" when values is null.
            String result = StringCodec.decode("") + getName() + StringCodec.decode("") + getSize() + StringCodec.decode("") + getLabel() + StringCodec.decode("") + getKey() + StringCodec.decode("") + getType() + StringCodec.decode("") + getDescription() + StringCodec.decode("") + getTitle() + StringCodec.decode("") + Arrays.deepToString(getValues()) + StringCodec.decode("");
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
            return result;
        }

        public String getKey() {
            long startTime = System.currentTimeMillis();
            String result = key;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
            return result;
        }

        public String[] getValues() {
            long startTime = System.currentTimeMillis();
            // Returns the stored array itself, so a caller writing into it alters this Options'
            // equality and hash.
            String[] result = values;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
            return result;
        }

        public String getTitle() {
            long startTime = System.currentTimeMillis();
            String result = title;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
            return result;
        }

        public int getSize() {
            long startTime = System.currentTimeMillis();
            int result = size;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
            return result;
        }

        public void setName(String name) {
            long startTime = System.currentTimeMillis();
            this.name = name;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
        }

        public void setSize(int size) {
            long startTime = System.currentTimeMillis();
            this.size = size;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
        }

        public void setType(String type) {
            long startTime = System.currentTimeMillis();
            this.type = type;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
        }

        public void setTitle(String title) {
            long startTime = System.currentTimeMillis();
            this.title = title;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
        }

        public String getDescription() {
            long startTime = System.currentTimeMillis();
            String result = description;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
            return result;
        }

        public void setKey(String key) {
            long startTime = System.currentTimeMillis();
            this.key = key;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
        }

        public String getLabel() {
            long startTime = System.currentTimeMillis();
            String result = label;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
            return result;
        }

        public String getType() {
            long startTime = System.currentTimeMillis();
            String result = type;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
            return result;
        }

        public void setLabel(String label) {
            long startTime = System.currentTimeMillis();
            this.label = label;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
        }

        /**
         * Keeps the given reference; passing null is allowed, and equals, hashCode and toString
         * all handle a null array.
         */
        public void setValues(String[] values) {
            long startTime = System.currentTimeMillis();
            this.values = values;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
        }

        public String getName() {
            long startTime = System.currentTimeMillis();
            String result = name;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
            return result;
        }

        public void setDescription(String description) {
            long startTime = System.currentTimeMillis();
            this.description = description;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816523873L) System.out.println(elapsed + "");
        }
    }

    /**
     * These plain fields are compared one by one in equals and hashCode; params is the only one
     * compared through another class's methods.
     */
    private String owner;
    private String code;
    private int count;
    private String path;
    private String name;
    private String description;
    private String title;
    private int level;
    /**
     * Nested Options compared with Options.equals and hashed with Options.hashCode; null is
     * allowed and hashes as 43.
     */
    private Options params;
    /**
     * Explicitly false, matching the Java default, so a new Config reports disabled until
     * setEnabled(true).
     */
    private boolean enabled = false;

    @Override
    public boolean equals(Object o) {
        long startTime = System.currentTimeMillis();
        // After the identity check, the other object's canEqual is asked to accept this, so a
        // subclass that overrides canEqual can refuse equality with a plain Config while keeping
        // the relation symmetric. The three primitives, level, count and enabled, are compared
        // first, then the strings and params through Objects.equals, which treats two nulls as
        // equal.
        boolean result = o == this || (o instanceof Config && ((Config) o).canEqual(this) && (((Config) o).getLevel() == getLevel() && getCount() == ((Config) o).getCount() && isEnabled() == ((Config) o).isEnabled() && Objects.equals(((Config) o).getOwner(), getOwner()) && Objects.equals(((Config) o).getCode(), getCode()) && Objects.equals(((Config) o).getDescription(), getDescription()) && Objects.equals(((Config) o).getName(), getName()) && Objects.equals(((Config) o).getTitle(), getTitle()) && Objects.equals(((Config) o).getPath(), getPath()) && Objects.equals(((Config) o).getParams(), getParams())));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    @Override
    public int hashCode() {
        long startTime = System.currentTimeMillis();
        // Same 59-multiplier scheme as Options, seeded with level plus 59; the boolean enabled
        // adds 79 when true and 97 when false, and each null field adds 43. For level 2, count 3
        // and disabled: (2+59)*59+3 = 3602, then 3602*59+97 = 212615, before the string fields and
        // params are mixed in.
        int result = (((((((((getLevel() + 59) * 59 + getCount()) * 59 + (isEnabled() ? 79 : 97)) * 59 + (getOwner() == null ? 43 : getOwner().hashCode())) * 59 + (getCode() == null ? 43 : getCode().hashCode())) * 59 + (getDescription() == null ? 43 : getDescription().hashCode())) * 59 + (getName() == null ? 43 : getName().hashCode())) * 59 + (getTitle() == null ? 43 : getTitle().hashCode())) * 59 + (getPath() == null ? 43 : getPath().hashCode())) * 59 + (getParams() == null ? 43 : getParams().hashCode());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        // Joins level, owner, code, count, description, name, title, path, params and enabled, in
        // that order, between pieces from StringCodec.decode; params is rendered through
        // Options.toString, or as "null" when unset.
        String result = StringCodec.decode("") + getLevel() + StringCodec.decode("") + getOwner() + StringCodec.decode("") + getCode() + StringCodec.decode("") + getCount() + StringCodec.decode("") + getDescription() + StringCodec.decode("") + getName() + StringCodec.decode("") + getTitle() + StringCodec.decode("") + getPath() + StringCodec.decode("") + getParams() + StringCodec.decode("") + isEnabled() + StringCodec.decode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    public void setTitle(String title) {
        long startTime = System.currentTimeMillis();
        this.title = title;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
    }

    /**
     * True for any Config, including subclasses; equals calls it on the other object so an
     * overriding subclass can narrow which objects it accepts.
     */
    public boolean canEqual(Object o) {
        long startTime = System.currentTimeMillis();
        boolean result = o instanceof Config;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    public String getDescription() {
        long startTime = System.currentTimeMillis();
        String result = description;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    public int getCount() {
        long startTime = System.currentTimeMillis();
        int result = count;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String result = title;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    public void setCode(String code) {
        long startTime = System.currentTimeMillis();
        this.code = code;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
    }

    /**
     * Changes equality and hash code, since enabled takes part in both.
     */
    public void setEnabled(boolean enabled) {
        long startTime = System.currentTimeMillis();
        this.enabled = enabled;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
    }

    /**
     * Returns the shared Options instance, not a copy, so setters called on it change this
     * Config's equality and hash.
     */
    public Options getParams() {
        long startTime = System.currentTimeMillis();
        Options result = params;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Reads the field directly rather than through getLevel; a fresh Config has level 0, so this
     * is true until setLevel is called with a nonzero value.
     */
    public boolean isLevelZero() {
        long startTime = System.currentTimeMillis();
        boolean result = level == 0;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    public String getOwner() {
        long startTime = System.currentTimeMillis();
        String result = owner;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    public void setDescription(String description) {
        long startTime = System.currentTimeMillis();
        this.description = description;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
    }

    public void setPath(String path) {
        long startTime = System.currentTimeMillis();
        this.path = path;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
    }

    public String getPath() {
        long startTime = System.currentTimeMillis();
        String result = path;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Stores the reference as given; the same Options may be shared by several Configs, and a
     * change through one is seen by all.
     */
    public void setParams(Options params) {
        long startTime = System.currentTimeMillis();
        this.params = params;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
    }

    /**
     * Primitive int with default 0, used in equals, hashCode, toString and isLevelZero.
     */
    public int getLevel() {
        long startTime = System.currentTimeMillis();
        int result = level;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    public String getCode() {
        long startTime = System.currentTimeMillis();
        String result = code;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    public void setName(String name) {
        long startTime = System.currentTimeMillis();
        this.name = name;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
    }

    public void setCount(int count) {
        long startTime = System.currentTimeMillis();
        this.count = count;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
    }

    public void setOwner(String owner) {
        long startTime = System.currentTimeMillis();
        this.owner = owner;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
    }

    public String getName() {
        long startTime = System.currentTimeMillis();
        String result = name;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Any int is accepted, including negative values; only 0 makes isLevelZero return true.
     */
    public void setLevel(int level) {
        long startTime = System.currentTimeMillis();
        this.level = level;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
    }

    /**
     * Boolean getter named with the is prefix; equals and hashCode call it rather than reading the
     * field.
     */
    public boolean isEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = enabled;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816523874L) System.out.println(elapsed + "");
        return result;
    }

}
