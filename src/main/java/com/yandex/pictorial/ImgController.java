package com.yandex.pictorial;

// Told when the first frame is drawn, so hardware bitmaps may be used; Glide 4.16's HardwareConfigState does the work.
public final class ImgController {
    private static final ImgController INSTANCE = new ImgController();

    private ImgController() {
    }

    public static ImgController getInstance() {
        return INSTANCE;
    }

    public void onFirstFrameDrawn() {
        com.bumptech.glide.load.resource.bitmap.HardwareConfigState.getInstance().unblockHardwareBitmaps();
    }
}
