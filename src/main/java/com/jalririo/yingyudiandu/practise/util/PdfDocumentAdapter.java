/*
 * Feeds an existing PDF file to the Android print framework unchanged. The framework calls
 * onLayout first, which describes one document with an unknown page count, and then onWrite, which
 * streams the file named at construction into the destination descriptor. Both steps check the
 * cancellation signal, and the adapter keeps no state besides the context and the path.
 */
package com.jalririo.yingyudiandu.practise.util;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfDocumentAdapter extends PrintDocumentAdapter {
    private final Context context;
    /**
     * Filesystem path of the PDF that onWrite copies byte for byte; nothing reads it during
     * layout.
     */
    private final String pathName;

    public PdfDocumentAdapter(Context context,String file) {
        this.context = context;
        pathName = file;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle bundle) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            String pdfName = "print pdf";
            PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(pdfName);
            // PAGE_COUNT_UNKNOWN is used because the PDF is never opened during layout.
            builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                    .build();
            // The second argument is true only when the new attributes differ from the previous
            // ones, so a repeated layout with equal attributes reports no change.
            callback.onLayoutFinished(builder.build(), !newAttributes.equals(oldAttributes));
        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(pathName);
            in = new FileInputStream(file);
            out = new FileOutputStream(destination.getFileDescriptor());
            byte[] buf = new byte[16384];
            int bytesRead;
            // read returns -1 at end of file, which ends the loop; a cancel between 16 KiB chunks
            // also stops it, and the partial copy is then reported as cancelled.
            while((bytesRead = in.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                out.write(buf, 0, bytesRead);
            }
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // The requested pageRanges are not consulted: the whole file is copied, so all
                // pages are reported as written.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            // Any failure, such as no file at pathName, goes to the framework with the exception
            // message and is also logged.
            callback.onWriteFailed(e.getMessage());
            Log.e("PdfDocumentAdapter ", e+"");
        } finally {
            try {
                in.close();
                out.close();
            }catch (Exception e){
                Log.e("PdfDocumentAdapter ", e+"");
            }
        }
    }
}
