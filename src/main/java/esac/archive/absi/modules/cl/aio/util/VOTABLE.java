/*
 * Writes VOTable XML fragments straight to a PrintWriter, inserting the strings it is given
 * exactly as passed. Callers build a document by calling DTD and then add with the int codes to
 * open and close elements in matching order, for example VOTABLE, RESOURCE, then ENDRESOURCE,
 * ENDVOTABLE. DESCRIPTION, INFO and FIELD fill in content between those tags, and nothing checks
 * that the nesting is balanced. getDataTypeFromLiteralType turns an entity literal type into the
 * attribute text for a FIELD.
 */
package esac.archive.absi.modules.cl.aio.util;

import esac.archive.absi.interfaces.common.entitymodel.LiteralType;

import java.io.PrintWriter;

public class VOTABLE {

	/**
	 * Each element goes to this writer as soon as it is built, and closing or flushing it is left
	 * to whoever owns the writer.
	 */
	private PrintWriter  printWriter = null;
	/**
	 * These are the style codes for add, each selecting one tag. Each add overload handles only
	 * some codes and silently ignores the rest, so add(DATA, attr) writes nothing.
	 */
	public static final int VOTABLE   = 0;
	public static final int ENDVOTABLE = 1;
	public static final int RESOURCE  = 2;
	public static final int ENDRESOURCE = 3;
	public static final int DATA = 4;
	public static final int TABLEDATA = 5;
	public static final int IMAGE = 6;
	public static final int ADDRESS = 7;
	public static final int TABLE = 8;
	public static final int ENDTABLE = 9;
	public static final int ROW = 10;
	public static final int ENDROW = 11;
	public static final int CELL  = 12;
	public static final int ENDCELL = 13;
	public static final int BOLD  = 14;
	public static final int ANCHOR = 15;
	public static final int ITALIC  = 16;
	public static final int IMAGE_AND_ANCHOR = 17;
	public static final int NEWLINE = 18;
	public static final int ENDDATA = 19;
	public static final int ENDTABLEDATA = 20;
	public static final int NORMAL = 21;
	public static String SPACE = "&nbsp;";
	public static String DOUBLESPACE = "&nbsp;&nbsp;";

	public StringBuffer buffer;

	public VOTABLE(PrintWriter printWriter) {
    this.printWriter = printWriter;
	}

	/**
	 * Emits the XML declaration alone; callers open the VOTABLE element with add(VOTABLE).
	 */
	public void DTD()   { append("<?xml version=\"1.0\"?>"); 
  }

  public void DESCRIPTION(String description)   {
    append("<DESCRIPTION>");
    append(description);
    append("</DESCRIPTION>\n");
  }

  /**
   * Writes an empty INFO element with its attributes inserted verbatim, so callers escape quotes
   * and markup first, as MetadataErrorDisplay does.
   */
  public void INFO(String name, String value)   { append("<INFO name=\""+name+"\" value=\""+value+"\">\n");
    append("</INFO>");
  }

  /**
   * This is the same element, with the message placed inside it as a CDATA section.
   */
  public void INFO(String name, String value, String errorMessage)   { append("<INFO name=\""+name+"\" value=\""+value+"\">\n");
    ACREF(errorMessage);
    append("</INFO>");
  }

  public void FIELD(String id, String dataType, String arraySize, String ucd)   {
    // With an empty arraySize the attribute is dropped, and a null arraySize throws
    // NullPointerException at the equals check.
    String fieldText = "<FIELD ID=\""+id+"\" ucd=\""+ucd+"\" datatype=\""+dataType+"\" arraysize=\""+arraySize+"\"/>";
    if(arraySize.equals(""))
    {
      fieldText = "<FIELD ID=\""+id+"\" ucd=\""+ucd+"\" datatype=\""+dataType+"\"/>";
    }
    append(fieldText);
  }

