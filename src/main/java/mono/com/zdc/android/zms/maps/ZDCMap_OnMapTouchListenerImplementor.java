/*
 * Passes raw touch events on the map to a managed listener through the Mono Android runtime. The
 * static block registers the callback once for the class. The constructor binds each instance to
 * its managed peer. Each MotionEvent reaches the native method without being read or filtered
 * here.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnMapTouchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnMapTouchListener
{

	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMapTouch:(Landroid/view/MotionEvent;)V:GetOnMapTouch_Landroid_view_MotionEvent_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnMapTouchListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnMapTouchListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnMapTouchListenerImplementor.class, __md_methods);
	}


	public ZDCMap_OnMapTouchListenerImplementor ()
	{
		super ();
		// The exact-class check keeps subclass instances from being activated as this managed
		// type.
		if (getClass () == ZDCMap_OnMapTouchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnMapTouchListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMapTouch (android.view.MotionEvent p0)
	{
		n_onMapTouch (p0);
	}

	private native void n_onMapTouch (android.view.MotionEvent object);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing an empty or never-created list does nothing; the list object itself is kept for
	 * reuse.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
