/*
 * Sends info-window clicks on the map to a managed listener, passing the clicked Marker through
 * the native method registered in the static block. Constructing the class directly activates its
 * managed peer, and the reference list holds objects the managed side needs kept.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnInfoWindowClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnInfoWindowClickListener
{
	/**
	 * The JNI signature takes one Marker and returns void, so the managed handler cannot report
	 * whether it consumed the click.
	 */
	public static final String __md_methods = 
			"n_onInfoWindowClick:(Lcom/bratetor/android/zms/maps/model/Marker;)V:GetOnInfoWindowClick_Lcom_bratetor_android_zms_maps_model_Marker_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnInfoWindowClickListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
	static {
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnInfoWindowClickListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnInfoWindowClickListenerImplementor.class, __md_methods);
	}

	public ZDCMap_OnInfoWindowClickListenerImplementor ()
	{
		super ();
		if (getClass () == ZDCMap_OnInfoWindowClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnInfoWindowClickListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onInfoWindowClick (com.bratetor.android.zms.maps.model.Marker marker)
	{
		n_onInfoWindowClick (marker);
	}

	private native void n_onInfoWindowClick (com.bratetor.android.zms.maps.model.Marker marker);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The list is created lazily, so instances that never receive a reference allocate
		// nothing.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
