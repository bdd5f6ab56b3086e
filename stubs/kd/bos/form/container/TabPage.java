// Stands in for the host platform: a tab page.
package kd.bos.form.container;

public class TabPage {

    private String message;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
