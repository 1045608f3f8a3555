package com.dormelin.weeye.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.dormelin.weeye.R;
import com.fenrofen.sdk.bean.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The album's files in day groups: a FileInfo's section is its group, and the group's header
 * shows its time. In edit mode every file shows its check mark and a tap selects it or not
 * (status 1 / 0); the listener then hears whether all files are selected.
 */
public class ScreenShotsAdapter extends GroupedRecyclerViewAdapter {

    public interface SelectStatusListener {
        void showAllSelected();

        void showAllNotSelected();

        void showEditor();
    }

    private final SelectStatusListener listener;
    protected List<FileInfo> childFileInfos = new ArrayList<>();
    private final List<List<FileInfo>> groups = new ArrayList<>();
    private boolean isEdit;

    public ScreenShotsAdapter(SelectStatusListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    public List<FileInfo> getChildFileInfos() {
        return childFileInfos;
    }

    /**
     * Lists these files in place of the ones listed.
     */
    public void setDatas(List<FileInfo> fileInfos) {
        childFileInfos = fileInfos;
        regroup();
    }

    /**
     * Puts the listed files in their sections' groups, in section order, and redraws.
     */
    protected void regroup() {
        TreeMap<Integer, List<FileInfo>> bySection = new TreeMap<>();
        for (FileInfo fileInfo : childFileInfos) {
            bySection.computeIfAbsent(fileInfo.getSection(), section -> new ArrayList<>()).add(fileInfo);
        }
        groups.clear();
        groups.addAll(bySection.values());
        notifyDataSetChanged();
    }

    public void refreshEditStatus(boolean edit) {
        refreshEditStatus(edit, true);
    }

    /**
     * Shows or hides the check marks; with anim the rows change with the list's change animation,
     * else at once.
     */
    public void refreshEditStatus(boolean edit, boolean anim) {
        isEdit = edit;
        if (anim) {
            notifyItemRangeChanged(0, getItemCount());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 1 selects every file, 0 none.
     */
    public void setSelectStatus(int status) {
        for (FileInfo fileInfo : childFileInfos) {
            fileInfo.setStatus(status);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.item_screen_shots_header;
    }

    @Override
    public int getChildLayout() {
        return R.layout.item_screen_shots_child;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        TextView day = holder.itemView.findViewById(R.id.tv_day);
        day.setText(groups.get(groupPosition).get(0).getTime());
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        FileInfo fileInfo = groups.get(groupPosition).get(childPosition);
        showThumbnail(holder.itemView.findViewById(R.id.iv_thumb), fileInfo);
        ImageView check = holder.itemView.findViewById(R.id.iv_check);
        check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        check.setImageResource(fileInfo.getStatus() != 0 ? R.mipmap.icon_select_p : R.mipmap.ic_checkbox_circle_mid_n);
        holder.itemView.setOnClickListener(isEdit ? v -> toggle(fileInfo) : opener(fileInfo));
    }

    /**
     * What a tap on the file does outside edit mode: nothing in the album.
     */
    protected View.OnClickListener opener(FileInfo fileInfo) {
        return null;
    }

    /**
     * The picture, or a frame of the video, of a file on the phone.
     */
    protected void showThumbnail(ImageView thumbnail, FileInfo fileInfo) {
        Glide.with(mContext).load(new File(fileInfo.getPath())).centerCrop().into(thumbnail);
    }

    private void toggle(FileInfo fileInfo) {
        fileInfo.setStatus(fileInfo.getStatus() != 0 ? 0 : 1);
        notifyDataSetChanged();
        for (FileInfo listed : childFileInfos) {
            if (listed.getStatus() == 0) {
                listener.showAllNotSelected();
                return;
            }
        }
        listener.showAllSelected();
    }
}
