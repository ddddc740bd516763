/*
 * Builds self-signed X.509 certificates in memory with Bouncy Castle, writes them to temporary
 * files and checks what CertificadosPublicos extracts and how it fails. One RSA key pair,
 * generated once for the class, signs every certificate. Validity windows are set relative to the
 * current time, so each certificate is either current or expired when read.
 */
package com.c2k.firmar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CertificadosPublicosTest {
    private static final String FIEL = "CN=JUAN PEREZ GOMEZ, O=JUAN PEREZ GOMEZ, C=MX, "
            + "2.5.4.45=PEGJ800101AB1 / PEGJ800101XY2, SERIALNUMBER=PEGJ800101HDFRRN09";
    /**
     * Set as the certificate serial by treating its ASCII bytes as an unsigned integer.
     * getSerialNumber is expected to return this same text, so the serial's bytes are read back as
     * characters.
     */
    private static final String SERIE = "30001000000500003416";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DIA = 24L * 60 * 60 * 1000;
    private static KeyPair llaves;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void generarLlaves() throws Exception {
        llaves = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    private byte[] certificado(String subject, long desde, long hasta) throws Exception {
        X500Name nombre = new X500Name(subject);
        // Issuer and subject are the same name, and the one key pair both certifies and signs, so
        // the certificate is self-signed.
        return new JcaX509v3CertificateBuilder(nombre, new BigInteger(1, SERIE.getBytes(StandardCharsets.US_ASCII)),
                new Date(desde), new Date(hasta), nombre, llaves.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(llaves.getPrivate())).getEncoded();
    }

    private String archivo(byte[] contenido) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), contenido);
        return f.getPath();
    }

    /**
     * Valid from one day before to one day after the current time, so it is current when read
     * during the test.
     */
    private String vigente(String subject) throws Exception {
        long ahora = System.currentTimeMillis();
        return archivo(certificado(subject, ahora - DIA, ahora + DIA));
    }

    @Test
    public void leeFielYCsd() throws Exception {
        CertificadosPublicos fiel = new CertificadosPublicos();
        assertTrue(fiel.obtenerDatosCer(vigente(FIEL)));
        assertEquals("PEGJ800101AB1", fiel.getRfc());
        assertEquals("JUAN PEREZ GOMEZ", fiel.getNombreEmp());
        assertEquals(SERIE, fiel.getSerialNumber());

        CertificadosPublicos csd = new CertificadosPublicos();
        // Unlike the FIEL subject, this one has an OU and no SERIALNUMBER, and it is reported as
        // not FIEL.
        assertFalse(csd.obtenerDatosCer(vigente("CN=EMPRESA SA, O=EMPRESA SA, OU=Sucursal 1, 2.5.4.45=EMP010101AB1 / PEGJ800101XY2")));
        assertEquals("EMP010101AB1", csd.getRfc());
        assertEquals("EMPRESA SA", csd.getNombreEmp());
    }

    @Test
    public void lecturaConBouncyCastle() throws Exception {
        CertificadosPublicos cp = new CertificadosPublicos();
        assertTrue(cp.metodoX509CertParser(vigente(FIEL)));
        assertEquals("JUAN PEREZ GOMEZ", cp.getNombreEmp());
        assertEquals(SERIE, cp.getSerialNumber());
    }

    @Test
    public void rechazaArchivosInvalidos() throws Exception {
        CertificadosPublicos cp = new CertificadosPublicos();
        // A path that was never created fails with a message mentioning privileges rather than
        // returning false.
        Exception e = assertThrows(Exception.class, () -> cp.obtenerDatosCer(new File(tmp.getRoot(), "no.cer").getPath()));
        assertTrue(e.getMessage().contains("privilegios"));

        long ahora = System.currentTimeMillis();
        String vencido = archivo(certificado(FIEL, ahora - 3 * DIA, ahora - DIA));
        e = assertThrows(Exception.class, () -> cp.obtenerDatosCer(vencido));
        assertTrue(e.getMessage().contains("expiro"));

        byte[] completo = certificado(FIEL, ahora - DIA, ahora + DIA);
        // Truncating a valid encoding to half its length makes it unparseable.
        String danado = archivo(Arrays.copyOf(completo, completo.length / 2));
        e = assertThrows(Exception.class, () -> cp.obtenerDatosCer(danado));
        assertTrue(e.getMessage().startsWith("No se ha podido parsear"));

        // An empty file returns false instead of throwing.
        assertFalse(cp.obtenerDatosCer(archivo(new byte[0])));
    }
}
