/*
 * Produces a blurred Drawable from a bitmap. It shrinks the bitmap, runs three rounds of box blur
 * along rows and then columns, and finishes with a three-tap pass weighted by the radius's
 * fraction. Each pass reads rows from one array and writes them transposed into the other, so a
 * second call with width and height swapped blurs the other direction and restores row order. The
 * radii, round count and scale are static fields shared by every call.
 */
package com.dorriLia.phone7plus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageBlurrer 
{
    /**
     * Radii are in pixels of the shrunk bitmap; the box pass uses only the integer part and the
     * triangle pass only the fractional part.
     */
    private static float horizontalRadius = 10;	
    private static float verticalRadius = 10;
    private static int iterations = 3;  //迭代三次
    /**
     * A 1000x800 bitmap becomes 300x240 before blurring; 0 skips the shrink.
     */
    private static float scale = 0.3f;
    /**
     * Used to repeat the first pixel of a row when the starting window reaches past its left end.
     */
    public static int clamp(int x, int min, int max) {
    	int result = x;
        if (x < min) {
            return min;
        }
        if (x > max) {
            return max;
        }
        return result;
    }
    
    
	public static Drawable blurDrawable(Bitmap bitmap, Context context) {
        // Everything after this works on the scaled copy, so the returned drawable's bitmap has
        // the scaled size.
        if (scale != 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        
        // The two buffers swap roles on each pass; after every horizontal and vertical pair the
        // pixels are back in inPixels in row order.
        int[] inPixels = new int[w * h];    //输入、输出的图片链
        int[] outPixels = new int[w * h];
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.getPixels(inPixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < iterations; i++) {
        	//水平方向滤波
            boxBlurPass(inPixels, outPixels, w, h, horizontalRadius);
            //竖直方向滤波
            boxBlurPass(outPixels, inPixels, h, w, verticalRadius);             
        }
        // With radius 10 the fraction is 0, so f1 is 1 and these passes only copy pixels,
        // transposing and then transposing back.
        triangleBlurPass(inPixels, outPixels, w, h, horizontalRadius);
        triangleBlurPass(outPixels, inPixels, h, w, verticalRadius);
        
        result.setPixels(inPixels, 0, w, 0, 0, w, h);
        return new BitmapDrawable(context.getResources(), result);
    }

    
    /**
     * Blurs each row with a running sum over a window of 2r+1 pixels and writes that row as a
     * column of out. Pixels past either end of a row count as the edge pixel.
     */
    public static void boxBlurPass(int[] in, int[] out, int width, int height, float radius) {
        int widthMinus1 = width - 1;
        int r = (int) radius;
        int tableSize = 2 * r + 1;
        // For r = 10 the window is 21 wide and the table has 5376 entries; the largest channel
        // sum, 255 * 21 = 5355, stays inside it.
        int[] divide = new int[256 * tableSize];    //查表代替除以窗口大小
        
        for (int i = 0; i < 256 * tableSize; i++)
            divide[i] = i / tableSize;
        int inIndex = 0;
        
        for (int y = 0; y < height; y++) {
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;
            
            // Window for x = 0: positions -r to 0 all clamp to pixel 0, so it counts r+1 times.
            for (int i = -r; i <= r; i++) {
                int rgb = in[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // After writing x, the window slides by adding pixel x+r+1 and dropping pixel x-r,
                // each clamped to the row's ends.
                out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];
                int i1 = x + r + 1;
                if (i1 > widthMinus1)
                    i1 = widthMinus1;
                int i2 = x - r;
                if (i2 < 0)
                    i2 = 0;
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];
                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                // Subtracting the masked fields before shifting gives the exact signed change of
                // one channel.
                tr += (((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16);
                tg += (((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8);
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                // Stepping by height moves down one column of the transposed output.
                outIndex += height;
            }
            inIndex += width;
        }
    }
    
    /**
     * Each interior pixel becomes (centre + r * (left + right)) * f1, and the first and last
     * pixels of a row are copied. The output is transposed like boxBlurPass. For r = 0.5, f1 =
     * 0.5, so the weights are 0.25, 0.5 and 0.25.
     */
    public static void triangleBlurPass(int[] in, int[] out, int width, int height, float radius) {
        int widthMinus1 = width - 1;
        float r = radius - (int) radius;
        float f1 = 1f / (1 + 2 * r);
        int inIndex = 0;
        
        for (int y = 0; y < height; y++) {
            int outIndex = y;
            out[outIndex] = in[inIndex];
            outIndex += height;
            for (int x = 1; x < widthMinus1; x++) {
                int rgb = in[inIndex + x];
                int rgb1 = in[inIndex + x - 1];
                int rgb2 = in[inIndex + x + 1];
                int a1 = (rgb >> 24) & 0xff;
                int r1 = (rgb >> 16) & 0xff;
                int g1 = (rgb >> 8) & 0xff;
                int b1 = rgb & 0xff;
                int a2 = (rgb1 >> 24) & 0xff;
                int r2 = (rgb1 >> 16) & 0xff;
                int g2 = (rgb1 >> 8) & 0xff;
                int b2 = rgb1 & 0xff;
                int a3 = (rgb2 >> 24) & 0xff;
                int r3 = (rgb2 >> 16) & 0xff;
                int g3 = (rgb2 >> 8) & 0xff;
                int b3 = rgb2 & 0xff;
                // The weights sum to 1, so after truncation each channel stays within 0 to 255.
                a1 = a1 + (int) ((a2 + a3) * r);
                a1 *= f1;
                r1 = r1 + (int) ((r2 + r3) * r);
                r1 *= f1;
                g1 = g1 + (int) ((g2 + g3) * r);
                g1 *= f1;
                b1 = b1 + (int) ((b2 + b3) * r);
                b1 *= f1;
                out[outIndex] = (a1 << 24) | (r1 << 16) | (g1 << 8) | b1;
                outIndex += height;
            }
            out[outIndex] = in[inIndex + width - 1];
            inIndex += width;
        }


    }
}
