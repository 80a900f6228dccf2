/*
 * Empty base class that activities in this library can extend.
 */
package org.zalrevio.christ_mvc_lib.activity;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

}
