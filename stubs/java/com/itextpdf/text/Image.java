/* Stand-in for iText 5 (com.itextpdf.text, AGPL, so not used): the members BitmapUtil calls, handed on to OpenPDF (com.lowagie.text). A picture read from a file. */
package com.itextpdf.text;

import java.io.IOException;

public class Image extends Rectangle implements Element {
    public static final int MIDDLE = com.lowagie.text.Image.MIDDLE;

    private final com.lowagie.text.Image image;

    private Image(com.lowagie.text.Image image) {
        super(image);
        this.image = image;
    }

    /** Reads a JPEG, PNG, GIF, BMP or TIFF file (or URL). */
    public static Image getInstance(String filename) throws DocumentException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(filename));
        } catch (com.lowagie.text.BadElementException e) {
            throw new DocumentException(e);
        }
    }

    /** Scales width and height to percent % of the picture's own size. */
    public void scalePercent(float percent) {
        image.scalePercent(percent);
    }

    public void setAlignment(int alignment) {
        image.setAlignment(alignment);
    }

    @Override
    public com.lowagie.text.Element toOpenPdf() {
        return image;
    }
}
