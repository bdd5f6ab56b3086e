// Stands in for the host platform: an entry's grid.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.entity.report.CellStyle;

public class EntryGrid {

    private final List<CellStyle> cellStyles = new ArrayList<>();
    private final Map<Integer, String> rowBackcolors = new TreeMap<>();

    /**
     * Styles are only collected here for reading back; the host sends them to the grid.
     */
    public void setCellStyle(List<CellStyle> styles) { cellStyles.addAll(styles); }
    public List<CellStyle> getCellStyles() { return cellStyles; }

    public void setRowBackcolor(String color, int[] rows) {
        for (int row : rows) {
            rowBackcolors.put(row, color);
        }
    }

    public Map<Integer, String> getRowBackcolors() { return rowBackcolors; }
}
