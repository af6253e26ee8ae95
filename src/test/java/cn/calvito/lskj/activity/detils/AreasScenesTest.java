/*
 * Drives the home, area and scene screens under Robolectric against a StandInGateway reached on
 * loopback, and checks both the gateway's stored scenes and the app's own lists. Each test opens
 * home through startHome, walks the screens by clicking real views, and uses child and back to
 * build a screen that was started for a result and hand its result back, since Robolectric records
 * started intents rather than launching them. The gateway's maps are read from the test thread
 * while other threads change them, so lookups over gateway.scenes hold its lock. reloadScenes
 * times a final tap against the app's reload of its scene lists, so the home grid is never laid
 * out on a half-refilled list.
 */
package cn.calvito.lskj.activity.detils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.AppTest;
import cn.calvito.lskj.activity.detils.area.AddAreaActivity;
import cn.calvito.lskj.activity.detils.scene.AddSceneActivity;
import cn.calvito.lskj.activity.detils.scene.RecomSceneActivity;
import cn.calvito.lskj.activity.detils.scene.select.SelectDevicesActvity;
import cn.calvito.lskj.activity.detils.scene.select.SetSceneStatusActivity;
import cn.calvito.lskj.activity.detils.selectlight.SelectLightsActivity;
import cn.calvito.lskj.activity.detils.settime.SetTimeActivity;
import cn.calvito.lskj.base.SceneRecomBean;

import com.calvito.lskj_base.command.Codes;
import com.calvito.lskj_base.yk.scene.SceneManager;
import com.calvito.lskj_base.yk.scene.YKinfo;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.utils.PopupHelper;

import com.mnclighting.smart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubs.gateway.StandInGateway;

/** Areas, scenes and timers through the screens, against the stand-in gateway on loopback. */
@RunWith(RobolectricTestRunner.class)
public class AreasScenesTest extends AppTest {
    /**
     * Raises the inherited wait budget to 20000 ms; reloadScenes also uses it as the deadline of
     * its polling loop.
     */
    @Override
    protected long patience() {
        return 20000;
    }

    @Before
    public void setUp() {
        cacheGateway();
    }

    /** The gateway stops before the services are destroyed, as it always did here (the other order fails the next test's home). */
    @After
    public void tearDown() {
        gateway.stop();
        // SceneManager is a singleton and sceneWithRemoteStep installs a callback on it, so
        // clearing it keeps that remote list out of later tests.
        SceneManager.getInstance().setCallback(null);
    }

