/*
 * Holds the route path strings that screens and services of the app are addressed by. Each one is
 * a slash-separated path whose first segment groups related targets, such as app, module_device,
 * module_family, module_add_device or device. A few entries name actions or services rather than
 * screens, such as cache deletion, stopping preview and the NVR service getter. Each value in the
 * list is distinct, so no two constants address the same target.
 */
package com.fenrofen.base.route_name;

/**
 * All members are compile-time String constants, which Java copies into every class that
 * references them. After changing a value, those callers must be recompiled to see it. Some pairs
 * share a comment but differ in path, such as MAIN_ACTIVITY and MAIN_ACTIVITY_TAKE, or
 * LOGIN_ACTIVITY and LOGIN_ACTIVITY_IS, so pick the constant by its path, not its comment.
 */
public class AppSkip {

    //启动页（进行初始化等操作的界面）
    public static final String SPLASH_ACTIVITY = "/app/splash/activity";
    //主界面
    public static final String MAIN_ACTIVITY = "/app/main/activity";
    //主界面
    public static final String MAIN_ACTIVITY_TAKE = "/app/main/activity/take";
    //登录界面
    public static final String LOGIN_ACTIVITY = "/app/login/activity";
    //登录界面
    public static final String LOGIN_ACTIVITY_IS = "/app/login/activityis";
    //通用WebView网页
    public static final String COMMON_WEB_VIEW_ACTIVITY = "/app/activity/webview";
    //铃铛首页
    public static final String BELL_ACTIVITY = "/app/bell/activity";
    //铃铛关闭显示
    public static final String BELL_ACTIVITY_FINISH = "/app/bell/activity/finish";
    //铃铛主页
    public static final String CHIME_MAIN_ACTIVITY = "/app/chime/main/activity";
    //插座设备
    public static final String IOT_DEVICE_MAIN_RECEPTACLE = "/module_device/jingle/receptacle";
    //添加铃铛
    public static final String JINGLE_DEVICE_BIND = "/module_device/jingle/bind";
    //添加wifi设备
    public static final String IOT_DEVICE_BIND = "/module_device/common/bind";
    //添加NVR && IPC
    public static final String DEVICE_NVR_MAIN = "/module_device/nvr/main";
    //扫描二维码
    public static final String DEVICE_NVR_QRCODE = "/module_device/nvr/qrcode";
    //NVR搜索结果
    public static final String DEVICE_NVR_SEARCH_RESULT = "/module_device/nvr/search/result";
    //NVR服务
    public static final String DEVICE_MODULE_NVR_SERVICE = "/device/nvr/service/get";
    //设备通电引导
    public static final String ADD_POWER_ON_ACTIVITY = "/module_add_device/power/on/activity";
    //添加设备失败页
    public static final String ADD_DEVICE_FAILED_ACTIVITY = "/module_add_device/add/failed";
    //门铃配网
    public static final String IOT_DEVICE_PIC_DOOR_BELL_ADD = "/module_device/pic_door_bell/add";
    // 引导放正确位置
    public static final String Guide_Right_Place_ACTIVITY = "/app/device/guide/right/activity";
    //铃铛设备主页
    public static final String IOT_DEVICE_MAIN_JINGLE = "/module_device/jingle/main";
    //更多界面
    public static final String APP_MODULE_TAKE = "/app/app/activity/take";
    //设置界面（云存储）
    public static final String SETTING_CLOUD_STORAGE = "/app/setting/cloud/storage";
    //设置界面（Google云存储）
    public static final String SETTING_CLOUD_STORAGE_GOOGLE = "/app/setting/cloud/storage_google";
    //设置界面（云存储选择）
    public static final String SETTING_CLOUD_STORAGE_SELECT = "/app/setting/cloud/storage_select";
    //设置界面（我的订单）
    public static final String SETTING_CLOUD_ORDER = "/app/setting/cloud/order";
    //消息中心（设备消息）
    public static final String MESSAGE_DEVICE_ACTIVITY = "/app/message/device";
    //设备设置页面（IPC）
    public static final String DEVICE_SET_MAIN_ACTIVITY = "/app/device/set/activity";
    //设备设置页面（更新固件）
    public static final String SET_DEVICE_UPDATE_ACTIVITY = "/app/device/update/activity";
    //多通道预览界面
    public static final String HOME_MULTI_VIDEO_ACTIVITY = "/app/home/multi/video/activity";
    //单通道预览界面
    public static final String SINGLE_VIDEO_PLAY_ACTIVITY = "/app/device/single/video/activity";
    //狩猎相机预览界面
    public static final String HUNT_PREVIEW_ACTIVITY = "/app/device/hunt/activity";
    //设备设置分享界面
    public static final String SET_SHARE_DEVICE_ACTIVITY = "/app/device/share/activity";
    //设备设置 位置管理 activity
    public static final String SET_LOCATION_MANAGER_ACTIVITY = "/app/location/manager/activity";
    //设备设置 流量管理 activity
    public static final String TRAFFIC_MANAGER_ACTIVITY = "/app/traffic/activity";
    //分享类型页面
    public static final String SHARE_TYPE_ACTIVITY = "/app/share/type/activity";
    //问题反馈
    public static final String PROBLEM_FEEDBACK_ACTIVITY = "/app/problem/feedback/activity";
    //客户服务
    public static final String CUSTOMER_ACTIVITY = "/app/customer/activity";
    //移除云录视频缓存
    public static final String CLOUD_VIDEO_CACHE_DELETE = "/app/cloud/video/cache/delete";
    //结束预览
    public static final String PREVIEW_SERVICE_STOP = "/app/previewService/stop";
    //家庭创建界面
    public static final String HOME_CREATE_ACTIVITY = "/module_family/home/create";
    //家庭管理界面
    public static final String HOME_MANAGER_ACTIVITY = "/module_family/home/manager";
    //设备视频加密
    public static final String SET_DEVICE_VIDEO_ENCRYPT = "/app/device/video/encrypt";
    //家庭设置界面
    public static final String HOME_SETTING_ACTIVITY = "/module_family/home/setting";
    //免打扰时间列表
    public static final String SLEEP_TIME_LIST_ACTIVITY = "/app/device/sleep_time";
    //添加免打扰时间
    public static final String SLEEP_TIME_LIST_ADD_ACTIVITY = "/app/device/sleep_time_add";
}
