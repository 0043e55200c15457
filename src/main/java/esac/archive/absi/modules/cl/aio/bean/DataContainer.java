/*
 * Mutable, serializable request description passed to the back-end. It holds the chosen fields, a
 * where clause or ADQL text, the ordering, pagination query and result beans, format, compression
 * and return type, extra keyed string arrays, and a result bean. A new instance has requestType
 * "DATA", returnType "VOTABLE" and every flag false. Getters hand back the stored arrays and table
 * themselves, not copies. RetrievalBeanFactory later reads the result bean from here.
 */
package esac.archive.absi.modules.cl.aio.bean;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.modules.common.querybean.PaginationQB;
import esac.archive.absi.modules.common.resultbean.PaginationRB;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This object defines the data model used purely to request data to the back-end
 */
public class DataContainer implements Serializable {
	
	private static final long serialVersionUID = 4423006751556386907L;
	/**
	 * setDistinct can only switch this on; nothing in this class turns it back off.
	 */
	private boolean distinct = false;
	private String[] fields;
	private String whereQuery;
	private String adqlQuery;
	private String[] orderByList;
	private String[] orderCriteria;
	private String requestType;
	private String compression;
	private String resourceClass;
	private String returnType = "VOTABLE";
	private String format;
	private boolean streamedFormat = false;
	/**
	 * Like distinct, setDefaultPagination only sets this to true and no method clears it.
	 */
	private boolean defaultPagination = false;
	private PaginationQB paginationQB;
	private PaginationRB paginationRB;
	/**
	 * RetrievalBeanFactory.getRetrievalBean passes this value unchanged to the project's
	 * getRetrievalElementSet, so it must be set before that call.
	 */
	private IResultBean resultBean;
	
	// Additional parameters, stored by key
	private Hashtable<String,String[]> extraFields = new Hashtable<String,String[]>();
	
	public DataContainer () {
		// setRequestType can later replace this default.
		requestType = "DATA";
	}
	
	public IResultBean getResultBean() {
		return resultBean;
	}

	public void setResultBean(IResultBean resultBean) {
		this.resultBean = resultBean;
	}
	
	public boolean getDistinct () {
		return distinct;
	}
	
	public void setDistinct () {
		distinct = true;
	}
	
	public String[] getFields () {
		return fields; 
	}
	
	/**
	 * The array is kept by reference, so if the caller edits it later, getFields shows the change.
	 */
	public void setFields (String[] usefulFields) {
	    this.fields = usefulFields;
	}
	
	public String[] getOrderByList () {
		return orderByList; 
	}
	
	public void setOrderByList (String[] orderByFields) {
	    this.orderByList = orderByFields;
	}
	
	public String[] getOrderCriteria () {
		return orderCriteria; 
	}
	
	public void setOrderCriteria (String[] orderMode) {
	    this.orderCriteria = orderMode;
	}
	
	public void setDefaultPagination () {
		this.defaultPagination = true;
	}
	
	public boolean getDefaultPagination () {
		return defaultPagination;
	}
	
	public PaginationQB getPaginationQB() {
		return paginationQB;
	}

	public void setPaginationQB( PaginationQB paginationQB) {
		this.paginationQB = paginationQB;
	}

	public PaginationRB getPaginationRB() {
		return paginationRB;
	}

	public void setPaginationRB( PaginationRB paginationRB) {
		this.paginationRB = paginationRB;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public String getCompression() {
		return compression;
	}

	public void setCompression(String compression) {
		this.compression = compression;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getResourceClass() {
		return resourceClass;
	}

	public void setResourceClass(String resourceClass) {
		this.resourceClass = resourceClass;
	}
	
	public String getWhereQuery() {
		return whereQuery;
	}

	public void setWhereQuery(String whereQuery) {
		this.whereQuery = whereQuery;
	}

	public String getAdqlQuery() {
		return adqlQuery;
	}
	
	public void setAdqlQuery (String adqlQuery) {
		this.adqlQuery = adqlQuery;
	}
	
	/**
	 * Hashtable throws NullPointerException for a null key or value, and a repeated key replaces
	 * the earlier array.
	 */
	public void setAttribute (String key, String[] value) {		
		extraFields.put(key, value);
	}
	
	/**
	 * Returns null when no array was stored under the key.
	 */
	public String[] getAttribute (String key) {
		return extraFields.get(key);
	}

	/**
	 * Replaces the whole table, which drops earlier setAttribute entries; if null is passed, later
	 * setAttribute or getAttribute calls throw NullPointerException.
	 */
	public void setExtraFields(Hashtable<String, String[]> extraFields) {
		this.extraFields = extraFields;
	}
	
	public Hashtable<String,String[]> getExtraFields () {
		return extraFields;
	}

	public boolean isStreamedFormat() {
		return streamedFormat;
	}

	public void setStreamedFormat(boolean streamedFormat) {
		this.streamedFormat = streamedFormat;
	}
}
