package esac.archive.absi.modules.common.resultbean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the archive framework's result item: named values, kept in the order they are set.
 */
public class ResultBeanItem {
    private Map attributes = new LinkedHashMap();

    public Map getAttributes() {
        return attributes;
    }

    public void setAttribute(Object key, Object value) {
        attributes.put(key, value);
    }
}
