/*
 * Relays long-press events on the map to a managed listener through the Mono Android runtime. When
 * the class loads, the static block registers the native callback. The constructor then links each
 * instance to a managed peer. A long press hands its LatLng directly to the native method, and
 * whatever the managed side does determines the outcome.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnMapLongClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnMapLongClickListener
{

	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMapLongClick:(Lcom/bratetor/android/zms/maps/model/LatLng;)V:GetOnMapLongClick_Lcom_bratetor_android_zms_maps_model_LatLng_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnMapLongClickListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
		// Maps the managed type name to this Java class so that native calls resolve through the
		// handler listed in __md_methods; this runs once per class load.
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnMapLongClickListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnMapLongClickListenerImplementor.class, __md_methods);
	}


	public ZDCMap_OnMapLongClickListenerImplementor ()
	{
		super ();
		if (getClass () == ZDCMap_OnMapLongClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnMapLongClickListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMapLongClick (com.bratetor.android.zms.maps.model.LatLng p0)
	{
		n_onMapLongClick (p0);
	}

	private native void n_onMapLongClick (com.bratetor.android.zms.maps.model.LatLng object);

	/**
	 * Keeps the objects given to monodroidAddReference reachable from Java until
	 * monodroidClearReferences empties the list.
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
