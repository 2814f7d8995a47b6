/*
 * Resolves the launcher entry through the package manager and runs it through Robolectric's full
 * start-up. It then starts the first activity that one asked to open, and prints each window's
 * visible text. Nothing is asserted; only an exception fails the run.
 */
package net.talrozo.worldclockfullscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host, Robolectric: does the launcher's part, starting the activity that the
 * manifest marks MAIN/LAUNCHER, and prints what its screen shows and the screen that it opens next.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// resolveActivity returns null when the package declares no MAIN/LAUNCHER activity, and
		// the next line would then throw.
		ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
		Activity activity = show(launcher.activityInfo.name, launch);
		// getNextStartedActivity pops the earliest start that was recorded, so at most one
		// follow-up screen is printed.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if(next != null) {
			show(next.getComponent().getClassName(), next);
		}
	}

	private Activity show(String name, Intent intent) throws Exception {
		// setup drives create, start, postCreate, resume and visible, so the printed views are in
		// their laid-out state.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		System.out.println("== " + name + " (" + activity.getTitle() + ")");
		print(activity.getWindow().getDecorView());
		return activity;
	}

	private void print(View view) {
		// isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
		// skipped whole.
		if(!view.isShown()) {
			return;
		}
		if(view instanceof TextView) {
			TextView text = (TextView) view;
			// Text wins over hint. An empty field prints its hint in brackets, and an empty field
			// with no hint prints nothing.
			if(text.length() > 0) {
				System.out.println("  " + text.getText());
			} else if(text.getHint() != null) {
				System.out.println("  [" + text.getHint() + "]");
			}
		} else if(view instanceof ViewGroup) {
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
