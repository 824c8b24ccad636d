/* Stand-in for iText 5 (com.itextpdf.text, AGPL, so not used): the members BitmapUtil calls, handed on to OpenPDF (com.lowagie.text). A rectangle that can't be changed. */
package com.itextpdf.text;

public class RectangleReadOnly extends Rectangle {
    public RectangleReadOnly(float width, float height) {
        super(new com.lowagie.text.RectangleReadOnly(width, height));
    }
}
