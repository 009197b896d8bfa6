// Stand-in for the support library's AppCompatActivity, which Maven Central does not serve:
// it hands the action bar on to the platform's Activity.setActionBar/getActionBar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	/**
	 * Gives the platform ActionBar; the library returns its own android.support.v7.app.ActionBar.
	 */
	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
