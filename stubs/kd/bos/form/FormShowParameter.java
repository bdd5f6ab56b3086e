// Stands in for the host platform: what a form is shown with.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormShowParameter {

    private String formId;
    private final Map<String, Object> customParams = new HashMap<>();
    private final OpenStyle openStyle = new OpenStyle();

    public String getFormId() { return formId; }
    public void setFormId(String formId) { this.formId = formId; }
    public Object getCustomParam(String key) { return customParams.get(key); }
    public void setCustomParam(String key, Object value) { customParams.put(key, value); }
    public OpenStyle getOpenStyle() { return openStyle; }
}
