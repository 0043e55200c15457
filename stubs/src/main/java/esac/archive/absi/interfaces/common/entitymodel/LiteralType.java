package esac.archive.absi.interfaces.common.entitymodel;

/**
 * Stand-in for the archive framework's types of a data model attribute.
 */
public enum LiteralType {
    DATE, STRING, BOOLEAN, BIGDECIMAL, FLOAT, DOUBLE, INTEGER, LONG
}
