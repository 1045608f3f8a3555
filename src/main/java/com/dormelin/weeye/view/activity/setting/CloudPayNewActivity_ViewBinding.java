/*
 * Looks up each order-panel view in a source view and stores it in a field of a
 * CloudPayNewActivity, then wires the pay button to onPayCheckOut. Every lookup is required, so
 * the constructor fails if the layout lacks any one id. The base binding runs before these fields
 * are filled, and its unbind runs after they are cleared.
 */
package com.dormelin.weeye.view.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;
import com.dormelin.weeye.R;

/**
 * Created by ButterKnife.bind in CloudPayNewActivity (through BaseActivity.setContentView): binds
 * the order panel's views and the pay button to onPayCheckOut; unbind clears them, and may run
 * only once.
 */
public class CloudPayNewActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity so that unbind can null its fields; null here means the bindings are
   * cleared.
   */
  private CloudPayNewActivity target;

  /**
   * Kept so that unbind can detach the listener from this same button.
   */
  private View btnPay;

  public CloudPayNewActivity_ViewBinding(CloudPayNewActivity target) {
    // Uses the window's whole view tree as the source, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CloudPayNewActivity_ViewBinding(final CloudPayNewActivity target, View source) {
    // The base class binds its own fields first.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or its view is of another type.
    target.layout_order_num = Utils.findRequiredViewAsType(source, R.id.layout_order_num, "field 'layout_order_num'", RelativeLayout.class);
    target.layout_account_name = Utils.findRequiredViewAsType(source, R.id.layout_account_name, "field 'layout_account_name'", RelativeLayout.class);
    target.order_num_tv = Utils.findRequiredViewAsType(source, R.id.order_num_tv, "field 'order_num_tv'", TextView.class);
    target.account_name_tv = Utils.findRequiredViewAsType(source, R.id.account_name_tv, "field 'account_name_tv'", TextView.class);
    target.order_amount = Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'order_amount'", TextView.class);
    target.order_amount_tv = Utils.findRequiredViewAsType(source, R.id.order_amount_tv, "field 'order_amount_tv'", TextView.class);
    target.order_ll = Utils.findRequiredViewAsType(source, R.id.order_ll, "field 'order_ll'", LinearLayout.class);
    btnPay = Utils.findRequiredView(source, R.id.btn_pay, "method 'onPayCheckOut'");
    // The debouncing listener ignores a second tap that comes before its reset runs on the main
    // thread, so a quick double tap pays once.
    btnPay.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayCheckOut();
      }
    });
  }

  @Override
  public void unbind() {
    CloudPayNewActivity target = this.target;
    // A second unbind is refused rather than done twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_order_num = null;
    target.layout_account_name = null;
    target.order_num_tv = null;
    target.account_name_tv = null;
    target.order_amount = null;
    target.order_amount_tv = null;
    target.order_ll = null;
    // Removing the listener drops the button's reference to this binding and, through it, to the
    // activity.
    btnPay.setOnClickListener(null);
    btnPay = null;

    super.unbind();
  }
}
