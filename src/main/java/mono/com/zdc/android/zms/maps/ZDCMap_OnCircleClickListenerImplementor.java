/*
 * Relays circle clicks on the map to a managed listener: onCircleClick hands the List it receives
 * to the registered native method. Class loading performs the registration, and direct
 * construction activates the managed peer.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnCircleClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnCircleClickListener
{
	public static final String __md_methods = 
			"n_onCircleClick:(Ljava/util/List;)V:GetOnCircleClick_Ljava_util_List_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnCircleClickListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
	static {
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnCircleClickListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnCircleClickListenerImplementor.class, __md_methods);
	}

	public ZDCMap_OnCircleClickListenerImplementor ()
	{
		super ();
		if (getClass () == ZDCMap_OnCircleClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnCircleClickListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onCircleClick (java.util.List list)
	{
		// The raw List is forwarded as received; an empty or null list is not filtered out here.
		n_onCircleClick (list);
	}

	private native void n_onCircleClick (java.util.List list);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are kept: adding the same object twice stores it twice until
		// monodroidClearReferences runs.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
