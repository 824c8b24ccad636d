/* Stand-in for iText 5 (com.itextpdf.text, AGPL, so not used): the members BitmapUtil calls, handed on to OpenPDF (com.lowagie.text). A PDF document being built. */
package com.itextpdf.text;

public class Document {
    private final com.lowagie.text.Document target;

    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        target = new com.lowagie.text.Document(pageSize.target, marginLeft, marginRight, marginTop, marginBottom);
    }

    /** The OpenPDF document behind this one (for pdf.PdfWriter). */
    public com.lowagie.text.Document toOpenPdf() {
        return target;
    }

    public void open() {
        target.open();
    }

    public boolean newPage() {
        return target.newPage();
    }

    public boolean add(Element element) throws DocumentException {
        try {
            return target.add(element.toOpenPdf());
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public void close() {
        target.close();
    }
}
