// Stands in for the host platform: the view that a plug-in works on.
package kd.bos.form;

import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;

public interface IFormView {

    FormShowParameter getFormShowParameter();

    IDataModel getModel();

    Object getControl(String key);

    void showTipNotification(String message);

    void showForm(FormShowParameter parameter);

    void invokeOperation(String operateKey);

    void updateControlMetadata(String key, Map<String, Object> metadata);
}
