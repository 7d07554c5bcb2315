/*
 * Empty Activity subclass that adds no behaviour of its own.
 */
package prank.app.aadharcardscanner.activity;

import android.app.Activity;

public class AnyOrientationCaptureActivity extends Activity {
}
