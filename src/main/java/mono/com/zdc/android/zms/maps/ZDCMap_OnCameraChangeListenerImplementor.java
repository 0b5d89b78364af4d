/*
 * Delivers camera-change events from the map to a managed listener, passing each CameraPosition
 * through the native method bound in the static block. The constructor's class check lets
 * subclasses skip activation under this type name. The reference list keeps objects reachable at
 * the managed side's request.
 */
package mono.com.zdc.android.zms.maps;

public class ZDCMap_OnCameraChangeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.bratetor.android.zms.maps.ZDCMap.OnCameraChangeListener
{
	/**
	 * Only one method is bound; the handler getter name spells out the parameter type so the
	 * managed side can find the matching delegate.
	 */
	public static final String __md_methods = 
			"n_onCameraChange:(Lcom/bratetor/android/zms/maps/model/CameraPosition;)V:GetOnCameraChange_Lcom_bratetor_android_zms_maps_model_CameraPosition_Handler:Com.Zdc.Android.Zms.Maps.ZDCMap/IOnCameraChangeListenerInvoker, ZDCMapAndroidBinding\n" +
			"";
	static {
		mono.android.Runtime.register ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnCameraChangeListenerImplementor, ZDCMapAndroidBinding", ZDCMap_OnCameraChangeListenerImplementor.class, __md_methods);
	}

	public ZDCMap_OnCameraChangeListenerImplementor ()
	{
		super ();
		if (getClass () == ZDCMap_OnCameraChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zdc.Android.Zms.Maps.ZDCMap+IOnCameraChangeListenerImplementor, ZDCMapAndroidBinding", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onCameraChange (com.bratetor.android.zms.maps.model.CameraPosition position)
	{
		n_onCameraChange (position);
	}

	private native void n_onCameraChange (com.bratetor.android.zms.maps.model.CameraPosition position);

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
		// clear leaves the list allocated, so later additions reuse it.
		if (refList != null)
			refList.clear ();
	}
}
