/*
 * Passes location updates from the map library's location source to a managed listener by sending
 * each Location to the registered native method. Registration runs once, when the class loads.
 * Instances built directly from Java activate their managed counterpart.
 */
package mono.com.zdc.android.zms.maps;

public class LocationSource_OnLocationChangedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.LocationSource.OnLocationChangedListener
{
	public static final String __md_methods = 
			"n_onLocationChanged:(Landroid/location/Location;)V:GetOnLocationChanged_Landroid_location_Location_Handler:Com.Zdc.Android.Zms.Maps.ILocationSource/IOnLocationChangedListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
	static {
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ILocationSource+IOnLocationChangedListenerImplementor, ZDCMapAndroidBinding", LocationSource_OnLocationChangedListenerImplementor.class, __md_methods);
	}

	public LocationSource_OnLocationChangedListenerImplementor ()
	{
		super ();
		if (getClass () == LocationSource_OnLocationChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ILocationSource+IOnLocationChangedListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onLocationChanged (android.location.Location location)
	{
		// No null check is made; the Location reaches the managed handler as given.
		n_onLocationChanged (location);
	}

	private native void n_onLocationChanged (android.location.Location location);

	/**
	 * Keeps objects the managed side asked to hold, so the Java collector cannot free them while
	 * this instance references them.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
