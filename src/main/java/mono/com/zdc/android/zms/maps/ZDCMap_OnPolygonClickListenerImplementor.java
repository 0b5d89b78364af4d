/*
 * Relays polygon clicks to a managed listener through the Mono Android runtime. The click arrives
 * as an untyped java.util.List. The static block registers the native method once, and the
 * constructor binds each instance to its managed peer. The list is forwarded as is, and its
 * element types are never checked on this side.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnPolygonClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnPolygonClickListener
{

	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPolygonClick:(Ljava/util/List;)V:GetOnPolygonClick_Ljava_util_List_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnPolygonClickListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnPolygonClickListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnPolygonClickListenerImplementor.class, __md_methods);
	}


	public ZDCMap_OnPolygonClickListenerImplementor ()
	{
		super ();
		if (getClass () == ZDCMap_OnPolygonClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnPolygonClickListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	public void onPolygonClick (java.util.List p0)
	{
		// A null or empty list is passed through unchanged, because no check is made on this side.
		n_onPolygonClick (p0);
	}

	private native void n_onPolygonClick (java.util.List object);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Calling this before any reference was added is a no-op, because the list is still null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
