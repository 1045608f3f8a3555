package com.fenrofen.device.hunting.presenter;

/**
 * SD card screen: what HuntSdCardPresenter asks of its view, and what it offers.
 */
public interface HuntSdCardContract {

    interface View {
        void showGetSdCardData(boolean isSuc);

        void showFormatSdCard(boolean isSuc);

        /**
         * percent 0..100, or -1 when the progress could not be read.
         */
        void showFormatPercent(int percent);

        void showFormatTimeout();

        boolean isViewClose();
    }

    interface Presenter {
        void getSdCardData();

        void formatSdCard();

        void getFormatPercent();
    }
}
