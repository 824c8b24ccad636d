package com.jalririo.yingyudiandu.practise.bean;

import android.graphics.Bitmap;

/**
 * One page of the printout while it is built: its bitmap so far and the height it already takes.
 */

public class PrintBean {
    private int page;
    private int printHeight;
    private Bitmap bitmap;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPrintHeight() {
        return printHeight;
    }

    public void setPrintHeight(int printHeight) {
        this.printHeight = printHeight;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
