/*
 * Sends each kind of store request through the FreeGameManager singleton to the local StoreServer,
 * waits on the callback, and checks the parsed response objects. The request helper sends a
 * request and waits for the answer. It requires a positive request id, error code 0 and state 0,
 * then casts the result to the type the caller expects. Parser calls are also made directly, to
 * show that malformed answers give state 1002. A cancelled request never reaches its callback, and
 * a stopped server gives onError with code 1001.
 */
package com.du.gamefree.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.du.gamefree.TestSupport;
import com.du.gamefree.app.CategoryInfo;
import com.du.gamefree.app.CategoryListResponse;
import com.du.gamefree.app.GameBrief;
import com.du.gamefree.app.GameDetailResponse;
import com.du.gamefree.app.GameInfo;
import com.du.gamefree.app.GameListResponse;
import com.du.gamefree.app.GamePageResponse;
import com.du.gamefree.bean.LocalPackageInfo;
import com.du.gamefree.bean.PackageInfoBase;
import com.du.gamefree.mode.BaseAppInfo;
import com.du.gamefree.mode.InstalledAppInfo;
import com.du.gamefree.mode.UpdatableItem;
import com.du.gamefree.mode.UpdatableList;
import com.du.gamefree.mode.WhiteList;
import com.du.gamefree.protocol.ResponseParser;
import com.du.gamefree.store.StoreServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * Store requests through FreeGameManager, the HTTP client and the parsers, answered by the store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeGameManagerTest {

    /** Records what a request's callback received. */
    static class Result implements RequestCallback {
        PackageInfoBase info;
        int errorCode;
        /**
         * Both callbacks set done, so waiting on it covers success and failure; errorCode stays 0
         * after a response and info stays null after an error.
         */
        boolean done;

        @Override
        public void onError(int type, int requestId, int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            done = true;
        }

        @Override
        public void onResponse(PackageInfoBase packageInfo) {
            info = packageInfo;
            done = true;
        }
    }

    @Before
    public void startStore() {
        // Started before each test; the last test stops it and starts it again in its finally
        // block.
        StoreServer.start();
    }

    @SuppressWarnings("unchecked")
    private static <T extends PackageInfoBase> T request(Function<RequestCallback, Integer> send) throws Exception {
        Result result = new Result();
        int id = send.apply(result);
        assertTrue(id > 0);
        TestSupport.waitFor("the answer", () -> result.done);
        assertEquals("error " + result.errorCode, 0, result.errorCode);
        assertEquals(0, result.info.getState());
        return (T) result.info;
    }

    /**
     * Collects the gameId of each GameInfo in a raw list, in order.
     */
    private static List<String> ids(List games) {
        List<String> ids = new ArrayList<>();
        for (Object game : games) {
            ids.add(((GameInfo) game).gameId);
        }
        return ids;
    }

    @Test
    public void gameListsComePageByPage() throws Exception {
        FreeGameManager manager = FreeGameManager.getInstance();
        GameListResponse first = request(cb -> manager.requestGames(1, cb));
        GameListResponse second = request(cb -> manager.requestGames(2, cb));
        assertEquals("510", first.getName());
        assertEquals(12, first.getTotal());
        assertEquals(8, first.getGameList().size());
        // Eight games on page 1 and the other four of the total 12 on page 2, so a page holds 8.
        assertEquals(4, second.getGameList().size());
        Set<String> all = new HashSet<>(ids(first.getGameList()));
        all.addAll(ids(second.getGameList()));
        // Twelve distinct ids across both pages show no game appears twice.
        assertEquals(12, all.size());
        assertEquals("1013", ((GameBrief) first.getComingSoonList().get(0)).gameId);
        // Game 1013 comes only in the coming-soon list, never among the 12 games.
        assertFalse(all.contains("1013"));
        GameInfo game = (GameInfo) first.getGameList().get(0);
        assertEquals("com.example.games.skyracer", game.packageName);
        assertEquals(63910L, game.gameSize);

        CategoryListResponse categories = request(manager::requestGameTypes);
        assertEquals(4, categories.getCategories().size());
        // Index 1 is the casual category whose games are paged next.
        CategoryInfo casual = (CategoryInfo) categories.getCategories().get(1);
        assertEquals("休闲益智", casual.categoryName);

        GamePageResponse page1 = request(cb -> manager.requestCategoryGames(casual.categoryId, 1, cb));
        GamePageResponse page2 = request(cb -> manager.requestCategoryGames(casual.categoryId, 2, cb));
        assertEquals("521", page1.getName());
        assertEquals(9, page1.getTotal());
        assertEquals(8, page1.getGameList().size());
        // The category has 9 games: 8 on page 1 and only 1012 on page 2.
        assertEquals(Arrays.asList("1012"), ids(page2.getGameList()));
    }

    @Test
    public void detailOfAGameByIdOrPackageAndErrorForAnUnknownOne() throws Exception {
        FreeGameManager manager = FreeGameManager.getInstance();
        GameDetailResponse detail = request(cb -> manager.requestGameInfo("1001", "", cb));
        assertEquals("600", detail.getName());
        assertEquals("星空赛车", detail.gameName);
        assertEquals("2", detail.versionCodeText);
        assertEquals(3, detail.getPictures().size());
        // An empty id with a package name reaches the same detail request, here resolving to game
        // 1002.
        GameDetailResponse byPackage = request(cb -> manager.requestGameInfo("", "com.example.games.sudoku", cb));
        assertEquals("1002", byPackage.gameId);

        Result unknown = new Result();
        manager.requestGameInfo("9999", "", unknown);
        TestSupport.waitFor("the answer", () -> unknown.done);
        // An unknown id still arrives through onResponse, with a nonzero state, so the helper's
        // state check cannot be used and the test waits itself.
        assertNotEquals(0, unknown.info.getState());
        assertEquals("600", unknown.info.getName());
    }

    @Test
    public void updatesWhiteListAndStoreVersion() throws Exception {
        FreeGameManager manager = FreeGameManager.getInstance();
        // Skyracer is installed at version 1, sudoku at 20, and com.other.app is unknown to the
        // store; only skyracer comes back, with version 2.
        List<InstalledAppInfo> installed = Arrays.asList(
                new InstalledAppInfo("com.example.games.skyracer", "SkyRacer", "1.0", 1, 0, null, false, null, null, 0,
                        null, true, null, 17),
                new InstalledAppInfo("com.example.games.sudoku", "Sudoku", "2.0", 20, 0, null, false, null, null, 0,
                        null, true, null, 17),
                new InstalledAppInfo("com.other.app", "Other", "1.0", 1, 0, null, false, null, null, 0,
                        null, true, null, 17));
        UpdatableList updates = request(cb -> manager.requestGameUpdates(installed, cb));
        assertEquals(1, updates.getItems().size());
        UpdatableItem item = (UpdatableItem) updates.getItems().get(0);
        assertEquals("com.example.games.skyracer", item.getPkgName());
        assertEquals(2, item.getNewVersionInt());
        assertTrue(item.isAutoInstall());
        // getChangeLog returns the patch file URL, and getExtraSize returns 5015.
        assertEquals("http://gamehall.example/files/skyracer-1.0-1.1.patch", item.getChangeLog());
        assertEquals(5015L, item.getExtraSize());
        assertTrue(item.getPublishDate() > 0);

        WhiteList games = request(cb -> manager.requestGameStatusByIds(
                Arrays.asList("com.other.app", "com.example.games.jumper"), cb));
        assertEquals(1, games.getItems().size());
        assertEquals("com.example.games.jumper", ((BaseAppInfo) games.getItems().get(0)).getPackageName());

        LocalPackageInfo store = request(manager::requestConfig);
        assertEquals(1, store.updateType);
        assertEquals("2.0", store.apkVersion);
        // The store's own version and its size are returned as text.
        assertEquals("25923", store.apkSize);
    }

    @Test
    public void unreadableAnswersGiveError1002() {
        // Truncated JSON, an array where an object is expected, a picture that is not an object
        // and a non-numeric vercode each give state 1002 rather than an exception.
        for (PackageInfoBase info : Arrays.asList(ResponseParser.parsePageList("{"),
                ResponseParser.parseCategoryList("[]"), ResponseParser.parseGameDetail("{\"pictures\":[1]}"),
                ResponseParser.parseCategoryPage("{\"listgame\":[{\"vercode\":\"x\"}]}"))) {
            assertEquals(1002, info.getState());
        }
    }

    @Test
    public void gameWithoutVersionCodeStaysInTheList() {
        // A game with no vercode at all parses with state 0 and stays listed, unlike the
        // non-numeric vercode above.
        GameListResponse list = (GameListResponse) ResponseParser.parsePageList("{\"listgame\":[{\"gameid\":\"7\"}]}");
        assertEquals(0, list.getState());
        assertEquals(Arrays.asList("7"), ids(list.getGameList()));
    }

    @Test
    public void stoppedServerGivesOnErrorAndCancelDropsCallbacks() throws Exception {
        FreeGameManager manager = FreeGameManager.getInstance();
        Result cancelled = new Result();
        // The cancel is sent with the id that requestGames has just returned.
        manager.cancelRequest(manager.requestGames(1, cancelled));
        request(manager::requestGameTypes);
        Thread.sleep(500);
        // A finished second request, a 500 ms sleep and an idled main looper give a late callback
        // time to arrive; done staying false shows it was dropped.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.done);

        // start() returns the server, and stopping it leaves nothing listening, so the next
        // request ends in onError with code 1001 and no info.
        StoreServer.start().stop();
        try {
            Result result = new Result();
            manager.requestGameTypes(result);
            TestSupport.waitFor("the error", () -> result.done);
            assertNull(result.info);
            assertEquals(1001, result.errorCode);
        } finally {
            // Restarted in finally, so later tests find the server running even if an assertion
            // here failed.
            StoreServer.start();
        }
    }
}
