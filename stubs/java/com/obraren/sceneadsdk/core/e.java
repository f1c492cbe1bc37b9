// Stand-in for the ad SDK's obfuscated interface e: the app adds its own values to the request head.
package com.obraren.sceneadsdk.core;

import org.json.JSONObject;

public interface e {
    JSONObject a();
}
