/*
 * Turns a DataContainer of query inputs into one query string and sends it, with the user and the
 * container's pagination, to the server given by EnvironmentDefs' project classes factory. The
 * answer comes back as a result bean, which is translated into a new DataContainer. The
 * constructor only stores the inputs, so execute must run before getDataContainerOutput, which
 * returns null until then. The query is the container's ADQL text when that is non-empty;
 * otherwise it is a SELECT built from the fields, the resource class, the where text and the order
 * lists.
 */
package esac.archive.absi.modules.cl.aio.request;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.bean.ProjectDetails;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;
import esac.archive.absi.modules.cl.aio.util.Translator;

import org.apache.log4j.Logger;

/**
 * Sends one page of a metadata query to the archive's server.
 */
public class MetadataRequest {
    static Logger logger = Logger.getLogger(MetadataRequest.class);

    private DataContainer dataContainerInput;
    private DataContainer dataContainerOutput;
    private UserTO userTO;

    public MetadataRequest(DataContainer dataContainerInput, ProjectDetails projectDetails, UserTO userTO) {
        this.dataContainerInput = dataContainerInput;
        this.userTO = userTO;
    }

    public void execute() throws Exception {
        String query = getQuery();
        logger.info("query sent: " + query);
        // Pagination travels beside the query and not inside it, so the SELECT built by getQuery
        // carries no row limit of its own.
        IResultBean resultBean = EnvironmentDefs.getProjectClassesFactory().getServer()
                .getMetadata(userTO, query, dataContainerInput.getPaginationQB());
        dataContainerOutput = Translator.translateResultBean(new DataContainer(), resultBean);
    }

    public DataContainer getDataContainerOutput() {
        return dataContainerOutput;
    }

    /**
     * The ADQL query when there is one, else the query built from the fields, the where
     * conditions and the order; a field with no dot names an entity and stands for all its
     * attributes.
     */
    private String getQuery() {
        String adqlQuery = dataContainerInput.getAdqlQuery();
        if (adqlQuery != null && !adqlQuery.equals("")) {
            return adqlQuery;
        }
        StringBuilder query = new StringBuilder("SELECT ");
        if (dataContainerInput.getDistinct()) {
            query.append("DISTINCT ");
        }
        String[] fields = dataContainerInput.getFields();
        for (int i = 0; i < fields.length; i++) {
            // Example: fields {"MAP", "FILE.NAME"} give "MAP.*, FILE.NAME"; a dotted field is kept
            // as given.
            query.append(i > 0 ? ", " : "").append(fields[i]).append(fields[i].contains(".") ? "" : ".*");
        }
        query.append(" FROM ").append(dataContainerInput.getResourceClass());
        String whereQuery = dataContainerInput.getWhereQuery();
        // A where text of blanks alone adds no WHERE clause, because it is trimmed before the
        // check.
        if (whereQuery != null && !whereQuery.trim().equals("")) {
            query.append(" WHERE ").append(whereQuery);
        }
        String[] orderBy = dataContainerInput.getOrderByList();
        String[] criteria = dataContainerInput.getOrderCriteria();
        // Example: order list {"RA", "DEC"} with criteria {"desc"} gives " ORDER BY RA desc, DEC".
        // A column with no matching criterion gets no direction, and criteria beyond the order
        // list are ignored.
        for (int i = 0; i < orderBy.length; i++) {
            query.append(i > 0 ? ", " : " ORDER BY ").append(orderBy[i]);
            query.append(i < criteria.length ? " " + criteria[i] : "");
        }
        return query.toString();
    }
}
