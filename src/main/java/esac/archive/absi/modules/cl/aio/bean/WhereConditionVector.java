/*
 * Collects clause children and renders them in parentheses, joined by logicalOperator, which
 * defaults to "and".
 */
package esac.archive.absi.modules.cl.aio.bean;

import java.util.Vector;

/**
 * This object defines the clause of the query.
 * 
 */

public class WhereConditionVector {
	
	Vector containVector;
	String logicalOperator = "and";
	
	public WhereConditionVector () {
		containVector = new Vector ();
	}
	
	public void addElement (Object childObject) {
		containVector.addElement(childObject);
	}

	public String getLogicalOperator() {
		return logicalOperator;
	}

	public void setLogicalOperator(String logicalOperator) {
		this.logicalOperator = logicalOperator;
	}
	
	public Vector getContainVector () {
		return containVector;
	}

	public int size () {
		return containVector.size();
	}
	
	/**
	 * Each child's own toString is used, so nested vectors nest their parentheses; children A and
	 * B give "( A and B )", and no children give "()".
	 */
	public String toString () {
		
		String returnString = "(";
		for (int i = 0; i < containVector.size(); i++) {
			returnString = returnString + " " + containVector.elementAt(i).toString () + " ";
			// The operator is only added between children, never after the last one.
			if (i < containVector.size() - 1)
				returnString = returnString + logicalOperator;
		}
		returnString = returnString + ")";
		return returnString;
	}
}
