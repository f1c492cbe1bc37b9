// Stand-in for the MSA device-id library's JLibrary: it would load its native part; there is none here.
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    public static void InitEntry(Context context) {
    }
}
