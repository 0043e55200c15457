/*
 * Translates incoming HTTP requests into the query, product-retrieval and user objects the archive
 * layer uses, and wraps result beans for the reply. A metadata request flows from
 * getMetadataQuery(request), which reads ordering and return type, into the map-based overload.
 * That overload turns each parameter not on the ignore list into a where fragment via
 * queryElement, joins the fragments with AND, rewrites == to = with convertPythonToSQL, and packs
 * everything with pagination into a DataContainer. Product requests are expanded by
 * getProductQuery into one ResultBeanItem per combination of parameter values. Users are built
 * from form parameters, encrypted cookies or a Basic Authorization header, then annotated for
 * statistics.
 */
package esac.archive.absi.modules.cl.aio.util;

import esac.archive.absi.interfaces.common.entitymodel.LiteralType;
import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.common.adqltoquerybean.DataModelParser;
import esac.archive.absi.modules.common.querybean.PaginationQB;
import esac.archive.absi.modules.common.resultbean.PaginationRB;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.xerces.impl.dv.util.Base64;

public class Translator {

	/**
	 * Shared log4j logger for all the static helpers.
	 */
	static Logger logger = Logger.getLogger(Translator.class);
	/**
	 * Single Xerces Base64 instance used by parseUsername and parsePassword to decode the Basic
	 * credential.
	 */
	private static final Base64 base64Helper = new Base64();
	
	/**
	 * Private, so the class is only a holder of static helpers and is never instantiated.
	 */
	private Translator() {}
	
	/**
	 * This method returns the pagination request to get the next page.
	 * This object is the translation of the Pagination received by the user
	 * @param currentPagination | be careful: this is not the same type that is 
	 * the DataSource IBean
	 */  
	public static PaginationQB getNextPagination(PaginationQB currentPagination) throws Exception{

		// Builds a fresh request for the following page with the same size, e.g. page 3 of size 50
		// gives page 4 of size 50; only getters are called on the given object.
		int currentPage = currentPagination.getPage();
		int pageSize = currentPagination.getPageSize();
		
		int nextPage = currentPage + 1;
		
		return new PaginationQB(new Integer(nextPage), new Integer(pageSize)); 
	}
	
	public static boolean areRecordsPending(PaginationRB currentPagination) throws Exception{

		// Records remain while the position after lastElement is still below the total: with 100
		// items, a last element of 49 gives 50 < 100, so true; 99 gives 100 >= 100, so false.
		int totalRecords = currentPagination.getCountItems();
		int lastRecord = currentPagination.lastElement();
		
		if ((lastRecord + 1) >= totalRecords)
			return false;
		return true; 
	}
	
    
    /**
     * Reads the first value for key whether the map holds String[] (as a servlet parameter map
     * does) or a plain String: the String[] cast is tried first, and a ClassCastException falls
     * through to the String branch. An absent key or null value gives "".
     */
    public static String getValueNotNull(Map map, String key){
	    String returnValue = "";
	    
	    try {
	    	String[] values = (String[]) map.get(key);

	    	if (values == null)
	    		return "";
	    	returnValue = values[0];
	    		
	    } catch (Exception e) {
	    	
	    	String value = (String)map.get(key);

	    	if (value == null)
	    		return "";
	    	returnValue = value;
	    }
	    
		return returnValue;
	}
	
	/**
	 * Same dual handling as getValueNotNull but keeps every value, wrapping a plain String into a
	 * one-element array. An absent key yields null, because casting null to String[] succeeds and
	 * raises nothing.
	 */
	public static String[] getValueArrayNotNull(Map map, String key){
		String[] returnValue;
		
		try {
			returnValue = (String[]) map.get(key);
		} catch (Exception e) {
			
			String returnValueString = (String)map.get(key);
			returnValue = new String[1];
			returnValue[0] = returnValueString;
		}
	    
		return returnValue;
	}
	
	
	/**
	 * Null becomes ""; any non-String object makes the cast throw ClassCastException.
	 */
	public static String getValueNotNull(Object value){
	    
		if (value == null) return "";
		
		return (String) value;
	}
    
