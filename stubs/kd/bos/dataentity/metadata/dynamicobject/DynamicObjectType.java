// Stands in for the host platform: the entity type of a DynamicObject.
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicObjectType {

    private final String name;

    public DynamicObjectType(String name) { this.name = name; }
    public String getName() { return name; }
}
