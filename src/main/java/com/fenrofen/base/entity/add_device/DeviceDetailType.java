package com.fenrofen.base.entity.add_device;

/**
 * One device kind on the add-device picker: its name, optional sub-label (e.g. "(WIFI)"), image and
 * the series id that decides which set-up screen it opens. mainType is the category the caller lists
 * it under; the picker groups the entries itself, so it is not kept.
 */
public class DeviceDetailType {
    private String name;
    private String subLabel;
    private int imgRes;
    private int seriesId;

    public DeviceDetailType(int mainType, String name, int imgRes, int seriesId) {
        this(mainType, name, null, imgRes, seriesId);
    }

    public DeviceDetailType(int mainType, String name, String subLabel, int imgRes, int seriesId) {
        this.name = name;
        this.subLabel = subLabel;
        this.imgRes = imgRes;
        this.seriesId = seriesId;
    }

    public String getName() {
        return name;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getSeriesId() {
        return seriesId;
    }
}
