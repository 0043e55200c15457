package esac.archive.absi.modules.common.retrievalbean;

import java.util.Map;

/**
 * Stand-in for the archive framework's element of a data request: the attributes that name one
 * product. Two elements with equal attributes are equal.
 */
public class RetrievalElement {
    private Map attributes;

    public RetrievalElement(Map attributes) {
        this.attributes = attributes;
    }

    public Map getAttributes() {
        return attributes;
    }

    public boolean equals(Object other) {
        return other instanceof RetrievalElement && attributes.equals(((RetrievalElement) other).attributes);
    }

    public int hashCode() {
        return attributes.hashCode();
    }
}
