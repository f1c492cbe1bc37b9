/*
 * Robolectric test of WebSettingFragment inside a bare FragmentActivity. The fragment is expected
 * to fill its fields from TestProperties and write each edit back at once. It should copy the
 * SDK's phead into the fake-phead field and open the QR scanner. The scan result should become the
 * page address, and the stored settings should go as extras to CocosWebViewActivity. Checkbox
 * states are seeded as the strings "1" and "0" before the fragment is added, and read back as
 * booleans through isChecked and the intent extras.
 */
package org.cocos2dx.web_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.client.android.Intents;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.quavafen.luckyelements.R;

import org.cocos2dx.javascript.web.CocosWebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebSettingFragmentTest {

    @Test
    public void restoresSavesLaunchesAndTakesAScannedUrl() {
        TestProperties props = TestProperties.getIns();
        props.setStringArgument("title", "Saved");
        // "1" is seeded as a checked box and "0" as unchecked; the assertions below expect exactly
        // that reading.
        props.setStringArgument("withHead", "1");
        props.setStringArgument("usePost", "0");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebSettingFragment fragment = new WebSettingFragment();
        // commitNow adds the fragment synchronously, so its views exist for the findViewById calls
        // that follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Restored from the saved values; edits and checks are saved at once.
        assertEquals("Saved", ((EditText) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.withHead)).isChecked());
        ((CheckBox) activity.findViewById(R.id.showTitle)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.withHead)).setChecked(false);
        ((EditText) activity.findViewById(R.id.postData)).setText("a=1");
        // No save action is performed, so these values can only have reached props if the fragment
        // stores each change as it is made.
        assertTrue(props.isChecked("showTitle") && !props.isChecked("withHead"));

        activity.findViewById(R.id.get_phead_btn).performClick();
        // Expected text: the SDK phead with a line break after every comma. The
        // CocosWebViewActivityTest page test removes such breaks again before sending the header.
        // replaceAll also breaks commas inside string values.
        String fake = SceneAdSdk.getPheadJson().toString().replaceAll(",", ",\n");
        assertEquals(fake, ((EditText) activity.findViewById(R.id.fake_phead)).getText().toString());
        assertEquals(fake, props.getStringArgument(WebSettingFragment.FAKE_PHEAD));

        // The scanner opens, and its result becomes the page address.
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.scan_qr).performClick();
        // getNextStartedActivityForResult only sees launches made with startActivityForResult, so
        // the scanner must be opened that way.
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CustomScanActivity.class.getName(), scan.getComponent().getClassName());
        // receiveResult hands the result back through the activity, with the URL under zxing's
        // Intents.Scan.RESULT key.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "http://127.0.0.1/game.html"));
        assertEquals("http://127.0.0.1/game.html", ((EditText) activity.findViewById(R.id.html)).getText().toString());
        assertEquals("扫描成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.launch).performClick();
        Intent page = shadow.getNextStartedActivity();
        assertEquals(CocosWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The title is still the seeded "Saved", the address comes from the scan, and postData
        // comes from the edit above.
        assertEquals("Saved", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1/game.html", page.getStringExtra("htmlUrl"));
        assertEquals("a=1", page.getStringExtra("postData"));
        assertTrue(page.getBooleanExtra("showTitle", false));
        // The defaults here are true, so each check passes only if the extra is present and false.
        // withHead is false because it was unchecked, and usePost because it was seeded "0".
        assertTrue(!page.getBooleanExtra("withHead", true) && !page.getBooleanExtra("usePost", true));
    }
}
