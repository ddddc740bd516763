/*
 * Reads an X.509 certificate file and fills rfc, nombreEmp and serialNumber from its subject DN.
 * It returns true for a FIEL, meaning the subject has no OU= field. obtenerDatosCer tries the JDK
 * CertificateFactory first and falls back to metodoX509CertParser (Bouncy Castle) when parsing
 * fails or a field stays empty. Both methods check the validity dates and pass the subject to
 * desglosaDatos, which writes into the shared instance fields.
 */
package com.c2k.firmar;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.X509CertParser;
import org.bouncycastle.jce.provider.X509CertificateObject;
import org.bouncycastle.x509.util.StreamParsingException;

public class CertificadosPublicos {
	/**
	 * These start as "" so the isEmpty checks that drive the fallback and the fill-only-if-empty
	 * rules work.
	 */
	private String rfc, nombreEmp, subjectDN, serialNumber;

	
	public CertificadosPublicos(){
		rfc = "";
		nombreEmp = "";
		subjectDN = "";
		serialNumber = "";	
	}
	
	public boolean obtenerDatosCer(String publicKeyPath) throws Exception{
		X509Certificate x509Cert = null;
		boolean esFIEL = false;
		try{	
			//Lectura de la Llave pública
			InputStream in = new FileInputStream(publicKeyPath);
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			x509Cert = (X509Certificate) factory.generateCertificate(in);
			in.close();
		}catch(  CertificateException | IOException  e){
			if(e instanceof FileNotFoundException){
				throw new Exception("Lo sentimos esta aplicación no tiene privilegios sobre la ruta de Acceso donde usted selecciono el archivo, le recomendamos hacer una copia temporal en donde se encuentre ubicado este ejecutable he intente seleccionando dicha copia.");
			}else{
				// The fallback's answer is returned as it is; that method checks validity itself.
				return metodoX509CertParser(publicKeyPath);
			}
		}
		
	
	
		//Verificamos vigencia del certificado
		try{
			x509Cert.checkValidity();
		}catch(CertificateExpiredException|CertificateNotYetValidException  e){
			throw new Exception("El certificado que está intentando usar ya expiro, seleccione otro por favor.");
		}
		
		// A failure here leaves the fields as they were, and the empty checks below then trigger
		// the second read.
		try{
			
		subjectDN = x509Cert.getSubjectDN().toString();
		// This holds the serial's two's-complement bytes decoded as text, not its digits.
		serialNumber = new String (x509Cert.getSerialNumber().toByteArray());
	
		}catch(Exception e){	
			
		}
		
		// A DN with no comma is not parsed, so esFIEL stays false.
		if(!subjectDN.isEmpty() && subjectDN.contains(",")){
			esFIEL = desglosaDatos();
		}
		
		if(  rfc.isEmpty()|| nombreEmp.isEmpty() ||  serialNumber.isEmpty() ){
			//En esta ocasion volvemos a aplicar este metodo para realizar una lectura mas profunda e intentar recuperar todos los datos
			if(esFIEL){
				 metodoX509CertParser(publicKeyPath);
			}else{
				esFIEL = metodoX509CertParser(publicKeyPath);
			}
			
		}
		
		return esFIEL;
	}
	
	@SuppressWarnings("deprecation")
	public boolean metodoX509CertParser(String publicKeyPath) throws Exception{
		// addProvider does nothing when the provider is already installed, so repeated calls are
		// harmless.
		Security.addProvider(new BouncyCastleProvider());
		boolean esFIEL = false;
		X509CertificateObject x509cerObj = null;
		try {
			X509CertParser certParser = new X509CertParser();
			FileInputStream stream = new FileInputStream(publicKeyPath);		
			certParser.engineInit(stream);	
			x509cerObj =  (X509CertificateObject ) certParser.engineRead();
			stream.close();
		} catch (StreamParsingException | IOException e){
			if (e instanceof FileNotFoundException){
				throw new Exception("Lo sentimos esta aplicación no tiene privilegios sobre la ruta de Acceso donde usted selecciono el archivo, le recomendamos hacer una copia temporal en donde se encuentre ubicado este ejecutable he intente seleccionando dicha copia.");
			}else if( e instanceof StreamParsingException){
				throw new Exception("No se ha podido parsear el certificado publico para obtener sus datos, compruebe que no este dañado."); 
			}else{
				// Other I/O errors give false without an exception.
				return esFIEL;
			}
		
		}
		
		try{
			//Verificamos que este vigente y sea valido
			if(x509cerObj==null) return false;
			x509cerObj.checkValidity();
		}catch(CertificateExpiredException|CertificateNotYetValidException  e){
			throw new Exception("El certificado que está intentando usar ya expiro, seleccione otro por favor.");
		}
	
		try{			
			subjectDN = x509cerObj.getSubjectDN().toString();
			serialNumber = new String (x509cerObj.getSerialNumber().toByteArray());
			
		}catch(Exception e){					
		}
		if(!subjectDN.isEmpty() && subjectDN.contains(",")){
			esFIEL = desglosaDatos();
		}
		return esFIEL;
	}
	
	/**
	 * Splits on ", " when present, so commas inside values stay, and otherwise on ",". "CN=ACME,
	 * O=ACME SA, OID.2.5.4.45=ABC123 / XYZ" sets nombreEmp to "ACME" and then "ACME SA", because
	 * O= always wins. rfc becomes "ABC123", the trimmed part before "/".
	 */
	public boolean desglosaDatos(){
		//Separamos los atributos del SubjectDN mediante la , con un espacio antes, ya que nos aseguramos de ignorar los parentesis
		//que están separados por una , sin espacion.
		String[] datos = null;
		if(subjectDN.contains(", ")){
			datos = subjectDN.split(", ");
		}else{
			 datos = subjectDN.split(",");
		}
		boolean esFIEL = true;
		//En caso de tener una etiqueta OU este certificado debe ser un CSD
		for(String field : datos){
			if(field.startsWith("OU=")){
				esFIEL = false;
			}
			if(field.startsWith("O=")){
				nombreEmp = field.substring(2).trim();
			}
			if(field.startsWith("CN=")&& nombreEmp.isEmpty()){
				nombreEmp = field.substring(3).trim();
			}
			// A field containing ".45" overrides any rfc taken from an earlier OID field.
			if(field.startsWith("OID")&&(rfc.isEmpty()||rfc.contains(" ")|| field.contains(".45"))){				
				String rfcName = field.split("=")[1];
				//En el caso de que el contenido tenga un "/" se toma solo la parte anterior
				if(rfcName.contains("/")){
					rfc = rfcName.split("/")[0].trim();
				}else{
					rfc = rfcName.trim();
				}
				
			}
			// This only fills an empty rfc and is not trimmed.
			if(field.startsWith("UniqueIdentifier")){
				String rfcName = field.split("=")[1];
				if(rfc.isEmpty()){
					rfc = rfcName;
				}
			}
			// Used only when no serial could be read from the certificate itself.
			if(field.startsWith("SERIALNUMBER")){
				String serial = field.split("=")[1];
				 if(serialNumber.isEmpty()){
					serialNumber = serial;
				}
			}
		}

		return esFIEL;
	}
	
	public final String getRfc() {
		return rfc;
	}

	public final void setRfc(String rfc) {
		this.rfc = rfc;
	}

	public final String getNombreEmp() {
		return nombreEmp;
	}

	public final void setNombreEmp(String nombreEmp) {
		this.nombreEmp = nombreEmp;
	}


	public final String getSerialNumber() {
		return serialNumber;
	}

	public final void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

}
