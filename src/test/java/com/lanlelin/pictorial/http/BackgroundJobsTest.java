package com.lanlelin.pictorial.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.work.Configuration;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.ImgsResp;
import com.yandex.pictorial.ActivityBundleStore;
import com.yandex.pictorial.AppComponents;
import com.yandex.pictorial.AppInitializer;
import com.yandex.pictorial.ConfigWrapper;
import com.yandex.pictorial.ImgDao;
import com.yandex.pictorial.ImgDownloader;
import com.yandex.pictorial.ImgsApi;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.RemoteConfig;
import com.yandex.pictorial.Tasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import server.PictorialServer;

/**
 * The background jobs from their entries against the server stand-in: the content sync through
 * WorkManager's UpdateWork, the remote config fetch and the app registration. WorkManager runs on
 * synchronous executors with no scheduler: the test starts the queued work itself, as a scheduler
 * would once its delay and constraints are met.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private static final String INDEX = "/wallpaper/wallpaper/index";

    private PictorialServer server;
    private Context context;
    private WorkManagerImpl workManager;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
        context = RuntimeEnvironment.getApplication();
        Executor direct = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build();
        TaskExecutor tasks = new TaskExecutor() {
            private final SerialExecutor serial = new SerialExecutor(direct);

            public void postToMainThread(Runnable runnable) { runnable.run(); }
            public Executor getMainThreadExecutor() { return direct; }
            public void executeOnBackgroundThread(Runnable runnable) { runnable.run(); }
            public SerialExecutor getBackgroundExecutor() { return serial; }
        };
        WorkDatabase db = WorkDatabase.create(context, direct, true);
        workManager = new WorkManagerImpl(context, config, tasks, db, Collections.emptyList(),
                new Processor(context, config, tasks, db, Collections.emptyList()));
        WorkManagerImpl.setDelegate(workManager);
        PictorialPrefs.setUserAgreed(context, true);
        // Robolectric's default network is mobile data, on which the sync waits for its switch.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        settle();
        server.clearReceived();
    }

    /**
     * Lets what the app's start queued finish: it may have seen the agreement (registration, the
     * config fetch and the sync that follows it), or not.
     */
    private static void settle() throws Exception {
        // each of the pool's threads reaches the barrier only after the tasks queued before it
        CyclicBarrier barrier = new CyclicBarrier(4);
        for (int i = 0; i < 3; i++) {
            Tasks.executor.execute(() -> {
                try {
                    barrier.await();
                } catch (Exception ignored) {
                }
            });
        }
        barrier.await(60, TimeUnit.SECONDS);
        await(() -> !RemoteConfig.getInstance().store.isChecking && !AppComponents.getInstance().getImageLoader().initializing);
        Tasks.singleExecutor.submit(() -> { }).get(60, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null);
        server.stop();
    }

    @Test
    public void syncStoresPagesResumesFromTheCursorAndDropsPausedKeepingAFavourite() throws Exception {
        ImgDao.getInstance().insertOrUpdate(context, stored("wp-1018", 0)); // on the pause list
        // as on a first sync, whatever the app's start did: from the first page, the pause list not asked for yet
        PictorialPrefs.putLongPref(context, "cursor", 1L);
        PictorialPrefs.putLongPref(context, "lastDelReqTime", 0L);
        ImgDao.getInstance().insertOrUpdate(context, stored("fav-1", 1));
        ImgsApi api = AppComponents.getInstance().getStorage();

        assertEquals(WorkInfo.State.SUCCEEDED, runSync());
        assertStoredWithFiles(api.getImgs("test", 1));
        assertEquals(2L, PictorialPrefs.getLongPref(context, "cursor", 1L));
        assertNull(ImgDao.getInstance().getImgById(context, "wp-1018"));
        assertNotNull(ImgDao.getInstance().getImgById(context, "fav-1"));

        assertEquals(WorkInfo.State.SUCCEEDED, runSync());
        assertStoredWithFiles(api.getImgs("test", 2));
        assertEquals(3L, PictorialPrefs.getLongPref(context, "cursor", 1L));
    }

    @Test
    public void syncWithTheMagazineSwitchOffFetchesNothing() throws Exception {
        hoursPass();
        PictorialApp.getInstance().scheduleSync(context, 10);
        String id = awaitEnqueued().id;
        PictorialPrefs.setPictorialEnabled(context, false);
        workManager.startWork(id);
        Tasks.singleExecutor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        assertEquals(WorkInfo.State.FAILED, state(id));
        assertTrue(server.received(INDEX).isEmpty());
    }

    @Test
    public void syncStopsAtTheDailyRequestLimit() throws Exception {
        RemoteConfig.getInstance().setNetMaxCount(context, PictorialPrefs.getRequestTimesOneDay(context, 0) + 1);
        runSync();
        assertEquals(1, server.received(INDEX).size());
        assertEquals(WorkInfo.State.SUCCEEDED, runSync());
        assertEquals(1, server.received(INDEX).size());
    }

    @Test
    public void syncSkipsAutomaticRunsWhenTheUserPicksTheCarousel() throws Exception {
        PictorialPrefs.setCarouselWay(context, 3);
        assertEquals(WorkInfo.State.SUCCEEDED, runSync());
        assertTrue(server.received(INDEX).isEmpty());
    }

    @Test
    public void configIsNotFetchedAgainInsideItsExpiryAndAFailedFetchKeepsIt() throws Exception {
        ConfigWrapper store = RemoteConfig.getInstance().store;
        configPrefs().edit().putLong("config_sync", 0L).commit(); // whatever the start stored has expired
        RemoteConfig.getInstance().clearCache();
        await(() -> !store.isChecking);
        assertEquals(1, server.received("/conf/api/kv/v1").size());
        String config = configPrefs().getString("config", "");
        assertFalse(config.isEmpty());

        RemoteConfig.getInstance().clearCache();
        await(() -> !store.isChecking);
        assertEquals(1, server.received("/conf/api/kv/v1").size());

        server.stop();
        configPrefs().edit().putLong("config_sync", 0L).commit(); // past its expiry
        RemoteConfig.getInstance().clearCache();
        await(() -> !store.isChecking);
        assertEquals(config, configPrefs().getString("config", ""));
        assertTrue(RemoteConfig.getInstance().isSplashAdSwitch(context));
    }

    @Test
    public void registrationPostsOnceADayAndQueuesTheSync() throws Exception {
        AppInitializer init = AppComponents.getInstance().getImageLoader();
        hoursPass();
        registeredYesterday();
        init.start(context, null);
        await(() -> !init.initializing);
        assertTrue(init.isInitialized());
        assertEquals(1, server.received("/conf/api/appReg").size());
        WorkSpec sync = awaitEnqueued();
        assertEquals(TimeUnit.SECONDS.toMillis(60), sync.initialDelay);
        assertTrue(sync.constraints.requiresDeviceIdle());
        assertTrue(sync.constraints.requiresBatteryNotLow());
        assertEquals(NetworkType.UNMETERED, sync.constraints.getRequiredNetworkType());

        // the same day: registered from the stored time, without a request (the request would
        // leave initializing set until its answer)
        init.start(context, null);
        assertFalse(init.initializing);
        assertTrue(init.isInitialized());
        assertEquals(1, server.received("/conf/api/appReg").size());
    }

    @Test
    public void aFailedRegistrationIsNotRecordedSoTheNextStartPostsAgain() throws Exception {
        AppInitializer init = AppComponents.getInstance().getImageLoader();
        long yesterday = registeredYesterday();
        server.stop();
        init.start(context, null);
        await(() -> !init.initializing);
        assertFalse(init.isInitialized());
        assertEquals(yesterday, PictorialPrefs.getLongPref(context, "APP_REG_TIME", 0L));
    }

    /** Queues the sync from the app's entry, then runs the work and the sync it starts. */
    private WorkInfo.State runSync() throws Exception {
        hoursPass();
        PictorialApp.getInstance().scheduleSync(context, 10);
        String id = awaitEnqueued().id;
        workManager.startWork(id);
        // the work hands the sync to the single-thread executor: it is done when this runs
        Tasks.singleExecutor.submit(() -> { }).get(60, TimeUnit.SECONDS);
        return state(id);
    }

    /** As if the hours between syncs had passed: the app keeps the last enqueue and request in memory. */
    private void hoursPass() {
        ActivityBundleStore store = ActivityBundleStore.getInstance(context);
        if (store.autoUpdater != null) {
            store.autoUpdater.lastSyncTime.set(0L);
        }
        AppComponents.getInstance().getStorage().lastRequestTime = 0L;
        PictorialPrefs.putLastUpdateTime(context, 0L);
    }

    private long registeredYesterday() {
        long yesterday = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        PictorialPrefs.putLongPref(context, "APP_REG_TIME", yesterday);
        return yesterday;
    }

    private WorkSpec awaitEnqueued() throws Exception {
        String[] id = new String[1];
        await(() -> {
            for (WorkInfo info : workManager.getWorkInfosForUniqueWork("pic_update_now").get()) {
                if (info.getState() == WorkInfo.State.ENQUEUED) {
                    id[0] = info.getId().toString();
                }
            }
            return id[0] != null;
        });
        return workManager.getWorkDatabase().workSpecDao().getWorkSpec(id[0]);
    }

    private WorkInfo.State state(String id) throws Exception {
        return workManager.getWorkInfoById(java.util.UUID.fromString(id)).get().getState();
    }

    private void assertStoredWithFiles(ImgsResp page) {
        List<Img> served = page.result.data;
        assertFalse(served.isEmpty());
        for (Img img : served) {
            Img row = ImgDao.getInstance().getImgById(context, img.imageId);
            assertNotNull(img.imageId, row);
            assertTrue(img.imageId, ImgDownloader.isImgFileValid(row));
        }
    }

    private android.content.SharedPreferences configPrefs() {
        return context.getSharedPreferences("PEREFERENCE_CONFIGINFO", Context.MODE_PRIVATE);
    }

    private static Img stored(String id, int favorite) {
        Img img = new Img();
        img.imageId = id;
        img.favorite = favorite;
        img.setPortraitPath("/stored/" + id + ".jpg");
        return img;
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    private static void await(Condition condition) throws Exception {
        for (int tries = 600; !condition.met(); tries--) {
            assertTrue("timed out", tries > 0);
            Thread.sleep(50);
        }
    }
}
