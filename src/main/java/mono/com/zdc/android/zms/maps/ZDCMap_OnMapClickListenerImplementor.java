/*
 * Relays map click events from the Java map listener into a managed .NET object through the Mono
 * Android runtime. The static block registers the native method when the class loads, and the
 * constructor binds each new Java object to its managed counterpart. Each onMapClick call passes
 * its LatLng unchanged to the native method.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnMapClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnMapClickListener
{

	public static final String __md_methods;
	static {
		// Each entry gives the native method name, its JNI signature, the managed handler getter
		// and the invoker type holding it, and ends with a newline.
		__md_methods = 
			"n_onMapClick:(Lcom/bratetor/android/zms/maps/model/LatLng;)V:GetOnMapClick_Lcom_bratetor_android_zms_maps_model_LatLng_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnMapClickListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnMapClickListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnMapClickListenerImplementor.class, __md_methods);
	}


	public ZDCMap_OnMapClickListenerImplementor ()
	{
		super ();
		// Activation runs only when the object is exactly this class, so a subclass instance skips
		// this call.
		if (getClass () == ZDCMap_OnMapClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnMapClickListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMapClick (com.bratetor.android.zms.maps.model.LatLng p0)
	{
		n_onMapClick (p0);
	}

	private native void n_onMapClick (com.bratetor.android.zms.maps.model.LatLng object);

	/**
	 * Holds strong Java references handed over by the runtime; the list is created lazily on the
	 * first add.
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
