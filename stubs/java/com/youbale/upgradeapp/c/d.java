// Stand-in for the upgrade SDK's obfuscated class d: only used as a field type.
package com.youbale.upgradeapp.c;

public class d {
}
