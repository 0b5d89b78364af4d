/*
 * Sends long clicks on a marker's info window to a managed listener through the native method
 * registered when the class loads. A direct construction activates the managed peer, and the
 * reference list keeps objects reachable while the managed side needs them.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnInfoWindowLongClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnInfoWindowLongClickListener
{
	public static final String __md_methods = 
			"n_onInfoWindowLongClick:(Lcom/bratetor/android/zms/maps/model/Marker;)V:GetOnInfoWindowLongClick_Lcom_bratetor_android_zms_maps_model_Marker_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnInfoWindowLongClickListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
	static {
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnInfoWindowLongClickListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnInfoWindowLongClickListenerImplementor.class, __md_methods);
	}

	public ZDCMap_OnInfoWindowLongClickListenerImplementor ()
	{
		super ();
		// The empty signature string selects the managed no-argument constructor; subclasses skip
		// this activation.
		if (getClass () == ZDCMap_OnInfoWindowLongClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnInfoWindowLongClickListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onInfoWindowLongClick (com.bratetor.android.zms.maps.model.Marker marker)
	{
		n_onInfoWindowLongClick (marker);
	}

	private native void n_onInfoWindowLongClick (com.bratetor.android.zms.maps.model.Marker marker);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Each call appends, so the list grows until monodroidClearReferences empties it.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
