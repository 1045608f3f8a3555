/*
 * Binds the base class's views first, then looks up the required tab group in the given root and
 * stores it on the activity; the one-argument constructor uses the window's decor view as that
 * root.
 */
package com.dormelin.weeye.view.activity.user;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;
import com.dormelin.weeye.R;

/**
 * Created by ButterKnife.bind in ScreenShotsHuntActivity: binds the tab group; unbind clears it,
 * and may run only once.
 */
public class ScreenShotsHuntActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScreenShotsHuntActivity target;

  public ScreenShotsHuntActivity_ViewBinding(ScreenShotsHuntActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScreenShotsHuntActivity_ViewBinding(ScreenShotsHuntActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no rb_layout_two or it is not a RadioGroup; the quoted text names
    // the field in that error.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rb_layout_two, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ScreenShotsHuntActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here makes a second unbind throw.
    this.target = null;

    target.radioGroup = null;

    super.unbind();
  }
}
