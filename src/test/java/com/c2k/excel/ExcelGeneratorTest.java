/*
 * Writes sheets through ExcelGenerator into a temporary folder, then reopens the saved .xlsx with
 * XSSFWorkbook to check values, types, styles and merged regions. The last test covers inputs
 * after which no file is left on disk.
 */
package com.c2k.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.c2k.utils.util.Constantes;
import com.c2k.utils.util.Constantes.XLS_CELL_FORMAT;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelGeneratorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void escribeCadaFormatoYCeldasCombinadas() throws Exception {
        // Column span 3 and row span 2, starting at column 0 and row 0, give the single merged
        // region A1:C2, asserted as CellRangeAddress(0, 1, 0, 2).
        RowInfo titulo = new RowInfo(Collections.singletonList(
                new ColInfo("Reporte", XLS_CELL_FORMAT.TEXTO, 0, 3, true)), 0, 2);
        // Placed at row 2, after the two rows the title occupies; each cell exercises one format
        // conversion checked below.
        RowInfo datos = new RowInfo(Arrays.asList(
                new ColInfo("15/12/2026", XLS_CELL_FORMAT.FECHA, 0, 1, true),
                new ColInfo(2.5f, XLS_CELL_FORMAT.NUMERO, 1, 1, false),
                new ColInfo(10.25d, XLS_CELL_FORMAT.MONEDA, 2, 1, false),
                new ColInfo("si", XLS_CELL_FORMAT.BOOLEANO, 3, 1, false),
                new ColInfo("YES", XLS_CELL_FORMAT.BOOLEANO, 4, 1, false),
                new ColInfo("Xyz", XLS_CELL_FORMAT.CARACTER, 5, 1, false),
                new ColInfo(Boolean.TRUE, XLS_CELL_FORMAT.BOOLEANO, 6, 1, false)), 2, 1);
        File archivo = new ExcelGenerator().generarArchivoExcel(Arrays.asList(titulo, datos),
                new SXSSFWorkbook(), new File(tmp.getRoot(), "reporte.xlsx"), Constantes.EXCEL_FILE_FORMAT.XLSX, "Hoja");

        // Reads the file back from disk, so the checks see what was saved rather than the SXSSF
        // workbook used to write it.
        try (XSSFWorkbook libro = new XSSFWorkbook(archivo)) {
            XSSFSheet hoja = libro.getSheet("Hoja");
            assertEquals("Reporte", hoja.getRow(0).getCell(0).getStringCellValue());
            assertEquals(Collections.singletonList(new CellRangeAddress(0, 1, 0, 2)), hoja.getMergedRegions());
            XSSFRow fila = hoja.getRow(2);
            // The FECHA text is stored as a real date cell; formatting it with the same
            // day/month/year pattern must give the original string.
            assertEquals("15/12/2026", new java.text.SimpleDateFormat("dd/MM/yyyy").format(fila.getCell(0).getDateCellValue()));
            assertEquals("dd/mm/yyyy", fila.getCell(0).getCellStyle().getDataFormatString());
            assertEquals(2.5, fila.getCell(1).getNumericCellValue(), 0);
            assertEquals(10.25, fila.getCell(2).getNumericCellValue(), 0);
            // MONEDA cells use built-in data format index 7 rather than a custom format string.
            assertEquals(7, fila.getCell(2).getCellStyle().getDataFormat());
            // BOOLEANO text gives true for "si" and false for "YES", while a Boolean value is
            // written as is.
            assertEquals(true, fila.getCell(3).getBooleanCellValue());
            assertEquals(false, fila.getCell(4).getBooleanCellValue());
            // CARACTER keeps only the first character, so "Xyz" becomes the string "X".
            assertEquals(CellType.STRING, fila.getCell(5).getCellType());
            assertEquals("X", fila.getCell(5).getStringCellValue());
            assertEquals(true, fila.getCell(6).getBooleanCellValue());
        }
    }

    @Test
    public void escribeMasCeldasSinEstiloQueEstilosPermitidos() throws Exception {
        List<RowInfo> filas = new ArrayList<>();
        // 1,000 rows of 65 cells give 65,000 cells, above the 64,000 cell styles an .xlsx workbook
        // may hold. The run completes only if these cells do not each get their own style.
        for (int r = 0; r < 1000; r++) {
            List<ColInfo> celdas = new ArrayList<>();
            for (int c = 0; c < 65; c++) {
                celdas.add(new ColInfo("v", XLS_CELL_FORMAT.TEXTO, c, 1, false));
            }
            filas.add(new RowInfo(celdas, r, 1));
        }
        File archivo = new ExcelGenerator().generarArchivoExcel(filas, new SXSSFWorkbook(),
                new File(tmp.getRoot(), "grande.xlsx"), Constantes.EXCEL_FILE_FORMAT.XLSX, "Hoja");
        try (XSSFWorkbook libro = new XSSFWorkbook(archivo)) {
            assertEquals("v", libro.getSheet("Hoja").getRow(999).getCell(64).getStringCellValue());
        }
    }

    @Test
    public void noEscribeUnaFechaInvalidaNiOtroFormato() {
        File archivo = new File(tmp.getRoot(), "fecha.xlsx");
        // An Integer given as a FECHA value makes the generator return null and leave no file.
        RowInfo fila = new RowInfo(Collections.singletonList(new ColInfo(5, XLS_CELL_FORMAT.FECHA, 0, 1, false)), 0, 1);
        assertNull(new ExcelGenerator().generarArchivoExcel(Collections.singletonList(fila), new SXSSFWorkbook(), archivo,
                Constantes.EXCEL_FILE_FORMAT.XLSX, "Hoja"));
        assertFalse(archivo.exists());

        // Reuses the same path. The first call left no file, so its absence afterwards reflects
        // only this XLS request made with an SXSSF workbook; the return value is not checked.
        RowInfo texto = new RowInfo(Collections.singletonList(new ColInfo("a", XLS_CELL_FORMAT.TEXTO, 0, 1, false)), 0, 1);
        new ExcelGenerator().generarArchivoExcel(Collections.singletonList(texto), new SXSSFWorkbook(), archivo,
                Constantes.EXCEL_FILE_FORMAT.XLS, "Hoja");
        assertFalse(archivo.exists());
    }
}
