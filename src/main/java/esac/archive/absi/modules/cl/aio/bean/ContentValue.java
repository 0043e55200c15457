package esac.archive.absi.modules.cl.aio.bean;

/**
 * This object defines the attribute _value_ used in the where clause of a metadata or data query
 */
public class ContentValue {

	Object name;
	Object value;
	Object operator;
	
	public ContentValue (Object nm, Object vl, Object op) {
		
		name     = nm;
		value    = vl;
		operator = op;
	}
	
	public Object getName () {
		
		return name;
	}
	
	public Object getValue () {
	
		return value;
	}
	
	public Object getOperator () {
		
		return operator;
	}
	
	public String toString () {
		
		// Concatenates with no separator, so name "ra", operator ">" and value 10 give "ra>10";
		// any of the three being null throws a NullPointerException.
		String resultString = name.toString ();
		resultString = resultString + operator.toString ();
		resultString = resultString + value.toString ();
		return resultString;
	}
}
