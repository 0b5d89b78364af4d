/*
 * Forwards taps on the my-location button to a managed listener through the Mono Android runtime
 * and returns its boolean result. The registration string gives the signature ()Z, so the callback
 * takes no arguments. The constructor activates the managed peer only for exact instances of this
 * class.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnMyLocationButtonClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnMyLocationButtonClickListener
{

	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMyLocationButtonClick:()Z:GetOnMyLocationButtonClickHandler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnMyLocationButtonClickListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnMyLocationButtonClickListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnMyLocationButtonClickListenerImplementor.class, __md_methods);
	}


	public ZDCMap_OnMyLocationButtonClickListenerImplementor ()
	{
		super ();
		if (getClass () == ZDCMap_OnMyLocationButtonClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnMyLocationButtonClickListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	public boolean onMyLocationButtonClick ()
	{
		// The result is whatever the managed handler returns, passed back to the caller unchanged.
		return n_onMyLocationButtonClick ();
	}

	private native boolean n_onMyLocationButtonClick ();

	/**
	 * Starts as null and is created on first use, so an instance that is never handed references
	 * allocates no list.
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
