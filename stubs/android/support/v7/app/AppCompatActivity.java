// Stand-in for the Support Library's AppCompatActivity, which no registry reached here serves:
// a plain android.app.Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the real class, this adds nothing to Activity.
 */
public class AppCompatActivity extends Activity {
}
