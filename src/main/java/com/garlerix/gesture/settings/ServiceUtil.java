/*
 * A static client for the gesture service: bindToService starts and binds it, the connection
 * callback stores the interface once the system connects, and the wrappers forward calls through
 * it. Until that callback runs, or after a disconnect, service is null and the wrappers do
 * nothing, returning null or -1 where they return a value. A RemoteException is logged and handled
 * the same way.
 */
package com.garlerix.gesture.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.gesture.Gesture;
import android.os.IBinder;
import android.os.RemoteException;

import com.garlerix.gesture.common.DebugFlags;
import com.garlerix.gesture.services.GestureMode;
import com.garlerix.gesture.services.GuestureService;
import com.garlerix.gesture.services.IGestureService;

public class ServiceUtil {
	
	private static IGestureService service;
	private static BindingConnection connection = null;			
	private static byte[] lock = new byte[0];
	private static boolean bound = false;

	public static boolean bindToService(Context context) {
		DebugFlags.logInfo("ServiceUtil" ,"*************bindToService begin********");
		// Binding happens only while no interface is held; once an interface is held, the method
		// returns true without binding again.
		synchronized(lock){
			if(service == null){
				DebugFlags.logInfo("ServiceUtil" ,"*************bindToService********");
				if(connection == null)connection = new BindingConnection();
				bound = false;
				bound = bindToClass(context, GuestureService.class, connection, Context.BIND_AUTO_CREATE);
				// Starting the service as well as binding it keeps the service running when no
				// client is bound.
				context.startService(new Intent(context, GuestureService.class));
				DebugFlags.logInfo("ServiceUtil" ,"*************bindToService end contextBindSuccess" + bound + "********");
				// A true result only means the bind request was accepted; service is set later, in
				// onServiceConnected.
				return bound;
			}
		}
		return true;
	}
	
	public static void sendAction(Context context,String action,int param)
    {
        // The service reads the action and the param extra in onStartCommand; for example,
        // show_dialog with 1 opens the panel.
        context.startService(new Intent(context, GuestureService.class).setAction(action).putExtra("param", param));
    }
	
	
	public static void startService(Context context)
    {
        context.startService(new Intent(context, GuestureService.class));
    }

    public static boolean bindToClass(Context context, Class<?> klass,
            ServiceConnection conn, int flags) {

        boolean bindRet = false;
        if ((context != null) && (klass != null) && (conn != null)) {
            Intent intent = new Intent().setClass(context, klass);
            // Binding through the application context ties the connection to the app rather than
            // to the caller; the method returns false if any argument is null.
            bindRet = context.getApplicationContext().bindService(intent, conn, flags);
        }
        return bindRet;
    }

	private static class BindingConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName className, IBinder binder) {
			DebugFlags.logDebug("ServiceUtil" ,"onServiceConnected");
			service = IGestureService.Stub.asInterface(binder);
		}

		public void onServiceDisconnected(ComponentName className) {
			service = null;
		}
	}
	
	public static void addGesture(String name, Gesture gesture) {
		if (service != null) {
			try {
				service.addGesture(new GestureMode(name, gesture));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static GestureMode[] getGestures() {
		if(service != null) {
			try {
				return service.getGestures();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static void saveSetting(String key, String val) {
		if(service != null) {
			try {
				service.saveSetting(key, val);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static int deleteGesture(GestureMode gesture) {
		if(service != null) {
			try {
				return service.deleteGesture(gesture);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
}
