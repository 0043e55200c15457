package esac.archive.absi.modules.common.retrievalbean;

import java.util.HashSet;

/**
 * Stand-in for the archive framework's data request: who asks, the compression wanted and the
 * products asked for.
 */
public class RetrievalBean {
    private String userName;
    private String compression;
    private HashSet<RetrievalElement> retrievalElements;

    public RetrievalBean(String userName, String compression, HashSet<RetrievalElement> retrievalElements) {
        this.userName = userName;
        this.compression = compression;
        this.retrievalElements = retrievalElements;
    }

    public String getUserName() {
        return userName;
    }

    public String getCompression() {
        return compression;
    }

    public HashSet<RetrievalElement> getRetrievalElements() {
        return retrievalElements;
    }
}
