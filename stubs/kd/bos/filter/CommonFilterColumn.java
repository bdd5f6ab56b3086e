// Stands in for the host platform: a common filter column.
package kd.bos.filter;

public class CommonFilterColumn extends FilterColumn {

    private String defaultValue;

    public CommonFilterColumn(String fieldName, String defaultValue) {
        super(fieldName);
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
}
