// Stand-in for the ad SDK's keep-alive config class (obfuscated a); only its listener type is used.
package com.obraren.sceneadsdk.keeplive;

public class a_2 {
    public interface a_3 {
        void onClick(String title, String desc);

        void a(String title, String desc);

        void a(String title);
    }
}
