// Stand-in for zipsigner's ZipSigner: signs a zip (an APK) with JAR signing (v1): writes
// META-INF/MANIFEST.MF with a digest of every entry, CERT.SF with digests of the manifest, and
// CERT.RSA, a PKCS#7 signature of CERT.SF by the given key and certificate.
package kellinwood.security.zipsigner;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipSigner {
    private static final String MANIFEST_NAME = "META-INF/MANIFEST.MF";
    private static final String SF_NAME = "META-INF/CERT.SF";
    private static final String RSA_NAME = "META-INF/CERT.RSA";

    private static final String OID_SHA1 = "1.3.14.3.2.26";
    private static final String OID_SHA256 = "2.16.840.1.101.3.4.2.1";
    private static final String OID_RSA = "1.2.840.113549.1.1.1";
    private static final String OID_DATA = "1.2.840.113549.1.7.1";
    private static final String OID_SIGNED_DATA = "1.2.840.113549.1.7.2";

    private String keyMode;
    private X509Certificate certificate;
    private PrivateKey privateKey;
    private String signatureAlgorithm;

    public ZipSigner() {
    }

    /** Announces that keys are being loaded; there are no progress listeners to tell. */
    public void issueLoadingCertAndKeysProgressEvent() {
    }

    public void setKeys(String mode, X509Certificate cert, PrivateKey key, String sigAlgorithm, byte[] sigBlockTemplate) {
        keyMode = mode;
        certificate = cert;
        privateKey = key;
        signatureAlgorithm = sigAlgorithm;
    }

    public void signZip(String inputZipFilename, String outputZipFilename) throws IOException, GeneralSecurityException {
        if (certificate == null || privateKey == null) {
            throw new IllegalStateException("no keys set");
        }
        String digestName = digestName(signatureAlgorithm);
        String digestOid = "SHA-1".equals(digestName) ? OID_SHA1 : OID_SHA256;
        String digestHeader = ("SHA-1".equals(digestName) ? "SHA1" : digestName) + "-Digest";

        try (ZipFile input = new ZipFile(inputZipFilename)) {
            List<ZipEntry> entries = new ArrayList<>();
            for (Enumeration<? extends ZipEntry> e = input.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (!entry.isDirectory() && !isSignatureFile(entry.getName())) {
                    entries.add(entry);
                }
            }

            // MANIFEST.MF and, for each of its sections, the section's digest for CERT.SF
            ByteArrayOutputStream manifest = new ByteArrayOutputStream();
            ByteArrayOutputStream sfSections = new ByteArrayOutputStream();
            byte[] mainSection = "Manifest-Version: 1.0\r\nCreated-By: 1.0 (Android)\r\n\r\n".getBytes(StandardCharsets.UTF_8);
            manifest.write(mainSection);
            for (ZipEntry entry : entries) {
                byte[] entryDigest;
                try (InputStream in = input.getInputStream(entry)) {
                    entryDigest = digest(digestName, in);
                }
                byte[] section = (headerLine("Name: " + entry.getName())
                        + headerLine(digestHeader + ": " + base64(entryDigest)) + "\r\n").getBytes(StandardCharsets.UTF_8);
                manifest.write(section);
                sfSections.write((headerLine("Name: " + entry.getName())
                        + headerLine(digestHeader + ": " + base64(MessageDigest.getInstance(digestName).digest(section)))
                        + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            byte[] manifestBytes = manifest.toByteArray();

            ByteArrayOutputStream sf = new ByteArrayOutputStream();
            sf.write(("Signature-Version: 1.0\r\nCreated-By: 1.0 (Android)\r\n"
                    + headerLine(digestHeader + "-Manifest: " + base64(MessageDigest.getInstance(digestName).digest(manifestBytes)))
                    + headerLine(digestHeader + "-Manifest-Main-Attributes: " + base64(MessageDigest.getInstance(digestName).digest(mainSection)))
                    + "\r\n").getBytes(StandardCharsets.UTF_8));
            sf.write(sfSections.toByteArray());
            byte[] sfBytes = sf.toByteArray();

            Signature signer = Signature.getInstance(signatureAlgorithm);
            signer.initSign(privateKey);
            signer.update(sfBytes);
            byte[] signatureBlock = pkcs7SignedData(digestOid, signer.sign());

            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outputZipFilename))) {
                writeEntry(out, MANIFEST_NAME, manifestBytes);
                writeEntry(out, SF_NAME, sfBytes);
                writeEntry(out, RSA_NAME, signatureBlock);
                byte[] buffer = new byte[8192];
                for (ZipEntry entry : entries) {
                    ZipEntry copy = new ZipEntry(entry.getName());
                    copy.setTime(entry.getTime());
                    if (entry.getMethod() == ZipEntry.STORED) {
                        copy.setMethod(ZipEntry.STORED);
                        copy.setSize(entry.getSize());
                        copy.setCompressedSize(entry.getSize());
                        copy.setCrc(entry.getCrc());
                    }
                    out.putNextEntry(copy);
                    try (InputStream in = input.getInputStream(entry)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    out.closeEntry();
                }
            }
        }
    }

    private static String digestName(String sigAlgorithm) {
        String digest = sigAlgorithm == null ? "" : sigAlgorithm.toUpperCase(Locale.ROOT);
        int with = digest.indexOf("WITH");
        digest = with > 0 ? digest.substring(0, with) : digest;
        if ("SHA1".equals(digest) || "SHA-1".equals(digest)) {
            return "SHA-1";
        }
        if ("SHA256".equals(digest) || "SHA-256".equals(digest)) {
            return "SHA-256";
        }
        throw new IllegalArgumentException("unsupported signature algorithm: " + sigAlgorithm);
    }

    private static boolean isSignatureFile(String name) {
        if (!name.startsWith("META-INF/") || name.indexOf('/', "META-INF/".length()) >= 0) {
            return false;
        }
        String upper = name.toUpperCase(Locale.ROOT);
        return upper.equals(MANIFEST_NAME) || upper.endsWith(".SF") || upper.endsWith(".RSA")
                || upper.endsWith(".DSA") || upper.endsWith(".EC");
    }

    private static byte[] digest(String digestName, InputStream in) throws IOException, GeneralSecurityException {
        MessageDigest md = MessageDigest.getInstance(digestName);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            md.update(buffer, 0, n);
        }
        return md.digest();
    }

    private static String base64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** One manifest header: lines hold at most 72 bytes, continuation lines start with a space. */
    private static String headerLine(String header) {
        byte[] bytes = header.getBytes(StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        int start = 0;
        int limit = 70;
        while (bytes.length - start > limit) {
            int end = start + limit;
            while ((bytes[end] & 0xC0) == 0x80) {
                end--; // never split a UTF-8 character
            }
            line.append(new String(bytes, start, end - start, StandardCharsets.UTF_8)).append("\r\n ");
            start = end;
            limit = 69;
        }
        return line.append(new String(bytes, start, bytes.length - start, StandardCharsets.UTF_8)).append("\r\n").toString();
    }

    private static void writeEntry(ZipOutputStream out, String name, byte[] data) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }

    // PKCS#7 SignedData with one signer and no signed attributes, DER-encoded

    private byte[] pkcs7SignedData(String digestOid, byte[] signature) throws GeneralSecurityException {
        byte[] digestAlgorithm = der(0x30, oid(digestOid), der(0x05));
        byte[] signerInfo = der(0x30,
                integer(BigInteger.ONE),
                der(0x30, certificate.getIssuerX500Principal().getEncoded(), integer(certificate.getSerialNumber())),
                digestAlgorithm,
                der(0x30, oid(OID_RSA), der(0x05)),
                der(0x04, signature));
        byte[] signedData = der(0x30,
                integer(BigInteger.ONE),
                der(0x31, digestAlgorithm),
                der(0x30, oid(OID_DATA)),
                der(0xA0, certificate.getEncoded()),
                der(0x31, signerInfo));
        return der(0x30, oid(OID_SIGNED_DATA), der(0xA0, signedData));
    }

    private static byte[] integer(BigInteger value) {
        return der(0x02, value.toByteArray());
    }

    private static byte[] oid(String dotted) {
        String[] parts = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(parts[0]) * 40 + Integer.parseInt(parts[1]));
        for (int i = 2; i < parts.length; i++) {
            long value = Long.parseLong(parts[i]);
            int groups = 1;
            while ((value >>> (7 * groups)) != 0) {
                groups++;
            }
            for (int g = groups - 1; g >= 0; g--) {
                int b = (int) ((value >>> (7 * g)) & 0x7F);
                out.write(g > 0 ? b | 0x80 : b);
            }
        }
        return der(0x06, out.toByteArray());
    }

    private static byte[] der(int tag, byte[]... contents) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] content : contents) {
            body.write(content, 0, content.length);
        }
        int length = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = 0;
            for (int l = length; l > 0; l >>>= 8) {
                bytes++;
            }
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write((length >>> (8 * i)) & 0xFF);
            }
        }
        byte[] b = body.toByteArray();
        out.write(b, 0, b.length);
        return out.toByteArray();
    }
}
