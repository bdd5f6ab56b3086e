// Stands in for the host platform: the base of bill form plug-ins.
package kd.bos.base;

import java.util.EventObject;

import kd.bos.form.plugin.AbstractFormPlugin;

public class AbstractBasePlugIn extends AbstractFormPlugin {

    public void afterBindData(EventObject e) {
    }
}
