// Stand-in for the ad SDK's AdLoader: which ad network and ad type served an ad.
package com.obraren.sceneadsdk.ad.loader;

public class AdLoader {
    private final Source source = new Source();

    public Source getSource() {
        return source;
    }

    /** The stand-in serves placeholder ads only, which have no type of an ad network. */
    public int getAdType() {
        return 0;
    }

    public static class Source {
        public String getSourceType() {
            return "StandIn";
        }
    }
}