	public static String getValueNotNull(HttpServletRequest request, String key){
		// Http parsing does not handle 'empty' parameters and it is not possible differentiate
		// with the not-present ones
		
		Enumeration parameters = request.getParameterNames();
		
		while (parameters.hasMoreElements()){
			String thisKey = (String)parameters.nextElement();
			
			// Names are compared ignoring case, so a parameter sent as "resource_class" answers a
			// lookup for "RESOURCE_CLASS"; the first matching name wins and getParameter gives its
			// first value.
			if (thisKey.toUpperCase().equals(key.toUpperCase()))
				return request.getParameter(thisKey);
		}
		return "";
	}
	
	public static String[] getValueNotNullMultipleValues(HttpServletRequest request, String key){
		// Http parsing does not handle 'empty' parameters and it is not possible differentiate
		// with the not-present ones
		String[] returnArray = new String[1]; returnArray[0] = "";
		Enumeration parameters = request.getParameterNames();
		
		while (parameters.hasMoreElements()){
			String thisKey = (String)parameters.nextElement();
			
			// Same case-insensitive match as the single-value version, but returns every value of
			// the first matching name; when nothing matches, the caller gets the one-element array
			// {""} built above, never null.
			if (thisKey.toUpperCase().equals(key.toUpperCase()))
				return request.getParameterValues(thisKey);
		}
		return returnArray;
	}
	
