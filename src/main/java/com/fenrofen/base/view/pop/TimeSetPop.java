package com.fenrofen.base.view.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.fenrofen.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom pop with two pickers (layout base_pop_time_set): the first column from the first list,
 * the second from the second list's entry for the first column's row. The confirm view hands
 * the two picked row indices to the listener and closes the pop.
 */
public class TimeSetPop extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2);
    }

    private final NumberPicker npOption1;
    private final NumberPicker npOption2;
    private ArrayList<ArrayList<String>> options2Items;
    private boolean linkage;
    private OnOptionsSelectListener onOptionsSelectListener;

    public TimeSetPop(Activity activity) {
        super(activity);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.base_pop_time_set, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.white)));
        setFocusable(true);
        setOutsideTouchable(true);
        npOption1 = rootView.findViewById(R.id.np_pop_option1);
        npOption2 = rootView.findViewById(R.id.np_pop_option2);
        npOption1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (linkage) {
                fillOption2(newVal);
            }
        });
        rootView.findViewById(R.id.tv_pop_cancel).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.tv_pop_sure).setOnClickListener(v -> {
            if (onOptionsSelectListener != null) {
                onOptionsSelectListener.onOptionsSelect(npOption1.getValue(), npOption2.getValue());
            }
            dismiss();
        });
    }

    /**
     * linkage: the second column follows the first column's row; otherwise it shows entry 0.
     */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          boolean linkage) {
        this.options2Items = options2Items;
        this.linkage = linkage;
        fill(npOption1, options1Items);
        fillOption2(npOption1.getValue());
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener onOptionsSelectListener) {
        this.onOptionsSelectListener = onOptionsSelectListener;
    }

    /**
     * Selects row options1 in the first column and row options2 in the second.
     */
    public void setSelectOptions(int options1, int options2) {
        npOption1.setValue(options1);
        fillOption2(npOption1.getValue());
        npOption2.setValue(options2);
    }

    private void fillOption2(int option1) {
        fill(npOption2, options2Items.get(linkage ? option1 : 0));
    }

    private static void fill(NumberPicker picker, List<String> items) {
        // The old labels go first: they must never be fewer than the rows the new range allows.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
    }
}
