// Stands in for the host platform: the base of form plug-ins.
package kd.bos.form.plugin;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;

public class AbstractFormPlugin {

    private IFormView view;

    public void setView(IFormView view) { this.view = view; }
    public IFormView getView() { return view; }
    public IDataModel getModel() { return view.getModel(); }
    public Object getControl(String key) { return view.getControl(key); }
}
