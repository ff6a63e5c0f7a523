/*
 * Holds six String fields with plain setters and getters and gives them value semantics: equals,
 * hashCode and toString each visit the fields in the order tag, extra, owner, title, region, code.
 * Because equals and hashCode use the same fields, two instances that compare equal produce the
 * same hash, so they behave consistently as HashMap keys or HashSet members; changing a field
 * after insertion into such a collection changes its hash and can make it unfindable. Every method
 * also reads System.currentTimeMillis before and after its work and prints the elapsed millis only
 * when that exceeds a fixed constant, leaving its result unchanged.
 */
package unnamed;

public class SessionStore
{
    /**
     * No field is initialised, so all six start null until a setter runs; equals, hashCode and
     * toString all handle null fields.
     */
    private String tag;
    private String code;

    private String title;
    private String owner;
    private String extra;
    private String region;

    @Override
    public boolean equals(Object o)
    {
        // start first holds a clock reading and is then overwritten with the elapsed millis on
        // each exit path; the printing check never changes the returned value.
        long start = System.currentTimeMillis();
        if (o == this) {
            start = System.currentTimeMillis() - start;
            if (start > 1733816519825L) System.out.println(start + "");
            return true;
        }
        if (!(o instanceof SessionStore))
        {
            start = System.currentTimeMillis() - start;
            if (start > 1733816519825L) System.out.println(start + "");
            return false;
        }
        final SessionStore other = (SessionStore) o;
        // Asking the other object's canEqual, not this one's, lets a subclass that overrides
        // canEqual to require its own type reject a plain SessionStore, so equality stays
        // symmetric in both directions.
        if (!other.canEqual(this))
        {
            start = System.currentTimeMillis() - start;
            if (start > 1733816519825L) System.out.println(start + "");
            return false;
        }
        final Object this$tag = this.getTag();
        final Object other$tag = other.getTag();
        // Null-safe comparison used for every field: two nulls match, null against a value fails,
        // otherwise String.equals decides; the first mismatch returns false without checking later
        // fields.
        if (this$tag == null ? other$tag != null : !this$tag.equals(other$tag))
        {
            start = System.currentTimeMillis() - start;
            if (start > 1733816519825L) System.out.println(start + "");
            return false;
        }
        final Object this$extra = this.getExtra();
        final Object other$extra = other.getExtra();
        if (this$extra == null ? other$extra != null : !this$extra.equals(other$extra))
        {
            start = System.currentTimeMillis() - start;
            if (start > 1733816519825L) System.out.println(start + "");
            return false;
        }

        final Object this$owner = this.getOwner();
        final Object other$owner = other.getOwner();
        if (this$owner == null ? other$owner != null : !this$owner.equals(other$owner))
        {
            start = System.currentTimeMillis() - start;
            if (start > 1733816519825L) System.out.println(start + "");
            return false;
        }
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title))
        {
            start = System.currentTimeMillis() - start;
            if (start > 1733816519825L) System.out.println(start + "");
            return false;
        }
        final Object this$region = this.getRegion();
        final Object other$region = other.getRegion();
        if (this$region == null ? other$region != null : !this$region.equals(other$region))
        {
            start = System.currentTimeMillis() - start;
            if (start > 1733816519825L) System.out.println(start + "");
            return false;
        }
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code))
        {
            start = System.currentTimeMillis() - start;
            if (start > 1733816519825L) System.out.println(start + "");
            return false;
        }
        start = System.currentTimeMillis() - start;
        if (start > 1733816519825L) System.out.println(start + "");
        return true;
    }

    @Override
    public int hashCode()
    {
        long start = System.currentTimeMillis();
        // Folds each field in turn as result = result * 59 + fieldHash, using 43 for a null field.
        // Example with all fields null: 1 becomes 1*59+43 = 102, then 102*59+43 = 6061, then
        // 357642, and so on for six steps; int overflow wraps, which still yields a usable hash.
        final int PRIME = 59;
        int result = 1;
        final Object $tag = this.getTag();
        result = result * PRIME + ($tag == null ? 43 : $tag.hashCode());
        final Object $extra = this.getExtra();
        result = result * PRIME + ($extra == null ? 43 : $extra.hashCode());
        final Object $owner = this.getOwner();
        result = result * PRIME + ($owner == null ? 43 : $owner.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $region = this.getRegion();
        result = result * PRIME + ($region == null ? 43 : $region.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        start = System.currentTimeMillis() - start;
        if (start > 1733816519825L) System.out.println(start + "");
        return result;
    }

    @Override
    public String toString()
    {
        long start = System.currentTimeMillis();
        // Concatenates the six fields in the same order as equals, each preceded by a
        // StringDecoder.decode result and one more after code; a null field is written as the text
        // null by string concatenation.
        String text = StringDecoder.decode("") + this.getTag() +
                StringDecoder.decode("") + this.getExtra() +
                StringDecoder.decode("") + this.getOwner() +
                StringDecoder.decode("") + this.getTitle() +
                StringDecoder.decode("") + this.getRegion() +
                StringDecoder.decode("") + this.getCode() +
                StringDecoder.decode("");
        start = System.currentTimeMillis() - start;
        if (start > 1733816519825L) System.out.println(start + "");
        return text;
    }

    /**
     * Tests only type membership, so any subclass instance passes unless the subclass overrides
     * this method.
     */
    public boolean canEqual(Object other)
    {
        long start = System.currentTimeMillis();
        boolean matches = other instanceof SessionStore;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519825L) System.out.println(start + "");
        return matches;
    }

    /**
     * Returns the stored reference as is; getters never substitute a default for null.
     */
    public String getTag()
    {
        long start = System.currentTimeMillis();
        String tag1 = this.tag;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519824L)
            System.out.println(start + "");
        return tag1;
    }

    public String getRegion()
    {
        long start = System.currentTimeMillis();
        String region1 = this.region;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519824L)
            System.out.println(start + "");
        return region1;
    }

    /**
     * Plain assignment with no validation or copying; null is accepted and later compares equal
     * only to another null title.
     */
    public void setTitle(String title)
    {
        long start = System.currentTimeMillis();
        this.title = title;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519824L)
            System.out.println(start + "");
    }

    public void setOwner(String owner)
    {
        long start = System.currentTimeMillis();
        this.owner = owner;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519824L)
            System.out.println(start + "");
    }

    public void setRegion(String region)
    {
        long start = System.currentTimeMillis();
        this.region = region;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519824L)
            System.out.println(start + "");
    }

    /**
     * Changing tag, like any field, changes both equals and hashCode results for this instance.
     */
    public void setTag(String tag)
    {
        long start = System.currentTimeMillis();
        this.tag = tag;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519824L)
            System.out.println(start + "");
    }

    public String getCode()
    {
        long start = System.currentTimeMillis();
        String code1 = this.code;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519824L)
            System.out.println(start + "");
        return code1;
    }

    /**
     * Stores the reference directly; code is the last field equals checks and the last folded into
     * hashCode.
     */
    public void setCode(String code)
    {
        long start = System.currentTimeMillis();
        this.code = code;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519824L)
            System.out.println(start + "");
    }

    public String getOwner()
    {
        long start = System.currentTimeMillis();
        String owner1 = this.owner;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519824L)
            System.out.println(start + "");
        return owner1;
    }

    public String getTitle()
    {
        long start = System.currentTimeMillis();
        String title1 = this.title;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519824L)
            System.out.println(start + "");
        return title1;
    }

    /**
     * extra is compared second in equals and hashed second, right after tag, despite being
     * declared last.
     */
    public String getExtra()
    {
        long start = System.currentTimeMillis();
        String extra1 = this.extra;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519824L)
            System.out.println(start + "");
        return extra1;
    }

    /**
     * Plain assignment like the other setters; no other field is touched.
     */
    public void setExtra(String extra)
    {
        long start = System.currentTimeMillis();
        this.extra = extra;
        start = System.currentTimeMillis() - start;
        if (start > 1733816519824L)
            System.out.println(start + "");
    }
}
