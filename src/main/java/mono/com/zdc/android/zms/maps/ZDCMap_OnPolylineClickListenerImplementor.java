/*
 * Forwards polyline clicks, each delivered as an untyped java.util.List, to a managed listener
 * through the Mono Android runtime. When the class loads, the static block registers the native
 * callback. The constructor links each exact instance of this class to its managed peer. Each list
 * is handed over without inspection.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnPolylineClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnPolylineClickListener
{

	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPolylineClick:(Ljava/util/List;)V:GetOnPolylineClick_Ljava_util_List_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnPolylineClickListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnPolylineClickListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnPolylineClickListenerImplementor.class, __md_methods);
	}


	public ZDCMap_OnPolylineClickListenerImplementor ()
	{
		super ();
		if (getClass () == ZDCMap_OnPolylineClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnPolylineClickListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	public void onPolylineClick (java.util.List p0)
	{
		// Whatever list the map supplies reaches the managed handler unchanged, including null.
		n_onPolylineClick (p0);
	}

	private native void n_onPolylineClick (java.util.List object);

	/**
	 * Keeps added objects strongly reachable from Java; the list is allocated lazily and reused
	 * after a clear.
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
