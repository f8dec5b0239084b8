/*
 * Checks the app's startup wiring: the application is FbxlApplication, the launched activity's
 * intent names BaseFbxlActivity, and ProjectManager holds that same activity and a non-null SDK
 * object.
 */
package com.garnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garnetec.Fbxlbase.BaseFbxlActivity;
import com.garnetec.Fbxlbase.FbxlApplication;
import com.garnetec.Fbxlbase.ProjectManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appStartsFromTheManifest() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof FbxlApplication);
		BaseFbxlActivity activity = LuaTestSupport.launch();
		assertEquals(BaseFbxlActivity.class.getName(), activity.getIntent().getComponent().getClassName());
		assertSame(activity, ProjectManager.getInstance().getActivity());
		assertNotNull(ProjectManager.getInstance().getSdk());
	}
}