	public static UserTO translateUserTO(Map parameterMap){
		
		// The map is read with exact upper-case keys, unlike the request helpers that ignore case.
		String username=getValueNotNull(parameterMap,"USERNAME");
		String password=getValueNotNull(parameterMap,"PASSWORD");
		
		// Null only when both are empty; one present and one empty still yields a UserTO.
		if (username.equals("")&&password.equals(""))return null;
		
		UserTO userTO= new UserTO(username,password);
		logger.info("username"+username);
		userTO.setOrigin("AIO");
		return userTO;
		
	}
	/**
	 * Passes each cookie through Crypt.decrypt and accepts it only if the result splits on "|"
	 * into exactly three tokens, user, password and host, with the host equal to the configured
	 * server host. A later accepted cookie overwrites an earlier one. Cookies that throw are
	 * logged and skipped, and if none is accepted the configured default user and password are
	 * used, so this overload never returns null.
	 */
	public static UserTO translateUserTO(Cookie[] cookieArray){
		
		String cookieValue="";
		String username="";
		String password="";
		boolean cookiePresent=false;
		
		UserTO userTO;
		
		if (cookieArray!=null) {
			for (int i=0;i<cookieArray.length;i++){
				Cookie tmpCookie=cookieArray[i];
				
				try {
					cookieValue=new Crypt().decrypt(tmpCookie.getValue());
					
					// StringTokenizer skips empty tokens, so a value such as "user||host" gives
					// two tokens and fails the count check.
					StringTokenizer st=new StringTokenizer(cookieValue,"|");
					 
					int totalTokens=st.countTokens();
					 
					if (totalTokens==3){
						 String usernameTmp;
						 String passwordTmp;
						String hostNameTmp; 	
						usernameTmp=st.nextToken();
						passwordTmp=st.nextToken();
						hostNameTmp=st.nextToken();
						if (hostNameTmp.equals(EnvironmentDefs.getSERVERHOST())){
							username=usernameTmp; 
							password=passwordTmp;
							cookiePresent=true;
							
						}
					}
				}
				catch(Exception cryptE){
					logger.debug("Cookie not valid");
				}
 			}
		}
		if (! cookiePresent){
			username=EnvironmentDefs.getDEFAULT_USERNAME();
			password=EnvironmentDefs.getDEFAULT_AIOPASSWORD();
		}
		userTO= new UserTO(username,password);
		userTO.setOrigin("AIO");
		return userTO;
		
	}
	/**
	 * Turns one parameter into a where fragment after replacing key through
	 * EnvironmentDefs.getAliasValue. STRING and DATE attributes give a quoted equality, or a like
	 * match when the value holds '%', e.g. NAME with "M3%" gives " (NAME like 'M3%') ". Any
	 * exception while inspecting the attribute gives the unquoted " (key==value) ". Other literal
	 * types fall through to the list and range syntax below.
	 */
	public static String queryElement(String resourceClass, String key, String value){
		key = EnvironmentDefs.getAliasValue(resourceClass, key);
		DataModelParser dataModelParser = new DataModelParser(null, resourceClass);
		logger.debug("after datamodelparser resourceClass:"+resourceClass+" key:"+key);
		
		try {
			if (dataModelParser.getAttribute(key).getLiteralType() == LiteralType.STRING
					|| dataModelParser.getAttribute(key).getLiteralType() == LiteralType.DATE)  {
				logger.debug("LiteralType():"+dataModelParser.getAttribute(key).getLiteralType());	
				if (value.indexOf('%') == -1) 
					return " (" + key + "=='" + value + "') ";
				else
					return " (" + key + " like '" + value + "') ";
			}
		}
		catch (Exception e){
			logger.debug("not a uml attribure");
			return " (" + key + "==" + value + ") ";
		}	
			
		// Search for for a list of numbers
		String queryElement="(";
		
		// Commas separate alternatives joined by or, and a slash marks an inclusive range with
		// either end optional. Tracing "1,5/10,/20" for key K gives "((K==1) or (K>=5 and K<=10)
		// or (K<=20))".
		StringTokenizer lists = new StringTokenizer(value, ",");
		while (lists.hasMoreTokens()) {
			String listElement=lists.nextToken();
			queryElement += "(";
			// Search for for a range
			
			if (listElement.contains("/")){
				StringTokenizer ranges = new StringTokenizer(listElement, "/");

				// A leading slash means no lower bound, and then the tokenizer's only token is the
				// upper bound: "/20" yields min "" and max "20", while "5/" yields min "5" and max
				// "".
				String minElement=listElement.startsWith("/") ? "" : ranges.nextToken();
				String maxElement="";
				if(ranges.hasMoreTokens())
					maxElement=ranges.nextToken();

				if (!minElement.equals("")) 
					queryElement+=key+">="+minElement;
				// " and " joins only when both bounds exist; a bare "/" leaves both empty and
				// produces "()" for that alternative.
				if ((!minElement.equals("")) && (!maxElement.equals(""))) 
					queryElement+=" and ";
				if (!maxElement.equals("")) 
					queryElement+=key+"<="+maxElement;
			}
			else{
				// it is not a range or a list
				queryElement+=key+"=="+listElement;
			}
			queryElement+=")";
			if (lists.hasMoreTokens())
				queryElement+=" or ";
		}
		queryElement+=")";
		return queryElement;
	
		
	}
	
	
	public static DataContainer getMetadataQuery(HttpServletRequest request) throws Exception{

		
		// The upper-cased resource class drives the defaults for ordering and selected fields and
		// the attribute alias lookup.
		String resourceClass = getValueNotNull(request,"RESOURCE_CLASS").toUpperCase();
		
		logger.info("RESOURCE_CLASS:" + resourceClass);

		String orderByFields = getValueNotNull(request,"ORDER_BY").toUpperCase();
		logger.info("ORDER_BY:" + orderByFields);
		// The default order fields are looked up even when no resource class was given.
		if (orderByFields.equals(""))
			orderByFields = EnvironmentDefs.getOrderByFields(resourceClass);
		String[] orderByFieldsArray = getFields(orderByFields);
		
		String orderByCriteria = getValueNotNull(request,"ORDER_CRITERIA").toLowerCase();
		logger.info("ORDER_CRITERIA:" + orderByCriteria);
		
		// Unlike ORDER_BY, the criteria default applies only when a resource class is present.
		if (!resourceClass.equals("") && orderByCriteria.equals("") ) 
			orderByCriteria = EnvironmentDefs.getOrderByCriteria(resourceClass);
		String[] orderCriteriaFields = getFields(orderByCriteria);
		
		String returnType = getValueNotNull(request,"RETURN_TYPE").toUpperCase();
		if (returnType.equals(""))
			returnType = "VOTABLE";
		logger.info("RETURN_TYPE:" + returnType);
		
		// The whole request map, these control parameters included, is passed on, and each of its
		// keys is checked against the ignore list there.
		return getMetadataQuery( request.getParameterMap(), 
					resourceClass, orderByFieldsArray, orderCriteriaFields, returnType );
	}
	
