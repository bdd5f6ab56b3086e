// Stands in for the suite's base library: a bill's status as the host stores it.
package kd.tmc.fbp.common.enums;

public enum BillStatusEnum {
    AUDIT("C");

    private final String value;

    BillStatusEnum(String value) { this.value = value; }

    public String getValue() { return value; }
}
