package esac.archive.absi.modules.common.adqltoquerybean;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;

/**
 * Stand-in for the archive framework's data model parser: finds the attributes of one entity of
 * the archive's model, a class read by reflection (see QueryBeanFactory).
 */
public class DataModelParser {
    private static Class<?> model;
    private String resourceClass;

    public DataModelParser(Object query, String resourceClass) {
        this.resourceClass = resourceClass;
    }

    public static void setModel(String className) throws ClassNotFoundException {
        model = Class.forName(className);
    }

    static Class<?> getModel() {
        return model;
    }

    /**
     * @throws Exception where the entity has no attribute of that name
     */
    public Attribute getAttribute(String name) throws Exception {
        for (Attribute attribute : new QueryBeanFactory().getAttributes(resourceClass)) {
            if (attribute.getAttributeName().equals(name)) {
                return attribute;
            }
        }
        throw new Exception(name + " is no attribute of " + resourceClass);
    }
}
