/*
 * Groups the enums naming the workbook file format and each cell's write format.
 */
package com.c2k.utils.util;

/**
 * Formats that the Excel generator takes: the file format and how each cell is written.
 */
public class Constantes {

    public enum EXCEL_FILE_FORMAT {
        XLS, XLSX
    }

    public enum XLS_CELL_FORMAT {
        TEXTO, FECHA, NUMERO, MONEDA, BOOLEANO, CARACTER
    }
}