	/**
	 * QUERY supplies free where text, each parameter not on the ignore list adds a condition, and
	 * ADQLQUERY must stand alone: combining it with QUERY or with any such condition throws.
	 * Ignored parameters are kept verbatim in extraFields.
	 */
	public static DataContainer getMetadataQuery(Map<String, Object> paramsMap,
			String resourceClass, String[] orderByFields, String[] orderCriteria,
			String returnType) throws Exception {
		String adqlOrPythonQuery;
		logger.info("analyzing parameters");
		
		String distinct = getValueNotNull(paramsMap,"DISTINCT");
		logger.info("DISTINCT: |" + distinct +"|");
		
		String selectedFields = getValueNotNull(paramsMap,"SELECTED_FIELDS").toUpperCase();
		logger.info("SELECTED_FIELDS:" + selectedFields);

		adqlOrPythonQuery = getValueNotNull(paramsMap,"QUERY");
		logger.info("QUERY: |" + adqlOrPythonQuery +"|");
		
		String adqlQuery = getValueNotNull(paramsMap,"ADQLQUERY");
		logger.info("ADQLQUERY: |" + adqlQuery +"|");
		
		String format = getValueNotNull(paramsMap,"FORMAT").toUpperCase();
		logger.info("FORMAT:" + format);

		logger.info("Metadata Query:" + paramsMap.toString());
		
		if (!adqlOrPythonQuery.equals("") && !adqlQuery.equals("")) {
			throw new Exception("ADQL Query incompatible with other where conditions");
		}

		Hashtable<String,String[]> extraFields = new Hashtable<String,String[]>();
		
		Iterator it=paramsMap.keySet().iterator();
		
		logger.debug("EnvironmentDefs.toBeIgnoredParameter()" + EnvironmentDefs.toBeIgnoredParameter().toString());
		
		while (it.hasNext()){

			// Keys are trimmed before use, so the value lookup uses the trimmed name.
			String key = ((String)it.next()).trim();
			String[] values = getValueArrayNotNull(paramsMap,key);
			
			if (EnvironmentDefs.toBeIgnoredParameter().contains(key)){
				extraFields.put(key,values);

			}else{				
				// This check runs before the values are examined, so even a condition parameter
				// whose values are all empty throws when ADQLQUERY is set.
				if (!adqlQuery.equals("")) {
					throw new Exception("ADQL Query incompatible with other where  conditions");
				}
				
				String subQuery = "";
				// Empty values are skipped and the rest are ANDed; with more than one value the
				// group is parenthesised, e.g. numeric K with ["1","2"] gives "(((K==1)) AND
				// ((K==2)))" before being ANDed onto the query built so far.
				for (String value : values){
				
					if (!subQuery.equals("") && !value.equals(""))
						subQuery+=" AND ";
					
					if (!value.equals(""))
						subQuery +=queryElement(resourceClass, key, value);
				}
				if (!subQuery.equals("")){
					
					if(values.length>1)
						subQuery="("+subQuery+")";

					if (!adqlOrPythonQuery.equals("")) 
						adqlOrPythonQuery+=" AND ";
					adqlOrPythonQuery+=subQuery;
				}
			}
		}
		
		logger.info("query:" + adqlOrPythonQuery);
			
		// Rewrites every == produced above, and any in QUERY, into a single = while leaving quoted
		// text alone.
		adqlOrPythonQuery = convertPythonToSQL(adqlOrPythonQuery);


		if (selectedFields.equals(""))
			selectedFields = EnvironmentDefs.getSelectedFields(resourceClass);
		
		String[] selectedFieldsArray = getFields(selectedFields);
		logger.debug("selectedFieldsArray:" + Arrays.toString(selectedFieldsArray));

		String page =  getValueNotNull(paramsMap,"PAGE");
		String pageSize =  getValueNotNull(paramsMap,"PAGE_SIZE");

		int pageInt,pageSizeInt;
		boolean defaultPagination=false;
		
		// PAGE_SIZE is read only when PAGE is given; without PAGE the request gets page 1 with the
		// configured size and is flagged as default pagination. A non-numeric PAGE or PAGE_SIZE
		// makes the Integer constructor throw NumberFormatException out of this method.
		if (page.equals(""))
			defaultPagination = true;

		if (defaultPagination) {
			
			pageInt = 1;
			pageSizeInt = new Integer(EnvironmentDefs.getDEFAULT_PAGE_SIZE());
			
		} else {
			
			pageInt = new Integer(page);

			if (pageSize.equals(""))
				pageSizeInt = new Integer(EnvironmentDefs.getDEFAULT_PAGE_SIZE());
			else 
				pageSizeInt = new Integer(pageSize);
		}
		
		PaginationQB pagination = new PaginationQB (pageInt, pageSizeInt);
		logger.debug("pagination:" + pagination.toString());
					
		DataContainer dataContainer = new DataContainer();

		// Only "true", in any letter case, triggers setDistinct.
		if (distinct.toLowerCase().equals("true"))
			dataContainer.setDistinct();
		
		dataContainer.setFields(selectedFieldsArray);
		dataContainer.setExtraFields(extraFields);
		dataContainer.setWhereQuery(adqlOrPythonQuery);
		dataContainer.setAdqlQuery(adqlQuery);
		dataContainer.setOrderByList(orderByFields);
		dataContainer.setOrderCriteria(orderCriteria);
		dataContainer.setPaginationQB(pagination);

		if (defaultPagination) 
			dataContainer.setDefaultPagination();

		dataContainer.setReturnType(returnType);
		dataContainer.setResourceClass(resourceClass);
		dataContainer.setFormat(format);
		
		return dataContainer;
	}
	 

