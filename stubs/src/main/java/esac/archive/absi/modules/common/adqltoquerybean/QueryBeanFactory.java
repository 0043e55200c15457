package esac.archive.absi.modules.common.adqltoquerybean;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;

import java.lang.reflect.Field;

/**
 * Stand-in for the archive framework's reader of the data model set by DataModelParser.setModel:
 * each public nested class of the model is an entity, named by its simple name, and each of its
 * public fields an attribute named ENTITY.FIELD, whose literal type is the field's Java type
 * (String, Date, Boolean, BigDecimal, Float, Double, Integer or Long).
 */
public class QueryBeanFactory {

    public String[] getEntities() {
        Class<?>[] entities = DataModelParser.getModel().getClasses();
        String[] names = new String[entities.length];
        for (int i = 0; i < entities.length; i++) {
            names[i] = entities[i].getSimpleName();
        }
        return names;
    }

    /**
     * @throws Exception where the model has no entity of that name
     */
    public Attribute[] getAttributes(String entity) throws Exception {
        for (Class<?> entityClass : DataModelParser.getModel().getClasses()) {
            if (entityClass.getSimpleName().equals(entity)) {
                Field[] fields = entityClass.getFields();
                Attribute[] attributes = new Attribute[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    attributes[i] = new Attribute(entity + "." + fields[i].getName(),
                            LiteralType.valueOf(fields[i].getType().getSimpleName().toUpperCase()));
                }
                return attributes;
            }
        }
        throw new Exception("Entity " + entity + " not in the data model");
    }
}
