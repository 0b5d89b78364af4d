/*
 * Listens for label clicks on the map and forwards the received list to a managed handler through
 * n_onTextClick. ZDCMapViewHandler_ZDCMapHelper registers the same native name, but here it is
 * bound to a separate managed implementor type.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnLabelClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnLabelClickListener
{
	public static final String __md_methods = 
			"n_onTextClick:(Ljava/util/List;)V:GetOnTextClick_Ljava_util_List_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnLabelClickListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
	static {
		// The managed type name given here must match the one passed to TypeManager.Activate
		// below, or the peer and its registered methods would belong to different types.
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnLabelClickListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnLabelClickListenerImplementor.class, __md_methods);
	}

	public ZDCMap_OnLabelClickListenerImplementor ()
	{
		super ();
		if (getClass () == ZDCMap_OnLabelClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnLabelClickListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onTextClick (java.util.List list)
	{
		n_onTextClick (list);
	}

	private native void n_onTextClick (java.util.List list);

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