	// changes == to = excluding between    ==   '   '   or "  "
	//outputquery  is the input query with modifications
	// inStrig  is a boolean   true when in string
	public static String convertPythonToSQL(String query) {

		// Walks the text one character at a time, flipping an in-string flag at every ' or ", and
		// outside strings emits one '=' for each "==" by skipping the second character: "A==1 and
		// B=='x==y'" becomes "A=1 and B='x==y'".
		String outputquery = "";  
		boolean inString=false;
		
		for (int i=0;i<query.length();i++){
			
			char c = query.charAt(i);
			if ((c == '\'')||(c== '"')){
				inString=! inString;
			}
			
			if (!inString) {
				// The bounds check stops a trailing '=' from reading past the end.
				if ((c=='=')&&(i + 1 < query.length())&&(query.charAt(i+1)=='=')){
					outputquery += c;
					i++;
				}else {
					outputquery += c;
				}
			}
			else {
				outputquery +=c;
			}
		}
		
		return outputquery;
	}

	
	/**
	 * Splits a comma-separated list without trimming, so "RA, DEC" gives "RA" and " DEC";
	 * StringTokenizer drops empty pieces, so "RA,,DEC" gives two fields and "" gives an empty
	 * array.
	 */
	public static String[] getFields(String fieldsInString) {
		
		StringTokenizer st = new StringTokenizer(fieldsInString,",");
		Vector<String> fieldsVector = new Vector<String>();
		
		while (st.hasMoreTokens()){
			String field = st.nextToken();
			if (!field.equals("")) 
				fieldsVector.add(field);
		}
		
		logger.debug(fieldsInString);
		logger.debug(fieldsVector.size());
		
		String[] fieldsArray = new String[fieldsVector.size()];
		for (int i=0; i<fieldsArray.length; i++)
			fieldsArray[i] = fieldsVector.elementAt(i); 
		
		return fieldsArray;
	}
	
	/**
	 * Builds a product-retrieval container whose result bean holds one item per combination of
	 * parameter values. RETRIEVALTYPE=POSTCARD (any case) sets the request type, COMPRESSION sets
	 * the upper-cased compression, USERNAME and PASSWORD are dropped, and every other parameter is
	 * multiplied in. Any other RETRIEVALTYPE value becomes an ordinary attribute.
	 */
	public static DataContainer getProductQuery(HttpServletRequest request){
		
		DataContainer dataContainer = new DataContainer();
		// Seeding with one empty item makes the first parameter produce one item per value instead
		// of none.
		Vector resultBeanItemVector = new Vector();
		ResultBeanItem resultBeanItem = new ResultBeanItem();
		resultBeanItemVector.add(resultBeanItem);
		Enumeration e = request.getParameterNames();
		
		while (e.hasMoreElements()){
			String key = ((String)e.nextElement()).trim();
			String[] values = getValueNotNullMultipleValues(request,key);
			
			// If retrieval type -> single attribute:
			// For each of the other parmeters:
	
			if (key.toUpperCase().equals("RETRIEVALTYPE") && values[0].toUpperCase().equals("POSTCARD")){
				logger.debug("Adding: "+key+Arrays.toString(values));
				dataContainer.setRequestType("POSTCARD");
				continue;
			}
			logger.debug("Adding: "+key+Arrays.toString(values));
			
			if (key.toUpperCase().equals("COMPRESSION")){
				dataContainer.setCompression(values[0].toUpperCase());
				continue;
			} 
			
			if ((key.toUpperCase().equals("USERNAME"))||(key.toUpperCase().equals("PASSWORD")) ) continue;
			resultBeanItemVector = 	generateRetrivalBeansPerAttribute(resultBeanItemVector,key,values);	
		}

		ResultBean resultBean = new ResultBean();
		for (int i=0; i< resultBeanItemVector.size(); i++)
			resultBean.addItem((ResultBeanItem)resultBeanItemVector.elementAt(i));
		
		dataContainer.setResultBean(resultBean);
		
		return dataContainer;
	}


