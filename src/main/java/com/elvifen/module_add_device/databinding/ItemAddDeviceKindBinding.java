/*
 * Gives typed access to the views of the item_add_device_kind layout, whose root must be a
 * RelativeLayout. bind resolves the four child views by id in field order and either returns a
 * binding with all of them set or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.elvifen.module_add_device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvifen.module_add_device.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemAddDeviceKindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind requires the view under image_product to be a SimpleDraweeView; any other class there
   * fails with ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView imageProduct;

  @NonNull
  public final RelativeLayout layoutItem;

  @NonNull
  public final LinearLayout layoutzz;

  @NonNull
  public final TextView textProduct;

  private ItemAddDeviceKindBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView imageProduct, @NonNull RelativeLayout layoutItem,
      @NonNull LinearLayout layoutzz, @NonNull TextView textProduct) {
    this.rootView = rootView;
    this.imageProduct = imageProduct;
    this.layoutItem = layoutItem;
    this.layoutzz = layoutzz;
    this.textProduct = textProduct;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddDeviceKindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddDeviceKindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching only lets the inflater build the root's layout params
    // from it; addView below attaches when requested and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_add_device_kind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddDeviceKindBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if image_product and layout_item resolve but layoutzz does not, the break leaves id
    // as R.id.layoutzz, text_product is never searched, and the message names layoutzz's resource.
    missingId: {
      id = R.id.image_product;
      SimpleDraweeView imageProduct = rootView.findViewById(id);
      if (imageProduct == null) {
        break missingId;
      }

      id = R.id.layout_item;
      RelativeLayout layoutItem = rootView.findViewById(id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.layoutzz;
      LinearLayout layoutzz = rootView.findViewById(id);
      if (layoutzz == null) {
        break missingId;
      }

      id = R.id.text_product;
      TextView textProduct = rootView.findViewById(id);
      if (textProduct == null) {
        break missingId;
      }

      return new ItemAddDeviceKindBinding((RelativeLayout) rootView, imageProduct, layoutItem,
          layoutzz, textProduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
