/*
 * Shows saved .jpg and .mp4 files as a grid grouped by day, with a selection and delete mode.
 * initData scans a screenshots/videos directory on the I/O scheduler, either every device
 * subfolder or one device's folder. It turns each file into a FileInfo carrying its day string,
 * sorts the list and numbers the sections so that files from the same day share one index. The
 * adapter then receives the list on the main thread. Edit mode is switched by EditState events
 * from RxBus. Deleting removes the selected files on disk, then rebuilds the sections from the
 * files that remain. Every subscription is kept so that onDestroy can dispose it.
 */
package com.dormelin.weeye.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.fenrofen.base.base.BaseFragment;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;
import com.fenrofen.base.util.CommonDateUtils;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.FileUtil;
import com.fenrofen.base.view.widget.GridSpacingItemDecoration;
import com.fenrofen.sdk.bean.FileInfo;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.weeye.R;
import com.dormelin.weeye.view.adapter.ScreenShotsAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenShotsFragment extends BaseFragment implements ScreenShotsAdapter.SelectStatusListener {

    /**
     * Root view of the inflated layout, returned from onCreateView and used as the ButterKnife
     * binding source.
     */
    private View inflate;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Both suffixes are used twice in the scan: first in a loose name.contains filter for the root
     * directory, then in a strict endsWith filter over every collected file.
     */
    public static final String PHOTO_SUFFIX = ".jpg";
    public static final String VIDEO_SUFFIX = ".mp4";

    private ScreenShotsAdapter adapter;

    @BindView(R.id.layout_delete)
    public View layoutDelete;
    @BindView(R.id.layout_select_all)
    public View layoutSelectAll;
    @BindView(R.id.tv_select_all)
    public TextView tvSelectAll;
    @BindView(R.id.iv_select_all)
    public ImageView ivSelectAll;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.tv_pic_none)
    public TextView ivPicNone;

    private LayoutInflater inflater;
    private boolean isEditStatus;
    private int tagOnEditState;
    private Disposable disposable;
    /**
     * Mirrors the "select all" toggle. The text click flips it, and the adapter's showAllSelected
     * and showAllNotSelected callbacks set it when the user selects items one by one.
     */
    private boolean isSelectAll;

    /**
     * Maps a day string to its section index, and section is the next index to hand out. initData
     * and deleteImages both write these, and both reset them before renumbering.
     */
    private Map<String, Integer> sectionMap = new HashMap<>();
    private int section = 0;
    private static final String BUNDLE_KEY_DEVICEID="hunting";
    private static final String BUNDLE_KEY_TYPE="type";
    private static final int DELETE_PADDING=13;

    /**
     * Holds the scan and delete pipelines so that onDestroy can stop both. The RxBus subscription
     * is kept apart in disposable.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Root directory for saved media, resolved once in the constructor from FileUtil.
     */
    public String DOCUMENT_SCREENSHOTS_VIDEOS_PATH ;
    /**
     * deviceId
     */
    private String deviceId="";
    private int type=0;

    /**
     * The arguments are read back in onCreateView. An empty deviceId later makes initData collect
     * files from every subfolder of the root, not from a single device folder.
     */
    public static ScreenShotsFragment newInstance(int type, String deviceId) {//所有设备/单个设备
        ScreenShotsFragment fragment = new ScreenShotsFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_TYPE,type);
        args.putString(BUNDLE_KEY_DEVICEID,deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    public ScreenShotsFragment() {
        // Required empty public constructor
        DOCUMENT_SCREENSHOTS_VIDEOS_PATH = FileUtil.getInstance().getScreenshotsVideosPath();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * getArguments() is dereferenced without a null check, so the fragment must be created through
     * newInstance. Views are bound before the arguments are read, and the arguments are read
     * before onViewCreated triggers the scan that uses deviceId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_screen_shots, container, false);
        ButterKnife.bind(this, inflate);
        deviceId = getArguments().getString(BUNDLE_KEY_DEVICEID);
        type = getArguments().getInt(BUNDLE_KEY_TYPE,0);
        return inflate;
    }

    /**
     * initData runs before initView creates the adapter. This is safe because both of its
     * subscriptions deliver results through the main thread's looper, and that cannot happen until
     * this method returns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
    }

    /**
     * A 3-column grouped grid, so each day section gets a header followed by its files in rows of
     * three.
     */
    public void initView() {
        adapter = new ScreenShotsAdapter(this, getContext());
        GroupedGridLayoutManager manager = new GroupedGridLayoutManager(getContext(), 3, adapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4));
        recyclerView.setAdapter(adapter);
        clickBtn();

    }

    public void clickBtn() {
        // Flips the toggle and pushes the new state to the adapter: status 1 for all items, 0 for
        // none.
        tvSelectAll.setOnClickListener((v) -> {
            isSelectAll = !isSelectAll;
            switchSelectAll();
        });
        // A status other than 0 marks an item as selected. The confirmation dialog opens only when
        // at least one item is selected. An empty list, a null list or no selection shows the
        // "unselected" toast instead.
        ivDelete.setOnClickListener(v -> {
            List<FileInfo> childFileInfos = adapter.getChildFileInfos();
            if (childFileInfos != null && childFileInfos.size() > 0 && isPhotoSelect(childFileInfos)) {
                CommonUtils.showDlg(getActivity(), getString(R.string.tip_tips), getString(R.string.alert_delete_file_sure), getString(R.string.com_ok), (dialog, which) -> {
                    deleteImages(dialog, childFileInfos);
                }, getString(R.string.com_cancel), (dialog, which) -> {
                    dialog.dismiss();
                }, true);
            } else {
                showToast(R.string.toast_unselect);
            }
        });
    }

    /**
     * On the I/O scheduler, deletes the file of every selected item and drops that item from the
     * list, even if file.delete fails. Unselected items pass the filter. The survivors are
     * collected on the main thread. For example, with 5 items of which 2 are selected, 3 remain,
     * and because 3 < 5 the success toast is shown.
     */
    private void deleteImages(final DialogInterface dialog, List<FileInfo> childFileInfos) {
        compositeDisposable.add(Observable.just(childFileInfos).subscribeOn(Schedulers.io()).flatMap(Observable::fromIterable).filter(new Predicate<FileInfo>() {
            @Override
            public boolean test(FileInfo fileInfo) throws Exception {
                if (fileInfo.getStatus() != 0) {
                    File file = new File(fileInfo.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    return false;
                }
                return true;
            }
        }).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {

            // Sections are renumbered from 0 so that the surviving days stay contiguous. If days
            // A, B and C had indices 0, 1 and 2 and every file of B was deleted, A stays at 0 and
            // C becomes 1.
            section = 0;
            sectionMap.clear();

            for (FileInfo fileInfo : list) {
                String time = fileInfo.getTime();
                if (!sectionMap.containsKey(time)) {
                    fileInfo.setSection(section);
                    sectionMap.put(time, section);
                    ++section;
                } else {
                    fileInfo.setSection(sectionMap.get(time));
                }
            }

            // Leaves edit mode without animation and clears select-all before the new list is
            // handed over. The empty-state label is refreshed again once the data is set.
            showNoEditor(false);
            adapter.setDatas(list);
            dialog.dismiss();
            if (list.size() < childFileInfos.size()) {
                showToast(R.string.toast_delete_success);
            }

            refreshPhotoIsExits();

        }, throwable -> {
            dialog.dismiss();
        }));

    }

    /**
     * Returns true as soon as one item has a non-zero status. It is false for an empty list.
     */
    public boolean isPhotoSelect(List<FileInfo> list) {
        for (FileInfo fileInfo : list) {
            if (fileInfo.getStatus() != 0) return true;
        }
        return false;
    }

    /**
     * Subscribes to EditState events for the whole life of the fragment. isShow true enters edit
     * mode; false leaves it with animation. Both branches touch views, so delivery is moved to the
     * main thread.
     */
    private void listenEditCancel() {
        if (disposable != null) disposable.dispose();
        disposable = RxBus.getInstance().toObservable(RxEvent.EditState.class).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxEvent.EditState>() {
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
     * Hides both bottom bars, takes the adapter out of edit mode, clears select-all, and updates
     * the "no pictures" label.
     */
    private void showNoEditor(boolean anim) {
        layoutSelectAll.setVisibility(View.GONE);
        layoutDelete.setVisibility(View.GONE);
        adapter.refreshEditStatus(false, anim);
        resetSelectAll();
        refreshPhotoIsExits();
    }

    @Override
    public void showEditor() {
        layoutDelete.setVisibility(View.VISIBLE);
        adapter.refreshEditStatus(true);
    }

    private void resetSelectAll() {
        isSelectAll = false;
        switchSelectAll();
    }

    /**
     * Icon, label and adapter status always change together. The label offers the opposite action:
     * "unselect all" while everything is selected.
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
     * Starts the EditState listener, then the one-off directory scan. The result replaces the
     * adapter data once it arrives.
     */
    public void initData() {
        listenEditCancel();

        String path = DOCUMENT_SCREENSHOTS_VIDEOS_PATH;
        // With an empty deviceId this is the root itself, so the branch below treats every entry
        // of the root as a device folder.
        String deviceDirPath= TextUtils.isEmpty(deviceId)?DOCUMENT_SCREENSHOTS_VIDEOS_PATH:DOCUMENT_SCREENSHOTS_VIDEOS_PATH+"/"+deviceId;

        //deviceId path
        compositeDisposable.add(Observable.just(path).filter(s -> new File(s).exists()).subscribeOn(Schedulers.io())
                .map(s -> {
                    ArrayList<File> list = new ArrayList<>();
                    // Media files lying directly in the root are collected whatever the deviceId.
                    File[] zeroFiles = new File(path).listFiles((dir, name) -> name.contains(PHOTO_SUFFIX) || name.contains(VIDEO_SUFFIX));
                    if (zeroFiles != null && zeroFiles.length > 0) {
                        Collections.addAll(list, zeroFiles);
                    }
                    // All-devices case: every entry of the root is listed one level deep. For a
                    // root holding folder abc with 1.jpg, that file is added. Plain files in the
                    // root return null from listFiles and are skipped here, since the step above
                    // already collected them.
                    if(TextUtils.isEmpty(deviceId)){
                        File[] files = new File(deviceDirPath).listFiles();
                        if (files != null && files.length > 0) {
                            for (File f : files) {
                                File[] fileArray = f.listFiles();
                                if (fileArray != null && fileArray.length > 0) {
                                    Collections.addAll(list, fileArray);
                                }
                            }
                        }
                    }else{
                        // Single-device case: only the direct entries of root/deviceId are added.
                        // A missing folder yields null and adds nothing.
                        File[] files = new File(deviceDirPath).listFiles();
                        if (files != null && files.length > 0) {
                            Collections.addAll(list, files);
                        }
                    }

                    return list.size() > 0 ? list.toArray(new File[list.size()]) : new File[0];
                }).flatMap(Observable::fromArray)
                .filter(file -> file.getName().endsWith(PHOTO_SUFFIX) || file.getName().endsWith(VIDEO_SUFFIX))
                .map(file -> {
                    // The modification time is kept both raw and as a day string. Only the day
                    // string decides which section a file joins.
                    FileInfo info = new FileInfo();
                    info.setPath(file.getPath());

                    info.setChangeTime(file.lastModified());
                    info.setTime(CommonDateUtils.paserTimeToYMD(getActivity(), file.lastModified()));

                    return info;
                }).toSortedList().doOnSuccess(list -> {
                    // Runs on the I/O thread before delivery. The first file of a day takes the
                    // next index, and later files of that day reuse it. Days D1, D1 and D2 give
                    // sections 0, 0 and 1.
                    section = 0;
                    sectionMap.clear();
                    for (FileInfo fileInfo : list) {
                        String time = fileInfo.getTime();
                        if (!sectionMap.containsKey(time)) {
                            fileInfo.setSection(section);
                            sectionMap.put(time, section);
                            ++section;
                        } else {
                            fileInfo.setSection(sectionMap.get(time));
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                    adapter.setDatas(list);
                    refreshPhotoIsExits();
                }));
    }

    /**
     * Shows the "no pictures" label when the adapter's item list is null or empty, and hides it
     * otherwise.
     */
    private void refreshPhotoIsExits() {
        if (adapter.getChildFileInfos() != null && adapter.getChildFileInfos().size() > 0) {
            ivPicNone.setVisibility(View.GONE);
        } else {
            ivPicNone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) disposable.dispose();
        if (compositeDisposable != null)
            compositeDisposable.dispose();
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
}
