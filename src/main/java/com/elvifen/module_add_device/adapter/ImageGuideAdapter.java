/*
 * Feeds a pager one full-size SimpleDraweeView per URI string. The view is created when the pager
 * asks for a page and removed when the pager drops it. The view itself serves as the page's key,
 * which is why isViewFromObject compares by identity.
 */
package com.elvifen.module_add_device.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Guide pictures, one page each, loaded by Fresco from their URIs ("res://package/id" and the like).
 */
public class ImageGuideAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> images;

    public ImageGuideAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty one gives no pages.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SimpleDraweeView image = new SimpleDraweeView(context);
        // FIT_CENTER scales the whole picture to fit inside the page and keeps its aspect ratio,
        // so nothing is cropped.
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        image.setImageURI(Uri.parse(images.get(position)));
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
