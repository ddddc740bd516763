/*
 * Fields are set once in the constructor and read only through getters; the cell list is kept as
 * given, not copied.
 */
package com.c2k.excel;

import java.util.List;

/**
 * One row to write: its cells, a zero-based row index and a row span (values above 1 merge that
 * many rows down).
 */
public class RowInfo {
    private List<ColInfo> info;
    private int rowindex;
    private int combinedrows;


    public RowInfo(List<ColInfo> info, int rowindex, int combinedrows) {
        this.info = info;
        this.rowindex = rowindex;
        this.combinedrows = combinedrows;
    }

    public List<ColInfo> getInfo() {
        return info;
    }

    public int getRowindex() {
        return rowindex;
    }

    public int getCombinedrows() {
        return combinedrows;
    }
}
