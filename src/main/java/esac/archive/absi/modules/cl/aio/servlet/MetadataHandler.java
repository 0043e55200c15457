/*
 * Answers metadata queries over HTTP. init points DataModelParser at the configured archive model
 * and loads the alias table from the servlet context. doGet turns the request into a DataContainer
 * with Translator. A "METADATA" format is answered with a UMLDisplay. Any other format runs
 * MetadataRequest through processRequest, and the project display writes the result. For streamed
 * formats this repeats once per page until no records are pending. Every failure is sent to the
 * project error display instead. Configuration is read from the static EnvironmentDefs, so its
 * project classes factory must be set before a request arrives.
 */
package esac.archive.absi.modules.cl.aio.servlet;

import esac.archive.absi.interfaces.common.model.exceptions.QuotaExceededException;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.bean.ProjectDetails;
import esac.archive.absi.modules.cl.aio.factory.ProjectClassesFactory;
import esac.archive.absi.modules.cl.aio.interfaces.MetadataDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.MetadataErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.parser.AliasParser;
import esac.archive.absi.modules.cl.aio.request.MetadataRequest;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;
import esac.archive.absi.modules.cl.aio.util.Translator;
import esac.archive.absi.modules.cl.aio.view.UMLDisplay;
import esac.archive.absi.modules.common.adqltoquerybean.DataModelParser;
import esac.archive.absi.modules.common.querybean.PaginationQB;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class MetadataHandler extends AIOServlet {
    private static final long serialVersionUID = 5337329010910497679L;
    static Logger logger = Logger.getLogger(MetadataHandler.class);
    
    @Override
    public void init() throws ServletException {
        super.init();
        // SET ARCHIVE MODEL
        try {
            // A failure here is only logged, so the servlet still starts and DataModelParser keeps
            // whatever model it already had.
            DataModelParser.setModel(EnvironmentDefs.getARCHIVE_MODEL());
        } catch (Exception e) {
            logger.error("Error setting Archive Model", e);
        }
        
        // SET ALIAS TABLE, LOADING PARAMETERS FROM WEB.XML, AND NOT FROM AIO.PROPERTIES
        try {
            // Read from the context-wide init parameters; when the parameter is absent,
            // EnvironmentDefs keeps its current table, which by default is empty.
            String aliasTableString = this.getServletConfig().getServletContext().getInitParameter("project.aliasTable");
            if (aliasTableString != null) {
                // The parsed table replaces the whole shared table that
                // EnvironmentDefs.getAliasValue reads for every later lookup.
                Hashtable aliasTable = new AliasParser(aliasTableString).getAliasTable();
                EnvironmentDefs.setALIAS_TABLE(aliasTable);
            }
        } catch (Exception e) {
            logger.error("[init]: Problems parsing xml files", e);
        }
    }


    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {


        // Fetched before the try block so the catch block can still ask it for the error display.
        ProjectClassesFactory projectClassesFactory = EnvironmentDefs.getProjectClassesFactory();
  
        // Starts as an empty container rather than null, so the catch block can call getReturnType
        // on it even when translation throws.
        DataContainer dataContainerInput = new DataContainer();
        MetadataDisplayInterface metadataDisplay;

        logger.info("Metadata Query:" + request.getParameterMap().toString());

        try {
            /*******************************************************
             *  Translate parameters in Data Container input
             ******************************************************/
            dataContainerInput = Translator.getMetadataQuery(request);

            /*******************************************************
             *  METADATA CASE - UML DISPLAY
             ******************************************************/
            if (dataContainerInput.getFormat().equals("METADATA")) {
                String resourceClass = dataContainerInput.getResourceClass();
                String returnType = dataContainerInput.getReturnType();
                // This branch never contacts the archive: UMLDisplay writes the response and the
                // method returns before ProjectDetails or pagination are touched.
                UMLDisplay umlDisplay = new UMLDisplay(response, resourceClass, returnType);
                umlDisplay.show();
                return;
            }

            ProjectDetails projectDetails = new ProjectDetails(EnvironmentDefs.getPROJECT());

            /*****************************************************************************************
             * 
             *  NORMAL CASE, Code where request is processed against the Archive and metadata display
             * 
             *****************************************************************************************/
            boolean recordsPending = true;
            // Makes the loop body run exactly once for non-streamed requests; recordsPending only
            // matters when streaming is on.
            boolean firstCycle = true;

            // Upper-cased because the streamed-format list is matched exactly, so its entries
            // match only if configured in upper case.
            String returnType = dataContainerInput.getReturnType().toUpperCase();
            /* CASE:
             *  - no specific pagination requested
             *  - Streamed format requested
             *  - Perform as many requests to DB as batches
             */
            if (dataContainerInput.getDefaultPagination() && EnvironmentDefs.getStreamedFormats()
                    .contains(returnType)) {
                // Streaming is switched on only when the client asked for no particular pagination
                // and the format is in the configured list.
                dataContainerInput.setStreamedFormat(true);
            }
            /* LOOP through Batches of data*/
            UserTO userTO = super.getUserDetails(request);
            // Non-streamed: the first pass sets firstCycle false, so the loop ends after one
            // query. Streamed: it continues while the previous page reported pending records.
            while ((dataContainerInput.isStreamedFormat() && recordsPending) || firstCycle) {
                // Each pass runs a new MetadataRequest using the pagination currently held in the
                // input container.
                DataContainer dataContainerOutput = processRequest(dataContainerInput, projectDetails, userTO);

                // CHECKING CASE: Maximum number of records exceeded
                if (dataContainerOutput.getPaginationRB().getCountItems() > EnvironmentDefs
                        .getDEFAULT_MAXIMUM_RECORDS_LIMIT() && (dataContainerInput.getPaginationQB()
                                .getPageSize() > EnvironmentDefs.getDEFAULT_MAXIMUM_RECORDS_LIMIT() || dataContainerInput
                                        .isStreamedFormat())) {
                    // Both conditions must hold. With a limit of 1000000 and a count of 2000000, a
                    // non-streamed request with page size 10 is still displayed, but a streamed
                    // one, or one asking for pages above 1000000, fails here before anything of
                    // that page is displayed.
                    throw new QuotaExceededException("Maximum number of records exceeded");
                } 
                // Call display Task
                metadataDisplay = projectClassesFactory.getMetadataDisplay(request, response, dataContainerOutput);
                // In streamed mode, show is called once per page against the same response.
                metadataDisplay.show();
                // LOOP CONDITION:
                // Leave the loop at this point if not streamed format requested
                // For streamedFormat at least one loop
                recordsPending = Translator.areRecordsPending(dataContainerOutput.getPaginationRB());
                // The next page is worked out from the input pagination after display; the loop
                // condition then decides whether it is used.
                PaginationQB newPaginationInput = Translator.getNextPagination(dataContainerInput.getPaginationQB());
                dataContainerInput.setPaginationQB(newPaginationInput);
                firstCycle = false;
            }

            // If general exception thrown, send error response
        } catch (Throwable invokingThrowable) {
            // One level of cause is unwrapped so a wrapped exception reports its inner error. A
            // Throwable that is not an Exception is wrapped, because the error display takes an
            // Exception.
            Throwable thrown = (invokingThrowable.getCause() != null) ? invokingThrowable.getCause() : invokingThrowable;
            Exception invokingException = (thrown instanceof Exception) ? (Exception) thrown : new Exception(thrown);
            // the container has no return type yet when the parameters could not be translated
            String returnType = Translator.getValueNotNull(request, "RETURN_TYPE");
            // An empty RETURN_TYPE request parameter falls back to the container's value.
            if (returnType.equals("")) returnType = dataContainerInput.getReturnType();
            // gets the project error display
            MetadataErrorDisplayInterface metadataErrorDisplay = projectClassesFactory.getMetadataErrorDisplay(request, response, invokingException,
                    returnType);
            metadataErrorDisplay.show();

            // Logs the original throwable, not the unwrapped one, so the full chain is kept in the
            // log.
            logger.error("Error during query", invokingThrowable);
        }
    }

    /**
     * Runs one archive query: builds the MetadataRequest, executes it and returns its output
     * container; anything execute throws propagates to doGet's catch.
     */
    public DataContainer processRequest(DataContainer dataContainerInput, ProjectDetails projectDetails, UserTO userTO) throws Exception {
        MetadataRequest metadataRequest;
        metadataRequest = new MetadataRequest(dataContainerInput, projectDetails, userTO);
        metadataRequest.execute();
        return metadataRequest.getDataContainerOutput();
    }
}
