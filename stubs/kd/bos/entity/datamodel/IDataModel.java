// Stands in for the host platform: the data of the bill that a form shows.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataModel {

    DynamicObject getDataEntity(boolean includeEntry);

    default DynamicObject getDataEntity() { return getDataEntity(false); }
}
