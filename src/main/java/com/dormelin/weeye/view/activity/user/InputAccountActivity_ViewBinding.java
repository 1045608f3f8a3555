/*
 * Binds views from the given source view to the fields of an InputAccountActivity and sends clicks
 * on the next button and the region row to the activity's onClick. The constructor does all
 * lookups and listener setup. unbind later clears those fields, detaches both listeners and then
 * defers to the base binding, and it may run only once per instance.
 */
package com.dormelin.weeye.view.activity.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;
import com.dormelin.weeye.R;

public class InputAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so unbind can clear its fields; setting it to null is what marks the binding as cleared.
   */
  private InputAccountActivity target;

  /**
   * Held separately from target.tvNext so unbind can still detach its listener after the field is
   * nulled.
   */
  private View tvNextView;

  private View layoutRegionView;

  @UiThread
  public InputAccountActivity_ViewBinding(InputAccountActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputAccountActivity_ViewBinding(final InputAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.tvUserPolicy = Utils.findRequiredViewAsType(source, R.id.tv_user_policy, "field 'tvUserPolicy'", TextView.class);
    target.layoutUserPolicy = Utils.findRequiredViewAsType(source, R.id.layout_user_policy, "field 'layoutUserPolicy'", LinearLayout.class);
    // A required lookup throws if the id is absent; the description string only feeds that error
    // message.
    View view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // The debouncing listener drops a click that follows another too closely, so onClick is not
    // run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvRegionCode = Utils.findRequiredViewAsType(source, R.id.tv_region_code, "field 'tvRegionCode'", TextView.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
    target.cbxUserPolicy = Utils.findRequiredViewAsType(source, R.id.cbx_user_policy, "field 'cbxUserPolicy'", CheckBox.class);
    target.tvBigTitle = Utils.findRequiredViewAsType(source, R.id.tv_big_title, "field 'tvBigTitle'", TextView.class);
    target.layoutInputAccount = Utils.findRequiredViewAsType(source, R.id.layout_input_account, "field 'layoutInputAccount'", TextInputLayout.class);
    // This view is looked up only to attach a click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.layout_region, "method 'onClick'");
    layoutRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InputAccountActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.tvUserPolicy = null;
    target.layoutUserPolicy = null;
    target.tvNext = null;
    target.tvRegionCode = null;
    target.tvRegion = null;
    target.cbxUserPolicy = null;
    target.tvBigTitle = null;
    target.layoutInputAccount = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
    layoutRegionView.setOnClickListener(null);
    layoutRegionView = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
