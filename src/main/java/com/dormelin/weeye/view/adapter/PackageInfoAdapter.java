/*
 * The caller fills the adapter through its setters and then refreshes the list itself, since none
 * of them notifies it. Each bind reads one plan from itemList, turns its meal type into a period
 * string, fills the days line from the cloud1 and allDay flags and joins the currency symbol to
 * the price GooglePayManager formats. A tap only reports the row's current position to the
 * listener, which decides what becomes checked.
 */
package com.dormelin.weeye.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelin.weeye.R;
import com.fenrofen.base.util.GooglePayManager;
import com.fenrofen.sdk.bean.ServicePackageBean;

import java.util.List;

/**
 * One row of cloud storage plans, a card each: the period (and whether it renews), the days its
 * event or all-day recordings are kept (cloud 1 plans, sold by those days) and what it costs. The
 * plan marked check is shown selected; a tap is handed to the listener.
 */
public class PackageInfoAdapter extends RecyclerView.Adapter<PackageInfoAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * getItemCount reads this list, so it has to be set before the list is first drawn; the list
     * is held as given.
     */
    private List<ServicePackageBean> itemList;
    private boolean cloud1;
    private boolean allDay;
    private OnItemClickListener itemClickListener;

    public PackageInfoAdapter(Context context) {
        this.context = context;
    }

    public void setItemList(List<ServicePackageBean> itemList) {
        this.itemList = itemList;
    }

    public void setCloud1(boolean cloud1) {
        this.cloud1 = cloud1;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_package_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ServicePackageBean plan = itemList.get(position);
        String period = context.getString(period(plan.getMealType()));
        // A renewing plan wraps the period text in the renewed string; any other plan shows the
        // period text alone.
        holder.tvPeriod.setText(plan.isSubscribe() ? context.getString(R.string.cloud_package_renewed, period) : period);
        // The days line is filled even while hidden, so turning cloud1 on later needs only a
        // rebind.
        holder.tvDays.setVisibility(cloud1 ? View.VISIBLE : View.GONE);
        holder.tvDays.setText(context.getString(allDay ? R.string.cloud_package_days_all_day
                : R.string.cloud_package_days_event, plan.getStorageTime()));
        holder.tvPrice.setText(plan.getCurrencySymbol()
                + GooglePayManager.getInstance().formatPrice(GooglePayManager.getInstance().getPayMoney(plan)));
        holder.itemView.setSelected(plan.isCheck());
        // getAdapterPosition is read when the tap happens, so the reported position stays right
        // after rows move; the listener is called without a check, so it has to be set before rows
        // are tapped.
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Y gives the year text, S the quarter text, and anything else, null included, the month text.
     */
    private static int period(String mealType) {
        if ("Y".equals(mealType)) {
            return R.string.cloud_package_year;
        }
        return "S".equals(mealType) ? R.string.cloud_package_quarter : R.string.cloud_package_month;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvPeriod;
        final TextView tvDays;
        final TextView tvPrice;

        Holder(View itemView) {
            super(itemView);
            tvPeriod = itemView.findViewById(R.id.tv_package_period);
            tvDays = itemView.findViewById(R.id.tv_package_days);
            tvPrice = itemView.findViewById(R.id.tv_package_price);
        }
    }
}