	/**
	 * Cross product of the current items and the values: each item is copied once per value, its
	 * old entry for key dropped and key set to that value. Items A=1 and A=2 with key B and values
	 * x, y, z give six items, A varying slowest; an empty values array yields an empty vector.
	 */
	public static Vector<ResultBeanItem> generateRetrivalBeansPerAttribute(
			Vector<ResultBeanItem> originalResultBeanItems, String key, String[] values) {
		
		Vector<ResultBeanItem> outputResultBeanItems = new Vector<ResultBeanItem>();
		
		for (int j=0; j<originalResultBeanItems.size(); j++){
			Map oldAttributes = originalResultBeanItems.elementAt(j).getAttributes();
			for (int i = 0 ; i<values.length;i++)
			{
				ResultBeanItem newResultBeanItem= new ResultBeanItem();
				Iterator it=oldAttributes.keySet().iterator();
				while (it.hasNext()){
					Object keyObject = it.next();
					if (!keyObject.toString().equals(key))
						newResultBeanItem.setAttribute(keyObject,oldAttributes.get(keyObject));
				}
				newResultBeanItem.setAttribute(key,values[i]);
				outputResultBeanItems.add(newResultBeanItem);
			}
		}
		return outputResultBeanItems;
	}
	
	
	// Stores the result bean in the data container and makes sure it carries a pagination
	public static DataContainer translateResultBean(DataContainer dataContainer, IResultBean resultBean){
		
		// Pagination does not exist, it should be created with the total
		// number of records returned by the store
		dataContainer.setResultBean(resultBean);
		
		// A bean without pagination gets a PaginationRB built from 1, 10 and the bean's size,
		// stored on both the bean and the container; otherwise the bean's own pagination is cast
		// to PaginationRB and copied, and the cast throws if it is not one.
		if (resultBean.getPaginationRB()==null) {
			
			PaginationRB pagination= new PaginationRB(
					new Integer(1),new Integer(10), new Integer(resultBean.size()));
			resultBean.setPaginationRB(pagination);
			dataContainer.setResultBean(resultBean);
			dataContainer.setPaginationRB(pagination);
			
		}	else {
				
			dataContainer.setPaginationRB((PaginationRB)resultBean.getPaginationRB());
			
		}
	
		return dataContainer;
	}

