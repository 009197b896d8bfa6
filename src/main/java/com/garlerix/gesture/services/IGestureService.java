/*
 * A hand-written binder interface for the gesture service, laid out the way AIDL output is. Stub
 * is the service-side base: onTransact unpacks each call from a Parcel and dispatches it to the
 * abstract methods. Proxy is the client side, packing the same calls and sending them with
 * transact. asInterface returns the Stub itself when the binder lives in the caller's process, and
 * a Proxy otherwise. Both sides must agree on the descriptor string, the transaction codes and the
 * order of every value written.
 */
package com.garlerix.gesture.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IGestureService extends IInterface {
	public long addGesture(GestureMode ges) throws RemoteException;
	public GestureMode[] getGestures() throws RemoteException;
	public int saveSetting(String key,String value) throws RemoteException;
	public int deleteGesture(GestureMode ges) throws RemoteException;
	abstract class Stub extends Binder implements IGestureService {
        public Stub(){
        	// Registering the descriptor lets queryLocalInterface in asInterface return this
        	// object directly, so calls within the same process skip parcels.
        	this.attachInterface(this, "com.garlerix.gesture.services.IService");
        }
        
        public static IGestureService asInterface(IBinder obj){
        	if(obj == null)return null;
        	IInterface iin = obj.queryLocalInterface("com.garlerix.gesture.services.IService");
        	if (((iin != null) && (iin instanceof IGestureService))){
                 return ((IGestureService)iin);
            }
            return (new Proxy(obj));
        }
        
        //TRANSACTION_addGesture这个数据请从1开始
        static final int TRANSACTION_addGesture = 1;
        
        /**
         * These codes must match between the Proxy's transact calls and the onTransact switch;
         * changing only one side sends calls to the wrong method.
         */
        static final int TRANSACTION_getGestures = 2;

        static final int TRANSACTION_saveSetting = 3;
        
        static final int TRANSACTION_deleteGesture = 4;
                
        @Override
        public IBinder asBinder()
        {
           return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
           boolean handled = true;
           switch(code)
           {
           case INTERFACE_TRANSACTION:
               reply.writeString("com.garlerix.gesture.services.IService");
               break; //每个binder都有的系统默认事务
           case TRANSACTION_addGesture:
               // The call is rejected when the interface token in the data does not match the
               // descriptor the Proxy wrote.
               data.enforceInterface("com.garlerix.gesture.services.IService");
               GestureMode ges;
               // An int flag comes before the object: 1 means a GestureMode follows and 0 means
               // null, as Proxy.addGesture writes it.
               if (0 != data.readInt()) {  
            	   ges = GestureMode.CREATOR.createFromParcel(data);  
               } else {  
            	   ges = null;  
               }  
               long result = this.addGesture(ges);
               // writeNoException must come before the result, because the Proxy calls
               // readException first and reads the value only after it.
               reply.writeNoException();
               reply.writeLong(result);
               break;
           case TRANSACTION_getGestures:
               data.enforceInterface("com.garlerix.gesture.services.IService");
               GestureMode[] results = this.getGestures();
               reply.writeNoException();
               // writeTypedArray writes the length and a null marker for each element;
               // createTypedArray in the Proxy reads them back with GestureMode.CREATOR.
               reply.writeTypedArray(results,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               break;
           case TRANSACTION_saveSetting:
               data.enforceInterface("com.garlerix.gesture.services.IService");
               String key = data.readString();
               String value =  data.readString();
               int saveResult = this.saveSetting(key, value);
               reply.writeNoException();
               reply.writeInt(saveResult);
               break;
           case TRANSACTION_deleteGesture:
               data.enforceInterface("com.garlerix.gesture.services.IService");
               GestureMode gesture = null;
               if (0 != data.readInt()) {  
            	   gesture = GestureMode.CREATOR.createFromParcel(data);  
               }
               int deleteResult = this.deleteGesture(gesture);
               reply.writeNoException();
               reply.writeInt(deleteResult);
               break;
           default:
              // Unknown codes fall through to Binder's default handling.
              handled = super.onTransact(code, data, reply, flags);
           }
           return handled;
        }

        private static class Proxy implements IGestureService {
        	private IBinder remote;

        	Proxy(IBinder remote) {
        		this.remote = remote;
        	}

        	public IBinder asBinder()
            {
               return remote;
            }

        	@Override
			public long addGesture(GestureMode input) throws RemoteException {
				// The parcels come from a pool and are recycled in finally, even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long result;
				try {
					_data.writeInterfaceToken("com.garlerix.gesture.services.IService");
					if (input != null) {  
	                     _data.writeInt(1);  
	                     input.writeToParcel(_data, 0);  
	                 } else {  
	                     _data.writeInt(0);  
	                 }  
					// Passing flags 0 makes a blocking call that waits for the reply.
					remote.transact(TRANSACTION_addGesture, _data, _reply, 0);
					// This rethrows any exception the service side wrote into the reply, before
					// the result is read.
					_reply.readException();
					result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public GestureMode[] getGestures() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				GestureMode[] result;
				try {
					_data.writeInterfaceToken("com.garlerix.gesture.services.IService");
					remote.transact(TRANSACTION_getGestures, _data, _reply, 0);
					_reply.readException();
					result = _reply.createTypedArray(GestureMode.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public int saveSetting(String key, String value)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result;
				try {
					_data.writeInterfaceToken("com.garlerix.gesture.services.IService");
					// The key and value are written in the order onTransact reads them.
					_data.writeString(key);
					_data.writeString(value);
					remote.transact(TRANSACTION_saveSetting, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}
			@Override
			public int deleteGesture(GestureMode input) throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result;
				try {
					_data.writeInterfaceToken("com.garlerix.gesture.services.IService");
					// This uses the same 1/0 null marker that the deleteGesture case in onTransact
					// reads.
					if (input != null) {  
	                     _data.writeInt(1);  
	                     input.writeToParcel(_data, 0);  
					}else
						_data.writeInt(0);
					remote.transact(TRANSACTION_deleteGesture, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

        }
    }

}
