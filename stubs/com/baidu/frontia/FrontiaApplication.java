/*
 * Plain stand-in for Baidu Frontia's application class (a push service SDK, not served by any
 * registry): an ordinary Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
