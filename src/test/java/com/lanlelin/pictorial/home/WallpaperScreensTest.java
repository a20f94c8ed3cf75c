package com.lanlelin.pictorial.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Wallpaper;
import com.lanlelin.pictorial.detail.ImgDetailLocalActivity;
import com.lanlelin.pictorial.setting.MyGalleryActivity;
import com.lanlelin.pictorial.setting.MyGalleryImgActivity;
import com.yandex.pictorial.GalleryFragment;
import com.yandex.pictorial.GalleryPresenter;
import com.yandex.pictorial.GalleryImgFragment;
import com.yandex.pictorial.HostRedirect;
import com.yandex.pictorial.ImgDao;
import com.yandex.pictorial.ListRepository;
import com.yandex.pictorial.PicGridFragment;
import com.yandex.pictorial.PicImgFragment;
import com.yandex.pictorial.PictorialDbHelper;
import com.yandex.pictorial.PictorialPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.PictorialServer;

/** The image tab and the wallpaper screens it opens, on the server stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {
    private PictorialServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
        context = RuntimeEnvironment.getApplication();
        PictorialPrefs.setUserAgreed(context, true);
        // a fresh process: the app's singletons start empty
        ListRepository.InstanceHolder.INSTANCE = new ListRepository();
        ImgDao.InstanceHolder.instance = new ImgDao();
        GalleryPresenter.SingletonHolder.INSTANCE = new GalleryPresenter();
        PictorialDbHelper.sDatabase = null;
    }

    @After
    public void tearDown() {
        server.stop();
        PictorialPrefs.factoryState = -1;
    }

    @Test
    public void imageTabShowsFirstPageAndBannerAndPagesOn() {
        PicGridFragment grid = openImageTab();
        assertEquals(12, wallpapers(grid.picListAdapter.getData()).size());
        waitFor(() -> grid.picListAdapter.pageSlider != null && grid.picListAdapter.pageSlider.wallpapers.size() == 6);

        // the catalogue serves 16 wallpapers: the second page holds the other 4
        grid.onLoadMore();
        waitFor(() -> wallpapers(grid.picListAdapter.getData()).size() == 16);
        assertEquals(16, wallpapers(grid.picListAdapter.getData()).stream().map(w -> w.wallpaper_id).distinct().count());
    }

    @Test
    public void tappingAnItemOpensTheBigViewAtItAndFavouringSetsTheFlag() {
        PicImgFragment big = openBigViewOfFirstItem();
        Wallpaper shown = big.adapter.wallpapers.get(big.viewPager.getCurrentItem());
        TextView save = itemView(big).findViewById(R.id.pic_save_img);
        assertEquals(context.getString(R.string.add_pic_gallery), save.getText().toString());

        save.performClick();
        waitFor(() -> context.getString(R.string.cancel_pic_gallery).equals(save.getText().toString()));
        Img row = ImgDao.getInstance().getImgById(context, shown.wallpaper_id);
        assertEquals(1, row.favorite);

        // the last page asks for the catalogue's next page: 16 wallpapers, none twice
        big.viewPager.setCurrentItem(big.adapter.getItemCount() - 1, false);
        waitFor(() -> big.adapter.getItemCount() == 16);
        assertEquals(16, big.adapter.wallpapers.stream().map(w -> w.wallpaper_id).distinct().count());
    }

    @Test
    public void aRecreatedBigViewKeepsOneImageFragment() {
        Intent intent = openBigViewOfFirstItem().getActivity().getIntent();
        ActivityController<PicImgActivity> controller = Robolectric.buildActivity(PicImgActivity.class, intent).setup();
        settle();
        controller.recreate();
        settle();
        int shown = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.pic_img_fragment_container) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void savedImageSetAsSystemAndLockWallpaper() {
        // a non-factory build: there the chooser opens after an image is saved (factory builds skip it)
        PictorialPrefs.factoryState = 0;
        PicImgFragment big = openBigViewOfFirstItem();
        itemView(big).findViewById(R.id.pic_save_img).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(2);

        WallpaperManager manager = WallpaperManager.getInstance(context);
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void withTheServerDownTheErrorViewShowsAndRetryReloads() throws Exception {
        String base = server.baseUrl();
        int port = Integer.parseInt(base.replaceAll(".*:", ""));
        server.stop();
        System.setProperty(HostRedirect.PROPERTY, base);
        PicGridFragment grid = startHome();
        waitFor(() -> grid.dataErrorLayout.getVisibility() == View.VISIBLE);

        server = PictorialServer.start(port).redirectApp();
        grid.getView().findViewById(R.id.set_data_btn).performClick();
        waitFor(() -> wallpapers(grid.picListAdapter.getData()).size() == 12);
        assertEquals(View.GONE, grid.dataErrorLayout.getVisibility());
    }

    @Test
    public void pickedDocumentLandsInMyGalleryAndOpensThere() throws Exception {
        GalleryFragment gallery = pickIntoMyGallery();
        waitFor(() -> gallery.adapter.getDataItemCount() == 1);
        Img saved = ImgDao.getInstance().getFavoriteImgList(context).get(0);
        assertTrue(saved.getImgPath().startsWith(context.getFilesDir().getPath()));

        RecyclerView grid = gallery.recyclerView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(0, open.getIntExtra("position", -1));
        MyGalleryImgActivity one = Robolectric.buildActivity(MyGalleryImgActivity.class, open).setup().get();
        settle();
        GalleryImgFragment shown = (GalleryImgFragment) one.getSupportFragmentManager().findFragmentById(R.id.pic_img_fragment_container);
        assertEquals(1, shown.adapter.getItemCount());

        gallery.netItem.performClick();
        assertEquals(PicImgSelectActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myGalleryBigViewRetryAfterNoDataLoadsThePicturesAgain() throws Exception {
        MyGalleryImgActivity activity = Robolectric.buildActivity(MyGalleryImgActivity.class).setup().get();
        settle();
        GalleryImgFragment big = (GalleryImgFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pic_img_fragment_container);
        // a big view closing elsewhere reloads my gallery, still empty: "no data"
        GalleryPresenter.getInstance().loadListData(context);
        waitFor(() -> big.dataErrorLayout.getVisibility() == View.VISIBLE);

        saveFavourite("added");
        big.requireView().findViewById(R.id.set_data_btn).performClick();
        waitFor(() -> big.adapter.getItemCount() == 1);
    }

    @Test
    public void builtInImageDetailShowsTheImageAndItsTexts() {
        Intent intent = new Intent(context, ImgDetailLocalActivity.class).putExtra("imageId", "old_one");
        ImgDetailLocalActivity activity = Robolectric.buildActivity(ImgDetailLocalActivity.class, intent).setup().get();
        View root = activity.findViewById(R.id.pic_img_fragment_container);
        waitFor(() -> ((TextView) root.findViewById(R.id.detail_title)).getText().length() > 0);
        assertEquals(context.getString(R.string.old_one_title), ((TextView) root.findViewById(R.id.detail_title)).getText().toString());
        assertEquals(context.getString(R.string.old_one_detail), ((TextView) root.findViewById(R.id.detail_content)).getText().toString());
        assertTrue(new File(context.getFilesDir(), "portrait_v1_old_one").length() > 0);
    }

    @Test
    public void myGalleryHoldsAtMostThreeHundredPictures() throws Exception {
        for (int i = 0; i < 300; i++) {
            saveFavourite("kept" + i);
        }
        GalleryFragment gallery = pickIntoMyGallery();
        waitFor(() -> gallery.adapter.getDataItemCount() == 300 && ((ViewGroup) gallery.requireView()).findViewById(R.id.tip_msg) != null);
        TextView tip = gallery.requireView().findViewById(R.id.tip_msg);
        assertEquals(context.getString(R.string.max_limit_wallpaper), tip.getText().toString());
        assertEquals(300, ImgDao.getInstance().countFavorites(context));
    }

    /** Stores a favourite picture row, as saving one to my gallery does. */
    private void saveFavourite(String imageId) {
        Img img = new Img();
        img.imageId = imageId;
        img.setPortraitPath(new File(context.getFilesDir(), imageId).getPath());
        img.favorite = 1;
        ImgDao.getInstance().insertOrUpdate(context, img);
    }

    /** Opens my gallery and picks one picture through its document picker. */
    private GalleryFragment pickIntoMyGallery() throws Exception {
        File picked = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MyGalleryActivity activity = Robolectric.buildActivity(MyGalleryActivity.class).setup().get();
        settle();
        GalleryFragment gallery = (GalleryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pic_fragment_container);
        gallery.localItem.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return gallery;
    }

    private PicGridFragment openImageTab() {
        PicGridFragment grid = startHome();
        waitFor(() -> grid.recyclerView.getAdapter() != null && !wallpapers(grid.picListAdapter.getData()).isEmpty());
        return grid;
    }

    private PicGridFragment startHome() {
        PictorialSlideActivity home = Robolectric.buildActivity(PictorialSlideActivity.class).setup().get();
        settle();
        return (PicGridFragment) home.getSupportFragmentManager().findFragmentById(R.id.pic_home_fragment_container);
    }

    private PicImgFragment openBigViewOfFirstItem() {
        PicGridFragment grid = openImageTab();
        RecyclerView list = grid.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        Wallpaper first = wallpapers(grid.picListAdapter.getData()).get(0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(grid.picListAdapter.getData().indexOf(first));
        holder.itemView.performClick();
        settle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicImgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.wallpaper_id, next.getStringExtra("imageId"));
        FragmentActivity activity = Robolectric.buildActivity(PicImgActivity.class, next).setup().get();
        settle();
        PicImgFragment big = (PicImgFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pic_img_fragment_container);
        assertEquals(first.wallpaper_id, big.adapter.wallpapers.get(big.viewPager.getCurrentItem()).wallpaper_id);
        return big;
    }

    private static View itemView(PicImgFragment big) {
        RecyclerView pages = (RecyclerView) big.viewPager.getChildAt(0);
        big.viewPager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        big.viewPager.layout(0, 0, 1080, 1920);
        return pages.findViewHolderForAdapterPosition(big.viewPager.getCurrentItem()).itemView;
    }

    private static List<Wallpaper> wallpapers(List<?> data) {
        List<Wallpaper> list = new ArrayList<>();
        for (Object item : data) {
            Wallpaper wallpaper = (Wallpaper) item;
            if (wallpaper.dataType != 2 && wallpaper.dataType != 3) {
                list.add(wallpaper);
            }
        }
        return list;
    }

    /** Runs the main looper while the app's IO threads talk to the server, until the check holds. */
    static void waitFor(BooleanSupplier check) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!check.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
