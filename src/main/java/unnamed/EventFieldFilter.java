package unnamed;

import com.alibaba.fastjson.serializer.PropertyFilter;

/** Leaves the empty text fields of the reported bean out of its JSON */
public class EventFieldFilter implements PropertyFilter {
    private final Class<?> type;

    public EventFieldFilter(Class<?> type) {
        this.type = type;
    }

    @Override
    public boolean apply(Object object, String name, Object value) {
        return !"".equals(value) || object == null || object.getClass() != type;
    }
}
