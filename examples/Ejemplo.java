/*
 * Builds a two-row report, writes it to the spreadsheet path given as the first argument, then
 * reads the certificate file given as the second and prints its RFC, name, serial number and
 * whether it is a FIEL or a CSD. Both arguments are required: with fewer, indexing args throws
 * before anything is written.
 */
import com.c2k.excel.ColInfo;
import com.c2k.excel.ExcelGenerator;
import com.c2k.excel.RowInfo;
import com.c2k.firmar.CertificadosPublicos;
import com.c2k.utils.util.Constantes.EXCEL_FILE_FORMAT;
import com.c2k.utils.util.Constantes.XLS_CELL_FORMAT;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/** Uso: java -cp "target/classes:target/dependency/*" examples/Ejemplo.java reporte.xlsx certificado.cer */
public class Ejemplo {
    public static void main(String[] args) throws Exception {
        // Row 0 holds one title cell spanning six columns, the width of row 1, which places one
        // cell of each cell format in columns 0 to 5.
        List<RowInfo> filas = Arrays.asList(
                new RowInfo(Arrays.asList(new ColInfo("Reporte de ejemplo", XLS_CELL_FORMAT.TEXTO, 0, 6, false)), 0, 1),
                new RowInfo(Arrays.asList(
                        new ColInfo("Texto", XLS_CELL_FORMAT.TEXTO, 0, 1, true),
                        new ColInfo(new Date(), XLS_CELL_FORMAT.FECHA, 1, 1, true),
                        new ColInfo(12.5f, XLS_CELL_FORMAT.NUMERO, 2, 1, true),
                        new ColInfo(1500.75d, XLS_CELL_FORMAT.MONEDA, 3, 1, true),
                        new ColInfo("si", XLS_CELL_FORMAT.BOOLEANO, 4, 1, true),
                        new ColInfo("Xyz", XLS_CELL_FORMAT.CARACTER, 5, 1, true)), 1, 1));
        // The generator can return null when nothing was written, hence the null check when
        // printing.
        File reporte = new ExcelGenerator().generarArchivoExcel(filas, new SXSSFWorkbook(), new File(args[0]), EXCEL_FILE_FORMAT.XLSX, "Reporte");
        System.out.println("Reporte: " + (reporte != null ? reporte.getAbsolutePath() : "no se escribió"));

        CertificadosPublicos cer = new CertificadosPublicos();
        boolean esFIEL = cer.obtenerDatosCer(args[1]);
        System.out.println("RFC: " + cer.getRfc());
        System.out.println("Nombre: " + cer.getNombreEmp());
        System.out.println("No. de serie: " + cer.getSerialNumber());
        System.out.println("Tipo: " + (esFIEL ? "FIEL" : "CSD"));
    }
}
