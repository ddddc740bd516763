/*
 * Carries one spreadsheet cell: its value, the format that decides how that value is written, an
 * optional style, its zero-based column index, how many columns it spans and whether its column is
 * auto-sized. ExcelGenerator skips cells whose value is null and uses estilo when it is set,
 * instead of the shared style for the format.
 */
package com.c2k.excel;

import com.c2k.utils.util.Constantes;

import org.apache.poi.ss.usermodel.CellStyle;

public class ColInfo {
    /**
     * Its type must match formato: String or XSSFRichTextString for TEXTO, Float for NUMERO,
     * Double for MONEDA, and a dd/MM/yyyy String or a Date for FECHA.
     */
    private Object valor;
    private Constantes.XLS_CELL_FORMAT formato;
    private CellStyle estilo;
    private int colindex;
    /**
     * A value of 1 or less means no merge; colindex 2 with 3 merges columns 2 to 4.
     */
    private int combinedcols;
    /**
     * When true, the column is auto-sized again after each such cell is written.
     */
    private boolean ajustarcelda;


    public ColInfo(Object valor, Constantes.XLS_CELL_FORMAT formato, CellStyle estilo, int colindex, int combinedcols,boolean ajustar) {
        this.valor = valor;
        this.formato = formato;
        this.estilo = estilo;
        this.colindex = colindex;
        this.combinedcols = combinedcols;
        this.ajustarcelda = ajustar;
    }

    /**
     * Leaves estilo null, so the cell gets the one new style that the generator makes for its format.
     */
    public ColInfo(Object valor, Constantes.XLS_CELL_FORMAT formato, int colindex, int combinedcols, boolean ajustarcelda) {
        this.valor = valor;
        this.formato = formato;
        this.colindex = colindex;
        this.combinedcols = combinedcols;
        this.ajustarcelda = ajustarcelda;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    public Constantes.XLS_CELL_FORMAT getFormato() {
        return formato;
    }

    public void setFormato(Constantes.XLS_CELL_FORMAT formato) {
        this.formato = formato;
    }

    public CellStyle getEstilo() {
        return estilo;
    }

    public void setEstilo(CellStyle estilo) {
        this.estilo = estilo;
    }

    public int getColindex() {
        return colindex;
    }

    public void setColindex(int colindex) {
        this.colindex = colindex;
    }

    public int getCombinedcols() {
        return combinedcols;
    }

    public void setCombinedcols(int combinedcols) {
        this.combinedcols = combinedcols;
    }

    public boolean isAjustarcelda() {
        return ajustarcelda;
    }

    public void setAjustarcelda(boolean ajustarcelda) {
        this.ajustarcelda = ajustarcelda;
    }
}
