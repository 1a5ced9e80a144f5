package com.synevio.test;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/** Tiny PDF files for tests, written as Latin-1 strings with a correct xref table and trailer. */
public final class Pdf {

    private Pdf() {
    }

    /** A PDF of the objects 1..n (object 1 the catalog); trailer adds entries such as "/Info 5 0 R". */
    public static byte[] build(String trailer, String... objects) {
        return update(null, 1, trailer, objects);
    }

    /** pdf (or a new file when null) followed by an update section of objects numbered from first. */
    public static byte[] update(byte[] pdf, int first, String trailer, String... objects) {
        // The second line's four chars above 127 mark the file as binary. Latin-1 keeps one byte
        // per char, so out.length() is a byte offset.
        StringBuilder out = new StringBuilder(pdf == null ? "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n" : new String(pdf, ISO_8859_1));
        // /Prev is the number after the last "startxref", the offset of the previous xref section.
        String prev = pdf == null ? "" : " /Prev " + out.substring(out.lastIndexOf("startxref") + 9).trim().split("\\s")[0];
        // A new file's section starts at object 0, the free entry with generation 65535; an update
        // lists only its objects, numbered from first.
        StringBuilder xref = new StringBuilder("xref\n" + (first == 1 ? "0 " + (objects.length + 1) + "\n0000000000 65535 f \n"
                : first + " " + objects.length + "\n"));
        for (int i = 0; i < objects.length; i++) {
            // Each entry is 20 bytes: a 10-digit offset, a 5-digit generation, "n" and a newline.
            // The offset is taken before the object is appended, so it points at "N 0 obj".
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(first + i).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // startxref must point at the "xref" keyword, which is written after the objects.
        int start = out.length();
        // /Size is the highest object number plus one: build with 3 objects gives 4, and an update
        // from 4 with one object gives 5.
        out.append(xref).append("trailer\n<< /Size ").append(first + objects.length).append(" /Root 1 0 R").append(prev)
                .append(' ').append(trailer).append(" >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(ISO_8859_1);
    }

    /** A one-page PDF whose page shows content, with /F1 the font Helvetica; content Flate-compressed when flate. */
    public static byte[] page(String content, boolean flate) throws IOException {
        return build("", "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                stream("", content, flate),
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
    }

    /** A stream object of dictionary entries and Latin-1 data, Flate-compressed when flate. */
    public static String stream(String entries, String data, boolean flate) throws IOException {
        byte[] bytes = data.getBytes(ISO_8859_1);
        if (flate) {
            ByteArrayOutputStream zlib = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(zlib)) {
                out.write(bytes);
            }
            bytes = zlib.toByteArray();
            entries += " /Filter /FlateDecode";
        }
        // /Length counts the stored (compressed) bytes; the newline before "endstream" lies
        // outside it.
        return "<< " + entries + " /Length " + bytes.length + " >>\nstream\n" + new String(bytes, ISO_8859_1) + "\nendstream";
    }
}