  public void ACREF(String url)   {
    // CDATA stops markup characters in the URL from being parsed, but the text must not contain
    // "]]>".
    append("<![CDATA["+url+"]]>");
  }

	/**
	 * Opens an element with raw attribute text, so add(RESOURCE, "type=\"results\"") writes
	 * <RESOURCE type="results">. NORMAL writes the text as is, closing codes ignore the attribute,
	 * and unlisted codes write nothing.
	 */
	public void add(int style, String attribute) {

		switch (style) {
		  case    VOTABLE:
			     append("<VOTABLE " + attribute + ">");
			     break;
		  case RESOURCE:
			     append("<RESOURCE " + attribute + ">");
			     break;
		  case TABLE:	   
			     append("<TABLE " + attribute + ">");
			     break;		
		  case ENDTABLE:	   
			     append("</TABLE>\n");
			     break;		     
		  case ROW:	   
			     append("<TR " + attribute + ">");
			     break;
		  case ENDROW:	   
			     append("</TR>\n");
			     break;
		  case CELL:	   
			     append("<TD " + attribute + ">");
			     break;
		  case ENDCELL:	   
			     append("</TD>\n");
			     break;
		  case NORMAL:	   
			     append(attribute);
			     break;
		}		
	}


	/**
	 * This attribute-free variant also handles the end codes for VOTABLE, RESOURCE, DATA and
	 * TABLEDATA, and NEWLINE as <BR>, but not NORMAL.
	 */
	public void add(int style) {

		switch (style) {
		  case    VOTABLE:
			     append("<VOTABLE>");
			     break;
		  case    ENDVOTABLE:
			     append("</VOTABLE>\n");
			     break;
		  case RESOURCE:
			     append("<RESOURCE>");
			     break;
		  case ENDRESOURCE:
			     append("</RESOURCE>\n");
			     break;			     
		  case DATA:
			     append("<DATA>");
			     break;
		  case TABLEDATA:
			     append("<TABLEDATA>");
			     break;			     
		  case ENDDATA:
			     append("</DATA>\n");
			     break;			     
		  case ENDTABLEDATA:
			     append("</TABLEDATA>\n");
			     break;			     			     


		  case TABLE:
			     append("<TABLE>");
			     break;		
		  case ENDTABLE:	   
			     append("</TABLE>\n");
			     break;		
		  case ROW:	   
			     append("<TR>");
			     break;
		  case ENDROW:	   
			     append("</TR>\n");
			     break;
		  case CELL:	   
			     append("<TD>");
			     break;
		  case ENDCELL:	   
			     append("</TD>\n");
			     break;
		  case NEWLINE:	   
			     append("<BR>");
			     break;
		}		
	}


	public void append(String string) {
		printWriter.print(string);
	}
	
	/**
	 * Returns FIELD attribute text, so STRING gives datatype="char" arraysize="*" and BIGDECIMAL
	 * is written as double. Any unmapped type gives "", leaving no datatype attribute, and a null
	 * literalType throws NullPointerException at the switch.
	 */
	public static String getDataTypeFromLiteralType(LiteralType literalType)
	{
	  String dataType = "";
	  
	  switch (literalType)
	  {
	    case DATE:
	      dataType = "datatype=\"char\" arraysize=\"*\" unit=\"iso-8601\"";
	      break;
	    case STRING:
	      dataType = "datatype=\"char\" arraysize=\"*\"";
	      break;
      case BOOLEAN:
        dataType = "datatype=\"boolean\"";
        break;
      case BIGDECIMAL:
        dataType = "datatype=\"double\"";
        break;
      case FLOAT:
        dataType = "datatype=\"float\"";
        break;
      case DOUBLE:
        dataType = "datatype=\"double\"";
        break;
      case INTEGER:
        dataType = "datatype=\"int\"";
        break;
      case LONG:
        dataType = "datatype=\"long\"";
        break;
      default: 
        dataType = "";
        break;
	  
	  }
	  return dataType; 
	  
	  
	}

}
