package org.cocos2dx.web_setting;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner the web settings screen opens.
 */
public class CustomScanActivity extends CaptureActivity {
}
