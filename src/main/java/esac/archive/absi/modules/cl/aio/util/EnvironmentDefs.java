/*
 * Holds process-wide configuration in static fields. The fields start with built-in defaults, and
 * setProperties overwrites them from a Properties object; other classes read them through static
 * getters. setProperties also creates the project classes factory by reflection and appends to the
 * ignored-parameter and streamed-format lists. Helper methods derive the default resource class,
 * selected fields and ordering from the PROJECT value, and getAliasValue resolves aliases through
 * a common table and per-class tables. Nothing is synchronized, so every thread sees the same
 * mutable state, and the factory stays null until setProperties or setProjectClassesFactory runs.
 */
package esac.archive.absi.modules.cl.aio.util;

import esac.archive.absi.modules.cl.aio.factory.ProjectClassesFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class EnvironmentDefs {
    /* PROJECT */
    private static String PROJECT = "PLA";
    private static String SERVERHOST = "archive-dev.example";
    // the archive data model
    private static String ARCHIVE_MODEL = "esac.archive.pla.common.umlmodel.PLAModel";
    // the request manager : could be remote with proxy
    private static String REQUEST_MANAGER = "esac.archive.pla.cl.remoting.PLAServiceProxy";
    // the Alias resolver for each different archive
    private static String ALIAS_RESOLVER = "esac.archive.absi.modules.cl.aio.factory.GeneralAliasResolver";
    private static String METADATA_DISPLAY = "esac.archive.pla.modules.cl.plaio.view.MetadataDisplayPLA";
    private static String PROJECT_RETRIEVAL_BEAN_FACTORY ="esac.archive.pla.modules.cl.plaio.factory.RetrievalBeanFactoryPLA";
    // the Factory of project classes (Display, Error Display, Retrieval BeanFactory)
    private static String PROJECT_CLASSES_FACTORY_CLASS ="esac.archive.ehsa.modules.cl.ehaio.factory.HSAProjectClassesFactory";
    // transform the string in PROJECT_CLASSES_FACTORY_CLASS in the factory
    private static ProjectClassesFactory PROJECT_CLASS_FACTORY;
    
    
    private static String DEFAULT_USERNAME = "AIOURL";
    private static String DEFAULT_AIOPASSWORD = "AIO_PASSWORD_PLACEHOLDER";
    private static String IS_PASSWORD_CRYPTED = "FALSE";
    private static String PRODSERVERURL = "http://archive.example/aio/jsp/";
    private static String DEFAULT_PAGE_SIZE = "10";
    private static int DEFAULT_MAXIMUM_RECORDS_LIMIT = 1000000;
    private static String MAILTO = "helpdesk@archive.example";
    private static boolean QUERIES_PUBLIC = false;
    /**
     * Stays -1 unless setProperties finds SESSION_INACTIVE_INTERVAL.
     */
    private static int SESSION_INACTIVE_INTERVAL = -1;
    /**
     * Keyed by resource class name or "Common"; each value is a Hashtable mapping an alias to a
     * field, as getAliasValue reads it.
     */
    private static Hashtable ALIAS_TABLE = new Hashtable();

    /**
     * Copied into an ArrayList because the fixed-size list from Arrays.asList would reject the
     * appends made by addToBeIgnored.
     */
    private static List<String> toBeIgnoredParameter = new ArrayList<String>(Arrays.asList(new String[]{ "RESOURCE_CLASS",
        "SELECTED_FIELDS",
        "QUERY",
        "ADQLQUERY",
        "ORDER_BY",
        "ORDER_CRITERIA",
        "PAGE",
        "PAGE_SIZE",
        "RETURN_TYPE",
        "FORMAT",
        "DISTINCT"}));

    /**
     * Starts empty, so streaming in MetadataHandler stays off until STREAMED_FORMATS is
     * configured.
     */
    private static List<String> streamedFormatsList = new ArrayList<String>();

    /**
     * Most setters assign unconditionally, so a missing key sets the field to null.
     * DEFAULT_PAGE_SIZE, DEFAULT_MAXIMUM_RECORDS_LIMIT and the session interval keep their
     * defaults when absent. A missing QUERIES_PUBLIC becomes false, and "true" in any case becomes
     * true.
     */
    public static void setProperties(Properties properties) throws Exception {
        setPROJECT(properties.getProperty("PROJECT"));
        setSERVERHOST(properties.getProperty("SERVERHOST"));
        setARCHIVE_MODEL(properties.getProperty("ARCHIVE_MODEL"));
        setDEFAULT_USERNAME(properties.getProperty("DEFAULT_USERNAME"));
        setDEFAULT_AIOPASSWORD(properties.getProperty("DEFAULT_AIOPASSWORD"));
        setIS_PASSWORD_CRYPTED(properties.getProperty("IS_PASSWORD_CRYPTED"));
        setPRODSERVERURL(properties.getProperty("PRODSERVERURL"));
        setALIAS_RESOLVER(properties.getProperty("ALIAS_RESOLVER"));
        setDEFAULT_PAGE_SIZE(properties.getProperty("DEFAULT_PAGE_SIZE"));
        setDEFAULT_MAXIMUM_RECORDS_LIMIT(properties.getProperty("DEFAULT_MAXIMUM_RECORDS_LIMIT"));
        setQUERIES_PUBLIC(new Boolean(properties.getProperty("QUERIES_PUBLIC")).booleanValue());
        // The factory is created here, so a bad class name throws out of setProperties and the
        // settings after this line are never applied.
        setPROJECT_CLASSES_FACTORY_CLASS(properties.getProperty("PROJECT_CLASSES_FACTORY_CLASS"));
        
        setMAILTO(properties.getProperty("MAILTO"));
        // Appends rather than replaces, so calling setProperties twice duplicates entries in both
        // lists.
        addToBeIgnored(properties.getProperty("TO_BE_IGNORED"));
        setStreamedFormats(properties.getProperty("STREAMED_FORMATS"));

        String sessionInactiveInterval = properties.getProperty("SESSION_INACTIVE_INTERVAL");
        if (sessionInactiveInterval != null) {
        setSessionInactiveInterval(properties.getProperty("SESSION_INACTIVE_INTERVAL"));
        }
    }

    public static void addToBeIgnored(String toBeIgnored) {
        if (toBeIgnored==null) return;
        // Splits on commas without trimming: "A, B" adds "A" and " B", while empty pieces such as
        // in "A,,B" are skipped.
        StringTokenizer st = new StringTokenizer(toBeIgnored, ",");
        while (st.hasMoreTokens()) {
            toBeIgnoredParameter.add(st.nextToken());
        }
    }

    public static void setStreamedFormats(String streamedFormats) {
        if (streamedFormats==null) return;
        StringTokenizer st = new StringTokenizer(streamedFormats, ",");
        while (st.hasMoreTokens()) {
            streamedFormatsList.add(st.nextToken());
        }
    }

    public static void setSessionInactiveInterval(String sessionInactiveInterval) {
        // A non-numeric value throws NumberFormatException and leaves the field unchanged.
        SESSION_INACTIVE_INTERVAL = (new Integer(sessionInactiveInterval)).intValue();
    }

    public static int getSessionInactiveInterval() {
        return SESSION_INACTIVE_INTERVAL;
    }

    public static void setMAILTO(String mailTo) {
        MAILTO = mailTo;
    }


    public static String getPROJECT_CLASSES_FACTORY_CLASS() {
        return PROJECT_CLASSES_FACTORY_CLASS;
    }

    
    public static void setPROJECT_CLASSES_FACTORY_CLASS(String projectClassesFactoryClass) throws ClassNotFoundException, IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        PROJECT_CLASSES_FACTORY_CLASS = projectClassesFactoryClass;

        // Instantiate the CLASSES FACTORY CLASS with its name
        Class projectFactoryClass = Class.forName(EnvironmentDefs.getPROJECT_CLASSES_FACTORY_CLASS());

        // Instantiate the constructor (with no parameters)
        Object[] args_values = new Object[] {};
        Class[] args_classes = new Class[] {};

        Object projectFactoryObject = projectFactoryClass.getConstructor(args_classes).newInstance(args_values);
        setProjectClassesFactory((ProjectClassesFactory)projectFactoryObject);
    }

    public static void setProjectClassesFactory(ProjectClassesFactory projectClassesFactory) {
        PROJECT_CLASS_FACTORY = projectClassesFactory;
    }
    
    public static ProjectClassesFactory getProjectClassesFactory() {
        return PROJECT_CLASS_FACTORY;
    }

    public static String getALIAS_RESOLVER() {
        return ALIAS_RESOLVER;
    }

    public static void setALIAS_RESOLVER(String alias_resolver) {
        ALIAS_RESOLVER = alias_resolver;
    }

    public static String getARCHIVE_MODEL() {
        return ARCHIVE_MODEL;
    }

    public static void setARCHIVE_MODEL(String archive_model) {
        ARCHIVE_MODEL = archive_model;
    }

    public static String getPROJECT() {
        return PROJECT;
    }

    public static void setPROJECT(String project) {
        PROJECT = project;
    }

    public static String getSERVERHOST() {
        return SERVERHOST;
    }

    public static void setSERVERHOST(String serverhost) {
        SERVERHOST = serverhost;
    }

    // Util Methods
    public static String getResourceClass() {

        // PROJECT must be non-null here; projects other than "PLA" and "SSA" get an empty string.
        if (PROJECT.equals("PLA")) {
            return "MAP";
        }
        if (PROJECT.equals("SSA")) {
            return "OBSERVATION";
        }
        return "";
    }

    /**
     * For "PLA" each of the three known classes maps to its own name, and any other class falls
     * through to the checks below and ends as "". For "SSA" the argument is ignored.
     */
    public static String getSelectedFields(String resource_class) {
        if (PROJECT.equals("PLA")) {
            if (resource_class.equals("MAP")) {
                return "MAP";
            } else if (resource_class.equals("FILE")) {
                return "FILE";
            } else if (resource_class.equals("DOCUMENT")) {
                return "DOCUMENT";
            }
        }

        if (PROJECT.equals("SSA")) {
            return "OBSERVATION";
        }

        return "";
    }

    /**
     * Same branching as getSelectedFields, giving the identifier column of the chosen class; for
     * example "FILE" under "PLA" yields "FILE.FILE_OID".
     */
    public static String getOrderByFields(String resource_class) {
        if (PROJECT.equals("PLA")) {
            if (resource_class.equals("MAP")) {
                return "MAP.MAP_OID";
            } else if (resource_class.equals("FILE")) {
                return "FILE.FILE_OID";
            } else if (resource_class.equals("DOCUMENT")) {
                return "DOCUMENT.DOCUMENT_OID";
            }
        }

        if (PROJECT.equals("SSA")) {
            return "OBSERVATION.ID";
        }

        return "";
    }

    /**
     * Ascending for every resource class; the argument is not used.
     */
    public static String getOrderByCriteria(String resource_class) {
        return "asc";
    }

    public static String getDEFAULT_PAGE_SIZE() {
        return DEFAULT_PAGE_SIZE;
    }

    public static void setDEFAULT_PAGE_SIZE(String default_page_size) {
        if (default_page_size != null) 
        DEFAULT_PAGE_SIZE = default_page_size;
    }

    public static int getDEFAULT_MAXIMUM_RECORDS_LIMIT() {
        return DEFAULT_MAXIMUM_RECORDS_LIMIT;
    }

    public static void setDEFAULT_MAXIMUM_RECORDS_LIMIT(String default_maximum_records_limit) {
        if (default_maximum_records_limit != null) 
        DEFAULT_MAXIMUM_RECORDS_LIMIT = (new Integer(default_maximum_records_limit));
    }


    /**
     * Returns the shared list itself, so a caller's changes alter the configuration for everyone.
     */
    public static List<String> toBeIgnoredParameter() {
        return toBeIgnoredParameter;
    }

    /**
     * Also the live list; MetadataHandler tests membership with an exact, case-sensitive contains.
     */
    public static List<String> getStreamedFormats() {
        return streamedFormatsList;
    }

    public static String getDEFAULT_USERNAME() {
        return DEFAULT_USERNAME;
    }

    public static void setDEFAULT_USERNAME(String default_username) {
        DEFAULT_USERNAME = default_username;
    }

    public static String getDEFAULT_AIOPASSWORD() {
        return DEFAULT_AIOPASSWORD;
    }

    public static void setDEFAULT_AIOPASSWORD(String default_aiopassword) {
        DEFAULT_AIOPASSWORD = default_aiopassword;
    }

    public static String getIS_PASSWORD_CRYPTED() {
        return IS_PASSWORD_CRYPTED;
    }
    
    public static void setIS_PASSWORD_CRYPTED(String is_password_crypted) {
        IS_PASSWORD_CRYPTED = is_password_crypted;
    }   

    public static String getPRODSERVERURL() {
        return PRODSERVERURL;
    }

    public static String getMAILTO() {
        return MAILTO;
    }

    public static void setPRODSERVERURL(String prodserverurl) {
        PRODSERVERURL = prodserverurl;
    }

    public static boolean isQUERIES_PUBLIC() {
        return QUERIES_PUBLIC;
    }

    public static void setQUERIES_PUBLIC(boolean queries_public) {
        QUERIES_PUBLIC = queries_public;
    }

    public static Hashtable getALIAS_TABLE() {
        return ALIAS_TABLE;
    }

    public static void setALIAS_TABLE(Hashtable aliasTable) {
        ALIAS_TABLE = aliasTable;
    }

    /**
     * Example: Common maps "RA" to "X" and MAP maps "RA" to "Y". Then ("MAP", "RA") gives "Y",
     * ("FILE", "RA") gives "X", and an alias in neither table comes back unchanged. resourceClass
     * must be non-null, since Hashtable.get(null) throws.
     */
    public static String getAliasValue(String resourceClass, String alias) {

        Hashtable commonHashtable = (Hashtable)getALIAS_TABLE().get("Common");
        Hashtable resourceClassHashtable = (Hashtable)getALIAS_TABLE().get(resourceClass);

        String returnField=alias;
        String aliasedField=null;

        if (commonHashtable!=null) {
            aliasedField = (String)commonHashtable.get(alias);
        }
        // a resource class alias overrides the common one, if present
        if (resourceClassHashtable!=null) {
            String resourceAliasedField = (String)resourceClassHashtable.get(alias);
            if (resourceAliasedField!=null) aliasedField = resourceAliasedField;
        }

        if (aliasedField!=null) returnField = aliasedField;
        return returnField;
    }

}
