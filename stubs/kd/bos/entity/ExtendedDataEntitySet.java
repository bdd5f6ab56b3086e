// Stands in for the host platform: the bills produced by a conversion.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class ExtendedDataEntitySet {

    private final Map<String, List<ExtendedDataEntity>> dataEntities = new HashMap<>();

    public void add(String entityKey, DynamicObject dataEntity) {
        dataEntities.computeIfAbsent(entityKey, k -> new ArrayList<>()).add(new ExtendedDataEntity(dataEntity));
    }

    public ExtendedDataEntity[] FindByEntityKey(String entityKey) {
        return dataEntities.getOrDefault(entityKey, List.of()).toArray(new ExtendedDataEntity[0]);
    }
}
