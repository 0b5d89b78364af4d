/*
 * Lets the Braze content-cards UI report card clicks and dismissals to a managed .NET handler.
 * Loading the class registers the two native methods listed in __md_methods with the managed
 * runtime. Constructing an instance directly activates its managed peer, and each interface
 * callback then passes its arguments unchanged to the matching native method.
 */
package belsatix;

public class NoticeContentCardViewHandler_ContentCardsActionListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.braze.ui.contentcards.listeners.IContentCardsActionListener
{
	/**
	 * Each newline-terminated entry gives the native method name, its JNI signature, the handler
	 * getter and the declaring managed interface with its assembly; the trailing empty string
	 * leaves the last newline in place.
	 */
	public static final String __md_methods = 
			"n_onContentCardClicked:(Landroid/content/Context;Lcom/braze/models/cards/Card;Lcom/braze/ui/actions/IAction;)Z:GetOnContentCardClicked_Landroid_content_Context_Lcom_braze_models_cards_Card_Lcom_braze_ui_actions_IAction_Handler:Com.Braze.UI.Contentcards.Listeners.IContentCardsActionListener, BrazeAndroidBinding\n" +
			"n_onContentCardDismissed:(Landroid/content/Context;Lcom/braze/models/cards/Card;)V:GetOnContentCardDismissed_Landroid_content_Context_Lcom_braze_models_cards_Card_Handler:Com.Braze.UI.Contentcards.Listeners.IContentCardsActionListener, BrazeAndroidBinding\n" +
			"";
	static {
		mono.android.Runtime.register ("ReloApp.Handlers.NoticeContentCardViewHandler+ContentCardsActionListener, ReloApp", NoticeContentCardViewHandler_ContentCardsActionListener.class, __md_methods);
	}

	public NoticeContentCardViewHandler_ContentCardsActionListener ()
	{
		super ();
		// The exact-class test skips activation when a subclass runs this constructor, so a
		// subclass can activate its own managed type instead; the empty string is the signature of
		// the no-argument constructor.
		if (getClass () == NoticeContentCardViewHandler_ContentCardsActionListener.class)
			mono.android.TypeManager.Activate ("ReloApp.Handlers.NoticeContentCardViewHandler+ContentCardsActionListener, ReloApp", "", this, new java.lang.Object[] {  });
	}


	@Override
	public boolean onContentCardClicked (android.content.Context context, com.braze.models.cards.Card card, com.braze.ui.actions.IAction action)
	{
		// Nothing is checked here, so a null card or action reaches the handler as given, and its
		// boolean is returned as the click result.
		return n_onContentCardClicked (context, card, action);
	}

	private native boolean n_onContentCardClicked (android.content.Context context, com.braze.models.cards.Card card, com.braze.ui.actions.IAction action);


	@Override
	public void onContentCardDismissed (android.content.Context context, com.braze.models.cards.Card card)
	{
		n_onContentCardDismissed (context, card);
	}

	private native void n_onContentCardDismissed (android.content.Context context, com.braze.models.cards.Card card);

	/**
	 * Holds objects the managed side asked to keep reachable from this instance; it stays null
	 * until the first add.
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
