// Stands in for the host platform: what a bill form is shown with.
package kd.bos.bill;

import kd.bos.form.FormShowParameter;

public class BillShowParameter extends FormShowParameter {

    private Object pkId;
    private OperationStatus status;
    private BillOperationStatus billStatus;

    public Object getPkId() { return pkId; }
    public void setPkId(Object pkId) { this.pkId = pkId; }
    public OperationStatus getStatus() { return status; }
    public void setStatus(OperationStatus status) { this.status = status; }
    public BillOperationStatus getBillStatus() { return billStatus; }
    public void setBillStatus(BillOperationStatus billStatus) { this.billStatus = billStatus; }
}
