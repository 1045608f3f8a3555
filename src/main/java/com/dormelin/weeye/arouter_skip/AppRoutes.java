package com.dormelin.weeye.arouter_skip;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dormelin.weeye.view.activity.MainActivity;
import com.dormelin.weeye.view.activity.device.ChimeMainActivity;
import com.dormelin.weeye.view.activity.device.GuideRightPlaceActivity;
import com.dormelin.weeye.view.activity.device.HuntingPlayActivity;
import com.dormelin.weeye.view.activity.message.MessageDeviceActivity;
import com.dormelin.weeye.view.activity.setting.CameraSettingActivity;
import com.dormelin.weeye.view.activity.setting.TrafficManagerActivity;
import com.dormelin.weeye.view.activity.user.ProblemFeedbackActivity;
import com.elvifen.module_add_device.view.PowerOnActivity;
import com.fenrofen.base.route_name.AppSkip;
import com.fenrofen.device.picdoorbell.PicDoorBellAddActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's route table: each path the code routes to, with the activity it opens or the service
 * (an IProvider) it offers. ARouter's annotation processor does not run in this build, so
 * FenrofenApplication hands these groups to ARouter.addRouteGroup, and the services to ARouter's
 * index of providers (providers()). A group is the path's first segment ("app" of
 * "/app/main/activity"), and ARouter takes a group only whole, so there is one AppRoutes per group.
 */
public class AppRoutes implements IRouteGroup {

    private static final Map<String, Class<?>> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("/app/main/activity", MainActivity.class);
        ROUTES.put("/app/traffic/activity", TrafficManagerActivity.class);
        ROUTES.put("/app/problem/feedback/activity", ProblemFeedbackActivity.class);
        ROUTES.put("/app/chime/main/activity", ChimeMainActivity.class);
        ROUTES.put("/module_device/pic_door_bell/add", PicDoorBellAddActivity.class);
        ROUTES.put("/app/device/guide/right/activity", GuideRightPlaceActivity.class);
        ROUTES.put(AppSkip.ADD_POWER_ON_ACTIVITY, PowerOnActivity.class);
        ROUTES.put("/app/device/hunt/activity", HuntingPlayActivity.class);
        ROUTES.put(AppSkip.DEVICE_SET_MAIN_ACTIVITY, CameraSettingActivity.class);
        ROUTES.put(AppSkip.MESSAGE_DEVICE_ACTIVITY, MessageDeviceActivity.class);
        ROUTES.put(AppSkip.LOGIN_ACTIVITY_IS, LoginActivityCOntextInterfaceImpl.class);
    }

    private final String group;

    private AppRoutes(String group) {
        this.group = group;
    }

    public static List<IRouteGroup> groups() {
        Set<String> names = new LinkedHashSet<>();
        for (String path : ROUTES.keySet()) {
            names.add(groupOf(path));
        }
        List<IRouteGroup> groups = new ArrayList<>();
        for (String name : names) {
            groups.add(new AppRoutes(name));
        }
        return groups;
    }

    /**
     * The services of the table by the IProvider interface each implements, the index that
     * ARouter.navigation(Class) looks them up in.
     */
    public static IProviderGroup providers() {
        return providers -> {
            for (Map.Entry<String, Class<?>> route : ROUTES.entrySet()) {
                for (Class<?> service : route.getValue().getInterfaces()) {
                    if (IProvider.class.isAssignableFrom(service)) {
                        providers.put(service.getName(), meta(route.getKey(), route.getValue()));
                    }
                }
            }
        };
    }

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        for (Map.Entry<String, Class<?>> route : ROUTES.entrySet()) {
            String path = route.getKey();
            if (group.equals(groupOf(path))) {
                atlas.put(path, meta(path, route.getValue()));
            }
        }
    }

    private static RouteMeta meta(String path, Class<?> destination) {
        RouteType type = IProvider.class.isAssignableFrom(destination) ? RouteType.PROVIDER : RouteType.ACTIVITY;
        return RouteMeta.build(type, destination, path, groupOf(path), null, -1, Integer.MIN_VALUE);
    }

    private static String groupOf(String path) {
        return path.substring(1, path.indexOf('/', 1));
    }
}
