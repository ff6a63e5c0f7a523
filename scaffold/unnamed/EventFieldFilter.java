package unnamed;

import com.alibaba.fastjson.serializer.PropertyFilter;

// scaffold: EventFieldFilter belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class EventFieldFilter implements PropertyFilter {
    public EventFieldFilter(Class<?> type) {
    }

    public boolean apply(Object object, String name, Object value) {
        return true;
    }
}
