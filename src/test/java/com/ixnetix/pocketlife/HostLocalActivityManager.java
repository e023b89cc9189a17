package com.ixnetix.pocketlife;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part in embedding activities (the main screen's tabs, the pages of a tribe room):
 * Android's LocalActivityManager launches them through an ActivityThread that Robolectric does not
 * run, so here each one is built as Robolectric builds activities, with the manager's activity as
 * its parent, and kept under its id. Registered in robolectric.properties.
 */
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager
{
	@RealObject
	private LocalActivityManager realManager;

	private final Map<String, Activity> activities = new HashMap<String, Activity>();

	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent)
	{
		Activity activity = activities.get(id);
		if (activity == null)
		{
			try
			{
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
				ReflectionHelpers.setField(controller.get(), "mParent",
						ReflectionHelpers.getField(realManager, "mParent"));
				activity = controller.create().start().postCreate(null).resume().get();
			}
			catch (ClassNotFoundException e)
			{
				throw new IllegalArgumentException(e);
			}
			activities.put(id, activity);
		}
		currentId = id;
		return activity.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity()
	{
		return activities.get(currentId);
	}

	@Implementation
	protected String getCurrentId()
	{
		return currentId;
	}

	@Implementation
	protected Activity getActivity(String id)
	{
		return activities.get(id);
	}
}
