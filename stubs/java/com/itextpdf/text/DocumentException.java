/* Stand-in for iText 5 (com.itextpdf.text, AGPL, so not used): the members BitmapUtil calls, handed on to OpenPDF (com.lowagie.text). A failure while building a document. */
package com.itextpdf.text;

public class DocumentException extends Exception {
    private static final long serialVersionUID = 1L;

    public DocumentException(String message) {
        super(message);
    }

    public DocumentException(Exception cause) {
        super(cause);
    }
}
