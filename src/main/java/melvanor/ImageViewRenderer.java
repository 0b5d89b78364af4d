/*
 * Registers an Android image renderer subclass with the managed runtime so that each view it
 * creates is backed by a managed peer. __md_methods is empty, so no Java method is overridden here
 * and all behaviour comes from ImageRenderer. Each of the three constructors mirrors a standard
 * View constructor and activates the peer with matching arguments.
 */
package melvanor;

public class ImageViewRenderer
	extends crc6477f0d89a9cfd64b1.ImageRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = 
			"";
	static {
		mono.android.Runtime.register ("ReloApp.Platforms.Android.Renderers.ImageViewRenderer, ReloApp", ImageViewRenderer.class, __md_methods);
	}


	public ImageViewRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == ImageViewRenderer.class)
			mono.android.TypeManager.Activate ("ReloApp.Platforms.Android.Renderers.ImageViewRenderer, ReloApp", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public ImageViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// The second argument lists the managed parameter types, one "type, assembly" pair per
		// parameter, separated by colons and in the same order as the Object array.
		if (getClass () == ImageViewRenderer.class)
			mono.android.TypeManager.Activate ("ReloApp.Platforms.Android.Renderers.ImageViewRenderer, ReloApp", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public ImageViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// defStyleAttr is autoboxed to Integer for the Object array and matched to System.Int32 on
		// the managed side.
		if (getClass () == ImageViewRenderer.class)
			mono.android.TypeManager.Activate ("ReloApp.Platforms.Android.Renderers.ImageViewRenderer, ReloApp", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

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
