package com.fenrofen.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.fenrofen.sdk.bean.AiVideoInfo;

import java.util.List;

/**
 * Draws the boxes of what the cloud's AI recognised onto an alarm picture as Fresco decodes it.
 * The picture of one alarm is known by its event time (createDate), so Fresco keeps one drawn copy
 * per alarm and list of boxes.
 */
public class DrawRectPostprocessor extends BasePostprocessor {

    private final List<AiVideoInfo> list;
    private final String createDate;

    public DrawRectPostprocessor(List<AiVideoInfo> list, String createDate) {
        this.list = list;
        this.createDate = createDate;
    }

    @Override
    public void process(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(Math.max(2, bitmap.getWidth() / 160f));
        Canvas canvas = new Canvas(bitmap);
        for (AiVideoInfo info : list) {
            canvas.drawRect(info.left * bitmap.getWidth(), info.top * bitmap.getHeight(),
                    info.right * bitmap.getWidth(), info.bottom * bitmap.getHeight(), paint);
        }
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("ai-rect:" + createDate + ":" + list.size());
    }
}
