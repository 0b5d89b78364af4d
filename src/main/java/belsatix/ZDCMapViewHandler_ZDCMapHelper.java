/*
 * Lets one object serve as both the map-ready callback and the label-click listener of the map
 * library, passing each event to a managed handler. The static block registers both native methods
 * named in __md_methods before any instance exists. The constructor activates the managed peer
 * only for this exact class.
 */
package belsatix;

public class ZDCMapViewHandler_ZDCMapHelper
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.OnMapReadyCallback,
		com.bratetor.android.zms.maps.ZDCMap.OnLabelClickListener
{
	/**
	 * The label entry binds n_onTextClick, which backs onTextClick, the single method
	 * OnLabelClickListener requires.
	 */
	public static final String __md_methods = 
			"n_onMapReady:(Lcom/bratetor/android/zms/maps/ZDCMap;)V:GetOnMapReady_Lcom_bratetor_android_zms_maps_ZDCMap_Handler:Com.Zdc.Android.Zms.Maps.IOnMapReadyCallbackInvoker, ZDCMapAndroidBinding\n" +
			"n_onTextClick:(Ljava/util/List;)V:GetOnTextClick_Ljava_util_List_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnLabelClickListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
	static {
		mono.android.Runtime.register ("ReloApp.Handlers.ZDCMapViewHandler+ZDCMapHelper, ReloApp", ZDCMapViewHandler_ZDCMapHelper.class, __md_methods);
	}

	public ZDCMapViewHandler_ZDCMapHelper ()
	{
		super ();
		if (getClass () == ZDCMapViewHandler_ZDCMapHelper.class)
			mono.android.TypeManager.Activate ("ReloApp.Handlers.ZDCMapViewHandler+ZDCMapHelper, ReloApp", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onMapReady (com.bratetor.android.zms.maps.ZDCMap map)
	{
		n_onMapReady (map);
	}

	private native void n_onMapReady (com.bratetor.android.zms.maps.ZDCMap map);


	@Override
	public void onTextClick (java.util.List list)
	{
		n_onTextClick (list);
	}

	private native void n_onTextClick (java.util.List list);

	/**
	 * Stays null until the first monodroidAddReference; clearing empties it but keeps the list
	 * allocated.
	 */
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
