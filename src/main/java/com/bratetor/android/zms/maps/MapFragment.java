package com.bratetor.android.zms.maps;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Hosts a MapView inside a platform Fragment and forwards the lifecycle callbacks to it. Map
 * options come from XML attributes when the fragment is inflated, or from a Parcelable stored
 * under "MapOptions" in the arguments, and the arguments win because onCreateView reads them last.
 * Each onCreateView builds a new MapView, and a callback given to getMapAsync is kept and handed
 * to every view created afterwards.
 */
public class MapFragment extends Fragment {
    public static MapFragment newInstance() {
        return new MapFragment();
    }

    public static MapFragment newInstance(ZDCMapOptions createParams) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        // The key must match the "MapOptions" lookups in setArguments and onCreateView.
        args.putParcelable("MapOptions", createParams);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defaults used when neither inflation attributes nor arguments supply options.
     */
    private ZDCMapOptions options = new ZDCMapOptions();
    private MapView mapView;
    private OnMapReadyCallback readyCallback;

    /**
     * The callback is stored so onCreateView can pass it to a view that does not exist yet; if a
     * view already exists, it gets it now as well.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        readyCallback = callback;
        if (mapView != null) {
            mapView.getMapAsync(callback);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    @Deprecated
    public void onInflate(Activity activity, AttributeSet attributeSet, Bundle bundle) {
        super.onInflate(activity, attributeSet, bundle);
        // Attribute-based options replace the defaults; arguments can still override them in
        // onCreateView.
        options = ZDCMapOptions.createFromAttributes(activity, attributeSet);
    }

    @Override
    public void onInflate(Context context, AttributeSet attributeSet, Bundle bundle) {
        super.onInflate(context, attributeSet, bundle);
        options = ZDCMapOptions.createFromAttributes(context, attributeSet);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read again at view creation so that options from arguments take precedence over ones
        // built from XML attributes.
        if (args != null) {
            ZDCMapOptions mapOptions = args.getParcelable("MapOptions");
            if (mapOptions != null) {
                options = mapOptions;
            }
        }
        // Back from the back stack the view is built again, so the previous one is released.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = new MapView(getActivity(), options);
        mapView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The view receives onCreate before the stored callback is attached.
        mapView.onCreate(savedInstanceState);
        if (readyCallback != null) {
            mapView.getMapAsync(readyCallback);
        }
        return mapView;
    }

    @Override
    public void onDestroy() {
        // The view is destroyed before its reference is cleared, so later lifecycle calls must not
        // run before a new view exists.
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        // The view is paused before super.onPause and resumed after super.onResume, mirroring each
        // other.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void setArguments(Bundle args) {
        // Overridden so options are picked up as soon as arguments are set, even before any view
        // is created.
        super.setArguments(args);
        if (args != null) {
            ZDCMapOptions mapOptions = args.getParcelable("MapOptions");
            if (mapOptions != null) {
                options = mapOptions;
            }
        }
    }
}
