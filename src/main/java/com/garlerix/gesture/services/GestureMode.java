/*
 * Pairs a gesture name with an android Gesture as a Parcelable, so gestures can cross the gesture
 * service's binder interface.
 */
package com.garlerix.gesture.services;

import android.gesture.Gesture;
import android.os.Parcel;
import android.os.Parcelable;

public class GestureMode implements Parcelable {
	public String name;
	public Gesture gesture;
	// for recieve
	public GestureMode(){
		super();
	}
	
	public GestureMode(String name,Gesture gesture){
		super();
		this.name = name;
		this.gesture = gesture;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The name is written before the gesture; readGesture reads them in the same order, so the
		// two methods must change together.
		dest.writeString(name);
		dest.writeParcelable(gesture,flags);
	}

	public static final Parcelable.Creator<GestureMode> CREATOR = new Parcelable.Creator<GestureMode>() {

		@Override
		public GestureMode createFromParcel(Parcel in) {
			return readGesture(in);
		}

		@Override
		public GestureMode[] newArray(int size) {
			return createArray(size);
		}

		public GestureMode readGesture(Parcel in) {
			GestureMode ges = new GestureMode();
			ges.name = in.readString();
			ges.gesture = in.readParcelable(GestureMode.class
					.getClassLoader());
			return ges;
		}

		public GestureMode[] createArray(int size) {
			return new GestureMode[size];
		}
	};
	
}
