// Stands in for the host platform: a form's view, recording what it shows.
package kd.bos.mvc.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.EntryGrid;

/**
 * Only EntryGrid and TabPage controls are built, and only from a layout properties file; the host
 * builds every control type from the form's metadata.
 */
public class FormView implements IFormView {

    private final FormShowParameter formShowParameter;
    private final DynamicObject dataEntity;
    // The form's layout, /layout/<form id>.properties: control key = control type.
    protected final Properties layout = new Properties();
    private final Map<String, Object> controls = new HashMap<>();
    private final List<String> tips = new ArrayList<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final List<String> invokedOperations = new ArrayList<>();
    private final Map<String, Map<String, Object>> controlMetadata = new LinkedHashMap<>();

    public FormView(FormShowParameter formShowParameter, DynamicObject dataEntity) {
        this.formShowParameter = formShowParameter;
        this.dataEntity = dataEntity;
        try (InputStream in = FormView.class.getResourceAsStream("/layout/" + formShowParameter.getFormId() + ".properties")) {
            if (in != null) {
                layout.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public FormShowParameter getFormShowParameter() { return formShowParameter; }

    @Override
    public IDataModel getModel() { return includeEntry -> dataEntity; }

    @Override
    public Object getControl(String key) {
        return controls.computeIfAbsent(key, k -> {
            String type = layout.getProperty(k);
            return "EntryGrid".equals(type) ? new EntryGrid() : "TabPage".equals(type) ? new TabPage() : null;
        });
    }

    /**
     * Tips, shown forms and invoked operations are only recorded in lists for reading back;
     * nothing is displayed, opened or run as the host would do.
     */
    @Override
    public void showTipNotification(String message) { tips.add(message); }

    @Override
    public void showForm(FormShowParameter parameter) { shownForms.add(parameter); }

    @Override
    public void invokeOperation(String operateKey) { invokedOperations.add(operateKey); }

    @Override
    public void updateControlMetadata(String key, Map<String, Object> metadata) { controlMetadata.put(key, metadata); }

    public List<String> getTips() { return tips; }
    public List<FormShowParameter> getShownForms() { return shownForms; }
    public List<String> getInvokedOperations() { return invokedOperations; }
    public Map<String, Map<String, Object>> getControlMetadata() { return controlMetadata; }
}
