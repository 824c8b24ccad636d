/* Stand-in for iText 5 (com.itextpdf.text, AGPL, so not used): the members BitmapUtil calls, handed on to OpenPDF (com.lowagie.text). Something that can be added to a Document. */
package com.itextpdf.text;

public interface Element {
    /** The OpenPDF element this one stands for. */
    com.lowagie.text.Element toOpenPdf();
}
