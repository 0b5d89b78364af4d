/*
 * Relays ground-overlay clicks on the map to a managed listener by passing the received List to
 * the native method bound when the class loads. Direct construction activates the managed peer,
 * and the reference list holds objects for the managed side.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnGroundOverlayClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnGroundOverlayClickListener
{
	public static final String __md_methods = 
			"n_onGroundOverlayClick:(Ljava/util/List;)V:GetOnGroundOverlayClick_Ljava_util_List_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnGroundOverlayClickListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
	static {
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnGroundOverlayClickListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnGroundOverlayClickListenerImplementor.class, __md_methods);
	}

	public ZDCMap_OnGroundOverlayClickListenerImplementor ()
	{
		super ();
		// Activation runs only for this exact class; a subclass is expected to activate its own
		// managed type.
		if (getClass () == ZDCMap_OnGroundOverlayClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnGroundOverlayClickListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onGroundOverlayClick (java.util.List list)
	{
		// The List is forwarded as received, with no check for empty or null.
		n_onGroundOverlayClick (list);
	}

	private native void n_onGroundOverlayClick (java.util.List list);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
