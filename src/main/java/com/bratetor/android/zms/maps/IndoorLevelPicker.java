/*
 * Shows the floors of indoor buildings as a checkable list over a MapView. updateLevels stores the
 * floor codes, layers and buildings, attaches the map view to each BuildingInfo, and posts a
 * LevelUpdater. LevelUpdater.run fills the adapter with floor names, sizes the list to its rows
 * and checks the row of the displayed layer. getNameForFloorCode builds labels such as 2F, B1F,
 * M2F or RF, and layerForName parses them back to find the matching layer.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bratetor.android.zms.maps.model.IndoorBuilding;

import java.util.ArrayList;
import java.util.List;

class IndoorLevelPicker extends ListView  {

	/**
	 * floorCodes and layers are parallel arrays in which index i gives a floor code and its layer;
	 * layerForName and LevelUpdater both index layers by positions taken from floorCodes.
	 */
	private int[] floorCodes = new int[0];
	private int[] layers = new int[0];
	private ArrayAdapter<String> adapter;
	private int layer = 0;
 private int checkedLayer = 0;
 private BuildingInfo[] buildings;
	private List<Long> seqNos = new ArrayList<Long>();

	public void initAdapter(Context context) {
		// Rows use R.layout.list_item with their text in R.id.list_item_text. LevelUpdater.run
		// reads this adapter, so after reset, initAdapter must run again before another update is
		// posted.
		this.adapter = new ArrayAdapter<String>(context, R.layout.list_item, R.id.list_item_text);
		this.setAdapter(this.adapter);
	}

	protected final void updateLevels(int[] layers, int[] floorCodes, int dispLayer, boolean showLevelPicker, BuildingInfo[] buildings) {
		// The parent must be the MapView, otherwise this cast throws ClassCastException; the view
		// is needed both for setMapView on each building and for post.
		MapView mapview = (MapView)this.getParent();
		this.floorCodes = floorCodes;
		this.layers = layers;
		this.buildings = buildings;
		this.layer = dispLayer;
		if (showLevelPicker) {
			List<Integer> checkedPositions = new ArrayList<Integer>();
			List<Long> withinSeqNos = new ArrayList<Long>();
			List<IndoorBuilding> indoorBuildings = new ArrayList<IndoorBuilding>();
			for (int i = 0, l = this.buildings.length; i < l; i++) {
				this.buildings[i].setMapView(mapview);
				indoorBuildings.add(new IndoorBuilding(this.buildings[i]));
				if (this.buildings[i].isWithin()) {
					checkedPositions.add(i);
					withinSeqNos.add(this.buildings[i].getSeqNo());
				}
			}
			if (withinSeqNos.size() > 0 && seqNos.size() == withinSeqNos.size()) {
				for (long seqNo : withinSeqNos) {
					if (!seqNos.contains(seqNo)) {
						break;
					}
				}
			}
			seqNos = withinSeqNos;
			// View.post defers the list rebuild to the UI thread, and the LevelUpdater receives
			// the arrays that are current at this moment.
			mapview.post(new LevelUpdater(this.floorCodes, this.layers, this.layer, null, indoorBuildings, checkedPositions, this));
		} else seqNos.clear();
		
	}

	public IndoorLevelPicker(Context context) {
		super(context);
		this.initAdapter(context);
	}

	public IndoorLevelPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdapter(context);
	}

	public IndoorLevelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAdapter(context);
	}

	protected int layerForName(String name) {
		name = name.replace("F", "");
		int floor = 0;
		// Any R means the roof code 9999. Otherwise the number is multiplied by 10, M subtracts 5
		// and B negates, so MB2F goes 2, then 20, 15 and -15. The text left after removing F, B
		// and M must be digits, or Integer.valueOf throws NumberFormatException.
		if (name.indexOf('R') != -1) floor = 9999;
		else {
			boolean useBasement = false;
			boolean useMezzanine = false;
			if (name.indexOf('B') != -1) useBasement = true;
			if (name.indexOf('M') != -1) useMezzanine = true;
			name = name.replace("B", "");
			name = name.replace("M", "");
			floor = floor + Integer.valueOf(name) * 10;
			if (useMezzanine) floor -= 5;
			if (useBasement) floor *= -1;
		}
		for (int i = 0, l = this.floorCodes.length; i < l; i++)
			if (this.floorCodes[i] == floor) {
				layer = this.layers[i];
				break;
			}
		// If no floor code matches, the previous value of layer is returned unchanged.
		return layer;
	}

	protected void applyLayout(int gravity, Margins margins, boolean showLevelPicker,
							   int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
		if (showLevelPicker) {
			FrameLayout.LayoutParams layoutParams;
			if (margins != null) {
				layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = gravity;
				layoutParams.setMargins(margins.left, margins.top, margins.right, margins.bottom);
			} else {
				// Without margins the picker is fixed at 100 by 500 pixels, placed left and
				// vertically centered with a 10 pixel left margin; in both cases the offsets are
				// added on top.
				layoutParams = new FrameLayout.LayoutParams(100, 500);
				layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				layoutParams.setMargins(10, 0, 0, 0);
			}
			layoutParams.setMargins(layoutParams.leftMargin + leftOffset, layoutParams.topMargin + topOffset, layoutParams.rightMargin + rightOffset, layoutParams.bottomMargin + bottomOffset);
			this.setLayoutParams(layoutParams);
			if (this.floorCodes.length > 0) {
				this.setVisibility(View.VISIBLE);
				this.bringToFront();
			} else {
				this.setVisibility(View.INVISIBLE);
			}
		} else {
			this.setVisibility(View.INVISIBLE);
		}
	}
	void reset() {
		this.setAdapter(null);
		if (this.adapter!=null) {
			this.adapter.clear();
			this.adapter = null;
		}
	}
	class LevelUpdater implements Runnable {

		private int[] levelCodes, layers;
		private int dispLayer;
		private List<Integer> checkedIndices;
		private List<IndoorBuilding> buildings;
		private ListView listView;

		public LevelUpdater(int[] levelCodes, int[] layers, int dispLayer, ZDCMap.OnIndoorStateChangeListener delegate, List<IndoorBuilding> buildings, List<Integer> checkedIndices, ListView listview) {
			this.levelCodes = levelCodes;
			this.layers = layers;
			this.dispLayer = dispLayer;
			this.buildings = buildings;
			this.checkedIndices = checkedIndices;
			this.listView = listview;
		}

		@Override
		public void run() {
			if ((this.levelCodes != null) && (this.levelCodes.length > 0)) {
				int checkedIndex = -1;
				IndoorLevelPicker.this.adapter.clear();
				int count = 0;
				for (int code : this.levelCodes) {
					String levelName = getNameForFloorCode(code);
					IndoorLevelPicker.this.adapter.add(levelName);
					// count is incremented inside the index expression, so count - 1 is the
					// current row; checkedIndex stays -1 when no layer equals dispLayer.
					if (this.dispLayer == this.layers[(count++)]) checkedIndex = count - 1;
				}
				// The first row is measured with no size limit to get one row's height. The list
				// height is that height times the row count, capped at 500 pixels; for example, 48
				// px times 12 rows gives 576, which is cut to 500.
				View v = IndoorLevelPicker.this.adapter.getView(0, null, this.listView);
				v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

				int itemHeight = v.getMeasuredHeight();
				ViewGroup.LayoutParams layoutParams = this.listView.getLayoutParams();
				layoutParams.height = itemHeight * count;
				if (layoutParams.height > 500) layoutParams.height = 500;
				this.listView.setLayoutParams(layoutParams);
				IndoorLevelPicker.this.setItemChecked(checkedIndex, true);
				if (IndoorLevelPicker.this.checkedLayer != this.dispLayer)
					IndoorLevelPicker.this.checkedLayer = this.dispLayer;
				if (IndoorLevelPicker.this.getVisibility() == View.INVISIBLE) {
					IndoorLevelPicker.this.setVisibility(View.VISIBLE);
					IndoorLevelPicker.this.bringToFront();
				}
			} else {
				IndoorLevelPicker.this.checkedLayer = 0;
				IndoorLevelPicker.this.setVisibility(View.INVISIBLE);
			}
		}

		private String getNameForFloorCode(int code) {
			if (code == 9999) return "R"+"F";
			// code / 10 truncates toward zero, and a nonzero last digit marks a mezzanine,
			// labelled with the next level up. Example: -15 gives level 1, which M raises to 2,
			// and B is added for the sign, giving MB2F; layerForName maps that back to -15.
			int level = Math.abs(code / 10);
			String levelStr = "";
			if (Math.abs(code % 10) > 0) {
				level++;
				levelStr = levelStr + "M"; //中間(M)
			}
			if (code < 0) levelStr = levelStr + "B"; //地下(B)
			levelStr = levelStr + String.valueOf(level);
			levelStr = levelStr + "F";
			return levelStr;
		}
	}
}
