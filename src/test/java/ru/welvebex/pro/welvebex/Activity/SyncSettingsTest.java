/*
 * Checks that settings uploaded by aSync to the sync server can be downloaded back over changed
 * local values, and that an unpaid subscription is reported by a toast. The round trip changes the
 * ephemeris flags, the screen flags and two stored JSON files, uploads them, and waits for the
 * server store. It then sets every value to something else, downloads, and compares each value
 * with what was uploaded.
 */
package ru.welvebex.pro.welvebex.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.welvebex.pro.welvebex.ms;

import static org.junit.Assert.assertEquals;

/** Settings uploaded to the server and downloaded again come back equal. */
@RunWith(RobolectricTestRunner.class)
public class SyncSettingsTest extends ServerTestBase {

    /**
     * Parses the text and serializes it again, so two texts with the same content but different
     * spacing compare equal. Text that is not a JSON object throws.
     */
    static String json(String s) throws Exception {
        return new JSONObject(s).toString();
    }

    @Test
    public void uploadThenDownloadGivesSameSettings() throws Exception {
        aSync sync = openSync(37);
        ms.set_eph.set_house_system("K");
        // The test flips the current values instead of setting fixed ones, so the uploaded state
        // always differs from its starting state.
        ms.set_eph.set_true_position(!ms.set_eph.get_true_position());
        ms.set_eph.set_topo_center(!ms.set_eph.get_topo_center());
        boolean truePosition = ms.set_eph.get_true_position(), topo = ms.set_eph.get_topo_center();
        String aspects = json(ms.ls.read_set_with_verify("aspects.json")), mobile = json(ms.ls.read_set_with_verify("mobile.json"));

        sync.on_cl_bt_upload_settings(null);
        // The upload finishes asynchronously, so the test waits until the server store holds
        // house_system before changing anything locally. Without the wait, the changed values
        // could be uploaded instead.
        BehindGate.await(() -> store().contains("house_system"));
        boolean left = ms.setScr.left_direction, oven = ms.setScr.from_oven, top = ms.setScr.start_top;

        // other settings on the device
        ms.set_eph.set_house_system("P");
        ms.set_eph.set_true_position(!truePosition);
        ms.set_eph.set_topo_center(!topo);
        ms.setScr.left_direction = !left;
        ms.setScr.from_oven = !oven;
        ms.setScr.start_top = !top;
        ms.ls.save2set("aspects.json", "{}");
        ms.ls.save2set("mobile.json", "{}");

        // The download counts as finished once send_task no longer holds this captured object.
        Object before = sync.send_task;
        sync.on_cl_bt_download_settings(null);
        awaitAnswer(sync, before);

        assertEquals("K", ms.set_eph.get_house_system());
        assertEquals(truePosition, ms.set_eph.get_true_position());
        assertEquals(topo, ms.set_eph.get_topo_center());
        assertEquals(left, ms.setScr.left_direction);
        assertEquals(oven, ms.setScr.from_oven);
        assertEquals(top, ms.setScr.start_top);
        assertEquals(aspects, json(ms.ls.read_set("aspects.json")));
        assertEquals(mobile, json(ms.ls.read_set("mobile.json")));
    }

    @Test
    public void unpaidSubscriptionIsToldFromTheWorkerThread() {
        aSync sync = openSync(37);
        // A pay date of 0 is the unpaid state this test depends on, so the download must stop and
        // show a toast from its worker thread.
        ms.setScr.set_pay_date(0);

        sync.on_cl_bt_download_settings(null);

        BehindGate.await(() -> ShadowToast.getLatestToast() != null);
    }
}
