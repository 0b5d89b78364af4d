/*
 * Bridges marker clicks to a managed listener through the Mono Android runtime and returns that
 * listener's boolean answer to the map. The static block registers the native method, whose
 * signature ends in Z for a boolean result. The constructor binds each instance to its managed
 * peer before any callback can arrive.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnMarkerClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnMarkerClickListener
{

	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMarkerClick:(Lcom/bratetor/android/zms/maps/model/Marker;)Z:GetOnMarkerClick_Lcom_bratetor_android_zms_maps_model_Marker_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnMarkerClickListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnMarkerClickListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnMarkerClickListenerImplementor.class, __md_methods);
	}


	public ZDCMap_OnMarkerClickListenerImplementor ()
	{
		super ();
		if (getClass () == ZDCMap_OnMarkerClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnMarkerClickListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	public boolean onMarkerClick (com.bratetor.android.zms.maps.model.Marker p0)
	{
		// The boolean comes straight from the managed handler; no default value is supplied on the
		// Java side.
		return n_onMarkerClick (p0);
	}

	private native boolean n_onMarkerClick (com.bratetor.android.zms.maps.model.Marker object);

	/**
	 * References added here stay strongly held until monodroidClearReferences runs; duplicates are
	 * kept, because an ArrayList does not deduplicate.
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
