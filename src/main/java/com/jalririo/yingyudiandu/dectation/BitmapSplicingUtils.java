/*
 * Joins a list of bitmaps into one image, either stacked top to bottom or laid side by side, over
 * an optional background color parsed with Color.parseColor. The side-by-side result is then
 * scaled to a height of 200 and placed on a white canvas at least 750 wide.
 */
package com.jalririo.yingyudiandu.dectation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Bitmap拼接工具类
 */

public class BitmapSplicingUtils {


    /**
     * 竖向拼接
     * @param bitmapsList       拼接的bitmap集合
     * @return                  竖向拼接的bitmap
     */
    public static Bitmap drawMultiV(String colcor, ArrayList<Bitmap> bitmapsList){
        // Output width is the widest bitmap and height is the sum of heights, so 100x50 plus 80x30
        // gives 100x80. An empty list leaves 0x0, which Bitmap.createBitmap rejects.
        int mWidth = 0;
        int mHeight = 0;
        for(int i = 0 ; i < bitmapsList.size() ; i++){
            if(mWidth < bitmapsList.get(i).getWidth()){
                mWidth = bitmapsList.get(i).getWidth();
            }
            mHeight += bitmapsList.get(i).getHeight();
        }
        //创建bitmap
        Bitmap result = Bitmap.createBitmap(mWidth ,mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        //设置bitmap 背景颜色
        if (colcor != null && !colcor.isEmpty()) {
            canvas.drawColor(Color.parseColor(colcor));
        }
        //重新绘制
        Paint mPaint = new Paint();
        mPaint.setDither(true);
        canvas.drawBitmap(bitmapsList.get(0),0,0,mPaint);
        int mTemp = 0;
        for(int i = 0 ; i < bitmapsList.size() ; i++){
            // Each bitmap is drawn at the left edge and at the running sum of previous heights: 0,
            // then 50 in the example above.
            canvas.drawBitmap(bitmapsList.get(i),0,mTemp,mPaint);
            mTemp += bitmapsList.get(i).getHeight();    //调整下次图片绘制的高度
        }
        return result;
    }

    /**
     * 横向拼接
     * @param bitmapsList       拼接的bitmap集合
     * @return                  横向拼接的bitmap
     */
    public static Bitmap drawMultiH(String colcor, ArrayList<Bitmap> bitmapsList){
        // Mirror of the vertical case: height is the tallest input, width is the sum of widths,
        // and each bitmap is drawn at the running x offset.
        int mHeight = 0;
        int mWidth = 0;
        for(int i = 0 ; i < bitmapsList.size() ; i++){
            if(mHeight < bitmapsList.get(i).getHeight()){
                mHeight = bitmapsList.get(i).getHeight();
            }
            mWidth += bitmapsList.get(i).getWidth();
        }
        //创建bitmap
        Bitmap result = Bitmap.createBitmap(mWidth ,mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        //设置bitmap 背景颜色
        if (colcor != null && !colcor.isEmpty()) {
            canvas.drawColor(Color.parseColor(colcor));
        }
        //重新绘制
        Paint mPaint = new Paint();
        mPaint.setDither(true);
        int mTemp = 0;
        for(int i = 0 ; i < bitmapsList.size() ; i++){
            canvas.drawBitmap(bitmapsList.get(i),mTemp,0,mPaint);
            mTemp += bitmapsList.get(i).getWidth();    //调整下次图片绘制的横向位置
        }
        //适当压缩
        result = zoomImg(result);
        return result;
    }

    //图片适当压缩
    private static Bitmap zoomImg(Bitmap bm) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        float maxHeight = 200;
        // This uniform scale makes the height 200; for example, 1000x400 gives 0.5 and a 500x200
        // scaled image.
        float scaleHeight = maxHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleHeight, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        Bitmap result;
        float newwidth = width * scaleHeight;
        // Scaled widths under 750 are padded, so the 500x200 example sits at the left of a 750x200
        // white bitmap. A 2000x400 input becomes 1000x200 with no padding. The int casts truncate
        // fractional sizes.
        if (newwidth < 750) {
            result = Bitmap.createBitmap(750, (int) (height * scaleHeight),Bitmap.Config.ARGB_8888);
        } else {
            result = Bitmap.createBitmap((int) (newwidth), (int) (height * scaleHeight),Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.parseColor("#ffffff"));
        //重新绘制
        Paint mPaint = new Paint();
        mPaint.setDither(true);
        canvas.drawBitmap(newbm,0,0,mPaint);
        return result;
    }
}