	//	This method checks where UserRequest comes from, and add info to userTO (for statistics purposes).
	public static UserTO setUserTOInfoForStatistics(
			HttpServletRequest request, UserTO userTO) {

		// A User-Agent containing the checked marker switches the origin; otherwise the origin set
		// earlier stays.
		String userAgent = request.getHeader("User-Agent");

		if (userAgent!=null && userAgent.contains("ESASky")) {
			userTO.setOrigin("ESASky");
		}

		// The forwarded header is preferred over the socket address and stored as given, so behind
		// a proxy chain it may be a comma-separated list.
		String ip = request.getHeader("X-Forwarded-For");

		if(ip == null) ip = request.getRemoteAddr();

		userTO.setInternetSite(ip);

		// getting Operating System
		userTO.setEnvironment(System.getProperty("os.name"));

		//======================================================================
		// getting dns name
		try {
			// getHostName does a reverse DNS lookup that can hold up this request; if the stored
			// text is not a resolvable host, the exception is logged and the DNS name stays unset.
			InetAddress inetAddress = InetAddress.getByName(ip);
			String dnsName = inetAddress.getHostName();
			logger.info("ipAddress: " + ip + "/DnsName: " + dnsName);
			userTO.setDnsName(dnsName);
		}
		catch (Exception e) {
			logger.warn("DNS name cannot be obtained from user's ip address");
		}

		return userTO;
	}
	
	
	/**
	 * Logs request details at debug level and changes no state.
	 */
	public static void showInformationFromUserRequest(HttpServletRequest request){
    	// os.name comes from this JVM, so it describes the server, not the client.
    	String os_name = System.getProperty("os.name");
		logger.debug("[showInformationFromUserRequest] request: ");
		logger.debug("[showInformationFromUserRequest] request.getAuthType(): " + request.getAuthType());
		logger.debug("[showInformationFromUserRequest] request.getCharacterEncoding(): " + request.getCharacterEncoding());
		logger.debug("[showInformationFromUserRequest] request.getAuthType(): " + request.getAuthType());
		logger.debug("[showInformationFromUserRequest] request.getCharacterEncoding(): " + request.getCharacterEncoding());
		logger.debug("[showInformationFromUserRequest] request.getContentLength(): " + request.getContentLength());
		logger.debug("[showInformationFromUserRequest] request.getContextPath(): " + request.getContextPath());			
		logger.debug("[showInformationFromUserRequest] request.getLocalAddr(): " + request.getLocalAddr());
		logger.debug("[showInformationFromUserRequest] request.getLocalName(): " + request.getLocalName());
		logger.debug("[showInformationFromUserRequest] request.getPathTranslated(): " + request.getPathTranslated());			
		logger.debug("[showInformationFromUserRequest] request.getRemoteAddr(): " + request.getRemoteAddr());			
		logger.debug("[showInformationFromUserRequest] request.getQueryString(): " + request.getQueryString());
		logger.debug("[showInformationFromUserRequest] request.getRemoteHost(): " + request.getRemoteHost());			
		logger.debug("[showInformationFromUserRequest] request.getRemoteUser(): " + request.getRemoteUser());			
		logger.debug("[showInformationFromUserRequest] request.getServerName(): " + request.getServerName());
		logger.debug("[showInformationFromUserRequest] request.getServletPath(): " + request.getServletPath());
		logger.debug("[showInformationFromUserRequest] request.getHeaderNames(): " + request.getHeaderNames().toString());			
		logger.debug("[showInformationFromUserRequest] request.getParameterNames(): " + request.getParameterNames().toString());
		logger.debug("[showInformationFromUserRequest] request.getRequestURL(): " + request.getRequestURL());
		logger.debug("[showInformationFromUserRequest] request.getHeader: " + request.getHeader("X-Forwarded-For"));
		logger.debug("[showInformationFromUserRequest] User's os name: " + os_name);
	}

	
	/**
	 * Returns null unless both user name and password were parsed from the Basic header; the
	 * header is decoded once for each part.
	 */
	public static UserTO translateUserTO(String authorizationHeader)
	{
		String userName = parseUsername(authorizationHeader);
		String password = parsePassword(authorizationHeader);
		UserTO userTO= new UserTO(userName, password);
		
		if (userName == null || password == null){
			return null;
		}
		
		logger.info("username" + userName);
		userTO.setOrigin("AIO");
		return userTO;
	}
	
	/**
	 * Returns the trimmed text before the first colon of the decoded credential, or null when the
	 * header is absent, uses another scheme, decodes to null or has no colon. The scheme check
	 * ignores case, so "BASIC" and "basic" both pass; a decoded "user:pw" gives "user".
	 */
	public static String parseUsername(String authorization)
	{
		if (authorization == null)
		{
			return null;
		}
	
		if (! authorization.toLowerCase().startsWith("basic "))
		{
			return null;
		}
	
		authorization = authorization.substring("basic ".length()).trim();
		byte[] decoded = base64Helper.decode(authorization);
		if (decoded == null)
		{
			return null;
		}
		String unencoded = new String(decoded);
	
		int colon = unencoded.indexOf(':');
	
		if (colon < 0)
		{
			return null;
		}
	
		String username = unencoded.substring(0, colon).trim();
		
		return username;
	}
	
	
	
	/**
	 * Same checks as parseUsername but returns the trimmed text after the first colon, so a
	 * decoded "user:a:b" gives "a:b" and "user:" gives "".
	 */
	public static String parsePassword(String authorization)
	{
		
		if (authorization == null)
		{
			return null;
		}
		
		
		if (!authorization.toLowerCase().startsWith("basic ")) {
			return null;
		}
		
		// "Basic " and "basic " have the same length, so this strip matches the case-insensitive
		// check above.
		authorization = authorization.substring("Basic ".length()).trim();

		byte[] decoded = base64Helper.decode(authorization);
		if (decoded == null)
		{
			return null;
		}
		String unencoded = new String(decoded);

		int colon = unencoded.indexOf(':');

	
		if (colon < 0)
		{
			return null;
		}
		
	
		String password = unencoded.substring(colon + 1).trim();
		
		
		return password;
	}

}
