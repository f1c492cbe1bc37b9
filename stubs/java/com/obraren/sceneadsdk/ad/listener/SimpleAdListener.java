// Stand-in for the ad SDK's SimpleAdListener: an AdListener with nothing overridden.
package com.obraren.sceneadsdk.ad.listener;

public class SimpleAdListener extends AdListener {
}
