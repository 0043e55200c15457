package esac.archive.absi.modules.cl.aio.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most maxEntries, dropping the least recently used entry first.
 */
public class Cache extends LinkedHashMap<Object, Object> {
    private static final long serialVersionUID = 3916211640455236513L;
    private int maxEntries;

    public Cache(int maxEntries) {
        // true orders entries by access, not insertion, so a get makes an entry the newest and it
        // is evicted last.
        super(16, 0.75f, true);
        this.maxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        // Checked after each put, so the size never stays above maxEntries; with 0 each new entry
        // is dropped at once.
        return size() > maxEntries;
    }
}
