/*
 * Fills fourteen view fields of a CloudPlanActivity from a source view and later sets them back to
 * null. The fields are the price and description texts, the two recording choices with their
 * group, the eight feature texts and the agreement text. No listeners are attached, so unbind only
 * clears fields and then hands on to the base binding.
 */
package com.dormelin.weeye.view.activity.setting;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;
import com.dormelin.weeye.R;

/**
 * Created by ButterKnife.bind in CloudPlanActivity (through BaseActivity.setContentView): binds the
 * price, the description, the recording choice, the eight feature rows and the agreement link;
 * unbind clears them, and may run only once.
 */
public class CloudPlanActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind; null marks bindings already cleared.
   */
  private CloudPlanActivity target;

  public CloudPlanActivity_ViewBinding(CloudPlanActivity target) {
    // Uses the decor view, so setContentView must have run first or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CloudPlanActivity_ViewBinding(CloudPlanActivity target, View source) {
    // The base binding fills its own fields before these.
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted text
    // is the field name shown in that error.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_cloud_price, "field 'tvPrice'", TextView.class);
    target.tvServiceDesc = Utils.findRequiredViewAsType(source, R.id.tv_service_desc, "field 'tvServiceDesc'", TextView.class);
    // Both radio buttons and their group are kept as separate fields, so each button's state can
    // be read or set directly as well as through the group.
    target.rb_record_type_day = Utils.findRequiredViewAsType(source, R.id.rb_record_type_day, "field 'rb_record_type_day'", RadioButton.class);
    target.rb_record_type_event = Utils.findRequiredViewAsType(source, R.id.rb_record_type_event, "field 'rb_record_type_event'", RadioButton.class);
    target.rg_record_type = Utils.findRequiredViewAsType(source, R.id.rg_record_type, "field 'rg_record_type'", RadioGroup.class);
    // Each of the eight feature texts has its own required lookup, so a layout missing any one of
    // them fails the whole bind.
    target.tv_cloud_real_time_monitoring = Utils.findRequiredViewAsType(source, R.id.tv_cloud_real_time_monitoring, "field 'tv_cloud_real_time_monitoring'", TextView.class);
    target.tv_cloud_24h_safe_guard = Utils.findRequiredViewAsType(source, R.id.tv_cloud_24h_safe_guard, "field 'tv_cloud_24h_safe_guard'", TextView.class);
    target.tv_cloud_storage = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage, "field 'tv_cloud_storage'", TextView.class);
    target.tv_cloud_look_back_anytime = Utils.findRequiredViewAsType(source, R.id.tv_cloud_look_back_anytime, "field 'tv_cloud_look_back_anytime'", TextView.class);
    target.tv_cloud_encrypted_uploading = Utils.findRequiredViewAsType(source, R.id.tv_cloud_encrypted_uploading, "field 'tv_cloud_encrypted_uploading'", TextView.class);
    target.tv_cloud_multiple_privacy_guarantees = Utils.findRequiredViewAsType(source, R.id.tv_cloud_multiple_privacy_guarantees, "field 'tv_cloud_multiple_privacy_guarantees'", TextView.class);
    target.tv_cloud_unlimited_storage_space = Utils.findRequiredViewAsType(source, R.id.tv_cloud_unlimited_storage_space, "field 'tv_cloud_unlimited_storage_space'", TextView.class);
    target.tv_cloud_one_click_save = Utils.findRequiredViewAsType(source, R.id.tv_cloud_one_click_save, "field 'tv_cloud_one_click_save'", TextView.class);
    target.tv_privacy_agreement = Utils.findRequiredViewAsType(source, R.id.tv_privacy_agreement, "field 'tv_privacy_agreement'", TextView.class);
  }

  @Override
  public void unbind() {
    CloudPlanActivity target = this.target;
    // Calling unbind again throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so code still running in it must not
    // use them.
    target.tvPrice = null;
    target.tvServiceDesc = null;
    target.rb_record_type_day = null;
    target.rb_record_type_event = null;
    target.rg_record_type = null;
    target.tv_cloud_real_time_monitoring = null;
    target.tv_cloud_24h_safe_guard = null;
    target.tv_cloud_storage = null;
    target.tv_cloud_look_back_anytime = null;
    target.tv_cloud_encrypted_uploading = null;
    target.tv_cloud_multiple_privacy_guarantees = null;
    target.tv_cloud_unlimited_storage_space = null;
    target.tv_cloud_one_click_save = null;
    target.tv_privacy_agreement = null;

    // The base unbind runs last, once this class's fields are cleared.
    super.unbind();
  }
}
