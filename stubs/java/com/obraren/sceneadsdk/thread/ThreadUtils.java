// Stand-in for the ad SDK's ThreadUtils: runs a task off the calling thread.
package com.obraren.sceneadsdk.thread;

public final class ThreadUtils {
    public static void runInBackground(Runnable task) {
        new Thread(task, "sceneadsdk-background").start();
    }
}
