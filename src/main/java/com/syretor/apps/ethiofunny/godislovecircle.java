/*
 * Center-crops a bitmap to its largest square and paints it as an anti-aliased circle on a
 * transparent ARGB_8888 bitmap. transform adds Picasso's rule of recycling the input.
 */
package com.syretor.apps.ethiofunny;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops a picture to a circle.
 */
public class godislovecircle implements Transformation {
    static Bitmap circle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets center the square: a 400x200 source gives size 200, x offset 100 and y
        // offset 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // createBitmap can return the source itself when the crop covers all of it, so only a
        // distinct copy is recycled and the caller's bitmap stays intact.
        if (square != source) {
            square.recycle();
        }
        return result;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = circle(source);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
