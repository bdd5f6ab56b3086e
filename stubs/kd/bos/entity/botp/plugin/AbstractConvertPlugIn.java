// Stands in for the host platform: the base of conversion plug-ins.
package kd.bos.entity.botp.plugin;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.botp.plugin.args.AfterConvertEventArgs;

public class AbstractConvertPlugIn {

    private DynamicObjectType tgtMainType;

    public DynamicObjectType getTgtMainType() { return tgtMainType; }
    public void setTgtMainType(DynamicObjectType tgtMainType) { this.tgtMainType = tgtMainType; }

    public void afterConvert(AfterConvertEventArgs e) {
    }
}
