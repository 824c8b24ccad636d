/*
 * Static helpers for handwriting images: they crop background borders, add backgrounds and
 * margins, scale, tint, overlay, join, watermark, convert between Bitmap, Drawable, Base64, Uri
 * and files, and pack image files into a PDF. No state is shared; each method builds and returns a
 * new Bitmap, except saveImage, bitmapZoomToUri, imgOfPdf and imgToPdf, which write files, and
 * setImage, which updates an ImageView. Cropping, padding and scaling can be chained freely, since
 * each step reads only its inputs, e.g. clearBlank, then setBitmapLeftAndRight, then saveImage and
 * imgOfPdf.
 */
package com.jalririo.yingyudiandu.utils.handwrite.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.RectangleReadOnly;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapUtil {

    /**
     * 从上下左右四边开始扫描，裁剪空白区域
     *
     * @param bitmap      需要处理的位图
     * @param blankMargin 边距
     * @param backgroudColor   背景色
     */
    public static Bitmap clearBlank(Bitmap bitmap, int blankMargin, int backgroudColor) {
        // A null bitmap gives null. Any other bitmap is cropped to the box of pixels that differ
        // from backgroudColor, grown by blankMargin on each side. If every pixel equals
        // backgroudColor, all four bounds stay 0. The crop is then the top-left corner plus the
        // margin, e.g. 6x6 for a margin of 5 on a large image.
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int top = 0;
        //自上而下，扫描行
        int[] pixels = new int[width];
        boolean isStop;
        // The first row with any non-background pixel becomes top, and the loop stops there.
        // Pixels are compared as exact ARGB ints, so a pixel that differs only in alpha still
        // counts as content.
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            isStop = false;
            for (int pixel : pixels) {
                if (pixel != backgroudColor) {
                    top = y;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        int bottom = 0;
        //自下而上，扫描行
        for (int y = height - 1; y >= 0; y--) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            isStop = false;
            for (int pixel : pixels) {
                if (pixel != backgroudColor) {
                    bottom = y;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        int left = 0;
        //列
        pixels = new int[height];
        //自左而右，扫描列
        for (int x = 0; x < width; x++) {
            bitmap.getPixels(pixels, 0, 1, x, 0, 1, height);
            isStop = false;
            for (int pixel : pixels) {
                if (pixel != backgroudColor) {
                    left = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        int right = 0;
        //自右而左，扫描列
        for (int x = width - 1; x >= 0; x--) {
            bitmap.getPixels(pixels, 0, 1, x, 0, 1, height);
            isStop = false;
            for (int pixel : pixels) {
                if (pixel != backgroudColor) {
                    right = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        // A negative margin is treated as zero, so the box is never shrunk inside the content.
        if (blankMargin < 0) {
            blankMargin = 0;
        }
        //计算边界（加入边距）
        left -= blankMargin;
        // Each bound is clamped to the image. Example: width 200, content columns 10..150, margin
        // 20 gives left 0 and right 170, so the crop is 171 columns wide. The +1 in the size is
        // needed because right and bottom are inclusive indexes.
        if (left <= 0)
            left = 0;
        top -= blankMargin;
        if (top <= 0)
            top = 0;
        right += blankMargin;
        if (right > width - 1)
            right = width - 1;
        bottom += blankMargin;
        if (bottom > height - 1)
            bottom = height - 1;
        //裁剪bitmap
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * 从左右两边开始扫描，裁剪空白区域
     *
     * @param bitmap      需要处理的位图
     * @param blankMargin 边距
     * @param backgroudColor   背景色
     */
    public static Bitmap clearLRBlank(Bitmap bitmap, int blankMargin, int backgroudColor) {
        // Same column scan as clearBlank, but the full height is kept and only the left and right
        // blank columns are removed. A null bitmap gives null.
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int left = 0;
        //列
        int[] pixels = new int[height];
        boolean isStop;
        //自左而右，扫描列
        for (int x = 0; x < width; x++) {
            bitmap.getPixels(pixels, 0, 1, x, 0, 1, height);
            isStop = false;
            for (int pixel : pixels) {
                if (pixel != backgroudColor) {
                    left = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        int right = 0;
        //自右而左，扫描列
        for (int x = width - 1; x >= 0; x--) {
            bitmap.getPixels(pixels, 0, 1, x, 0, 1, height);
            isStop = false;
            for (int pixel : pixels) {
                if (pixel != backgroudColor) {
                    right = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        if (blankMargin < 0) {
            blankMargin = 0;
        }
        //计算边界（加入边距）
        left = Math.max(left - blankMargin, 0);
        right = Math.min(right + blankMargin, width - 1);
        //裁剪bitmap
        return Bitmap.createBitmap(bitmap, left, 0, right - left + 1, height);
    }

    /**
     * 画个背景在bitmap上
     */
    public static Bitmap drawBgToBitmap(Bitmap src, int bgColor) {
        // Fills the whole canvas with bgColor, then draws src over it. Transparent areas of src
        // end up showing bgColor.
        Paint paint = new Paint();
        paint.setColor(bgColor);
        Bitmap outBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawRect(0, 0, src.getWidth(), src.getHeight(), paint);
        // The same paint draws src, so the alpha of bgColor also applies to src. An opaque bgColor
        // leaves src unchanged.
        canvas.drawBitmap(src, 0, 0, paint);
        return outBitmap;

    }

    /**
     * 保存图片png,jpg
     *
     * @param bitmap  位图
     * @param quality 压缩率
     * @param format  文件扩展名
     */
    public static String saveImage(Bitmap bitmap,
                                   int quality, String format, String fileDir, String imageName) {
        // Returns the absolute path of the written file. Returns null for a null bitmap or when
        // any step throws.
        if (bitmap == null) {
            return null;
        }
        FileOutputStream fos = null;
        String path = null;
        try {
            // Files always go into a "saveImage" subfolder of fileDir, created on first use. An
            // existing file of the same name is overwritten.
            File dir = new File(fileDir, "saveImage");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = null;
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
            // Only the exact string "JPG" selects JPEG with a .jpg name. Any other value,
            // including "jpg", writes PNG, and PNG ignores quality.
            if ("JPG".equals(format)) {
                compressFormat = Bitmap.CompressFormat.JPEG;
                file = new File(dir, imageName + ".jpg");
            } else {
                file = new File(dir, imageName + ".png");
            }
            fos = new FileOutputStream(file);
            bitmap.compress(compressFormat, quality, fos);
            fos.flush();
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released even when compress or flush
            // throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;

    }

    //-----------------------------------------------------------------------------------

    /**
     * 批量导出图片转pdf
     */

    public static String imgOfPdf(int width, int height, ArrayList<String> imgFilePaths, String pdfPath) {
        // Returns pdfPath on success and null when imgToPdf fails. createNewFile has no effect
        // here when the PDF already exists, which is the normal case after imgToPdf.
        File pdffileFail = null;
        try {
            pdffileFail = imgToPdf(width, height, imgFilePaths, pdfPath);
            if (pdffileFail == null) {
                return null;
            }
            pdffileFail.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return pdfPath;

    }

    private static File imgToPdf(int width, int height, ArrayList<String> imgFilePaths, String pdfPath) {
        // Each page is width x height points with zero margins, so an image can fill the page
        // exactly.
        RectangleReadOnly pageSize = new RectangleReadOnly(width, height);
        Document document = new Document(pageSize, 0, 0, 0, 0);
        FileOutputStream out = null;
        try {
            //1. 创建输出流
            out = new FileOutputStream(pdfPath);
            //2. 实例一个PdfWriter的writer与pdf这个文档doucument关联起来
            PdfWriter.getInstance(document, out);
            //3. 打开文档
            document.open();
            //4. 在文档中增加图片
            for (int i = 0; i < imgFilePaths.size(); i++) {
                // Each path is loaded by iText and scaled by the smaller of the two page-to-image
                // ratios, so the whole image fits on its page. Example: page 600x800 and image
                // 1200x1000 gives min(0.5, 0.8)=0.5, so the image is drawn at 50%, 600x500.
                Image image = Image.getInstance(imgFilePaths.get(i));
                float actualWidth = image.getWidth(); // 读取图片图片实际宽度
                float actualHeight = image.getHeight(); //读取图片实际高度
                // 缩放大小
                image.scalePercent(Math.min(width / actualWidth, height / actualHeight) * 100);
                image.setAlignment(Image.MIDDLE);
                //在pdf中增加一个新的空白页
                document.newPage();
                // 将image内容添加到pdf中
                document.add(image);
            }

        } catch (Exception e) {
            // Any failure, such as an unreadable image path, returns null. The finally block still
            // closes the document and the stream.
            return null;
        } finally {
            //5. 关闭文档
            document.close();
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (Exception e) {
                // empty
            }
        }
        // Success is judged only by the file existing at pdfPath after closing.
        File pdfFile = new File(pdfPath);
        if (!pdfFile.exists()) {
            pdfFile.deleteOnExit();
            return null;
        }
        return pdfFile;

    }
//----------------------------------------------------------------------------------------------------------------------------------------------------

    public static String bitmapToBase64(Bitmap bitmap) {

        // Encodes as JPEG at quality 100, so any alpha channel is dropped. Base64.DEFAULT adds
        // line breaks to the output. A null bitmap gives null.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 图片base64转bitmap
     */
    public static Bitmap base64ToBitmap(String base64) {

        // Decodes with Base64.DEFAULT, which accepts the line-broken output of bitmapToBase64.
        // BitmapFactory returns null when the bytes are not a decodable image.
        byte[] bitmapBytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        return bitmap;

    }

    public static Bitmap uriToBitmap(Context ctx, Uri uri) {
        Bitmap bitmap = null;
        try {
            // Opens the content Uri read-only through the ContentResolver and decodes the
            // full-size image from its descriptor. An IOException is swallowed and null is
            // returned.
            ParcelFileDescriptor parcelFileDescriptor = ctx.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor;
            fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
        } catch (IOException ex) {

        }
        return bitmap;
    }

    /**
     * 转化为压缩后的uri
     */
    public static Uri bitmapZoomToUri(Context context, Bitmap bitmap, int width, int quality) throws IOException {
        // Writes a JPEG at the given quality to the app cache directory and returns a file Uri for
        // it. The width is used only in the file name, so calls with the same width overwrite the
        // same file. The bitmap is recycled afterwards, so the caller must not use it again.
        File outputDirectory = context.getCacheDir();
        String fileName = "compressed_" + width + ".jpg";
        File compressedFile = new File(outputDirectory, fileName);
// 创建文件输出流
        FileOutputStream outputStream = new FileOutputStream(compressedFile);

// 将Bitmap压缩并保存到文件
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        outputStream.close();

        Uri compressedUri = Uri.fromFile(compressedFile);

        bitmap.recycle();
// 压缩完成后，释放原始Bitmap对象的资源
        bitmap.recycle();

        return compressedUri;
    }

    /**
     * 将Drawable转化为Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The Bitmap takes the drawable's intrinsic size. Drawables without one, such as plain
        // color drawables reporting -1, make createBitmap throw.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The resources let BitmapDrawable take the display density into account when scaling the
     * bitmap.
     */
    public static Drawable bitmapToDrawable(Resources resources, Bitmap bitmap) {
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * 等比缩放（根据宽度）
     *
     * @param originImg 源图
     * @param newWidth  新宽度
     * @return 缩放后的图片
     */
    public static Bitmap zoomImg(Bitmap originImg, int newWidth) {
        // Both axes use the width ratio, so the aspect ratio is kept. Example: 400x300 to newWidth
        // 200 gives scale 0.5, so the result is 200x150. The true flag turns on bilinear
        // filtering.
        int width = originImg.getWidth();
        int height = originImg.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        return Bitmap.createBitmap(originImg, 0, 0, width, height, matrix, true);
    }

    /**
     * 等比缩放（根据高度）
     *
     * @param originImg 源图
     * @param newHeight 新高度
     * @return 缩放后的图片
     */
    public static Bitmap zoomImgH(Bitmap originImg, int newHeight) {
        // Both axes use the height ratio. Example: 400x300 to newHeight 600 gives scale 2, so the
        // result is 800x600.
        int width = originImg.getWidth();
        int height = originImg.getHeight();
        // 计算缩放比例
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleHeight, scaleHeight);
        return Bitmap.createBitmap(originImg, 0, 0, width, height, matrix, true);
    }

    /**
     * 缩放至指定大小
     *
     * @param originImg 源图
     * @param newWidth  新宽度
     * @param newHeight 新高度
     * @return 缩放后的图片
     */
    public static Bitmap zoomImage(Bitmap originImg, int newWidth, int newHeight) {
        // Each axis is scaled on its own, so the result is newWidth x newHeight and the aspect
        // ratio may change.
        int width = originImg.getWidth();
        int height = originImg.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(originImg, 0, 0, width, height, matrix, true);
    }

    /**
     * 等比缩放，取宽高两个缩放比例中较大的一个
     */
    public static Bitmap zoomImg(Bitmap originImg, int imageWidth,
                                 int imageHeight) {

        int width = originImg.getWidth();
        int height = originImg.getHeight();


        Matrix matrix = new Matrix();
        float scale = (float) imageWidth / width;
        float scale1 = (float) imageHeight / height;
        // The larger ratio wins, so the result covers the target box on both sides. Example:
        // 400x300 into 200x200 gives ratios 0.5 and about 0.667. The larger one makes the result
        // about 267x200.
        if (scale < scale1) {
            scale = scale1;
        }
        matrix.postScale(scale, scale);
        Bitmap newBitmap = Bitmap.createBitmap(originImg, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    public static Bitmap addWaterMask(Bitmap originBitmap, Bitmap waterMask, int waterLeft, int waterRight) {
        int w = originBitmap.getWidth();
        int h = originBitmap.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, originBitmap.getConfig());
        Canvas canvas = new Canvas(newb);
        canvas.drawBitmap(originBitmap, 0, 0, null);//在 0，0坐标开始画入源图
        // waterLeft is the distance from the left edge and waterRight acts as the distance from
        // the bottom edge. Example: height 1000, mask height 50, waterRight 20 puts the mask's top
        // at y=930.
        canvas.drawBitmap(waterMask, waterLeft, h - waterRight - waterMask.getHeight(), null);//按左边距和底边距画入水印图
        canvas.save();
        canvas.restore();
        return newb;
    }

    /**
     * 合成水印
     */
    public static Bitmap addTimeWatermark(Bitmap originBitmap, String waterStr,
                                          int fontSize, int waterLeft, int waterRight, Typeface timeTypeface) {
        int w = originBitmap.getWidth();
        int h = originBitmap.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, originBitmap.getConfig());
        Canvas canvas = new Canvas(newb);
        canvas.drawBitmap(originBitmap, 0, 0, null);//在 0，0坐标开始画入源图
        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(fontSize);
        textPaint.setTypeface(timeTypeface);

        // The text is right-aligned: waterLeft is the gap to the right edge. Example: width 1000,
        // text width 200, waterLeft 20 puts x at 780. The baseline is lifted by waterRight plus
        // three times the font descent, so descenders stay inside the image.
        float stringWidth = textPaint.measureText(waterStr);
        float x = w - stringWidth - waterLeft;
        float y = h - waterRight - (textPaint.getFontMetrics().descent * 3);
        canvas.drawText(waterStr, x, y, textPaint);

        canvas.save();
        canvas.restore();
        return newb;
    }

    public static Bitmap drawWatermark(View view) {
        // measure(0, 0) passes UNSPECIFIED specs, so the view takes its own wanted size. The view
        // is then laid out at that size and drawn into a matching ARGB_8888 bitmap. A view
        // measuring 0 on either side makes createBitmap throw.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 修改Bitmap颜色
     */
    public static Bitmap changeBitmapColor(Bitmap src, int color) {
        if (src == null) {
            return null;
        }
        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        final Canvas canvas = new Canvas(ret);
        final Paint paint = new Paint();
        // SRC_IN keeps each pixel's alpha from src and replaces its color with color. Transparent
        // areas stay transparent, and opaque shapes become a solid tint.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return ret;
    }

    /**
     * 设置图片颜色
     */
    public static void setImage(ImageView imageView, int resId, int color) {
        // decodeResource returns null for resources it cannot decode as a bitmap.
        // changeBitmapColor then returns null, and the ImageView is cleared.
        Bitmap bitmap = BitmapFactory.decodeResource(imageView.getResources(), resId);
        imageView.setImageBitmap(changeBitmapColor(bitmap, color));
    }

    /**
     * 合并Bitmap
     */
    public static Bitmap combineBitmap(Bitmap baseBmp, Bitmap overlayBitmap) {
        // The result has the size of baseBmp. The overlay is drawn from the top-left corner, and
        // any part beyond the base size is cut off. A null base gives null.
        if (baseBmp == null) {
            return null;
        }
        int w = baseBmp.getWidth();
        int h = baseBmp.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(baseBmp, 0, 0, null);// 在 0，0坐标开始画入src
        cv.drawBitmap(overlayBitmap, 0, 0, null);// 在 0，0坐标画入叠加图
        cv.save(); // 保存
        cv.restore();// 恢复
        return newb;
    }

    /**
     * 合并水平图片
     */
    public static Bitmap spliceHorizontal(Bitmap bitmap1, Bitmap bitmap2) {

        // The width is the sum of both widths and the height is the taller of the two. Example:
        // 100x50 and 80x70 give 180x70. The uncovered area below the shorter image keeps the
        // zeroed, transparent pixels of the new bitmap.
        Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth() + bitmap2.getWidth(),
                Math.max(bitmap1.getHeight(), bitmap2.getHeight()), bitmap1.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, bitmap1.getWidth(), 0, null);
        return bitmap;
    }

    /**
     * 上下两张图片合并
     */
    public static Bitmap spliceVertical(Bitmap bitmap1, Bitmap bitmap2) {

        // The height is the sum of both heights and the width is the wider of the two. bitmap2
        // starts right below bitmap1. Both are left-aligned, so the narrower one leaves
        // transparent space on its right.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(bitmap1.getWidth(), bitmap2.getWidth()),
                bitmap1.getHeight() + bitmap2.getHeight(), bitmap1.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
        return bitmap;
    }

    /**
     * 创建白底Bitmap
     */
    public static Bitmap createWhiteBitmap(int bgWidth, int bgHeight) {
        Bitmap whiteBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(whiteBitmap);
        canvas.drawColor(Color.WHITE);
        return whiteBitmap;
    }

    /**
     * 创建二维码到答案位图中
     */
    public static Bitmap createAnswersQrBitmap(int baseWidth, Bitmap qrPic) {
        // The QR image is centered horizontally on a white strip of its own height. The offset
        // uses integer division, so an odd leftover width puts the extra pixel on the right.
        Bitmap bm = Bitmap.createBitmap(baseWidth, qrPic.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        // 设置背景色为白色
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qrPic, (baseWidth - qrPic.getWidth()) / 2, 0, null);
        return bm;
    }

    /**
     * 设置为A4大小
     */
    public static Bitmap setBitmapToA4(Bitmap bitmap, int baseX) {

        // The image is padded by baseX on the left and right and at the top. The height then
        // follows the A4 side ratio of 1:sqrt(2). Example: width 500 with baseX 50 gives 600 wide
        // and (int)(848.5)=848 high. A source taller than the space left below baseX is cut off at
        // the bottom.
        int newWidth = bitmap.getWidth() + (baseX * 2);
        // 基础A4纸比例
        double baseScale = Math.sqrt(2);
        int newHeight = (int) (newWidth * baseScale);
        Bitmap bitmapA4 = Bitmap.createBitmap(newWidth, newHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(bitmapA4);
        // 设置背景色为白色
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, baseX, baseX, null);
        return bitmapA4;
    }

    public static Bitmap setBitmapLeftAndRight(Bitmap bitmap, int baseX) {
        // Only horizontal padding is added: baseX of white on each side, with the height
        // unchanged. Example: 500 wide with baseX 20 gives 540.
        int newWidth = bitmap.getWidth() + (baseX * 2);
        Bitmap bitmapLR = Bitmap.createBitmap(newWidth, bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bitmapLR);
        // 设置背景色为白色
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, baseX, 0, null);
        return bitmapLR;
    }

    public static Bitmap drawTextToBitmap(int baseX, String text, int textSize, Typeface typeface) {
        // baseX is the layout width that the text wraps to and is centered within. baseWidth
        // actually holds the laid-out height, which sets the bitmap height.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);

        textPaint.setColor(Color.BLACK);
        int baseWidth; // 文字排版后所占的高度
        StaticLayout realtimeLayout;
        // 兼容android6.0以下
        if (Build.VERSION.SDK_INT >= 23) {
            realtimeLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, baseX).setAlignment(Layout.Alignment.ALIGN_CENTER) // 设置对齐方式
                    .build();
            baseWidth = realtimeLayout.getHeight();
        } else {
            realtimeLayout = new StaticLayout(text, textPaint, baseX, Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);
            baseWidth = realtimeLayout.getHeight();
        }

        Bitmap textBitmap = Bitmap.createBitmap(baseX, baseWidth, Bitmap.Config.ARGB_8888);
        Canvas textCanvas = new Canvas(textBitmap);

        // The background is filled white before the layout draws, so the black text sits on an
        // opaque page, matching the other white-backed helpers.
        textCanvas.drawColor(Color.WHITE);
        realtimeLayout.draw(textCanvas);

        return textBitmap;
    }
}
