/*
 * Plain stand-in for the kyview ad SDK's splash-ad manager (an ad service, not served by any
 * registry): FirstActivity only declares one, so it is empty.
 */
package com.kyview.screen.spreadscreen;

public class AdSpreadManager {
}
