/* Stand-in for iText 5 (com.itextpdf.text, AGPL, so not used): the members BitmapUtil calls, handed on to OpenPDF (com.lowagie.text). A page-sized rectangle in points. */
package com.itextpdf.text;

public class Rectangle {
    final com.lowagie.text.Rectangle target;

    public Rectangle(float width, float height) {
        this(new com.lowagie.text.Rectangle(width, height));
    }

    Rectangle(com.lowagie.text.Rectangle target) {
        this.target = target;
    }

    public float getWidth() {
        return target.getWidth();
    }

    public float getHeight() {
        return target.getHeight();
    }
}
