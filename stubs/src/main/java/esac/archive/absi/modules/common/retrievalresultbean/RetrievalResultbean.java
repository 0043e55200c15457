package esac.archive.absi.modules.common.retrievalresultbean;

import java.util.List;

/**
 * Stand-in for the archive framework's answer to a data request: where the data lie (URLs).
 */
public class RetrievalResultbean {
    private List dataLocations;

    public RetrievalResultbean(List dataLocations) {
        this.dataLocations = dataLocations;
    }

    public List getDataLocationsArray() {
        return dataLocations;
    }
}
