package com.dormelin.weeye.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormelin.weeye.R;
import com.fenrofen.base.entity.app_bean.StringKeyValue;
import com.fenrofen.base.view.recyclerview.BaseQuickAdapter;
import com.fenrofen.base.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list of StringKeyValue rows; the checked row's text in the main colour, with a
 * mark.
 */
public class KeyStringAdapter extends BaseQuickAdapter<StringKeyValue, BaseViewHolder> {

    private final Context context;
    private final List<StringKeyValue> items;
    private int iconType;
    private int itemType;

    /**
     * item: an entry of the kind listed (the callers hand an empty one).
     */
    public KeyStringAdapter(Context context, StringKeyValue item) {
        this(context, new ArrayList<>());
    }

    private KeyStringAdapter(Context context, List<StringKeyValue> items) {
        super(R.layout.item_key_string, items);
        this.context = context;
        this.items = items;
    }

    /**
     * 2: only the checked row has a mark; any other type: every row has a circle, filled on the
     * checked one.
     */
    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    /**
     * 1: rows show each entry's value; any other type: its key.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Lists these entries in place of the ones listed.
     */
    public void setNewData(List<StringKeyValue> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, StringKeyValue item) {
        TextView name = helper.itemView.findViewById(R.id.tv_name);
        name.setText(itemType == 1 ? item.getValue() : item.getKey());
        name.setTextColor(ContextCompat.getColor(context, item.isCheck() ? R.color.color_main : R.color.dark));
        ImageView check = helper.itemView.findViewById(R.id.iv_check);
        check.setVisibility(item.isCheck() || iconType != 2 ? View.VISIBLE : View.GONE);
        check.setImageResource(item.isCheck() ? R.mipmap.icon_select_p : R.mipmap.ic_checkbox_circle_mid_n);
    }
}
