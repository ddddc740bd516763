package com.c2k.excel;

import com.c2k.utils.util.Constantes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;

public class ExcelGenerator {

    /**
     * Only XLSX is handled; any other format returns output unwritten. Every exception is printed
     * and null is returned, as the file was not written.
     */
    public File generarArchivoExcel(List<RowInfo> informacion, Workbook libro, File output, Constantes.EXCEL_FILE_FORMAT formato, String nombre_hoja){
    try{
	switch(formato){
	    case XLSX:
		// libro must be an SXSSFWorkbook; otherwise the ClassCastException gives null below.
		output = generarArchivoXLSX((SXSSFWorkbook) libro,informacion,output, nombre_hoja);
	}
    }catch(Exception e){
	e.printStackTrace();	
	output = null;
    }
	return output;
    }
    
     private File generarArchivoXLSX(SXSSFWorkbook libro, List<RowInfo> informacion, File output, String nombre_hoja)
			throws IOException, ParseException {

		SXSSFSheet hoja = libro.createSheet(nombre_hoja);
		// Must come before any cell is written, because a streaming sheet can only auto-size
		// columns it has tracked.
		hoja.trackAllColumnsForAutoSizing();
		// Cells with no passed-in style share one new style per format, as a workbook holds at most
		// 64000 styles.
		Map<Constantes.XLS_CELL_FORMAT, CellStyle> estilos = new EnumMap<>(Constantes.XLS_CELL_FORMAT.class);

		for(RowInfo row : informacion){
		    SXSSFRow fila = hoja.createRow(row.getRowindex());
		    for (ColInfo celda:row.getInfo()){
			if(celda.getValor()!=null){
			    SXSSFCell cell = fila.createCell(celda.getColindex());
			    // A passed-in style is changed by the date and currency cases, so every cell
			    // sharing it gets that data format.
			    CellStyle estilo = celda.getEstilo()==null? estilos.computeIfAbsent(celda.getFormato(), f -> libro.createCellStyle()): celda.getEstilo();
			    //Verificacion para definir si requerimos combinar celdas
			    if(row.getCombinedrows()>1 || celda.getCombinedcols()>1){
				//Se genera el rango de celdas a combinar;
				int lastrow = row.getCombinedrows()>1?row.getCombinedrows()+row.getRowindex()-1:row.getRowindex();
				int lastcol = celda.getCombinedcols()>1?celda.getCombinedcols()+celda.getColindex()-1:celda.getColindex();
				hoja.addMergedRegion(new CellRangeAddress(row.getRowindex(),  lastrow ,celda.getColindex(),lastcol));
			    }
			    switch (celda.getFormato()){
				case TEXTO:
				    if(celda.getValor() instanceof XSSFRichTextString){
					cell.setCellValue((XSSFRichTextString)celda.getValor());
				    }else{
					cell.setCellValue((String)celda.getValor());
				    }
				    break;
				case FECHA:
				    Calendar cal = Calendar.getInstance();
				    Date fecha = null;
				    // String dates must be dd/MM/yyyy, where MM is the month in Java patterns; the
				    // Excel format below uses mm for the month instead.
				    DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				    if(celda.getValor() instanceof String){
					fecha = format.parse(String.valueOf(celda.getValor()));
				    }else if ( celda.getValor() instanceof Date){
					fecha = (Date) celda.getValor();
				    }else{
					throw new IllegalArgumentException("El valor " + celda.getValor() + " no es una fecha válida");
				    }
				    CreationHelper helper = libro.getCreationHelper();
				    estilo.setDataFormat(helper.createDataFormat().getFormat("dd/mm/yyyy"));
				    cal.setTime(fecha);
				    cell.setCellValue(cal);
				    break;
				case NUMERO:
				    // NUMERO needs a Float and MONEDA a Double; any other boxed type throws
				    // ClassCastException.
				    cell.setCellValue((Float) celda.getValor());
				    break;
				case MONEDA:
				    estilo.setDataFormat((short) 7);
				    cell.setCellValue((Double) celda.getValor());
				    break;
				case BOOLEANO:
				    Boolean valor=false;
				    // Matching is exact and case-sensitive, so "YES" gives false. A Boolean is written
				    // as it is; any other non-String value writes false.
				    String[] afirmaciones = {"1","yes", "si", "true","y","s","t"};
				    if(celda.getValor() instanceof String){
					valor = Arrays.asList(afirmaciones).contains(String.valueOf(celda.getValor()));
				    }else if(celda.getValor() instanceof Boolean){
					valor = (Boolean) celda.getValor();
				    }
				    cell.setCellValue(valor);
				    break;
				case CARACTER:
				    String val = String.valueOf(celda.getValor());
				    // An empty value throws StringIndexOutOfBoundsException.
				    cell.setCellValue(""+val.charAt(0));
				    break;
			    }
			    cell.setCellStyle(estilo);
			    if(celda.isAjustarcelda()){
				hoja.autoSizeColumn(cell.getColumnIndex());
			    }
			}
		    }
		}

		// The workbook is closed after writing, even a failed one, so it cannot take another sheet.
		try(OutputStream out = new FileOutputStream(output)){
		    libro.write(out);
		}finally{
		    libro.close();
		}
		return output;
	}
}