    private HomeActivity startHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        // Waits until the app has loaded two lamps and one timer scene; later steps rely on these
        // counts, for example the scene grid's add cell sitting at position timerScenes.size().
        settle(() -> app.lampDevices.size() == 2 && app.timerScenes.size() == 1);
        // A condition that already holds, so this only lets queued main-thread work run before the
        // test taps anything.
        settle(() -> true);
        return home;
    }

    /** Texts of the area cells on the home screen's area tab. */
    private static List<String> areaNames(HomeActivity home) {
        home.findViewById(R.id.header_devcies_area_llayout).performClick();
        // Runs the main looper so the tab switch takes effect and the grid's adapter is in place
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> grid = home.findViewById(R.id.fragment_devcies_lv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built straight from the adapter with no view to reuse, so names can be
            // read even if the grid has laid out no children.
            View cell = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) cell.findViewById(R.id.item_area_name_txt)).getText().toString());
        }
        return names;
    }

    private AddAreaActivity openAddArea(HomeActivity home) throws Exception {
        home.findViewById(R.id.home_add_txt).performClick();
        // addPopup is the static pop-up the "+" tap shows; its add-area item starts
        // AddAreaActivity, which next picks up.
        PopupHelper.addPopup.getContentView().findViewById(R.id.pop_add_area_txt).performClick();
        return next(AddAreaActivity.class);
    }

    /** "+" → add area: a name and both free lamps give the gateway a new area, which the area tab lists. */
    @Test
    public void addAreaWithTwoLamps() throws Exception {
        // Clears key "21" so the lookup of "21" below can only find the area this test creates.
        gateway.scenes.remove("21");
        HomeActivity home = startHome();

        AddAreaActivity add = openAddArea(home);
        ((EditText) add.findViewById(R.id.activity_add_area_name_edit)).setText("书房");
        // Selects every free lamp; with two lamps on the gateway this gives the two-lamp area
        // checked below.
        add.findViewById(R.id.all_select_txt).performClick();
        reloadScenes(add.findViewById(R.id.add_area_btn), () -> appHas("书房"));
        assertTrue(add.isFinishing());
        StandInGateway.Scene area = gateway.scenes.get("21");
        assertEquals("书房", area.name);
        assertEquals("0102", area.lamps);
        // Polled, because the area tab's list is refilled only after the app has reloaded its
        // scenes.
        settle(() -> areaNames(home).contains("书房"));
    }

    /** A blank name is refused on the field itself; nothing reaches the gateway. */
    @Test
    public void addAreaNeedsName() throws Exception {
        gateway.scenes.remove("21");
        HomeActivity home = startHome();
        AddAreaActivity add = openAddArea(home);
        add.findViewById(R.id.all_select_txt).performClick();
        // Counts the frames received so far; only frames after this mark are checked below.
        int sent = gateway.received.size();

        add.findViewById(R.id.add_area_btn).performClick();

        assertNotNull(((EditText) add.findViewById(R.id.activity_add_area_name_edit)).getError());
        assertTrue(!add.isFinishing());
        // Lets any queued or asynchronous work finish so a late send would show up in the check.
        settle(() -> true);
        // Every new frame must not start with the area-adding prefix; the frame itself is the
        // assertion message, so a failure shows what was sent.
        for (String cmd : gateway.received.subList(sent, gateway.received.size())) {
            assertTrue(cmd, !cmd.startsWith("/C008"));
        }
    }

    /** The screen `from` opened for a result, built as Android would start it. */
    private <T extends Activity> T child(Activity from, Class<T> type) throws Exception {
        // Settles first so the start request is recorded; peek leaves the intent queued, and back
        // later takes the same intent with getNextStartedActivityForResult.
        settle(() -> true);
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        // Fails at once if a different screen was started than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the closed screen's result back to the one that opened it. */
    private void back(Activity from, Activity closed) throws Exception {
        // The closed screen must have called finish, otherwise there is no result to deliver.
        assertTrue(closed.isFinishing());
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // Delivers the closed screen's result code and intent to from's onActivityResult, matched
        // to the request from made; nested screens must be handed back innermost first.
        shadowOf(from).receiveResult(intent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        settle(() -> true);
    }

    /** The time screen: 22:30, repeated on weekdays only (Sunday and Saturday unticked). */
    private void setTime(Activity from, int itemId) throws Exception {
        from.findViewById(itemId).performClick();
        SetTimeActivity time = child(from, SetTimeActivity.class);
        TimePicker picker = time.findViewById(R.id.set_time_tp);
        picker.setHour(22);
        picker.setMinute(30);
        time.findViewById(R.id.set_time_repeat_llayout).performClick();
        // The repeat tap shows the week dialog; the latest dialog is that one.
        Dialog week = ShadowDialog.getLatestDialog();
        ((CheckBox) week.findViewById(R.id.dialog_week_sun_cb)).setChecked(false);
        ((CheckBox) week.findViewById(R.id.dialog_week_sta_cb)).setChecked(false);
        week.findViewById(R.id.dialog_week_ok_btn).performClick();
        // OK finishes the time screen with the picked time as its result, which back then delivers
        // to from.
        time.findViewById(R.id.set_time_ok_txt).performClick();
        back(from, time);
    }

    /**
     * Linear search under the map's lock; returns null when no scene has the name, and with two
     * scenes of the same name the one returned depends on the map's iteration order.
     */
    private static StandInGateway.Scene named(StandInGateway gateway, String name) {
        synchronized (gateway.scenes) {
            for (StandInGateway.Scene scene : gateway.scenes.values()) {
                if (name.equals(scene.name)) {
                    return scene;
                }
            }
        }
        return null;
    }

    /** The app's scenes and timers, as its socket thread last left them. */
    private List<SceneInfo> appScenes() {
        // Copies the timer scenes and the plain scene list into one new list, leaving the app's
        // lists untouched; null entries are dropped so the callers' getName and getNum calls
        // cannot fail on them.
        List<SceneInfo> all = new ArrayList<>(app.timerScenes);
        all.addAll(app.sceneList);
        all.removeIf(Objects::isNull);
        return all;
    }

    private boolean appHas(String name) {
        return appScenes().stream().anyMatch(info -> name.equals(info.getName()));
    }

    private AdapterView<?> sceneGrid(HomeActivity home) {
        home.findViewById(R.id.foot_scene_llayout).performClick();
        // Runs the looper so the scene tab is shown and its grid populated before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.header_scene_gv);
    }

    /** Scene page → add: lamps, a weekday open time, saved on the gateway and shown on the page. */
    @Test
    public void addSceneWithTimeAndWeekdays() throws Exception {
        HomeActivity home = startHome();
        AdapterView<?> grid = sceneGrid(home);
        // The add cell follows the timer scenes; with the one timer scene loaded by startHome this
        // is position 1.
        grid.performItemClick(null, app.timerScenes.size(), 0);
        AddSceneActivity add = next(AddSceneActivity.class);
        ((EditText) add.findViewById(R.id.add_scene_name_edit)).setText("晚安");

        add.findViewById(R.id.add_scene_lights_txt).performClick();
        // Device choice opens a selection screen, which in turn opens a status screen; both are
        // started for results and are handed back innermost first below.
        SelectDevicesActvity select = child(add, SelectDevicesActvity.class);
        select.findViewById(R.id.all_select_txt).performClick();
        select.findViewById(R.id.select_lights_btn).performClick();
        SetSceneStatusActivity status = child(select, SetSceneStatusActivity.class);
        status.findViewById(R.id.select_lights_btn).performClick();
        back(select, status);
        back(add, select);
        setTime(add, R.id.add_scene_time_open_sti);

        reloadScenes(add.findViewById(R.id.add_scene_time_finish_txt), () -> appHas("晚安"));
        assertTrue(add.isFinishing());
        StandInGateway.Scene scene = named(gateway, "晚安");
        // Both orders of the two lamp numbers are accepted, as the test does not fix the order in
        // which they are stored.
        assertTrue(scene.lamps, scene.lamps.equals("0102") || scene.lamps.equals("0201"));
        assertEquals("223000BE", scene.open);
        assertEquals("320000FF", scene.close);
        // A scene with an open time is listed among the app's timer scenes, not only on the
        // gateway.
        assertTrue(app.timerScenes.stream().anyMatch(info -> info.getName().equals("晚安")));
    }

    /** A tap runs "回家" (its lamp changes); editing renames it; the pop-up's delete removes it. */
    @Test
    public void runRenameAndDeleteScene() throws Exception {
        HomeActivity home = startHome();
        AdapterView<?> grid = sceneGrid(home);
        // Uses the laid-out cell when the grid has children, else builds the first cell from the
        // adapter; the same cell is reused for the long presses below.
        View cell = grid.getChildCount() > 0 ? grid.getChildAt(0) : grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(cell, 0, 0);
        // Running the scene changes lamp 01's control state on the gateway; the exact frame sent
        // is then checked.
        settle(() -> gateway.devices.get("01").ctrl.startsWith("02"));
        assertTrue(gateway.received.contains("/C002/01-0-02XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX"));

        // The long-press listener is called directly, which opens the edit pop-up read from the
        // application's shadow.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 0, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_edit_scene_edit_txt).performClick();
        AddSceneActivity edit = next(AddSceneActivity.class);
        EditText name = edit.findViewById(R.id.add_scene_name_edit);
        assertEquals("回家", name.getText().toString());
        name.setText("到家");
        reloadScenes(edit.findViewById(R.id.add_scene_time_finish_txt), () -> appHas("到家"));
        assertEquals("到家", gateway.scenes.get("01").name);

        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 0, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_edit_scene_delete_txt).performClick();
        // Confirms the delete in the two-button dialog; waiting for an empty timer list as well
        // shows that scene 01 was the single timer scene loaded by startHome.
        reloadScenes(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_btn_ok),
                () -> !gateway.scenes.containsKey("01") && app.timerScenes.isEmpty());
    }

    /**
     * Taps, and runs the main looper only once the app has reloaded its scenes and queued the
     * grid's refresh: the app empties and refills the scene list on its socket thread, so a grid
     * laid out in between would read cells the list no longer has.
     */
    private void reloadScenes(View tap, BooleanSupplier reloaded) throws Exception {
        // Drains the looper first so work queued before the tap is not taken as the reload's grid
        // refresh.
        shadowOf(Looper.getMainLooper()).idle();
        tap.performClick();
        long end = System.currentTimeMillis() + patience();
        // Polls every 20 ms until the reload has happened and the main looper has work queued, or
        // until the deadline passes.
        while (!(reloaded.getAsBoolean() && !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Only now runs the looper, laying out the grid on the refilled list, until the reload
        // condition holds.
        settle(reloaded);
    }

    /** A recommended scene with lamps and its times saves under its own title. */
    @Test
    public void recommendedSceneSaves() throws Exception {
        HomeActivity home = startHome();
        sceneGrid(home);
        ListView list = home.findViewById(R.id.fragment_scene_lv);
        // Row 1 of the recommended list, built fresh from the adapter.
        View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        RecomSceneActivity recom = next(RecomSceneActivity.class);
        // The recommended scene's data arrives as the serializable extra "recomItem"; its title
        // and time type steer the steps below.
        SceneRecomBean bean = (SceneRecomBean) recom.getIntent().getSerializableExtra("recomItem");

        recom.findViewById(R.id.recom_scene_lights_txt).performClick();
        SelectLightsActivity lights = child(recom, SelectLightsActivity.class);
        lights.findViewById(R.id.include_all_light_flayout).performClick();
        lights.findViewById(R.id.select_lights_btn).performClick();
        back(recom, lights);
        // Time type 1 sets only the open time, 2 only the close time, 3 both; for type 3 setTime
        // runs twice, once per item.
        if (bean.getTimeType() == 1 || bean.getTimeType() == 3) {
            setTime(recom, R.id.recom_scene_time_open_sti);
        }
        if (bean.getTimeType() == 2 || bean.getTimeType() == 3) {
            setTime(recom, R.id.recom_scene_time_cloes_sti);
        }

        // the stand-in's own scenes may share the title (回家): the saved one is the new number
        Set<String> before;
        // Snapshots the scene numbers under the lock so the save's new number can be told apart
        // from existing ones.
        synchronized (gateway.scenes) {
            before = new HashSet<>(gateway.scenes.keySet());
        }
        // A one-element array, because the lambda below can only capture effectively final locals
        // yet must record the scene it finds.
        StandInGateway.Scene[] saved = new StandInGateway.Scene[1];
        reloadScenes(recom.findViewById(R.id.recom_scene_time_finish_txt), () -> {
            synchronized (gateway.scenes) {
                for (StandInGateway.Scene scene : gateway.scenes.values()) {
                    if (!before.contains(scene.num) && bean.getTitle().equals(scene.name)) {
                        saved[0] = scene;
                    }
                }
            }
            // Done when the gateway holds a new scene with the title and the app lists a scene
            // with the same number, compared without case.
            return saved[0] != null && appScenes().stream().anyMatch(info -> saved[0].num.equalsIgnoreCase(info.getNum()));
        });
        assertTrue(recom.isFinishing());
        String lamps = saved[0].lamps;
        assertTrue(lamps, lamps.equals("0102") || lamps.equals("0201"));
    }

    /** A remote from the remote module joins a scene with the key it sends; the step is kept per scene and gateway. */
    @Test
    public void sceneWithRemoteStep() throws Exception {
        // A remote of type Codes.seven with two actions; the key chosen later must be the second
        // one.
        YKinfo remote = new YKinfo();
        remote.setName("客厅空调");
        remote.setType(Codes.seven);
        remote.setActionList(new ArrayList<>(Arrays.asList("关", "制冷")));
        // The callback feeds the remote module's data to SceneManager; only loadScenes returns
        // data, the single remote above, while the other methods return 0, null or nothing.
        SceneManager.getInstance().setCallback(new SceneManager.SceneCallback() {
            public long renameAction(String oldName, String oldAction, String newAction) {
                return 0;
            }

            public long saveScene(String name, List<YKinfo> ykInfo) {
                return 0;
            }

            public List<YKinfo> loadScenes() {
                return Arrays.asList(remote);
            }

            public void deleteScene(String name) {
            }

            public List<YKinfo> loadScene(String name) {
                return null;
            }
        });
        HomeActivity home = startHome();
        sceneGrid(home).performItemClick(null, app.timerScenes.size(), 0);
        AddSceneActivity add = next(AddSceneActivity.class);
        ((EditText) add.findViewById(R.id.add_scene_name_edit)).setText("空调");
        add.findViewById(R.id.add_scene_lights_txt).performClick();
        SelectDevicesActvity select = child(add, SelectDevicesActvity.class);
        select.findViewById(R.id.all_select_txt).performClick();
        ListView kinds = select.findViewById(R.id.lv_select_devices_kind);
        // Picks the last entry of the device-kind list, then selects everything of that kind as
        // well as the lamps chosen before.
        kinds.performItemClick(null, kinds.getAdapter().getCount() - 1, 0);
        select.findViewById(R.id.all_select_txt).performClick();
        select.findViewById(R.id.select_lights_btn).performClick();

        SetSceneStatusActivity status = child(select, SetSceneStatusActivity.class);
        ListView rows = status.findViewById(R.id.lv_set_scene_status);
        // Finds the row naming the remote among the status rows; clicking its background opens the
        // dialog of keys.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            TextView name = row.findViewById(R.id.item_devices_name_txt);
            if (row.findViewById(R.id.item_light_bg_llayout) != null && name.getText().toString().contains("客厅空调")) {
                row.findViewById(R.id.item_light_bg_llayout).performClick();
            }
        }
        GridView keys = ShadowDialog.getLatestDialog().findViewById(R.id.gv_select);
        // Position 1 of the key grid is the remote's second action, "制冷", which the step must
        // save.
        keys.performItemClick(null, 1, 1);
        status.findViewById(R.id.select_lights_btn).performClick();
        back(select, status);
        back(add, select);
        reloadScenes(add.findViewById(R.id.add_scene_time_finish_txt), () -> appHas("空调"));
        String num = null;
        synchronized (gateway.scenes) {
            for (Map.Entry<String, StandInGateway.Scene> e : gateway.scenes.entrySet()) {
                if (e.getValue().name.equals("空调")) num = e.getKey();
            }
        }
        // Steps are stored under the scene number joined by "-" to characters 8 to 15 of the
        // gateway id, so they are kept per scene and gateway.
        List<YKinfo> steps = SceneManager.getInstance().getScenes(num + "-" + StandInGateway.ID.substring(8, 16));
        assertEquals(1, steps.size());
        assertEquals("客厅空调", steps.get(0).getName());
        assertEquals("制冷", steps.get(0).getSaveAction());
    }
}
