/*
 * Lists media records stored on a connected device in a grouped three-column grid, where records
 * are grouped by day. The first view and each pull-to-refresh request a page from sequence 0, and
 * reaching the bottom after an upward drag requests the next page of maxCount records through the
 * device controller. Successful replies are posted to a Handler, which parses the JSON and skips
 * record names already in pathList. It builds FileInfo items with a per-day section number from
 * sectionMap and passes them to the adapter. RxBus edit-state events switch edit mode, in which
 * selected items are deleted on an io thread and the remaining items are renumbered into sections.
 */
package com.dormelin.weeye.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.fenrofen.base.base.BaseFragment;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.FileUtil;
import com.fenrofen.base.view.widget.GridSpacingItemDecoration;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.FileInfo;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.PrtpCameraPlayer;
import com.dormelin.weeye.R;
import com.dormelin.weeye.view.adapter.SdShotsAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdShotsFragment extends BaseFragment implements SdShotsAdapter.SelectStatusListener {

    public static final String VIDEO_SUFFIX = ".mp4";
    public static final String PHOTO_SUFFIX = ".jpg";
    private static final int DELETE_PADDING = 13;
    public RecyclerView recyclerView;
    private SwipeRefreshLayout layout;
    public View layoutSelectAll, layoutDelete;
    public ImageView ivSelectAll;
    public ImageView ivDelete;

    public TextView tvSelectAll, ivPicNone;
    private View inflate;
    /**
     * Sequence offset of the most recently requested page. It is reset to 0 on refresh, advanced
     * by maxCount for load-more, and stepped back again when a load-more fails.
     */
    private int prtpStart;
    /**
     * Record names already turned into items, so a record that shows up again in a later page is
     * skipped. Only the reply to a refresh clears it.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    /**
     * Maps a display date string to its section index, and section is the next index to hand out.
     * For example, records dated A, A, B get sections 0, 0, 1, and section ends at 2.
     */
    private Map<String, Integer> sectionMap = new HashMap<>();
    private int section = 0;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private boolean isEditStatus;

    private int tagOnEditState;
    private SdShotsAdapter adapter;
    private boolean isSelectAll;
    private static final String BUNDLE_KEY_DEVICEID = "hunting";
    private static final String BUNDLE_KEY_TYPE = "type";
    private String deviceId = "";
    private int type = 0;
    private Disposable disposable;
    /**
     * Whether the reply now being handled came from a refresh. The success callback sets it just
     * before posting the message, and the handler reads it to decide whether to clear pathList.
     */
    private boolean isRefreshPage;
    public String DOCUMENT_SCREENSHOTS_VIDEOS_PATH = FileUtil.getInstance().getScreenshotsVideosPath();

    /**
     * Stores type and deviceId in the arguments, which onCreateView reads back.
     */
    public static SdShotsFragment newInstance(int type, String deviceId) {
        SdShotsFragment fragment = new SdShotsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_TYPE, type);
        bundle.putString(BUNDLE_KEY_DEVICEID, deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_sd_shots, container, false);
        layout = inflate.findViewById(R.id.swipe_refresh_layout);
        recyclerView = inflate.findViewById(R.id.prtp_playback_list);
        layoutSelectAll = inflate.findViewById(R.id.layout_select_all);
        ivSelectAll = inflate.findViewById(R.id.iv_select_all);
        ivPicNone = inflate.findViewById(R.id.tv_pic_none);
        layoutDelete = inflate.findViewById(R.id.layout_delete);
        tvSelectAll = inflate.findViewById(R.id.tv_select_all);
        ivDelete = inflate.findViewById(R.id.iv_delete);
        // getArguments() must be non-null here, so the fragment has to be built through
        // newInstance; otherwise this line throws a NullPointerException.
        deviceId = getArguments().getString(BUNDLE_KEY_DEVICEID);
        type = getArguments().getInt(BUNDLE_KEY_TYPE);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The first load is treated as a refresh, so it starts at sequence 0.
        getHuntSdFIle(true);
    }

    public void initView() {
        initPrtpPlaybackList();
        clickBtn();
        listenEditCancel();
    }

    private void initPrtpPlaybackList() {
        adapter = new SdShotsAdapter(getContext(), FenrofenUser.getInstance().getPrtpDeviceController(), this);
        // The grid has three columns. The scroll listener below casts this manager to
        // LinearLayoutManager, so any replacement must stay in that class family.
        GroupedGridLayoutManager manager = new GroupedGridLayoutManager(getContext(),3,adapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4));
        recyclerView.setAdapter(adapter);
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHuntSdFIle(true);
            }
        });
        // Load-more fires only from this listener, which calls it when scrolling stops at the last
        // item after an upward drag.
        recyclerView.addOnScrollListener(
                new EndlessRecyclerOnScrollListener() {
                    @Override
                    public void onLoadMore() {
                        getHuntSdFIle(false);
                    }
                });
    }

    /**
     * Sends one page request of the form {seq, nMaxNum, needThumbnail: 0}. After a refresh seq is
     * 0, the first load-more asks for 50 and the second for 100. If that second request fails,
     * prtpStart falls back to 50, so the next attempt asks for 100 again.
     */
    private void getHuntSdFIle(boolean isRefresh) {
        JSONObject object = new JSONObject();
        if (isRefresh){
            prtpStart = 0;
        }else {
            prtpStart = prtpStart + maxCount;
        }
        object.put("seq",prtpStart);
        object.put("nMaxNum",maxCount);
        object.put("needThumbnail",0);
        // The spinner is turned off in both callbacks, and the handler also turns it off when the
        // reply lists no files.
        layout.setRefreshing(true);

        Logger.i("huntingx object.toString()",object.toString());
        FenrofenUser.getInstance().getPrtpDeviceController().getHuntFile(object.toString(), PrtpCameraPlayer.PPS_PRTP_SEARCH_DAY_REQ, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String response) {
                isRefreshPage = isRefresh;
                // The handler is set to null in onDestroy, so a reply that arrives after
                // destruction is dropped instead of posted.
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = 100;
                    message.obj = response;
                    handler.sendMessage(message);
                }

                showToast("获取缩略图成功!");
                Logger.i("huntingx PPSuccessHandler",response);
                layout.setRefreshing(false);
            }

            @Override
            public void PPFailureError(String response) {
                // Stepping back means the next load-more retries the same page instead of skipping
                // it. A refresh needs no rollback because it always starts from 0.
                if (!isRefresh) prtpStart = prtpStart - maxCount;
                layout.setRefreshing(false);
                showToast("退出登录失败");
                Logger.i("huntingx PPFailureError","");
            }
        });
    }

    private void clickBtn() {
        // Flips the flag, then pushes the new state to the adapter and updates the label through
        // switchSelectAll.
        tvSelectAll.setOnClickListener(v -> {
            isSelectAll = !isSelectAll;
            switchSelectAll();
        });


        // Deletion needs at least one item with a non-zero status; an empty or null list shows the
        // "unselected" toast. Files are removed only after the user confirms the dialog.
        ivDelete.setOnClickListener(v -> {
            List<FileInfo> childFileInfos = adapter.getChildFileInfos();
            if (childFileInfos == null || childFileInfos.size() <= 0 || !isPhotoSelect(childFileInfos)) {
                showToast(R.string.toast_unselect);
                return;
            }
            CommonUtils.showDlg(getContext(), getString(R.string.tip_tips), getString(R.string.alert_delete_file_sure), getString(R.string.com_ok), (dialog, which) -> deleteImages(dialog, childFileInfos), getString(R.string.com_cancel), (dialog, which) -> dialog.dismiss(), true);
        });
    }

    /**
     * On an io thread, every item with a non-zero status has its path deleted as a local file if
     * it exists, and is then dropped from the list. The remaining items are collected and handled
     * on the main thread. For example, if 2 of 5 items are selected, 3 remain, and since 3 < 5 the
     * success toast is shown. An error only dismisses the dialog. The subscription goes into
     * compositeDisposable so that onDestroy cancels it.
     */
    private void deleteImages(DialogInterface dialog, List<FileInfo> childFileInfos) {
        Disposable subscribe = Observable.just(childFileInfos)
                .subscribeOn(Schedulers.io())
                .flatMap(Observable::fromIterable)
                .filter(positionFileInfo -> {
                    if (positionFileInfo.getStatus() != 0) {
                        File outputFile = new File(positionFileInfo.getPath());
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }
                        return false;
                    }
                    return true;
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileInfos -> {
                    // Sections are renumbered from scratch because a removal can empty a date
                    // group. With dates A, A, B, removing both A items makes B section 0.
                    section = 0;
                    sectionMap.clear();
                    for (FileInfo fileInfo : fileInfos) {
                        String time = fileInfo.getTime();
                        if (!sectionMap.containsKey(time)){
                            fileInfo.setSection(section);
                            sectionMap.put(time, section);
                            section ++;
                        }else {
                            fileInfo.setSection(sectionMap.get(time));
                        }
                    }

                    showNoEditor(false);
                    adapter.setDatas(fileInfos);
                    dialog.dismiss();
                    if (fileInfos.size() < childFileInfos.size()){
                        showToast(R.string.toast_delete_success);
                    }

                    // Runs after setDatas so the placeholder reflects the list without the deleted
                    // items.
                    refreshPhotoIsExits();
                }, throwable -> {
                    dialog.dismiss();
                });
        compositeDisposable.add(subscribe);
    }

    /**
     * Returns true as soon as any item has a non-zero status. An empty list returns false.
     */
    public boolean isPhotoSelect(List<FileInfo> lists) {
        for (FileInfo fileInfo : lists){
            if (fileInfo.getStatus() != 0){
                return true;
            }
        }
        return false;
    }

    /**
     * Disposing any earlier subscription first keeps repeated initView calls from stacking
     * listeners. isShow true enters edit mode; false leaves it with an adapter refresh.
     */
    private void listenEditCancel() {
        //取消编辑状态
        if (disposable != null) disposable.dispose();
        disposable = RxBus.getInstance().toObservable(RxEvent.EditState.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxEvent.EditState>() {
            @Override
            public void accept(RxEvent.EditState editState) throws Exception {
                Logger.i(BUNDLE_KEY_TYPE, editState.isShow + "         isshow");
                Logger.i(BUNDLE_KEY_TYPE, editState.tag + "         tag");
                isEditStatus = editState.isShow;
                tagOnEditState = editState.tag;
                if (isEditStatus) {
                    showEditor();
                } else {
                    showNoEditor(true);
                }
            }
        });


    }

    /**
     * Hides both action bars, takes the adapter out of edit mode, clears select-all, then updates
     * the empty-list placeholder.
     */
    private void showNoEditor(boolean isRefresh) {
        layoutSelectAll.setVisibility(View.GONE);
        layoutDelete.setVisibility(View.GONE);
        adapter.refreshEditStatus(false, isRefresh);
        resetSelectAll();
        refreshPhotoIsExits();
    }

    /**
     * Goes through switchSelectAll so the adapter's selection is cleared to status 0 along with
     * the label.
     */
    private void resetSelectAll() {
        isSelectAll = false;
        switchSelectAll();
    }

    /**
     * Sends status 1 (all) or 0 (none) to the adapter and swaps the icon and the label text to
     * match.
     */
    private void switchSelectAll() {
        if (isSelectAll) {
            ivSelectAll.setImageResource(R.mipmap.icon_select_p);
            adapter.setSelectStatus(1);
            tvSelectAll.setText(getString(R.string.msg_alarm_detail_unselect_all));
        } else {
            ivSelectAll.setImageResource(R.mipmap.ic_checkbox_circle_mid_n);
            adapter.setSelectStatus(0);
            tvSelectAll.setText(getString(R.string.com_select_all));
        }
    }

    /**
     * The placeholder shows when the adapter's list is null or empty.
     */
    private void refreshPhotoIsExits() {

        if (adapter.getChildFileInfos() != null && adapter.getChildFileInfos().size() > 0){
            ivPicNone.setVisibility(View.GONE);
        }else {
            ivPicNone.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Page size for each request, and also the step by which prtpStart moves.
     */
    private int maxCount = 50;
    /**
     * Message 100 carries the raw JSON of a successful reply. This Handler has no explicit Looper,
     * so it runs on the looper of the thread that created the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                JSONObject jsonObject = JSON.parseObject((String) (msg.obj));
                // seq is the sequence number of the first file in this reply. It is incremented
                // for every file, duplicates included, so each path carries its own number. A
                // reply with seq 50 and three files gives 50, 51 and 52.
                int seq = jsonObject.getIntValue("seq");
                int nfiles = jsonObject.getIntValue("nfiles");
                jsonObject.getIntValue("year");
                // A response with nfiles of 0 stops the refresh indicator and shows the
                // placeholder if nothing is listed.
                if (nfiles > 0){
                    ivPicNone.setVisibility(View.GONE);
                }else {
                    layout.setRefreshing(false);
                    refreshPhotoIsExits();
                }

                // A refresh clears the known names so that re-fetched records are not skipped as
                // duplicates.
                if (isRefreshPage && pathList != null){
                    pathList.clear();
                }

                ArrayList<FileInfo> photo = null;
                JSONArray files = jsonObject.getJSONArray("files");
                // photo stays null when files is missing or empty, and the adapter is then left
                // untouched.
                if (files != null && files.size() != 0) {
                    photo = new ArrayList<FileInfo>();
                    for (int i = 0; i < files.size(); i++) {
                        JSONObject fileInfo = files.getJSONObject(i);
                        String recordName = fileInfo.getString("record_name");
                        String day = fileInfo.getString("day");
                        if (!pathList.contains(recordName)) {
                            pathList.add(recordName);
                            // The path joins a fixed prefix, the record name, a hyphen and the
                            // file's sequence number.
                            String pathName = "https://prtp/" + recordName + "-" + seq;

                            FileInfo fi = new FileInfo();
                            fi.setPath(pathName);
                            // "day" is formatted as yyyyMMdd
                            String year = day.substring(0, 4) + getString(R.string.cloud_service_year_unit);
                            String month = day.substring(4, 6) + getString(R.string.cloud_service_month_unit);
                            String date = day.substring(6, 8) + getString(R.string.device_week_sunday_title);

                            fi.setTime(year + month + date);
                            photo.add(fi);
                        }
                        seq++;
                    }
                }

                // sectionMap and section are not reset here. A date that already appeared on an
                // earlier page keeps its section, and new dates continue the numbering from where
                // the last page stopped.
                if (photo!= null && photo.size()>0){
                    for (FileInfo fileInfo : photo){
                        String time = fileInfo.getTime();
                        if (!sectionMap.containsKey(time)){
                            fileInfo.setSection(section);
                            sectionMap.put(time, section);
                            section ++;
                        }else {
                            fileInfo.setSection(sectionMap.get(time));
                        }
                    }
                    Logger.i("huntingx",photo.size()+"");
                    Logger.i("huntingx",GsonUtil.toJson(photo));
                    adapter.setDatas(photo);
                }
            }
            // Returning false also lets the Handler's own handleMessage run.
            return false;
        }
    });


    /**
     * Cancels the edit-state subscription and any pending deletions. It also drops queued messages
     * and nulls the handler so that replies arriving later are not posted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        if (compositeDisposable != null){
            compositeDisposable.dispose();
        }
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void showAllSelected() {
        isSelectAll = true;
        ivSelectAll.setImageResource(R.mipmap.icon_select_p);
        tvSelectAll.setText(getString(R.string.msg_alarm_detail_unselect_all));
    }

    @Override
    public void showAllNotSelected() {
        isSelectAll = false;
        ivSelectAll.setImageResource(R.mipmap.ic_checkbox_circle_mid_n);
        tvSelectAll.setText(getString(R.string.com_select_all));
    }

    @Override
    public void showEditor() {
        layoutDelete.setVisibility(View.VISIBLE);
        adapter.refreshEditStatus(true);
    }

    /**
     * Calls onLoadMore when scrolling comes to rest with the last item fully visible and the last
     * scroll movement had dy > 0. With 50 items, resting at item 49 after an upward drag loads the
     * next page.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Throws a ClassCastException unless the layout manager is a LinearLayoutManager or a
            // subclass of it.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的ItemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();
                // 判断是否滚动到底部并且是向上滑动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingUpward) {
                    //加载更多功能的代码
                    onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 大于0表示正在向上滑动，小于等于0表示停止或向下滑动
            isSlidingUpward = dy > 0;
        }

        public abstract void onLoadMore();
    }
}
