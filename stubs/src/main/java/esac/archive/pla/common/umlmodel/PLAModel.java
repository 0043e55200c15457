package esac.archive.pla.common.umlmodel;

import java.util.Date;

/**
 * Stand-in for the archive's data model: one nested class an entity, one field a column of that
 * table in archive.sql.
 */
public class PLAModel {

    public static class MAP {
        public Integer MAP_OID;
        public String NAME;
        public Double RA;
        public Double DEC;
        public Date OBS_DATE;
        public Integer FREQUENCY;
        public String INSTRUMENT;
    }

    public static class FILE {
        public Integer FILE_OID;
        public Integer MAP_OID;
        public String FILE_NAME;
        public Long FILE_SIZE;
    }

    public static class DOCUMENT {
        public Integer DOCUMENT_OID;
        public String TITLE;
        public String DOC_TYPE;
    }
}
