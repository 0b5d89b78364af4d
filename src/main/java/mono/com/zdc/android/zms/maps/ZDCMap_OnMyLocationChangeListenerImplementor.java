/*
 * Relays updates of the device location from the map to a managed listener through the Mono
 * Android runtime. Registration in the static block happens once per class load. The constructor
 * binds each new object to its managed peer. Each android.location.Location is forwarded unchanged
 * to the native method.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnMyLocationChangeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnMyLocationChangeListener
{

	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMyLocationChange:(Landroid/location/Location;)V:GetOnMyLocationChange_Landroid_location_Location_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnMyLocationChangeListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnMyLocationChangeListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnMyLocationChangeListenerImplementor.class, __md_methods);
	}


	public ZDCMap_OnMyLocationChangeListenerImplementor ()
	{
		super ();
		// Instances of subclasses fail this equality test and are therefore not activated as this
		// managed type.
		if (getClass () == ZDCMap_OnMyLocationChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnMyLocationChangeListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMyLocationChange (android.location.Location p0)
	{
		n_onMyLocationChange (p0);
	}

	private native void n_onMyLocationChange (android.location.Location object);

	/**
	 * Strong references stored here keep the added objects alive on the Java side until
	 * monodroidClearReferences is called.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
