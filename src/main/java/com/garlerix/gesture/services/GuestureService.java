/*
 * A service that owns the floating window and a gesture library kept in a file on external
 * storage. Start commands show or hide the icon and the panel according to their action and an int
 * param extra. The first start without a known action may show the icon. Bound clients use
 * GestureBinder to add, list and delete gestures and to save settings, and some settings restyle
 * the icon at once.
 */
package com.garlerix.gesture.services;

import android.app.Service;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.util.LongSparseArray;

import com.garlerix.gesture.common.DebugFlags;
import com.garlerix.gesture.common.PrefsManager;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class GuestureService extends Service{

	public static final File gestureFile = new File(Environment.getExternalStorageDirectory(),
        "gestureqs");
	/**
	 * Because the library is static, every binder call and every service instance shares one
	 * library object over the same file.
	 */
	public static GestureLibrary gestureLibrary = GestureLibraries.fromFile(gestureFile);
	
	FloatWindow floatWindow;

    GestureBinder  binder = new GestureBinder();
    
    /**
     * This cache maps gesture IDs to the library's own Gesture objects; each successful
     * getGestures refills it, and deleteGesture looks its target up here.
     */
    LongSparseArray<Gesture> gestureCache = new LongSparseArray<Gesture>();
    
    /**
     * The flag means only the first plain start consults the open_gesture preference; every
     * command sets it.
     */
    private boolean started=false;
    
    // color and word
    Set<String> allowedKeys = new HashSet<String>(){
		{
			add("float_word");
			add("float_color");
		}
	};
	
	@Override
    public void onCreate()
    {
		super.onCreate();
		started=false;
		floatWindow = new FloatWindow(getApplicationContext());
    }
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder ;
	}

	@Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
		// A sticky restart delivers no intent; it is treated as a plain start. -1 means no param
		// extra, which matches neither branch.
		if (intent == null) intent = new Intent();
		int param = intent.getIntExtra("param", -1);
		DebugFlags.logDebug("GuestureService", "onStartCommand " + intent.getAction() + " " + param);
		if("com.garlerix.gesture.show_float".equals(intent.getAction()))
		{
			if(param == 1)
				floatWindow.showIcon();
			else if(param == 0)floatWindow.hideIcon();
		}
		else if("com.garlerix.gesture.show_dialog".equals(intent.getAction()))
		{
			if(param == 1)floatWindow.showPanel();
			else if(param == 0)floatWindow.hidePanel();
		}
		else
		{
			if(!started)
			{
				String openGesture = PrefsManager.getInstance(getApplicationContext()).getString("open_gesture", "");
				if(openGesture.equals("1"))
				{
					floatWindow.showIcon();
				}
			}
		}
		started=true;
        return super.onStartCommand(intent, flags, startId);
    }
	public  class GestureBinder extends IGestureService.Stub {
		@Override
		public long addGesture(GestureMode gesture) throws RemoteException {
			// Loaded first, so the save keeps the gestures already in the file.
			gestureLibrary.load();
			gestureLibrary.addGesture(gesture.name, gesture.gesture);
			gestureLibrary.save();
			DebugFlags.logDebug("GuestureService", "========addGesture sucess ======" + gesture.name);
			return 0;
		}

		@Override
		public GestureMode[] getGestures() throws RemoteException {
			List<GestureMode> list = new LinkedList<GestureMode>();
			// If the file cannot be loaded, the result is empty and the cache keeps its old
			// contents; a name holding three gestures yields three entries.
			if (gestureLibrary.load()) {
				gestureCache.clear();
				for (String name : gestureLibrary.getGestureEntries()) {
					for (Gesture g : gestureLibrary.getGestures(name)) {
						GestureMode ges = new GestureMode();
						ges.gesture = g;
						ges.name = name;
						list.add(ges);
						gestureCache.put(g.getID(), g);
					}
				}
			}
			return list.toArray(new GestureMode[0]);
		}

		@Override
		public int saveSetting(String key, String value) throws RemoteException {
			PrefsManager.getInstance(getApplicationContext()).putString(key, value);
			if(allowedKeys!=null && allowedKeys.contains(key))
			{
				if("float_color".equals(key))floatWindow.setColor(value);
				else if("float_word".equals(key))floatWindow.setText(value);
			}
			return 0;
		}

		@Override
		public int deleteGesture(GestureMode gesture) throws RemoteException {
			// The library's instance is looked up by ID in the cache, because a gesture received
			// through a parcel is a separate object.
			gestureLibrary.removeGesture(gesture.name, gestureCache.get(gesture.gesture.getID()));
			gestureLibrary.save();
			DebugFlags.logDebug("GuestureService", "========deleteGesture sucess ======" + gesture.name);
			return 0;
		}
	}
}
