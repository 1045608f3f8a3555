/*
 * Looks up views by id under a root view and stores them in the fields of a CloudPayActivity, then
 * routes clicks on the btn_pay view to its onPayCheckOut method. Both constructors bind at once. A
 * later single call to unbind undoes the binding by nulling those fields and detaching the click
 * listener.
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

public class CloudPayActivity_ViewBinding extends BaseActivity_ViewBinding {

    private CloudPayActivity target;

    private View btnPay;

    public CloudPayActivity_ViewBinding(CloudPayActivity target) {
        // Searching from the window's decor view means the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public CloudPayActivity_ViewBinding(final CloudPayActivity target, View source) {
        // The base binding runs first, so base-class fields are bound before this class's fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name goes into that error message.
        target.layout_order_num = Utils.findRequiredViewAsType(source, R.id.layout_order_num,
                "field 'layout_order_num'", RelativeLayout.class);
        target.layout_order_amount = Utils.findRequiredViewAsType(source, R.id.layout_order_amount,
                "field 'layout_order_amount'", RelativeLayout.class);
        target.order_amount = Utils.findRequiredViewAsType(source, R.id.order_amount,
                "field 'order_amount'", TextView.class);
        target.order_ll = Utils.findRequiredViewAsType(source, R.id.order_ll,
                "field 'order_ll'", LinearLayout.class);
        target.order_num_tv = Utils.findRequiredViewAsType(source, R.id.order_num_tv,
                "field 'order_num_tv'", TextView.class);
        target.order_amount_tv = Utils.findRequiredViewAsType(source, R.id.order_amount_tv,
                "field 'order_amount_tv'", TextView.class);
        target.layout_account_name = Utils.findRequiredViewAsType(source, R.id.layout_account_name,
                "field 'layout_account_name'", RelativeLayout.class);
        target.account_name_tv = Utils.findRequiredViewAsType(source, R.id.account_name_tv,
                "field 'account_name_tv'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onPayCheckOut'");
        // The button is kept so that unbind can remove its listener later.
        btnPay = view;
        // A debouncing listener filters out rapid repeat clicks, so a double tap starts only one
        // checkout.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayCheckOut();
            }
        });
    }

    @Override
    public void unbind() {
        CloudPayActivity target = this.target;
        // Because target is nulled right after this check, a second unbind throws instead of
        // clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.layout_order_num = null;
        target.layout_order_amount = null;
        target.order_amount = null;
        target.order_ll = null;
        target.order_num_tv = null;
        target.order_amount_tv = null;
        target.layout_account_name = null;
        target.account_name_tv = null;

        // Clearing the listener drops the anonymous listener's hold on the activity.
        btnPay.setOnClickListener(null);
        btnPay = null;
        super.unbind();
    }
}
