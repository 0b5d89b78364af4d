/*
 * Forwards out-of-area notifications from the map, each carrying a CameraPosition, to a managed
 * listener through the Mono Android runtime. The static block registers the native callback when
 * the class loads. The constructor binds each instance to its managed peer. The callback itself
 * passes the position through without reading it.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnOutOfAreaListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnOutOfAreaListener
{

	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onOutOfArea:(Lcom/bratetor/android/zms/maps/model/CameraPosition;)V:GetOnOutOfArea_Lcom_bratetor_android_zms_maps_model_CameraPosition_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnOutOfAreaListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
		// Registration links the managed implementor type to this class; the method table in
		// __md_methods tells the runtime which handler backs n_onOutOfArea.
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnOutOfAreaListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnOutOfAreaListenerImplementor.class, __md_methods);
	}


	public ZDCMap_OnOutOfAreaListenerImplementor ()
	{
		super ();
		if (getClass () == ZDCMap_OnOutOfAreaListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnOutOfAreaListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	public void onOutOfArea (com.bratetor.android.zms.maps.model.CameraPosition p0)
	{
		n_onOutOfArea (p0);
	}

	private native void n_onOutOfArea (com.bratetor.android.zms.maps.model.CameraPosition object);

	/**
	 * Holds references supplied by the runtime, created on the first add and emptied, not
	 * discarded, by monodroidClearReferences.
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
