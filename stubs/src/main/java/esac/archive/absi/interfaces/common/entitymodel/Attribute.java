package esac.archive.absi.interfaces.common.entitymodel;

/**
 * Stand-in for the archive framework's data model attribute: its name (ENTITY.FIELD) and type.
 */
public class Attribute {
    private String attributeName;
    private LiteralType literalType;

    public Attribute(String attributeName, LiteralType literalType) {
        this.attributeName = attributeName;
        this.literalType = literalType;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public LiteralType getLiteralType() {
        return literalType;
    }
}
